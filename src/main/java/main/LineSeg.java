package main;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Class defines the basic line segment object
 */
class LineSeg {
    double end1X; //first point x
    double end2X; //second point x
    double end1Y; //first point y
    double end2Y; //second point y

    /**
     * initializes the segment with defined coordinates
     * @param end1X
     * @param end1Y
     * @param end2X
     * @param end2Y
     */
    public LineSeg(double end1X, double end1Y, double end2X, double end2Y) {
        this.end1X = end1X;
        this.end1Y = end1Y;
        this.end2X = end2X;
        this.end2Y = end2Y;
    }

    /**
     * returns the slope of the segment
     * @return The line's slope
     */
    public double getSlope()
    {
        // Segments whose x ends differ by 0.01 or less count as vertical and get the sentinel
        // 50001, which is above the 5000 threshold callers use to detect vertical lines; any real
        // slope steeper than 5000 is also handled as vertical there.
        if (Math.abs(end1X - end2X) > 0.01)
            return (end1Y - end2Y) / (end1X - end2X);
        return 50001;
    }

    /**
     * returns the length of the segment
     * @return The length of the segment
     */
    public double getLength()
    {
        // Euclidean distance between the ends, e.g. (0,0) to (3,4) gives 5.
        return Math.sqrt((end1X - end2X) * (end1X - end2X) + (end1Y - end2Y) * (end1Y - end2Y));
    }

    /**
     * returns the angle of the segment (line taken from end1 to end2)
     * @return The angle of the segment
     */
    public double getTheta()
    {
        // Result lies in (-PI, PI]; swapping the endpoints changes it by PI.
        return Math.atan2(end2Y - end1Y, end2X - end1X);
    }

    /**
     * returns the y that is the y-intercept of the segment
     * @return The y-intercept of the segment
     */
    public double getYIntercept()
    {
        if (this.getSlope() == Double.NaN)
            return Double.NaN;
        // b = y1 - m*x1, e.g. slope 2 through (1,5) gives 3; callers send near-vertical segments
        // down other branches before relying on this.
        return (getSlope())*(-end1X) + end1Y;
    }

    /**
     * returns the vector opposite to what would exist in a perfect bounce
     * by the rules of light
     * @param mote The dust particle near the segment
     * @return The repulsion vector pushing the mote away from the mirror
     */
    public Vector2D getRepulsion(Dust mote) {
        Vector2D repulse = null;
        double slope = getSlope();
        // Rotation applied later is PI/bounceAngle: PI/5 (36 degrees) normally, PI/20 (9 degrees)
        // when the mote is past an endpoint.
        double bounceAngle = 5;


        //if it is a vertical line
        if (Math.abs(slope) > 5000) {
            //if it is going up
            if (end1Y < end2Y) {

                //if it is perp with line
                if (mote.pos.y >= end1Y && mote.pos.y <= end2Y) {
                    // Within the segment's y range the push is purely horizontal; end1X stands for
                    // both ends since they are nearly equal here.
                    repulse = new Vector2D((mote.pos.x - end1X),
                        0);
                }
                //if it is above the top point
                else if (mote.pos.y < end1Y) {
                    // Past an end the push points from that endpoint toward the mote.
                    repulse = new Vector2D((mote.pos.x - end1X),
                        (mote.pos.y - end1Y));
                }
                //if it is below the bottom point
                else {
                    repulse = new Vector2D((mote.pos.x - end1X),
                        (mote.pos.y - end2Y));
                }
            }
            //if it is going down
            else {
                //if is perp with line
                if (mote.pos.y >= end2Y && mote.pos.y <= end1Y) {
                    repulse = new Vector2D((mote.pos.x - end1X),
                        0);
                }
                //if it is above the top Y
                else if (mote.pos.y < end2Y) {
                    repulse = new Vector2D((mote.pos.x - end1X),
                        (mote.pos.y - end2Y));
                }
                //if it is below bottom Y
                else {
                    repulse = new Vector2D((mote.pos.x - end1X),
                        (mote.pos.y - end1Y));
                }
            }
        }
        //if it is horizontal line
        else if (slope <= 0.01 && slope >= -0.01) {
            //if it is going right
            if (end1X < end2X)
            {
                //If it is in between X vals
                if (mote.pos.x >= end1X && mote.pos.x <= end2X)
                {
                    // The 0.75 scale widens the cutoff below: repulsion applies while the distance
                    // is under 75 / 0.75 = 100.
                    repulse = new Vector2D(0, mote.pos.y - end1Y);
                    repulse.scale(0.75);
                }
                //If it is before first X val
                else if (mote.pos.x < end1X) {
                    // Scaling by 40 shrinks the endpoint cutoff to 75 / 40 = 1.875 pixels, so
                    // endpoints repel only at very close range.
                    repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end1Y);
                    repulse.scale(40);
                }
                //If it is after the last X val
                else {
                    repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end2Y);
                    repulse.scale(40);
                }
            }
            //if it is going left
            else {
                //If it is in between X vals
                if (mote.pos.x >= end2X && mote.pos.x <= end1X)
                {
                    repulse = new Vector2D(0, mote.pos.y - end2Y);
                    repulse.scale(0.75);
                }
                //If it is before the last X val
                else if (mote.pos.x < end2X) {
                    repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end2Y);
                    repulse.scale(40);
                }
                //If it is after first X val
                else {
                    repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end1Y);
                    repulse.scale(40);
                }
            }
        }
        //otherwise if there is an angle, we can go off of this
        else {
            //Slope of perpendicular from dust mote
            double invSlope = -(1/slope);

            //y intercept of perp line from mote
            double moteIntercept = invSlope * -mote.pos.x + mote.pos.y;

            //x coordinate from intersect
            double x = (moteIntercept - getYIntercept())/(slope - invSlope);

            //y coordinate from intersect
            double y = slope * x + getYIntercept();

            // x, y is the foot of the perpendicular from the mote to the infinite line; it is
            // stored on the mote even when it falls outside the segment.
            mote.intersect = new Vector2D(x, y);
            boolean in1 = false;

            //Whether it intersects with the line if going right
            if (end2X > end1X) {
                // Checking x alone is enough because this branch only handles non-vertical lines;
                // the bounds are inclusive.
                if (x >= end1X && x <= end2X)
                    in1 = true;
            }
            //Whether it intersects with the line if going left
            else if (x <= end1X && x >= end2X)
                in1 = true;

            //if it is within the valid range, return the perp line
            if (in1)
                repulse = new Vector2D(mote.pos.x - x, mote.pos.y - y);
            //otherwise, use endpoints
            else {
                // Off the segment the rotation is reduced to PI/20.
                bounceAngle = 20;
                //if going to the right
                if (end2X > end1X) {
                    //if it is past the first endpoint
                    if (x < end1X) {
                        // The nearer endpoint is picked by which side of the segment the
                        // perpendicular foot fell on.
                        repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end1Y);
                        repulse.scale(40);
                    }
                    else {
                        repulse = new Vector2D(mote.pos.x - end2X, mote.pos.y - end2Y);
                        repulse.scale(40);
                    }
                }
                //if going to the left
                else {
                    //if it is passed the second endpoint
                    if (x < end2X) {
                        repulse = new Vector2D(mote.pos.x - end2X, mote.pos.y - end2Y);
                        repulse.scale(40);
                    }
                    else {
                        repulse = new Vector2D(mote.pos.x - end1X, mote.pos.y - end1Y);
                        repulse.scale(40);
                    }
                }
            }
        }

        //rotate the repulsion vector so it is away from the mirror
        if (Math.abs(mote.vel.theta() - repulse.theta()) > 3.1415)
            if (mote.vel.theta() < repulse.theta())
                repulse.rotate(Math.PI/bounceAngle);
            else
                repulse.rotate(-Math.PI/bounceAngle);
        else
        {
            // Opposite sign to the wrapped case above: a difference over 3.1415 (about PI) means
            // the two angles lie across the plus/minus PI seam.
            if (mote.vel.theta() < repulse.theta())
                repulse.rotate(-Math.PI/bounceAngle);
            else
                repulse.rotate(Math.PI/bounceAngle);
        }

        //only repel when close enough, with strength inverse to distance
        if (repulse.length() < 75) {
            // Each component is inverted, so strength grows as the mote gets closer, e.g. a
            // component of 10 becomes 0.1.
            repulse.x = 1 / repulse.x;
            repulse.y = 1 / repulse.y;
        }
        else
            repulse = new Vector2D(0, 0);
        // Zero vector when the mote is outside the cutoff distance.
        return repulse;
    }

    /**
     * **DEBUGGING**
     * paints the mirror segment
     * @param g2D the graphics object
     */
    public void paint(Graphics2D g2D)
    {
        g2D.setColor(Color.GREEN);
        // The int casts truncate the coordinates toward zero.
        g2D.drawLine((int) end1X, (int) end1Y, (int) end2X, (int) end2Y);
    }

    /**
     * Returns the point of intersection
     * @param toCheck The segment to intersect with
     * @return The point of intersection, or null if there is none
     */
    public Vector2D getIntersect(LineSeg toCheck)
    {
        double slope1 = getSlope();
        double slope2 = toCheck.getSlope();

        if (slope1 == Double.NaN && slope2 == Double.NaN)
            return null;


        //If it is a vertical line where the mote should check 1 y for x
        if (Math.abs(slope1) > 5000)
        {
            //get the y coordinate
            double y = end1X * toCheck.getSlope() + toCheck.getYIntercept();
            // The vertical line's x must fall inside the other segment's x span (inclusive) before
            // the y test matters.
            if (end1X < Math.min(toCheck.end1X, toCheck.end2X) || end1X > Math.max(toCheck.end1X, toCheck.end2X))
                return null;

            //Whether it intersects with the line if going right
            if (end2Y > end1Y)
            {
                // Inclusive check that the computed y lies on this vertical segment, whichever end
                // is higher.
                if (y >= end1Y && y <= end2Y)
                    return new Vector2D(end1X, y);
            }
            //Whether it intersects with the line if going left
            else if (y <= end1Y && y >= end2Y)
                return new Vector2D(end1X, y);

            //if it passes through here, there was no intersection
            return null;
        }
        // Same test with the roles swapped, for when only the other segment is vertical.
        if (Math.abs(slope2) > 5000)
        {
            double y = toCheck.end1X * this.getSlope() + this.getYIntercept();
            if (toCheck.end1X < Math.min(end1X, end2X) || toCheck.end1X > Math.max(end1X, end2X))
                return null;

            //Whether it intersects with the line if going right
            if (toCheck.end2Y > toCheck.end1Y)
            {
                if (y >= toCheck.end1Y && y <= toCheck.end2Y)
                    return new Vector2D(toCheck.end1X, y);
            }
            //Whether it intersects with the line if going left
            else if (y <= toCheck.end1Y && y >= toCheck.end2Y)
                return new Vector2D(toCheck.end1X, y);

            //if it passes through here, there was no intersection
            return null;
        }


        //if the lines are parallel
        if (slope1 == slope2)
            return null;

        //x coordinate from intersect
        double x = (toCheck.getYIntercept() - getYIntercept())/(slope1 - slope2);

        // The point must lie within both segments' x spans; a point on only one of the infinite
        // lines returns null.
        boolean in1 = false;
        boolean in2 = false;

        //if the intersection point is between endpoints
        if (end2X > end1X)
        {
            if (x >= end1X && x <= end2X)
                in1 = true;
        }
        else if (x <= end1X && x >= end2X)
            in1 = true;

        if (toCheck.end2X > toCheck.end1X)
        {
            if (x >= toCheck.end1X && x <= toCheck.end2X)
                in2 = true;
        }
        else if (x <= toCheck.end1X && x >= toCheck.end2X)
            in2 = true;

        // y is taken from this segment's line.
        if (in1 && in2)
            return new Vector2D(x, x * slope1 + getYIntercept());
        return null;
    }

}
