/*
 * Keeps a chart layer in step with the other series and axes of its viewer and redraws it when
 * they change or when a cursor point moves. When the SeriesViewer property changes, the layer
 * detaches its handlers from the old viewer's series and axes collections and attaches them to the
 * new one. It also hooks each series' and axis' render-requested event and forwards these to the
 * overridable onDependentSeriesRender and onDependentAxisRender. Drawing runs through three Frame
 * slots: renderSeriesOverride rotates them and either prepares the current frame and starts an
 * animation, or prepares and renders it at once. TransitionProgress changes interpolate between
 * the previous and current frames. The cursor position comes from the CursorPosition property or
 * from moveCursorPoint, and getCategoryPosition later reads it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * @hidden 
 */
public abstract class AnnotationLayerImplementation extends SeriesImplementation {
	/**
	 * Assigned in onViewCreated. renderFrame and onCursorPointMoved call methods on it, so they
	 * need the view to have been created first.
	 */
	private AnnotationLayerView _annotationView;
	protected AnnotationLayerView setAnnotationView(AnnotationLayerView value) {
		_annotationView = value;
		return value;
	}
	protected AnnotationLayerView getAnnotationView() {
		return _annotationView;
	}

	/**
	 * NaN in both coordinates means no user-set position, so onCursorPointMoved falls back to the
	 * point it is given until CursorPosition holds a real value.
	 */
	public AnnotationLayerImplementation() {
		this.setUserCursorPosition(new Point(Double.NaN, Double.NaN));
	}

	public static final String UseIndexPropertyName = "UseIndex";

	/**
	 * Defaults to false. The callback re-raises the change under UseIndexPropertyName, a name that
	 * propertyUpdatedOverride handles alongside UseLegend.
	 */
	public static DependencyProperty useIndexProperty = DependencyProperty.register(UseIndexPropertyName, Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			((AnnotationLayerImplementation)o).raisePropertyChanged(UseIndexPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public boolean setUseIndex(boolean value) {
		this.setValue(AnnotationLayerImplementation.useIndexProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getUseIndex() {
		return ((Boolean)this.getValue(AnnotationLayerImplementation.useIndexProperty)).booleanValue();
	}

	public static final String UseLegendPropertyName = "UseLegend";

	public static DependencyProperty useLegendProperty = DependencyProperty.register(UseLegendPropertyName, Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			((AnnotationLayerImplementation)o).raisePropertyChanged(UseLegendPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public boolean setUseLegend(boolean value) {
		this.setValue(AnnotationLayerImplementation.useLegendProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getUseLegend() {
		return ((Boolean)this.getValue(AnnotationLayerImplementation.useLegendProperty)).booleanValue();
	}

	public static final String CursorPositionPropertyName = "CursorPosition";

	/**
	 * Defaults to (NaN, NaN). propertyUpdatedOverride handles a change to this property by copying
	 * the value into the user cursor position and moving the cursor.
	 */
	public static DependencyProperty cursorPositionProperty = DependencyProperty.register(CursorPositionPropertyName, Point.class, AnnotationLayerImplementation.class, new PropertyMetadata(new Point(Double.NaN, Double.NaN), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			((AnnotationLayerImplementation)o).raisePropertyChanged(CursorPositionPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public Point setCursorPosition(Point value) {
		this.setValue(AnnotationLayerImplementation.cursorPositionProperty, value);
		return value;
	}
	public Point getCursorPosition() {
		return (Point)this.getValue(AnnotationLayerImplementation.cursorPositionProperty);
	}

	public static final String IsDefaultCrosshairDisabledPropertyName = "IsDefaultCrosshairDisabled";

	/**
	* This property can be used to disable the default crosshair rendering on this series only.
	*/
	public static DependencyProperty isDefaultCrosshairDisabledProperty = DependencyProperty.register(IsDefaultCrosshairDisabledPropertyName, Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(Boolean.valueOf(true), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			((AnnotationLayerImplementation)o).raisePropertyChanged(IsDefaultCrosshairDisabledPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public boolean setIsDefaultCrosshairDisabled(boolean value) {
		this.setValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getIsDefaultCrosshairDisabled() {
		return ((Boolean)this.getValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty)).booleanValue();
	}
	/**
	 * Reports the IsDefaultCrosshairDisabled property. Its default is true, so the default
	 * crosshair behaviour stays off for this layer unless that property is set to false.
	 */
	@Override
	public boolean getIsDefaultCrosshairBehaviorDisabled() {
		return this.getIsDefaultCrosshairDisabled();
	}
	@Override
	protected SeriesView createView() {
		return new AnnotationLayerView(this);
	}

	/**
	* Method that is called when the SeriesView is Created.
	* This is the cue to set up bindings and listeners to events.
	* @hide
	*/
	@Override
	public void onViewCreated(SeriesView view) {
		// The base runs first. The cast succeeds for the view that createView builds and throws
		// for any other view type.
		super.onViewCreated(view);
		AnnotationLayerView theView = (AnnotationLayerView)view;
		this.setAnnotationView(theView);
	}

	/**
	* Returns whether the series is indexed or not.
	*/
	@Override
	public boolean getIsIndexed() {
		// The layer counts as indexed when either flag is true. With both at their false defaults
		// it has no legend index, and the UseIndex/UseLegend case sets the index to -1.
		return this.getUseIndex() || this.getUseLegend();
	}
	/**
	 * The checks run in order: null, any annotation layer, this layer itself, then the series' own
	 * validateSeries with its view's viewport and window rect. The null check must come first
	 * because the later checks dereference s.
	 */
	protected boolean isSeriesValid(SeriesImplementation s) {
		if (s == null) {
			return false;
		}
		if (s.getIsAnnotationLayer()) {
			return false;
		}
		if (s == this) {
			return false;
		}
		if (!s.validateSeries(s.getView().getViewport(), s.getView().getWindowRect(), s.getView())) {
			return false;
		}
		return true;
	}
	/**
	* Returns whether this series can be used in the legend.
	*/
	@Override
	public boolean getIsUsableInLegend() {
		// Only the UseLegend flag decides this. UseIndex alone makes the layer indexed but not
		// usable in the legend.
		return this.getUseLegend();
	}
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// The base override has already run, so a null name only skips this class' own handling.
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
			case "SeriesViewer":
				SeriesViewerImplementation oldSV = (SeriesViewerImplementation)oldValue;
				SeriesViewerImplementation newSV = (SeriesViewerImplementation)newValue;
				// Handlers leave the old viewer before they join the new one, so a layer that
				// moves between viewers listens to only one viewer. Axes are tracked only when the
				// viewer is a XamDataChartImplementation.
				if (oldSV != null) {
					this.unregisterSeries(oldSV.getSeries());
					// Delegate.remove is given the handler instance combined earlier. The same
					// applies to every remove call in this class.
					oldSV.getSeries().setCollectionChanged(Delegate.remove(oldSV.getSeries().getCollectionChanged(), _seriesCollectionChangedHandler));
					if (Caster.dynamicCast(oldSV, XamDataChartImplementation.class) != null) {
						XamDataChartImplementation chart = (XamDataChartImplementation)oldSV;
						this.unregisterAxes(chart.getAxes());
						chart.getAxes().setCollectionChanged(Delegate.remove(chart.getAxes().getCollectionChanged(), _axesCollectionChangedHandler));
					}
				}
				if (newSV != null) {
					this.registerSeries(newSV.getSeries());
					newSV.getSeries().setCollectionChanged(Delegate.combine(newSV.getSeries().getCollectionChanged(), _seriesCollectionChangedHandler));
					if (Caster.dynamicCast(newSV, XamDataChartImplementation.class) != null) {
						XamDataChartImplementation chart = (XamDataChartImplementation)newSV;
						this.registerAxes(chart.getAxes());
						chart.getAxes().setCollectionChanged(Delegate.combine(chart.getAxes().getCollectionChanged(), _axesCollectionChangedHandler));
					}
				}
				break;
			case UseLegendPropertyName:
			case UseIndexPropertyName:
				// An index is looked up only if none is set (-1). Leaving indexed mode clears the
				// index and both actual brushes, so getCurrentBrush and getCurrentOutline fall
				// back to Brush and Outline.
				if (this.getIsIndexed()) {
					if (this.getIndex() == -1) {
						this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
					}
				}
				else {
					this.setIndex(-1);
					this.setActualBrush(null);
					this.setActualOutline(null);
				}
				if (this.getSeriesViewer() != null) {
					this.getSeriesViewer().onLegendSortChanged();
				}
				this.renderSeries(true);
				break;
			case "TransitionProgress":
				// Interpolation happens before the validity check. At progress 1 the current frame
				// is drawn directly; at 0.5, for example, the transition frame is drawn
				// interpolated halfway between the previous and current frames.
				this.getTransitionFrame().interpolate((float)this.getTransitionProgress(), this.getPreviousFrame(), this.getCurrentFrame());
				if (this.clearAndAbortIfInvalid(this.getView())) {
					return;
				}
				if (this.getTransitionProgress() == 1) {
					this.renderFrame(this.getCurrentFrame(), this.getView());
				}
				else {
					this.renderFrame(this.getTransitionFrame(), this.getView());
				}
				break;
			case AnnotationLayerImplementation.IsDefaultCrosshairDisabledPropertyName:
				if (this.getSeriesViewer() != null) {
					this.getSeriesViewer().onHoverBehaviorOverridesChanged();
				}
				break;
			case AnnotationLayerImplementation.CursorPositionPropertyName:
				// The user position is set before onCursorPointMoved runs, because that method
				// gives precedence to any non-NaN user position. A (NaN, NaN) value hands control
				// back to the passed point, which here is also NaN and so defers a clear.
				this.setUserCursorPosition(this.getCursorPosition());
				this.onCursorPointMoved(this.getCursorPosition());
				break;
			case "ShouldRenderAsOverlay":
				if (this.getSeriesViewer() != null) {
					// The view is detached and then reattached, so it attaches again with the new
					// overlay setting in place.
					this.getView().detachFromChart(this.getSeriesViewer());
					this.getView().attachToChart(this.getSeriesViewer());
				}
				break;
		}
	}


	private Point _userCursorPosition;
	protected Point setUserCursorPosition(Point value) {
		this._userCursorPosition = value;
		return value;
	}
	protected Point getUserCursorPosition() {
		return this._userCursorPosition;
	}
	/**
	 * This layer is skipped in the loop because registerSeries never hooks itself. Each of these
	 * four helpers ends with an animated render.
	 */
	private void unregisterSeries(SeriesCollection theSeries) {
		IEnumerator__1 enumerator = theSeries.getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation s = (SeriesImplementation)enumerator.getCurrent();
			if (s != this) {
				s.setRenderRequested(Delegate.remove(s.getRenderRequested(), _seriesRenderRequestedHandler));
			}
		}
		this.renderSeries(true);
	}
	private void unregisterAxes(AxisCollection theAxes) {
		IEnumerator__1 enumerator = theAxes.getEnumerator();
		while (enumerator.moveNext()) {
			AxisImplementation a = (AxisImplementation)enumerator.getCurrent();
			a.setRenderRequested(Delegate.remove(a.getRenderRequested(), _axisRenderRequestedHandler));
		}
		this.renderSeries(true);
	}
	private void registerSeries(SeriesCollection theSeries) {
		IEnumerator__1 enumerator = theSeries.getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation s = (SeriesImplementation)enumerator.getCurrent();
			if (s != this) {
				s.setRenderRequested(Delegate.combine(s.getRenderRequested(), _seriesRenderRequestedHandler));
			}
		}
		this.renderSeries(true);
	}
	private void registerAxes(AxisCollection theAxes) {
		IEnumerator__1 enumerator = theAxes.getEnumerator();
		while (enumerator.moveNext()) {
			AxisImplementation a = (AxisImplementation)enumerator.getCurrent();
			a.setRenderRequested(Delegate.combine(a.getRenderRequested(), _axisRenderRequestedHandler));
		}
		this.renderSeries(true);
	}

	
	/**
	 * The handlers are held in final fields so that Delegate.remove receives the same instance
	 * that Delegate.combine added.
	 */
	private final NotifyCollectionChangedEventHandler _seriesCollectionChangedHandler = new NotifyCollectionChangedEventHandler() {
		@Override
		public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
			AnnotationLayerImplementation.this.series_CollectionChanged(sender, e);
		}
	};
	private final NotifyCollectionChangedEventHandler _axesCollectionChangedHandler = new NotifyCollectionChangedEventHandler() {
		@Override
		public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
			AnnotationLayerImplementation.this.axes_CollectionChanged(sender, e);
		}
	};
	private final EventHandler__1<RenderRequestedEventArgs> _seriesRenderRequestedHandler = new EventHandler__1<RenderRequestedEventArgs>() {
		@Override
		public void invoke(Object sender, RenderRequestedEventArgs e) {
			AnnotationLayerImplementation.this.series_RenderRequested(sender, e);
		}
	};
	private final EventHandler__1<RenderRequestedEventArgs> _axisRenderRequestedHandler = new EventHandler__1<RenderRequestedEventArgs>() {
		@Override
		public void invoke(Object sender, RenderRequestedEventArgs e) {
			AnnotationLayerImplementation.this.axis_RenderRequested(sender, e);
		}
	};

	/**
	 * The sender is cast to AxisImplementation, which holds for the axes registered in this class.
	 */
	private void axis_RenderRequested(Object sender, RenderRequestedEventArgs e) {
		this.onDependentAxisRender((AxisImplementation)sender, e.getAnimate());
	}

	private void series_RenderRequested(Object sender, RenderRequestedEventArgs e) {
		this.onDependentSeriesRender((SeriesImplementation)sender, e.getAnimate());
	}

	/**
	 * Empty hooks. Subclasses override them to react when a tracked axis or series asks to render.
	 */
	protected void onDependentAxisRender(AxisImplementation sender, boolean animate) {
	}

	protected void onDependentSeriesRender(SeriesImplementation sender, boolean animate) {
	}
	private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		this.onSeriesCollectionChanged(e);
	}
	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		this.onAxisCollectionChanged(e);
	}
	/**
	* Returns the CurrentBrush to use for the Series
	*/
	protected Brush getCurrentBrush() {
		// A non-null ActualBrush wins. It is nulled whenever the layer stops being indexed.
		if (this.getActualBrush() != null) {
			return this.getActualBrush();
		}
		return this.getBrush();
	}
	/**
	* Returns the CurrentOutline to use for the Series
	*/
	protected Brush getCurrentOutline() {
		if (this.getActualOutline() != null) {
			return this.getActualOutline();
		}
		return this.getOutline();
	}
	/**
	* Called when the Axes collection has changed.
	*/
	protected void onAxisCollectionChanged(NotifyCollectionChangedEventArgs e) {
		// Old items are unhooked before new ones are hooked. An item that appears in both lists
		// ends up registered once.
		if (e.getOldItems() != null) {
			IEnumerator oldItems = e.getOldItems().getEnumeratorObject();
			while (oldItems.moveNext()) {
				AxisImplementation old = (AxisImplementation)oldItems.getCurrentObject();
				old.setRenderRequested(Delegate.remove(old.getRenderRequested(), _axisRenderRequestedHandler));
			}
		}
		if (e.getNewItems() != null) {
			IEnumerator newItems = e.getNewItems().getEnumeratorObject();
			while (newItems.moveNext()) {
				AxisImplementation newItem = (AxisImplementation)newItems.getCurrentObject();
				newItem.setRenderRequested(Delegate.combine(newItem.getRenderRequested(), _axisRenderRequestedHandler));
			}
		}
		this.renderSeries(true);
	}

	protected void onSeriesCollectionChanged(NotifyCollectionChangedEventArgs e) {
		// Mirrors onAxisCollectionChanged for series. Unlike registerSeries, it does not skip this
		// layer if the layer itself appears among the items.
		if (e.getOldItems() != null) {
			IEnumerator oldItems = e.getOldItems().getEnumeratorObject();
			while (oldItems.moveNext()) {
				SeriesImplementation old = (SeriesImplementation)oldItems.getCurrentObject();
				old.setRenderRequested(Delegate.remove(old.getRenderRequested(), _seriesRenderRequestedHandler));
			}
		}
		if (e.getNewItems() != null) {
			IEnumerator newItems = e.getNewItems().getEnumeratorObject();
			while (newItems.moveNext()) {
				SeriesImplementation newItem = (SeriesImplementation)newItems.getCurrentObject();
				newItem.setRenderRequested(Delegate.combine(newItem.getRenderRequested(), _seriesRenderRequestedHandler));
			}
		}
		this.renderSeries(true);
	}

	/**
	 * renderSeriesOverride swaps these three slots around, so a given Frame object may move
	 * between previous, current and transition.
	 */
	private Frame _previousFrame;
	protected Frame setPreviousFrame(Frame value) {
		this._previousFrame = value;
		return value;
	}
	protected Frame getPreviousFrame() {
		return this._previousFrame;
	}
	private Frame _currentFrame;
	protected Frame setCurrentFrame(Frame value) {
		this._currentFrame = value;
		return value;
	}
	protected Frame getCurrentFrame() {
		return this._currentFrame;
	}
	private Frame _transitionFrame;
	protected Frame setTransitionFrame(Frame value) {
		this._transitionFrame = value;
		return value;
	}
	protected Frame getTransitionFrame() {
		return this._transitionFrame;
	}
	@Override
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect) {
		// A window rect change redraws without animation, while a viewport change animates.
		this.renderSeries(false);
	}
	@Override
	protected void viewportRectChangedOverride(Rect oldRect, Rect newRect) {
		this.renderSeries(true);
	}
	/**
	* Called when Series Render is made.
	* @param shouldAnimate
	*/
	@Override
	public void renderSeriesOverride(boolean shouldAnimate) {
		super.renderSeriesOverride(shouldAnimate);
		// The invalid case returns before any frame is rotated or prepared.
		if (this.clearAndAbortIfInvalid(this.getView())) {
			return;
		}

		// This path is taken only when animation applies and preparation is not skipped; otherwise
		// the current frame is prepared (unless skipped) and rendered at once.
		if (this.shouldAnimate(shouldAnimate) && !this.getSkipPrepare()) {
			Frame tempFrame = this.getPreviousFrame();
			// During a running animation, the transition frame (what is on screen) becomes the
			// previous frame and the old previous object is reused as the transition frame.
			// Otherwise the current frame becomes previous and the old previous object is reused
			// as the new current one.
			if (this.animationActive()) {
				if (this.getAnimator().getNeedsFlush()) {
					this.getAnimator().flush();
				}
				this.setPreviousFrame(this.getTransitionFrame());
				this.setTransitionFrame(tempFrame);
			}
			else {
				this.setPreviousFrame(this.getCurrentFrame());
				this.setCurrentFrame(tempFrame);
			}

			// The fresh data goes into the current frame, and the animation then moves from
			// previous to current through TransitionProgress.
			this.prepareFrame(this.getCurrentFrame(), this.getView());
			this.startAnimation();
		}
		else {
			if (!this.getSkipPrepare()) {
				this.prepareFrame(this.getCurrentFrame(), this.getView());
			}
			this.renderFrame(this.getCurrentFrame(), this.getView());
		}
	}
	@Override
	public boolean getIsAnnotationLayer() {
		return true;
	}
	protected void prepareFrame(Frame frame, SeriesView view) {
	}
	/**
	 * The default drawing only notifies the view. Subclasses override this to draw the frame.
	 */
	protected void renderFrame(Frame frame, SeriesView view) {
		this.getAnnotationView().onRenderingFrame();
	}
	/**
	 * Written by onCursorPointMoved and read by getCategoryPosition.
	 */
	public Point currentPosition = new Point(Double.NaN, Double.NaN);
	Point _previousPoint = new Point(Double.NaN, Double.NaN);
	public void moveCursorPoint(Point point) {
		// Repeated coordinates are ignored. Because NaN never equals NaN, a point with any NaN
		// coordinate always counts as moved.
		if (this._previousPoint.getX() != point.getX() || this._previousPoint.getY() != point.getY()) {
			this._previousPoint = point;
			this.onCursorPointMoved(point);
		}
	}
	/**
	 * The Boolean says whether a usable position exists, and the Point is a copy of
	 * currentPosition. A vertical series needs Y; a missing X becomes 0. A horizontal series needs
	 * X; a missing Y becomes 0. For example, a horizontal series at (0.4, NaN) yields (true, (0.4,
	 * 0)), and at (NaN, 0.3) it yields (false, (NaN, 0.3)).
	 */
	protected Tuple__2<Boolean, Point> getCategoryPosition(SeriesImplementation series) {
		Point basePoint = new Point(this.currentPosition.getX(), this.currentPosition.getY());
		if (series.getIsVertical()) {
			if (Double.isNaN(this.currentPosition.getY())) {
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, basePoint);
			}
			if (Double.isNaN(this.currentPosition.getX())) {
				basePoint.setX(0);
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, basePoint);
			}
		}
		else {
			if (Double.isNaN(this.currentPosition.getX())) {
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, basePoint);
			}
			if (Double.isNaN(this.currentPosition.getY())) {
				basePoint.setY(0);
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, basePoint);
			}
		}
		return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, basePoint);
	}
	protected void onCursorPointMoved(Point newPoint) {
	
		// A user position with at least one non-NaN coordinate takes precedence over newPoint. If
		// there is none and newPoint is entirely NaN, the view defers a position clear and no
		// render is requested.
		if (!Double.isNaN(this.getUserCursorPosition().getX()) || !Double.isNaN(this.getUserCursorPosition().getY())) {
			this.currentPosition = this.getUserCursorPosition();
		}
		else {
			if (Double.isNaN(newPoint.getX()) && Double.isNaN(newPoint.getY())) {
				this.getAnnotationView().deferPositionClear();
				return;
			}
			// A real point cancels any pending deferred clear before it becomes currentPosition.
			this.getAnnotationView().resetDeferredClear();
			this.currentPosition = newPoint;
		}
	
		this.renderSeries(true);
	}
	@Override
	public boolean validateSeries(Rect dataRect, Rect windowRect, SeriesView view) {
		boolean baseResult = super.validateSeries(dataRect, windowRect, view);
		boolean valid = baseResult;
		// The layer stays invalid until its view is ready, even when the base validation passes.
		if (!this.getView().ready()) {
			valid = false;
		}
		return valid;
	}
	@Override
	public boolean getUseOverlaySchdeduler() {
		// Overlay scheduling follows the ShouldRenderAsOverlay field directly.
		return this.getShouldRenderAsOverlay();
	}
	//region ShouldRenderAsOverlay
	/**
	* Whether this layer is rendered with the overlay scheduler.
	*/
	private boolean _shouldRenderAsOverlay = false;
	/**
	 * This is a plain field, not a dependency property. Raising the change reaches the
	 * ShouldRenderAsOverlay case in propertyUpdatedOverride, which reattaches the view.
	 */
	public boolean setShouldRenderAsOverlay(boolean value) {
		boolean oldValue = this._shouldRenderAsOverlay;
		this._shouldRenderAsOverlay = value;
		this.raisePropertyChanged("ShouldRenderAsOverlay", oldValue, this._shouldRenderAsOverlay);
		return value;
	}
	public boolean getShouldRenderAsOverlay() {
		return this._shouldRenderAsOverlay;
	}
	//endregion
}
