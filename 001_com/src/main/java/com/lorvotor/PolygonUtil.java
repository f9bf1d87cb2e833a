/*
 * Tests whether a point lies inside a polygon given as a list of vertices, by counting edge
 * crossings to the point's right: an odd count means inside.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * @hidden
 */
public class PolygonUtil
{
    public static boolean polygonContainsPoint(IList__1<Point> points, Point p)
    {
        // A null list, or one with fewer than four points, reports false.
        if (points == null)
            return false;
        int pointCount = points.getCount();
        if (pointCount < 4)
            return false;
        boolean pointInPolygon = false;
        // ray casting: toggle on every edge crossed by a horizontal ray from p
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++)
       {
           // j trails i by one and starts at the last vertex, so the first pass tests the edge
           // that runs from the last vertex back to the first. An edge counts only if its ends lie
           // on opposite sides of p's y, which also keeps the division below from having a zero
           // denominator.
           if (
               (points.getItem(i).getY() > p.getY()) != (points.getItem(j).getY() > p.getY())
               )
           {
               // This is the x where the edge meets p's row. For the square
               // (0,0),(10,0),(10,10),(0,10) and p (5,5), only the right edge's crossing at x 10
               // lies right of 5, so there is one toggle and the result is true.
               if (p.getX() < (points.getItem(j).getX() - points.getItem(i).getX()) * (p.getY() - points.getItem(i).getY()) / (points.getItem(j).getY() - points.getItem(i).getY()) + points.getItem(i).getX())
                   pointInPolygon = !pointInPolygon;
           }

       }
        return pointInPolygon;
    }

}
