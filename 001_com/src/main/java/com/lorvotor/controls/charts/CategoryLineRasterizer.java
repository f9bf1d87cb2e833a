/*
 * Turns per-category float arrays into point lists for a line, an alternate line and fill
 * outlines, then wraps each non-empty list in a PathFigure on a target Path's geometry.
 * rasterizePolylinePaths and rasterizePolygonPaths scan the y value (index 1) for NaN and, by
 * UnknownValuePlotting, either open a new set of segments at each gap (DONTPLOT) or append every
 * run to one set (LINEARINTERPOLATE); other modes rasterize the whole range at once. Each run goes
 * through the rasterizePolyline or rasterizePolygon overloads, which take point indices from
 * Flattener.fastFlatten and read coordinates from the arrays: (0,1) for the main edge, and (0,2)
 * or (2,3) by hzTrans for the other edge. A Clipper, when given, is fed through setTarget, add,
 * then setTarget(null). rasterizePolygon also refills the FlattenedLinePoints collection on every
 * call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

public class CategoryLineRasterizer
{
	/**
	 * When true, rasterizePolyline and rasterizePolygon skip their flatTol 1 single-edge branch
	 * and always build both edges.
	 */
	private boolean _isSortingAxis;
	public boolean setIsSortingAxis(boolean value)
	{
		this._isSortingAxis = value;
		return value;
	}
	public boolean getIsSortingAxis()
	{
		return this._isSortingAxis;
	}

	// region FlattenedLinePoints
	private PointCollection _flattenedLinePoints = new PointCollection();
	public PointCollection setFlattenedLinePoints(PointCollection value)
	{
		this._flattenedLinePoints = value;
		return value;
	}
	public PointCollection getFlattenedLinePoints()
	{
		return this._flattenedLinePoints;
	}

	// region rasterizePolylinePaths
	public void rasterizePolylinePaths(Path line, Path fill, Path altLine, int valuesCount, List__1<float[]> yvalues, boolean hzTrans, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int flattenMode, double flattenThreshold)
	{

		// Anonymous invoke() classes can only capture effectively final locals, so the segments
		// are kept in fields of one final holder that the figure loop reassigns on each pass.
		class PolylinePathsClosure
		{
			public PolyLineSegment lineSegment;
			public PolyLineSegment altLineSegment;
			public PolyLineSegment fillSegment;

		}
		final PolylinePathsClosure closure = new PolylinePathsClosure();
		// Each Path gets a fresh geometry with an empty figure list, so figures from earlier calls
		// are discarded.
		PathGeometry lgeo = new PathGeometry();
		PathGeometry fgeo = new PathGeometry();
		PathGeometry algeo = new PathGeometry();
		line.setData(lgeo);
		fill.setData(fgeo);
		altLine.setData(algeo);
		lgeo.setFigures(new PathFigureCollection());
		fgeo.setFigures(new PathFigureCollection());
		algeo.setFigures(new PathFigureCollection());
		// The four lists are parallel: entry i in each belongs to the same run. altFillSegments is
		// attached to no Path and only supplies the reversed lower edge of the fill outline.
		List__1<PolyLineSegment> lineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> altLineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> fillSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> altFillSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE)
		{
			// DONTPLOT clips each run as it is built; LINEARINTERPOLATE builds unclipped so all
			// runs merge into one segment, which is clipped as a whole afterwards.
			Clipper realClipper;
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
			{
				realClipper = clipper;
			}
			else
			{
				realClipper = null;
			}
			// First index of the current run of non-NaN values.
			int startIndex = 0;
			for (int i = 0; i < valuesCount; i++)
			{
				if (Double.isNaN(yvalues.inner[i][1]))
				{
					// Run length needed before a run is rasterized. Example: a NaN at i=3 with
					// startIndex=2 gives length 1; LINEARINTERPOLATE appends value 2, DONTPLOT
					// drops it.
					int thresholdMin = 0;
					if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE)
					{
						thresholdMin = 1;
					}
					else
					{
						thresholdMin = 2;
					}
					// The run covers startIndex to i-1, so this counts the values before the NaN.
					int currentSequenceLength = i - startIndex;
					if (currentSequenceLength >= thresholdMin)
					{
						// DONTPLOT opens a new segment set for every run; LINEARINTERPOLATE
						// creates one set only once, and later runs append to it, so the polyline
						// joins straight across the gap.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || lineSegments.getCount() == 0)
						{
							PolyLineSegment l = new PolyLineSegment();
							PolyLineSegment al = new PolyLineSegment();
							PolyLineSegment f = new PolyLineSegment();
							PolyLineSegment af = new PolyLineSegment();
							lineSegments.add(l);
							altLineSegments.add(al);
							fillSegments.add(f);
							altFillSegments.add(af);
						}
						rasterizePolyline(lineSegments.inner[lineSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), fillSegments.inner[fillSegments.getCount() - 1].getPoints(), altFillSegments.inner[altFillSegments.getCount() - 1].getPoints(), startIndex, i - 1, yvalues, hzTrans, realClipper, flattenMode, flattenThreshold);
					}
					// The next run starts just past the NaN value.
					startIndex = i + 1;
				}
			}
			// Trailing run after the last NaN, or the whole range if there was none; no length
			// threshold is applied here.
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || lineSegments.getCount() == 0)
			{
				PolyLineSegment l = new PolyLineSegment();
				PolyLineSegment al = new PolyLineSegment();
				PolyLineSegment f = new PolyLineSegment();
				PolyLineSegment af = new PolyLineSegment();
				lineSegments.add(l);
				altLineSegments.add(af);
				fillSegments.add(al);
				altFillSegments.add(f);
			}
			rasterizePolyline(lineSegments.inner[lineSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), fillSegments.inner[fillSegments.getCount() - 1].getPoints(), altFillSegments.inner[altFillSegments.getCount() - 1].getPoints(), startIndex, valuesCount - 1, yvalues, hzTrans, realClipper, flattenMode, flattenThreshold);
			// realClipper is null for LINEARINTERPOLATE, whose single merged line and alt line are
			// clipped here; fill points are clipped later while the outline is assembled.
			if (realClipper == null)
			{
				if (lineSegments.getCount() == 1)
				{
					if (clipper != null)
					{
						clipSegment(lineSegments.inner[0], clipper);
						if (altLineSegments.getCount() == 1)
						{
							clipSegment(altLineSegments.inner[0], clipper);
						}
					}
				}
			}
		}
		else
		{
			// Other modes ignore NaN gaps and rasterize indices 0 to valuesCount-1 as one run,
			// clipping directly.
			lineSegments.add(new PolyLineSegment());
			altLineSegments.add(new PolyLineSegment());
			fillSegments.add(new PolyLineSegment());
			altFillSegments.add(new PolyLineSegment());
			rasterizePolyline(lineSegments.inner[0].getPoints(), altLineSegments.inner[0].getPoints(), fillSegments.inner[0].getPoints(), altFillSegments.inner[0].getPoints(), valuesCount, yvalues, hzTrans, clipper, flattenMode, flattenThreshold);
		}
		// Builds figures for each run; empty segments get none, since a figure's start point is
		// the segment's first point.
		for (int i = 0; i < lineSegments.getCount(); i++)
		{
			closure.lineSegment = lineSegments.inner[i];
			closure.altLineSegment = altLineSegments.inner[i];
			PolyLineSegment fseg = fillSegments.inner[i];
			PolyLineSegment afseg = altFillSegments.inner[i];
			if (closure.lineSegment.getPoints().getCount() > 0)
			{
				// invoke() runs at once, so it reads the closure field as set for this iteration.
				PathFigure lfig = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.lineSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				lfig.getSegments().add(closure.lineSegment);
				lgeo.getFigures().add(lfig);
			}
			if (closure.altLineSegment.getPoints().getCount() > 0)
			{
				PathFigure altLfig = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.altLineSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				altLfig.getSegments().add(closure.altLineSegment);
				algeo.getFigures().add(altLfig);
			}
			// A fill figure needs both edges: the upper edge forward, then the lower edge
			// backward, closing the shape. Example: fill A,B,C with alt fill D,E,F gives
			// A,B,C,F,E,D.
			if (fseg.getPoints().getCount() > 0 && afseg.getPoints().getCount() > 0)
			{
				closure.fillSegment = new PolyLineSegment();
				if (clipper != null)
				{
					// The clipper is made closed for the polygon, and afterwards its old closed
					// setting is restored and its target cleared, so later add calls do not write
					// into this segment.
					boolean oldCloseSetting = clipper.getIsClosed();
					clipper.setIsClosed(true);
					clipper.setTarget(closure.fillSegment.getPoints());
					IEnumerator__1 fillEnumerator = fseg.getPoints().getEnumerator();
					while (fillEnumerator.moveNext())
					{
						clipper.add((Point) fillEnumerator.getCurrent());
					}
					for (int j = afseg.getPoints().getCount() - 1; j >= 0; j--)
					{
						clipper.add(afseg.getPoints().inner[j]);
					}
					clipper.setTarget(null);
					clipper.setIsClosed(oldCloseSetting);
				}
				else
				{
					IEnumerator__1 fillEnumerator = fseg.getPoints().getEnumerator();
					while (fillEnumerator.moveNext())
					{
						closure.fillSegment.getPoints().add((Point) fillEnumerator.getCurrent());
					}
					for (int j = afseg.getPoints().getCount() - 1; j >= 0; j--)
					{
						closure.fillSegment.getPoints().add(afseg.getPoints().inner[j]);
					}
				}
				// Clipping may remove every point, so emptiness is checked again before adding a
				// figure.
				if (closure.fillSegment.getPoints().getCount() > 0)
				{
					PathFigure fillf = new Object()
					{
						public PathFigure invoke()
						{
							PathFigure myVar = new PathFigure();
							myVar.setStartPoint(closure.fillSegment.getPoints().inner[0]);
							return myVar;
						}
					}.invoke();
					fillf.getSegments().add(closure.fillSegment);
					fgeo.getFigures().add(fillf);
				}
			}
		}
	}
	// endregion

	private void clipSegment(PolyLineSegment segment, Clipper clipper)
	{
		// Swaps a new point collection into the segment and feeds the old points through the
		// clipper into it; the clipper's closed setting is left as it is.
		PointCollection old = segment.getPoints();
		PointCollection pts = new PointCollection();
		segment.setPoints(pts);
		clipper.setTarget(pts);
		IEnumerator__1 enumerator = old.getEnumerator();
		while (enumerator.moveNext())
		{
			clipper.add((Point) enumerator.getCurrent());
		}
		clipper.setTarget(null);
	}

	// region rasterizePolyline
	public void rasterizePolyline(Polyline originalShape, Polyline originalAltShape, Polyline originalFillShape, Polyline originalAltFillShape, int valuesCount, List__1<float[]> yvalues, boolean hzTrans, Clipper clippy, int flatTol, double flatThresh)
	{
		// Clearing first makes the result replace earlier points rather than append to them.
		originalShape.getPoints().clear();
		originalFillShape.getPoints().clear();
		originalAltFillShape.getPoints().clear();
		originalAltShape.getPoints().clear();
		rasterizePolyline(originalShape.getPoints(), originalAltShape.getPoints(), originalFillShape.getPoints(), originalAltFillShape.getPoints(), valuesCount, yvalues, hzTrans, clippy, flatTol, flatThresh);
		// Hit testing is enabled only on shapes that received points.
		originalShape.setIsHitTestVisible(originalShape.getPoints().getCount() > 0);
		originalFillShape.setIsHitTestVisible(originalFillShape.getPoints().getCount() > 0);
		originalAltFillShape.setIsHitTestVisible(originalAltFillShape.getPoints().getCount() > 0);
		originalAltShape.setIsHitTestVisible(originalAltShape.getPoints().getCount() > 0);
	}

	/**
	 * Covers indices 0 to valuesCount-1; valuesCount is a count here but an inclusive end index in
	 * the overload it calls, so zero values become end index -1.
	 */
	public void rasterizePolyline(PointCollection line, PointCollection altLine, PointCollection fill, PointCollection altFill, int valuesCount, List__1<float[]> values, boolean hzTrans, Clipper clipper, int flatTol, double flatThresh)
	{
		rasterizePolyline(line, altLine, fill, altFill, 0, valuesCount - 1, values, hzTrans, clipper, flatTol, flatThresh);
	}

	/**
	 * Appends, after any existing contents, one point per index chosen by Flattener.fastFlatten
	 * between startIndex and endIndex, in that order. Coordinates come from (0,1) when useY1 is
	 * set, otherwise (0,2) when hzTrans, otherwise (2,3).
	 */
	private void flattenPoints(PointCollection points, int startIndex, int endIndex, List__1<float[]> values, boolean useY1, boolean hzTrans, double flatThresh)
	{

		IntList flattenedIndices = new IntList();
		// The returned list is the one read, not necessarily the instance passed in.
		flattenedIndices = Flattener.fastFlatten(flattenedIndices, values, useY1, hzTrans, startIndex, endIndex, flatThresh);
		int l = 0;
		int count = flattenedIndices.getCount();
		int index;
		if (useY1)
		{
			for (int i = 0; i < count; i++)
			{
				index = flattenedIndices.inner[i];
				float[] v = values.inner[index];
				float x = v[0], y = v[1];
				points.add(new Point(x, y));
			}
		}
		else if (hzTrans)
		{
			for (int i = 0; i < count; i++)
			{
				index = flattenedIndices.inner[i];
				float[] v = values.inner[index];
				float x = v[0], y = v[2];
				points.add(new Point(x, y));
			}
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				index = flattenedIndices.inner[i];
				float[] v = values.inner[index];
				float x = v[2], y = v[3];
				points.add(new Point(x, y));
			}
		}
	}

	/**
	 * Feeds every source point through the clipper into points, then clears the target; the
	 * clipper's current closed setting is used unchanged.
	 */
	private void clipPoints(PointCollection points, PointCollection source, Clipper clipper, double flatThresh)
	{
		clipper.setTarget(points);
		for (int j = 0; j < source.getCount(); j++)
		{
			clipper.add(source.inner[j]);
		}
		clipper.setTarget(null);
	}

	/**
	 * valuesCount is the inclusive end index of the run here. An end index of -1, as from the
	 * count overload with zero values, adds nothing.
	 */
	public void rasterizePolyline(PointCollection line, PointCollection altLine, PointCollection fill, PointCollection altFill, int startIndex, int valuesCount, List__1<float[]> values, boolean hzTrans, Clipper clipper, int flatTol, double flatThresh)
	{
		if (valuesCount > -1)
		{
			// Single-edge case: only line receives points, clipped if a clipper is given; fill,
			// altFill and altLine stay empty, so rasterizePolylinePaths builds no fill or alt
			// figure for this run.
			if (flatTol == 1 && !getIsSortingAxis())
			{
				PointCollection realLine = new PointCollection();
				flattenPoints(realLine, startIndex, valuesCount, values, true, hzTrans, flatThresh);
				if (clipper == null)
				{
					IEnumerator__1 lineEnumerator = realLine.getEnumerator();
					while (lineEnumerator.moveNext())
					{
						line.add((Point) lineEnumerator.getCurrent());
					}
				}
				else
				{
					clipPoints(line, realLine, clipper, flatThresh);
				}
			}
			else
			{
				// Two-edge case: the upper edge goes to fill and line, the lower edge to altFill
				// and altLine.
				PointCollection lfill = new PointCollection();
				PointCollection lalt = new PointCollection();
				flattenPoints(lfill, startIndex, valuesCount, values, true, hzTrans, flatThresh);
				flattenPoints(lalt, startIndex, valuesCount, values, false, hzTrans, flatThresh);
				// The fill collections always get the unclipped points; only line and altLine pass
				// through the clipper.
				IEnumerator__1 fillEnumerator = lfill.getEnumerator();
				while (fillEnumerator.moveNext())
				{
					fill.add((Point) fillEnumerator.getCurrent());
				}
				IEnumerator__1 altFillEnumerator = lalt.getEnumerator();
				while (altFillEnumerator.moveNext())
				{
					altFill.add((Point) altFillEnumerator.getCurrent());
				}
				if (clipper != null)
				{
					clipPoints(line, lfill, clipper, flatThresh);
					clipPoints(altLine, lalt, clipper, flatThresh);
				}
				else
				{
					IEnumerator__1 lineEnumerator = lfill.getEnumerator();
					while (lineEnumerator.moveNext())
					{
						line.add((Point) lineEnumerator.getCurrent());
					}
					IEnumerator__1 altLineEnumerator = lalt.getEnumerator();
					while (altLineEnumerator.moveNext())
					{
						altLine.add((Point) altLineEnumerator.getCurrent());
					}
				}
			}

		}
	}
	// endregion

	// region rasterizePolygonPaths
	public void rasterizePolygonPaths(Path topFill, Path line, Path bottomFill, Path altLine, int valuesCount, List__1<float[]> values, boolean hzTrans, int flatTol, double flatThresh, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> finishSegment, UnknownValuePlotting unknownValuePlotting)
	{

		// Same holder as in rasterizePolylinePaths, with one field per target Path, so the
		// immediately invoked figure builders can read the current segments.
		class PolygonPathsClosure
		{
			public PolyLineSegment topFillSegment;
			public PolyLineSegment lineSegment;
			public PolyLineSegment bottomFillSegment;
			public PolyLineSegment altLineSegment;

		}
		final PolygonPathsClosure closure = new PolygonPathsClosure();
		// The Paths receive geometries in the order topFill, line, bottomFill, altLine, each with
		// an empty figure list.
		PathGeometry geo1 = new PathGeometry();
		PathGeometry geo2 = new PathGeometry();
		PathGeometry geo3 = new PathGeometry();
		PathGeometry geo4 = new PathGeometry();
		topFill.setData(geo1);
		line.setData(geo2);
		bottomFill.setData(geo3);
		altLine.setData(geo4);
		geo1.setFigures(new PathFigureCollection());
		geo2.setFigures(new PathFigureCollection());
		geo3.setFigures(new PathFigureCollection());
		geo4.setFigures(new PathFigureCollection());
		List__1<PolyLineSegment> topFillSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> lineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> bottomFillSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> altLineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		// Splits on NaN y values as the polyline version does, with no clipping; finishSegment
		// receives each run's four collections after they are filled.
		if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE)
		{
			int startIndex = 0;
			for (int i = 0; i < valuesCount; i++)
			{
				if (Double.isNaN(values.inner[i][1]))
				{
					int thresholdMin = 0;
					if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE)
					{
						thresholdMin = 1;
					}
					else
					{
						thresholdMin = 2;
					}
					int currentSequenceLength = i - startIndex;
					if (currentSequenceLength >= thresholdMin)
					{
						if (lineSegments.getCount() == 0 || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
						{
							PolyLineSegment tf = new PolyLineSegment();
							PolyLineSegment l = new PolyLineSegment();
							PolyLineSegment bf = new PolyLineSegment();
							PolyLineSegment al = new PolyLineSegment();
							topFillSegments.add(tf);
							lineSegments.add(l);
							bottomFillSegments.add(bf);
							altLineSegments.add(al);
						}
						rasterizePolygon(topFillSegments.inner[topFillSegments.getCount() - 1].getPoints(), lineSegments.inner[lineSegments.getCount() - 1].getPoints(), bottomFillSegments.inner[bottomFillSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), startIndex, i - 1, values, hzTrans, flatTol, flatThresh);
						// DONTPLOT calls finishSegment with false after each run ended by a NaN;
						// LINEARINTERPOLATE makes no call here, only the single final one once
						// every run has been appended.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
						{
							finishSegment.invoke(topFillSegments.inner[topFillSegments.getCount() - 1].getPoints(), lineSegments.inner[lineSegments.getCount() - 1].getPoints(), bottomFillSegments.inner[bottomFillSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), false);
						}
					}
					startIndex = i + 1;
				}
			}
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || lineSegments.getCount() == 0)
			{
				PolyLineSegment tf = new PolyLineSegment();
				PolyLineSegment l = new PolyLineSegment();
				PolyLineSegment bf = new PolyLineSegment();
				PolyLineSegment al = new PolyLineSegment();
				topFillSegments.add(tf);
				lineSegments.add(l);
				bottomFillSegments.add(bf);
				altLineSegments.add(al);
			}
			rasterizePolygon(topFillSegments.inner[topFillSegments.getCount() - 1].getPoints(), lineSegments.inner[lineSegments.getCount() - 1].getPoints(), bottomFillSegments.inner[bottomFillSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), startIndex, valuesCount - 1, values, hzTrans, flatTol, flatThresh);
			// The final call always passes true, marking the last run.
			finishSegment.invoke(topFillSegments.inner[topFillSegments.getCount() - 1].getPoints(), lineSegments.inner[lineSegments.getCount() - 1].getPoints(), bottomFillSegments.inner[bottomFillSegments.getCount() - 1].getPoints(), altLineSegments.inner[altLineSegments.getCount() - 1].getPoints(), true);
		}
		else
		{
			// Other modes ignore NaN gaps and treat all values as one run, followed by a single
			// finishSegment call with true.
			topFillSegments.add(new PolyLineSegment());
			lineSegments.add(new PolyLineSegment());
			bottomFillSegments.add(new PolyLineSegment());
			altLineSegments.add(new PolyLineSegment());
			rasterizePolygon(topFillSegments.inner[0].getPoints(), lineSegments.inner[0].getPoints(), bottomFillSegments.inner[0].getPoints(), altLineSegments.inner[0].getPoints(), 0, valuesCount - 1, values, hzTrans, flatTol, flatThresh);
			finishSegment.invoke(topFillSegments.inner[0].getPoints(), lineSegments.inner[0].getPoints(), bottomFillSegments.inner[0].getPoints(), altLineSegments.inner[0].getPoints(), true);
		}
		// One figure per non-empty collection, started at its first point, added to the geometry
		// of the matching Path.
		for (int i = 0; i < lineSegments.getCount(); i++)
		{
			closure.topFillSegment = topFillSegments.inner[i];
			closure.lineSegment = lineSegments.inner[i];
			closure.bottomFillSegment = bottomFillSegments.inner[i];
			closure.altLineSegment = altLineSegments.inner[i];
			if (closure.topFillSegment.getPoints().getCount() > 0)
			{
				PathFigure figure1 = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.topFillSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				figure1.getSegments().add(closure.topFillSegment);
				geo1.getFigures().add(figure1);
			}
			if (closure.lineSegment.getPoints().getCount() > 0)
			{
				PathFigure figure2 = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.lineSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				figure2.getSegments().add(closure.lineSegment);
				geo2.getFigures().add(figure2);
			}
			if (closure.bottomFillSegment.getPoints().getCount() > 0)
			{
				PathFigure figure3 = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.bottomFillSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				figure3.getSegments().add(closure.bottomFillSegment);
				geo3.getFigures().add(figure3);
			}
			if (closure.altLineSegment.getPoints().getCount() > 0)
			{
				PathFigure figure4 = new Object()
				{
					public PathFigure invoke()
					{
						PathFigure myVar = new PathFigure();
						myVar.setStartPoint(closure.altLineSegment.getPoints().inner[0]);
						return myVar;
					}
				}.invoke();
				figure4.getSegments().add(closure.altLineSegment);
				geo4.getFigures().add(figure4);
			}
		}
	}
	// endregion

	// region rasterizePolygon
	public void rasterizePolygon(PointCollection topFill, PointCollection line, PointCollection bottomFill, PointCollection altFill, int startIndex, int valuesCount, List__1<float[]> values, boolean hzTrans, int flatTol, double flatThresh)
	{
		// valuesCount is the inclusive end index of the run. Every call clears
		// FlattenedLinePoints, so runs do not accumulate there.
		getFlattenedLinePoints().clear();
		IntList flattenedIndices;
		int index;
		float x, y;
		// Single-edge case: the upper edge goes only to topFill, altFill (the alt line list in
		// rasterizePolygonPaths) and FlattenedLinePoints; line and bottomFill stay empty.
		if (flatTol == 1 && !getIsSortingAxis())
		{
			flattenedIndices = Flattener.fastFlatten(new IntList(), values, true, hzTrans, startIndex, valuesCount, flatThresh);
			int count = flattenedIndices.getCount();
			int l = 0;
			for (int i = 0; i < count; i++)
			{
				index = flattenedIndices.inner[i];
				float[] v = values.inner[index];
				x = v[0];
				y = v[1];
				topFill.add(new Point(x, y));
				altFill.add(new Point(x, y));
				getFlattenedLinePoints().add(new Point(x, y));
			}
		}
		else
		{
			// Two-edge case: each edge is flattened on its own, so the two index lists can differ
			// in length and content.
			flattenedIndices = Flattener.fastFlatten(new IntList(), values, true, hzTrans, startIndex, valuesCount, flatThresh);
			IntList flattenedBottomIndices = Flattener.fastFlatten(new IntList(), values, false, hzTrans, startIndex, valuesCount, flatThresh);
			int count = flattenedIndices.getCount();
			int l = 0;
			int bottomCount = flattenedBottomIndices.getCount();
			// The upper edge goes forward into topFill, line, bottomFill and FlattenedLinePoints.
			for (int i = 0; i < count; i++)
			{
				index = flattenedIndices.inner[i];
				float[] v = values.inner[index];
				x = v[0];
				y = v[1];
				topFill.add(new Point(x, y));
				line.add(new Point(x, y));
				bottomFill.add(new Point(x, y));
				getFlattenedLinePoints().add(new Point(x, y));
			}
			int bIndex;
			// The lower edge is appended in reverse to altFill and bottomFill, making bottomFill a
			// closed outline. Example: upper indices 0,2,4 and lower 0,4 give bottomFill
			// P0,P2,P4,Q4,Q0.
			for (int i = bottomCount - 1; i >= 0; i--)
			{
				bIndex = flattenedBottomIndices.inner[i];
				float[] v = values.inner[bIndex];
				// Lower-edge coordinates are chosen the same way as in flattenPoints: (0,2) when
				// hzTrans, otherwise (2,3).
				if (hzTrans)
				{
					x = v[0];
					y = v[2];
				}
				else
				{
					x = v[2];
					y = v[3];
				}
				altFill.add(new Point(x, y));
				bottomFill.add(new Point(x, y));
			}
		}
	}
	// endregion

}
