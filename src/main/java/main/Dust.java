/*
 * One dust mote: position, velocity and hp starting at 255, which DustCloud drains and colours by.
 */
package main;

import java.awt.Color;

public class Dust {
	Vector2D pos;
	Vector2D vel;
	Vector2D intersect;
	Vector2D repulse;
	int hp;
	Color color;
	
	Dust(double posX, double posY, double velX, double velY) {
		pos = new Vector2D(posX, posY);
		vel = new Vector2D(velX, velY);
		hp = 255;
		color = Color.black;
	}
}
