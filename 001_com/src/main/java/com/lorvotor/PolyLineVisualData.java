/*
 * Holds a Polyline shape for output as its list of points plus the base shape state, built either
 * empty or from a Polyline and its appearance. It writes the points as a 'points' array and scales
 * them into viewport units after the base scaling. When points are gathered, it contributes them
 * as a single point list.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polyline;

/** @exclude */
public class PolyLineVisualData extends PrimitiveVisualData
{
    /**
     * Points in drawing order; each constructor creates this list.
     */
    private List__1<Point> _points;
    /**
     * Gets/sets a collection of points that define the Polyline shape.
     */
    public List__1<Point> setPoints(List__1<Point> value) { _points = value; return value; }
    public List__1<Point> getPoints() { return _points; }



    @Override public String getType() { return "Polyline"; }

    /** @exclude */
    public PolyLineVisualData()
    {
        super("polyLine1");
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
    }

    /** @exclude */
    public PolyLineVisualData(String name, Polyline source)
    {
        super(name);

        // A new list is filled point by point, so this object does not hold the source shape's
        // list itself.
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        for (int i = 0; i < source.getPoints().getCount(); i++)
        {
            this.getPoints().add(source.getPoints().inner[i]);
        }

        // The source shape's appearance settings are read into this object's appearance.
        AppearanceHelper.getShapeAppearance(this.getAppearance(), source);
    }
    /** @exclude */
    @Override protected String serializeOverride()
    {
        IGStringBuilder builder = new IGStringBuilder();
        builder.appendLine("points: [");
        // Each point becomes '{ x: X, y: Y}'; the separator goes only before the second and later
        // points, so nothing trails the last one.
        for(int i = 0; i < getPoints().getCount(); i++)
        {
            if(i != 0)
                builder.append(", ");
            builder.append(new StringBuilder("{ x: ").append(getPoints().inner[i].getX()).append(", y: ").append(getPoints().inner[i].getY()).append("}").toString());
        }
        builder.appendLine("]");

        return builder.toString();
    }

    @Override public void scaleByViewport(Rect viewport)
    {
        // The base class scales first; then each point is mapped as x' = (x - left) / width and y'
        // = (y - top) / height.
        super.scaleByViewport(viewport);

        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            // Example: with viewport left 0 and width 400, x 100 gives 100 / 400 = 0.25.
            this.getPoints().inner[i] = new Point(
                (this.getPoints().inner[i].getX() - viewport._left) / viewport._width,
                (this.getPoints().inner[i].getY() - viewport._top) / viewport._height
            );
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
    {
        // The whole polyline becomes one new list in pointSets, holding the stored Point objects
        // themselves, not new ones; an empty polyline still adds an empty list.
        List__1<Point> pointArray = new List__1<Point>(new TypeInfo(Point.class));
        pointSets.add(pointArray);

        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            pointArray.add(this.getPoints().inner[i]);
        }
    }


}
