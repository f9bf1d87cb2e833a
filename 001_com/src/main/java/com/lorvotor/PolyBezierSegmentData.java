/*
 * Holds a poly-Bezier segment as a flat list of points, either started empty or taken point by
 * point from a PolyBezierSegment. It writes the points as a 'points' array, maps them into
 * viewport units in place, and appends them as new Point objects to its figure's point list.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PolyBezierSegment;

/** @exclude */
public class PolyBezierSegmentData extends SegmentData
{
    /**
     * Points in stored order; every entry is handled alike in output, scaling and gathering, with
     * no grouping.
     */
    private List__1<Point> _points;
    /**
     * Gets/sets the point collection used to specify the curve of this segment.
     */
    public List__1<Point> setPoints(List__1<Point> value) { _points = value; return value; }
    public List__1<Point> getPoints() { return _points; }




    /** @exclude */
    public PolyBezierSegmentData()
    {
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
    }
    /** @exclude */
    public PolyBezierSegmentData(PolyBezierSegment segment)
    {
        // A fresh list holds the points, so adding to it does not change the source segment's
        // list; the Point objects themselves are the ones the source holds.
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));

        for (int i = 0; i < segment.getPoints().getCount(); i++)
        {
            this.getPoints().add(segment.getPoints().inner[i]);
        }
    }

    /**
     * Type name written for this segment.
     */
    @Override public String getType() { return "PolyBezierSpline"; }
    /** @exclude */
    protected @Override String serializeOverride()
    {
        IGStringBuilder builder = new IGStringBuilder();
        builder.appendLine("points: [");
        for(int i = 0; i < getPoints().getCount(); i++)
        {
            if(i != 0)
                builder.append(", ");
            // Each point is written as '{ x: X, y: Y}', with entries joined by ', ' inside
            // 'points: [' and ']'.
            builder.append(new StringBuilder("{ x: ").append(getPoints().inner[i].getX()).append(", y: ").append(getPoints().inner[i].getY()).append("}").toString());
        }
        builder.appendLine("]");

        return builder.toString();
    }

    /** @exclude */
    @Override public void scaleByViewport(Rect viewport)
    {
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            // Each point is replaced by a new Point: with top 50 and height 100, y 75 becomes (75
            // - 50) / 100 = 0.25.
            this.getPoints().inner[i] = new Point(
                    (this.getPoints().inner[i].getX() - viewport._left) / viewport._width,
                    (this.getPoints().inner[i].getY() - viewport._top) / viewport._height
            );
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<Point> pointSet, GetPointsSettings settings)
    {
        // New Point objects are appended, so changing a gathered point's entry does not replace
        // this segment's stored points.
        for (int i = 0; i < this.getPoints().getCount(); i++)
            pointSet.add(new Point(this.getPoints().inner[i].getX(), this.getPoints().inner[i].getY()));
    }

}
