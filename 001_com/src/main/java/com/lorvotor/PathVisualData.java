/*
 * Holds a Path shape for output as a list of geometry data plus the base shape state, built either
 * empty or from a Path shape and its appearance. Serialization, viewport scaling and point
 * gathering each loop over the geometry list in order and hand the call to each entry.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Path;

/** @exclude */
public class PathVisualData extends PrimitiveVisualData
{
    /**
     * Geometry entries for the shape: the default constructor starts this empty, and the Path
     * constructor takes the list that AppearanceHelper.fromGeometry returns.
     */
    private List__1<GeometryData> _data;
    /**
     * Gets/sets the collection of figures to be rendered as part of this Path shape.
     */
    public List__1<GeometryData> setData(List__1<GeometryData> value) { _data = value; return value; }
    public List__1<GeometryData> getData() { return _data; }



    @Override public String getType() { return "Path"; }

    /** @exclude */
    public PathVisualData()
    {
        // Default name passed to the base class when none is given.
        super("path1");
        setData(new List__1<GeometryData>(new TypeInfo(GeometryData.class)));
    }

    /** @exclude */
    public PathVisualData(String name, Path source)
    {
        super(name);

        // The geometry is set from the source's data first, and then the source shape's appearance
        // settings are read into this object's appearance.
        setData(AppearanceHelper.fromGeometry(source.getData()));
        AppearanceHelper.getShapeAppearance(this.getAppearance(), source);
    }

    /** @exclude */
    @Override protected String serializeOverride()
    {
        IGStringBuilder builder = new IGStringBuilder();
        builder.appendLine("data: [");
        for(int i = 0; i < getData().getCount(); i++)
        {
            if(i != 0)
                builder.append(", ");
            // A null entry is written as the literal null, so the array keeps one slot per entry:
            // [a, null] stays two items.
            builder.append(getData().inner[i] != null ? getData().inner[i].serialize() : "null");
        }
        builder.appendLine("]");

        return builder.toString();
    }

    /** @exclude */
    @Override public void scaleByViewport(Rect viewport)
    {
        // Base scaling runs before the geometry entries are scaled.
        super.scaleByViewport(viewport);

        IEnumerator__1 dataEnumerator = getData().getEnumerator();
        while (dataEnumerator.moveNext())
        {
            ((GeometryData)dataEnumerator.getCurrent()).scaleByViewport(viewport);
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
    {
        // Nothing is added here directly; each geometry appends its own lists to pointSets.
        for (int i = 0; i < this.getData().getCount(); i++)
        {
            this.getData().inner[i].getPointsOverride(pointSets, settings);
        }
    }

}
