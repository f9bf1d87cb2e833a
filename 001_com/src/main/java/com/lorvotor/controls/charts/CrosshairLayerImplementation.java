/*
 * Draws crosshair lines through the value a series has at the current category position, one
 * crosshair per series. Each render, prepareFrame fills a CrosshairLayerFrame with positions and
 * brushes, either for TargetSeries or, when that is not valid, for every valid series in the
 * viewer. renderFrame then turns each frame entry into a pooled Path from CrosshairLayerView,
 * built from a vertical line, a horizontal line, or both, that spans the viewport. Changes to four
 * of the dependency properties re-render the layer through propertyUpdatedOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/**
*  @hidden 
*/public class CrosshairLayerImplementation extends AnnotationLayerImplementation
{
	public static final String TargetSeriesPropertyName = "TargetSeries";
	/**
	 * Default null; when the target fails isSeriesValid, prepareFrame falls back to all valid
	 * series instead of one.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(TargetSeriesPropertyName, SeriesImplementation.class, CrosshairLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged(TargetSeriesPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* Gets or sets the series to use for reference of this crosshair layer.
	*/ 
	public SeriesImplementation setTargetSeries(SeriesImplementation seriesImplementation)
	{
		setValue(targetSeriesProperty, seriesImplementation);
		return seriesImplementation;
	}
	
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)getValue(targetSeriesProperty);
	}

	public static final String UseInterpolationPropertyName = "UseInterpolation";
	/**
	 * Default true; passed on to getSeriesValuePosition for every series handled in prepareSeries.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged(UseInterpolationPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* Gets or sets whether interpolation will be used for figuring out value position.
	*/ 
	public boolean setUseInterpolation(boolean value)
	{
		setValue(useInterpolationProperty, value);
		return value;
	}
	
	public boolean getUseInterpolation()
	{
		return (boolean)getValue(useInterpolationProperty);
	}

	public static final String VerticalLineVisibilityPropertyName = "VerticalLineVisibility";
	/**
	 * Default VISIBLE; any other value leaves the vertical figure out of every path built in
	 * renderFrame.
	 */
	public static DependencyProperty verticalLineVisibilityProperty = DependencyProperty.register(VerticalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged(VerticalLineVisibilityPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* Gets or sets the visibility of the vertical crosshair line.
	*/ 
	public Visibility setVerticalLineVisibility(Visibility value)
	{
		setValue(verticalLineVisibilityProperty, value);
		return value;
	}
	
	public Visibility getVerticalLineVisibility()
	{
		return (Visibility)getValue(verticalLineVisibilityProperty);
	}

	public static final String HorizontalLineVisibilityPropertyName = "HorizontalLineVisibility";
	public static DependencyProperty horizontalLineVisibilityProperty = DependencyProperty.register(HorizontalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged(HorizontalLineVisibilityPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* Gets or sets the visibility of the horizontal crosshair line.
	*/ 
	public Visibility setHorizontalLineVisibility(Visibility value)
	{
		setValue(horizontalLineVisibilityProperty, value);
		return value;
	}
	
	public Visibility getHorizontalLineVisibility()
	{
		return (Visibility)getValue(horizontalLineVisibilityProperty);
	}

	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";
	/**
	 * Default true. Unlike the other four properties, this name is absent from
	 * propertyUpdatedOverride's switch, so a change does not call renderSeries; the value is read
	 * at the next prepareFrame.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(SkipUnknownValuesPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
		{
			((CrosshairLayerImplementation)sender).raisePropertyChanged(SkipUnknownValuesPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* Gets or sets whether unknown values will be skipped when figuring out value position.
	*/ 
	public boolean setSkipUnknownValues(boolean value)
	{
		setValue(skipUnknownValuesProperty, value);
		return value;
	}
	
	public boolean getSkipUnknownValues()
	{
		return (boolean)getValue(skipUnknownValuesProperty);
	}

	/**
	 * Registers three empty frames as the previous, current and transition frames.
	 */
	public CrosshairLayerImplementation()
	{
		// init start frame
		CrosshairLayerFrame curr = new CrosshairLayerFrame();
		// init end frame
		CrosshairLayerFrame next = new CrosshairLayerFrame();
		// init interpolation frame
		CrosshairLayerFrame inte = new CrosshairLayerFrame();
		double duration = getTransitionDuration() / 1000d;
		setPreviousFrame(curr);
		setCurrentFrame(next);
		setTransitionFrame(inte);
		setDefaultStyleKey(CrosshairLayerImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new CrosshairLayerView(this);
	}

	private CrosshairLayerView _crosshairView;

	/**
	 * The view is cast to CrosshairLayerView, so createView must keep returning that type;
	 * prepareSeries and renderFrame reach the view through getCrosshairView.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setCrosshairView((CrosshairLayerView)view);
	}

	protected CrosshairLayerView setCrosshairView(CrosshairLayerView value)
	{
		_crosshairView = value;
		return value;
	}

	protected CrosshairLayerView getCrosshairView()
	{
		return _crosshairView;
	}

	/**
	 * Re-renders only when no target is set or the sending series is the target, and only while
	 * content info is not dirty; value goes straight to renderSeries.
	 */
	protected void onDependentSeriesRender(SeriesImplementation sender, boolean value)
	{
		if ((this.getTargetSeries() == null || this.getTargetSeries() == sender) && !getContentInfo().getIsDirty())
		{
			renderSeries(value);
		}
	}

	@Override
	protected void prepareFrame(Frame oval, SeriesView ownerView)
	{
		super.prepareFrame(oval, ownerView);
		CrosshairLayerFrame frame = (CrosshairLayerFrame)oval;
		boolean interpolate = this.getUseInterpolation();
		boolean skipUnknown = this.getSkipUnknownValues();
		// Clearing first keeps a reused frame from carrying entries for series that are no longer
		// valid.
		frame.getLineHeights().clear();
		frame.getLineWidths().clear();
		frame.getLineBrushes().clear();
		// For example, with no target and three series of which two report a category position,
		// the frame ends up with two entries.
		if (!isSeriesValid(this.getTargetSeries()))
		{
			for (IEnumerator__1 ie = this.getSeriesViewer().getSeries().getEnumerator(); ie.moveNext();)
			{
				SeriesImplementation curr = (SeriesImplementation)ie.getCurrent();
				if (isSeriesValid(curr))
				{
					prepareSeries(curr, frame, interpolate, skipUnknown);
				}
			}
		}
		else
		{
			prepareSeries(this.getTargetSeries(), frame, interpolate, skipUnknown);
		}
	}

	/**
	 * Adds to the base check the rule that getCategoryPosition must report a position (Item1 true)
	 * for the series.
	 */
	protected boolean isSeriesValid(SeriesImplementation target)
	{
		if (!super.isSeriesValid(target))
		{
			return false;
		}
		if (!(Boolean)getCategoryPosition(target).getItem1())
		{
			return false;
		}
		return true;
	}

	/**
	 * Appends one entry to each of the three lists together, keeping their lengths equal for
	 * renderFrame.
	 */
	private void prepareSeries(SeriesImplementation target, CrosshairLayerFrame frame, boolean interpolate, boolean skipUnknown)
	{
		Tuple__2<Boolean, Point> catPosTuple = getCategoryPosition(target);
		// With no category position nothing is added, so the lists stay aligned.
		if (!catPosTuple.getItem1())
		{
			return;
		}
		Point pos = target.getSeriesValuePosition(catPosTuple.getItem2(), interpolate, skipUnknown);
		// Brush precedence: the layer's actual brush, then its Brush, then the series' actual
		// brush lightened by 0.1 through the view; if all are null, a null brush is stored.
		Brush brush = getActualBrush();
		if (brush == null)
		{
			brush = getBrush();
		}
		if (brush == null)
		{
			brush = target.getActualBrush();
			if (brush != null)
			{
				brush = getCrosshairView().getLightenedBrush(brush);
			}
		}
		frame.getLineBrushes().add(brush);
		// Y is stored in LineHeights and X in LineWidths; renderFrame reads both back by the same
		// index.
		frame.getLineHeights().add(pos.getY());
		frame.getLineWidths().add(pos.getX());
	}

	@Override
	protected void renderFrame(Frame oval, SeriesView ownerView)
	{
		super.renderFrame(oval, ownerView);
		// Paths come from the view's pool, which exists only after the view's onInit has run.
		Pool__1<Path> lineBricks = getCrosshairView().getLinePool();
		CrosshairLayerFrame frame = (CrosshairLayerFrame)oval;
		// The count is taken from LineHeights alone but also indexes the brush and width arrays,
		// which relies on prepareSeries filling all three together.
		int count = (int)frame.getLineHeights().getCount();
		int brickIdx = 0;
		// The viewport bounds become the ends of every line, so each crosshair spans the whole
		// plot area.
		double minLeft = ownerView.getViewport()._left;
		double maxRight = ownerView.getViewport()._right;
		double minTop = ownerView.getViewport()._top;
		double maxBottom = ownerView.getViewport()._bottom;
		boolean addVertical = this.getVerticalLineVisibility() == Visibility.VISIBLE;
		boolean addHorizontal = this.getHorizontalLineVisibility() == Visibility.VISIBLE;
		for (int i = 0; i < count; i++)
		{
			Path brick = lineBricks.getItem(brickIdx);
			brickIdx++;
			brick.setStroke(((Brush[])frame.getLineBrushes().inner)[i]);
			brick.setStrokeThickness(this.getThickness());
			brick.setFill(((Brush[])frame.getLineBrushes().inner)[i]);
			brick.setStrokeDashArray(this.getDashArray());
			brick.setStrokeDashCap(this.getDashCap().getValue());
			double y = frame.getLineHeights().inner[i];
			// Flooring snaps positions to whole units. For example, x 57.8 and y 120.3 become 57
			// and 120, giving a vertical line from (57, top) to (57, bottom).
			y = Math.floor(y);
			double x = frame.getLineWidths().inner[i];
			x = Math.floor(x);
			PathGeometry data = new PathGeometry();
			// If neither visibility is VISIBLE, each path still receives a PathGeometry, but with
			// no figures.
			if (addVertical)
			{
				PathFigure verticalLine = new PathFigure();
				verticalLine.setStartPoint(new Point(x, minTop));
				LineSegment verticalSegment = new LineSegment();
				verticalSegment.setPoint(new Point(x, maxBottom));
				verticalLine.getSegments().add(verticalSegment);
				data.getFigures().add(verticalLine);
			}
			if (addHorizontal)
			{
				PathFigure horizontalLine = new PathFigure();
				horizontalLine.setStartPoint(new Point(minLeft, y));
				LineSegment horizontalSegment = new LineSegment();
				horizontalSegment.setPoint(new Point(maxRight, y));
				horizontalLine.getSegments().add(horizontalSegment);
				data.getFigures().add(horizontalLine);
			}
			brick.setData(data);
		}
		// Reports how many paths this frame used. For example, two crosshairs after a frame with
		// three leaves the pool count at 2.
		lineBricks.setCount(brickIdx);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object value)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, value);
		// A null name maps to an empty string so the string switch cannot throw
		// NullPointerException.
		switch (propertyName == null ? "" : propertyName)
		{
			case UseInterpolationPropertyName:
			case TargetSeriesPropertyName:
			case VerticalLineVisibilityPropertyName:
			case HorizontalLineVisibilityPropertyName:
			{
				this.renderSeries(true);
				break;
			}
		}
	}
}
