/*
 * Turns the X and Y columns of a scatter line series into on-screen line geometry. prepareFrame
 * scales each row through the axes. Above the marker limit it merges runs of nearby points into
 * centroids and feeds them through a viewport clipper into the frame's point list; otherwise it
 * records one owned point per item in the frame's line points. renderFrame then clips the points
 * to the viewport inflated by the line thickness, flattens them in chunks, and splits them into
 * path figures wherever an X or Y is NaN. Changing UnknownValuePlotting re-renders the series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.RectUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;

public class ScatterLineSeriesImplementation extends ScatterBaseImplementation
{
	 /**
	  * Largest index span passed to Flattener in one call; longer ranges are flattened in
	  * consecutive pieces of this size.
	  */
	 private final static int FLATTENER_CHUNKING = 512;

	@Override
	protected SeriesView createView() {   
		 return new ScatterLineSeriesView(this); 
	}
	
	public ScatterLineSeriesImplementation()
	{
		// Mutable holder so the anonymous getter below can store its working values; the three
		// frames share one getter and therefore one holder.
		class InitState
		{
			public int index;
			public Object prev;
			public OwnedPoint prevPoint;
			public ScatterFrame minFrame;
		}

		final InitState state = new InitState();

		setDefaultStyleKey(ScatterLineSeriesImplementation.class);
		previousFrame = new ScatterFrame();
		transitionFrame = new ScatterFrame();
		currentFrame = new ScatterFrame();
		Func__4 <OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> minValueGetter;
		// If the point's item is at index 1 or later in the items source and minFrame has the
		// previous item's point cached, that point is returned. If the item is first, is not found
		// (index -1), or its neighbour is not cached, the point itself is returned.
		minValueGetter = new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>() {
			public OwnedPoint invoke(OwnedPoint point, ScatterFrame minFrame, ScatterFrame maxFrame) {
				state.minFrame = minFrame;
					state.index = getFastItemsSource().indexOf(point.getOwnerItem());

				if (state.index != -1 && state.index != 0) {
					state.prev = getFastItemsSource().getItem(state.index - 1);
					state.prevPoint = null;
					if (new Object() {
							public boolean invoke() {
								ByRefParam param;
								// tryGetValue reports its result through the ByRefParam, so the
								// value is read back into prevPoint after the call.
								boolean result = state.minFrame.getCachedPoints().tryGetValue(state.prev, param = new ByRefParam<OwnedPoint>(state.prevPoint));
								state.prevPoint = (OwnedPoint) param.value;
								return result;
							}
						}.invoke()) {
						return state.prevPoint;
					}
				}
				return point;
			}
		};
		previousFrame.setGetNewMinValue(minValueGetter);
		transitionFrame.setGetNewMinValue(minValueGetter);
		currentFrame.setGetNewMinValue(minValueGetter);
	}

	/**
	 * Squared distance between the scaled points a and b, left without a square root so callers
	 * can compare it against the squared resolution.
	 */
	private double measure(Func__2<Integer, Double> xAt, Func__2<Integer, Double> yAt, int a, int b) {
		double dx = xAt.invoke(b) - xAt.invoke(a);
		double dy = yAt.invoke(b) - yAt.invoke(a);
		return (dx * dx) + (dy * dy);
	}

	// the idea is that, given a start and
	// end index, we want to get a center of mass
	// to represent the geometric center of the
	// points between these indices. 
	private Point centroid(Func__2<Integer,Double> xAt, Func__2<Integer,Double> yAt, int start, int index) {

		// A one-point range returns that point directly and skips the averaging loop.
		if (start == index) {
			return new Point(xAt.invoke(start), yAt.invoke(start));
		}

		double xc = 0.0;
		double yc = 0.0;

		// The range is inclusive: start 4 and index 6 average three points.
		double len = index - start + 1;

		for (int i = start; i <= index; i++) {
			xc += xAt.invoke(i);
			yc += yAt.invoke(i);
		}

		return new Point(xc / len, yc / len);
	}

	/**
	 * Holds the scaler params, the padded viewport edges and the frame, so the anonymous accessors
	 * and the clipper factory can reach them.
	 */
	class PrepareState
	{
		public ScalerParams xParams;
		public ScalerParams yParams;
		public double top;
		public double bottom;
		public double left;
		public double right;
		public ScatterFrame frame;
	}

	@Override
	public void prepareFrame(ScatterFrame frame, ScatterBaseView view) {

		final PrepareState state = new PrepareState();
		state.frame = frame;
		super.prepareFrame(state.frame, view);

		state.frame.getPoints().clear();
		state.frame.getLinePoints().clear();

		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();

		// Squared so it can be compared with the squared distances from measure without taking a
		// square root.
		double resolutionSquared = this.getResolution() * this.getResolution();

		// Rows are paired from both columns. With no X column the count stays 0; otherwise it is
		// the shorter column's length.
		int count = 0;
		if (this.getXColumn() != null) {
			count = this.getXColumn().getCount();
		}
		if (this.getYColumn() != null) {
			count = Math.min(this.getYColumn().getCount(), count);
		}

		state.xParams = new ScalerParams(windowRect, viewport, this.getAxisInfoCache().getXAxisIsInverted());
		state.yParams = new ScalerParams(windowRect, viewport, this.getAxisInfoCache().getYAxisIsInverted());

		Func__2<Integer, Double> xAt = new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				return getAxisInfoCache().getXAxis().getScaledValue(
					((Double) getXColumn().getItem(i.intValue())).doubleValue(),
					state.xParams);
			}
		};
		Func__2<Integer, Double> yAt = new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				return getAxisInfoCache().getYAxis().getScaledValue(
					((Double) getYColumn().getItem(i.intValue())).doubleValue(),
					state.yParams);
			}
		};

		// Pads the clip bounds by 10 pixels on each side of the viewport.
		state.top = viewport._top - 10;
		state.bottom = viewport._bottom + 10;
		state.left = viewport._left - 10;
		state.right = viewport._right + 10;

		Clipper clipper = new Object() {
			public Clipper invoke() {
				// Decimated points are clipped against the padded bounds and written into the
				// frame's point list.
				Clipper c = new Clipper(state.left, state.bottom, state.right, state.top, false);
				c.setTarget(state.frame.getPoints());
				return c;
			}
		}.invoke();

		// used for when we are decimating.
		// This will be declared outside our main loop.
		int start;

		int i = 0;
		while (i < count) {
			// put the start value here.
			start = i++;

			// Decimation path: from start, i advances until the squared distance from start
			// reaches the squared resolution, and points start..i-1 become one centroid. For
			// example, with resolution 2 (squared 4) and scaled x values 0, 1 and 3 on one y:
			// point 1 is under 4, point 3 gives 9 and stops the run, so 0 and 1 merge to x 0.5 and
			// the next group starts at 2.
			if (count > this.getMaximumMarkers()) {
				for (; i < count; i++) {

					// continue while we are under the
					// prescribed resolution.
					double dist = measure(xAt, yAt, start, i);
					if (dist >= resolutionSquared) {
						break;
					}
				}

				Point p = centroid(xAt, yAt, start, i - 1);
				clipper.add(p);
			}
			else {
				// Non-decimated path: one owned point per row, keyed by its item; if an item
				// repeats, its first point is kept.
				OwnedPoint op = new OwnedPoint();
				op.setPoint(new Point(xAt.invoke(start), yAt.invoke(start)));
				op.setOwnerItem(getFastItemsSource().getItem(start));

				if (!state.frame.getLinePoints().containsKey(op.getOwnerItem())) {
					state.frame.getLinePoints().add(op.getOwnerItem(), op);
				}
			}
		}

		// Detaches the clipper from the frame's point list once all decimated points have been
		// added.
		if (count > this.getMaximumMarkers()) {
			clipper.setTarget(null);
		}
	}

	class RenderState
	{
		public ScatterFrame frame;
	}
	@Override
	public void renderFrame(ScatterFrame frame, ScatterBaseView view) {

		final RenderState state = new RenderState();
		state.frame = frame;
		// Any existing rendering is cleared before the base frame rendering runs.
		view.clearRendering(false);

		super.renderFrame(state.frame, view);

		Rect p = new Rect(view.getViewport()._left, view.getViewport()._top, view.getViewport()._width, view.getViewport()._height);
		// Widens the clip area by the line thickness on every side before prepLinePoints fills the
		// frame's points.
		RectUtil.inflate(p, this.getThickness(), this.getThickness());
		Clipper clipper = new Clipper(p, false);
		this.prepLinePoints(state.frame, clipper);

		Func__2<Integer, Double> xAt = new Func__2<Integer, Double>() {
			public Double invoke(Integer x) {
				// Reads straight from the frame's point array, so an index must stay below the
				// point count.
				return ((Point[]) state.frame.getPoints().inner)[x.intValue()].getX();
			}
		};
		Func__2<Integer, Double> yAt = new Func__2<Integer, Double>(){
			public Double invoke(Integer x) {
				return ((Point[]) state.frame.getPoints().inner)[x.intValue()].getY();
			}
		};

		this.polylineSegments(((ScatterLineSeriesView) Caster
				.dynamicCast(view, ScatterLineSeriesView.class))
				.polyline, state.frame.getPoints().getCount(), xAt, yAt, this.getUnknownValuePlotting(), this.getResolution());
	}

	// Flattens the points between start and index in chunks.
	private IList__1<Integer> flattenHelper(IList__1<Integer> ret, Func__2<Integer,Double> xAt, Func__2<Integer,Double> yAt, int start, int index, double tolerance)
	{
		// Every chunk's Flattener.flatten call writes into ids, a list built from idList, and the
		// result is built from idList again.
		IList__1<Integer> ids;
		IntList idList = new IntList();
		ids = ListCaster.toIListInt(idList);

		int count = index - start + 1;
		// Example: start 0 and index 1199 flatten 0..511, then 512..1023, then 1024..1199, after
		// which start is 1200 and count is 0. An empty range, with start past index, runs no pass.
		while (count > 0) {
			if (count <= FLATTENER_CHUNKING) {
				Flattener.flatten(ids, xAt, yAt, start, index, tolerance);
				start = index + 1;
			}
			else {
				int i0 = start + FLATTENER_CHUNKING - 1;
				Flattener.flatten(ids, xAt, yAt, start, i0, tolerance);
				start = i0 + 1;
			}

			count = index - start + 1;
		}

		return ListCaster.toIListInt(idList);
	}

	private void polylineSegments(PointCollection pc, int start, int end, Func__2<Integer,Double> xAt, Func__2<Integer,Double> yAt, double tolerance) {
		double resolution = this.getResolution();

		// end is -1 when there are no points, so nothing is flattened. Otherwise only the indices
		// that Flattener keeps at the series resolution are turned into points.
		if (end > -1) {
			IList__1<Integer> indices = flattenHelper(ListCaster.toIListInt(new IntList()), xAt, yAt, start, end, resolution);

			for (int i = 0; i < indices.getCount(); i++) {
				Integer j = (Integer)(indices.getItem(i));
				Point p = new Point(xAt.invoke(j), yAt.invoke(j));
				pc.add(p);
			}
		}
	}

	/**
	 * Lets the anonymous PathFigure factory read the current segment inside the loop.
	 */
	class PolylineState
	{
		public PolyLineSegment polylineSegment;
	}
	private void polylineSegments(Path polyline, int count, Func__2<Integer,Double> xAt, Func__2<Integer,Double> yAt, UnknownValuePlotting option, double resolution) {

		final PolylineState state = new PolylineState();
		// The path gets a fresh geometry on each call, replacing what it held before.
		PathGeometry pg = new PathGeometry();
		polyline.setData(pg);
		pg.setFigures(new PathFigureCollection());

		List__1<PolyLineSegment> polySegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));

		// for every index that has an unknown y value,
		// we need to create a new shape for it.
		int unknownStart = 0;

		// Each NaN X or Y ends the current run. With DONTPLOT every run gets its own segment; with
		// any other option all runs share one segment, so the line spans the gap. For example,
		// with count 5 and point 2 NaN, run 0..1 is added, unknownStart becomes 3, and run 3..4 is
		// handled after the loop.
		for (int i = 0; i < count; i++) {
			if (Double.isNaN(xAt.invoke(i))
				|| Double.isNaN(yAt.invoke(i))) {

				// there is some values between the previous index
				// where there is an unknown value. Thus, we
				// can render this first.
				if (i - unknownStart > 0) {
					if (option == UnknownValuePlotting.DONTPLOT || polySegments.getCount() == 0) {
						polySegments.add(new PolyLineSegment());
					}

					polylineSegments(
						// last index.
						((PolyLineSegment[]) polySegments.inner)[polySegments.getCount() - 1].getPoints(),
						unknownStart,
						i - 1,
						xAt,
						yAt,
						resolution);
				}

				// always skip the current value
				// because it is unknown.
				unknownStart = i + 1;
			}
		}

		// add one segment. It is possible to either not contain
		// any unknown values or contain unknown values. In the
		// case that we don't contain unknown values, we still at
		// a minimum need one of these segments in order to render.
		if (option == UnknownValuePlotting.DONTPLOT || polySegments.getCount() == 0) {
			polySegments.add(new PolyLineSegment());
		}

		// If the last point is NaN, unknownStart equals count and this final range is empty; any
		// empty segment left behind is skipped by the figure loop.
		polylineSegments(
			(((PolyLineSegment[]) polySegments.inner)[polySegments.getCount() - 1]).getPoints(),
			unknownStart,
			count - 1,
			xAt,
			yAt,
			resolution);

		for (int h = 0; h < polySegments.getCount(); h++) {
			state.polylineSegment = ((PolyLineSegment[]) polySegments.inner)[h];
			// Empty segments are skipped; every other segment becomes a figure that starts at its
			// own first point.
			if (state.polylineSegment.getPoints().getCount() > 0) {
				PathFigure pf = new Object() {
					public PathFigure invoke() {
						PathFigure f = new PathFigure();
						f.setStartPoint(state.polylineSegment.getPoints().inner[0]);
						return f;
					}
				}.invoke();
				pf.getSegments().add(state.polylineSegment);
				pg.getFigures().add(pf);
			}
		}
	}

	/**
	 * Defaults to DONTPLOT. A change raises a property-changed notification, which
	 * propertyUpdatedOverride handles.
	 */
	private final static String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
	/** Identifies the UnknownValuePlotting dependency property  */
	public static DependencyProperty unknownValuePlottingProperty =
		DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, ScatterLineSeriesImplementation.class, 
			new PropertyMetadata(UnknownValuePlotting.DONTPLOT,
				new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs arg) {					 
						((ScatterLineSeriesImplementation) Caster.dynamicCast(d, ScatterLineSeriesImplementation.class))
							.raisePropertyChanged
								(UnknownValuePlottingPropertyName, 
								arg.getOldValue(), 
								arg.getNewValue());
					    }
				}));
	/** Gets or sets the method to plot unknown values */
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value) 
	{
		// Returns the value passed in, not a value read back from the property.
		this.setValue(ScatterLineSeriesImplementation.unknownValuePlottingProperty, value);
		return value;
	}

	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting) (this.getValue(ScatterLineSeriesImplementation.unknownValuePlottingProperty));
	}
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) 
    {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A changed UnknownValuePlotting re-renders the series and signals that the thumbnail's
		// appearance changed.
		if (propertyName != null) {
		switch (propertyName)
		{
		case ScatterLineSeriesImplementation.UnknownValuePlottingPropertyName:
				this.renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
		}
		}
	}
}
