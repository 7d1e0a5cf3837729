/*
 * Builds the game window, loads its images, seeds dust clouds and walls, and draws each frame into
 * an off-screen buffer before copying it to the screen. main shows a title window whose button
 * sets gameStart and reveals the shared frame that startTheGame already created and whose
 * RenderThread is already running. That thread repaints the frame and switches phase; this class
 * reads phase and time to decide what to draw and what input does. Clicks place mirrors while
 * phase is 0, WASD moves the light source with push-back from wall repulsion, and F1 to F4 toggle
 * drawing layers.
 */
package main;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.Timer;

public class RenderFrame extends JFrame implements Runnable, MouseMotionListener, MouseListener, KeyListener{
	int sizeX, sizeY;
	/**
	 * backBuffer receives the whole composed scene each paint; lightBuffer is a darkness overlay
	 * that is reset every paint, has light shapes drawn into it, and is laid over the scene only
	 * in phase 1.
	 */
	BufferedImage backBuffer, lightBuffer;
	Font ingameFont;
	static Image lightIm;
	static Image bg;
	static Image mote;
	static Image mirror;
	static Image spotlight;
	static Image baseMask;
	static Image mirrorMask;
	static ArrayList<Image> baseIm;
	static BufferedImage WallTexture;
	/**
	 * The single frame made by startTheGame; RenderThread and the title button reach the game
	 * through it.
	 */
	static RenderFrame pubFrame;
	static Timer timer;
	
	int mouseX, mouseY;
	/**
	 * Iterated by paint and by RenderThread while RenderThread also adds and clears entries, so
	 * the copy-on-write list lets a running iteration finish on its snapshot instead of failing.
	 */
	CopyOnWriteArrayList<DustCloud> clouds;
	double rotator;
	/**
	 * 0 means mirrors are being placed and no dust is drawn; 1 means the dust phase, with overlay,
	 * countdown and clouds. RenderThread sets it.
	 */
	static int phase;
	/**
	 * Reset by each mirror click; the countdown measures whole seconds from this moment.
	 */
	static Calendar time = Calendar.getInstance();
	/**
	 * Incremented each time phase becomes 1; it sizes the extra cloud wave and is handed to
	 * GameOverFrame.
	 */
	int rounds;
	
	boolean renderLight, renderWall, renderDust, renderBlur, gameStart;
	Light mainLight;
	Base mainBase;
	/**
	 * Position of the light source and spotlight, changed only by keyPressed.
	 */
	double playerX, playerY;

	
	RenderFrame(int sizeX, int sizeY){
		super("A Study in Dust");
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		setSize(new Dimension(sizeX, sizeY));
		setLocation(10, 10);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// ARGB so the overlay can hold partial transparency and let the scene show through lit
		// areas.
		backBuffer = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_INT_ARGB);
		lightBuffer = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_INT_ARGB);
		
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		setResizable(false);
		rounds = 0;

		lightIm = new ImageIcon("img/light.png").getImage();
		bg = new ImageIcon("img/bg.png").getImage();
		mote = new ImageIcon("img/mote.png").getImage();
		spotlight =  new ImageIcon("img/spotlight.PNG").getImage();
		mirror = new ImageIcon("img/mirror.png").getImage();
		baseIm = new ArrayList<Image>();
		// Loads base_1 through base_10, ten images in order.
		for (int i = 1; i < 11; i++)
			baseIm.add(new ImageIcon("img/base_" + i + ".png").getImage());
		baseMask = new ImageIcon("img/base_mask.png").getImage();
		mirrorMask = new ImageIcon("img/mirror_mask.png").getImage();
		ingameFont = new Font("Arial", Font.PLAIN, 22);
		
		clouds = new CopyOnWriteArrayList<DustCloud>();
		// Three fixed clouds, then three more from addDustCloud at random places on a ring.
		clouds.add(new DustCloud(20, 400, 100, 100, .2, .2, 10, 1.5, 1));
		clouds.add(new DustCloud(20, 200, 100, 100, .2, .2, 1, 2, 4));
		clouds.add(new DustCloud(20, 600, 100, 100, .2, .2, 1, 6, 1.5));
		
		for(int i = 0; i < 3; i++){
			this.addDustCloud();
		}
		
	    // The texture is copied into a BufferedImage because Wall.paint builds a TexturePaint,
	    // which needs one.
	    WallTexture = new BufferedImage
	    		(32, 32, BufferedImage.TYPE_INT_ARGB);
	    WallTexture.getGraphics().drawImage(new ImageIcon("img/WallTexture.png").getImage(),0,0, this);
	    
	    rotator = 0;
		// Wall's constructor registers itself in Wall.allWall, so the results need no variable;
		// each run of four segments outlines one obstacle.
		new Wall(new LineSeg(200,200,200,300));
		new Wall(new LineSeg(200,300,300,300));
		new Wall(new LineSeg(300,300,300,300));
		new Wall(new LineSeg(300,300,200,200));

		new Wall(new LineSeg(500,400,500,300));
		new Wall(new LineSeg(500,300,550,300));
		new Wall(new LineSeg(500,400,650,400));
		new Wall(new LineSeg(550,300,650,400));
		

		new Wall(new LineSeg(50,100,50,50));
		new Wall(new LineSeg(50,50,100,50));
		new Wall(new LineSeg(50,100,200,100));
		new Wall(new LineSeg(100,50,200,100));

		new Wall(new LineSeg(150,400,150,500));
		new Wall(new LineSeg(150,500,250,500));
		new Wall(new LineSeg(250,500,250,500));
		new Wall(new LineSeg(250,500,150,400));
		
		// Light, base and player all start at the window centre; paint overwrites the light's
		// segment endpoints every frame.
		mainLight = new Light(new LineSeg(400, 300, 0, 0), 0);
		mainBase = new Base(400, 300);
		playerX = 400;
		playerY = 300;
		renderLight = true;
		renderWall = true;
		renderDust = true;
		renderBlur = true;
		phase = 0;
		time = Calendar.getInstance();
		gameStart = false;
	}
	
	public static void main(String[] args){
		// The game frame and its thread are created first but stay hidden and idle, since
		// RenderThread does nothing until the button below sets gameStart.
		startTheGame();
		final JFrame overall = new JFrame("A Study in Dust"); 
		overall.setSize(800, 600);
		JLayeredPane openingFrame = new JLayeredPane();
	    openingFrame.setLayout(null);
	    openingFrame.setSize(800, 600);
		
		JButton startGame = new JButton("Start the Game");
		startGame.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
		    pubFrame.gameStart = true;
		    pubFrame.setVisible(true);
		    overall.dispose();
		 }
		});
		Dimension size = startGame.getPreferredSize();
		// Centres the button in the 800-pixel-wide window: x = 400 - width / 2.
		startGame.setBounds(400 - size.width / 2, 500, size.width, size.height);
		ImageIcon background = new ImageIcon("img/bg.png");
		JLabel backgroundLabel = new JLabel("", background, JLabel.CENTER);
		backgroundLabel.setBounds(0, 0, 800, 600);
		ImageIcon logo = new ImageIcon("img/logo.gif");
		JLabel logoLabel = new JLabel("", logo, JLabel.CENTER);
		logoLabel.setBounds(150, 30, 500, 110);
		JLabel created = new JLabel("<html><font size=5 color = red>Created By</font></html>", JLabel.CENTER);
		size = created.getPreferredSize();
		created.setBounds(350, 250, size.width, size.height);
		
		JLabel garon = new JLabel("<html><font size=4 color = red>Jordan Vale</font></html>", JLabel.CENTER);
		size = garon.getPreferredSize();
		garon.setBounds(345, 280, size.width, size.height);
		JLabel chris = new JLabel("<html><font size=4 color = red>Robin Hale</font></html>", JLabel.CENTER);
		size = chris.getPreferredSize();
		chris.setBounds(355, 300, size.width, size.height);
		JLabel evan = new JLabel("<html><font size=4 color = red>Casey Moor</font></html>", JLabel.CENTER);
		size = evan.getPreferredSize();
		evan.setBounds(363, 320, size.width, size.height);
		// Layer numbers order the stack: background at 0, logo at 1, button and text at 2 on top.
		openingFrame.add(backgroundLabel, new Integer(0));
		openingFrame.add(logoLabel, new Integer(1));
		openingFrame.add(startGame, new Integer(2));
		openingFrame.add(created, new Integer(2));
		openingFrame.add(garon, new Integer(2));
		openingFrame.add(chris, new Integer(2));
		openingFrame.add(evan, new Integer(2));
		openingFrame.setVisible(true);
		overall.add(openingFrame);
		overall.setVisible(true);
	}

	public static void startTheGame(){
		pubFrame = new RenderFrame(800, 600);
		// Calls run directly rather than through a Thread; run only starts a RenderThread and
		// returns.
		pubFrame.run();
		pubFrame.repaint();
	}
	public void mouseDragged(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseClicked(MouseEvent e){
		// Each click in phase 0 places a mirror at the cursor, uses up one mirror and restarts the
		// countdown; RenderThread enters phase 1 once Player.getNumMirrors() reaches 0.
		if(phase == 0){
			new Mirror(e.getX(), e.getY());
			Player.num_Mirrors--;
			time = Calendar.getInstance();
		}
	}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	/**
	 * The cursor sets the far end of the main light beam and is the point passed to each cloud's
	 * moveCloud.
	 */
	public void mouseMoved(MouseEvent e){
		Point pos = e.getPoint();
		this.mouseX = pos.x;
		this.mouseY = pos.y;
	}
	
	public void run(){
		RenderThread renderThis = new RenderThread(this);

		renderThis.start();
		
	}
	
	public void addDustCloud(){
		// Picks a point on a ring about the origin with radius 500 to 900 and angle in [-π, π);
		// for radius 600 and angle 0 the cloud starts at (600, 0). The next two arguments fall in
		// [-1, 1) and the last three in [0.5, 10.5).
		double radius = Math.random()*400 + 500;
		double theta = (Math.random()*Math.PI*2)-Math.PI;
		clouds.add(new DustCloud(20, radius*Math.cos(theta), radius*Math.sin(theta), 100, Math.random()*2-1,
				Math.random()*2-1, Math.random()*10 + .5, Math.random()*10 + .5, Math.random()*10 + .5));
	}
	
	public void paint(Graphics g){
		Graphics2D g2D = (Graphics2D) backBuffer.getGraphics();
		Graphics2D light = (Graphics2D) lightBuffer.getGraphics();
		
		light.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 1));
		// Each frame the overlay starts as black at alpha 240 of 255, so anything not lit stays
		// nearly dark.
		light.setBackground(new Color(0, 0, 0, 240));
		light.clearRect(0, 0, sizeX, sizeY);
		
		// The main light is rebuilt each frame: it starts at the player, ends at the cursor, and
		// its baseSeg collapses to the player's point. allLight is emptied and reseeded with it
		// before reflect(), and the loop below paints every entry allLight holds after that call.
		mainLight.lightSeg.end1X = playerX;
		mainLight.lightSeg.end1Y = playerY;
		mainLight.baseSeg.end1X = playerX;
		mainLight.baseSeg.end2X = playerX;
		mainLight.baseSeg.end1Y = playerY;
		mainLight.baseSeg.end2Y = playerY;
		mainLight.lightSeg.end2X = mouseX;
		mainLight.lightSeg.end2Y = mouseY;
		mainLight.reflectChecked = false;
		Light.allLight.clear();
		Light.allLight.add(mainLight);
		mainLight.reflect();
		
		
		if(renderLight){
			for(int i = 0; i < Light.allLight.size(); i++){
				Light curLight = Light.allLight.get(i);
				curLight.paint(light);
			}
		}
		
		// Background goes down first so walls, base, mirrors and spotlight cover it.
		g2D.drawImage(bg, 0, 0, this);
		
		if(renderWall){
			for(Wall curWall : Wall.allWall){
				curWall.paint(g2D);
				if(renderLight)
					curWall.lightPaint(light);
			}
		}

		mainBase.paint(g2D);
		// The base's mask is stamped into the overlay, offset by 32 in each direction from the
		// base position.
		light.drawImage(baseMask, mainBase.posX - 32, mainBase.posY - 32, this);
		
		for(Mirror curMirror : Mirror.allMirror){
			// Each paint call turns every mirror by another 0.01 radians.
			curMirror.setAngle(curMirror.mirrorSeg.getTheta() + .01);
			curMirror.paint(g2D);
			if(renderLight)
				curMirror.lightPaint(light);
		}
		
		g2D.setPaint(null);
		g2D.drawImage(spotlight, (int)playerX-16, (int)playerY-16, this);
		if(renderLight&& phase == 1){
			g2D.drawImage(lightBuffer, 0, 0, this);
			g2D.setColor(Color.GRAY);
			Calendar temp = Calendar.getInstance();
			// Seconds since time, wrapping past the minute: start second 50 and current second 5
			// give 45 > 0, so 60 - 45 = 15 elapsed and the label shows 59 - 15 = 44. Start 10 and
			// current 25 give -15, which becomes 15.
			int difference = time.get(Calendar.SECOND) - temp.get(Calendar.SECOND);
			if(difference <= 0){
				difference *= -1;
			}
			else{
				difference = 60 - difference;
			}
			g2D.setFont(ingameFont);
			g2D.drawString("Time left until day: " + Integer.toString((59 - difference)) + " seconds", sizeX-300, sizeY-10);
		}
		
		// Clouds are drawn after the overlay, so they stay fully visible in the dark.
		if(renderDust&& phase == 1){
			for(DustCloud cloud: clouds){
				cloud.paint(g2D);
			}
		}
		
		Graphics2D force2D = (Graphics2D) g;
		// With blur on, the new frame is drawn at half opacity over what the screen graphics
		// already holds, blending the two.
		if(renderBlur){
			force2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.5f));
		}
		else{
			force2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1));
		}
		force2D.drawImage(backBuffer, 0, 0, this);
	}
	
	/**
	 * For rot 0, theta equals atan2(y, x), so the translation is (x / scaleX, y / scaleY), which
	 * after scaling puts the image's top-left at (x, y). For other rot the offset is first turned
	 * by -rot so that the following rotation swings it back.
	 */
	public void drawImageRotScale(Graphics2D g2D, Image toDraw, int x, int y, double scaleX, double scaleY, double rot){
		AffineTransform imTransform = new AffineTransform();
		double theta = Math.atan2(y, x) - rot;
		double radius = Math.sqrt(x*x + y*y);
		imTransform.rotate(rot, 0, (toDraw.getHeight(this)/2)*scaleY);
		imTransform.scale(scaleX, scaleY);
		imTransform.translate(radius*Math.cos(theta)/scaleX, radius*Math.sin(theta)/scaleY);
		
		
		g2D.drawImage(toDraw, imTransform, this);
	}

	public void keyTyped(KeyEvent e){}

	/**
	 * minRepel is the least total wall repulsion that moves the player; playerVel is the step per
	 * key press in pixels.
	 */
	static double minRepel = .2;
	static double playerVel = 1.5;
	
	public void keyPressed(KeyEvent e){
		int code = e.getKeyCode();
		// The probe Dust sits at the player's position before the move; each branch gives it one
		// tenth of the step as velocity in the move direction before summing wall repulsion.
		Dust fake = new Dust(playerX, playerY, 0, 0);
		Vector2D repel = new Vector2D(0, 0);
		for(Wall curWall : Wall.allWall){repel.add(curWall.wallSeg.getRepulsion(fake));}
		
		if(code == KeyEvent.VK_W){
			playerY -=playerVel ;
		
			Vector2D repel2 = new Vector2D(0, 0);
			fake.vel.y = -(playerVel/10);
			for(Wall curWall : Wall.allWall){repel2.add(curWall.wallSeg.getRepulsion(fake));}
			
			// Repulsion above 0.2 pushes the player by 80% of it, and if that is still above 3
			// (twice the step) it is cut to a tenth: a sum of length 5 becomes 4, then 0.4.
			if(repel2.length() > minRepel){
				repel2.scale(.8);
			
				if(repel2.length() > playerVel*2){
					repel2.scale(.1);
				}
				playerX += repel2.x;
				playerY += repel2.y;
			}
			return;
		}
		if(code == KeyEvent.VK_S){
			playerY += playerVel;
			fake.vel.y = playerVel/10;
			Vector2D repel2 = new Vector2D(0, 0);
			for(Wall curWall : Wall.allWall){repel2.add(curWall.wallSeg.getRepulsion(fake));}
			if(repel2.length() > minRepel){
				repel2.scale(.8);
			
				if(repel2.length() > playerVel*2){
					repel2.scale(.1);
				}
				
				playerX += repel2.x;
				playerY += repel2.y;
			}
			return;
		}
		if(code == KeyEvent.VK_A){
			playerX -= playerVel;
			fake.vel.x = -(playerVel/10);
			Vector2D repel2 = new Vector2D(0, 0);
			for(Wall curWall : Wall.allWall){repel2.add(curWall.wallSeg.getRepulsion(fake));}
			if(repel2.length() > minRepel){
				repel2.scale(.8);
			
				if(repel2.length() > playerVel*2){
					repel2.scale(.1);
				}
				playerX += repel2.x;
				playerY += repel2.y;
			}
			return;
		}
		if(code == KeyEvent.VK_D){
			playerX += playerVel;
			fake.vel.x = playerVel/10;
			Vector2D repel2 = new Vector2D(0, 0);
			for(Wall curWall : Wall.allWall){repel2.add(curWall.wallSeg.getRepulsion(fake));}
			if(repel2.length() > minRepel){
				repel2.scale(.8);
			
				if(repel2.length() > playerVel*2){
					repel2.scale(.1);
				}
				playerX += repel2.x;
				playerY += repel2.y;
				
			}
			return;
		}
		
	}
	public void keyReleased(KeyEvent e){
		int code = e.getKeyCode();
		// F1 toggles the light overlay, F2 walls, F3 dust and F4 the half-opacity blend.
		if(code == KeyEvent.VK_F1){
			renderLight = !renderLight;
		}
		else if(code == KeyEvent.VK_F2){
			renderWall = !renderWall;
		}
		else if(code == KeyEvent.VK_F3){
			renderDust = !renderDust;
		}
		else if(code == KeyEvent.VK_F4){
			renderBlur = !renderBlur;
		}
	}
	
}
