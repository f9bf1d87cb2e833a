/*
 * Holds a polyline segment of a path figure as a list of points, either started empty or taken
 * from a PolyLineSegment. It writes them as a 'points' array under the type name Polyline and maps
 * them into viewport units in place. When points are gathered, it appends new Points with the same
 * coordinates to its figure's list, after the start point and any earlier segments.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PolyLineSegment;

/** @exclude */
public class PolylineSegmentData extends SegmentData
{
    /**
     * Points in order; both constructors create this list.
     */
    private List__1<Point> _points;
    /**
     * Gets/sets a collection of point definitions to describe the shape of this segment.
     */
    public List__1<Point> setPoints(List__1<Point> value) { _points = value; return value; }
    public List__1<Point> getPoints() { return _points; }




    /** @exclude */
    public PolylineSegmentData()
    {
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
    }
    /** @exclude */
    public PolylineSegmentData(PolyLineSegment segment)
    {
        // A new list is filled from the source segment's points, in order.
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        for (int i = 0; i < segment.getPoints().getCount(); i++)
        {
            this.getPoints().add(segment.getPoints().inner[i]);
        }
    }

    /**
     * Same type name that the Polyline shape data writes.
     */
    @Override public String getType() { return "Polyline"; }
    /** @exclude */
    protected @Override String serializeOverride()
    {
        IGStringBuilder builder = new IGStringBuilder();
        builder.appendLine("points: [");
        for(int i = 0; i < getPoints().getCount(); i++)
        {
            // The separator goes only before the second and later points, so nothing trails the
            // last one.
            if(i != 0)
                builder.append(", ");
            builder.append(new StringBuilder("{ x: ").append(getPoints().inner[i].getX()).append(", y: ").append(getPoints().inner[i].getY()).append("}").toString());
        }
        builder.appendLine("]");

        return builder.toString();
    }

    /** @exclude */
    @Override public void scaleByViewport(Rect viewport)
    {
        // Only the points are mapped here, with no base scaling call; for example, top 0 and
        // height 200 turn y 50 into 0.25.
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            this.getPoints().inner[i] = new Point(
                (this.getPoints().inner[i].getX() - viewport._left) / viewport._width,
                (this.getPoints().inner[i].getY() - viewport._top) / viewport._height
            );
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<Point> pointSet, GetPointsSettings settings)
    {
        // Points go into the figure's shared list rather than a list of their own, each as a new
        // Point with the same coordinates.
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            pointSet.add(new Point(this.getPoints().inner[i].getX(), this.getPoints().inner[i].getY()));
        }
    }

}
