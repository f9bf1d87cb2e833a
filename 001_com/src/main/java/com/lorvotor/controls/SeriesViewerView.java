/*
 * Draws a chart's overlay layer, lays out the plot area and routes pointer input. It places axis
 * label panels, margins, title and subtitle around the plot area, draws crosshairs, the drag and
 * preview shapes, titles and zoom tiles on the overlay canvas, and turns hit-canvas pixels back
 * into series. onInit must run first. onContainerProvided then supplies the rendering contexts and
 * the event proxy, whose callbacks forward into this class and the model. Layout is lazy: resize
 * only flags panels dirty, and beforeContentRefresh later runs determinePlotAreaSize. Overlay
 * drawing is deferred as well: makeDirty schedules the overlay scheduler, and its undirty callback
 * calls render.
 */
package com.lorvotor.controls;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.AxisCollection;
import com.lorvotor.controls.charts.AxisImplementation;
import com.lorvotor.controls.charts.AxisLabelPanelBase;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.AxisTitlePosition;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.LabelPanelArranger;
import com.lorvotor.controls.charts.LabelPanelsArrangeState;
import com.lorvotor.controls.charts.MarkerTemplates;
import com.lorvotor.controls.charts.RenderSurface;
import com.lorvotor.controls.charts.SeriesCollection;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.SeriesViewerComponentsFromView;
import com.lorvotor.controls.charts.SeriesViewerViewManager;
import com.lorvotor.controls.charts.TileZoomTile;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.controls.charts.XamDataChartImplementation;
import com.lorvotor.controls.charts.visualdata.ChartTitleVisualData;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.VisualExportHelper;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.input.Key;
import com.lorvotor.system.uicore.input.ModifierKeys;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.util.StringHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements ISchedulableRender so the overlay scheduler can drive preRender, undirty and
 * postRender on it. The many empty methods, such as createLayout, provideBackgroundViewport and
 * updateZoombars, do nothing here and are hooks a subclass of this abstract class can override.
 */
public abstract class SeriesViewerView implements ISchedulableRender {
	private SeriesViewerImplementation _model;

	/**
	 * Scheduler for the overlay canvas only. Main plot redraws go through the model's own
	 * CanvasRenderScheduler, as in onSeriesRemoved.
	 */
	private CanvasRenderScheduler _overlayScheduler;

	/**
	 * Series that have been handed this view's rendering contexts. Layout, hit testing and
	 * onSeriesRemoved walk this collection, not the model's full series list.
	 */
	private SeriesCollection _attachedSeries;

	/**
	 * Axes that have been handed this view's rendering contexts. determinePlotAreaSize collects
	 * label panels only from these.
	 */
	private AxisCollection _attachedAxes;

	/**
	 * Overlay shapes are created once and are only moved, shown or hidden afterwards. Each such
	 * change calls makeDirty so the next overlay pass draws them.
	 */
	private Rectangle _dragPathRect;

	private Path _previewPath;

	private Line _verticalCrosshairLine;

	private Line _horizontalCrosshairLine;

	private SeriesViewerComponentsFromView _componentsFromView = new SeriesViewerComponentsFromView();

	private SeriesViewerViewManager _viewManager;

	private RenderingContext _backgroundContext;

	private RenderingContext _overlayContext;

	private RenderingContext _mainContext;

	private RenderingContext _hitContext;

	private boolean _mSPointerEnabled;

	private EventProxy _eventProxy;

	/**
	 * Height of the chart font as measured by FontUtil. When the model has no auto margin height,
	 * determinePlotAreaSize uses half of this value as the automatic margin.
	 */
	private double _fontHeight;

	/**
	 * Last width reported through onContainerResized. A zero in either container dimension makes
	 * determinePlotAreaSize return without doing anything.
	 */
	private double _containerWidth;

	private double _containerHeight;

	/**
	 * Plot area from the last completed layout pass, which seriesAttached hands to series. It
	 * stays empty until the first pass gets past the zero-size check.
	 */
	private Rect _currentPlotArea = Rect.getEmpty();

	/**
	 * Set when onContainerResized sees a new width or height, and cleared by the next layout pass.
	 */
	private boolean _sizeChanged = false;

	/**
	 * Margins from the last layout pass. The top one has the title and subtitle heights taken out,
	 * and exportChartData builds the central area from all four.
	 */
	private double _actualTopMargin;

	private double _actualLeftMargin;

	private double _actualRightMargin;

	private double _actualBottomMargin;

	/**
	 * Makes the next layout pass rebuild the title and subtitle blocks. It starts as true so that
	 * the first pass creates them.
	 */
	private boolean _titlesDirty = true;

	/**
	 * Set by a layout pass when any attached axis or series had no viewport before it.
	 * beforeContentRefresh then forces a content refresh.
	 */
	private boolean _fromEmpty = false;

	/**
	 * Cached subtitle container height, NaN when it has to be measured again.
	 */
	double _subTitleHeight = Double.NaN;

	/**
	 * Sets up only the state that needs no container. Both container dimensions start at zero, so
	 * layout cannot run until a real size arrives. The crosshair point is NaN in both coordinates,
	 * so no crosshair position exists yet. The view manager is created here with this view, so it
	 * exists before onInit and onContainerProvided use it.
	 */
	public SeriesViewerView(SeriesViewerImplementation model) {
		this.setContainerWidth(0.0D);
		this.setContainerHeight(0.0D);
		this.setModel(model);
		this.getModel().setCrosshairPoint(new Point(Double.NaN, Double.NaN));
		this.getModel().setWindowResponse(WindowResponse.IMMEDIATE);
		this.setViewManager(new SeriesViewerViewManager(this));
		// Both crosshair lines start collapsed. The show methods make them visible, and
		// renderOverride draws them on every pass whatever their visibility.
		Line hLine = new Line();
		hLine.setVisibility(Visibility.COLLAPSED);
		this.setHorizontalCrosshairLine(hLine);
		Line vLine = new Line();
		vLine.setVisibility(Visibility.COLLAPSED);
		this.setVerticalCrosshairLine(vLine);

	}

	public SeriesViewerImplementation setModel(
			SeriesViewerImplementation value) {
		_model = value;
		return value;
	}

	public SeriesViewerImplementation getModel() {
		return _model;
	}

	/**
	 * This function is called on construction to allow the view to perform any
	 * necessary specific construction.
	 */
	public void onInit() {
		// Order matters here. The preview path and the drag rectangle must exist before any show,
		// hide or update call. The attached collections must exist before any series or axis is
		// attached.
		getModel().setCrosshairVisibility(Visibility.COLLAPSED);

		this.setPreviewPath(new Path());
		this.setDragPathRect(new Rectangle());
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);

		this.setDefaultMarkerTemplates();

		this.setAttachedSeries(new SeriesCollection());

		this.setAttachedAxes(new AxisCollection());

		// This handler, like the grid-area one below, is appended to any existing handlers with
		// Delegate.combine rather than replacing them. Each one only calls
		// updateOverviewPlusDetailRects, which does nothing in this class.
		this.getModel().setWindowRectChanged(
				Delegate.combine(
						this.getModel().getWindowRectChanged(),
						new RectChangedEventHandler() {

							@Override
							public void invoke(Object sender,
									RectChangedEventArgs args) {
								SeriesViewerView.this.model_WindowRectChanged(
										sender, args);

							}

						}));

		this.getModel().setGridAreaRectChanged(
				Delegate.combine(
						this.getModel().getGridAreaRectChanged(),
						new RectChangedEventHandler() {

							@Override
							public void invoke(Object sender,
									RectChangedEventArgs args) {
								SeriesViewerView.this
										.model_GridAreaRectChanged(sender, args);

							}

						}));

		// The overlay scheduler renders into the view manager's container and registers this view
		// as its renderable. The model's thumbnail scheduler is added to its depends-on list.
		this.setOverlayScheduler(new CanvasRenderScheduler());
		this.getOverlayScheduler().setContainer(this.getViewManager().getContainer());
		this.getOverlayScheduler().register(this);
		this.getOverlayScheduler().getDependsOn().add(
		this.getModel().getThumbnailCanvasRenderScheduler());

		// Runs last, after the schedulers exist, so an override can use them when it applies the
		// overview pane state.
		this.overviewPlusDetailPaneVisibilityChanged();
	}

	public CanvasRenderScheduler setOverlayScheduler(
			CanvasRenderScheduler value) {
		_overlayScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getOverlayScheduler() {
		return _overlayScheduler;
	}

	public void updateOverviewPlusDetailRects() {

	}

	private void model_WindowRectChanged(Object sender,
			RectChangedEventArgs args) {
		this.updateOverviewPlusDetailRects();
	}

	private void model_GridAreaRectChanged(Object sender,
			RectChangedEventArgs args) {
		this.updateOverviewPlusDetailRects();
	}

	/**
	 * Clears the output at most once, when it reaches the first series whose thumbnail is dirty.
	 * Every series then draws its thumbnail into a rect of the requested size at the origin. If no
	 * series is dirty, nothing is cleared and the thumbnails are drawn over the existing surface.
	 */
	public void getThumbnail(double width, double height, RenderSurface output) {
		boolean firstSeries = true;
		IEnumerator__1 seriesEnumerator = this.getModel().getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation s = (SeriesImplementation) seriesEnumerator.getCurrent();
			if (firstSeries && s.getThumbnailDirty()) {
				firstSeries = false;
				output.getSurface().clearRectangle(0, 0, width, height);
			}

			s.renderThumbnail(new Rect(0, 0, width, height), output);
		}
	}

	public void setDefaultCursor() {
		this.getViewManager().setDefaultCursor();
	}

	public void goToIdleState() {
	}

	public void setHandCursor() {
		this.getViewManager().setHandCursor();
	}

	/**
	 * Walks the model's full series list rather than only the attached series, and asks each
	 * series view to hide its tooltip.
	 */
	public void hideTooltip() {
		for (int i = 0; i < this.getModel().getSeries().getCount(); i++) {
			this.getModel().getSeries().inner[i].getView().hideTooltip();
		}
	}

	public void goToDraggingVisualState() {
	}

	public void goToPanningVisualState() {
	}

	/**
	 * Passing an unattached series is allowed. The index check skips the removal, but the series
	 * still loses its contexts and onSeriesRemoved still runs.
	 */
	public void removeSeries(SeriesImplementation series) {
		int idx = this.getAttachedSeries().indexOf(series);
		if (idx >= 0) {
			this.getAttachedSeries().removeAt(idx);
		}

		series.provideContext(null, null);
		this.onSeriesRemoved();
	}

	/**
	 * When the last attached series goes, the viewport area of the main context is cleared here.
	 * This needs a main context and a non-empty viewport. The main render is scheduled in every
	 * case.
	 */
	public void onSeriesRemoved() {
		if (this.getAttachedSeries().getCount() == 0
				&& this.getMainContext() != null
				&& this.getModel().getViewportRect() != null
				&& !this.getModel().getViewportRect().getIsEmpty()) {
			this.getMainContext().clearRectangle(
					this.getModel().getViewportRect()._left,
					this.getModel().getViewportRect()._top,
					this.getModel().getViewportRect()._width,
					this.getModel().getViewportRect()._height);
		}
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	/**
	 * Whether a series has been attached to a view at rendering time.
	 */
	public boolean seriesAttached(SeriesImplementation series) {
		// This has a side effect. Before answering, it pushes the series' current viewport and the
		// last computed plot area to the series, so a series asking at render time gets the latest
		// layout.
		series.onViewportChanged(series.getView().getViewport(),
				_currentPlotArea);
		return this.getAttachedSeries().contains(series);
	}

	protected SeriesCollection setAttachedSeries(SeriesCollection collection) {
		_attachedSeries = collection;
		return collection;
	}

	protected SeriesCollection getAttachedSeries() {
		return _attachedSeries;
	}

	protected AxisCollection setAttachedAxes(AxisCollection collection) {
		_attachedAxes = collection;
		return collection;
	}

	protected AxisCollection getAttachedAxes() {
		return _attachedAxes;
	}

	/**
	 * Attaching the same series twice does not duplicate it in the collection, but the contexts
	 * are handed over and panels invalidated each time. The contexts are null until
	 * onContainerProvided has run.
	 */
	public void attachSeries(SeriesImplementation series) {
		if (!this.getAttachedSeries().contains(series)) {
			this.getAttachedSeries().add(series);
		}

		series.provideContext(this.getMainContext(), this.getHitContext());
		this.getModel().invalidatePanels();
	}

	public void createLayout() {
	}

	/**
	 * Ends pointer feedback on the overlay and in every series view without touching the model's
	 * interaction state.
	 */
	public void cancelMouseInteractions() {
		this.hideDragPath();
		this.hideTooltip();
	}

	public void hideDragPath() {
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	public void focusChart() {
	}

	public void plotAreaCaptureMouse() {
	}

	protected Rectangle setDragPathRect(Rectangle value) {
		_dragPathRect = value;
		return value;
	}

	protected Rectangle getDragPathRect() {
		return _dragPathRect;
	}

	protected Path setPreviewPath(Path value) {
		_previewPath = value;
		return value;
	}

	protected Path getPreviewPath() {
		return _previewPath;
	}

	public void showDragPath() {
		this.getDragPathRect().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * pos is relative to the viewport and is shifted into canvas coordinates. Example: a viewport
	 * at left 50, top 20 and pos (10, 10, 100, 80) put the rectangle at canvas left 60, top 30,
	 * size 100 by 80. The rectangle is restyled on every call as a 0.5-wide black outline with no
	 * fill.
	 */
	public void updateDragPath(Rect pos) {
		this.getDragPathRect().setCanvasTop(
				pos._top + this.getModel().getViewportRect()._top);
		this.getDragPathRect().setCanvasLeft(
				pos._left + this.getModel().getViewportRect()._left);
		this.getDragPathRect().setWidth(pos._width);
		this.getDragPathRect().setHeight(pos._height);
		this.getDragPathRect().setStroke(this.getViewManager().getBlackBrush());
		this.getDragPathRect().setFill(null);
		this.getDragPathRect().setStrokeThickness(0.5D);
		this.makeDirty();
	}

	public void completeMouseCapture() {
	}

	public void onTemplateProvided() {
	}

	/**
	 * Coordinates are taken as given, in overlay canvas coordinates. Only the overlay is marked
	 * dirty; showing and hiding is left to the show and hide methods.
	 */
	public void updateVerticalCrosshair(double x1, double y1, double x2,
			double y2) {
		this.getVerticalCrosshairLine().setX1(x1);
		this.getVerticalCrosshairLine().setY1(y1);
		this.getVerticalCrosshairLine().setX2(x2);
		this.getVerticalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	protected Line setVerticalCrosshairLine(Line value) {
		_verticalCrosshairLine = value;
		return value;
	}

	protected Line getVerticalCrosshairLine() {
		return _verticalCrosshairLine;
	}

	protected Line setHorizontalCrosshairLine(Line value) {
		_horizontalCrosshairLine = value;
		return value;
	}

	protected Line getHorizontalCrosshairLine() {
		return _horizontalCrosshairLine;
	}

	public void showVerticalCrosshair() {
		this.getVerticalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * Marks the overlay dirty only when the line was visible, so repeated hide calls do not
	 * schedule extra overlay passes.
	 */
	public void hideVerticalCrosshair() {
		if (this.getVerticalCrosshairLine().getVisibility() == Visibility.VISIBLE) {
			this.getVerticalCrosshairLine().setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void updateHorizontalCrosshair(double x1, double y1, double x2,
			double y2) {
		this.getHorizontalCrosshairLine().setX1(x1);
		this.getHorizontalCrosshairLine().setY1(y1);
		this.getHorizontalCrosshairLine().setX2(x2);
		this.getHorizontalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	public void showHorizontalCrosshair() {
		this.getHorizontalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	public void hideHorizontalCrosshair() {
		if (this.getHorizontalCrosshairLine().getVisibility() == Visibility.VISIBLE) {
			this.getHorizontalCrosshairLine()
					.setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void hidePreviewPath() {
		this.getPreviewPath().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	/**
	 * Traces pos as a closed figure through left-top, left-bottom, right-bottom and right-top.
	 * This is the opposite turning direction to toClockwisePath, and updatePreviewPath pairs the
	 * two.
	 */
	private PathFigureCollection toAntiClockwisePath(Rect pos) {
		PathFigureCollection result = new PathFigureCollection();
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(new Point(pos._left, pos._top));
		figure.getSegments().add(
				new LineSegment(new Point(pos._left, pos._bottom)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._right, pos._bottom)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._right, pos._top)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._left, pos._top)));
		result.add(figure);
		return result;
	}

	/**
	 * Traces pos through left-top, right-top, right-bottom and left-bottom, back to the start.
	 */
	private PathFigureCollection toClockwisePath(Rect pos) {
		PathFigureCollection result = new PathFigureCollection();
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(new Point(pos._left, pos._top));
		figure.getSegments().add(
				new LineSegment(new Point(pos._right, pos._top)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._right, pos._bottom)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._left, pos._bottom)));
		figure.getSegments().add(
				new LineSegment(new Point(pos._left, pos._top)));
		result.add(figure);
		return result;
	}

	/**
	 * sel is clipped to pos in place, so the caller's rect changes. Example: pos (0, 0, 400, 300)
	 * and sel (350, 250, 100, 100) clip to (350, 250, 50, 50). The group holds pos traced one way
	 * and the clipped selection traced the other way. Under a nonzero fill, the opposite winding
	 * leaves the selection unshaded and tints the rest of pos black at 10% opacity.
	 */
	public void updatePreviewPath(Rect pos, Rect sel) {
		sel.intersect(pos);
		PathGeometry geom = new PathGeometry();
		geom.setFigures(this.toClockwisePath(pos));
		PathGeometry negation = new PathGeometry();
		negation.setFigures(this.toAntiClockwisePath(sel));
		GeometryGroup group = new GeometryGroup();
		group.getChildren().add(geom);
		group.getChildren().add(negation);
		this.getPreviewPath().setData(group);
		this.getPreviewPath().setFill(this.getViewManager().getBlackBrush());
		this.getPreviewPath().setOpacity(0.1D);
		this.makeDirty();
	}

	public void showPreviewPath() {
		this.getPreviewPath().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	public void updateZoombars(Rect pos) {
	}

	/**
	 * After the axis gives up its contexts, the layout is flagged for a new pass, because the
	 * axis's label panel no longer takes space. The model then drops the data source registered
	 * under the axis name.
	 */
	public void removeAxis(AxisImplementation axis) {
		int idx = this.getAttachedAxes().indexOf(axis);
		this.getAttachedAxes().removeAt(idx);
		axis.provideContext(null, null);
		this.resize();
		this.getModel().removeSpecificDataSource(axis.getName(), true);
	}

	public void removeLabelPanel(AxisImplementation axis) {

	}

	/**
	 * Attaching an axis adds its label panel to the layout, so resize flags panels dirty for the
	 * next pass. Repeated attaching does not duplicate the axis.
	 */
	public void attachAxis(AxisImplementation axis) {
		if (!this.getAttachedAxes().contains(axis)) {
			this.getAttachedAxes().add(axis);
		}
		axis.provideContext(this.getMainContext(), this.getHitContext());
		this.resize();
	}

	public void addLabelPanel(AxisImplementation axis) {

	}

	public SeriesViewerComponentsFromView getComponentsFromView() {
		return _componentsFromView;
	}

	/**
	 * Copies the series of the viewer that owns the given series into a new list, the given series
	 * included. Later additions to or removals from the viewer do not change the returned list.
	 */
	public static IEnumerable__1<SeriesImplementation> getAllSeries(
			SeriesImplementation series) {
		SeriesCollection allSeries = series.getSeriesViewer().getSeries();
		List__1<SeriesImplementation> toRet = new List__1<SeriesImplementation>(
				new TypeInfo(SeriesImplementation.class));
		for (int i = 0; i < allSeries.getCount(); i++) {
			toRet.add(allSeries.inner[i]);
		}
		return toRet;
	}

	/**
	 * The window rect uses unit coordinates, so this sets it to the full unit square.
	 * shouldInteractForDirection reads the window against the same 0 to 1 bounds.
	 */
	public void resetWindowRect() {
		this.getModel().setWindowRect(
				new Rect(0.0D, 0.0D, 1.0D, 1.0D));
	}

	public SeriesViewerViewManager setViewManager(
			SeriesViewerViewManager value) {
		_viewManager = value;
		return value;
	}

	public SeriesViewerViewManager getViewManager() {
		return _viewManager;
	}

	/**
	 * Rendering context for the background
	 */
	protected RenderingContext setBackgroundContext(RenderingContext value) {
		_backgroundContext = value;
		return value;
	}

	protected RenderingContext getBackgroundContext() {
		return _backgroundContext;
	}

	/**
	 * Rendering context for the overlay
	 */
	public RenderingContext setOverlayContext(RenderingContext value) {
		_overlayContext = value;
		return value;
	}

	public RenderingContext getOverlayContext() {
		return _overlayContext;
	}

	/**
	 * Rendering context for the main plot
	 */
	public RenderingContext setMainContext(RenderingContext value) {
		_mainContext = value;
		return value;
	}

	public RenderingContext getMainContext() {
		return _mainContext;
	}

	/**
	 * Rendering context for hit testing
	 */
	protected RenderingContext setHitContext(RenderingContext value) {
		_hitContext = value;
		return value;
	}

	protected RenderingContext getHitContext() {
		return _hitContext;
	}

	/**
	 * Indicates whether we are using MS pointer events instead of the event
	 * normalizer.
	 */
	public boolean setMSPointerEnabled(boolean value) {
		_mSPointerEnabled = value;
		return value;
	}

	public boolean getMSPointerEnabled() {
		return _mSPointerEnabled;
	}

	/**
	 * Called with the base container for the view, or with null when the container is removed.
	 */
	public void onContainerProvided(Object container) {
		// A null container tears the view down. The old proxy is destroyed first, then the
		// contexts and the proxy reference are cleared, and render returns early while the overlay
		// context is null.
		if (container == null) {
			if (this.getEventProxy() != null)
				this.getEventProxy().destroy();
			this.getViewManager().onContainerProvided(null);
			this.setBackgroundContext(null);
			this.setOverlayContext(null);
			this.setMainContext(null);
			this.setHitContext(null);
			this.setEventProxy(null);
			return;
		}

		// The view manager takes the container first, and only then are the four contexts and the
		// event proxy read from it. This view keeps its own references to them.
		this.getViewManager().onContainerProvided(container);
		this.setBackgroundContext(this.getViewManager().getBackgroundContext());
		this.setOverlayContext(this.getViewManager().getOverlayContext());
		this.setMainContext(this.getViewManager().getMainContext());
		this.setHitContext(this.getViewManager().getHitContext());

		this.setEventProxy(this.getViewManager().getEventProxy());

		// register for event proxy events
		this.getEventProxy().setViewport(this.getModel().getViewportRect());
		// The proxy uses shouldInteract as its test for a point. That test accepts only points
		// inside the model's viewport rect.
		this.getEventProxy().setShouldInteract(
		new Func__2<Point, Boolean>() {

			@Override
			public Boolean invoke(Point pt) {
				return SeriesViewerView.this.shouldInteract(pt);

			}

		});
		// Each handler is appended with Delegate.combine, so handlers already on the proxy keep
		// running. Contact, hold and mouse events pass through this class so it can track mobile
		// mode and hover state. Drag, gesture, key, wheel, pinch and double-tap events go straight
		// to the model.
		this.getEventProxy().setOnContactCompleted(
				Delegate.combine(this.getEventProxy()
						.getOnContactCompleted(), new ContactHandler() {

					@Override
					public void invoke(Point pt, boolean arg2) {
						SeriesViewerView.this.onContactCompleted(pt, arg2);

					}

				}));
		this.getEventProxy().setOnContactMoved(
				Delegate.combine(this.getEventProxy().getOnContactMoved(),
						new ContactHandler() {

							@Override
							public void invoke(Point pt, boolean arg2) {
								SeriesViewerView.this.onContactMoved(pt, arg2);

							}

						}));
		this.getEventProxy().setOnContactStarted(
				Delegate.combine(this.getEventProxy().getOnContactStarted(),
						new ContactHandler() {

							@Override
							public void invoke(Point pt, boolean arg2) {
								SeriesViewerView.this.onContactStarted(pt, arg2);

							}

						}));
		this.getEventProxy().setOnDragCompleted(
				Delegate.combine(this.getEventProxy().getOnDragCompleted(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.getModel().onDragCompleted(
										pt);
							}

						}));
		this.getEventProxy().setOnDragDelta(
				Delegate.combine(this.getEventProxy().getOnDragDelta(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.getModel().onDragDelta(pt);

							}

						}));
		// Drag starts arriving through this handler are always reported to the model as mobile.
		this.getEventProxy().setOnDragStarted(
				Delegate.combine(this.getEventProxy().getOnDragStarted(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								boolean mobile = true;
								SeriesViewerView.this.getModel().onDragStarted(pt,
										mobile);

							}

						}));
		// Only the point of a completed gesture is passed on; its zoom value is not.
		this.getEventProxy().setOnGestureCompleted(
				Delegate.combine(this.getEventProxy()
						.getOnGestureCompleted(), new GestureHandler() {

					@Override
					public void invoke(Point pt, double zoom) {
						SeriesViewerView.this.getModel().onGestureCompleted(
								pt);

					}

				}));
		this.getEventProxy().setOnKeyDown(
				Delegate.combine(this.getEventProxy().getOnKeyDown(),
						new KeyHandler() {

							@Override
							public boolean invoke(Key key) {
								return SeriesViewerView.this.getModel().onKeyDown(key);

							}

						}));
		this.getEventProxy().setOnMouseDown(
				Delegate.combine(this.getEventProxy().getOnMouseDown(),
						new MouseHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.onMouseDown(pt);

							}

						}));
		this.getEventProxy().setOnMouseLeave(
				Delegate.combine(this.getEventProxy().getOnMouseLeave(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.onMouseLeave(pt);

							}

						}));
		this.getEventProxy().setOnMouseOver(
				Delegate.combine(this.getEventProxy().getOnMouseOver(),
						new MouseOverHandler() {

							@Override
							public void invoke(Point arg1, boolean arg2,
									boolean arg3) {
								SeriesViewerView.this.onMouseOver(arg1, arg2, arg3);

							}

						}));
		this.getEventProxy().setOnMouseUp(
				Delegate.combine(this.getEventProxy().getOnMouseUp(),
						new MouseHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.onMouseUp(pt);

							}

						}));
		this.getEventProxy().setOnMouseWheel(
				Delegate.combine(this.getEventProxy().getOnMouseWheel(),
						new MouseWheelHandler() {

							@Override
							public boolean invoke(Point pt, double amount) {
								return SeriesViewerView.this.getModel().onMouseWheel(
										pt, amount);

							}

						}));
		// Pinch deltas pass on only the scale value, while pinch starts below pass on only the
		// point.
		this.getEventProxy().setOnPinchDelta(
				Delegate.combine(this.getEventProxy().getOnPinchDelta(),
						new GestureHandler() {

							@Override
							public void invoke(Point arg1, double arg2) {
								SeriesViewerView.this.getModel().onPinchDelta(
										arg2);

							}

						}));
		this.getEventProxy().setOnPinchStarted(
				Delegate.combine(this.getEventProxy().getOnPinchStarted(),
						new GestureHandler() {

							@Override
							public void invoke(Point arg1, double arg2) {
								SeriesViewerView.this.getModel().onPinchStarted(
										arg1);

							}

						}));

		this.getEventProxy().setOnDoubleTap(
				Delegate.combine(this.getEventProxy().getOnDoubleTap(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.getModel().onDoubleTap(pt);

							}

						}));

		this.getEventProxy().setOnHold(
				Delegate.combine(this.getEventProxy().getOnHold(),
						new TouchHandler() {

							@Override
							public void invoke(Point pt) {
								SeriesViewerView.this.onHold(pt);

							}

						}));

	}

	protected void onContactMoved(Point pt, boolean mobile) {
		this.getModel().onContactMoved(pt, mobile);
	}

	protected void onContactStarted(Point pt, boolean mobile) {
		// A non-touch contact turns mobile mode off.
		if (!mobile && this.getModel().getMobileMode()) {
			this.getModel().setMobileMode(false);
		}

		// A touch contact turns mobile mode on.
		if (mobile && !this.getModel().getMobileMode()) {
			this.getModel().setMobileMode(true);
		}

		// The model receives the contact only after mobile mode has been brought in line with the
		// contact type, so it handles the contact in the matching mode.
		this.getModel().onContactStarted(pt, mobile);
	}

	protected void onHold(Point pt) {
		this.getModel().onPlotAreaHold(pt);
	}

	protected void onContactCompleted(Point pt, boolean mobile) {
		this.getModel().onContactCompleted(pt, mobile);
	}

	public void provideBackgroundContext(RenderingContext context) {

	}

	public EventProxy setEventProxy(EventProxy value) {
		_eventProxy = value;
		return value;
	}

	public EventProxy getEventProxy() {
		return _eventProxy;
	}

	/**
	 * Called from styleUpdated, which compares the old and new height to decide whether panels
	 * need a new layout.
	 */
	public void updateCurrentFontHeight() {
		this.setFontHeight(FontUtil.getCurrentFontHeight(this.getModel()
				.getFont()));
	}

	public double setFontHeight(double value) {
		_fontHeight = value;
		return value;
	}

	public double getFontHeight() {
		return _fontHeight;
	}

	/**
	 * Reads one pixel of the hit context under pt and decodes its colour into a series index. It
	 * returns the matching attached series and writes that series' data item under the point into
	 * context. context.value stays null whenever no series or no item is found.
	 */
	public SeriesImplementation getHitSeries(Point pt, boolean hover,
			ByRefParam<DataContext> context) {
		int xCoord = (int) Math.round(pt.getX());
		int yCoord = (int) Math.round(pt.getY());

		context.value = null;

		int xHit = xCoord;
		int yHit = yCoord;

		// The hit canvas is read with the point scaled by the pixel ratio, while the data item
		// lookup below keeps the unscaled rounded point. Example: ratio 2 and pt (10.4, 20.6) read
		// the pixel at (21, 41), but the item lookup uses (10, 21).
		if (this.getModel().getActualPixelScalingRatio() != 1) {
			xHit = (int) Math.round(pt.getX()
					* this.getModel().getActualPixelScalingRatio());
			yHit = (int) Math.round(pt.getY()
					* this.getModel().getActualPixelScalingRatio());
		}

		int[] pixels = this.getHitContext().getPixelAt(xHit, yHit);
		// Without pixel data there is no hit, and both the result and the context are null.
		if (pixels == null || pixels.length == 0) {
			context.value = null;
			return null;
		}

		// Only fully opaque pixels with some colour count as hits. Black pixels and pixels that
		// are not fully opaque fall through to the null result.
		if ((pixels[0] > 0 || pixels[1] > 0 || pixels[2] > 0)
				&& pixels[3] == 255) {
			// Unpack the pixel into an index
			int b = pixels[2];
			// Each channel is rounded up to the next multiple of 4 before its two low bits are
			// dropped, so a channel slightly below a step value maps to that step. Example: a
			// green of 62 becomes 64.
			if (b % 4 != 0) {
				b = b + (4 - b % 4);
			}

			int g = pixels[1];
			if (g % 4 != 0) {
				g = g + (4 - g % 4);
			}

			int r = pixels[0];
			if (r % 4 != 0) {
				r = r + (4 - r % 4);
			}

			// Packs the three 6-bit channel values with blue highest and red lowest. The result is
			// then divided into bands of 1000 and shifted to start at zero. Example: r 0, g 64, b
			// 0 give (0 << 6 | 16) << 6 | 0 = 1024, floor(1024 / 1000) = 1, and the index is 0. A
			// packed value below 1000 gives an index of -1.
			int index = (((b >> 2 << 6 | g >> 2) << 6 | r >> 2));

			// Each series occupies a band of 1000 packed color values.
			index = (int) Math.floor(index / 1000.0);

			// Bands start at 1, so shift to a zero based index.
			index--;

			SeriesImplementation toReturn = null;
			boolean hasFound = false;

			// Scans the attached series for the one whose uniqueIndex equals the decoded index.
			// Series not attached to this view can never be returned.
			IEnumerator__1 seriesEnumerator = this.getAttachedSeries().getEnumerator();
			while (seriesEnumerator.moveNext()) {
				SeriesImplementation series = (SeriesImplementation) seriesEnumerator.getCurrent();
				if (hasFound) {
					break;
				}

				if (series.uniqueIndex == index) {
					toReturn = series;
					break;
				}
			}

			// Look up the data item under the point for the hit series.
			if (toReturn != null) {
				// The series itself finds the data item at the unscaled point. If it finds none,
				// context keeps its null value while the series is still returned.
				DataContext dc = toReturn.getHitDataContext(new Point(xCoord,
						yCoord));
				if (dc != null) {
					context.value = dc;
				}
			}

			return toReturn;
		} else {
			context.value = null;
			return null;
		}
	}

	protected double setContainerWidth(double value) {
		_containerWidth = value;
		return value;
	}

	protected double getContainerWidth() {
		return _containerWidth;
	}

	protected double setContainerHeight(double value) {
		_containerHeight = value;
		return value;
	}

	protected double getContainerHeight() {
		return _containerHeight;
	}

	public void notifyContainerResized() {
		// let the view manager handle the resize
		this.getViewManager().notifyContainerResized();
	}

	/**
	 * Handles the container resized event from the view manager
	 */
	public void onContainerResized(double width, double height) {
		// A change in width or height is remembered for the next layout pass. Titles are always
		// marked for rebuild, because their horizontal position depends on the container width,
		// and then layout is requested.
		if (this.getContainerWidth() != width)
			_sizeChanged = true;
		this.setContainerWidth(width);
		if (this.getContainerHeight() != height)
			_sizeChanged = true;
		this.setContainerHeight(height);

		this.onTitlesChanged();

		this.resize();
	}

	/**
	 * Cheap to call repeatedly: it only flags panels dirty and marks the content manager pending.
	 * The real work happens when beforeContentRefresh runs determinePlotAreaSize.
	 */
	public void resize() {
		_panelsDirty = true;
		this.getModel().getChartContentManager().makePending();
	}

	/**
	 * True while a layout pass is owed. determinePlotAreaSize clears it only after getting past
	 * its zero-size check.
	 */
	private boolean _panelsDirty = true;

	/**
	 * Arranges the panels around the plot area.
	 */
	private void determinePlotAreaSize() {
		// With no size yet the method returns before clearing _panelsDirty, so layout stays
		// pending until both dimensions are non-zero.
		if (this.getContainerWidth() == 0.0D
				|| this.getContainerHeight() == 0.0D) {
			return;
		}

		_panelsDirty = false;
		_fromEmpty = false;

		// Titles are rebuilt before the margins are computed. Rebuilding the subtitle also resets
		// the cached subtitle height that is added to the top margin below.
		if (_titlesDirty) {
			this.onTitleChanged();
			this.onSubtitleChanged();
			_titlesDirty = false;
		}

		double width = this.getContainerWidth();
		double height = this.getContainerHeight();
		// Model margins may be NaN, meaning automatic. NaN sides are resolved below: first from
		// the auto margins when outside panels call for them, then to zero.
		double leftMargin = this.getModel().getLeftMargin();
		double rightMargin = this.getModel().getRightMargin();
		double bottomMargin = this.getModel().getBottomMargin();
		double topMargin = this.getModel().getTopMargin();
		double marginHeight = this.getModel().getAutoMarginHeight();
		double marginWidth = this.getModel().getAutoMarginWidth();

		// Example: with no auto margin height and a font height of 14, the automatic top and
		// bottom margin becomes 7.
		if (Double.isNaN(marginHeight)) {
			marginHeight = this.getFontHeight() / 2;
		}
		if (Double.isNaN(marginWidth)) {
			marginWidth = 0;
		}

		boolean addAutoMargins = this.getModel().shouldAddAutoMargins();

		List__1<AxisLabelPanelBase> panels = new List__1<AxisLabelPanelBase>(
				new TypeInfo(AxisLabelPanelBase.class));

		// Only axes that have a label panel take part in the arrangement.
		IEnumerator__1 axisEnumerator = this.getAttachedAxes().getEnumerator();
		while (axisEnumerator.moveNext()) {
			AxisImplementation axis = (AxisImplementation) axisEnumerator.getCurrent();
			if (axis.getLabelPanel() != null) {
				panels.add(axis.getLabelPanel());

			}
		}

		// Check to see if we have outside panels, only when auto margins are added.
		if (addAutoMargins) {
			// A side counts as having an outside panel only when a panel's resolved label location
			// is on that side and its labels are visible or have no label settings.
			boolean outsideLeft = false;
			boolean outsideRight = false;
			boolean outsideTop = false;
			boolean outsideBottom = false;

			IEnumerator__1 panelEnumerator = panels.getEnumerator();
			while (panelEnumerator.moveNext()) {
				AxisLabelPanelBase panel = (AxisLabelPanelBase) panelEnumerator.getCurrent();

				if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDELEFT
						&& (panel.getAxis().getLabelSettings() == null || panel
								.getAxis().getLabelSettings()
								.getVisibility() == Visibility.VISIBLE)) {
					// Outside left.
					outsideLeft = true;
				}

				if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDERIGHT
						&& (panel.getAxis().getLabelSettings() == null || panel
								.getAxis().getLabelSettings()
								.getVisibility() == Visibility.VISIBLE)) {
					// Outside right.
					outsideRight = true;

				}

				if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDETOP
						&& (panel.getAxis().getLabelSettings() == null || panel
								.getAxis().getLabelSettings()
								.getVisibility() == Visibility.VISIBLE)) {
					// Outside top.
					outsideTop = true;

				}

				if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDEBOTTOM
						&& (panel.getAxis().getLabelSettings() == null || panel
								.getAxis().getLabelSettings()
								.getVisibility() == Visibility.VISIBLE)) {
					// Outside bottom.
					outsideBottom = true;

				}

				// Inside this auto-margin branch, each panel's actual label location is reset to
				// its requested location before preparePanels runs.
				if (panel.getAxis() != null
						&& panel.getAxis().getLabelSettings() != null) {
					panel.getAxis().getLabelSettings()
							.setActualLocation(
									panel.getAxis().getLabelSettings()
											.getLocation());
				}
			}

			// An outside panel on the left or right gives an automatic margin to the top and
			// bottom, but only to sides that have no outside panel of their own and no explicit
			// margin. Top and bottom panels do the same for left and right. Example: one
			// outside-left axis, font height 12 and all margins NaN give top and bottom 6, left
			// and right 0.
			if (outsideLeft || outsideRight) {
				if (!outsideTop && Double.isNaN(topMargin)) {
					topMargin = marginHeight;

				}

				if (!outsideBottom && Double.isNaN(bottomMargin)) {
					bottomMargin = marginHeight;

				}
			}

			if (outsideBottom || outsideTop) {
				if (!outsideLeft && Double.isNaN(leftMargin)) {
					leftMargin = marginWidth;

				}

				if (!outsideRight && Double.isNaN(rightMargin)) {
					rightMargin = marginWidth;
				}
			}
		}

		if (Double.isNaN(topMargin)) {
			topMargin = 0;
		}
		if (Double.isNaN(leftMargin)) {
			leftMargin = 0;
		}
		if (Double.isNaN(rightMargin)) {
			rightMargin = 0;
		}
		if (Double.isNaN(bottomMargin)) {
			bottomMargin = 0;
		}
		// The title and subtitle heights are added to the top margin so that the plot area and
		// panels start below them.
		double titleHeight = this.getTitleContainerHeight();
		topMargin = topMargin + titleHeight;

		double subtitleHeight = this.getSubtitleContainerHeight();
		topMargin = topMargin + subtitleHeight;

		// startRect is the container minus the margins. preparePanels takes the room for label
		// panels out of it and returns the plot area. Example: an 800x600 container with left 0,
		// top 36, right 0 and bottom 6 gives startRect (0, 36, 800, 558).
		Rect startRect = new Rect(leftMargin, topMargin, width
				- (leftMargin + rightMargin), height
				- (topMargin + bottomMargin));
		Rect plotArea = LabelPanelArranger.preparePanels(panels, startRect);

		// au_size is the size inside the margins before any panel room is removed. The arrange
		// state below uses it for the outer edges on the right and bottom.
		Size au_size = new Size(width - (leftMargin + rightMargin), height
				- (topMargin + bottomMargin));

		// For a square chart, the longer side of the plot area is cut to match the shorter one and
		// the area is centred. The margin and au_size are shifted to match, so the panels line up.
		// Example: a 700x500 area at left 50 gets 100 added to its left and to leftMargin, becomes
		// 500x500 at left 150, and au_size loses 200 in width.
		if (this.getModel().effectiveIsSquare() && plotArea._width != plotArea._height) {
			if (plotArea._width < plotArea._height) {
				double tmpTop = (plotArea._height - plotArea._width) / 2;
				topMargin += tmpTop;
				plotArea.setTop(plotArea._top + (plotArea._height - plotArea._width) / 2);
				au_size.setHeight(au_size.getHeight() - (plotArea._height - plotArea._width));
				plotArea.setHeight(plotArea._width);

			} else {
				double tmpLeft = (plotArea._width - plotArea._height) / 2;
				leftMargin += tmpLeft;
				plotArea.setLeft(plotArea._left + (plotArea._width - plotArea._height) / 2);
				au_size.setWidth(au_size.getWidth() - (plotArea._width - plotArea._height));
				plotArea.setWidth(plotArea._height);
			}
		}

		// Margins without the title and subtitle heights.
		_actualTopMargin = topMargin - (titleHeight + subtitleHeight);
		_actualLeftMargin = leftMargin;
		_actualRightMargin = rightMargin;
		_actualBottomMargin = bottomMargin;

		// The default state places both the outer and the inside edge of each side on the margin
		// boundary, and arrangePanels starts from these edges.
		LabelPanelsArrangeState defaultState = new LabelPanelsArrangeState();
		defaultState.setLeft(leftMargin);
		defaultState.setInsideLeft(leftMargin);
		defaultState.setBottom(topMargin + au_size.getHeight());
		defaultState.setInsideBottom(topMargin + au_size.getHeight());
		defaultState.setRight(leftMargin + au_size.getWidth());
		defaultState.setInsideRight(leftMargin + au_size.getWidth());
		defaultState.setTop(topMargin);
		defaultState.setInsideTop(topMargin);

		// The callback changes a panel only when its label viewport has moved, so axes whose
		// panels did not move are not asked to rearrange their labels.
		LabelPanelArranger.arrangePanels(panels,
				defaultState, plotArea, new Action__2<AxisLabelPanelBase, Rect>() {

					@Override
					public void invoke(AxisLabelPanelBase panel, Rect labelRect) {
						// If the label viewport is different set it and request a rearrange.
						if (!panel.getLabelViewport().equals(labelRect)) {
							panel.setLabelViewport(labelRect);
							panel.getAxis().getView().labelNeedRearrange();
						}

					}

				});

		boolean justChanged = false;
		if (_sizeChanged) {
			_sizeChanged = false;
			justChanged = true;
		}

		// Stored so that later seriesAttached calls hand out this plot area.
		_currentPlotArea = plotArea;

		// The model receives its current viewport rect together with the new plot area.
		this.getModel().processPlotAreaSizeChanged(
				this.getModel().getViewportRect(), plotArea);

		// Any axis or series that had no viewport before this pass sets _fromEmpty, and
		// beforeContentRefresh then forces another content refresh.
		IEnumerator__1 rectAxisEnumerator = this.getAttachedAxes().getEnumerator();
		while (rectAxisEnumerator.moveNext()) {
			AxisImplementation axis = (AxisImplementation) rectAxisEnumerator.getCurrent();
			if (axis.getViewportRect() == null
					|| axis.getViewportRect().getIsEmpty()) {
				_fromEmpty = true;
			}

			axis.handleRectChanged(axis.getViewportRect(), plotArea);
		}

		IEnumerator__1 seriesEnumerator = this.getAttachedSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) {
			SeriesImplementation series = (SeriesImplementation) seriesEnumerator.getCurrent();
			if (series.getView().getViewport() == null
					|| series.getView().getViewport().getIsEmpty()) {
				_fromEmpty = true;
			}
			series.onViewportChanged(series.getView().getViewport(), plotArea);
		}

		this.provideBackgroundViewport(plotArea);
	}

	/**
	 * Picks the title font in this order. An explicit title text style wins. Otherwise, when the
	 * container's default title font and the chart font compare equal with ==, a fixed 16px font
	 * is used. Otherwise a non-empty container default is used, and failing that the chart font.
	 */
	private Object getTitleFont() {
		String titleFont = this.getModel().getFont();
		String defaultTitleStyle = this.getDefaultTitleFont();
		if (this.getModel().getTitleTextStyle() != null) {
			titleFont = this.getModel().getTitleTextStyle();
		} else if (defaultTitleStyle == titleFont) {
			titleFont = "16px Arial, Helvetica, sans-serif";
		} else if (!StringHelper.isNullOrEmpty(defaultTitleStyle)) {
			titleFont = defaultTitleStyle;
		}
		return titleFont;
	}

	/**
	 * Same order as getTitleFont, using the subtitle text style, the container default subtitle
	 * font and a fixed 12px fallback.
	 */
	private Object getSubtitleFont() {
		String subtitleFont = this.getModel().getFont();
		String defaultSubtitleStyle = this.getDefaultSubtitleFont();
		if (this.getModel().getSubtitleTextStyle() != null) {
			subtitleFont = this.getModel().getSubtitleTextStyle();
		} else if (defaultSubtitleStyle == subtitleFont) {
			subtitleFont = "12px/normal Arial, Helvetica, sans-serif";
		} else if (!StringHelper.isNullOrEmpty(defaultSubtitleStyle)) {
			subtitleFont = defaultSubtitleStyle;
		}
		return subtitleFont;
	}

	/**
	 * Uses an explicit title colour, then the container's default title brush, then the chart font
	 * brush.
	 */
	private Brush getTitleBrush() {
		Brush titleBrush = this.getModel().getFontBrush();
		Brush defaultTitleColor = this.getDefaultTitleBrush();
		if (this.getModel().getTitleTextColor() != null) {
			titleBrush = this.getModel().getTitleTextColor();
		} else if (defaultTitleColor != null) {
			titleBrush = defaultTitleColor;
		}
		return titleBrush;
	}

	/**
	 * Same order as getTitleBrush, using the subtitle colour and the container's default subtitle
	 * brush.
	 */
	private Brush getSubtitleBrush() {
		Brush titleBrush = this.getModel().getFontBrush();
		Brush defaultTitleColor = this.getDefaultSubtitleBrush();
		if (this.getModel().getSubtitleTextColor() != null) {
			titleBrush = this.getModel().getSubtitleTextColor();
		} else if (defaultTitleColor != null) {
			titleBrush = defaultTitleColor;
		}
		return titleBrush;
	}

	/**
	 * Only a XamDataChartImplementation model with a title reserves space; every other case gives
	 * 0. The height is the title font's height plus the top and bottom title margins. Example: a
	 * font height of 19 with margins 5 and 10 gives 34. Unlike the subtitle height, it is measured
	 * on every call.
	 */
	private double getTitleContainerHeight() {
		if (this.getModel().getTitle() != null
				&& Caster.dynamicCast(this.getModel(),
						XamDataChartImplementation.class) != null) {
			Object titleFont = this.getTitleFont();

			double measuredHeight = 0.0D;
			measuredHeight = FontUtil
					.getCurrentFontHeight((String) titleFont);

			Thickness margin = this.getTitleMargin();

			measuredHeight += margin.getTop() + margin.getBottom();
			return measuredHeight;
		}

		return 0.0D;
	}

	/**
	 * Works like the title height, but the value is cached in _subTitleHeight until
	 * onSubtitleChanged resets it to NaN.
	 */
	private double getSubtitleContainerHeight() {
		if (this.getModel().getSubtitle() != null
				&& Caster.dynamicCast(this.getModel(),
						XamDataChartImplementation.class) != null) {

			if (!Double.isNaN(_subTitleHeight)) {
				return _subTitleHeight;
			}

			Object subtitleFont = this.getSubtitleFont();

			_subTitleHeight = FontUtil
					.getCurrentFontHeight((String) subtitleFont);

			Thickness fallbackMargin = this.getSubtitleMargin();
			_subTitleHeight += fallbackMargin.getTop() + fallbackMargin.getBottom();
			return _subTitleHeight;
		}

		return 0.0D;
	}

	/**
	 * Each side takes the model's value unless that value is NaN, in which case it falls back to
	 * the view manager's default. The default arrives as a Rect whose left, top, right and bottom
	 * supply the four sides.
	 */
	public Thickness getTitleMargin() {
		Rect defaultMargin = this.getViewManager().getDefaultChartTitleMargin();

		double topMargin = Double.isNaN(this.getModel().getTitleTopMargin()) ? defaultMargin
				._top : this.getModel().getTitleTopMargin();
		double leftMargin = Double.isNaN(this.getModel().getTitleLeftMargin()) ? defaultMargin
				._left : this.getModel().getTitleLeftMargin();
		double rightMargin = Double.isNaN(this.getModel()
				.getTitleRightMargin()) ? defaultMargin._right : this
				.getModel().getTitleRightMargin();
		double bottomMargin = Double.isNaN(this.getModel()
				.getTitleBottomMargin()) ? defaultMargin._bottom : this
				.getModel().getTitleBottomMargin();

		return new Thickness(leftMargin, topMargin, rightMargin, bottomMargin);
	}

	/**
	 * Resolves each subtitle margin side the same way as getTitleMargin, from the view manager's
	 * default subtitle margin.
	 */
	public Thickness getSubtitleMargin() {
		Rect defaultMargin = this.getViewManager()
				.getDefaultChartSubTitleMargin();

		double topMargin = Double.isNaN(this.getModel().getSubtitleTopMargin()) ? defaultMargin
				._top : this.getModel().getSubtitleTopMargin();
		double leftMargin = Double.isNaN(this.getModel()
				.getSubtitleLeftMargin()) ? defaultMargin._left : this
				.getModel().getSubtitleLeftMargin();
		double rightMargin = Double.isNaN(this.getModel()
				.getSubtitleRightMargin()) ? defaultMargin._right : this
				.getModel().getSubtitleRightMargin();
		double bottomMargin = Double.isNaN(this.getModel()
				.getSubtitleBottomMargin()) ? defaultMargin._bottom : this
				.getModel().getSubtitleBottomMargin();

		return new Thickness(leftMargin, topMargin, rightMargin, bottomMargin);
	}

	protected void provideBackgroundViewport(Rect viewport) {

	}

	/**
	 * True from the first makeDirty until undirty. While it is true, further makeDirty calls do
	 * not schedule the overlay again.
	 */
	private boolean _isDirty = false;

	protected boolean _infoBoxVisible = false;

	public void makeDirty() {
		if (!_isDirty) {
			_isDirty = true;
			this.getOverlayScheduler().schedule();
		}
	}

	/**
	 * Returns early while no overlay context exists. When the context should render and the pixel
	 * ratio is not 1, the drawing is wrapped in a save and scale that the restore after
	 * renderOverride undoes. The area drawn in the previous pass is cleared first; it is empty
	 * before the first pass.
	 */
	protected void render() {
		if (this.getOverlayContext() == null) {
			return;
		}
		if (this.getOverlayContext().getShouldRender()) {

			if (this.getModel().getActualPixelScalingRatio() != 1) {
				this.getOverlayContext().save();
				this.getOverlayContext().scale(
						this.getModel().getActualPixelScalingRatio(),
						this.getModel().getActualPixelScalingRatio());
			}
			if (!_renderedRect.getIsEmpty())
				this.getOverlayContext().clearRectangle(_renderedRect._left,
						_renderedRect._top, _renderedRect._width,
						_renderedRect._height);
		}
		// Runs even when the context should not render; renderOverride makes the same check
		// itself.
		this.renderOverride();
		if (this.getOverlayContext().getShouldRender())
			if (this.getModel().getActualPixelScalingRatio() != 1) {
				this.getOverlayContext().restore();
			}
	}

	/**
	 * Before each overlay pass, the view manager gets the current container size; after that an
	 * override can prepare its own state.
	 */
	@Override
	public void preRender() {
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(),
				this.getContainerHeight());
		this.preRenderOverride();
	}

	protected void preRenderOverride() {
	}

	/**
	 * Zoom tiles currently drawn on the overlay. It is null until displayZoomTiles first runs.
	 */
	private List__1<TileZoomTile> visibleTiles = null;

	/**
	 * Requests that the next overlay pass drop the visible tiles once it has drawn them.
	 */
	private boolean _shouldClearTiles;

	/**
	 * Draws, in this order, the tile backdrop, the crosshairs, the preview path, the drag
	 * rectangle, the title, the subtitle and then the tiles. The whole container is recorded as
	 * drawn, so render clears all of it on the next pass.
	 */
	protected void renderOverride() {
		if (this.getOverlayContext().getShouldRender()) {
			_renderedRect = new Rect(0, 0, this.getContainerWidth(),
					this.getContainerHeight());
			// While tiles are showing, drawing is clipped to the viewport; this save pairs with
			// the restore after renderTiles. A chart that is not a map gets a white rectangle over
			// the viewport under the tiles.
			if (visibleTiles != null && visibleTiles.getCount() > 0) {
				this.getOverlayContext().save();
				this.getOverlayContext().setRectangleClip(
						this.getModel().getViewportRect());
				if (!this.getModel().getIsMap()) {
					Rectangle tileArea = new Rectangle();
					tileArea.setCanvasLeft(this.getModel().getViewportRect()
							._left);
					tileArea.setCanvasTop(this.getModel().getViewportRect()
							._top);
					tileArea.setWidth(this.getModel().getViewportRect()
							._width);
					tileArea.setHeight(this.getModel().getViewportRect()
							._height);

					Brush white = new Brush();
					white.setFill("white");
					tileArea.setFill(white);
					this.getOverlayContext().renderRectangle(tileArea);
				}
			}
			this.getOverlayContext().renderLine(this.getHorizontalCrosshairLine());
			this.getOverlayContext().renderLine(this.getVerticalCrosshairLine());
			this.getOverlayContext().renderPath(this.getPreviewPath());
			this.getOverlayContext().renderRectangle(this.getDragPathRect());
			// The overlay font is set before each title is drawn, even when that title does not
			// exist.
			this.getOverlayContext().setFont((String) this.getTitleFont());
			if (_titleText != null) {
				_titleText.setFill(this.getTitleBrush());
				this.getOverlayContext().renderTextBlock(_titleText);
			}
			this.getOverlayContext().setFont((String) this.getSubtitleFont());
			if (_subTitleText != null) {
				_subTitleText.setFill(this.getSubtitleBrush());
				this.getOverlayContext().renderTextBlock(_subTitleText);
			}

			if (visibleTiles != null && visibleTiles.getCount() > 0) {
				this.getViewManager().renderTiles(visibleTiles);
				this.getOverlayContext().restore();
			}

			// Clearing happens after this pass has drawn the tiles. undirty reset the dirty flag
			// before render, so this makeDirty schedules a new pass, and that pass draws without
			// tiles.
			if (this.getShouldClearTiles()) {
				setShouldClearTiles(false);
				visibleTiles.clear();
				this.getModel().getTileManager().clearVisible();
				this.makeDirty();
			}
		}
	}

	/**
	 * Area cleared at the start of the next render; it is empty until the first pass.
	 */
	private Rect _renderedRect = Rect.getEmpty();

	public Rect getContainerRect() {
		return new Rect(0, 0, this.getContainerWidth(),
				this.getContainerHeight());
	}

	public Size getContainerOffsets() {
		return this.getViewManager().getContainerOffsets();
	}

	/**
	 * Whether or not to enable gradient rendering
	 */
	protected boolean _gradientsEnabled = false;

	/**
	 * Hover state: the series under the pointer, the data item under it, and whether a mouse-down
	 * on that series is still waiting for its mouse-up.
	 */
	private SeriesImplementation _mouseOverSeries;

	private DataContext _mouseOverContext;

	private boolean _seriesMouseDown = false;

	/**
	 * Registers one template per marker shape on the model. Each template pairs a shape-specific
	 * render call with the same constant eight-by-eight measure, so every default marker is
	 * measured the same way.
	 */
	private void setDefaultMarkerTemplates() {
		DataTemplate circleTemplate = new DataTemplate();
		circleTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderCircleMarkerTemplate(ri);
			}
		});

		circleTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});

		this.getModel().setCircleMarkerTemplate(circleTemplate);

		DataTemplate triangleTemplate = new DataTemplate();
		triangleTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderTriangleMarkerTemplate(ri);
			}
		});

		triangleTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});

		this.getModel().setTriangleMarkerTemplate(triangleTemplate);

		DataTemplate pyramidTemplate = new DataTemplate();
		pyramidTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderPyramidMarkerTemplate(ri);
			}
		});
		pyramidTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setPyramidMarkerTemplate(pyramidTemplate);

		DataTemplate squareTemplate = new DataTemplate();
		squareTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderSquareMarkerTemplate(ri);
			}
		});
		squareTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setSquareMarkerTemplate(squareTemplate);

		DataTemplate diamondTemplate = new DataTemplate();
		diamondTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderDiamondMarkerTemplate(ri);
			}
		});
		diamondTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setDiamondMarkerTemplate(diamondTemplate);

		DataTemplate pentagonTemplate = new DataTemplate();
		pentagonTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderPentagonMarkerTemplate(ri);
			}
		});
		pentagonTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setPentagonMarkerTemplate(pentagonTemplate);

		DataTemplate hexagonTemplate = new DataTemplate();
		hexagonTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderHexagonMarkerTemplate(ri);
			}
		});
		hexagonTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setHexagonMarkerTemplate(hexagonTemplate);

		DataTemplate tetragramTemplate = new DataTemplate();
		tetragramTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderTetragramMarkerTemplate(ri);
			}
		});
		tetragramTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setTetragramMarkerTemplate(tetragramTemplate);

		DataTemplate pentagramTemplate = new DataTemplate();
		pentagramTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderPentagramMarkerTemplate(ri);
			}
		});
		pentagramTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setPentagramMarkerTemplate(pentagramTemplate);

		DataTemplate hexagramTemplate = new DataTemplate();
		hexagramTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo ri) {

				MarkerTemplates.renderHexagramMarkerTemplate(ri);
			}
		});
		hexagramTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo mi) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(mi);
			}
		});
		this.getModel().setHexagramMarkerTemplate(hexagramTemplate);
	}

	/**
	 * Allows the view manager to indicate that the style of the container has
	 * changed.
	 */
	public void styleUpdated() {
		// The view manager reads the new style first, and then the default brushes are reapplied.
		this.getViewManager().styleUpdated();
		this.setDefaultBrushes();
		// The font height is compared before and after it is remeasured. Panels are invalidated
		// only when it changed, since the automatic margins are derived from it.
		double height = this.getFontHeight();
		this.updateCurrentFontHeight();
		if (height != this.getFontHeight())
			this.getModel().invalidatePanels();
	}

	/**
	 * Fired if the overview plus detail pane visibility has changed.
	 */
	public void overviewPlusDetailPaneVisibilityChanged() {
	}

	/**
	 * A null point never interacts. The bounds are inclusive on all four edges. Example: with a
	 * viewport at (50, 20) of size 400x300, the point (450, 320) interacts and (450.1, 320) does
	 * not.
	 */
	protected boolean shouldInteract(Point pt) {
		if (pt == null) {
			return false;
		}

		double x = pt.getX();
		double y = pt.getY();

		// Only interact inside the viewport.
		if (x >= this.getModel().getViewportRect()._left
				&& y >= this.getModel().getViewportRect()._top
				&& x <= this.getModel().getViewportRect()._left
						+ this.getModel().getViewportRect()._width
				&& y <= this.getModel().getViewportRect()._top
						+ this.getModel().getViewportRect()._height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores current series that mouse is over.
	 */
	protected SeriesImplementation setMouseOverSeries(SeriesImplementation value) {
		_mouseOverSeries = value;
		return value;
	}

	protected SeriesImplementation getMouseOverSeries() {
		return _mouseOverSeries;
	}

	/**
	 * Stores current data bound item hover is over.
	 */
	protected DataContext setMouseOverContext(DataContext value) {
		_mouseOverContext = value;
		return value;
	}

	protected DataContext getMouseOverContext() {
		return _mouseOverContext;
	}

	/**
	 * Works out if hovering over, entered, stopped hovering over, or moving
	 * over a series.
	 */
	protected void onMouseOver(Point pt, boolean move, boolean mobile) {
		DataContext context = null;

		// A mouse-over that is not a touch ends mobile mode, as a non-touch contact does in
		// onContactStarted.
		if (!mobile && this.getModel().getMobileMode()) {
			this.getModel().setMobileMode(false);
		}

		// Get the series mouse is over, or null if it is not over any series.
		MouseEventArgs e = new MouseEventArgs();
		e.setPosition(pt);
		// During a drag pan, a drag zoom or a pinch, hover ends. A series whose button is still
		// held is released through onMouseUp first, so it gets its button-up before its leave. The
		// method then returns without hit testing.
		if (this.getModel().getState() == InteractionState.DRAGPAN
				|| this.getModel().getState() == InteractionState.DRAGZOOM
				|| this.getModel().getPinching()) {
			// If we are panning or zooming then mouse over should go away.
			if (this.getMouseOverSeries() != null) {
				// If the mouse is down then we need to fake a mouse up so the
				// hover
				// working in the series is ended.
				if (_seriesMouseDown) {
					this.onMouseUp(pt);
				}

				this.getMouseOverSeries().onMouseLeave(e.getPosition(),
						this.getMouseOverContext(), e);
				this.setMouseOverSeries(null);
			}
			return;
		}

		// getHitSeries returns the series and writes the data item through the ByRefParam. That
		// item is stored even when no series was hit, in which case it is null.
		ByRefParam<DataContext> contextParam = new ByRefParam<DataContext>(context);
		SeriesImplementation series = this.getHitSeries(pt, !move, contextParam);
		context = (DataContext)contextParam.value;
		// Store data context we are hovering over.
		this.setMouseOverContext(context);

		SeriesImplementation parent = this.getParentSeries(series);

		// If series is null we are not hovering over one.
		if (series == null) {
			if (this.getMouseOverSeries() != null) {
				// If there was a series before but there is not one now that we
				// are hovering over then call mouse out.
				SeriesImplementation mouseOverParent = this
						.getParentSeries(this.getMouseOverSeries());

				this.getMouseOverSeries().onMouseLeave(e.getPosition(),
						context, e);

				if (mouseOverParent != null) {
					mouseOverParent.onMouseLeave(e.getPosition(), context, e);
				}

				this.setMouseOverSeries(null);
			}

			// Call the deferred mouse leave of any series that still needs one.
			for (int i = 0; i < this.getModel().getSeries().getCount(); i++) {
				// Any series in the model's full list with a deferred mouse leave gets it now,
				// with the last item it hovered, because the pointer is over no series.
				SeriesImplementation seriesForDeferredLeave = this.getModel()
						.getSeries().inner[i];
				if (seriesForDeferredLeave.getIsMouseLeaveDeferred()) {
					SeriesImplementation defParent = this
							.getParentSeries(seriesForDeferredLeave);

					seriesForDeferredLeave.onMouseLeave(e.getPosition(),
							seriesForDeferredLeave.getLastHoverItem(), e);

					if (defParent != null) {
						defParent.onMouseLeave(e.getPosition(),
								seriesForDeferredLeave.getLastHoverItem(), e);
					}
				}
			}
			return;
		}

		// seriesChanged alone decides the branch, because a null previous series also differs from
		// a non-null hit. A different series gets a leave on the old series and then an enter; the
		// same series gets a move.
		boolean newMouseOverSeries = false;
		boolean seriesChanged = false;
		// If the series we are over is different from the series we were over
		// then we should call entered.
		if (this.getMouseOverSeries() != series) {
			seriesChanged = true;
		}
		// Check to see if we were not hovering over one but are hovering over
		// one now.
		if (this.getMouseOverSeries() == null || seriesChanged) {
			newMouseOverSeries = true;
		}

		if (newMouseOverSeries) {
			// If we moved off a series we were hovering over then we should
			// call mouse leave on it.
			if (seriesChanged && this.getMouseOverSeries() != null) {
				parent = this.getParentSeries(this.getMouseOverSeries());

				// Raise last mouse leave.
				this.getMouseOverSeries().onMouseLeave(e.getPosition(),
						context, e);

				if (parent != null) {
					parent.onMouseLeave(e.getPosition(), context, e);
				}
			}

			this.setMouseOverSeries(series);

			series.onMouseEnter(e.getPosition(), context, e);

			if (parent != null) {
				parent.onMouseEnter(e.getPosition(), context, e);
			}
		} else {
			this.setMouseOverSeries(series);

			series.onMouseMove(e.getPosition(), context, e);

			if (parent != null) {
				parent.onMouseMove(e.getPosition(), context, e);
			}
		}
	}

	private SeriesImplementation getParentSeries(SeriesImplementation series) {
		return null;
	}

	/**
	 * Allow series to process mouse leave if we have a mouse over series when
	 * mouse leave occurs.
	 */
	protected void onMouseLeave(Point pt) {
		// The hovered series gets a leave with no data item. The model then gets its own leave
		// whether or not a series was hovered.
		if (this.getMouseOverSeries() != null) {
			SeriesImplementation parent = this
					.getParentSeries(this.getMouseOverSeries());

			MouseEventArgs e = new MouseEventArgs();
			e.setPosition(pt);

			this.getMouseOverSeries().onMouseLeave(e.getPosition(), null, e);

			if (parent != null) {
				parent.onMouseLeave(e.getPosition(), null, e);
			}

			this.setMouseOverSeries(null);
		}

		this.getModel().onMouseLeave(pt);
	}

	/**
	 * Determines if user interacted with the series.
	 */
	protected void onMouseDown(Point pt) {
		// Only a press over a hovered series is forwarded, together with the item stored at the
		// last mouse-over. _seriesMouseDown lets onMouseOver release the series if a pan or zoom
		// starts.
		if (this.getMouseOverSeries() != null) {
			_seriesMouseDown = true;

			MouseButtonEventArgs args = new MouseButtonEventArgs();
			args.setPosition(pt);

			this.getMouseOverSeries().onLeftButtonDown(args.getPosition(),
					this.getMouseOverContext(), args);
		}
	}

	/**
	 * Determines if user interacted with the series.
	 */
	protected void onMouseUp(Point pt) {
		// The flag is cleared before the button-up is forwarded. With no hovered series nothing
		// happens, and the flag keeps its value.
		if (this.getMouseOverSeries() != null) {
			_seriesMouseDown = false;

			MouseButtonEventArgs args = new MouseButtonEventArgs();
			args.setPosition(pt);

			this.getMouseOverSeries().onMouseLeftButtonUp(args.getPosition(),
					this.getMouseOverContext(), args);
		}
	}

	/**
	 * Default fills and strokes to styles
	 */
	public void setDefaultBrushes() {

	}

	/**
	 * Provides access to pressed modifiers
	 */
	public ModifierKeys getCurrentModifiers() {
		return this.getEventProxy().getCurrentModifiers();
	}

	public void viewportChanged(Rect viewport) {
		// Let the event proxy know the viewport has changed.
		if (this.getEventProxy() != null) {
			this.getEventProxy().setViewport(this.getModel().getViewportRect());
		}
	}

	/**
	 * Called when the mobile mode is changed.
	 */
	public void mobileModeChanged(boolean mobileMode) {
		// Crosshairs stay visible in mobile mode even when crosshair visibility is collapsed;
		// outside mobile mode they follow that visibility.
		this.getModel().setCrosshairsVisible(
		(this.getModel().getMobileMode() || this.getModel()
				.getCrosshairVisibility() == Visibility.VISIBLE));

		// Notify the overview plus detail of the mobile mode change.
		this.changeOPDMobileMode(mobileMode);
	}

	/**
	 * Notify any panes interested of the mobile mode change.
	 */
	public void changeOPDMobileMode(boolean mobile) {
	}

	@Override
	public boolean setIsDirty(boolean value) {
		_isDirty = value;
		return value;
	}

	@Override
	public boolean getIsDirty() {
		return _isDirty;
	}

	/**
	 * Called through ISchedulableRender. The flag is cleared before render, so a makeDirty during
	 * render, as after clearing tiles, schedules another pass.
	 */
	@Override
	public void undirty(boolean pass) {
		_isDirty = false;
		this.render();
	}

	@Override
	public int getIndex() {

		return 10;

	}

	@Override
	public void postRender() {

	}

	/**
	 * Only requests a layout; the panels are arranged later, in beforeContentRefresh.
	 */
	public void ensurePanelsArranged() {
		this.resize();
	}

	public void hideInfoBox() {
		this.getViewManager().hideInfoBox();
	}

	public void showInfoBox() {
		this.getViewManager().showInfoBox();
	}

	public void clearInfoBox(boolean anchored) {
		this.getViewManager().clearInfoBox();
	}

	public void addToInfoBox(Object row) {
		this.getViewManager().addToInfoBox(row);
	}

	public void updateInfoBoxXTranslation(double x) {
		this.getViewManager().updateInfoBoxXTranslation(x);
	}

	public void updateInfoBoxYTranslation(double y) {
		this.getViewManager().updateInfoBoxYTranslation(y);
	}

	public void addTooltipToView(Object view) {
		this.getViewManager().addTooltipToView(view);
	}

	public void removeTooltipFromView(Object view) {
		this.getViewManager().removeTooltipFromView(view);
	}

	public void onPlotAreaBackgroundChanged(Brush newBrush) {
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	public void checkInteractionCompleted(Point pt) {

	}

	public boolean setUseDeltaZoom(boolean value) {
		_useDeltaZoom = value;
		return value;
	}

	private boolean _useDeltaZoom;

	public boolean getUseDeltaZoom() {
		return _useDeltaZoom;
	}

	/**
	 * In mobile mode a drag pans; otherwise it uses the drag-zoom state.
	 */
	public InteractionState resolveDefaultInteraction(boolean moving) {
		if (this.getModel().getMobileMode()) {
			return InteractionState.DRAGPAN;
		} else {
			return InteractionState.DRAGZOOM;
		}

	}

	/**
	 * Callback if interaction disabled changes so that the event proxy can
	 * figure out what to do
	 */
	public void onIsInteractionDisabledChanged() {
		// Needs the event proxy, so it only works after onContainerProvided has supplied one.
		this.getEventProxy().setIsInteractionDisabled(
				this.getModel().getIsSurfaceInteractionDisabled());
	}

	/**
	 * Measures with the overlay context, so it needs a provided container, and it leaves the given
	 * font set on that context. Null text measures 0.
	 */
	public double getDesiredTextWidth(String text, Object fontFamily) {
		double measuredWidth = 0.0D;

		if (text == null) {
			return 0.0D;
		}

		this.getOverlayContext().setFont((String) fontFamily);
		measuredWidth = this.getOverlayContext().measureTextWidth(text);

		return measuredWidth;
	}

	/**
	 * The height depends only on the font, not on the text. Null text still gives 0.
	 */
	public double getDesiredTextHeight(String text, Object font) {
		double measuredHeight = 0.0D;
		if (text == null) {
			return 0.0D;
		}
		double padding = 0.0D;

		measuredHeight = FontUtil.getCurrentFontHeight((String) font);

		return measuredHeight;
	}

	/**
	 * Titles are not rebuilt here. The flag makes the next layout pass rebuild them, resize
	 * requests that pass, and makeDirty redraws the overlay.
	 */
	public void onTitlesChanged() {
		_titlesDirty = true;
		this.resize();
		this.makeDirty();
	}

	private TextBlock _titleText = null;

	private TextBlock _subTitleText = null;

	/**
	 * Rebuilds the title block for a XamDataChartImplementation model with a title, and drops it
	 * otherwise. Centring is the default: left = containerWidth/2 - (width + left margin + right
	 * margin)/2. Example: 800 wide, text 200 and margins 10 and 10 give 400 - 110 = 290. LEFT puts
	 * the title at the left margin. RIGHT uses containerWidth - right margin - width, but never
	 * less than the left margin, which gives 590 here.
	 */
	public void onTitleChanged() {
		if (this.getModel().getTitle() != null
				&& Caster.dynamicCast(this.getModel(),
						XamDataChartImplementation.class) != null) {

			_titleText = new TextBlock();
			_titleText.setText(this.getModel().getTitle().toString());

			Thickness fallbackMargin = this.getTitleMargin();

			double width = this.getDesiredTextWidth(_titleText.getText(),
					this.getTitleFont());
			_titleText.setCanvasLeft((this.getContainerWidth() / 2)
					- ((width + fallbackMargin.getLeft() + fallbackMargin
							.getRight()) / 2));
			// The title's top is its top margin, measured from the top of the container.
			_titleText.setCanvasTop(fallbackMargin.getTop());

			double height = this.getDesiredTextHeight(_titleText.getText(),
					this.getTitleFont());

			_titleText.setActualWidth(width);
			_titleText.setActualHeight(height);

			HorizontalAlignment titleAlignement = this.getTitleAlignement();

			switch (titleAlignement) {
			case LEFT:
				_titleText.setCanvasLeft(fallbackMargin.getLeft());
				break;
			case RIGHT:
				_titleText.setCanvasLeft(Math.max(this.getContainerWidth()
						- fallbackMargin.getRight() - width,
						fallbackMargin.getLeft()));
				break;

			default:

				break;
			}
		} else {
			_titleText = null;
		}

	}

	/**
	 * Resets the cached subtitle height, then builds the subtitle the same way as the title,
	 * except that it sits below the title's full container height. Example: a title height of 34
	 * and a subtitle top margin of 4 put the subtitle's top at 38.
	 */
	public void onSubtitleChanged() {
		_subTitleHeight = Double.NaN;
		if (this.getModel().getSubtitle() != null
				&& Caster.dynamicCast(this.getModel(),
						XamDataChartImplementation.class) != null) {

			_subTitleText = new TextBlock();
			_subTitleText.setText(this.getModel().getSubtitle().toString());

			Thickness margin = this.getSubtitleMargin();

			double width = this.getDesiredTextWidth(_subTitleText.getText(),
					this.getSubtitleFont());
			_subTitleText.setCanvasLeft((this.getContainerWidth() / 2)
					- ((width + margin.getLeft() + margin.getRight()) / 2));
			_subTitleText.setCanvasTop(this.getTitleContainerHeight()
					+ margin.getTop());

			double height = this.getDesiredTextHeight(_subTitleText.getText(),
					this.getSubtitleFont());

			_subTitleText.setActualWidth(width);
			_subTitleText.setActualHeight(height);

			HorizontalAlignment subtitleAlignement = this.getSubtitleAlignement();

			switch (subtitleAlignement) {
			case LEFT:
				_subTitleText.setCanvasLeft(margin.getLeft());
				break;
			case RIGHT:
				_subTitleText.setCanvasLeft(Math.max(this.getContainerWidth()
						- margin.getRight() - width, margin.getLeft()));
				break;

			default:

				break;
			}
		} else {
			_subTitleText = null;
		}
	}

	/**
	 * A fixed default from the view manager is returned as it is; AUTO is resolved from where the
	 * labels sit. Without a crossing axis, inside labels push the title to the opposite edge, so
	 * INSIDETOP gives BOTTOM; with a crossing axis, the title follows the labels. Any other
	 * location gives TOP only for OUTSIDETOP and BOTTOM otherwise.
	 */
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(
			AxisImplementation axis) {
		// Defaults, overridden in each view as necessary.
		AxisTitlePosition horizontalTitlePostion = this.getViewManager()
				.getDefaultHorizontalAxisTitlePosition();

		if (horizontalTitlePostion == AxisTitlePosition.AUTO) {
			AxisLabelsLocation labelsPos = LabelPanelArranger.resolveLabelLocation(axis
					.getLabelPanel());

			if (axis.getCrossingAxis() == null) {
				if (labelsPos == AxisLabelsLocation.INSIDETOP) {
					return AxisTitlePosition.BOTTOM;
				} else if (labelsPos == AxisLabelsLocation.INSIDEBOTTOM) {
					return AxisTitlePosition.TOP;
				}
			} else {
				// With a crossing axis the title matches the position of the labels.
				if (labelsPos == AxisLabelsLocation.INSIDETOP) {
					return AxisTitlePosition.TOP;
				} else if (labelsPos == AxisLabelsLocation.INSIDEBOTTOM) {
					return AxisTitlePosition.BOTTOM;
				}
			}

			if (labelsPos == AxisLabelsLocation.OUTSIDETOP) {
				return AxisTitlePosition.TOP;
			} else {
				return AxisTitlePosition.BOTTOM;
			}

		} else {
			return horizontalTitlePostion;
		}
	}

	/**
	 * Mirrors the horizontal rule. Without a crossing axis, INSIDERIGHT gives LEFT and INSIDELEFT
	 * gives RIGHT; with one, the title follows the labels. Any other location gives RIGHT only for
	 * OUTSIDERIGHT and LEFT otherwise.
	 */
	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(
			AxisImplementation axis) {
		// Defaults, overridden in each view as necessary.
		AxisTitlePosition verticalTitlePostion = this.getViewManager()
				.getDefaultVerticalAxisTitlePosition();

		if (verticalTitlePostion == AxisTitlePosition.AUTO) {
			AxisLabelsLocation labelsPos = LabelPanelArranger.resolveLabelLocation(axis
					.getLabelPanel());

			if (axis.getCrossingAxis() == null) {
				if (labelsPos == AxisLabelsLocation.INSIDERIGHT) {
					return AxisTitlePosition.LEFT;
				} else if (labelsPos == AxisLabelsLocation.INSIDELEFT) {
					return AxisTitlePosition.RIGHT;
				}
			} else {
				if (labelsPos == AxisLabelsLocation.INSIDERIGHT) {
					return AxisTitlePosition.RIGHT;
				} else if (labelsPos == AxisLabelsLocation.INSIDELEFT) {
					return AxisTitlePosition.LEFT;
				}
			}

			if (labelsPos == AxisLabelsLocation.OUTSIDERIGHT) {
				return AxisTitlePosition.RIGHT;
			} else {
				return AxisTitlePosition.LEFT;
			}

		} else {
			return verticalTitlePostion;
		}
	}

	public String getDefaultVerticalAxisFont() {
		return this.getViewManager().getDefaultVerticalAxisFont();
	}

	public Brush getDefaultVerticalAxisColor() {
		return this.getViewManager().getDefaultVerticalAxisColor();
	}

	public String getDefaultHorizontalAxisFont() {
		return this.getViewManager().getDefaultHorizontalAxisFont();
	}

	public Brush getDefaultHorizontalAxisColor() {
		return this.getViewManager().getDefaultHorizontalAxisColor();
	}

	public String getDefaultTitleFont() {
		return this.getViewManager().getDefaultChartTitleFont();
	}

	public String getDefaultSubtitleFont() {
		return this.getViewManager().getDefaultChartSubTitleFont();
	}

	public Brush getDefaultTitleBrush() {
		return this.getViewManager().getDefaultChartTitleColor();
	}

	public Brush getDefaultSubtitleBrush() {
		return this.getViewManager().getDefaultChartSubTitleColor();
	}

	/**
	 * Clears both titles on data first, so a chart without title blocks exports none. The title
	 * viewport spans the content width from the top and is as tall as the title text plus its top
	 * and bottom margins.
	 */
	public void exportTitleData(ChartVisualData data) {
		String title = "";

		data.setTitle(null);
		data.setSubtitle(null);

		Thickness titleThickness = this.getTitleMargin();
		double titleHeight = 0.0;
		double subtitlePos = 0.0;

		if (_titleText != null) {
			Object titleFont = this.getTitleFont();
			FontInfo toolkitTextHeight = FontUtil.getFontInfo(_titleText,
					titleFont);
			Point pt = new Point(0, 0);
			// We have calculated the text height based on adding in a margin.
			titleHeight = _titleText.getActualHeight()
					+ titleThickness.getBottom() + titleThickness.getTop();

			// Create titleData.
			ChartTitleVisualData titleData = new ChartTitleVisualData();

			// Calculate title viewport.

			Rect contentArea = this.getContentArea();
			titleData.setViewport(new Rect(contentArea._left, contentArea
					._top, contentArea._width, titleHeight));

			titleData.setTextPlotArea(this.exportTitleBounds(_titleText));

			// Replaced by the canvas position and actual size of the title.
			titleData.setTextPlotArea(new Rect(_titleText.getCanvasLeft(),
					_titleText.getCanvasTop(), _titleText.getActualWidth(),
					_titleText.getActualHeight()));

			subtitlePos = titleData.getHeight();

			titleData.setAppearance(AppearanceHelper.fromTextElement(
					_titleText, toolkitTextHeight));

			Thickness margin = this.getTitleMargin();

			// Margins.
			titleData.getAppearance().setMarginTop(margin.getTop());
			titleData.getAppearance().setMarginLeft(margin.getLeft());
			titleData.getAppearance().setMarginRight(margin.getRight());
			titleData.getAppearance().setMarginBottom(margin.getBottom());

			// Alignment.
			HorizontalAlignment titleAlignment = this.getTitleAlignement();
			titleData.getAppearance().setHorizontalAlignment(titleAlignment.toString());

			data.setTitle(titleData);

		}

		if (_subTitleText != null) {
			Object subtitleFont = this.getSubtitleFont();
			FontInfo toolkitTextHeight = FontUtil.getFontInfo(_subTitleText,
					subtitleFont);
			// Just below the title.
			Point pt = new Point(0, subtitlePos);
			Thickness margin = this.getSubtitleMargin();
			// Subtitle height.
			double subtitleHeight = _subTitleText.getActualHeight()
					+ margin.getBottom() + margin.getTop();

			// Create title data.
			ChartTitleVisualData subtitleData = new ChartTitleVisualData();

			Rect contentArea = this.getContentArea();
			// The subtitle viewport starts titleHeight below the content top. With no title block
			// that is 0, so the subtitle then starts at the top.
			subtitleData.setViewport(new Rect(contentArea._left,
					contentArea._top + titleHeight, contentArea
							._width, subtitleHeight));

			subtitleData.setTextPlotArea(this.exportTitleBounds(_subTitleText));

			subtitleData.setAppearance(AppearanceHelper.fromTextElement(
					_subTitleText, toolkitTextHeight));

			// Margins.
			Thickness fallbackMargin = this.getSubtitleMargin();

			subtitleData.getAppearance().setMarginTop(fallbackMargin.getTop());
			subtitleData.getAppearance().setMarginLeft(fallbackMargin.getLeft());
			subtitleData.getAppearance().setMarginRight(fallbackMargin.getRight());
			subtitleData.getAppearance().setMarginBottom(fallbackMargin.getBottom());

			// Alignment.
			HorizontalAlignment subtitleAlignment = this
					.getSubtitleAlignement();
			subtitleData.getAppearance().setHorizontalAlignment(subtitleAlignment.toString());

			data.setSubtitle(subtitleData);

		}
	}

	/**
	 * The whole container at the origin. Titles and chart data are exported relative to it.
	 */
	private Rect getContentArea() {
		return new Rect(0, 0, this.getContainerWidth(),
				this.getContainerHeight());
	}

	public Rect exportTitleBounds(TextBlock tb) {
		return VisualExportHelper.getRotatedBounds(tb);
	}

	/**
	 * Fills the chart visual data with the size and areas of this chart.
	 *
	 * @param data
	 *            The chart visual data to be filled.
	 */
	public void exportChartData(ChartVisualData data) {
		data.setWidth(this.getContainerWidth());
		data.setHeight(this.getContainerHeight());
		data.setContentArea(this.getContentArea());

		// The central area is the container minus the margins of the last layout pass, without the
		// title heights, anchored at y 0. Example: 800x600 with left 40, right 10, top 6 and
		// bottom 30 gives (40, 0, 750, 564).
		data.setCentralArea(new Rect(_actualLeftMargin, 0, this
				.getContainerWidth()
				- (_actualLeftMargin + _actualRightMargin), this
				.getContainerHeight()
				- (_actualTopMargin + _actualBottomMargin)));
		data.setPlotArea(this.getModel().getViewportRect());
	}

	public Thickness getDefaultVerticalAxisTitleMargin() {
		return this.getViewManager().getDefaultVerticalAxisTitleMargin();
	}

	public Thickness getDefaultHorizontalAxisTitleMargin() {
		return this.getViewManager().getDefaultHorizontalAxisTitleMargin();
	}

	/**
	 * Once the model reports a change, its alignment is used instead of the container default;
	 * nothing here sets the flag back.
	 */
	public void onSubtitleAlignmentChanged(Object sender, Object e) {
		_hasUserSubtitleAlignment = true;
	}

	public void onTitleAlignmentChanged(Object sender, Object e) {
		_hasUserTitleAlignment = true;
	}

	/**
	 * Whether or not the user has set the horizontal aligment of the title.
	 * Used to set a default if necessary
	 */
	private boolean _hasUserTitleAlignment = false;

	/**
	 * Whether or not the user has set the horizontal aligment of the subtitle.
	 * Used to set a default if necessary
	 */
	private boolean _hasUserSubtitleAlignment = false;

	/**
	 * In the container's default text-align, only "left" and "right" are recognised. Any other
	 * value, including null, centres the title.
	 */
	private HorizontalAlignment getTitleAlignement() {
		if (_hasUserTitleAlignment) {
			return this.getModel().getTitleHorizontalAlignment();
		} else {
			// Grab a default value set in the container.
			HorizontalAlignment horiz = HorizontalAlignment.CENTER;

			String contAlign = this.getViewManager()
					.getDefaultChartTitleTextAlign();

			if (contAlign != null) {
				switch (contAlign) {
				case "left":
					horiz = HorizontalAlignment.LEFT;
					break;
				case "right":
					horiz = HorizontalAlignment.RIGHT;
					break;
				default:
					break;
				}
			}

			return horiz;
		}
	}

	/**
	 * Same rule as getTitleAlignement, but it reads the subtitle flag, the model's subtitle
	 * alignment and the container's subtitle text-align.
	 */
	private HorizontalAlignment getSubtitleAlignement() {
		if (_hasUserSubtitleAlignment) {
			return this.getModel().getSubtitleHorizontalAlignment();
		} else {
			// Grab a default value set in the container.
			HorizontalAlignment horiz = HorizontalAlignment.CENTER;

			String contAlign = this.getViewManager()
					.getDefaultChartSubTitleTextAlign();

			if (contAlign != null) {
				switch (contAlign) {
				case "left":
					horiz = HorizontalAlignment.LEFT;
					break;
				case "right":
					horiz = HorizontalAlignment.RIGHT;
					break;
				default:
					break;
				}
			}

			return horiz;
		}
	}

	/**
	 * Runs a layout pass when one is owed. If any axis or series had no viewport before it, the
	 * content manager is forced to refresh. A second pass runs when something has flagged the
	 * panels again, or when a zero-size container made the first pass return early.
	 */
	public void beforeContentRefresh() {
		if (_panelsDirty) {
			this.determinePlotAreaSize();
			if (_fromEmpty) {
				// recalculate it again
				this.getModel().getChartContentManager().force();
			}
			if (_panelsDirty) {
				this.determinePlotAreaSize();
			}
		}

	}

	/**
	 * True within 300 ms of the model's last zoom time, unless the model reports the zoom as long
	 * ago. Example: a zoom 120 ms ago gives true, and one exactly 300 ms ago gives false.
	 */
	public boolean justZoomed() {
		if (this.getModel().getZoomLongAgo()) {
			return false;
		}
		Date now = Calendar.getInstance().getTime();
		long diff = now.getTime()
				- this.getModel().getLastZoomTime().getTime().getTime();
		if (diff < 300) {
			return true;
		} else {
			return false;
		}
	}

	public void ensureCorrectSize() {
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(),
				this.getContainerHeight());
	}

	public void isPagePanningAllowedChanged() {
		this.getViewManager().isPagePanningAllowedChanged(
				this.getModel().getIsPagePanningAllowed());
	}

	/**
	 * The window rect is in unit coordinates, and a direction counts only while the window has
	 * room toward that side. Example: window left 0.2, top 0, right 0.7, bottom 1 with direction
	 * (-3, 2) gives true because 0.2 > 0. Direction (0, -2) gives false because top is 0, and a
	 * zero direction always gives false.
	 */
	public boolean shouldInteractForDirection(Point direction) {
		Rect windowRect = this.getModel().getActualWindowRect();

		boolean canPanUp = windowRect._top > 0;
		boolean canPanLeft = windowRect._left > 0;
		boolean canPanRight = windowRect._right < 1;
		boolean canPanDown = windowRect._bottom < 1;

		boolean panningUp = direction.getY() < 0;
		boolean panningDown = direction.getY() > 0;
		boolean panningLeft = direction.getX() < 0;
		boolean panningRight = direction.getX() > 0;

		if (canPanUp && panningUp) {
			return true;
		} else if (canPanLeft && panningLeft) {
			return true;
		} else if (canPanDown && panningDown) {
			return true;
		} else if (panningRight && canPanRight) {
			return true;
		}

		return false;
	}

	/**
	 * A new pixel ratio changes the device scaling of every canvas, so the main, thumbnail,
	 * alternate view and overlay passes are all scheduled.
	 */
	public void pixelScalingRatioChanged() {
		this.getModel().getCanvasRenderScheduler().schedule();
		this.getModel().getThumbnailCanvasRenderScheduler().schedule();
		this.getModel().getAlternateViewRenderScheduler().schedule();
		this.getOverlayScheduler().schedule();

	}

	/**
	 * Cancels any pending clear, drops visible tiles whose content is no longer a key of tiles,
	 * appends every tile in zoomTiles, then marks the overlay dirty. The inner loop checks the
	 * same index again after a removal, so the element that shifts into it is not skipped. Tiles
	 * are appended without a duplicate check.
	 */
	public void displayZoomTiles(
			Dictionary__2<Object, TileZoomTile> tiles,
			List__1<TileZoomTile> zoomTiles, double flashDuration) {
		setShouldClearTiles(false);
		if (visibleTiles == null) {
			visibleTiles = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
		}

		for (int i = 0; i < visibleTiles.getCount(); i++) {
			while (i < visibleTiles.getCount()) {
				if (!tiles.containsKey(visibleTiles.inner[i].getContent())) {
					visibleTiles.removeAt(i);
				} else {
					break;
				}
			}
		}

		for (int j = 0; j < zoomTiles.getCount(); j++) {
			visibleTiles.add(zoomTiles.inner[j]);

		}

		this.makeDirty();
	}

	public Object acquireTileContent(Rect originalRect, TileZoomTile tile, int zoomMixFactor) {
		return this.getViewManager().acquireTileContent(originalRect, tile, zoomMixFactor);
	}

	public void destroyAllTileContent() {
		this.getViewManager().destroyAllTileContent();
	}

	public void destroyTileContent(TileZoomTile tile) {
		this.getViewManager().destroyTileContent(tile);
	}

	/**
	 * With no tile list there is nothing to hide. Otherwise clearing waits for the next overlay
	 * pass, which draws the tiles once more and then drops them.
	 */
	public void hideZoomTiles() {
		if (visibleTiles == null) {
			return;
		}
		setShouldClearTiles(true);
		this.makeDirty();
	}

	public boolean setShouldClearTiles(boolean value) {
		_shouldClearTiles = value;
		return value;
	}

	public boolean getShouldClearTiles() {
		return _shouldClearTiles;
	}

	private int _cacheClearTimer;

	/**
	 * Cache clearing and the end of a tiled zoom are timed by the view manager; these methods only
	 * forward the calls.
	 */
	public void deferCacheClear() {
		this.getViewManager().deferCacheClear();
	}

	public void cancelDeferredCacheClear() {
		this.getViewManager().cancelDeferredCacheClear();
	}

	public void deferEndToTiledZoom(int flashDuration) {
		this.getViewManager().deferEndToTiledZoom(flashDuration);
	}

	public void cancelEndToTiledZoom() {
		this.getViewManager().cancelEndToTiledZoom();
	}

}
