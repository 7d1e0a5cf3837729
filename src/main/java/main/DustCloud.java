/*
 * Steers a flock of dust motes toward the main base while walls and light beams push them away,
 * and paints each mote tinted by its lost hp. Each moveCloud call first reads the flock's mean
 * position and velocity. It then sets every mote's new velocity, and only after all are set moves
 * the motes and drops those below 1 hp, so every mote in a step sees the same positions. Motes
 * near the base add to the base's damagePoints along the way.
 */
package main;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

class DustCloud {
	ArrayList<Dust> flock;
	double redMod;
	double blueMod;
	double greenMod;
	
	/**
	 * Motes start scattered uniformly in a square of half-side radius around the centre, all with
	 * the same velocity.
	 */
	DustCloud(int size, double centX, double centY, double radius, double velX, double velY, double redMod, double greenMod, double blueMod) {
		this.flock = new ArrayList<Dust>();
			
		for (int i = 0; i < size; i++) {
			Dust newDust = new Dust(centX + radius*(Math.random()*2 -1),centY + radius*(Math.random()*2 -1),velX,velY);
			flock.add(newDust);
		}
		this.redMod = redMod;
		this.greenMod = greenMod;
		this.blueMod = blueMod;
	}
	
	/**
	 * Mean of all mote positions; an empty flock gives NaN coordinates from 0/0.
	 */
	Vector2D flockCenter() {
		
		double x = 0;
		double y = 0;
		for (int i = 0; i < flock.size(); i++) {
			Dust curDust = flock.get(i);
			x += curDust.pos.x;
			y += curDust.pos.y;
		}
		x /= flock.size();
		y /= flock.size();
		return new Vector2D(x,y);
	}
	
	Vector2D flockVelocity() {
		
		double x = 0;
		double y = 0;
		for (int i = 0; i < flock.size(); i++) {
			Dust curDust = flock.get(i);
			x += curDust.vel.x;
			y += curDust.vel.y;
		}
		x /= flock.size();
		y /= flock.size();
		return new Vector2D(x,y);
	}
	
	public void moveCloud(int targX, int targY) {
		Vector2D center = flockCenter();
		Vector2D avVel = flockVelocity();
		
		for (Dust curDust : flock) {

			// Adds 1% of the offset to the flock centre to the velocity.
			Vector2D toCenter = new Vector2D((center.x - curDust.pos.x), (center.y - curDust.pos.y));
			toCenter.scale(.01);
			curDust.vel.add(toCenter);
			
			// Adds 1% of the mote's difference from the mean velocity.
			Vector2D toVel = new Vector2D((curDust.vel.x-avVel.x),(curDust.vel.y-avVel.y));
			toVel.scale(.01);
			curDust.vel.add(toVel);
			
			Vector2D toNeighbors = new Vector2D(0,0);
			for (Dust curNeighbor : flock) {
				if (curDust != curNeighbor) {
				Vector2D toNeighbor = new Vector2D((curDust.pos.x-curNeighbor.pos.x),(curDust.pos.y-curNeighbor.pos.y));
				// Each neighbour pushes the mote away from it with magnitude 3 under 15 units, 1.5
				// under 45, and 0.2 beyond, before the 0.03 scale.
				if (toNeighbor.length() <15) {toNeighbor.scale(3/(toNeighbor.length()));}
				else if (toNeighbor.length() <45) {toNeighbor.scale(1.5/(toNeighbor.length()));}
				else {toNeighbor.scale(.2/(toNeighbor.length()));}
				toNeighbors.add(toNeighbor);
				}	
			}
			toNeighbors.scale(.03);
			
			// deal with walls
			Vector2D toObstacles = new Vector2D(0,0);
			for (Wall curWall : Wall.allWall) {
				toObstacles.add(curWall.wallSeg.getRepulsion(curDust));
			}
			
			// Within 200 units of the base, the nearest wall crossing the line from the mote to
			// the base gives a push along that wall's end1-to-end2 direction, scaled by the wall's
			// length; a 100-unit wall adds 0.9.
			Vector2D downWall = new Vector2D(0,0);
			LineSeg dustToBase = new LineSeg(curDust.pos.x, curDust.pos.y, RenderFrame.pubFrame.mainBase.posX, RenderFrame.pubFrame.mainBase.posY);
			double maxDist = dustToBase.getLength();
			if (maxDist < 200) {
			for (Wall curWall : Wall.allWall) {
				Vector2D intersect = dustToBase.getIntersect(curWall.wallSeg);
				if (intersect != null) {
					Vector2D intClone = new Vector2D(intersect.x - dustToBase.end1X, intersect.y - dustToBase.end1Y);
					if (intClone.length() < maxDist) {
						downWall.x = curWall.wallSeg.end2X - curWall.wallSeg.end1X;
						downWall.y = curWall.wallSeg.end2Y - curWall.wallSeg.end1Y;
						maxDist = intClone.length();
					}
				}
			}
			}
			downWall.scale(.009);
			// hp regains 1 per step up to 255, and strong light repulsion takes 5, so a mote lit
			// every step loses a net 4.
			if (curDust.hp <255) {curDust.hp ++;}
			for (int i = 0; i < Light.allLight.size(); i++) {
				if (i < Light.allLight.size()) {
				Light curLight = Light.allLight.get(i);
				if (curLight != null) {
					if (curLight.lightSeg != null) {
						// Repulsion comes from the beam's centre line cut at maxDist, averaged
						// with its two edges when paint has set both.
						LineSeg occludeLight = new LineSeg(curLight.lightSeg.end1X,curLight.lightSeg.end1Y, curLight.lightSeg.end1X + curLight.maxDist*Math.cos(curLight.lightSeg.getTheta()),
								curLight.lightSeg.end1Y + curLight.maxDist*Math.sin(curLight.lightSeg.getTheta()));
						Vector2D repulse = occludeLight.getRepulsion(curDust);
						
						if (curLight.leftLightSeg != null && curLight.rightLightSeg != null) {
							Vector2D repulseLeft = curLight.leftLightSeg.getRepulsion(curDust);
							Vector2D repulseRight = curLight.rightLightSeg.getRepulsion(curDust);
							repulse.add(repulseLeft);
							repulse.add(repulseRight);
							repulse.scale(1/3.0);
						}
						if (repulse.length() >0.6) {
							curDust.hp -=5;
						}
						repulse.scale(0.05);
						
						toObstacles.add(repulse);
					}
				}
				}
			}
			// Doubles the summed wall and light push; it is also stored on the mote as repulse.
			toObstacles.scale(2);
			
			curDust.repulse = toObstacles;

			Vector2D toBase = new Vector2D((RenderFrame.pubFrame.mainBase.posX-curDust.pos.x),(RenderFrame.pubFrame.mainBase.posY-curDust.pos.y));
			double dist = toBase.length();
			// Damage is 0.15/dist, capped at 0.5 and zeroed below 0.01, so only motes within 15
			// units add to damagePoints; at distance 10 a mote adds 0.015.
			double damage = .15/dist;
			if (damage >.5) {damage = .5;}
		
			if (damage <.01) {damage = 0;}
			
				RenderFrame.pubFrame.mainBase.damagePoints +=damage;
			
			// The pull toward the base is a fixed 0.01 whatever the distance.
			toBase.normalize();
			toBase.scale(0.01);
			
			curDust.vel.add(toBase);
			curDust.vel.add(toNeighbors);
			curDust.vel.add(new Vector2D((Math.random()*.01-.005),(Math.random()*.01-.005)));
			curDust.vel.add(toObstacles);
			curDust.vel.add(downWall);
			
			// Speeds over 4 are cut by 20%, and if still over 10 by a further 90%: 15 becomes 12,
			// then 1.2.
			if (curDust.vel.length()>4) {
				
				curDust.vel.scale(.8);
				if (curDust.vel.length() >10) {
					curDust.vel.scale(.1);
				}
				
			}
			
		}
		// Positions move only after every velocity is set.
		for (Dust curDust : flock) {
			curDust.pos.add(curDust.vel);
		}

		for (int i = 0; i < flock.size(); i++) {
			Dust curDust = flock.get(i);
			// Stepping i back after a removal keeps the next mote from being skipped.
			if (curDust.hp<1) {
				flock.remove(curDust);
				i--;
			}
		}
	}
	
	/**
	 * Draws only in phase 1, building a fresh 32x32 image per mote.
	 */
	public void paint(Graphics g) {
		if (RenderFrame.phase == 1) {
		for (int i = 0; i < flock.size(); i++) {
				Dust curDust = flock.get(i);
				BufferedImage dustImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D dustG2D = (Graphics2D) dustImage.getGraphics();
				dustG2D.drawImage(RenderFrame.mote, 0, 0, RenderFrame.pubFrame);
				// SRC_ATOP makes the colour fill below land only where the mote image is already
				// opaque.
				dustG2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
				
				// Each channel is lost hp times its modifier, clamped to 0..255; hp 155 with
				// modifier 2 gives 200.
				int blueCol = (int) ((255-curDust.hp)*blueMod);
				if (blueCol < 0) {blueCol = 0;}
				if (blueCol > 255) {blueCol = 255;}
				int redCol = (int) ((255-curDust.hp)*redMod);
				if (redCol < 0) {redCol = 0;}
				if (redCol > 255) {redCol = 255;}
				int greenCol = (int) ((255-curDust.hp)*greenMod);
				if (greenCol < 0) {greenCol = 0;}
				if (greenCol > 255) {greenCol = 255;}
				Color dustCol = new Color(redCol,greenCol,blueCol, 255);
				dustG2D.setColor(dustCol);
				for (int ii = 0; ii < 32; ii++) {
					dustG2D.drawLine(0, ii, 32, ii);
				}
				g.drawImage(dustImage, (int)curDust.pos.x, (int)curDust.pos.y, RenderFrame.pubFrame);
				}
		}
	}
}
