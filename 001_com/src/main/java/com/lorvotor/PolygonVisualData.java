/*
 * Holds a Polygon shape for output as its vertex list plus the base shape state, built either
 * empty or from a Polygon and its appearance. Output, viewport scaling and point gathering all
 * work through the vertices in list order. Scaling runs the base scaling first, and gathering adds
 * all the vertices as one list.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;

/** @exclude */
public class PolygonVisualData extends PrimitiveVisualData
{
    /**
     * Vertices in order; no closing vertex is added, so the list holds exactly what the source or
     * caller provided.
     */
    private List__1<Point> _points;
    /**
     * Gets/sets a collection of points that define the Polygon shape.
     */
    public List__1<Point> setPoints(List__1<Point> value) { _points = value; return value; }
    public List__1<Point> getPoints() { return _points; }



    @Override public String getType() { return "Polygon"; }

    /** @exclude */
    public PolygonVisualData()
    {
        // Default name handed to the base class when no name is given.
        super("polygon1");
        setPoints(new List__1<Point>(new TypeInfo(Point.class)));
    }

    /** @exclude */
    public PolygonVisualData(String name, Polygon source)
    {
        super(name);

        // A new list is filled vertex by vertex from the source polygon's points, in order.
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
        for(int i = 0; i < getPoints().getCount(); i++)
        {
            // The separator goes only before the second and later vertices, so three vertices give
            // 'A, B, C'.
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
        // Base scaling runs first, then every vertex is mapped into viewport units: with left 10
        // and width 20, x 30 becomes (30 - 10) / 20 = 1, the right edge.
        super.scaleByViewport(viewport);

        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            this.getPoints().inner[i] = new Point(
                (this.getPoints().inner[i].getX() - viewport._left) / viewport._width,
                (this.getPoints().inner[i].getY() - viewport._top) / viewport._height
            );
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
    {
        // One list is added for the whole polygon, holding the stored Point objects themselves;
        // zero vertices still add an empty list.
        List__1<Point> pointArray = new List__1<Point>(new TypeInfo(Point.class));
        pointSets.add(pointArray);

        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            pointArray.add(this.getPoints().inner[i]);
        }
    }


}
