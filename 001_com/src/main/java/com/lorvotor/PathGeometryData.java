/*
 * Holds a path geometry as a list of figure data and passes serialization, viewport scaling and
 * point gathering down to each figure in list order. During point gathering each figure adds its
 * own point list, so the geometry contributes one list per figure.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/** @exclude */
public class PathGeometryData extends GeometryData
{
    /**
     * Figures in order; the constructor starts this as an empty list.
     */
    private List__1<PathFigureData> _figures;
    /**
     * Gets/sets a collection of figures that comprise the geometry.
     */
    public List__1<PathFigureData> setFigures(List__1<PathFigureData> value) { _figures = value; return value; }
    public List__1<PathFigureData> getFigures() { return _figures; }




    /** @exclude */
    public PathGeometryData()
    {
        setFigures(new List__1<PathFigureData>(new TypeInfo(PathFigureData.class)));
    }

    @Override public String getType() { return "Path"; }
    /** @exclude */
    @Override protected String serializeOverride()
    {
        IGStringBuilder builder = new IGStringBuilder();
        // Writes only the figures array: 'figures: [', the figure texts joined by ', ', then ']'.
        // With no figures the array is empty.
        builder.appendLine("figures: [");
        for(int i = 0; i < getFigures().getCount(); i++)
        {
            if(i != 0)
                builder.append(", ");
            builder.append(getFigures().inner[i].serialize());
        }
        builder.appendLine("]");

        return builder.toString();
    }

    /** @exclude */
    @Override public void scaleByViewport(Rect viewport)
    {
        // Each figure scales its own start point and segments against the same viewport.
        IEnumerator__1 figuresEnumerator = getFigures().getEnumerator();
        while (figuresEnumerator.moveNext())
        {
            ((PathFigureData)figuresEnumerator.getCurrent()).scaleByViewport(viewport);
        }
    }


    /** @exclude */
    @Override public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
    {
        // pointSets is passed straight through, so three figures append three new lists to it.
        for (int i = 0; i < this.getFigures().getCount(); i++)
        {
            this.getFigures().inner[i].getPointsOverride(pointSets, settings);
        }
    }

}
