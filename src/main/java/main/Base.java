/*
 * Tracks a building's hit points, which damageHealth lowers by damagePoints and healHealth raises,
 * and draws one of ten damage images.
 */
package main;

import java.awt.Graphics2D;

public class Base {
	double hitPoints = 100;
	double damagePoints = 1;
	String name = "Basic Building";
	int posX;
	int posY;
	
	public Base(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}
	public boolean damageHealth() {
		hitPoints -= damagePoints;
		if (hitPoints <=0 ) {return false;}
		return true;
	}
	
	public void paint(Graphics2D g2D) {
		// Each 10 points lost advance one frame, clamped to 1..10; 65 hp gives 3.
		int frame = (int) ((100-hitPoints)/10);
		if (frame < 1) {frame = 1;};
		if (frame > 10) {frame = 10;};
		g2D.drawImage(RenderFrame.baseIm.get(frame-1), posX-32, posY-32, RenderFrame.pubFrame);
	}
	public void healHealth(int heal) {
	hitPoints += heal;
	}
}
