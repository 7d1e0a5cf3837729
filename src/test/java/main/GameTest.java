/*
 * Drives one live game through its title screen, movement, beam tracing, mirror placement, day and
 * night, dust, render toggles and game over, with every test sharing the static frames and game
 * state. The tests run in name order, so each one starts from whatever the previous one left,
 * narrowed by the per-test reset to a daytime state. Swing work goes through onEdt. Changes made
 * by the game's own running thread are polled with waitFor. Key input is fed straight into the
 * listener methods by key.
 */
package main;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One game for the whole run, as RenderFrame.main builds it; job 1 presses Start first, job 9 ends it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static JFrame title;
	static RenderFrame game;

	@BeforeClass
	public static void openTitle() throws Exception {
		// invokeAndWait returns only after main has built the frames, so pubFrame and the frame
		// list can be read right away.
		SwingUtilities.invokeAndWait(() -> RenderFrame.main(new String[0]));
		game = RenderFrame.pubFrame;
		// The title is taken to be any visible frame other than the game; if several match, the
		// last one wins.
		for (Frame f : Frame.getFrames())
			if (f != game && f.isVisible())
				title = (JFrame) f;
	}

	@Before
	public void dayAtFullHealth() {
		// without gameStart the running thread leaves the dust and the base alone
		game.gameStart = false;
		// Three mirrors and phase 0 give a daytime state; job 4 shows that phase 1 refuses mirror
		// placement.
		Player.num_Mirrors = 3;
		RenderFrame.phase = 0;
		// Resetting the clock restarts whatever countdown the game measures from RenderFrame.time.
		RenderFrame.time = Calendar.getInstance();
		game.mainBase.hitPoints = 100;
		game.mainBase.damagePoints = 0;
		game.playerX = 400;
		game.playerY = 150;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// The deadline is five seconds from the first call; the condition is checked before each
		// sleep, so one that already holds returns at once.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/**
	 * Depth-first walk that lists each parent before its children; the container passed in is not
	 * itself included.
	 */
	static List<Component> all(Container c) {
		List<Component> out = new ArrayList<>();
		for (Component child : c.getComponents()) {
			out.add(child);
			if (child instanceof Container)
				out.addAll(all((Container) child));
		}
		return out;
	}

	static void key(int id, int code) throws Exception {
		onEdt(() -> {
			// The listener methods are called directly rather than posting the event, so the frame
			// needs no keyboard focus.
			KeyEvent e = new KeyEvent(game, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
			if (id == KeyEvent.KEY_PRESSED)
				game.keyPressed(e);
			else
				game.keyReleased(e);
		});
	}

	@Test
	public void job1TitleScreenStartsTheGame() throws Exception {
		assertNotNull(title);
		assertFalse(game.isVisible());
		List<String> texts = new ArrayList<>();
		List<Integer> iconWidths = new ArrayList<>();
		JButton start = null;
		for (Component c : all(title)) {
			if (c instanceof JLabel) {
				texts.add(((JLabel) c).getText());
				if (((JLabel) c).getIcon() != null)
					iconWidths.add(((JLabel) c).getIcon().getIconWidth());
			}
			if (c instanceof JButton && ((JButton) c).getText().equals("Start the Game"))
				start = (JButton) c;
		}
		assertTrue(texts.toString().contains("Created By"));
		// Both an 800-wide and a 500-wide icon must appear somewhere among the labels.
		assertTrue(iconWidths.containsAll(List.of(800, 500)));
		assertNotNull(start);
		// After the click the game frame is shown, gameStart is set and the title frame is
		// disposed, so it is no longer displayable.
		onEdt(start::doClick);
		assertTrue(game.isVisible());
		assertTrue(game.gameStart);
		assertFalse(title.isDisplayable());
	}

	@Test
	public void job2KeysMoveTheLightAndWallsPushItOff() throws Exception {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_D);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S);
		// Each press moves one playerVel step; pressing the opposite keys afterwards restores
		// (400, 150).
		assertEquals(400 + RenderFrame.playerVel, game.playerX, 1e-9);
		assertEquals(150 + RenderFrame.playerVel, game.playerY, 1e-9);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W);
		assertEquals(400, game.playerX, 1e-9);
		assertEquals(150, game.playerY, 1e-9);

		// two pixels left of the wall from (500,400) to (500,300)
		game.playerX = 498;
		game.playerY = 350;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_D);
		// A free step would reach 498 + playerVel, so landing more than .2 short of that shows the
		// wall pushed back.
		assertTrue(game.playerX < 498 + RenderFrame.playerVel - .2);
	}

	@Test
	public void job3BeamStopsAtWallsAndReflectsOffMirrors() throws Exception {
		BufferedImage screen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> {
			Mirror.allMirror.clear();
			game.playerX = 400;
			game.playerY = 300;
			// Aiming from (400, 300) at (700, 350) gives a slope of 50/300; over 100 pixels that
			// is 16.7 pixels down.
			game.mouseMoved(new MouseEvent(game, MouseEvent.MOUSE_MOVED, 0, 0, 700, 350, 0, false));
			game.paint(screen.getGraphics());
		});
		// the wall at x = 500 is met at y = 316.7
		assertEquals(Math.hypot(100, 50 / 3.0), game.mainLight.maxDist, 1e-6);
		// With the mirrors cleared, the traced beam is the only light.
		assertEquals(1, Light.allLight.size());

		onEdt(() -> {
			game.playerY = 200;
			// A flat beam along y = 200 toward x = 700 reaches the mirror centre after 550 - 400 =
			// 150 pixels.
			game.mouseY = 200;
			// paint turns each mirror by .01 after tracing the beam: the second paint meets it at 45 degrees, centred on (550, 200)
			new Mirror(514, 188).setAngle(Math.PI / 4 - .01);
			game.paint(screen.getGraphics());
			game.paint(screen.getGraphics());
		});
		assertEquals(150, game.mainLight.maxDist, 1e-6);
		// The mirror adds a second light whose recurse count is 1; it starts at x = 550 and leaves
		// at π/2.
		assertEquals(2, Light.allLight.size());
		Light reflected = Light.allLight.get(1);
		assertEquals(1, reflected.recurse);
		assertEquals(550, reflected.lightSeg.end1X, 1);
		assertEquals(Math.PI / 2, reflected.lightSeg.getTheta(), 1e-6);
		// Clearing the mirrors keeps later tests from tracing beams against this one.
		onEdt(Mirror.allMirror::clear);
	}

	@Test
	public void job4ClicksPlaceMirrorsByDayOnly() throws Exception {
		int before = Mirror.allMirror.size();
		MouseEvent click = new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, 120, 450, 1, false);
		onEdt(() -> game.mouseClicked(click));
		// One of the three mirrors is spent.
		assertEquals(2, Player.getNumMirrors());
		assertEquals(before + 1, Mirror.allMirror.size());
		Mirror placed = Mirror.allMirror.get(before);
		// The mirror's stored position is the click point less (36, 12).
		assertEquals(120, placed.getX() + 36);
		assertEquals(450, placed.getY() + 12);

		// At night the same click changes neither the count nor the list.
		RenderFrame.phase = 1;
		onEdt(() -> game.mouseClicked(click));
		assertEquals(2, Player.getNumMirrors());
		assertEquals(before + 1, Mirror.allMirror.size());
		onEdt(Mirror.allMirror::clear);
	}

	@Test
	public void job5NightFallsWhenNoMirrorsAreLeft() throws Exception {
		int rounds = game.rounds;
		int clouds = game.clouds.size();
		Player.num_Mirrors = 0;
		// With no mirrors left, the game's thread turns to night and adds a round.
		waitFor(() -> RenderFrame.phase == 1);
		assertEquals(rounds + 1, game.rounds);
		// The new clouds number the new round count plus four; for example, if rounds becomes 2,
		// six clouds are added.
		waitFor(() -> game.clouds.size() == clouds + game.rounds + 4);
	}

	@Test
	public void job6DustFlocksToTheBaseWearsItAndBurnsInTheLight() throws Exception {
		DustCloud far = new DustCloud(10, 700, 550, 20, 0, 0, 1, 1, 1);
		// Distance from the flock centre to (400, 300); after 60 moves it must have shrunk by more
		// than 10 pixels.
		double start = Math.hypot(far.flockCenter().x - 400, far.flockCenter().y - 300);
		for (int i = 0; i < 60; i++)
			far.moveCloud(0, 0);
		assertTrue(Math.hypot(far.flockCenter().x - 400, far.flockCenter().y - 300) < start - 10);

		BufferedImage screen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		game.mainBase.paint(screen.createGraphics());
		// Pixel colour of the base at full health, to compare with the worn base below.
		int healthy = screen.getRGB(400, 300);
		// A cloud sitting on the base records damage points; damageHealth then turns them into
		// lost hit points.
		new DustCloud(5, 400, 300, 5, 0, 0, 1, 1, 1).moveCloud(0, 0);
		assertTrue(game.mainBase.damagePoints > 0);
		game.mainBase.damageHealth();
		assertTrue(game.mainBase.hitPoints < 100);
		game.mainBase.hitPoints = 35;
		game.mainBase.paint(screen.createGraphics());
		assertNotEquals(healthy, screen.getRGB(400, 300));

		onEdt(() -> {
			// Only the beam made next could be what hurts the mote.
			Light.allLight.clear();
			// A beam along y = 550 from x = 100 to 300; the cloud starts one pixel below it at x =
			// 200.
			new Light(new LineSeg(100, 550, 300, 550), new LineSeg(100, 550, 100, 550), 0);
			DustCloud lit = new DustCloud(1, 200, 551, 0, 0, 0, 1, 1, 1);
			Dust mote = lit.flock.get(0);
			mote.hp = 20;
			lit.moveCloud(0, 0);
			// One lit move costs 4 hp, 20 to 16; a mote left with 3 hp is removed after the next
			// lit move.
			assertEquals(16, mote.hp);
			mote.hp = 3;
			lit.moveCloud(0, 0);
			assertTrue(lit.flock.isEmpty());
		});
	}

	@Test
	public void job7NightEndsWhenTheCountdownRunsOut() throws Exception {
		// one cloud far off: it moves once gameStart is set but cannot reach the base before the night ends;
		// it is still being painted when the thread ends the night, clears the clouds and heals the base
		game.clouds.clear();
		game.clouds.add(new DustCloud(20, -400, -400, 10, 0, 0, 1, 1, 1) {
			public void paint(Graphics g) {
				// the countdown reads whole seconds, so the night is kept 59 seconds old until the thread ends it
				try {
					waitFor(() -> {
						RenderFrame.time = Calendar.getInstance();
						RenderFrame.time.add(Calendar.SECOND, -59);
						return game.mainBase.hitPoints > 50;
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Ending the night heals 50 to 75, as asserted at the end.
		game.mainBase.hitPoints = 50;
		RenderFrame.phase = 1;
		Player.num_Mirrors = 0;
		game.gameStart = true;
		// This paint blocks inside the cloud's paint until the game's thread has healed the base.
		onEdt(() -> game.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).getGraphics()));
		assertEquals(0, RenderFrame.phase);
		// Night ends with one mirror handed back from zero, the clouds cleared and phase 0 again.
		assertEquals(1, Player.getNumMirrors());
		assertTrue(game.clouds.isEmpty());
		assertEquals(75, game.mainBase.hitPoints, 1e-9);
	}

	@Test
	public void job8FunctionKeysToggleRendering() throws Exception {
		// F1 to F4 pair in order with renderLight, renderWall, renderDust and renderBlur, toggled
		// on key release.
		int[] keys = {KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4};
		for (int i = 0; i < 4; i++) {
			boolean[] before = {game.renderLight, game.renderWall, game.renderDust, game.renderBlur};
			key(KeyEvent.KEY_RELEASED, keys[i]);
			boolean[] after = {game.renderLight, game.renderWall, game.renderDust, game.renderBlur};
			for (int j = 0; j < 4; j++)
				assertEquals(i == j, before[j] != after[j]);
		}
	}

	@Test
	public void job9GameOverWhenTheBaseFalls() throws Exception {
		// The round count is set so the game-over text can be matched exactly.
		game.rounds = 4;
		game.mainBase.hitPoints = 0;
		// Zero hit points lead the game's thread to show the game-over frame and hide the game.
		waitFor(() -> GameOverFrame.instance != null && GameOverFrame.instance.isVisible() && !game.isVisible());
		boolean told = false;
		for (Component c : all(GameOverFrame.instance))
			told |= c instanceof JLabel && ((JLabel) c).getText().startsWith("You lasted 4 rounds");
		assertTrue(told);
	}
}
