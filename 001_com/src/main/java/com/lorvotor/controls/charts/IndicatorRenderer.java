/*
 * Converts indexed series data into chart path geometry. rasterizeLine and rasterizeArea walk the
 * indices once and cut the series into runs wherever the y direction changes, which happens only
 * when isWaterfall is set. Each run goes to output, which thins it with Flattener at the given
 * tolerance and builds a PathFigure of LineSegments. Rising runs go to the rise collections;
 * falling runs, and the first run before any change, go to the fall collections. rasterizeArea
 * also adds a copy of each figure closed down to worldZero for the fill surface. rasterizeColumns
 * instead places one pooled vertical line per point and sorts it into an up or down GeometryGroup.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.PathFigureUtil;
import com.lorvotor.Pool__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * A class containing utility methods for rendering indicator series.
 */
public class IndicatorRenderer
{
    /**
     * 
     * Reduces to the subset of the input indices that will produce the pixel-by-pixel representation of the input data. 
     * Builds the standard path figure structure out of the result
     */
    private static PathFigure output(IntList indices, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, double w) {
        // The per-call values sit in fields of a final object because the anonymous class below
        // can only capture effectively final locals, while index changes on every pass of the
        // loop.
        final OutputClosure closure = new OutputClosure();

        closure.xFunc = xFunc;
        closure.yFunc = yFunc;
        PathFigure fig = new PathFigure();
        // result is the ordered list of indices into the original data that survive the reduction
        IList__1 results = Flattener.flatten(ListCaster.toIListInt(new IntList()), ListCaster.toIListInt(indices), closure.xFunc, closure.yFunc, 0, indices.getCount() - 1, w);
        // create the sequence of lines from the result
        for (int i = 0; i < results.getCount(); i++) {
            // we introduce a closure here to handle the indexing of the original data
            closure.index = (Integer) results.getItem(i);
            // The anonymous object is built and invoked at once, so it reads closure.index as set
            // on this pass; each segment ends at the x and y of one surviving index, in the order
            // Flattener returned them.
            fig.getSegments().add(new Object() {
                public LineSegment invoke() {
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point(closure.xFunc.invoke(closure.index), closure.yFunc.invoke(closure.index)));
                    return ls;
                };
            }.invoke());            
        }
        // The start point is the first segment's own point, so the figure begins on the first kept
        // point and the first segment has zero length; inner[0] is read directly, so results must
        // hold at least one index.
        fig.setStartPoint(((LineSegment)Caster.<LineSegment>dynamicCast(fig.getSegments().inner[0], LineSegment.class)).getPoint());       
        return fig;
    }
    
    /**
     * 
     * Splits the data into rising and falling runs, reduces each run to its pixel representation
     * and adds the resulting figures to the fall or rise path.
     */
    public static void rasterizeLine(int dataCount, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, final Func__2<Integer, Double> optionalSurfaceXFunc, final Func__2<Integer, Double> bottomFunc,
        boolean isWaterfall, Rect viewportRect, Rect windowRect, Path fallPath, Path fallSurfPath, Path flattenPath, Path risePath, Path riseSurfPath, Path flattenSurfPath, double staggerFactor, double tolerance)
    {
        // Both paths must already carry PathGeometry data; figures are appended to their existing
        // collections, and nothing here clears them first.
        PathGeometry fallGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(fallPath.getData(), PathGeometry.class);
        PathFigureCollection fallFigs = fallGeom.getFigures();
        PathGeometry riseGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(risePath.getData(), PathGeometry.class);
        PathFigureCollection riseFigs = riseGeom.getFigures();
        
        // format the world data into a list of valid segments
        int dir = 0;
        // The two branches differ only in that the else branch checks the run's count before
        // calling output.
        if (staggerFactor == 1)
        {
            // pixel holds the indices of the current run and fig is the collection that run will
            // be written to; the walk starts on the fall side at index 0.
            IntList pixel = new IntList();
            PathFigureCollection fig = fallFigs;
            pixel.add(0);
            // find the rise/fall points
            for (int i = 1, prev = 0; i < dataCount; i++)
            {
                // calculate the change in direction
                int newDir = dir;
                double d = yFunc.invoke(i) - yFunc.invoke(prev);
                // Without isWaterfall, or when the difference is NaN, newDir keeps the old
                // direction, so no split happens and a non-waterfall series ends up as a single
                // figure in fallFigs.
                if (isWaterfall && !(Double.isNaN(d)))
                    newDir = (int)Math.signum(d);
                // A zero difference never splits a run. For y = 1, 3, 2: at i=1 the sign is +1, so
                // [0] is written to fallFigs and a rise run [0,1] starts; at i=2 the sign is -1,
                // so [0,1] goes to riseFigs and [1,2] is later written to fallFigs.
                if (newDir != 0 && newDir != dir)
                {
                    // dump the current list of points to path figures
                    fig.add(output(pixel, xFunc, yFunc, tolerance));
                    // reset
                    dir = newDir;
                    fig = dir == 1 ? riseFigs : fallFigs;
                    pixel.clear();
                    // The new run starts with the previous index, so consecutive figures share
                    // their boundary point and the drawn line has no gap.
                    pixel.add(prev);
                }
                pixel.add(i);
                prev = i;
            }
            // The last run is never closed by a direction change inside the loop, so it is written
            // out here.
            fig.add(output(pixel, xFunc, yFunc, tolerance));
        }
        else
        {
            IntList pixel = new IntList();
            PathFigureCollection fig = fallFigs;
            pixel.add(0);
            // find the rise/fall points
            for (int i = 1, prev = 0; i < dataCount; i++)
            {
                // calculate the change in direction
                int newDir = dir;
                double d = yFunc.invoke(i) - yFunc.invoke(prev);
                if (isWaterfall && !(Double.isNaN(d)))
                    newDir = (int)Math.signum(d);
                // Same split rule as the branch above: a nonzero sign that differs from the
                // current direction ends the run.
                if (newDir != 0 && newDir != dir)
                {
                    if (pixel.getCount() > 0)
                            fig.add(output(pixel, xFunc, yFunc, tolerance));
                    // reset
                    dir = newDir;
                    fig = dir == 1 ? riseFigs : fallFigs;
                    pixel.clear();
                    pixel.add(prev);
                }
                pixel.add(i);
                prev = i;
            }
            // Writes out the final run, which no direction change closed.
            if (pixel.getCount() > 0)
                    fig.add(output(pixel, xFunc, yFunc, tolerance));
        }
    }
    
    public static void rasterizeArea(int dataCount, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, final Func__2<Integer, Double> optionalSurfaceXFunc, final Func__2<Integer, Double> bottomFunc,
        boolean isWaterfall, Rect viewportRect, Rect windowRect, Path fallPath, Path fallSurfPath, Path stanceFillPath, Path riseFillPath, Path riseSurfFillPath, Path stanceSurfFillPath, double worldZero, double staggerFactor, double tolerance)
    {
        // The figures are held in closure fields so the anonymous segment builders below can read
        // them; worldZero is copied in once and used as the y of every baseline point.
        final RasterizeAreaClosure closure = new RasterizeAreaClosure();
        closure.worldZero = worldZero;

        // Fall and rise each get a line collection and a surface collection, and each pair is
        // switched together as the direction changes.
        PathGeometry fallGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(fallPath.getData(), PathGeometry.class);
        PathFigureCollection fallFigs = fallGeom.getFigures();
        PathGeometry fallSurfGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(fallSurfPath.getData(), PathGeometry.class);
        PathFigureCollection fallSurfFigs = fallSurfGeom.getFigures();
        PathGeometry riseFillGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(riseFillPath.getData(), PathGeometry.class);
        PathFigureCollection riseFigs = riseFillGeom.getFigures();
        PathGeometry riseFillSurfGeom = (PathGeometry)Caster.<PathGeometry>dynamicCast(riseSurfFillPath.getData(), PathGeometry.class);
        PathFigureCollection riseSurfFigs = riseFillSurfGeom.getFigures();
        
        // format the world data into a list of valid segments
        int dir = 0;
        if (staggerFactor == 1)
        {
            // fig receives the traced line and surfFig receives the closed copy of the same run.
            IntList pixel = new IntList();
            PathFigureCollection fig = fallFigs;
            PathFigureCollection surfFig = fallSurfFigs;
            pixel.add(0);
            // find the rise/fall points
            for (int i = 1, prev = 0; i < dataCount; i++)
            {
                // calculate the change in direction
                int newDir = dir;
                double d = yFunc.invoke(i) - yFunc.invoke(prev);
                if (isWaterfall && !(Double.isNaN(d)))
                    newDir = (int)Math.signum(d);
                if (newDir != 0 && newDir != dir)
                {
                    if (pixel.getCount() > 0)
                    {
                        closure.segmentFigure = output(pixel, xFunc, yFunc, tolerance);
                        // the surface lines trace back to the world zero value
                        PathFigure duosurface = PathFigureUtil.duplicate(closure.segmentFigure);
                        // Adds a point below the run's last x at worldZero, then one below its
                        // first x. For a run (10,5),(20,8) with worldZero 0, the copy becomes
                        // (10,5),(20,8),(20,0),(10,0), which outlines the area down to the
                        // baseline.
                        duosurface.getSegments().add(new Object() {
                            public LineSegment invoke() {
                                LineSegment ls = new LineSegment();
                                ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.segmentFigure.getSegments().inner[closure.segmentFigure.getSegments().getCount() - 1], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                                return ls;
                            };
                        }.invoke()                    );
                        duosurface.getSegments().add(new Object() {
                            public LineSegment invoke() {
                                LineSegment ls = new LineSegment();
                                ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.segmentFigure.getSegments().inner[0], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                                return ls;
                            };
                        }.invoke()                    );
                        // The line figure and its surface copy are added to collections chosen
                        // together, so a rising line always pairs with a rising surface.
                        fig.add(closure.segmentFigure);
                        surfFig.add(duosurface);
                    }
                    // reset
                    dir = newDir;
                    // Collections are switched only after the finished run has been written, so
                    // that run goes to the side of the direction that just ended.
                    fig = dir == 1 ? riseFigs : fallFigs;
                    surfFig = dir == 1 ? riseSurfFigs : fallSurfFigs;
                    pixel.clear();
                    pixel.add(prev);
                }
                pixel.add(i);
                prev = i;
            }
            // pixel always holds at least one index here
            closure.lastFigure = output(pixel, xFunc, yFunc, tolerance);
            // The final run gets the same surface treatment as runs closed inside the loop.
            PathFigure duoLastSurface = PathFigureUtil.duplicate(closure.lastFigure);
            duoLastSurface.getSegments().add(new Object() {
                public LineSegment invoke() {
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.lastFigure.getSegments().inner[closure.lastFigure.getSegments().getCount() - 1], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                    return ls;
                };
            }.invoke()            );
            duoLastSurface.getSegments().add(new Object() {
                public LineSegment invoke() {
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.lastFigure.getSegments().inner[0], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                    return ls;
                };
            }.invoke()            );
            fig.add(closure.lastFigure);
            surfFig.add(duoLastSurface);
        }
        else
        {
            IntList pixel = new IntList();
            PathFigureCollection fig = fallFigs;
            PathFigureCollection surfFig = fallSurfFigs;
            pixel.add(0);
            // find the rise/fall points
            for (int i = 1, prev = 0; i < dataCount; i++)
            {
                // calculate the change in direction
                int newDir = dir;
                // Direction here comes from y plus bottomFunc, while output still traces yFunc
                // alone. For y = 1, 1 and bottom = 0, 2, d is 2, so the run counts as rising even
                // though the traced line is flat.
                double d = yFunc.invoke(i) + bottomFunc.invoke(i) - (yFunc.invoke(prev) + bottomFunc.invoke(prev));
                if (isWaterfall && !(Double.isNaN(d)))
                    newDir = (int)Math.signum(d);
                if (newDir != 0 && newDir != dir)
                {
                    if (pixel.getCount() > 0)
                    {
                        // This branch writes to the B fields, keeping its figure references apart
                        // from the staggerFactor == 1 branch.
                        closure.segmentFigureB = output(pixel, xFunc, yFunc, tolerance);
                        // the surface lines trace back to the world zero value
                        PathFigure duosurface = PathFigureUtil.duplicate(closure.segmentFigureB);
                        duosurface.getSegments().add(new Object() {
                            public LineSegment invoke() {
                                LineSegment ls = new LineSegment();
                                ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.segmentFigureB.getSegments().inner[closure.segmentFigureB.getSegments().getCount() - 1], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                                return ls;
                            };
                        }.invoke()                    );
                        duosurface.getSegments().add(new Object() {
                            public LineSegment invoke() {
                                LineSegment ls = new LineSegment();
                                ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.segmentFigureB.getSegments().inner[0], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                                return ls;
                            };
                        }.invoke()                    );
                        fig.add(closure.segmentFigureB);
                        surfFig.add(duosurface);
                    }
                    // reset
                    dir = newDir;
                    fig = dir == 1 ? riseFigs : fallFigs;
                    surfFig = dir == 1 ? riseSurfFigs : fallSurfFigs;
                    pixel.clear();
                    pixel.add(prev);
                }
                pixel.add(i);
                prev = i;
            }
            // pixel always holds at least one index here
            closure.lastFigureB = output(pixel, xFunc, yFunc, tolerance);
            // The last run is closed to worldZero exactly like the runs written inside the loop.
            PathFigure duoLastSurface = PathFigureUtil.duplicate(closure.lastFigureB);
            duoLastSurface.getSegments().add(new Object() {
                public LineSegment invoke() {
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.lastFigureB.getSegments().inner[closure.lastFigureB.getSegments().getCount() - 1], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                    return ls;
                };
            }.invoke()            );
            duoLastSurface.getSegments().add(new Object() {
                public LineSegment invoke() {
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point(((LineSegment)Caster.<LineSegment>dynamicCast(closure.lastFigureB.getSegments().inner[0], LineSegment.class)).getPoint().getX(), (double)closure.worldZero));
                    return ls;
                };
            }.invoke()            );
            fig.add(closure.lastFigureB);
            surfFig.add(duoLastSurface);
        }
    }    
    
    /**
    *
    * Positions one pooled line per data point and puts it into the up or down geometry group.
    */
    public static void rasterizeColumns(int dataCount, Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, final Func__2<Integer, Double> optionalSurfaceXFunc, final Func__2<Integer, Double> bottomFunc,
        boolean isWaterfall, double zeroY, Pool__1<LineGeometry> columns, Path upPath, Path downPath)
    {
        // Both paths must already carry GeometryGroup data, and lines are appended to their
        // existing children.
        GeometryGroup upGeom = (GeometryGroup)Caster.<GeometryGroup>dynamicCast(upPath.getData(), GeometryGroup.class);
        GeometryGroup downGeom = (GeometryGroup)Caster.<GeometryGroup>dynamicCast(downPath.getData(), GeometryGroup.class);
        for (int i = 0; i < dataCount; i++)
        {
            // Lines come from the pool by index, so index i reuses the same LineGeometry across
            // calls; it runs from zeroY up to the point's y at the point's x.
            LineGeometry lg = columns.getItem(i);
            lg.setStartPoint(new Point(xFunc.invoke(i), zeroY));
            lg.setEndPoint(new Point(xFunc.invoke(i), yFunc.invoke(i)));
            // determine if this column goes up or down
            int dir;
            // A column counts as up when its y does not exceed the previous y; the first column
            // compares its next value with its own instead. For y = 5, 3, 4: i=0 gives 3<=5, up;
            // i=1 gives 3<=5, up; i=2 gives 4<=3 false, down. A single point goes down.
            if (i > 0)
                dir = yFunc.invoke(i) <= yFunc.invoke(i - 1) ? 1 : 0;
            else
                dir = dataCount > 1 && yFunc.invoke(i + 1) <= yFunc.invoke(i) ? 1 : 0;
            if (dir != 0)
                upGeom.getChildren().add(lg);
            else
                downGeom.getChildren().add(lg);
        }
        // Runs after the loop, once every index below dataCount has been fetched with getItem.
        columns.setCount(dataCount);
    }
    /**
     * Mutable holder for figures the anonymous LineSegment builders in rasterizeArea read; each
     * branch of that method writes its own pair of fields.
     */
    static class RasterizeAreaClosure
    {
        public PathFigure segmentFigure;
        public PathFigure lastFigure;
        public PathFigure segmentFigureB;
        public PathFigure lastFigureB;
        public double worldZero;
    }
    /**
     * Mutable holder that lets the segment builder in output see both functions and the index of
     * the current pass.
     */
    static class OutputClosure
    {
        public Func__2<Integer, Double> xFunc;
        public Func__2<Integer, Double> yFunc;
        public int index;
    }
}
