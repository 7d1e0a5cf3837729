/*
 * Checks LineSeg against simple hand-worked cases: intersections only where both finite segments
 * reach, including vertical segments passed in either position, and repulsion on a Dust that
 * points away from a nearby segment and is zero far from it.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class LineSegTest {

    @Test
    public void intersectOnlyWhereBothSegmentsReach() {
        Vector2D cross = new LineSeg(0, 0, 10, 10).getIntersect(new LineSeg(0, 10, 10, 0));
        assertEquals(5, cross.x, 1e-9);
        assertEquals(5, cross.y, 1e-9);
        // Both lines have slope 1, so they never cross.
        assertNull(new LineSeg(0, 0, 10, 10).getIntersect(new LineSeg(0, 5, 10, 15)));
        // the lines meet at (20, 20), on the first segment but beyond the second
        assertNull(new LineSeg(0, 0, 30, 30).getIntersect(new LineSeg(40, 0, 30, 10)));

        Vector2D vertical = new LineSeg(5, 0, 5, 10).getIntersect(new LineSeg(0, 4, 10, 6));
        assertEquals(5, vertical.x, 1e-9);
        assertEquals(5, vertical.y, 1e-9);
        // The vertical segment is now the argument and its endpoints run downward, which must
        // still give y = 5.
        vertical = new LineSeg(0, 4, 10, 6).getIntersect(new LineSeg(5, 10, 5, 0));
        assertEquals(5, vertical.y, 1e-9);
        // the other segment ends before it reaches x = 20
        assertNull(new LineSeg(20, 0, 20, 10).getIntersect(new LineSeg(0, 4, 10, 6)));
        assertNull(new LineSeg(0, 4, 10, 6).getIntersect(new LineSeg(20, 0, 20, 10)));
    }

    @Test
    public void repulsionPushesAwayOnlyNearTheSegment() {
        Dust above = new Dust(50, 97, 0, 0.1);
        // The dust sits three pixels above a flat segment at y = 100, so the push must be upward,
        // toward negative y.
        assertTrue(new LineSeg(0, 100, 100, 100).getRepulsion(above).y < 0);
        Dust right = new Dust(103, 50, -0.1, 0);
        assertTrue(new LineSeg(100, 0, 100, 100).getRepulsion(right).x > 0);
        Dust left = new Dust(47, 50, 0.1, 0);
        assertTrue(new LineSeg(0, 0, 100, 100).getRepulsion(left).x < 0);

        Vector2D far = new LineSeg(0, 100, 100, 100).getRepulsion(new Dust(50, 300, 0, 0.1));
        // Two hundred pixels off, the repulsion must be exactly zero; the tolerance is 0.
        assertEquals(0, far.length(), 0);
    }
}
