/*
 * Builds copies of path figures. The collection overload walks the source figures and copies each
 * one. The single-figure overload rebuilds every line, arc and polyline segment as a new segment
 * object, then copies the closed, filled and start-point settings onto a new figure. Segment types
 * other than those three reach the default case and are not put in the copy, so a copy can hold
 * fewer segments than its source.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.PolyLineSegment;

/** @exclude */
public class PathFigureUtil
{
    /** @exclude */
    public static PathFigureCollection duplicate(PathFigureCollection figures)
    {
        // The result is a new collection, so adding to or removing from it leaves the source
        // collection unchanged.
        PathFigureCollection result = new PathFigureCollection();

        IEnumerator__1 figuresEnumerator = figures.getEnumerator();
        while (figuresEnumerator.moveNext())
        {
            PathFigure figure = (PathFigure)figuresEnumerator.getCurrent();
            // Each figure goes through the single-figure overload; a null entry comes back as null
            // and is added as such.
            result.add(PathFigureUtil.duplicate(figure));
        }

        return result;
    }

    /** @exclude */
    public static PathFigure duplicate(final PathFigure source)
    {
        // A null source gives a null copy rather than an exception.
        if (source == null)
            return null;

        // Local holder for the new segment collection; the loop fills it and then it is handed to
        // the new figure.
        class DuplicateClosure
        {
            public PathSegmentCollection segments;
        };final DuplicateClosure $this = new DuplicateClosure();

        $this.segments = new PathSegmentCollection();

        // Segments are visited in source order and appended in that order, so the copy keeps their
        // sequence.
        IEnumerator__1 sourceSegmentsEnumerator = source.getSegments().getEnumerator();
        while (sourceSegmentsEnumerator.moveNext())
        {
            PathSegment sourceSegment = (PathSegment)sourceSegmentsEnumerator.getCurrent();
            switch (sourceSegment.getType())
            {
                case LINE:
                    {
                        LineSegment line = (LineSegment)sourceSegment;

                        LineSegment duplicateSegment = new LineSegment();
                        // A line segment carries only its end point, so that is the one value set.
                        duplicateSegment.setPoint(line.getPoint());

                        $this.segments.add(duplicateSegment);
                    }

                    break;
                case ARC:
                    {
                        ArcSegment arc = (ArcSegment)sourceSegment;

                        ArcSegment duplicateSegment = new ArcSegment();
                        // All five arc settings are set on the new arc, so it takes the same size,
                        // rotation, sweep, large-arc flag and end point as the source.
                        duplicateSegment.setIsLargeArc(arc.getIsLargeArc());
                        duplicateSegment.setPoint(arc.getPoint());
                        duplicateSegment.setRotationAngle(arc.getRotationAngle());
                        duplicateSegment.setSize(arc.getSize());
                        duplicateSegment.setSweepDirection(arc.getSweepDirection());

                        $this.segments.add(duplicateSegment);
                    }

                    break;
                case POLYLINE:
                    {
                        PolyLineSegment polyline = (PolyLineSegment)sourceSegment;

                        PolyLineSegment duplicateSegment = new PolyLineSegment();

                        // Points are added one by one to the new segment's point list, in source
                        // order.
                        IEnumerator__1 pointsEnumerator = polyline.getPoints().getEnumerator();
                        while (pointsEnumerator.moveNext())
                        {
                            Point point = (Point)pointsEnumerator.getCurrent();
                            duplicateSegment.getPoints().add(point);
                        }

                        $this.segments.add(duplicateSegment);
                    }

                    break;
                default:
                    break;
            }
        }

        // The figure is built after the segments, so setSegments can hand it the completed
        // collection.
        PathFigure duplicateFigure = new PathFigure();
        duplicateFigure.setIsClosed(source.getIsClosed());
        duplicateFigure.setIsFilled(source.getIsFilled());
        duplicateFigure.setStartPoint(source.getStartPoint());

        duplicateFigure.setSegments($this.segments);

        return duplicateFigure;
    }
}
