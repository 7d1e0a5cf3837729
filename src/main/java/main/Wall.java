/*
 * An obstacle made of one line segment. Its constructor appends it to allWall, the list
 * RenderFrame walks to draw walls and to sum repulsion on the player. paint layers strokes 15 px
 * black, 13 px dark gray and 10 px textured, leaving a dark outline around the texture. lightPaint
 * casts a 15 px translucent black band into the light overlay, dimming light over the wall.
 */
package main;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.util.ArrayList;

public class Wall {
	static ArrayList<Wall> allWall = new ArrayList<Wall>();
	LineSeg wallSeg;
	
	Wall(LineSeg wallSeg){
		this.wallSeg = wallSeg;
		allWall.add(this);
	}
	
	public void paint(Graphics2D g2D){
		g2D.setColor(Color.BLACK);
		g2D.setStroke(new BasicStroke(15, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.drawLine((int)wallSeg.end1X, (int)wallSeg.end1Y, (int)wallSeg.end2X, (int)wallSeg.end2Y);
		g2D.setColor(Color.DARK_GRAY);
		g2D.setStroke(new BasicStroke(13, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.drawLine((int)wallSeg.end1X, (int)wallSeg.end1Y, (int)wallSeg.end2X, (int)wallSeg.end2Y);
		// The 32×32 tile is anchored at the screen origin, so the texture lines up across all
		// walls rather than starting at each wall's end.
		g2D.setPaint(new TexturePaint(RenderFrame.WallTexture,
							    new Rectangle(32, 32)));
		g2D.setStroke(new BasicStroke(10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.drawLine((int)wallSeg.end1X, (int)wallSeg.end1Y, (int)wallSeg.end2X, (int)wallSeg.end2Y);
	}
	
	public void lightPaint(Graphics2D g2D){
		g2D.setColor(new Color(0, 0, 0, 130));
		g2D.setStroke(new BasicStroke(15, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.drawLine((int)wallSeg.end1X, (int)wallSeg.end1Y, (int)wallSeg.end2X, (int)wallSeg.end2Y);
	}
}
