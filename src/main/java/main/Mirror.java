package main;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/**
 * class defines the Mirror objects
 */

public class Mirror implements MouseListener{

    /**
     * Shared by every mirror; each constructor appends to it, and nothing here removes entries.
     */
    static ArrayList<Mirror> allMirror = new ArrayList<>(); //every mirror created
    private int x; //game x coord translated with image sizes
    private int y; //game y coord translated with image sizes
    public LineSeg mirrorSeg; //simplified line for collisions

    /**
     * initializes a mirror with given coordinates
     * @param x mirror x coord
     * @param y mirror y coord
     */
    public Mirror(int x, int y)
    {
        // Stored position is offset from the argument; setAngle adds 72 and 24 back, so the
        // segment centers on (argX + 36, argY + 12). E.g. Mirror(100, 50) stores (64, 38) and
        // centers at (136, 62) with ends 32 away along theta.
        this.x = x-36;
        this.y = y-12;
        // Angle 0 gives a horizontal 64-long segment.
        setAngle(0);
        allMirror.add(this);
    }

    /**
     * sets the angle of the mirror
     * @param theta the angle
     */
    public void setAngle(double theta) {
        //initialize the segment
        mirrorSeg = new LineSeg(x - (32 * Math.cos(theta)) + 72, y - (32 * Math.sin(theta)) + 24,
                x + (32 * Math.cos(theta)) + 72, y + (32 * Math.sin(theta)) + 24);
    }

    /**
     * method paints the mirror
     * @param g2D graphics object of the screen
     */
    public void paint(Graphics2D g2D)
    {


        //load the mirror image and rotate
        AffineTransform mirrorTransform = new AffineTransform();

        //rotate it, it is binded where x and y are the corners
        mirrorTransform.rotate(mirrorSeg.getTheta(), 36, 12);

        //add empty space for where it should go with the endpoints
        double r = Math.sqrt(((x+36) * (x+36)) + ((y+12) * (y+12)));
        // Expresses the image anchor in polar form relative to the rotated frame, so the
        // translation after the rotation lands the image back at its unrotated spot.
        double t = Math.atan2((y+12), (x+36)) - mirrorSeg.getTheta();
        mirrorTransform.translate(r * Math.cos(t), r * Math.sin(t));

        g2D.drawImage(RenderFrame.mirror, mirrorTransform, RenderFrame.pubFrame);
    }

    /**
     * Method paints where the mirror blocks the light
     * @param g2D Graphics of the screen
     */
    public void lightPaint(Graphics2D g2D)
    {
        //load the mirror image and rotate
        AffineTransform mirrorTransform = new AffineTransform();

        //rotate it, it is binded where x and y are the corners
        mirrorTransform.rotate(mirrorSeg.getTheta(), 36, 12);

        //add empty space for where it should go with the endpoints
        double r = Math.sqrt(((x+36) * (x+36)) + ((y+12) * (y+12)));
        double t = Math.atan2((y+12), (x+36)) - mirrorSeg.getTheta();
        mirrorTransform.translate(r * Math.cos(t), r * Math.sin(t));

        // Same placement as paint, drawing the mask image instead.
        g2D.drawImage(RenderFrame.mirrorMask, mirrorTransform, RenderFrame.pubFrame);
    }
    /**
     * Empty handlers exist only to satisfy MouseListener.
     */
    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    /**
     *
     * @return x position of the mirror(upper-left)
     */
    public int getX()
    {
        // Returns the offset position, not the value passed to the constructor.
        return x;
    }

    /**
     *
     * @return y position of the mirror(upper-left)
     */
    public int getY()
    {
        return y;
    }
}
