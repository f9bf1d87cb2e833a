/*
 * Holds a path figure as a start point plus an ordered list of segment data, built either empty or
 * from a PathFigure. It serves three passes: text output, viewport scaling and point gathering.
 * Each pass handles the start point itself and then hands the same call to every segment in list
 * order, so the source figure's segment order carries through to the output.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PolyBezierSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;

/** @exclude */
public class PathFigureData implements IVisualData
{
    /**
     * Start point, in the same coordinates as the segments; scaleByViewport replaces it with a new
     * normalized Point.
     */
    private Point _startPoint;
    /**
     * Gets/sets the starting point of the figure.
     */
    public Point setStartPoint(Point value) { _startPoint = value; return value; }
    public Point getStartPoint() { return _startPoint; }

    /**
     * Segment entries in source order; both constructors create this list, so it is non-null
     * unless a caller sets null.
     */
    private List__1<SegmentData> _segments;
    /**
     * Gets/sets a collection of segment definitions for this figure.
     */
    public List__1<SegmentData> setSegments(List__1<SegmentData> value) { _segments = value; return value; }
    public List__1<SegmentData> getSegments() { return _segments; }



    /** @exclude */
    public PathFigureData()
    {
        // Creating the list up front lets every pass run over an empty figure, which writes no
        // segments and gathers only the start point.
        setSegments(new List__1<SegmentData>(new TypeInfo(SegmentData.class)));
        setStartPoint(new Point());
    }
    /** @exclude */
    public PathFigureData(PathFigure figure)
    {
        // The list must exist before the loop below adds to it.
        setSegments(new List__1<SegmentData>(new TypeInfo(SegmentData.class)));

        setStartPoint(figure.getStartPoint());

        // Each source segment is read by index from the collection's backing array, bounded by
        // getCount, and turned into its matching data class.
        for (int i = 0; i < figure.getSegments().getCount(); i++)
        {
            // TODO: support all segment types
            PathSegment segment = figure.getSegments().inner[i];
            // Segment types not matched below leave data null, and such segments are not added.
            SegmentData data = null;
            switch (segment.getType())
            {
                case LINE:
                    data = new LineSegmentData((LineSegment)segment);
                    break;
                case POLYBEZIER:
                    data = new PolyBezierSegmentData((PolyBezierSegment)segment);
                    break;
                case POLYLINE:
                    data = new PolylineSegmentData((PolyLineSegment)segment);
                    break;
                case ARC:
                    data = new ArcSegmentData((ArcSegment)segment);
                    break;
                default:
                    break;
            }

            // Only matched segments are added, so serialize, scaleByViewport and getPointsOverride
            // never meet a null entry.
            if (data != null)
                this.getSegments().add(data);
        }
    }

    /** @exclude */
    @Override
    public String serialize()
    {
        // Output is '{', a startPoint line, 'segments: [', the segment texts joined by ', ', then
        // ']' and '}', with each fixed part on its own line.
        IGStringBuilder builder = new IGStringBuilder();

        builder.appendLine("{");

        builder.appendLine("startPoint: { x: " + getStartPoint().getX() + ", y: " + getStartPoint().getY() + "}, ");

        builder.appendLine("segments: [");

        for (int i = 0; i < getSegments().getCount(); i++)
        {
            // The separator goes only before the second and later entries, so two segments give
            // 'A, B' with no trailing comma.
            if (i != 0)
                builder.append(", ");
            builder.append(getSegments().inner[i].serialize());
        }

        builder.appendLine("]");

        builder.appendLine("}");

        return builder.toString();
    }


    public void scaleByViewport(Rect viewport)
    {
        // Maps the start point into viewport units: with left 100 and width 200, x 150 becomes
        // (150 - 100) / 200 = 0.25, so the left edge maps to 0 and the right edge to 1; y uses top
        // and height the same way.
        this.setStartPoint(new Point((this.getStartPoint().getX() - viewport._left) / viewport._width, (this.getStartPoint().getY() - viewport._top) / viewport._height));
        for (int i = 0; i < this.getSegments().getCount(); i++)
        {
            // Each segment scales its own points against the same viewport, so the whole figure
            // ends up in one coordinate space.
            this.getSegments().inner[i].scaleByViewport(viewport);
        }
    }


    public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
    {
        // One new list per figure is added to pointSets before it is filled; the segments then
        // append into this same list.
        List__1<Point> figureSet = new List__1<Point>(new TypeInfo(Point.class));
        pointSets.add(figureSet);

        // The start point goes first, as a new Point, unless the settings ask to ignore it; a
        // figure with one line segment therefore yields two points or one.
        if (!settings.getIgnoreFigureStartPoint())
            figureSet.add(new Point(this.getStartPoint().getX(), this.getStartPoint().getY()));

        for (int i = 0; i < this.getSegments().getCount(); i++)
        {
            this.getSegments().inner[i].getPointsOverride(figureSet, settings);
        }
    }

}
