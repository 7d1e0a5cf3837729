/*
 * A mutable 2D vector: add, scale, normalize and rotate change it in place, while theta and length
 * return its atan2 angle and magnitude. rotate reads both before assigning, so both new
 * coordinates come from the original vector.
 */
package main;

class Vector2D{
	double x, y;
	
	Vector2D(double x, double y){
		this.x = x;
		this.y = y;
	}
	
	void add(Vector2D toAdd){
		this.x += toAdd.x;
		this.y += toAdd.y;
	}
	
	void scale(double scalar){
		this.x *= scalar;
		this.y *= scalar;
	}
	
	void normalize(){
		double len = this.length();
		this.x *= (1/len);
		this.y *= (1/len);
	}
	
	double theta(){
		return Math.atan2(y, x);
	}
	
	void rotate(double t){
		double newX, newY;
		newX = length()*Math.cos(theta()+t);
		newY = length()*Math.sin(theta()+t);
		this.y = newY;
		this.x = newX;
	}
	
	double length(){
		return Math.sqrt(x*x + y*y);
	}
}
