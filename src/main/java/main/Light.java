/*
 * Models light beams as segments that bounce off mirrors and stop at walls and mirrors, and draws
 * each as overlapping polygons that fade toward the source. Every Light adds itself to allLight,
 * which DustCloud reads for repulsion. reflect uses maxDist to find the nearest mirror hit,
 * creates a bounced Light with a short base segment on the mirror, and recurses on it. paint sets
 * maxDist from the nearest wall or mirror crossing and then sets leftLightSeg and rightLightSeg,
 * the beam's outer edges.
 */
package main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;

public class Light {
	static ArrayList<Light> allLight = new ArrayList<Light>();
	static boolean lightTrace = true;
	boolean reflectChecked;
	double maxDist;
	int recurse;
	LineSeg lightSeg;
	
	LineSeg rightLightSeg;
	LineSeg leftLightSeg;
	LineSeg baseSeg;
		
	/**
	 * Primary beam: baseSeg has zero length at the start point, so its polygons fan out from one
	 * point; maxDist stays 0 until paint sets it.
	 */
	public Light(LineSeg lightSeg, int recurse) {
		this.lightSeg = lightSeg;
		this.recurse = recurse;
		this.reflectChecked = false;
		this.baseSeg = new LineSeg(lightSeg.end1X, lightSeg.end1Y, lightSeg.end1X, lightSeg.end1Y);
		allLight.add(this);
	}
	
	/**
	 * Bounced beam: baseSeg is the short segment on the mirror where it arrives, and maxDist
	 * starts at the segment's full length.
	 */
	public Light(LineSeg lightSeg, LineSeg baseSeg, int recurse) {
		this.lightSeg = lightSeg;
		this.recurse = recurse;
		this.reflectChecked = false;
		this.baseSeg = baseSeg;
		this.maxDist = lightSeg.getLength();
		allLight.add(this);
	}
	
	/**
	 * Turns the end point with Vector2D.rotate(0.01) about the start; maxDist drops to 0 and both
	 * edges collapse onto the centre line until the next paint.
	 */
	public void rotate() {
		Vector2D toRot = new Vector2D(lightSeg.end2X-lightSeg.end1X,lightSeg.end2Y-lightSeg.end1Y);
		toRot.rotate(0.01);
		lightSeg.end2X = lightSeg.end1X + toRot.x;
		lightSeg.end2Y = lightSeg.end1Y + toRot.y;
		maxDist =0;
		rightLightSeg = lightSeg;
		leftLightSeg = lightSeg;
	}
	
	public boolean reflect() {
		
		boolean reflected = false;
		// Lights with recurse 20 or more return false without reflecting; each bounce adds 1 to
		// recurse.
		if (this.recurse <20) {
			reflectChecked = true;
		Vector2D reflect = new Vector2D(0,0);
		Vector2D toReflect = new Vector2D(0,0);
		LineSeg mirror = null;
		double maxReflect = this.maxDist+2;// slightly beyond the light's current reach
		for (int i = 0; i < Mirror.allMirror.size(); i++) {
			Mirror curMirror = Mirror.allMirror.get(i);
			Vector2D temp = lightSeg.getIntersect(curMirror.mirrorSeg);
			if (temp !=null) {
				Vector2D refClone = new Vector2D((temp.x - lightSeg.end1X),(temp.y - lightSeg.end1Y));
				// The limit shrinks to each accepted hit, so the mirror nearest the start wins.
				if (refClone.length() <= maxReflect) {
					reflect.x = temp.x;
					reflect.y = temp.y;
					// The part of the beam past the hit point is what gets mirrored.
					toReflect.x = (lightSeg.end2X - reflect.x);
					toReflect.y = (lightSeg.end2Y - reflect.y);
					mirror = curMirror.mirrorSeg;
					reflected = true;
					maxReflect = refClone.length();
				}
			}
		}
		if (reflected) {
			double theta = mirror.getTheta();
			
			// mirror the remaining light vector across the mirror's line
			Vector2D reflection = new Vector2D(Math.cos(2*theta)*toReflect.x + Math.sin(2*theta)*toReflect.y, Math.sin(2*theta)*toReflect.x + -1*Math.cos(2*theta)*toReflect.y);
			Vector2D normReflect = new Vector2D(reflection.x,reflection.y);
			normReflect.normalize();
			
			// The bounced segment starts one unit past the hit along its direction, keeping its
			// start off the mirror it left.
			LineSeg refLight = new LineSeg(reflect.x+normReflect.x, reflect.y+normReflect.y, reflect.x+reflection.x, reflect.y+reflection.y);
			
			// A beam of length 100 hitting at 50 gives 6000/100*(50/100) = 30, capped at 60; at
			// recurse 1 it is divided by 4, giving 7.5.
			double bLeng = 6000.0 / this.lightSeg.getLength() * (maxReflect / this.lightSeg.getLength());
			if (bLeng >60) {bLeng = 60;}
			if (this.recurse > 0) {
				bLeng = bLeng/(recurse*2+2);
			}
			LineSeg refBase = null;
			// Both branches span bLeng centred on the hit along the mirror; the sign of theta only
			// chooses which end becomes end1.
			if (theta > 0) {
			refBase = new LineSeg(reflect.x-(bLeng/2.0)*Math.cos(theta), reflect.y-(bLeng/2.0)*Math.sin(theta), reflect.x+(bLeng/2.0)*Math.cos(theta), reflect.y +(bLeng/2.0)*Math.sin(theta));
			}
			else {
				refBase = new LineSeg(reflect.x+(bLeng/2.0)*Math.cos(theta), reflect.y+(bLeng/2.0)*Math.sin(theta), reflect.x-(bLeng/2.0)*Math.cos(theta), reflect.y -(bLeng/2.0)*Math.sin(theta));	
			}
			int bounceNum = recurse+1;
			Light reflectedLight = new Light(refLight,refBase,bounceNum);		
			// The new light reflects at once, so one call builds the whole bounce chain.
			reflectedLight.reflect();
		}
		return reflected;
	}
		return false;
	}
	
	public void paint(Graphics2D g2D) {
		
		double aLeng = lightSeg.getLength();
		LineSeg refBase = null;
		maxDist = aLeng;
		
		// Unblocked width: length 200 gives 30, and lengths of 100 or less hit the cap of 60.
		double bLeng = 6000.0 / aLeng;
		if (bLeng >60) {bLeng = 60;}
		if (this.recurse > 0) {
			bLeng = bLeng/(recurse*2);
		}
		for (Wall curWall : Wall.allWall) {
			Vector2D intersect = lightSeg.getIntersect(curWall.wallSeg);
			if (intersect != null) {
				Vector2D intClone = new Vector2D(intersect.x - lightSeg.end1X, intersect.y - lightSeg.end1Y);
				if (intClone.length() < maxDist) {
					maxDist = intClone.length();
					// A blocked beam's width shrinks with the fraction reached: length 200 hit at
					// 100 gives 15.
					bLeng = 6000.0 / aLeng*(maxDist/aLeng);
					if (bLeng >60) {bLeng = 60;}
					if (this.recurse > 0) {
						bLeng = bLeng/(recurse*2);
					}
					// refBase spans the hit along the blocking surface and becomes the far edge of
					// the first polygon.
					double theta = curWall.wallSeg.getTheta();
					if (theta > 0) {
					refBase = new LineSeg(intersect.x-(bLeng/2.0)*Math.cos(theta), intersect.y-(bLeng/2.0)*Math.sin(theta), intersect.x+(bLeng/2.0)*Math.cos(theta), intersect.y +(bLeng/2.0)*Math.sin(theta));
					}
					else {
						refBase = new LineSeg(intersect.x+(bLeng/2.0)*Math.cos(theta), intersect.y+(bLeng/2.0)*Math.sin(theta), intersect.x-(bLeng/2.0)*Math.cos(theta), intersect.y -(bLeng/2.0)*Math.sin(theta));
					}
				}
			}
		}
		// Mirrors share the shrinking maxDist with walls, so whichever crossing is nearer sets the
		// cut and refBase.
		for (Mirror curMirror : Mirror.allMirror) {
			Vector2D intersect = lightSeg.getIntersect(curMirror.mirrorSeg);
			if (intersect != null) {
				Vector2D intClone = new Vector2D(intersect.x - lightSeg.end1X, intersect.y - lightSeg.end1Y);
				if (intClone.length() < maxDist) {
					maxDist = intClone.length();
					bLeng = 6000.0 / aLeng*(maxDist/aLeng);
					if (bLeng >60) {bLeng = 60;}
					if (this.recurse > 0) {
						bLeng = bLeng/(recurse*2);
					}
					double theta = curMirror.mirrorSeg.getTheta();
					if (theta > 0) {
						refBase = new LineSeg(intersect.x-(bLeng/2.0)*Math.cos(theta), intersect.y-(bLeng/2.0)*Math.sin(theta), intersect.x+(bLeng/2.0)*Math.cos(theta), intersect.y +(bLeng/2.0)*Math.sin(theta));
						}
						else {
							refBase = new LineSeg(intersect.x+(bLeng/2.0)*Math.cos(theta), intersect.y+(bLeng/2.0)*Math.sin(theta), intersect.x-(bLeng/2.0)*Math.cos(theta), intersect.y -(bLeng/2.0)*Math.sin(theta));	
						}
				}
			}
		}
		
		// half-width offsets perpendicular to the light direction
		double bYLen = Math.sqrt(bLeng*bLeng/(1+
				(Math.pow((lightSeg.end2Y-lightSeg.end1Y)/(lightSeg.end2X-lightSeg.end1X),2))
				));
		// (bXLen, bYLen) has length bLeng and is perpendicular to the beam; a horizontal beam
		// gives (0, bLeng).
		double bXLen = -1*bYLen*((lightSeg.end2Y-lightSeg.end1Y)/(lightSeg.end2X-lightSeg.end1X));
		
		double lt = lightSeg.getTheta();
		double ll = lightSeg.getLength();
		
		// Fraction of the beam that is drawn; a hit halfway gives 0.5.
		double scStart = maxDist/aLeng;
		
		// Each polygon reaches fraction sc along the beam with half-width scaled by sc squared;
		// steps of 0.03 down to 0.1 stack overlapping shapes.
		for (double sc = scStart; sc > 0.1; sc -= 0.03) {
			Point leftSegEnd =null;
			Point rightSegEnd =null;
			// When a hit was found, the first polygon ends on the blocking surface instead of the
			// computed corners.
			if (sc == scStart &&  refBase !=null) {
				leftSegEnd = new Point((int)refBase.end1X,(int)refBase.end1Y);
				rightSegEnd = new Point((int)refBase.end2X,(int)refBase.end2Y);
			}
			else {
			leftSegEnd = new Point((int)(lightSeg.end2X + bXLen*sc*sc-Math.cos(lt)*(1-sc)*ll),
					(int)(lightSeg.end2Y + bYLen*sc*sc-Math.sin(lt)*(1-sc)*ll));
			rightSegEnd = new Point((int)(lightSeg.end2X - bXLen*sc*sc-Math.cos(lt)*(1-sc)*ll), 
					(int)(lightSeg.end2Y - bYLen*sc*sc-Math.sin(lt)*(1-sc)*ll));
			}
		
			int[] xPoints = 	{(int)baseSeg.end1X,(int)baseSeg.end2X,leftSegEnd.x,rightSegEnd.x};
			int[] yPoints = 	{(int)baseSeg.end1Y,(int)baseSeg.end2Y,leftSegEnd.y,rightSegEnd.y};
			Polygon light = new Polygon(xPoints,yPoints,4);
			// Opacity follows sc: 1 gives alpha 255, 0.4 gives 102.
			g2D.setColor(new Color(0,0,0,(int)(sc*255)));
			g2D.fillPolygon(light);
			g2D.setColor(new Color(0,0,0,250));
			g2D.drawPolygon(light);
			
		}
		// The edges run from the start to the outer corners at scStart, taken from the formula
		// even when refBase was drawn.
		leftLightSeg = new LineSeg(lightSeg.end1X, lightSeg.end1Y,
				lightSeg.end2X+bXLen*scStart*scStart-Math.cos(lt)*(1-scStart)*ll, lightSeg.end2Y +bYLen*scStart*scStart-Math.sin(lt)*(1-scStart)*ll);
		rightLightSeg = new LineSeg(lightSeg.end1X, lightSeg.end1Y, 
				lightSeg.end2X-bXLen*scStart*scStart-Math.cos(lt)*(1-scStart)*ll,lightSeg.end2Y -bYLen*scStart*scStart-Math.sin(lt)*(1-scStart)*ll);
		
	}
}
