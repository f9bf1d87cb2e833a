/*
 * Abstract base for chart controls that keeps a window rectangle, normalized to 0..1 in each
 * direction, over the data and turns mouse, touch, wheel, pinch and key input into new windows,
 * preview rectangles and crosshair points. The interaction handlers never assign the window
 * themselves: they call windowNotify, previewNotify or crosshairNotify, which hand the request and
 * this chart to the current SyncLink. Every property change, whether from a dependency property
 * callback or a plain setter, goes through raisePropertyChanged. The propertyUpdated handler
 * hooked in the constructor then dispatches by property name in propertyUpdatedOverride, and that
 * switch keeps WindowRect, ActualWindowRect, the window positions and the sync link consistent
 * with each other. Drawing and layout are delegated to the SeriesViewerView that the subclass
 * returns from createView, while series attachment, data sources, highlighting and tiled zooming
 * are managed alongside.
 */
package com.lorvotor.controls;

import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.AnnotationLayerImplementation;
import com.lorvotor.controls.charts.AxisImplementation;
import com.lorvotor.controls.charts.AxisTitlePosition;
import com.lorvotor.controls.charts.CategoryAxisBaseImplementation;
import com.lorvotor.controls.charts.ChartContentManager;
import com.lorvotor.controls.charts.ChartContentType;
import com.lorvotor.controls.charts.ChartCursorEventArgs;
import com.lorvotor.controls.charts.ChartMouseEventArgs;
import com.lorvotor.controls.charts.ContentInfo;
import com.lorvotor.controls.charts.DataChartMouseButtonEventArgs;
import com.lorvotor.controls.charts.PropertyUpdatedEventArgs;
import com.lorvotor.controls.charts.SeriesCollection;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.SeriesViewerComponentsForView;
import com.lorvotor.controls.charts.SyncLink;
import com.lorvotor.controls.charts.SyncManager;
import com.lorvotor.controls.charts.SyncSettings;
import com.lorvotor.controls.charts.TileZoomManager;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.uicore.Style;

/**
 * <p>
 * Represents the base SeriesViewer control that creates the common functionality among a charting control and a grid that uses charting functionality.
 * </p>
*/
public abstract class SeriesViewerImplementation extends com.lorvotor.system.uicore.Control implements com.lorvotor.system.componentmodel.INotifyPropertyChanged {
	/**
	 * View produced by the abstract createView in the constructor, before any handler is hooked;
	 * almost every visual step in this class (cursors, crosshair lines, tooltips, preview and drag
	 * paths, layout) is a call on this object.
	 */
	private com.lorvotor.controls.SeriesViewerView _view;
	public com.lorvotor.controls.SeriesViewerView setView(com.lorvotor.controls.SeriesViewerView value) {
		_view = value;
		return value;
	}
	public com.lorvotor.controls.SeriesViewerView getView() {
		return _view;
	}
	
	/**
	 * Collection of attached series; the constructor subscribes to its changed and resetting
	 * events, which attach and detach each series and its data source.
	 */
	private SeriesCollection series = new SeriesCollection();
	private com.lorvotor.controls.charts.HighlightingManager _highlightingManager;
	private com.lorvotor.DoubleAnimator _highlightingAnimator;
	private com.lorvotor.controls.charts.ChartContentManager _chartContentManager;
	/**
	 * The name of the CrosshairPoint property.
	*/
	public static final String CrosshairPointPropertyName = "CrosshairPoint";
	/**
	 * Crosshair position in window coordinates (the same 0..1 space as ActualWindowRect). It
	 * starts as (NaN, NaN), and renderCrosshairs hides a line whenever the matching coordinate is
	 * NaN.
	 */
	private com.lorvotor.system.Point crosshairPoint;
	/**
	 * The name of the AnimateSeriesWhenAxisRangeChanges property.
	*/
	public static final String AnimateSeriesWhenAxisRangeChangesPropertyName = "AnimateSeriesWhenAxisRangeChanges";
	/**
	 * The dependency property for AnimateSeriesWhenAxisRangeChanges.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty animateSeriesWhenAxisRangeChangesProperty = com.lorvotor.system.uicore.DependencyProperty.register(AnimateSeriesWhenAxisRangeChangesPropertyName, Boolean.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Boolean.valueOf(false), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Every dependency property callback in this class does the same thing: it passes the name
		// with the old and new values to raisePropertyChanged, which fires propertyChanged and
		// then propertyUpdated, and so reaches propertyUpdatedOverride. This property has no case
		// in that switch, so only outside listeners react to it.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(AnimateSeriesWhenAxisRangeChangesPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The property changed handler.
	*/
	public com.lorvotor.system.componentmodel.PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Internal property updated handler.
	*/
	public com.lorvotor.controls.charts.PropertyUpdatedEventHandler propertyUpdated = null;
	/**
	 * The DataChartSeriesMouseMoveHandler handler.\r\n             The data parameter is a DataChartCursorEventArgs object.
	*/
	public com.lorvotor.controls.charts.DataChartCursorEventHandler seriesCursorMouseMove = null;
	/**
	 * The MouseLeftButtonDown handler. The data parameter is a DataChartMouseButtonEventArgs object.\r\n            
	*/
	public com.lorvotor.controls.charts.DataChartMouseButtonEventHandler seriesMouseLeftButtonDown = null;
	/**
	 * The MouseLeftButtonUp handler. The data parameter is a DataChartMouseButtonEventArgs object.\r\n            
	*/
	public com.lorvotor.controls.charts.DataChartMouseButtonEventHandler seriesMouseLeftButtonUp = null;
	/**
	 * The MouseMove handler. The data parameter is a DataChartMouseEventArgs object.\r\n            
	*/
	public com.lorvotor.controls.charts.DataChartMouseEventHandler seriesMouseMove = null;
	/**
	 * The DataChartSeriesMouseEnterHandler handler.\r\n             The data parameter is a DataChartMouseEventArgs object.
	*/
	public com.lorvotor.controls.charts.DataChartMouseEventHandler seriesMouseEnter = null;
	/**
	 * The DataChartSeriesMouseLeaveHandler handler.\r\n             The data parameter is a DataChartMouseEventArgs object.
	*/
	public com.lorvotor.controls.charts.DataChartMouseEventHandler seriesMouseLeave = null;
	/**
	 * Plot area in pixels. processPlotAreaSizeChanged replaces it only with a non-empty size, and
	 * every pixel-to-window conversion here (toWorld, toGridArea, renderCrosshairs, the pan and
	 * wheel math) divides by its width and height.
	 */
	private com.lorvotor.system.uicore.Rect _viewport = com.lorvotor.system.uicore.Rect.getEmpty();
	/**
	 * Result of computeEffectiveViewport for the current viewport; that method returns an empty
	 * rect in this class, so this stays empty unless a subclass overrides it.
	 */
	private com.lorvotor.system.uicore.Rect _effectiveViewport = com.lorvotor.system.uicore.Rect.getEmpty();
	/**
	 * The name of the WindowRect property.
	*/
	public static final String WindowRectPropertyName = "WindowRect";
	/**
	 * The dependency property for WindowRect.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty windowRectProperty = com.lorvotor.system.uicore.DependencyProperty.register(WindowRectPropertyName, com.lorvotor.system.uicore.Rect.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(new com.lorvotor.system.uicore.Rect(0, 0, 1, 1), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// A WindowRect change reaches the WindowRect case of propertyUpdatedOverride, which echoes
		// it to the sync link, raises windowRectChanged for changes not nested inside that echo
		// and recomputes ActualWindowRect. The default (0, 0, 1, 1) covers the whole data extent.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(WindowRectPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the UseTiledZooming property.
	*/
	public static final String UseTiledZoomingPropertyName = "UseTiledZooming";
	/**
	 * The dependency property for UseTiledZooming.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty useTiledZoomingProperty = com.lorvotor.system.uicore.DependencyProperty.register(UseTiledZoomingPropertyName, Boolean.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Boolean.valueOf(false), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The UseTiledZooming case copies the new value into _actualUseTiledZooming, which is what
		// startTiledZoomingIfNecessary actually reads.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)d;
			viewer.raisePropertyChanged(UseTiledZoomingPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Copy of UseTiledZooming that propertyUpdatedOverride refreshes on every change; it stays
	 * false until the property is changed at least once.
	 */
	private boolean _actualUseTiledZooming;
	/**
	 * The default cache size for faster performance, when using tiled zooming.
	*/
	public static final int DefaultZoomCacheSize = 30;
	/**
	 * The name of the ZoomTileCacheSize property.
	*/
	public static final String ZoomTileCacheSizePropertyName = "ZoomTileCacheSize";
	/**
	 * The dependency property for ZoomTileCacheSize.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty zoomTileCacheSizeProperty = com.lorvotor.system.uicore.DependencyProperty.register(ZoomTileCacheSizePropertyName, Integer.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Integer.valueOf(DefaultZoomCacheSize), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The ZoomTileCacheSize case copies the size and, if a TileZoomManager exists, clears it
		// and drops it, so the next startTileZoom builds a new manager with the new size.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)d;
			viewer.raisePropertyChanged(ZoomTileCacheSizePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Starts at DefaultZoomCacheSize (30), so a tile session begun before ZoomTileCacheSize ever
	 * changes still gets a sized cache.
	 */
	private int _actualZoomTileCacheSize = DefaultZoomCacheSize;
	/**
	 * Pairs start and end of tiled zooming: startTiledZoomingIfNecessary starts only while this is
	 * false and endTiledZoomingIfRunning ends only while it is true, so repeated wheel ticks or
	 * pan moves share one session.
	 */
	private boolean _isTileZoomRunning;
	/**
	 * The name of the HighlightingTransitionDuration property.
	*/
	public static final String HighlightingTransitionDurationPropertyName = "HighlightingTransitionDuration";
	/**
	 * The dependency property for HighlightingTransitionDuration.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty highlightingTransitionDurationProperty = com.lorvotor.system.uicore.DependencyProperty.register(HighlightingTransitionDurationPropertyName, Integer.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Integer.valueOf(300), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The default of 300 is handed to the highlighting animator in the constructor; later
		// changes reach the HighlightingTransitionDuration case, which passes the new value to
		// setIntervalMilliseconds.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(HighlightingTransitionDurationPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Created once with the control and returned as is by getComponentsForView.
	 */
	private SeriesViewerComponentsForView _componentsForView = new SeriesViewerComponentsForView();
	/**
	 * The name of the IsPagePanningAllowed property.
	*/
	public static final String IsPagePanningAllowedPropertyName = "IsPagePanningAllowed";
	/**
	 * The dependency property for IsPagePanningAllowed.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty isPagePanningAllowedProperty = com.lorvotor.system.uicore.DependencyProperty.register(IsPagePanningAllowedPropertyName, Boolean.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Boolean.valueOf(false), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The IsPagePanningAllowed case only tells the view through isPagePanningAllowedChanged;
		// nothing else in this class reads the value.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(IsPagePanningAllowedPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the IsSurfaceInteractionDisabled property.
	*/
	public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";
	/**
	 * The dependency property for IsSurfaceInteractionDisabled.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty isSurfaceInteractionDisabledProperty = com.lorvotor.system.uicore.DependencyProperty.register(IsSurfaceInteractionDisabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Boolean.valueOf(false), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The IsSurfaceInteractionDisabled case calls onIsInteractionDisabledChanged on the view;
		// this class does not check the flag in its own input handlers.
		public void invoke(com.lorvotor.system.uicore.DependencyObject source, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)source;
			viewer.raisePropertyChanged(IsSurfaceInteractionDisabledPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	private boolean _interactionHide = false;
	/**
	 * Current drag mode. It is NONE between gestures and DRAGPAN or DRAGZOOM from
	 * startWindowOperation until the contact completes or Escape cancels it; only setState changes
	 * it, and it also switches cursor, tooltip, crosshairs and visual state.
	 */
	private InteractionState state = InteractionState.NONE;
	/**
	 * Pixel point the current drag is measured from, stored as a zero-size Rect. An empty anchor
	 * means no operation is under way, which onContactMoved uses to start one on a mouse move;
	 * immediate panning moves the anchor to each new point so every move pans only by its own
	 * delta.
	 */
	private com.lorvotor.system.uicore.Rect _anchor;
	/**
	 * Latest contact point as a zero-size Rect, refreshed on every move and at drag or hold start.
	 */
	private com.lorvotor.system.uicore.Rect _dragState;
	/**
	 * ActualWindowRect captured at the end of startWindowOperation; Escape during a pan sends this
	 * rect back through the sync link to undo the pan.
	 */
	private com.lorvotor.system.uicore.Rect _windowRectAtStartOfWindowOperation;
	/**
	 * True from onPinchStarted until onPinchCompleted or onGestureCompleted. While set, moves do
	 * not move the crosshair, contact-up handling keeps its flag, and crosshairs and annotations
	 * are not drawn.
	 */
	private boolean _pinching = false;
	private boolean _crosshairsVisible;
	/**
	 * Set by a hold (showDragCrosshair) when crosshairs are allowed. While set, onDragStarted does
	 * not start a pan or zoom, and mouse moves keep moving the crosshair and drag tooltip instead.
	 */
	private boolean _crossHairActivated = false;
	/**
	 * Pinch ratio seen at the previous doZoom step; onPinchStarted resets it to 1, and doZoom only
	 * uses the sign of the difference from it.
	 */
	private double _lastDistanceRatio;
	private String _tooltipStyle;
	private com.lorvotor.CompositeCustomContent _toolTipContainer;
	private com.lorvotor.controls.charts.TileZoomManager _tileManager = null;
	/**
	 * This constant defines the max distance between start and end of window event, which supposed as single tap.
	*/
	public static final double DRAG_DISTANCE = 10;
	/**
	 * This constant defines the max distance between start and end of drag/pan event, which supposed as zero-drag.
	*/
	public static final double DRAG_DISTANCE_NEAR = 2;
	/**
	 * Contact-down point as a zero-size Rect. Unlike the anchor it is not moved by immediate
	 * panning, so it measures how far the whole gesture travelled; onDragCompleted empties it.
	 */
	private com.lorvotor.system.uicore.Rect _dragStartPoint;
	/**
	 * Set when a pinch starts so that lifting the fingers afterwards does not apply a zoom box or
	 * pan in onContactCompleted. A new contact that is not part of a pinch, or a non-pinch move
	 * past the drag distance, clears it.
	 */
	private boolean _ignoreContactUp = false;
	/**
	 * True only inside onContactCompleted, around setState(NONE), when the contact travelled past
	 * the drag distance; renderCrosshairs and canDisplayAnnotations then keep crosshairs and
	 * annotation cursors hidden for that redraw.
	 */
	private boolean _suppressCrosshairChange = false;
	/**
	 * Fires when any axis range is changed.
	*/
	public com.lorvotor.RectChangedEventHandler windowRectChanged = null;
	/**
	 * Set true for the length of a tiled zoom session by startTileZoom and back to false by
	 * endTileZoom; this class only exposes it through getIgnoreWindowChanges.
	 */
	private boolean _ignoreWindowChanges;
	/**
	 * Fires when actual window rect for view is changed.
	*/
	public com.lorvotor.RectChangedEventHandler actualWindowRectChanged = null;
	/**
	 * Indicates when the view width and height areas for the horizontal and vertical axes have changed.
	*/
	public com.lorvotor.RectChangedEventHandler gridAreaRectChanged = null;
	private static final String WindowResponsePropertyName = "WindowResponse";
	/**
	 * Defines the WindowResponse dependency property.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty windowResponseProperty = com.lorvotor.system.uicore.DependencyProperty.register(WindowResponsePropertyName, com.lorvotor.controls.charts.WindowResponse.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.controls.charts.WindowResponse.DEFERRED, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default DEFERRED: in that mode touch pans and zoombar drags only update the preview
		// rectangle until the gesture ends, while IMMEDIATE moves the window on every step. There
		// is no switch case; the value is read when needed.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(WindowResponsePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	private boolean _dontNotify;
	/**
	 * The name of the WindowRectMinWidth property.
	*/
	public static final String WindowRectMinWidthPropertyName = "WindowRectMinWidth";
	/**
	 * The dependency property for WindowRectMinWidth.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty windowRectMinWidthProperty = com.lorvotor.system.uicore.DependencyProperty.register(WindowRectMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(0.0001), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default 0.0001; updateWindowRect uses it as the lower clamp for both width and height of
		// the rebuilt WindowRect.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(WindowRectMinWidthPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Plain field with no change event; moving a chart between channels happens in
	 * updateSyncSettings when a property update named SyncChannel arrives.
	 */
	private String _syncChannel;
	/**
	 * Link that all window, preview and crosshair notifications go through. setActualSyncLink
	 * raises ActualSyncLink, and the matching case in propertyUpdatedOverride unhooks the old link
	 * and hooks the new one.
	 */
	private SyncLink _actualSyncLink;
	/**
	 * The name of the ActualSyncLink property.
	*/
	public static final String ActualSyncLinkPropertyName = "ActualSyncLink";
	/**
	 * The name of the OverviewPlusDetailPaneVisibility property.
	*/
	public static final String OverviewPlusDetailPaneVisibilityPropertyName = "OverviewPlusDetailPaneVisibility";
	/**
	 * The dependency property for OverviewPlusDetailPaneVisibility.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty overviewPlusDetailPaneVisibilityProperty = com.lorvotor.system.uicore.DependencyProperty.register(OverviewPlusDetailPaneVisibilityPropertyName, com.lorvotor.system.uicore.Visibility.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.Visibility.COLLAPSED, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The OverviewPlusDetailPaneVisibility case sets _useOPD to whether the pane is VISIBLE;
		// getIsThumbnailRequired returns that flag.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(OverviewPlusDetailPaneVisibilityPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the CrosshairVisibility property.
	*/
	public static final String CrosshairVisibilityPropertyName = "CrosshairVisibility";
	/**
	 * The dependency property for CrosshairVisibility.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty crosshairVisibilityProperty = com.lorvotor.system.uicore.DependencyProperty.register(CrosshairVisibilityPropertyName, com.lorvotor.system.uicore.Visibility.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.Visibility.VISIBLE, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default VISIBLE. Any value other than COLLAPSED turns crosshairs on; COLLAPSED turns
		// them off except in mobile mode, and the crosshairs are redrawn either way.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(CrosshairVisibilityPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the IsDragCrosshairEnabled property.
	*/
	public static final String IsDragCrosshairEnabledPropertyName = "IsDragCrosshairEnabled";
	/**
	 * The dependency property for IsDragCrosshairEnabled.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty isDragCrosshairEnabledProperty = com.lorvotor.system.uicore.DependencyProperty.register(IsDragCrosshairEnabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Boolean.valueOf(false), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// No switch case; showDragCrosshair reads it so a hold can activate the crosshair even
		// when CrosshairVisibility has turned the normal crosshair off.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(IsDragCrosshairEnabledPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the PlotAreaBorderBrush property.
	*/
	public static final String PlotAreaBorderBrushPropertyName = "PlotAreaBorderBrush";
	/**
	 * The dependency property for PlotAreaBorderBrush.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty plotAreaBorderBrushProperty = com.lorvotor.system.uicore.DependencyProperty.register(PlotAreaBorderBrushPropertyName, com.lorvotor.system.uicore.media.Brush.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Only raises the change; propertyUpdatedOverride has no PlotAreaBorderBrush case.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PlotAreaBorderBrushPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the ActualPlotAreaBorderBrush property.
	*/
	public static final String ActualPlotAreaBorderBrushPropertyName = "ActualPlotAreaBorderBrush";
	/**
	 * The dependency property for ActualPlotAreaBorderBrush.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty actualPlotAreaBorderBrushProperty = com.lorvotor.system.uicore.DependencyProperty.register(ActualPlotAreaBorderBrushPropertyName, com.lorvotor.system.uicore.media.Brush.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Same as the border brush above: the change is raised for listeners and not handled in
		// this class.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(ActualPlotAreaBorderBrushPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the PlotAreaBorderThickness property.
	*/
	public static final String PlotAreaBorderThicknessPropertyName = "PlotAreaBorderThickness";
	/**
	 * The name of the PlotAreaBackground property.
	*/
	public static final String PlotAreaBackgroundPropertyName = "PlotAreaBackground";
	/**
	 * The dependency property for PlotAreaBackground.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty plotAreaBackgroundProperty = com.lorvotor.system.uicore.DependencyProperty.register(PlotAreaBackgroundPropertyName, com.lorvotor.system.uicore.media.Brush.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The PlotAreaBackground case passes the new brush straight to onPlotAreaBackgroundChanged
		// on the view.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PlotAreaBackgroundPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the PlotAreaMinWidth property.
	*/
	public static final String PlotAreaMinWidthPropertyName = "PlotAreaMinWidth";
	/**
	 * The dependency property for PlotAreaMinWidth.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty plotAreaMinWidthProperty = com.lorvotor.system.uicore.DependencyProperty.register(PlotAreaMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(50.0), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default 50; no case in propertyUpdatedOverride handles it.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PlotAreaMinWidthPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the PlotAreaMinHeight property.
	*/
	public static final String PlotAreaMinHeightPropertyName = "PlotAreaMinHeight";
	/**
	 * The dependency property for PlotAreaMinHeight.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty plotAreaMinHeightProperty = com.lorvotor.system.uicore.DependencyProperty.register(PlotAreaMinHeightPropertyName, Double.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(50.0), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default 50, raised for listeners only, like PlotAreaMinWidth.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PlotAreaMinHeightPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Number of WindowRect echoes to the sync link currently in progress. A nonzero value means
	 * the present WindowRect change happened inside such an echo, and then windowRectChanged is
	 * not raised for it.
	 */
	private int _windowEventDepth = 0;
	/**
	 * True when the overview plus detail pane is VISIBLE; refreshed only in the
	 * OverviewPlusDetailPaneVisibility case.
	 */
	private boolean _useOPD = false;
	/**
	 * While true, changes of ActualWindowPositionHorizontal or ActualWindowPositionVertical do not
	 * rebuild WindowRect. actualWindowRectUpdated sets it around updateAcutalWindowProperties so
	 * positions derived from the rect are not written back into it.
	 */
	private boolean _suspendWindowRect;
	/**
	 * The default interaction state.
	*/
	public static final String DefaultInteractionPropertyName = "DefaultInteraction";
	/**
	 * The default interaction state.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty defaultInteractionProperty = com.lorvotor.system.uicore.DependencyProperty.register(DefaultInteractionPropertyName, InteractionState.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(InteractionState.AUTO, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default AUTO, in which case resolveDefaultInteraction asks the view, passing whether the
		// input is a mouse.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(DefaultInteractionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The drag modifier.
	*/
	public static final String DragModifierPropertyName = "DragModifier";
	/**
	 * The drag modifier.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty dragModifierProperty = com.lorvotor.system.uicore.DependencyProperty.register(DragModifierPropertyName, com.lorvotor.system.uicore.input.ModifierKeys.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.input.ModifierKeys.NONE, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default NONE. startWindowOperation tests for no modifiers before it compares with this
		// value, so with NONE the drag-modifier branch is never taken and drag zoom comes only
		// from the default interaction.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(DragModifierPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The pan modifier.
	*/
	public static final String PanModifierPropertyName = "PanModifier";
	/**
	 * The pan modifier.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty panModifierProperty = com.lorvotor.system.uicore.DependencyProperty.register(PanModifierPropertyName, com.lorvotor.system.uicore.input.ModifierKeys.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.input.ModifierKeys.SHIFT, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default SHIFT: holding Shift when a contact starts requests DRAGPAN whatever the default
		// interaction is, provided the drag modifier is not also SHIFT.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PanModifierPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * Preview rectangle in window coordinates; empty means no preview path is drawn.
	 */
	private com.lorvotor.system.uicore.Rect previewRect = com.lorvotor.system.uicore.Rect.getEmpty();
	/**
	 * Time of the last ActualWindowRect change; the constructor and actualWindowRectUpdated both
	 * set it to the current instant.
	 */
	private java.util.Calendar _lastZoomTime;
	/**
	 * Cleared when the actual window changes and set again by a flush or by the first change from
	 * empty to the full (0, 0, 1, 1) window.
	 */
	private boolean _zoomLongAgo;
	/**
	 * The property name for the WindowPositionHorizontal property.
	*/
	public static final String WindowPositionHorizontalPropertyName = "WindowPositionHorizontal";
	/**
	 * The property for the WindowPositionHorizontal.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty windowPositionHorizontalProperty = com.lorvotor.system.uicore.DependencyProperty.register(WindowPositionHorizontalPropertyName, Double.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(Double.NaN), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Default NaN. A change is copied into ActualWindowPositionHorizontal, whose own case
		// rebuilds WindowRect unless _suspendWindowRect is set.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation v = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			v.raisePropertyChanged(WindowPositionHorizontalPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The property name for the WindowPositionVertical property.
	*/
	public static final String WindowPositionVerticalPropertyName = "WindowPositionVertical";
	/**
	 * The property for the WindowPositionVertical.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty windowPositionVerticalProperty = com.lorvotor.system.uicore.DependencyProperty.register(WindowPositionVerticalPropertyName, Double.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(Double.NaN), new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Mirrors WindowPositionHorizontal for the vertical position and goes through the same
		// rebuild of WindowRect.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation v = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			v.raisePropertyChanged(WindowPositionVerticalPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the ContentPresenter element, inside of the CrosshairControl as defined by the CrosshairControlTemplate property.
	*/
	private static final String ContentPresenterName = "ContentPresenter";
	/**
	 * Represents the method that will handle the RefreshCompleted event.
	*/
	public RefreshCompletedEventHandler refreshCompleted = null;
	/**
	 * The property name for the CrosshairLineStyle property exposed by the DataChart object.
	*/
	public static final String CrosshairLineStylePropertyName = "CrosshairLineStyle";
	/**
	 * The property for the CrosshairLineStyle.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty crosshairLineStyleProperty = com.lorvotor.system.uicore.DependencyProperty.register(CrosshairLineStylePropertyName, com.lorvotor.system.uicore.Style.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Metadata here takes no default value, only the callback; the change is raised for
		// listeners and not handled in this class.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation dataChart = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			dataChart.raisePropertyChanged(CrosshairLineStylePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The name of the Idle visual state, defined in a visual state group for the DataChart.
	*/
	public static final String IdleVisualStateName = "Idle";
	/**
	 * The name of the Fluid or DragZooming visual state, defined in a visual state group for the DataChart.
	*/
	public static final String DraggingVisualStateName = "Dragging";
	/**
	 * The name of the Panning visual state, defined in a visual state group for the DataChart.
	*/
	public static final String PanningVisualStateName = "Panning";
	/**
	 * The name of the Inking visual state, defined in a visual state group for the DataChart.
	*/
	public static final String InkingVisualStateName = "Inking";
	/**
	 * The name of the Erasing visual state, defined in a visual state group for the DataChart.
	*/
	public static final String ErasingVisualStateName = "Erasing";
	/**
	 * The property name for the PreviewPathStyle property.
	*/
	public static final String PreviewPathStylePropertyName = "PreviewPathStyle";
	/**
	 * The property for the PreviewPathStyle property.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty previewPathStyleProperty = com.lorvotor.system.uicore.DependencyProperty.register(PreviewPathStylePropertyName, com.lorvotor.system.uicore.Style.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Raised for listeners only; the preview path drawn by setPreviewRect is styled by the
		// view.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation dataChart = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			dataChart.raisePropertyChanged(PreviewPathStylePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	 * The standard area that requires to keep the OPD zoombars in view
	*/
	public static com.lorvotor.system.uicore.Rect standardRect = com.lorvotor.system.uicore.Rect.getEmpty();
	/**
	 * The property name for the ZoombarStyle property exposed by the zoombar used with the DataChart.
	*/
	public static final String ZoombarStylePropertyName = "ZoombarStyle";
	/**
	 * The property for the ZoombarStyle.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty zoombarStyleProperty = com.lorvotor.system.uicore.DependencyProperty.register(ZoombarStylePropertyName, com.lorvotor.system.uicore.Style.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Raised for listeners only; this class does not read the zoombar style itself.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation dataChart = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			dataChart.raisePropertyChanged(ZoombarStylePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the CircleMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String CircleMarkerTemplatePropertyName = "CircleMarkerTemplate";
	/**
	 * The property for the CircleMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty circleMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(CircleMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Like each of the marker template properties that follow, this only raises the change;
		// propertyUpdatedOverride has no case for any of them.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(CircleMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the TriangleMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String TriangleMarkerTemplatePropertyName = "TriangleMarkerTemplate";
	/**
	* The property for the TriangleMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty triangleMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(TriangleMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(TriangleMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the PyramidMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String PyramidMarkerTemplatePropertyName = "PyramidMarkerTemplate";
	/**
	 * The property for the PyramidMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty pyramidMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(PyramidMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PyramidMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the SquareMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String SquareMarkerTemplatePropertyName = "SquareMarkerTemplate";
	/**
	 * The property for the SquareMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty squareMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(SquareMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(SquareMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the DiamondMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String DiamondMarkerTemplatePropertyName = "DiamondMarkerTemplate";
	/**
	 * The property for the DiamondMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty diamondMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(DiamondMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(DiamondMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the PentagonMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String PentagonMarkerTemplatePropertyName = "PentagonMarkerTemplate";
	/**
	 * The property for the PentagonMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty pentagonMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(PentagonMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PentagonMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the HexagonMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String HexagonMarkerTemplatePropertyName = "HexagonMarkerTemplate";
	/**
	 * The property for the HexagonMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty hexagonMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(HexagonMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(HexagonMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the TetragramMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String TetragramMarkerTemplatePropertyName = "TetragramMarkerTemplate";
	/**
	* The property for the TetragramMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty tetragramMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(TetragramMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(TetragramMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the PentagramMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String PentagramMarkerTemplatePropertyName = "PentagramMarkerTemplate";
	/**
	 * The property for the PentagramMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty pentagramMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(PentagramMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(PentagramMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The property name for the HexagramMarkerTemplate property exposed by the DataChart object.
	*/
	public static final String HexagramMarkerTemplatePropertyName = "HexagramMarkerTemplate";
	/**
	 * The property for the HexagramMarkerTemplate.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty hexagramMarkerTemplateProperty = com.lorvotor.system.uicore.DependencyProperty.register(HexagramMarkerTemplatePropertyName, com.lorvotor.system.uicore.DataTemplate.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(HexagramMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The name of the Title property.
	*/
	public static final String TitlePropertyName = "Title";
	/**
	* The dependency property for Title.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty titleProperty = com.lorvotor.system.uicore.DependencyProperty.register(TitlePropertyName, String.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Title shares its case with Subtitle: both ask the view to rebuild the titles through
		// onTitlesChanged.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(TitlePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The name of the TitleHorizontalAlignment property.
	*/
	public static final String TitleHorizontalAlignmentPropertyName = "TitleHorizontalAlignment";
	/**
	* The dependency property for TitleHorizontalAlignment.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty titleHorizontalAlignmentProperty = com.lorvotor.system.uicore.DependencyProperty.register(TitleHorizontalAlignmentPropertyName, com.lorvotor.system.uicore.HorizontalAlignment.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.HorizontalAlignment.CENTER, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// The alignment case gives the view both the old and the new alignment, then rebuilds the
		// titles.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(TitleHorizontalAlignmentPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The name of the SubtitleHorizontalAlignment property.
	*/
	public static final String SubtitleHorizontalAlignmentPropertyName = "SubtitleHorizontalAlignment";
	/**
	* The dependency property for SubtitleHorizontalAlignment.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty subtitleHorizontalAlignmentProperty = com.lorvotor.system.uicore.DependencyProperty.register(SubtitleHorizontalAlignmentPropertyName, com.lorvotor.system.uicore.HorizontalAlignment.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(com.lorvotor.system.uicore.HorizontalAlignment.CENTER, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Same handling as the title alignment, through onSubtitleAlignmentChanged, followed by a
		// titles rebuild.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(SubtitleHorizontalAlignmentPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	/**
	* The name of the TitleTextStyle property.
	*/
	private String _titleTextStyle;
	/**
	 * The title and subtitle style, color and margin values below are plain fields, not dependency
	 * properties. Their setters raise the change themselves, and every one of these names falls
	 * through to the shared onTitlesChanged case.
	 */
	public static final String TitleTextStylePropertyName = "TitleTextStyle";
	/**
	* The name of the SubtitleTextStyle property.
	*/
	private String _subtitleTextStyle;
	public static final String SubtitleTextStylePropertyName = "SubtitleTextStyle";
	/**
	* The name of the TitleTextColor property.
	*/
	private com.lorvotor.system.uicore.media.Brush _titleTextColor = null;
	public static final String TitleTextColorPropertyName = "TitleTextColor";
	/**
	* The name of the SubtitleTextColor property.
	*/
	private com.lorvotor.system.uicore.media.Brush _subtitleTextColor = null;
	public static final String SubtitleTextColorPropertyName = "SubtitleTextColor";
	/**
	* The name of the TitleTopMargin property.
	*/
	private double _titleTopMargin = Double.NaN;
	/**
	 * Each title and subtitle margin starts at NaN, which this class passes on unchanged to the
	 * view.
	 */
	public static final String TitleTopMarginPropertyName = "TitleTopMargin";
	/**
	* The name of the TitleLeftMargin property.
	*/
	private double _titleLeftMargin = Double.NaN;
	public static final String TitleLeftMarginPropertyName = "TitleLeftMargin";
	/**
	* The name of the TitleRightMargin property.
	*/
	private double _titleRightMargin = Double.NaN;
	public static final String TitleRightMarginPropertyName = "TitleRightMargin";
	/**
	* The name of the TitleBottomMargin property.
	*/
	private double _titleBottomMargin = Double.NaN;
	public static final String TitleBottomMarginPropertyName = "TitleBottomMargin";
	/**
	* The name of the SubtitleTopMargin property.
	*/
	private double _subtitleTopMargin = Double.NaN;
	public static final String SubtitleTopMarginPropertyName = "SubtitleTopMargin";
	/**
	* The name of the SubtitleLeftMargin property.
	*/
	private double _subtitleLeftMargin = Double.NaN;
	public static final String SubtitleLeftMarginPropertyName = "SubtitleLeftMargin";
	/**
	* The name of the SubtitleRightMargin property.
	*/
	private double _subtitleRightMargin = Double.NaN;
	public static final String SubtitleRightMarginPropertyName = "SubtitleRightMargin";
	/**
	* The name of the SubtitleBottomMargin property.
	*/
	private double _subtitleBottomMargin = Double.NaN;
	public static final String SubtitleBottomMarginPropertyName = "SubtitleBottomMargin";
	/**
	* The name of the Subtitle property.
	*/
	public static final String SubtitlePropertyName = "Subtitle";
	/**
	* The dependency property for Subtitle.
	*/
	public static com.lorvotor.system.uicore.DependencyProperty subtitleProperty = com.lorvotor.system.uicore.DependencyProperty.register(SubtitlePropertyName, String.class, SeriesViewerImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(null, new com.lorvotor.system.uicore.PropertyChangedCallback() {
		// Subtitle falls into the same case as Title, so any change only triggers onTitlesChanged.
		public void invoke(com.lorvotor.system.uicore.DependencyObject d, final com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
			final SeriesViewerImplementation viewer = (SeriesViewerImplementation)com.lorvotor.Caster.dynamicCast(d, SeriesViewerImplementation.class);
			viewer.raisePropertyChanged(SubtitlePropertyName, args.getOldValue(), args.getNewValue());
		}
	}));
	private Object _tooltipTemplate;
	/**
	 * The three render schedulers are created in the constructor; flushInternal flushes only this
	 * main one.
	 */
	private CanvasRenderScheduler _canvasRenderScheduler;
	private CanvasRenderScheduler _thumbnailCanvasRenderScheduler;
	private CanvasRenderScheduler _alternateViewRenderScheduler;
	/**
	 * Mobile mode keeps crosshairs on when CrosshairVisibility is COLLAPSED and skips the view
	 * updates in the overview pane case; setMobileMode tells the view only when the value really
	 * changes.
	 */
	private boolean _mobileMode = false;
	/**
	 * Replaced in the constructor by settings that synchronize both horizontally and vertically.
	 */
	private SyncSettings _syncSettings;
	/**
	 * Fallback source for every managed series and category axis whose name has no entry in
	 * _specificSources.
	 */
	protected Object _widgetLevelSource = null;
	/**
	 * Per-name sources keyed by series or axis name; an entry here wins over the widget-level
	 * source in updateDataSourceFor.
	 */
	protected com.lorvotor.system.collections.generic.Dictionary__2<String, Object> _specificSources = new com.lorvotor.system.collections.generic.Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
	/**
	 * When false, updateDataSourceFor and updateDataSources return at once and leave every
	 * existing items source as it is.
	 */
	private boolean _manageDataSources;
	/**
	 * The four manual margins start at NaN; each setter stores the new value and calls
	 * invalidatePanels so the view resizes.
	 */
	private double _topMargin = Double.NaN;
	private double _leftMargin = Double.NaN;
	private double _rightMargin = Double.NaN;
	private double _bottomMargin = Double.NaN;
	/**
	 * Default auto margin width is 20 converted through DeviceUtils.toPixelUnits.
	 */
	private double _autoMarginWidth = com.lorvotor.DeviceUtils.toPixelUnits(20);
	private double _autoMarginHeight = Double.NaN;
	/**
	 * Requested ratio, NaN by default; the PixelScalingRatio case turns NaN or any value at or
	 * below zero into an actual ratio of 1.
	 */
	private double _pixelScalingRatio = Double.NaN;
	/**
	* The name of the PixelScalingRatio property.
	*/
	public static final String PixelScalingRatioPropertyName = "PixelScalingRatio";
	private double _actualPixelScalingRatio = 1;
	/**
	* The name of the ActualPixelScalingRatio property.
	*/
	public static final String ActualPixelScalingRatioPropertyName = "ActualPixelScalingRatio";
	protected static final String ActualWindowRectPropertyName = "ActualWindowRect";
	/**
	 * Clamped copy of WindowRect that drawing and every pixel conversion use. The constructor
	 * starts it empty so the first calculation registers as a change.
	 */
	private com.lorvotor.system.uicore.Rect _actualWindowRect;
	private double _actualWindowPositionHorizontal = 0;
	public static final String ActualWindowPositionHorizontalPropertyName = "ActualWindowPositionHorizontal";
	private double _actualWindowPositionVertical = 0;
	public static final String ActualWindowPositionVerticalPropertyName = "ActualWindowPositionVertical";
	/**
	 * At most one background is registered with the content manager at a time; these two fields
	 * hold it and its subscription info for deferBackgroundRefresh.
	 */
	private com.lorvotor.system.uicore.DependencyObject _background;
	private ContentInfo _backgroundContentInfo;
	private boolean _isDefaultCrosshairDisabled;
	private boolean _isDefaultTooltipDisabled;
	private boolean _isAnnotationLayerPresent;
	private boolean _isThumbnailRequired = false;
	/**
	 * Counter behind getNextUniqueIndex, starting at 0.
	 */
	private int _uniqueIndex = 0;
	/**
	 * Construction order matters. The view is created and initialised first, because the sync
	 * link, content manager and handlers that follow call into it. The sync link is set while
	 * propertyUpdated is still null, so updateSyncLink is called directly. Finally
	 * invalidateActualWindowRect runs after the handler is hooked, so the first ActualWindowRect
	 * change goes through the normal path in propertyUpdatedOverride.
	 */
	protected SeriesViewerImplementation() {
		
		this._actualWindowRect = com.lorvotor.system.uicore.Rect.getEmpty();
		this.crosshairPoint = new com.lorvotor.system.Point(Double.NaN, Double.NaN);
		this.setLastZoomTime(java.util.Calendar.getInstance());
		this.setIsDefaultCrosshairDisabled(false);
		this.setIsDefaultTooltipDisabled(false);
		this.setCanvasRenderScheduler(new CanvasRenderScheduler());
		this.setThumbnailCanvasRenderScheduler(new CanvasRenderScheduler());
		this.setAlternateViewRenderScheduler(new CanvasRenderScheduler());
		// standardRect is static, so every new viewer resets it to (0, 0, 1, 1) for all instances.
		SeriesViewerImplementation.standardRect = new com.lorvotor.system.uicore.Rect(0, 0, 1, 1);
		// An anonymous object's invoke builds the settings inline; both synchronization directions
		// start enabled.
		this.setSyncSettings(new Object() {
			public SyncSettings invoke() {
				SyncSettings s = new SyncSettings();
		
				s.setSynchronizeHorizontally(true);
				s.setSynchronizeVertically(true);
				return s;
			}
		}.invoke());
		this.setAnchor(com.lorvotor.system.uicore.Rect.getEmpty());
		this.setDragStartPoint(com.lorvotor.system.uicore.Rect.getEmpty());
		// createView is abstract and is called from this constructor, so the subclass
		// implementation runs before the subclass's own field initializers and constructor body
		// have run.
		this.setView(this.createView());
		// Hook for subclasses; the base version asks for the overview pane control panel
		// visibility update, which has an empty body in this class.
		this.onViewCreated(getView());
		this.getView().onInit();
		// CrosshairVisibility still has its default VISIBLE here, so crosshairs start visible.
		this.setCrosshairsVisible(this.getCrosshairVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE || this.getMobileMode());
		// At this point propertyUpdated is still null, so the ActualSyncLink change raised here
		// does not reach propertyUpdatedOverride; the next line wires the link by hand instead.
		this.setActualSyncLink(new SyncLink());
		this.updateSyncLink(null, this.getActualSyncLink());
		// The content manager is given this chart and is created after the view, because
		// flushInternal and the background methods force and refresh through it.
		this.setChartContentManager(new ChartContentManager(this));
		// From here on every raisePropertyChanged call, from dependency callbacks or plain
		// setters, is dispatched by name in propertyUpdatedOverride.
		this.setPropertyUpdated(com.lorvotor.Delegate.combine(this.getPropertyUpdated(), new com.lorvotor.controls.charts.PropertyUpdatedEventHandler() {
			public void invoke(Object o, PropertyUpdatedEventArgs e) {
					propertyUpdatedOverride(o, e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
		}));
		// Added or removed series are attached or detached in series_CollectionChanged.
		this.getSeries().setCollectionChanged(com.lorvotor.Delegate.combine(this.getSeries().getCollectionChanged(), new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler() {
			public void invoke(Object o, NotifyCollectionChangedEventArgs e) {
					series_CollectionChanged(o, e);
				}
		}));
		// A collection reset is handled before it happens by detaching every current series.
		this.getSeries().setCollectionResetting(com.lorvotor.Delegate.combine(this.getSeries().getCollectionResetting(), new com.lorvotor.system.EventHandler__1<com.lorvotor.system.EventArgs>() {
			public void invoke(Object o, com.lorvotor.system.EventArgs args) {
					series_CollectionResetting(o, args);
				}
		}));
		this.setHighlightingManager(new com.lorvotor.controls.charts.HighlightingManager());
		// Animator runs from 0 to 1 over HighlightingTransitionDuration, read here while it still
		// has its default of 300.
		this.setHighlightingAnimator(new com.lorvotor.DoubleAnimator(0.0, 1, this.getHighlightingTransitionDuration()));
		// Each progress change of the animator calls updateHighlights with the current transition
		// progress.
		this.getHighlightingAnimator().setPropertyChanged(com.lorvotor.Delegate.combine(this.getHighlightingAnimator().getPropertyChanged(), new com.lorvotor.system.componentmodel.PropertyChangedEventHandler() {
			public void invoke(Object o, com.lorvotor.system.componentmodel.PropertyChangedEventArgs e) {
					highlightingAnimator_PropertyChanged(o, e);
				}
		}));
		// Layout is created only once all managers and handlers exist.
		this.getView().createLayout();
		// With the default WindowRect this sets ActualWindowRect from empty to (0, 0, 1, 1). The
		// ActualWindowRect case then calls actualWindowRectUpdated, sets ZoomLongAgo because the
		// new rect is the full 1 by 1 after empty, and raises actualWindowRectChanged.
		this.invalidateActualWindowRect();
	}
	protected abstract com.lorvotor.controls.SeriesViewerView createView();
	/**
	 * Called once from the constructor right after the view is created; subclasses can override to
	 * prepare the view further.
	 */
	protected void onViewCreated(SeriesViewerView view) {
		this.updateOverviewPlusDetailPaneControlPanelVisibility();
	}
	/**
	 * <p>
	 * The collection of series that are attached to the SeriesViewer.
	 * </p>
	*/
	public SeriesCollection getSeries() {
		return this.series;
	}
	/**
	 * Detaches removed series and attaches added ones, then clears the tile zoom cache and
	 * recomputes the hover behavior flags. Both passes run when a change carries old and new
	 * items, removals first.
	 */
	private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e) {
		if (e.getOldItems() != null) {
			com.lorvotor.system.collections.IEnumerator enumerator = e.getOldItems().getEnumeratorObject();
			while (enumerator.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrentObject();
				// The series loses its sync link and viewer before its data source is cleared and
				// the view removes it.
				series.setSyncLink(null);
				series.setSeriesViewer(null);
		
				// clear old data source
				this.removeDataSource(series);
		
				this.getView().removeSeries(series);
			}
		}
		if (e.getNewItems() != null) {
			com.lorvotor.system.collections.IEnumerator enumerator = e.getNewItems().getEnumeratorObject();
			while (enumerator.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrentObject();
				// Duplicate guard: a series the view already has is skipped, so it is not bound or
				// attached twice.
				if (!this.getView().seriesAttached(series)) {
					// The data source is chosen before the view attaches the series and before the
					// series receives its sync link and viewer.
					this.updateDataSourceFor(series);
					this.getView().attachSeries(series);
					series.setSyncLink(this.getActualSyncLink());
					series.setSeriesViewer(this);
					series.updateSeriesIndexedPropertiesInternal();
				}
			}
		}
		// Any change in the series set counts as an appearance change and drops cached zoom tiles.
		this.notifyThumbnailAppearanceChanged();
		// Recomputed after each change because the default crosshair, tooltip and annotation flags
		// depend on which series are present.
		this.onHoverBehaviorOverridesChanged();
	}
	/**
	 * Clears the items source of a series or category axis, then drops any per-name source kept
	 * for it. onlyRemove is true, so no other series is re-bound as a side effect.
	 */
	protected void removeDataSource(Object series) {
		if (com.lorvotor.Caster.dynamicCast(series, SeriesImplementation.class) != null) {
			((SeriesImplementation)series).setItemsSource(null);
		} else if (com.lorvotor.Caster.dynamicCast(series, CategoryAxisBaseImplementation.class) != null) {
			((CategoryAxisBaseImplementation)series).setItemsSource(null);
		}
		this.removeSpecificDataSource(((com.lorvotor.system.uicore.FrameworkElement)series).getName(), true);
	}
	/**
	 * Runs the same detachment steps as a removal, sync link, viewer, data source and view, for
	 * every series still in the collection when the resetting event fires.
	 */
	private void series_CollectionResetting(Object sender, com.lorvotor.system.EventArgs e) {
		com.lorvotor.system.collections.generic.IEnumerator__1 enumerator = this.getSeries().getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
			series.setSyncLink(null);
			series.setSeriesViewer(null);
		
			// clear old data source
			this.removeDataSource(series);
		
			this.getView().removeSeries(series);
		}
	}
	/**
	 * Adjusts the window width (x) and height (y) to the viewport's aspect ratio, then caps both
	 * at 1 while keeping the ratio. Example: viewport 800 by 400 (ratio 2), x changed to 0.5 gives
	 * y = 0.25; viewport 400 by 800 (ratio 0.5), x changed to 1 gives y = 2, then the cap scales
	 * both by 0.5 to x = 0.5, y = 1.
	 */
	public void matchRatio(com.lorvotor.ByRefParam<Double> xValue, com.lorvotor.ByRefParam<Double> yValue, boolean xChanged, boolean yChanged) {
		// Assuming WindowRectWidth and WindowRectHeight are between 0 and 1
		com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
	
		// A zero-size viewport gives 0 / 0 = NaN here, and the method then returns before any
		// adjustment or cap.
		double ratioViewport = viewport._width / viewport._height;
	
		double ratioWindowRect = (xValue.value.doubleValue() / yValue.value.doubleValue());
	
		// If ratioViewport is NaN then something is wrong
		if (Double.isNaN(ratioViewport)) {
			return;
		}
	
		// Adjusts whenever a side changed, the current ratio is NaN, or it differs from the
		// viewport by more than 0.0001; with nothing changed and ratios that match, only the caps
		// below apply.
		if (Double.isNaN(ratioWindowRect) || xChanged || yChanged || Math.abs(ratioViewport - ratioWindowRect) > 0.0001) {
	
			// With both sides changed the larger value wins. Example: ratio 2, x = 0.6, y = 0.3
			// keeps x and sets y = 0.6 / 2 = 0.3.
			if (xChanged && yChanged) {
				if (xValue.value.doubleValue() > yValue.value.doubleValue()) {
					yValue.value = xValue.value.doubleValue() / ratioViewport;
				} else {
					xValue.value = yValue.value.doubleValue() * ratioViewport;
				}
			} else if (xChanged) {
				yValue.value = xValue.value.doubleValue() / ratioViewport;
			} else {
				// Reached when only y changed, and also when neither did but the ratios differ; in
				// both cases the width follows the height.
				xValue.value = yValue.value.doubleValue() * ratioViewport;
			}
		}
	
		// Don't let the rect be too big
		if (yValue.value.doubleValue() > 1.0) {
			// Scale factor keeps the aspect: y = 1.25 becomes 1 and x is multiplied by 0.8.
			double scaleFactor = 1.0 / yValue.value.doubleValue();
	
			yValue.value = 1.0;
			xValue.value = xValue.value.doubleValue() * scaleFactor;
		}
	
		// Checked after the height cap, so a width still above 1 scales both down again.
		if (xValue.value.doubleValue() > 1.0) {
			double scaleFactor = 1.0 / xValue.value.doubleValue();
	
			xValue.value = 1.0;
			yValue.value = yValue.value.doubleValue() * scaleFactor;
		}
	}
	/**
	 * Returns false in this class, which disables the square-window re-notify in
	 * processPlotAreaSizeChanged; subclasses can override.
	 */
	public boolean effectiveIsSquare() {
		return false;
	}
	public com.lorvotor.controls.charts.HighlightingManager setHighlightingManager(com.lorvotor.controls.charts.HighlightingManager value) {
		this._highlightingManager = value;
		return value;
	}
	public com.lorvotor.controls.charts.HighlightingManager getHighlightingManager() {
		return this._highlightingManager;
	}
	public com.lorvotor.DoubleAnimator setHighlightingAnimator(com.lorvotor.DoubleAnimator value) {
		this._highlightingAnimator = value;
		return value;
	}
	public com.lorvotor.DoubleAnimator getHighlightingAnimator() {
		return this._highlightingAnimator;
	}
	/**
	 * Progress changes of the animator drive the highlight transition.
	 */
	void highlightingAnimator_PropertyChanged(Object sender, com.lorvotor.system.componentmodel.PropertyChangedEventArgs e) {
		this.updateHighlights(this.getHighlightingAnimator().getTransitionProgress());
	}
	/**
	 * Advances highlighting to the given progress. When a full cycle (progress 1) ends and the
	 * manager still reports activity, the animator restarts if its interval is positive. Each
	 * dirty series then redraws its visuals immediately, and the animator stops as soon as the
	 * manager reports no activity.
	 */
	public void updateHighlights(double progress) {
		boolean active = this.getHighlightingManager().tick(progress);
		if (progress == 1 && active && this.getHighlightingAnimator().getIntervalMilliseconds() > 0) {
			this.getHighlightingAnimator().start();
		}
		// Dirty series are read after the tick, so each one redraws with the state of the current
		// progress.
		com.lorvotor.system.collections.generic.List__1 dirty = this.getHighlightingManager().getDirtySeries();
		for (int i = 0; i < dirty.getCount(); i++) {
		
			((SeriesImplementation[])dirty.inner)[i].onVisualPropertiesChangedImmediate();
		}
		if (!active) {
			this.getHighlightingAnimator().stop();
		}
	}
	/**
	 * Delegates to the view; this class keeps no tooltip state of its own.
	 */
	public void hideToolTip() {
		this.getView().hideTooltip();
	}
	/**
	 * The four brush-by-index methods return null in this class; subclasses can override them to
	 * supply brushes for a series index.
	 */
	public com.lorvotor.system.uicore.media.Brush getBrushByIndex(int index) {
		return null;
	}
	public com.lorvotor.system.uicore.media.Brush getOutlineByIndex(int index) {
		return null;
	}
	public com.lorvotor.system.uicore.media.Brush getMarkerBrushByIndex(int index) {
		return null;
	}
	public com.lorvotor.system.uicore.media.Brush getMarkerOutlineByIndex(int index) {
		return null;
	}
	public com.lorvotor.controls.charts.ChartContentManager setChartContentManager(com.lorvotor.controls.charts.ChartContentManager value) {
		this._chartContentManager = value;
		return value;
	}
	public com.lorvotor.controls.charts.ChartContentManager getChartContentManager() {
		return this._chartContentManager;
	}
	/**
	 * Raises CrosshairPoint only when the new value is a different object, and that case redraws
	 * the crosshairs through renderCrosshairs.
	 */
	public com.lorvotor.system.Point setCrosshairPoint(com.lorvotor.system.Point value) {
		if (this.crosshairPoint != value) {
			com.lorvotor.system.Point oldValue = this.crosshairPoint;
			this.crosshairPoint = value;
			this.raisePropertyChanged(CrosshairPointPropertyName, oldValue, this.crosshairPoint);
		}
		return value;
	}
	public com.lorvotor.system.Point getCrosshairPoint() {
		return this.crosshairPoint;
	}
	/**
	 * <p>
	 * The mode of the chart reflecting the current operation, drag panning or drag zooming.
	 * </p>
	*/
	public boolean getIsInDragOperation() {
		// Only the two drag states count; NONE and any other state return false.
		if (this.getState() == InteractionState.DRAGZOOM || this.getState() == InteractionState.DRAGPAN) {
			return true;
		}
		return false;
	}
	/**
	 * <p>
	 * Specifies if a reveal animation should be performed when the AxisRange changes.
	 * </p>
	*/
	public boolean setAnimateSeriesWhenAxisRangeChanges(boolean value) {
		this.setValue(SeriesViewerImplementation.animateSeriesWhenAxisRangeChangesProperty, value);
		return value;
	}
	public boolean getAnimateSeriesWhenAxisRangeChanges() {
		return ((Boolean)this.getValue(SeriesViewerImplementation.animateSeriesWhenAxisRangeChangesProperty)).booleanValue();
	}
	public void setPropertyChanged(com.lorvotor.system.componentmodel.PropertyChangedEventHandler value) {
		this.propertyChanged = value;
	}
	public com.lorvotor.system.componentmodel.PropertyChangedEventHandler getPropertyChanged() {
		return this.propertyChanged;
	}
	public void setPropertyUpdated(com.lorvotor.controls.charts.PropertyUpdatedEventHandler value) {
		this.propertyUpdated = value;
	}
	public com.lorvotor.controls.charts.PropertyUpdatedEventHandler getPropertyUpdated() {
		return this.propertyUpdated;
	}
	/**
	 * propertyChanged receives just the name; propertyUpdated receives name, old and new value,
	 * and through the handler hooked in the constructor reaches propertyUpdatedOverride. Both are
	 * skipped when null.
	 */
	protected void raisePropertyChanged(String property, Object oldVal, Object newVal) {
		if (this.getPropertyChanged() != null) {
			this.getPropertyChanged().invoke(this, new com.lorvotor.system.componentmodel.PropertyChangedEventArgs(property));
		}
		if (this.getPropertyUpdated() != null) {
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(property, oldVal, newVal));
		}
	}
	/**
	 * Called when settings related to subcategory sorting are changed by the user, and we need to alert the LegendView
	*/
	public void onLegendSortChanged() {
		// Overload that passes the whole series collection to the hook below, which has an empty
		// body in this class.
		this.onLegendSortChanged(this.getSeries());
	}
	/**
	 * Called when settings related to subcategory sorting are changed by the user, and we need to alert the LegendView
	*/
	public void onLegendSortChanged(com.lorvotor.system.collections.IEnumerable series) {
	}
	/**
	 * Each onSeriesMouse* method narrows the untyped args to the mouse event type with
	 * Caster.dynamicCast and passes it to the matching raise method.
	 */
	public void onSeriesMouseEnter(SeriesImplementation series, Object sender, Object args) {
		this.raiseSeriesMouseEnter(series, sender, (com.lorvotor.system.uicore.input.MouseEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseEventArgs.class));
	}
	public void onSeriesMouseMove(SeriesImplementation series, Object sender, Object args) {
		this.raiseSeriesMouseMove(series, sender, (com.lorvotor.system.uicore.input.MouseEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseEventArgs.class));
	}
	public void onSeriesMouseLeave(SeriesImplementation series, Object sender, Object args) {
		this.raiseSeriesMouseLeave(series, sender, (com.lorvotor.system.uicore.input.MouseEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseEventArgs.class));
	}
	public void onSeriesMouseLeftButtonDown(SeriesImplementation series, Object sender, Object args) {
		this.raiseSeriesMouseLeftButtonDown(series, sender, (com.lorvotor.system.uicore.input.MouseButtonEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseButtonEventArgs.class));
	}
	public void onSeriesMouseLeftButtonUp(SeriesImplementation series, Object sender, Object args) {
		// Raises the left-button-up event only when the cast gives a non-null
		// MouseButtonEventArgs.
		if ((com.lorvotor.system.uicore.input.MouseButtonEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseButtonEventArgs.class) != null)
		{
			this.raiseSeriesMouseLeftButtonUp(series, sender, (com.lorvotor.system.uicore.input.MouseButtonEventArgs)com.lorvotor.Caster.dynamicCast(args, com.lorvotor.system.uicore.input.MouseButtonEventArgs.class));
		}
	}
	/**
	 * The right-button hooks have empty bodies in this class and raise nothing.
	 */
	public void onSeriesMouseRightButtonDown(SeriesImplementation series, Object sender, Object args) {
	}
	public void onSeriesMouseRightButtonUp(SeriesImplementation series, Object sender, Object args) {
	}
	public void setSeriesCursorMouseMove(com.lorvotor.controls.charts.DataChartCursorEventHandler value) {
		this.seriesCursorMouseMove = value;
	}
	public com.lorvotor.controls.charts.DataChartCursorEventHandler getSeriesCursorMouseMove() {
		return this.seriesCursorMouseMove;
	}
	/**
	 * Unlike the other series mouse events, this one is raised only while crosshairs are visible.
	 */
	public void raiseSeriesCursorMouseMove(SeriesImplementation series, Object e) {
		if (this.getSeriesCursorMouseMove() != null && this.getCrosshairsVisible()) {
			this.getSeriesCursorMouseMove().invoke(this, new ChartCursorEventArgs(this, series, e));
		}
	}
	public void setSeriesMouseLeftButtonDown(com.lorvotor.controls.charts.DataChartMouseButtonEventHandler value) {
		this.seriesMouseLeftButtonDown = value;
	}
	public com.lorvotor.controls.charts.DataChartMouseButtonEventHandler getSeriesMouseLeftButtonDown() {
		return this.seriesMouseLeftButtonDown;
	}
	/**
	 * Each raise method wraps this chart, the series, the sender and the event in event args and
	 * invokes the handler only when one is set.
	 */
	public void raiseSeriesMouseLeftButtonDown(SeriesImplementation series, Object sender, com.lorvotor.system.uicore.input.MouseButtonEventArgs e) {
		if (this.getSeriesMouseLeftButtonDown() != null) {
			this.getSeriesMouseLeftButtonDown().invoke(this, new DataChartMouseButtonEventArgs(this, series, sender, e));
		}
	}
	public void setSeriesMouseLeftButtonUp(com.lorvotor.controls.charts.DataChartMouseButtonEventHandler value) {
		this.seriesMouseLeftButtonUp = value;
	}
	public com.lorvotor.controls.charts.DataChartMouseButtonEventHandler getSeriesMouseLeftButtonUp() {
		return this.seriesMouseLeftButtonUp;
	}
	public void raiseSeriesMouseLeftButtonUp(SeriesImplementation series, Object sender, com.lorvotor.system.uicore.input.MouseButtonEventArgs e) {
		if (this.getSeriesMouseLeftButtonUp() != null) {
			this.getSeriesMouseLeftButtonUp().invoke(this, new DataChartMouseButtonEventArgs(this, series, sender, e));
		}
	}
	public void setSeriesMouseMove(com.lorvotor.controls.charts.DataChartMouseEventHandler value) {
		this.seriesMouseMove = value;
	}
	public com.lorvotor.controls.charts.DataChartMouseEventHandler getSeriesMouseMove() {
		return this.seriesMouseMove;
	}
	public void raiseSeriesMouseMove(SeriesImplementation series, Object sender, com.lorvotor.system.uicore.input.MouseEventArgs e) {
		if (this.getSeriesMouseMove() != null) {
			this.getSeriesMouseMove().invoke(this, new ChartMouseEventArgs(this, series, sender, e));
		}
	}
	public void setSeriesMouseEnter(com.lorvotor.controls.charts.DataChartMouseEventHandler value) {
		this.seriesMouseEnter = value;
	}
	public com.lorvotor.controls.charts.DataChartMouseEventHandler getSeriesMouseEnter() {
		return this.seriesMouseEnter;
	}
	public void raiseSeriesMouseEnter(SeriesImplementation series, Object sender, com.lorvotor.system.uicore.input.MouseEventArgs e) {
		if (this.getSeriesMouseEnter() != null) {
			this.getSeriesMouseEnter().invoke(this, new ChartMouseEventArgs(this, series, sender, e));
		}
	}
	public void setSeriesMouseLeave(com.lorvotor.controls.charts.DataChartMouseEventHandler value) {
		this.seriesMouseLeave = value;
	}
	public com.lorvotor.controls.charts.DataChartMouseEventHandler getSeriesMouseLeave() {
		return this.seriesMouseLeave;
	}
	public void raiseSeriesMouseLeave(SeriesImplementation series, Object sender, com.lorvotor.system.uicore.input.MouseEventArgs e) {
		if (this.getSeriesMouseLeave() != null) {
			this.getSeriesMouseLeave().invoke(this, new ChartMouseEventArgs(this, series, sender, e));
		}
	}
	/**
	 * Pixel plot area last accepted by processPlotAreaSizeChanged.
	 */
	public com.lorvotor.system.uicore.Rect getViewportRect() {
		return this._viewport;
	}
	public com.lorvotor.system.uicore.Rect getEffectiveViewport() {
		return this._effectiveViewport;
	}
	/**
	 * Returns an empty rect in this class; subclasses can override to derive a different effective
	 * viewport from the plot area.
	 */
	protected com.lorvotor.system.uicore.Rect computeEffectiveViewport(com.lorvotor.system.uicore.Rect viewport) {
		return com.lorvotor.system.uicore.Rect.getEmpty();
	}
	/**
	 * Gives an axis the current pixel viewport; subclasses can override to pass something else.
	 */
	protected void updateAxisViewport(AxisImplementation a) {
		a.setViewportRect(this.getViewportRect());
	}
	/**
	 * Gets/Sets the rectangular view into the data.
	*/
	public com.lorvotor.system.uicore.Rect setWindowRect(com.lorvotor.system.uicore.Rect value) {
		this.setValue(SeriesViewerImplementation.windowRectProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.Rect getWindowRect() {
		return (com.lorvotor.system.uicore.Rect)this.getValue(SeriesViewerImplementation.windowRectProperty);
	}
	/**
	 * Sets/Gets Disable/Enable Tiled Zooming
	*/
	public boolean setUseTiledZooming(boolean value) {
		this.setValue(SeriesViewerImplementation.useTiledZoomingProperty, value);
		return value;
	}
	public boolean getUseTiledZooming() {
		return ((Boolean)this.getValue(SeriesViewerImplementation.useTiledZoomingProperty)).booleanValue();
	}
	private boolean setActualUseTiledZooming(boolean value) {
		this._actualUseTiledZooming = value;
		return value;
	}
	protected boolean getActualUseTiledZooming() {
		return this._actualUseTiledZooming;
	}
	/**
	 * Sets/Gets the size of the cache used during Tiled Zooming.
	*/
	public int setZoomTileCacheSize(int value) {
		this.setValue(SeriesViewerImplementation.zoomTileCacheSizeProperty, value);
		return value;
	}
	public int getZoomTileCacheSize() {
		return ((Integer)this.getValue(SeriesViewerImplementation.zoomTileCacheSizeProperty)).intValue();
	}
	private int setActualZoomTileCacheSize(int value) {
		this._actualZoomTileCacheSize = value;
		return value;
	}
	protected int getActualZoomTileCacheSize() {
		return this._actualZoomTileCacheSize;
	}
	private boolean setIsTileZoomRunning(boolean value) {
		this._isTileZoomRunning = value;
		return value;
	}
	protected boolean getIsTileZoomRunning() {
		return this._isTileZoomRunning;
	}
	public int setHighlightingTransitionDuration(int value) {
		this.setValue(SeriesViewerImplementation.highlightingTransitionDurationProperty, value);
		return value;
	}
	public int getHighlightingTransitionDuration() {
		return ((Integer)this.getValue(SeriesViewerImplementation.highlightingTransitionDurationProperty)).intValue();
	}
	/**
	 * An empty new size keeps the previous viewport, so later conversions never divide by an empty
	 * rect's size. Either way the size change is reported through onPlotAreaSizeChanged.
	 */
	public void processPlotAreaSizeChanged(com.lorvotor.system.uicore.Rect oldSize, com.lorvotor.system.uicore.Rect newSize) {
		if (!newSize.getIsEmpty()) {
			this._viewport = newSize;
			this._effectiveViewport = this.computeEffectiveViewport(this._viewport);
			this.getView().viewportChanged(this._viewport);
		}
	
		// For square charts the current actual window is sent through the sync link again once the
		// viewport has changed.
		if (this.effectiveIsSquare() && this.getActualSyncLink() != null) {
			this.windowNotify(this.getActualWindowRect());
		}
		this.onPlotAreaSizeChanged(oldSize, newSize);
	}
	/**
	 * This is a secret property so we can access all internals from components. Should not be exposed in the API of the final class.
	*/
	public SeriesViewerComponentsForView getComponentsForView() {
		return this._componentsForView;
	}
	public boolean setIsPagePanningAllowed(boolean value) {
		this.setValue(SeriesViewerImplementation.isPagePanningAllowedProperty, value);
		return value;
	}
	public boolean getIsPagePanningAllowed() {
		return ((Boolean)this.getValue(SeriesViewerImplementation.isPagePanningAllowedProperty)).booleanValue();
	}
	public boolean setIsSurfaceInteractionDisabled(boolean value) {
		this.setValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty, value);
		return value;
	}
	public boolean getIsSurfaceInteractionDisabled() {
		return ((Boolean)this.getValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty)).booleanValue();
	}
	/**
	 * Indicates whether or not horizontal zooming is supported in the current configuration.
	*/
	public abstract boolean isZoomingHorizontallyEnabled();
	/**
	 * Indicates whether or not vertical zooming is supported in the current configuration.
	*/
	public abstract boolean isZoomingVerticallyEnabled();
	/**
	 * Indicates whether or not any zooming operations are supported in the current configuration.
	*/
	public boolean isZoomingEnabled() {
		// Zooming counts as enabled if either direction is.
		if (!this.isZoomingHorizontallyEnabled() && !this.isZoomingVerticallyEnabled()) {
			return false;
		}
		return true;
	}
	/**
	 * Executed when this chart is detached from the visual tree.
	*/
	public void onDetachedFromUI() {
		// Detaching suspends this chart's sync channel through SyncManager; attaching ensures it
		// again.
		SyncManager.suspendSyncChannel(this);
	}
	/**
	 * Executes when the control is attached to the UI.
	*/
	public void onAttachedToUI() {
		SyncManager.ensureSyncChannel(this);
	}
	/**
	 * Acts only on a real change, and assigns the field before the switch because renderCrosshairs
	 * reads the new state. In NONE that call can show the crosshairs again; in DRAGPAN or DRAGZOOM
	 * the state makes it hide them.
	 */
	private InteractionState setState(InteractionState value) {
		if (this.getState() != value) {
			this.state = value;
			switch (this.state) {
				// Back to idle: default cursor, crosshairs redrawn, idle visual state.
				case NONE:
		
					// get rid of the double arrow
					this.getView().setDefaultCursor();
					// show the crosshairs again!
					this.renderCrosshairs();
					this.getView().goToIdleState();
		
					break;
				// Panning: hand cursor, tooltip hidden, crosshairs hidden by the state check in
				// renderCrosshairs, panning visual state.
				case DRAGPAN:
		
					this.getView().setHandCursor();
		
					// get rid of the infobox
					this.getView().hideTooltip();
		
					// stop rendering crosshairs
					this.renderCrosshairs();
					this.getView().goToPanningVisualState();
					break;
				// Drag zoom uses the same hand cursor and hiding steps as panning but enters the
				// dragging visual state.
				case DRAGZOOM:
		
					this.getView().setHandCursor();
		
					// get rid of the infobox
					this.getView().hideTooltip();
		
					// stop rendering crosshairs
					this.renderCrosshairs();
					this.getView().goToDraggingVisualState();
					break;
				default:
					break;
			}
		}
		return value;
	}
	public InteractionState getState() {
		return this.state;
	}
	public com.lorvotor.system.uicore.Rect setAnchor(com.lorvotor.system.uicore.Rect value) {
		this._anchor = value;
		return value;
	}
	public com.lorvotor.system.uicore.Rect getAnchor() {
		return this._anchor;
	}
	public com.lorvotor.system.uicore.Rect setDragState(com.lorvotor.system.uicore.Rect value) {
		this._dragState = value;
		return value;
	}
	public com.lorvotor.system.uicore.Rect getDragState() {
		return this._dragState;
	}
	/**
	 * Entering the plot area moves the crosshair to the pointer, converted from pixels to window
	 * coordinates.
	 */
	public void onMouseEnter(com.lorvotor.system.Point position) {
		this.crosshairNotify(this.toWorld(position));
	}
	/**
	 * Leaving sends (NaN, NaN), which renderCrosshairs treats as no crosshair.
	 */
	public void onMouseLeave(com.lorvotor.system.Point position) {
		this.crosshairNotify(new com.lorvotor.system.Point(Double.NaN, Double.NaN));
	}
	/**
	 * Zooms around the pointer: the window point under the cursor stays where it is and each edge
	 * moves toward or away from it by a factor. Example: window (0, 0, 1, 1), viewport 800 by 600,
	 * point (400, 300), delta 0.5 gives factor 0.5, cursor (0.5, 0.5) and the new window (0.25,
	 * 0.25, 0.5, 0.5).
	 */
	public boolean onMouseWheel(com.lorvotor.system.Point point, double delta) {
		double cursorX = this.getActualWindowRect()._left + this.getActualWindowRect()._width * point.getX() / this.getViewportRect()._width;
		double cursorY = this.getActualWindowRect()._top + this.getActualWindowRect()._height * point.getY() / this.getViewportRect()._height;
	
		// Delta is clamped to [-0.5, 0.5], so factor lies between 0.5 (zoom in) and 1.5 (zoom
		// out); delta 0 leaves the window size as it is.
		double factor = 1 - com.lorvotor.MathUtil.clamp(delta, -.5, .5);
	
		// Edges are kept inside [0, 1]. Zooming out from (0.25, 0.25, 0.5, 0.5) at cursor 0.5 with
		// factor 1.5 gives left 0.125 and right 0.875.
		double left = Math.max(0, cursorX - factor * (cursorX - this.getActualWindowRect()._left));
		double bottom = Math.min(1, cursorY + factor * (this.getActualWindowRect()._bottom - cursorY));
		double right = Math.min(1, cursorX + factor * (this.getActualWindowRect()._right - cursorX));
		double top = Math.max(0, cursorY - factor * (cursorY - this.getActualWindowRect()._top));
	
		// A burst of wheel ticks shares one tile zoom session: the start only happens when none is
		// running, and the view is asked to end it after the deferral of 1000.
		this.startTiledZoomingIfNecessary();
		this.deferEndToTiledZoom(1000);
	
		this.windowNotify(new com.lorvotor.system.uicore.Rect(left, top, right - left, bottom - top));
	
		// Tells the caller whether zooming is enabled, whatever window was requested.
		return this.isZoomingEnabled();
	}
	private void deferEndToTiledZoom(int deferTime) {
		this.getView().deferEndToTiledZoom(deferTime);
	}
	/**
	 * Same zoom-around-point math as the wheel with a fixed factor of 0.7. Example: window (0, 0,
	 * 1, 1), tap at the viewport center gives (0.15, 0.15, 0.7, 0.7).
	 */
	public void onDoubleTap(com.lorvotor.system.Point point) {
	
		double cursorX = this.getActualWindowRect()._left + this.getActualWindowRect()._width * point.getX() / this.getViewportRect()._width;
		double cursorY = this.getActualWindowRect()._top + this.getActualWindowRect()._height * point.getY() / this.getViewportRect()._height;
	
		double factor = .7;
	
		double left = Math.max(0, cursorX - factor * (cursorX - this.getActualWindowRect()._left));
		double bottom = Math.min(1, cursorY + factor * (this.getActualWindowRect()._bottom - cursorY));
		double right = Math.min(1, cursorX + factor * (this.getActualWindowRect()._right - cursorX));
		double top = Math.max(0, cursorY - factor * (cursorY - this.getActualWindowRect()._top));
	
		this.windowNotify(new com.lorvotor.system.uicore.Rect(left, top, right - left, bottom - top));
	}
	private com.lorvotor.system.uicore.Rect setWindowRectAtStartOfWindowOperation(com.lorvotor.system.uicore.Rect value) {
		this._windowRectAtStartOfWindowOperation = value;
		return value;
	}
	private com.lorvotor.system.uicore.Rect getWindowRectAtStartOfWindowOperation() {
		return this._windowRectAtStartOfWindowOperation;
	}
	/**
	 * Escape cancels a drag; the other keys build a new window from ActualWindowRect and send it
	 * through windowNotify. Returns whether the key was one of those handled.
	 */
	public boolean onKeyDown(com.lorvotor.system.uicore.input.Key key) {
		// Escape during a pan returns to the window from the start of the operation when the pan
		// moved the window (IMMEDIATE mode or mouse pans). Otherwise clearing the preview is
		// enough.
		if (this.getState() == InteractionState.DRAGPAN && key == com.lorvotor.system.uicore.input.Key.ESCAPE) {
			// Cancel the pan
			this.getView().cancelMouseInteractions();
			this.setState(InteractionState.NONE);
			this.endTiledZoomingIfRunning();
	
			// Clear the preview rect and window rect
			this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
			// In DEFERRED mode a touch pan only previewed, so the start window is re-sent only if
			// the window actually moved.
			if (this.getWindowResponse() == WindowResponse.IMMEDIATE || this.rectChanged(this.getWindowRectAtStartOfWindowOperation(), this.getActualWindowRect())) {
				this.windowNotify(this.getWindowRectAtStartOfWindowOperation());
			}
	
			return true;
		} else if (this.getState() == InteractionState.DRAGZOOM && key == com.lorvotor.system.uicore.input.Key.ESCAPE) {
			// Cancel the dragzoom
			this.getView().cancelMouseInteractions();
			this.setState(InteractionState.NONE);
			this.endTiledZoomingIfRunning();
			// Clear the zoom box
			this.getView().hideDragPath();
	
			// Clear the preview rect
			this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
	
			return true;
		}
	
		// Stays empty for unhandled keys, so no window notification is sent for them.
		com.lorvotor.system.uicore.Rect next = com.lorvotor.system.uicore.Rect.getEmpty();
		boolean handled = false;
		switch (key) {
			case PAGEUP:
				handled = true;
				// Page Up shrinks the window by 10% of its size on each side around its center:
				// (0, 0, 1, 1) becomes (0.1, 0.1, 0.8, 0.8).
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left + .1 * this.getActualWindowRect()._width, this.getActualWindowRect()._top + .1 * this.getActualWindowRect()._height, this.getActualWindowRect()._width * .8, this.getActualWindowRect()._height * .8);
				break;
			case PAGEDOWN:
				handled = true;
				// Page Down grows by 10% on each side without clamping: (0, 0, 1, 1) becomes
				// (-0.1, -0.1, 1.2, 1.2), which calculateActualWindowRect later clamps to (0, 0,
				// 1, 1).
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left - .1 * this.getActualWindowRect()._width, this.getActualWindowRect()._top - .1 * this.getActualWindowRect()._height, this.getActualWindowRect()._width * 1.2, this.getActualWindowRect()._height * 1.2);
				break;
			case HOME:
				handled = true;
				// Home resets to the whole extent.
				next = new com.lorvotor.system.uicore.Rect(0, 0, 1, 1);
				break;
			case LEFT:
				handled = true;
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left - .1 * this.getActualWindowRect()._width, this.getActualWindowRect()._top, this.getActualWindowRect()._width, this.getActualWindowRect()._height);
				// Shifts back so the left edge does not go below 0. Example: left 0.02 with width
				// 0.5 moves to -0.03 and is then shifted back to 0.
				next.setX(next._x - Math.min(next._left, 0));
				break;
			case UP:
				handled = true;
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left, this.getActualWindowRect()._top - .1 * this.getActualWindowRect()._height, this.getActualWindowRect()._width, this.getActualWindowRect()._height);
				// Same correction for the top edge when moving up.
				next.setY(next._y - Math.min(next._top, 0));
				break;
			case RIGHT:
				handled = true;
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left + .1 * this.getActualWindowRect()._width, this.getActualWindowRect()._top, this.getActualWindowRect()._width, this.getActualWindowRect()._height);
				// Shifts back so the right edge does not pass 1. Example: left 0.48 with width 0.5
				// moves to 0.53 (right 1.03) and is shifted back to 0.5.
				next.setX(next._x - Math.max(next._right - 1, 0));
				break;
			case DOWN:
				handled = true;
				next = new com.lorvotor.system.uicore.Rect(this.getActualWindowRect()._left, this.getActualWindowRect()._top + .1 * this.getActualWindowRect()._height, this.getActualWindowRect()._width, this.getActualWindowRect()._height);
				// Same correction for the bottom edge when moving down.
				next.setY(next._y - Math.max(next._bottom - 1, 0));
				break;
			default:
				break;
		}
	
		if (!next.getIsEmpty() && next != this.getActualWindowRect()) {
			this.windowNotify(next);
		}
		return handled;
	}
	public boolean setCrosshairsVisible(boolean value) {
		this._crosshairsVisible = value;
		return value;
	}
	public boolean getCrosshairsVisible() {
		return this._crosshairsVisible;
	}
	public boolean getAreCrossHairsActivated() {
		return this._crossHairActivated;
	}
	/**
	 * Inside the viewport (0 to width, 0 to height in pixels) the drag tooltip follows the point;
	 * outside it, crosshair and tooltip are hidden and deactivated.
	 */
	public void onDragDelta(com.lorvotor.system.Point point) {
	
		// here we are checking the x and y co-ordinates of the dragged point to determine if they lie within the visibility of the crosshair.
		if (point.getX() >= 0 && point.getY() >= 0 && point.getX() <= this.getViewportRect()._width && point.getY() <= this.getViewportRect()._height) {
			this.showDragTooltip(point);
		} else {
			this.hideDragCrosshairAndTooltip();
		}
	}
	/**
	 * Shows one info box with each visible series' tooltip content at the point. Nothing is shown
	 * when a series turned off the default tooltip or crosshair, or when the hold crosshair is not
	 * active or crosshairs are not visible.
	 */
	private void showDragTooltip(com.lorvotor.system.Point point) {
		if (this.getIsDefaultTooltipDisabled() || this.getIsDefaultCrosshairDisabled()) {
			return;
		}
	
		// only show single anchor point crosshairs if crosshairs are visible
		if (this._crossHairActivated && this.getCrosshairsVisible()) {
			boolean newLine = false;
	
			// Values are laid out on separate lines when the viewport is taller than it is wide.
			newLine = this.getViewportRect()._height > this.getViewportRect()._width;
	
			// clear, and then loop to add new values
			this.getView().clearInfoBox(newLine);
	
	
			com.lorvotor.system.collections.generic.IEnumerator__1 enumerator = this.getSeries().getEnumerator();
			while (enumerator.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
				if (series.getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE) {
					// Each visible series adds its own content through the callback, between
					// clearInfoBox and showInfoBox.
					series.showTooltip(point, new Action__1<Object>() {
						public void invoke(Object o) {
							getView().addToInfoBox(o);
						}
					});
				}
			}
	
			this.getView().showInfoBox();
		}
	}
	public boolean getDragCrosshairActivated() {
		return this._crossHairActivated;
	}
	public String setTooltipStyle(String value) {
		this._tooltipStyle = value;
		return value;
	}
	public String getTooltipStyle() {
		return this._tooltipStyle;
	}
	public com.lorvotor.CompositeCustomContent setToolTipContainer(com.lorvotor.CompositeCustomContent value) {
		this._toolTipContainer = value;
		return value;
	}
	public com.lorvotor.CompositeCustomContent getToolTipContainer() {
		return this._toolTipContainer;
	}
	/**
	 * Activates the hold crosshair when normal crosshairs are visible, drag crosshairs are enabled
	 * or an annotation layer is present; otherwise the hold does nothing here.
	 */
	private void showDragCrosshair(com.lorvotor.system.Point point) {
		if (this.getCrosshairsVisible() || this.getIsDragCrosshairEnabled() || this.getIsAnnotationLayerPresent()) {
			this._crossHairActivated = true;
	
			// setting the new state here so the anchor point and statepoint are correct
			this.setAnchor(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
			this.setDragState(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
			// Leaves any drag mode so the crosshair is drawn rather than hidden by a drag state.
			this.setState(InteractionState.NONE);
	
			this.crosshairNotify(this.toWorld(point));
		}
	}
	/**
	 * The crosshair is activated first because showDragTooltip only shows anything once
	 * _crossHairActivated is set; the crosshairs are redrawn last.
	 */
	public void onPlotAreaHold(com.lorvotor.system.Point point) {
		this.showDragCrosshair(point);
		this.showDragTooltip(point);
		this.renderCrosshairs();
	}
	/**
	 * After a hold activated the crosshair, dragging moves it instead of starting a pan or zoom.
	 */
	public void onDragStarted(com.lorvotor.system.Point point, boolean isMouse) {
		if (!this._crossHairActivated) {
			this.startWindowOperation(point, isMouse);
		}
	}
	/**
	 * Ends the gesture by emptying the start point and deactivating the hold crosshair.
	 */
	public void onDragCompleted(com.lorvotor.system.Point point) {
		this.setDragStartPoint(com.lorvotor.system.uicore.Rect.getEmpty());
		this.hideDragCrosshairAndTooltip();
	}
	public boolean getPinching() {
		return this._pinching;
	}
	/**
	 * Starting a pinch clears every crosshair, tooltip and path, leaves any drag mode and begins a
	 * ratio baseline of 1.
	 */
	public void onPinchStarted(com.lorvotor.system.Point point) {
		this._lastDistanceRatio = 1;
		this._crossHairActivated = false;
	
		this.getView().hidePreviewPath();
		this.getView().hideDragPath();
		this.getView().hideInfoBox();
		this.crosshairNotify(new com.lorvotor.system.Point(Double.NaN, Double.NaN));
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
		this.getView().hideTooltip();
		this.setState(InteractionState.NONE);
	
		// Makes onContactCompleted skip its zoom box and pan when the fingers lift.
		this._ignoreContactUp = true;
		this._pinching = true;
		// Pinch zooming uses the same tile session as wheel and pan.
		this.startTiledZoomingIfNecessary();
	}
	/**
	 * Crosshair lines are hidden on each step so they don't lag behind the changing window.
	 */
	public void onPinchDelta(double ratio) {
		// If the chart is only capable of delta zooming, then just do a delta zoom now.
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
	
		// A view that uses delta zoom applies the full ratio each time; otherwise doZoom takes a
		// fixed step and records the ratio for the next comparison.
		if (this.getView().getUseDeltaZoom()) {
			this.doDeltaZoom(ratio);
		} else {
			this.doZoom(ratio);
			this._lastDistanceRatio = ratio;
		}
	}
	/**
	 * Anchor and drag state both start at the manipulation point as zero-size rects.
	 */
	public void onManipulationStarted(com.lorvotor.system.Point p) {
		this.setAnchor(new com.lorvotor.system.uicore.Rect(p.getX(), p.getY(), 0, 0));
		this.setDragState(new com.lorvotor.system.uicore.Rect(p.getX(), p.getY(), 0, 0));
	}
	/**
	 * Scales the actual window about its own center by 1 / ratio. Example: (0, 0, 1, 1) with ratio
	 * 2 becomes (0.25, 0.25, 0.5, 0.5).
	 */
	private void doScale(double ratio, com.lorvotor.system.Point pinchCenter) {
		double w = this.getActualWindowRect()._width;
		double h = this.getActualWindowRect()._height;
	
		double xCenter = this.getActualWindowRect()._left + w / 2;
		double yCenter = this.getActualWindowRect()._top + h / 2;
	
		double width = w / ratio;
		double height = h / ratio;
	
		this.windowNotify(new com.lorvotor.system.uicore.Rect(xCenter - width / 2, yCenter - height / 2, width, height));
	}
	/**
	 * Applies the last pinch step, then clears the anchor and the pinch flag; _ignoreContactUp
	 * stays set until the next contact.
	 */
	public void onPinchCompleted(double ratio) {
		if (this.getView().getUseDeltaZoom()) {
			this.doDeltaZoom(ratio);
		} else {
			this.doZoom(ratio);
		}
		this.setAnchor(com.lorvotor.system.uicore.Rect.getEmpty());
		this._pinching = false;
	}
	/**
	 * Clears pinch state and anchor and deactivates the hold crosshair, whatever gesture ended.
	 */
	public void onGestureCompleted(com.lorvotor.system.Point tapPoint) {
		this._pinching = false;
		this.setAnchor(com.lorvotor.system.uicore.Rect.getEmpty());
		this.hideDragCrosshairAndTooltip();
	}
	/**
	 * Moves the info box vertically by the new height of the box.
	 */
	public void onInfoBoxSizeChanged(com.lorvotor.system.uicore.Size size) {
		this.getView().updateInfoBoxYTranslation(size.getHeight());
	}
	/**
	 * Clears the crosshair point and hides the info box only when the hold crosshair was active;
	 * the flag is reset in every case.
	 */
	private void hideDragCrosshairAndTooltip() {
		if (this._crossHairActivated) {
			this.crosshairNotify(new com.lorvotor.system.Point(Double.NaN, Double.NaN));
			this.getView().hideInfoBox();
		}
		this._crossHairActivated = false;
	}
	/**
	 * Scales WindowRect, not ActualWindowRect, about its center by 1 / ratio. Example: (0, 0, 1,
	 * 1) with ratio 2 gives center (0.5, 0.5), offset (-0.5, -0.5) and the new window (0.25, 0.25,
	 * 0.5, 0.5).
	 */
	private void doDeltaZoom(double ratio) {
		double invRatio = 1.0 / ratio;
		com.lorvotor.system.Point center = new com.lorvotor.system.Point(this.getWindowRect()._x + this.getWindowRect()._width / 2, this.getWindowRect()._y + this.getWindowRect()._height / 2);
		com.lorvotor.system.Point diff = new com.lorvotor.system.Point(this.getWindowRect()._x - center.getX(), this.getWindowRect()._y - center.getY());
		this.windowNotify(new com.lorvotor.system.uicore.Rect(diff.getX() * invRatio + center.getX(), diff.getY() * invRatio + center.getY(), this.getWindowRect()._width * invRatio, this.getWindowRect()._height * invRatio));
	}
	/**
	 * Steps WindowRect by a fixed 3% per pinch event, using only the direction of the ratio
	 * change; no step is taken when the ratio is unchanged.
	 */
	private void doZoom(double ratio) {
	
		double zoomDelta = ratio - this._lastDistanceRatio;
		if (zoomDelta != 0) {
			double factor = .03;
			// A growing ratio (fingers apart) shrinks the window by 3% around its center: (0.2,
			// 0.2, 0.4, 0.4) becomes (0.206, 0.206, 0.388, 0.388). A shrinking ratio grows it by
			// 3%.
			double scale = zoomDelta < 0 ? 1 + factor : 1 - factor;
			com.lorvotor.system.Point center = new com.lorvotor.system.Point(this.getWindowRect()._x + this.getWindowRect()._width / 2, this.getWindowRect()._y + this.getWindowRect()._height / 2);
			com.lorvotor.system.Point diff = new com.lorvotor.system.Point(this.getWindowRect()._x - center.getX(), this.getWindowRect()._y - center.getY());
			this.windowNotify(new com.lorvotor.system.uicore.Rect(diff.getX() * scale + center.getX(), diff.getY() * scale + center.getY(), this.getWindowRect()._width * scale, this.getWindowRect()._height * scale));
		}
	}
	/**
	 * A finished zoom request clears the preview and sends the rect as the new window.
	 */
	public void onZoomChanged(com.lorvotor.system.uicore.Rect rect) {
		// Clear the preview rect
		this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
		this.windowNotify(rect);
	}
	/**
	 * A contact outside a pinch re-enables contact-up handling before the operation starts.
	 */
	public void onContactStarted(com.lorvotor.system.Point point, boolean isMouse) {
		if (!this._pinching) {
			this._ignoreContactUp = false;
		}
	
		this.startWindowOperation(point, isMouse);
	}
	/**
	 * An explicit DefaultInteraction wins; AUTO asks the view, which can decide differently for
	 * mouse and touch.
	 */
	private InteractionState resolveDefaultInteraction(boolean isMouse) {
		if (this.getDefaultInteraction() != InteractionState.AUTO) {
			return this.getDefaultInteraction();
		}
		return this.getView().resolveDefaultInteraction(isMouse);
	}
	/**
	 * Picks the drag mode from modifiers and the default interaction, enters it, records its
	 * anchor points, and remembers the window so Escape can restore it.
	 */
	protected void startWindowOperation(com.lorvotor.system.Point point, boolean isMouse) {
		InteractionState defaultInteraction = this.resolveDefaultInteraction(isMouse);
		InteractionState interactionRequested = InteractionState.NONE;
	
		// Only exact matches count: no modifiers uses the default, the drag modifier requests
		// DRAGZOOM, the pan modifier requests DRAGPAN, and any other combination requests NONE.
		if (this.getView().getCurrentModifiers() == com.lorvotor.system.uicore.input.ModifierKeys.NONE) {
			switch (defaultInteraction) {
				case DRAGZOOM:
					// A default of drag zoom falls back to NONE when zooming is not enabled in
					// either direction; other defaults pass through as they are.
					interactionRequested = this.isZoomingEnabled() ? defaultInteraction : InteractionState.NONE;
					break;
				default:
					interactionRequested = defaultInteraction;
					break;
			}
		} else if (this.getView().getCurrentModifiers() == this.getDragModifier()) {
			interactionRequested = InteractionState.DRAGZOOM;
		} else if (this.getView().getCurrentModifiers() == this.getPanModifier()) {
			interactionRequested = InteractionState.DRAGPAN;
		} else {
			interactionRequested = InteractionState.NONE;
		}
	
		// For either drag the chart takes focus, so Escape reaches onKeyDown, and captures the
		// mouse.
		switch (interactionRequested) {
			case DRAGPAN:
			case DRAGZOOM:
	
				// focus the chart, so it claims key down strokes
				this.getView().focusChart();
				this.getView().plotAreaCaptureMouse();
				break;
			default:
				break;
		}
		this.setState(interactionRequested);
		switch (this.getState()) {
			// Anchor and start point are both the down point; the anchor moves with each immediate
			// pan step while the start point keeps measuring total travel.
			case DRAGPAN:
				// for drag panning, we pan in response to first gripping and moving (immediate pan)
				// but still want to know the anchor point at down time for translation purposes.
				this.setAnchor(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
				this.setDragStartPoint(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
				this.startTiledZoomingIfNecessary();
				break;
			// Clears the crosshair and starts a zero-size drag box at the down point, with any
			// earlier preview cleared.
			case DRAGZOOM:
				// for dragzooming, we start the zoombox as soon as it's clear they're rubber banding a box
				// and have flicked the contact, finishing the operation.
				this.crosshairNotify(new com.lorvotor.system.Point(Double.NaN, Double.NaN));
				this.setAnchor(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
				this.setDragState(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
				this.setDragStartPoint(new com.lorvotor.system.uicore.Rect(point.getX(), point.getY(), 0, 0));
				this.getView().showDragPath();
				this.getView().updateDragPath(this.getAnchor());
	
				this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
	
				break;
			default:
				break;
		}
		// Captured for every state, including NONE.
		this.setWindowRectAtStartOfWindowOperation(this.getActualWindowRect());
	}
	/**
	 * Starts a session only if tiled zooming is enabled and none is running.
	 */
	public void startTiledZoomingIfNecessary() {
		if (this.getActualUseTiledZooming() && !this.getIsTileZoomRunning()) {
			this.setIsTileZoomRunning(true);
			this.startTileZoom();
		}
	}
	/**
	 * Ends the session only if one is running, then clears the running flag.
	 */
	public void endTiledZoomingIfRunning() {
		if (this.getIsTileZoomRunning()) {
			this.endTileZoom();
			this.setIsTileZoomRunning(false);
		}
	}
	public void clearTileZoomCacheDueToVisualsChange() {
		this.clearTileZoomCache();
	}
	/**
	 * A manager exists only after the first startTileZoom, so there is nothing to clear before
	 * that.
	 */
	public void clearTileZoomCache() {
		if (this._tileManager == null) {
			return;
		}
		this.getTileManager().clearTileCache();
	}
	public TileZoomManager getTileManager() {
		return this._tileManager;
	}
	/**
	 * Builds the tile manager on first use with the current cache size, sets the ignore flag for
	 * the session, lets subclasses prepare axes, and starts the manager.
	 */
	private void startTileZoom() {
	
		if (this._tileManager == null) {
			this._tileManager = new TileZoomManager(this, true, this.getActualZoomTileCacheSize());
		}
	
		this.setIgnoreWindowChanges(true);
		this.prepareAxesForTiledZoom();
	
		this._tileManager.start();
	
		// Pending cache clears and deferred ends scheduled by an earlier session are cancelled so
		// they can't cut into the new one.
		this.getView().cancelDeferredCacheClear();
		this.getView().cancelEndToTiledZoom();
	}
	protected void prepareAxesForTiledZoom() {
	}
	/**
	 * Ends the session in reverse order: clear the ignore flag, end the manager, redraw all
	 * content, then ask the view to defer the cache clear.
	 */
	public void endTileZoom() {
		if (this._tileManager == null) {
			return;
		}
		this.setIgnoreWindowChanges(false);
		this._tileManager.end();
		this.refreshAllContentAfterTiledZoom();
	
		this.getView().deferCacheClear();
	}
	/**
	 * Clears cached tiles and lets subclasses release their axes.
	 */
	public void deferredClearOfTileZoomCache() {
		this.clearTileZoomCache();
		this.releaseAxesFromTiledZoom();
	}
	protected void releaseAxesFromTiledZoom() {
	}
	/**
	 * Redraws every series, then flushes without arranging panels and without the overlay
	 * scheduler.
	 */
	protected void refreshAllContentAfterTiledZoom() {
		for (int i = 0; i < this.getSeries().getCount(); i++) {
			this.getSeries().inner[i].renderSeries(false);
		}
		this.flushInternal(false, false);
	}
	private com.lorvotor.system.uicore.Rect setDragStartPoint(com.lorvotor.system.uicore.Rect value) {
		this._dragStartPoint = value;
		return value;
	}
	private com.lorvotor.system.uicore.Rect getDragStartPoint() {
		return this._dragStartPoint;
	}
	/**
	 * Panning and drag zooming are each allowed only while the state is the matching drag mode.
	 */
	private boolean shouldAllowPan() {
		if (this.getState() == InteractionState.DRAGPAN) {
			return true;
		}
		return false;
	}
	/**
	 * Mouse pans always move the window immediately; touch pans do so only when WindowResponse is
	 * IMMEDIATE.
	 */
	private boolean shouldImmediatePan(boolean isMouse) {
		if (this.getWindowResponse() == WindowResponse.IMMEDIATE || isMouse) {
			return true;
		}
		return false;
	}
	private boolean shouldAllowDragZoom() {
	
		if (this.getState() == InteractionState.DRAGZOOM) {
			return true;
		}
		return false;
	}
	/**
	 * Per-move step: start a mouse operation if none is under way, decide whether the contact has
	 * moved far enough, move the crosshair, update the zoom box or pan, and record the new point.
	 */
	public void onContactMoved(com.lorvotor.system.Point point, boolean isMouse) {
		if (this.getAnchor().getIsEmpty() && isMouse) {
	
			// moving without an anchor means no drag state created by pressing the mouse down at the start
			// supercharge it, but only for mouse interactions
			this.startWindowOperation(point, isMouse);
		}
	
		// Movement thresholds in pixels: 10 for mouse and 2 for touch.
		double dragDistance = DRAG_DISTANCE_NEAR;
	
		if (isMouse) {
			dragDistance = DRAG_DISTANCE;
		}
	
		boolean moved = false;
	
		com.lorvotor.system.uicore.Rect dragSize = new com.lorvotor.system.uicore.Rect(new com.lorvotor.system.Point(this.getAnchor()._x, this.getAnchor()._y), point);
	
		com.lorvotor.system.uicore.Rect dragStart = new com.lorvotor.system.uicore.Rect(0, 0, 0, 0);
	
		// With an empty start point the travel stays a zero rect and never counts as moved.
		if (!this.getDragStartPoint().getIsEmpty()) {
			dragStart = new com.lorvotor.system.uicore.Rect(new com.lorvotor.system.Point(this.getDragStartPoint()._x, this.getDragStartPoint()._y), point);
		}
	
		// Both width and height of the travel must exceed the threshold; a purely horizontal drag
		// of any length never counts as moved here.
		if (dragStart._width > dragDistance && dragStart._height > dragDistance) {
			moved = true;
		}
	
		if (!this._pinching) {
			if (moved) {
				this._ignoreContactUp = false;
			}
		}
		// Outside a pinch, touch always moves the crosshair, while mouse moves it only while the
		// hold crosshair is active.
		if (!this._pinching && (this._crossHairActivated || !isMouse)) {
			this.crosshairNotify(this.toWorld(point));
		}
		// The preview appears only after the box is big enough; the drag path follows the pointer
		// from the first move.
		if (this.shouldAllowDragZoom()) {
			if (moved) {
				this.previewNotify(this.toWorld(dragSize));
			} else {
	
				this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
			}
			this.getView().updateDragPath(dragSize);
		}
		// The pan keeps the window size and moves its origin opposite to the pointer. Example:
		// window left 0.2, width 0.5, viewport 500 wide, anchor x 300, point x 200 gives a new
		// left of 0.2 + 0.5 * 100 / 500 = 0.3.
		if (this.shouldAllowPan()) {
	
			com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
			double dx = this.getActualWindowRect()._left + this.getActualWindowRect()._width * (this.getAnchor()._x - point.getX()) / viewport._width;
			double dy = this.getActualWindowRect()._top + this.getActualWindowRect()._height * (this.getAnchor()._y - point.getY()) / viewport._height;
			com.lorvotor.system.uicore.Rect nextRect = new com.lorvotor.system.uicore.Rect(dx, dy, this.getActualWindowRect()._width, this.getActualWindowRect()._height);
	
			// Immediate pans send the window and re-anchor at the current point, so each move pans
			// only by its own delta.
			if (this.shouldImmediatePan(isMouse)) {
				this.startTiledZoomingIfNecessary();
				this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
				this.windowNotify(nextRect);
	
				// reset anchor and the drag state because we panned already
				this.setAnchor(new com.lorvotor.system.uicore.Rect(point, new com.lorvotor.system.uicore.Size(0, 0)));
				this.setDragState(new com.lorvotor.system.uicore.Rect(point, new com.lorvotor.system.uicore.Size(0, 0)));
			} else {
				// Deferred pans keep the anchor fixed, so the preview shows the total displacement
				// since the contact went down.
				this.previewNotify(nextRect);
			}
		}
	
		this.setDragState(new com.lorvotor.system.uicore.Rect(point, new com.lorvotor.system.uicore.Size(0, 0)));
	
		// The view may end the interaction based on this point.
		this.getView().checkInteractionCompleted(point);
	}
	/**
	 * Applies the final zoom box or pan unless a pinch preceded the lift, then returns to idle and
	 * hides crosshairs, tooltips and any tile session.
	 */
	public void onContactCompleted(com.lorvotor.system.Point point, boolean isMouse) {
		double dragDistance = DRAG_DISTANCE_NEAR;
	
		if (isMouse) {
			dragDistance = DRAG_DISTANCE;
		}
	
		// In immediate panning the anchor is the last move point, so the pan applied here is only
		// the movement since then.
		if (!this._ignoreContactUp) {
			boolean moved = false;
			com.lorvotor.system.uicore.Rect dragSize = new com.lorvotor.system.uicore.Rect(new com.lorvotor.system.Point(this.getAnchor()._x, this.getAnchor()._y), point);
	
			// As in onContactMoved, both sides of the box must exceed the threshold before a zoom
			// box is applied.
			if (dragSize._width > dragDistance && dragSize._height > dragDistance) {
				moved = true;
			}
	
			if (this.getState() == InteractionState.DRAGZOOM) {
				this.getView().hideDragPath();
				if (moved) {
					this.windowNotify(this.toWorld(dragSize));
				}
			}
	
			if (this.getState() == InteractionState.DRAGPAN) {
				com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
	
				double dx = this.getActualWindowRect()._left + this.getActualWindowRect()._width * (this.getAnchor()._x - point.getX()) / viewport._width;
				double dy = this.getActualWindowRect()._top + this.getActualWindowRect()._height * (this.getAnchor()._y - point.getY()) / viewport._height;
				this.windowNotify(new com.lorvotor.system.uicore.Rect(dx, dy, this.getActualWindowRect()._width, this.getActualWindowRect()._height));
			}
		}
		boolean stateChange = false;
	
		// Unlike the box test above, travel on either axis past the threshold counts here.
		com.lorvotor.system.uicore.Rect dragStart = new com.lorvotor.system.uicore.Rect(new com.lorvotor.system.Point(this.getDragStartPoint()._x, this.getDragStartPoint()._y), point);
		if (dragStart._width > dragDistance || dragStart._height > dragDistance) {
			stateChange = true;
		}
	
		// While this flag is set, the setState(NONE) below redraws with crosshairs and annotation
		// cursors kept hidden.
		if (stateChange) {
			this._suppressCrosshairChange = true;
		}
	
		this.setState(InteractionState.NONE);
		this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
		this.getView().completeMouseCapture();
	
		this._suppressCrosshairChange = false;
	
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
	
		// For mouse contacts the tooltip and info box are also hidden.
		if (isMouse) {
			this.getView().hideTooltip();
			this.getView().hideHorizontalCrosshair();
			this.getView().hideVerticalCrosshair();
			this.getView().hideInfoBox();
		}
	
		this.endTiledZoomingIfRunning();
	}
	/**
	 * Handles a property update named SyncChannel by moving this chart from the old to the new
	 * channel through SyncManager.
	 */
	public void updateSyncSettings(Object sender, PropertyUpdatedEventArgs e) {
		if ("SyncChannel".equals(e.getPropertyName())) {
			SyncManager.changeSyncChannel(this, (String)e.getOldValue(), (String)e.getNewValue());
		}
	}
	/**
	 * Removes this chart from the old link's chart list and handler chain and adds it to the new
	 * link's. The link's propertyUpdated is combined with this chart's handler chain, which
	 * includes propertyUpdatedOverride once the constructor has hooked it.
	 */
	public void updateSyncLink(SyncLink oldLink, SyncLink newLink) {
		if (oldLink != null) {
			oldLink.getChartsInternal().remove(this);
			oldLink.setPropertyUpdated(com.lorvotor.Delegate.remove(oldLink.getPropertyUpdated(), this.getPropertyUpdated()));
		}
		if (newLink != null) {
			newLink.getChartsInternal().add(this);
			newLink.setPropertyUpdated(com.lorvotor.Delegate.combine(newLink.getPropertyUpdated(), this.getPropertyUpdated()));
		}
		com.lorvotor.system.collections.generic.IEnumerator__1 enumerator = this.getSeries().getEnumerator();
		while (enumerator.moveNext()) {
			SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
			// Each series gets the current ActualSyncLink field, not the newLink argument, along
			// with this viewer.
			series.setSyncLink(this.getActualSyncLink());
			series.setSeriesViewer(this);
		}
	}
	/**
	 * The three notify methods only forward to ActualSyncLink with this chart as sender, so they
	 * need a link to be set. No interaction handler in this class sets WindowRect or PreviewRect
	 * itself; they all go through here.
	 */
	public void crosshairNotify(com.lorvotor.system.Point relativePoint) {
		this.getActualSyncLink().crosshairNotify(this, relativePoint);
	}
	public void windowNotify(com.lorvotor.system.uicore.Rect windowRect) {
		this.getActualSyncLink().windowNotify(this, windowRect);
	}
	public void previewNotify(com.lorvotor.system.uicore.Rect previewRect) {
		this.getActualSyncLink().previewNotify(this, previewRect);
	}
	/**
	 * In IMMEDIATE mode a zoom in progress moves the window at once; otherwise it only updates the
	 * preview.
	 */
	public void onZoomChanging(com.lorvotor.system.uicore.Rect rect) {
	
		if (this.getWindowResponse() == WindowResponse.IMMEDIATE) {
	
			// Clear the preview rect
			this.previewNotify(com.lorvotor.system.uicore.Rect.getEmpty());
			this.windowNotify(rect);
		} else {
			this.previewNotify(rect);
		}
	}
	/**
	 * Returns a boolean indicating if both charts in a sync channel can provide valid sync callbacks.
	*/
	public boolean getIsSyncReady() {
		// True whenever a link object exists, whatever the other charts in it are doing.
		if (this.getActualSyncLink() != null) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Enumerates the SeriesViewer objects in the current sync channel.
	*/
	public com.lorvotor.system.collections.generic.IEnumerable__1<SeriesViewerImplementation> synchronizedCharts() {
		// Lazy sequence over the charts of the sync link. The link is looked up on the first
		// moveNext rather than when the sequence is created; with no link the sequence is empty.
		// Once finished an enumerator keeps returning false.
		return new EnumerableImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class)) {
			@Override
			public com.lorvotor.system.collections.IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
	
			@Override
			public com.lorvotor.system.collections.generic.IEnumerator__1<SeriesViewerImplementation> getEnumerator() {
				return new EnumeratorImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class)) {
					private SeriesViewerImplementation current;
					private com.lorvotor.system.collections.generic.IEnumerator__1<SeriesViewerImplementation> charts;
					private boolean finished = false;
	
					@Override
					public Object getCurrentObject() {
						return current;
					}
	
					@Override
					public SeriesViewerImplementation getCurrent() {
						return current;
					}
	
					@Override
					public boolean moveNext() {
						if (finished) {
							return false;
						}
						if (charts == null) {
							if (SeriesViewerImplementation.this.getActualSyncLink() == null) {
								finished = true;
								return false;
							}
							charts = SeriesViewerImplementation.this.getActualSyncLink().getCharts().getEnumerator();
						}
						if (charts.moveNext()) {
							current = charts.getCurrent();
							return true;
						}
						finished = true;
						return false;
					}
				};
			}
		};
	}
	/**
	 * Pixel point to window coordinates. Example: viewport 800 wide, window left 0.25 and width
	 * 0.5, x = 400 maps to 0.25 + 0.5 * 400 / 800 = 0.5.
	 */
	private com.lorvotor.system.Point toWorld(com.lorvotor.system.Point localPoint) {
		double localX = localPoint.getX();
		double localY = localPoint.getY();
	
		com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
		double dx = this.getActualWindowRect()._left + this.getActualWindowRect()._width * localX / viewport._width;
		double dy = this.getActualWindowRect()._top + this.getActualWindowRect()._height * localY / viewport._height;
	
		com.lorvotor.system.Point worldPoint = new com.lorvotor.system.Point(dx, dy);
		return worldPoint;
	}
	/**
	 * Converts both corners of a pixel rect the same way and builds the window rect between them.
	 */
	private com.lorvotor.system.uicore.Rect toWorld(com.lorvotor.system.uicore.Rect localPointSize) {
		double localX1 = localPointSize._left;
		double localY1 = localPointSize._top;
		double localX2 = localPointSize._right;
		double localY2 = localPointSize._bottom;
	
		com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
		double dx1 = this.getActualWindowRect()._left + this.getActualWindowRect()._width * localX1 / viewport._width;
		double dy1 = this.getActualWindowRect()._top + this.getActualWindowRect()._height * localY1 / viewport._height;
		double dx2 = this.getActualWindowRect()._left + this.getActualWindowRect()._width * localX2 / viewport._width;
		double dy2 = this.getActualWindowRect()._top + this.getActualWindowRect()._height * localY2 / viewport._height;
	
		com.lorvotor.system.uicore.Rect worldPoint = new com.lorvotor.system.uicore.Rect(dx1, dy1, dx2 - dx1, dy2 - dy1);
		return worldPoint;
	}
	public RectChangedEventHandler getWindowRectChanged() {
		return this.windowRectChanged;
	}
	public void setWindowRectChanged(RectChangedEventHandler value) {
		this.windowRectChanged = value;
	}
	/**
	 * Fires windowRectChanged only when a handler is set and the two values are not the same
	 * object.
	 */
	private void raiseWindowRectChanged(com.lorvotor.system.uicore.Rect oldWindowRect, com.lorvotor.system.uicore.Rect newWindowRect) {
		if (this.getWindowRectChanged() != null && oldWindowRect != newWindowRect) {
			this.getWindowRectChanged().invoke(this, new RectChangedEventArgs(oldWindowRect, newWindowRect));
		}
	}
	/**
	 * Called from the WindowRect case for changes not nested in a sync echo.
	 */
	public void onWindowRectChanged(com.lorvotor.system.uicore.Rect oldWindowRect, com.lorvotor.system.uicore.Rect newWindowRect) {
		this.raiseWindowRectChanged(oldWindowRect, newWindowRect);
	}
	public boolean setIgnoreWindowChanges(boolean value) {
		this._ignoreWindowChanges = value;
		return value;
	}
	public boolean getIgnoreWindowChanges() {
		return this._ignoreWindowChanges;
	}
	/**
	 * Exact comparison of position and size; since NaN never equals itself, any NaN component
	 * makes it report a change.
	 */
	public boolean rectChanged(com.lorvotor.system.uicore.Rect r1, com.lorvotor.system.uicore.Rect r2) {
		if (r1._width == r2._width && r1._height == r2._height && r1._x == r2._x && r1._y == r2._y) {
			return false;
		}
		return true;
	}
	public RectChangedEventHandler getActualWindowRectChanged() {
		return this.actualWindowRectChanged;
	}
	public void setActualWindowRectChanged(RectChangedEventHandler value) {
		this.actualWindowRectChanged = value;
	}
	/**
	 * Fires actualWindowRectChanged only for a change in position or size as judged by
	 * rectChanged.
	 */
	private void raiseActualWindowRectChanged(com.lorvotor.system.uicore.Rect oldActualWindowRect, com.lorvotor.system.uicore.Rect newActualWindowRect) {
		if (this.getActualWindowRectChanged() != null && this.rectChanged(oldActualWindowRect, newActualWindowRect)) {
			this.getActualWindowRectChanged().invoke(this, new RectChangedEventArgs(oldActualWindowRect, newActualWindowRect));
		}
	}
	/**
	 * The view resets the window rect itself.
	 */
	public void resetZoom() {
		this.getView().resetWindowRect();
	}
	public RectChangedEventHandler getGridAreaRectChanged() {
		return this.gridAreaRectChanged;
	}
	public void setGridAreaRectChanged(RectChangedEventHandler value) {
		this.gridAreaRectChanged = value;
	}
	private void raiseGridAreaRectChanged(com.lorvotor.system.uicore.Rect oldGridAreaRect, com.lorvotor.system.uicore.Rect newGridAreaRect) {
		if (this.getGridAreaRectChanged() != null && oldGridAreaRect != newGridAreaRect) {
			this.getGridAreaRectChanged().invoke(this, new RectChangedEventArgs(oldGridAreaRect, newGridAreaRect));
		}
	}
	/**
	 * False in this class; a map subclass can override it to get the re-notify in
	 * onPlotAreaSizeChanged.
	 */
	public boolean getIsMap() {
		return false;
	}
	/**
	 * <p>
	 * Override this method to handle events when the grid area has changed.
	 * </p>
	 * @param oldSize The old grid area size.
	 * @param newSize The new grid area size.
	*/
	public void onPlotAreaSizeChanged(com.lorvotor.system.uicore.Rect oldSize, com.lorvotor.system.uicore.Rect newSize) {
		// For a map that had no usable area before (old size null, empty or zero in either
		// direction), WindowRect is sent through the sync link again; otherwise only the actual
		// window is recomputed.
		this.raiseGridAreaRectChanged(oldSize, newSize);
	
		// If we are reloading a map in an area that did not previously have an area
		// trigger an internal window rect changed event.
		if (this.getIsMap() && (oldSize == null || oldSize.getIsEmpty() || oldSize._width == 0 || oldSize._height == 0)) {
			this.windowNotify(this.getWindowRect());
		} else {
			this.invalidateActualWindowRect();
		}
	}
	public com.lorvotor.controls.charts.WindowResponse setWindowResponse(com.lorvotor.controls.charts.WindowResponse value) {
		this.setValue(SeriesViewerImplementation.windowResponseProperty, value);
		return value;
	}
	public com.lorvotor.controls.charts.WindowResponse getWindowResponse() {
		return (com.lorvotor.controls.charts.WindowResponse)this.getValue(SeriesViewerImplementation.windowResponseProperty);
	}
	public boolean setDontNotify(boolean value) {
		this._dontNotify = value;
		return value;
	}
	public boolean getDontNotify() {
		return this._dontNotify;
	}
	public double setWindowRectMinWidth(double value) {
		this.setValue(SeriesViewerImplementation.windowRectMinWidthProperty, value);
		return value;
	}
	public double getWindowRectMinWidth() {
		return ((Double)this.getValue(SeriesViewerImplementation.windowRectMinWidthProperty)).doubleValue();
	}
	public String setSyncChannel(String value) {
		this._syncChannel = value;
		return value;
	}
	public String getSyncChannel() {
		return this._syncChannel;
	}
	/**
	 * Raises ActualSyncLink with the old link, which the matching case passes to updateSyncLink to
	 * unhook it.
	 */
	public SyncLink setActualSyncLink(SyncLink value) {
		SyncLink oldActualSyncLink = this._actualSyncLink;
		this._actualSyncLink = value;
		this.raisePropertyChanged(ActualSyncLinkPropertyName, oldActualSyncLink, this._actualSyncLink);
		return value;
	}
	public SyncLink getActualSyncLink() {
		return this._actualSyncLink;
	}
	/**
	 * Panels are re-laid out through the view's resize.
	 */
	public void invalidatePanels() {
		this.getView().resize();
	}
	/**
	 * Gets or Sets the visibility of the overview plus detail pane.
	*/
	public com.lorvotor.system.uicore.Visibility setOverviewPlusDetailPaneVisibility(com.lorvotor.system.uicore.Visibility value) {
		this.setValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.Visibility getOverviewPlusDetailPaneVisibility() {
		return (com.lorvotor.system.uicore.Visibility)this.getValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty);
	}
	/**
	 * Gets or Sets the visibility of the crosshair.
	*/
	public com.lorvotor.system.uicore.Visibility setCrosshairVisibility(com.lorvotor.system.uicore.Visibility value) {
		this.setValue(SeriesViewerImplementation.crosshairVisibilityProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.Visibility getCrosshairVisibility() {
		return (com.lorvotor.system.uicore.Visibility)this.getValue(SeriesViewerImplementation.crosshairVisibilityProperty);
	}
	/**
	 * <p>
	 * While true, crosshairs will be shown on mouse drag. While false, they will not.
	 * </p>
	*/
	public boolean setIsDragCrosshairEnabled(boolean value) {
		this.setValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty, value);
		return value;
	}
	public boolean getIsDragCrosshairEnabled() {
		return ((Boolean)this.getValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty)).booleanValue();
	}
	/**
	 * <p>
	 * Gets or sets the brush used to draw the border of the plot area.
	 * </p>
	*/
	public com.lorvotor.system.uicore.media.Brush setPlotAreaBorderBrush(com.lorvotor.system.uicore.media.Brush value) {
		this.setValue(SeriesViewerImplementation.plotAreaBorderBrushProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.media.Brush getPlotAreaBorderBrush() {
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(SeriesViewerImplementation.plotAreaBorderBrushProperty);
	}
	public com.lorvotor.system.uicore.media.Brush setActualPlotAreaBorderBrush(com.lorvotor.system.uicore.media.Brush value) {
		this.setValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.media.Brush getActualPlotAreaBorderBrush() {
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty);
	}
	/**
	 * <p>
	 * Gets or sets the Brush used to draw the background of the plot area.
	 * </p>
	*/
	public com.lorvotor.system.uicore.media.Brush setPlotAreaBackground(com.lorvotor.system.uicore.media.Brush value) {
		this.setValue(SeriesViewerImplementation.plotAreaBackgroundProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.media.Brush getPlotAreaBackground() {
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(SeriesViewerImplementation.plotAreaBackgroundProperty);
	}
	/**
	 * Gets/Sets the minimum width of the plot area.
	*/
	public double setPlotAreaMinWidth(double value) {
		this.setValue(SeriesViewerImplementation.plotAreaMinWidthProperty, value);
		return value;
	}
	public double getPlotAreaMinWidth() {
		return ((Double)this.getValue(SeriesViewerImplementation.plotAreaMinWidthProperty)).doubleValue();
	}
	/**
	 * Gets/Sets the minimum height of the plot area.
	*/
	public double setPlotAreaMinHeight(double value) {
		this.setValue(SeriesViewerImplementation.plotAreaMinHeightProperty, value);
		return value;
	}
	public double getPlotAreaMinHeight() {
		return ((Double)this.getValue(SeriesViewerImplementation.plotAreaMinHeightProperty)).doubleValue();
	}
	/**
	 * A chart can show annotations only while idle, not pinching and not finishing a travelled
	 * contact.
	 */
	public boolean canDisplayAnnotations() {
		if (this.getState() != InteractionState.NONE || this._pinching || this._suppressCrosshairChange) {
			return false;
		}
		return true;
	}
	/**
	 * Without a link or with an empty chart list only this chart is checked; otherwise every
	 * linked chart must be idle, so a drag on one synchronized chart hides annotation cursors on
	 * all of them.
	 */
	public boolean allCanDisplayAnnotations() {
		if (this.getActualSyncLink() == null || this.getActualSyncLink().getCharts().getCount() <= 0) {
			return this.canDisplayAnnotations();
		}
		if (!this.canDisplayAnnotations()) {
			return false;
		}
		for (int i = 0; i < this.getActualSyncLink().getCharts().getCount(); i++) {
			if (!((SeriesViewerImplementation)this.getActualSyncLink().getCharts().getItem(i)).canDisplayAnnotations()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Moves annotation layer cursors, then shows or hides the vertical and horizontal lines. The
	 * lines need idle state, default crosshair not disabled, crosshairs visible or a hold
	 * crosshair, no pinch, no travelled contact, a non-NaN coordinate and a non-empty viewport.
	 */
	private void renderCrosshairs() {
		com.lorvotor.system.Point crossHairPoint = this.getCrosshairPoint();
		com.lorvotor.system.Point correctedCursorPoint = crossHairPoint;
	
		// Annotation layers get (NaN, NaN) whenever any linked chart is busy, so they hide their
		// cursor.
		if (!this.allCanDisplayAnnotations()) {
			correctedCursorPoint = new com.lorvotor.system.Point(Double.NaN, Double.NaN);
		}
	
		for (int i = 0; i < this.getSeries().getCount(); i++) {
			SeriesImplementation si = this.getSeries().inner[i];
			if (si.getIsAnnotationLayer()) {
				((AnnotationLayerImplementation)si).moveCursorPoint(correctedCursorPoint);
			}
		}
		// update vertical and horizontal line visibility
		boolean basicCrosshairsEnabled = (this.getState() == InteractionState.NONE && !this.getIsDefaultCrosshairDisabled() && (this.getCrosshairsVisible() || this._crossHairActivated) && !this._pinching && !this._suppressCrosshairChange);
		// The lines use the raw crosshair point, not the corrected one passed to the annotation
		// layers.
		com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
	
		if (basicCrosshairsEnabled && !Double.isNaN(crossHairPoint.getX()) && !viewport.getIsEmpty()) {
	
			// Window coordinate to pixel offset. Example: viewport 800 wide, window left 0.25 and
			// width 0.5, crosshair x 0.5 gives dx = 800 * 0.25 / 0.5 = 400.
			double dx = viewport._width * (crossHairPoint.getX() - this.getActualWindowRect()._left) / this.getActualWindowRect()._width;
	
			this.getView().updateVerticalCrosshair(viewport._left + dx, viewport._top, viewport._left + dx, viewport._bottom);
			this.getView().showVerticalCrosshair();
			double curXPosition = dx;
	
			// The info box follows the vertical line horizontally.
			this.getView().updateInfoBoxXTranslation(curXPosition);
		} else {
			this.getView().hideVerticalCrosshair();
		}
	
		// Same conversion on the vertical axis for the horizontal line.
		if (basicCrosshairsEnabled && !Double.isNaN(crossHairPoint.getY()) && !viewport.getIsEmpty()) {
			double dy = viewport._height * (crossHairPoint.getY() - this.getActualWindowRect()._top) / this.getActualWindowRect()._height;
	
			this.getView().updateHorizontalCrosshair(viewport._left, viewport._top + dy, viewport._right, viewport._top + dy);
			this.getView().showHorizontalCrosshair();
	
		} else {
			this.getView().hideHorizontalCrosshair();
		}
	}
	private void notifyCrosshairUpdate() {
	}
	/**
	 * Rebuilds WindowRect from the actual positions as its origin, with width and height clamped
	 * to [WindowRectMinWidth, 1]. In this class both scales passed in are 1, so positions 0.3 and
	 * 0 give (0.3, 0, 1, 1).
	 */
	protected void updateWindowRect(double positionX, double positionY) {
		double minWindowWidth = this.getWindowRectMinWidth();
	
		this.setWindowRect(new com.lorvotor.system.uicore.Rect(this.getActualWindowPositionHorizontal(), this.getActualWindowPositionVertical(), com.lorvotor.MathUtil.clamp(positionX, minWindowWidth, 1.0), com.lorvotor.MathUtil.clamp(positionY, minWindowWidth, 1.0)));
	}
	/**
	 * Both scale getters return 1 in this class; subclasses can override them to change the size
	 * updateWindowRect rebuilds.
	 */
	public double fetchActualWindowScaleHorizontal() {
		return 1;
	}
	public double fetchActualWindowScaleVertical() {
		return 1;
	}
	/**
	 * Central reaction to every raised property change, matched by name. Some cases raise further
	 * changes, so this switch can be re-entered: for example PixelScalingRatio sets
	 * ActualPixelScalingRatio, whose own case then notifies the view.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldVal, Object newVal) {
		// A null name has no case to match, so nothing happens for it.
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
			case "Title":
	
			case "Subtitle":
				this.getView().onTitlesChanged();
				break;
	
			case "TitleHorizontalAlignment":
				this.getView().onTitleAlignmentChanged(oldVal, newVal);
				this.getView().onTitlesChanged();
				break;
	
			case "SubtitleHorizontalAlignment":
				this.getView().onSubtitleAlignmentChanged(oldVal, newVal);
				this.getView().onTitlesChanged();
				break;
	
			case "TitleTextStyle":
	
			case "TitleTextColor":
	
			case "SubtitleTextStyle":
	
			case "SubtitleTextColor":
	
			case "TitleTopMargin":
	
			case "TitleLeftMargin":
	
			case "TitleRightMargin":
	
			case "TitleBottomMargin":
	
			case "SubtitleTopMargin":
	
			case "SubtitleLeftMargin":
	
			case "SubtitleRightMargin":
	
			case "SubtitleBottomMargin":
				this.getView().onTitlesChanged();
				break;
	
			// Example: a ratio of 2 becomes the actual ratio; NaN, 0 or -1 all give 1.
			case "PixelScalingRatio":
				if (!Double.isNaN(this.getPixelScalingRatio()) && this.getPixelScalingRatio() > 0) {
					this.setActualPixelScalingRatio(this.getPixelScalingRatio());
				} else {
					this.setActualPixelScalingRatio(1);
				}
				break;
	
			case "ActualPixelScalingRatio":
				this.getView().pixelScalingRatioChanged();
				break;
	
			case "IsPagePanningAllowed":
				this.getView().isPagePanningAllowedChanged();
				break;
	
			// A switch case label needs a compile-time constant, which this static final String
			// is.
			case SeriesViewerImplementation.ActualSyncLinkPropertyName:
				this.updateSyncLink((SyncLink)com.lorvotor.Caster.dynamicCast(oldVal, SyncLink.class), (SyncLink)com.lorvotor.Caster.dynamicCast(newVal, SyncLink.class));
				break;
	
			// HIDDEN or VISIBLE both count as visible here; only COLLAPSED turns crosshairs off,
			// and mobile mode keeps them on.
			case "CrosshairVisibility":
	
				// use this property to control the crosshairs visibility
				if (this.getCrosshairVisibility() != com.lorvotor.system.uicore.Visibility.COLLAPSED) {
					this.setCrosshairsVisible(true);
				} else {
					this.setCrosshairsVisible(this.getMobileMode());
				}
				this.renderCrosshairs();
				break;
	
			// Redraws the crosshair lines and annotation cursors at the new point.
			case "CrosshairPoint":
				this.renderCrosshairs();
				this.notifyCrosshairUpdate();
		
				break;
	
			case "WindowRect":
				if (this.getActualSyncLink() != null) {
					// Depth goes up around the echo, so a WindowRect set on this chart during the
					// echo sees depth 1 and skips the public event below.
					this._windowEventDepth++;
					this.windowNotify((com.lorvotor.system.uicore.Rect)newVal);
					this._windowEventDepth--;
				}
		
				// only send an internal event if we're updating window rect as a result of an api call
				if (!this.getWindowRect().equals((com.lorvotor.system.uicore.Rect)oldVal) && this._windowEventDepth == 0) {
					// Raised only for a changed value outside an echo, that is, for changes not
					// caused by the sync link.
					this.onWindowRectChanged((com.lorvotor.system.uicore.Rect)oldVal, this.getWindowRect());
				}
		
				// Recomputed on every WindowRect change, nested or not.
				this.invalidateActualWindowRect();
		
				break;
	
			// A user-set position goes into the actual position, whose case rebuilds WindowRect.
			case "WindowPositionHorizontal":
				this.setActualWindowPositionHorizontal(this.getWindowPositionHorizontal());
		
				break;
	
			case "WindowPositionVertical":
				this.setActualWindowPositionVertical(this.getWindowPositionVertical());
		
				break;
	
			case "ActualWindowPositionVertical":
	
			case "ActualWindowPositionHorizontal":
				// Skipped while actualWindowRectUpdated copies positions out of the rect, so they
				// don't write back into it.
				if (!this.getSuspendWindowRect()) {
					this.updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
				}
				break;
	
			case "IsSurfaceInteractionDisabled":
				this.getView().onIsInteractionDisabledChanged();
		
				break;
	
			// Later duration changes reach the animator created in the constructor.
			case "HighlightingTransitionDuration":
				this.getHighlightingAnimator().setIntervalMilliseconds(this.getHighlightingTransitionDuration());
				break;
	
			// Mobile mode records the flag and resizes panels but skips the view's pane visibility
			// and rect updates.
			case "OverviewPlusDetailPaneVisibility":
				if (!this.getMobileMode()) {
					this._useOPD = (this.getOverviewPlusDetailPaneVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE);
					this.getView().overviewPlusDetailPaneVisibilityChanged();
					this.getView().updateOverviewPlusDetailRects();
					this.invalidatePanels();
				} else {
					this._useOPD = (this.getOverviewPlusDetailPaneVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE);
					this.invalidatePanels();
				}
				break;
	
			case "ActualWindowRect":
		
				// The full update (highlights, positions, tooltip, zoombars) runs only for a
				// different rect.
				if (!((com.lorvotor.system.uicore.Rect)newVal).equals((com.lorvotor.system.uicore.Rect)oldVal)) {
					this.actualWindowRectUpdated();
				}
		
				// The first change from empty to a full 1 by 1 window marks ZoomLongAgo as true,
				// undoing the false that actualWindowRectUpdated just set, so the initial window
				// does not count as a fresh zoom.
				if (((com.lorvotor.system.uicore.Rect)newVal)._width == 1 && ((com.lorvotor.system.uicore.Rect)newVal)._height == 1 && ((com.lorvotor.system.uicore.Rect)oldVal).getIsEmpty()) {
					this.setZoomLongAgo(true);
				}
	
				// Raised after the updates above, so handlers see positions and zoombars already
				// refreshed.
				this.raiseActualWindowRectChanged((com.lorvotor.system.uicore.Rect)oldVal, (com.lorvotor.system.uicore.Rect)newVal);
				break;
	
			case "PlotAreaBackground":
				this.getView().onPlotAreaBackgroundChanged((com.lorvotor.system.uicore.media.Brush)newVal);
				break;
	
			case "UseTiledZooming":
				this.setActualUseTiledZooming(this.getUseTiledZooming());
				break;
	
			// The old manager is cleared and dropped so the next tile session builds one with the
			// new size.
			case "ZoomTileCacheSize":
				this.setActualZoomTileCacheSize(this.getZoomTileCacheSize());
				if (this.getTileManager() != null) {
					this.getTileManager().clearVisible();
					this.getTileManager().clearTileCache();
					this._tileManager = null;
				}
				break;
	
			default:
				break;
		}
	}
	public void updateOverviewPlusDetailPaneControlPanelVisibility() {
	}
	/**
	 * Set and read around updateAcutalWindowProperties and checked by the window position cases.
	 */
	protected boolean setSuspendWindowRect(boolean value) {
		this._suspendWindowRect = value;
		return value;
	}
	protected boolean getSuspendWindowRect() {
		return this._suspendWindowRect;
	}
	/**
	 * The default behavior of how users interact with the chart.
	*/
	public InteractionState setDefaultInteraction(InteractionState value) {
		this.setValue(SeriesViewerImplementation.defaultInteractionProperty, value);
		return value;
	}
	public InteractionState getDefaultInteraction() {
		return (InteractionState)this.getValue(SeriesViewerImplementation.defaultInteractionProperty);
	}
	/**
	 * The modifier used to zoom with drag.
	*/
	public com.lorvotor.system.uicore.input.ModifierKeys setDragModifier(com.lorvotor.system.uicore.input.ModifierKeys value) {
		this.setValue(SeriesViewerImplementation.dragModifierProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.input.ModifierKeys getDragModifier() {
		return (com.lorvotor.system.uicore.input.ModifierKeys)this.getValue(SeriesViewerImplementation.dragModifierProperty);
	}
	/**
	 * The modifier used to pan with drag.
	*/
	public com.lorvotor.system.uicore.input.ModifierKeys setPanModifier(com.lorvotor.system.uicore.input.ModifierKeys value) {
		this.setValue(SeriesViewerImplementation.panModifierProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.input.ModifierKeys getPanModifier() {
		return (com.lorvotor.system.uicore.input.ModifierKeys)this.getValue(SeriesViewerImplementation.panModifierProperty);
	}
	/**
	 * A rectangle indicating the current minimap navigation.
	*/
	public com.lorvotor.system.uicore.Rect setPreviewRect(com.lorvotor.system.uicore.Rect value) {
		// An empty rect hides the preview path without raising PreviewRect; a non-empty one is
		// converted to pixels, drawn, and raised.
		com.lorvotor.system.uicore.Rect oldValue = this.previewRect;
		this.previewRect = value;
		if (this.previewRect.getIsEmpty()) {
			this.getView().hidePreviewPath();
		} else {
			// The path is drawn in pixel space, converted with toGridArea against the current
			// actual window.
			this.getView().updatePreviewPath(this.getViewportRect(), this.toGridArea(this.getPreviewRect()));
			this.getView().showPreviewPath();
			this.raisePropertyChanged("PreviewRect", oldValue, this.previewRect);
		}
		return value;
	}
	public com.lorvotor.system.uicore.Rect getPreviewRect() {
		return this.previewRect;
	}
	public java.util.Calendar setLastZoomTime(java.util.Calendar value) {
		this._lastZoomTime = value;
		return value;
	}
	public java.util.Calendar getLastZoomTime() {
		return this._lastZoomTime;
	}
	public boolean setZoomLongAgo(boolean value) {
		this._zoomLongAgo = value;
		return value;
	}
	public boolean getZoomLongAgo() {
		return this._zoomLongAgo;
	}
	/**
	 * Update the properties tied to Window Rect parts
	*/
	protected void updateAcutalWindowProperties() {
		// Copies the actual window's origin into the two actual position properties; each copy
		// raises its own change.
		this.setActualWindowPositionHorizontal(this.getActualWindowRect()._x);
	
		this.setActualWindowPositionVertical(this.getActualWindowRect()._y);
	}
	/**
	 * Runs when the actual window really changes: it stamps the zoom time, drops highlighting,
	 * refreshes positions without rebuilding the rect, hides the tooltip and moves the zoombars.
	 */
	public void actualWindowRectUpdated() {
	
		this.setZoomLongAgo(false);
		this.setLastZoomTime(java.util.Calendar.getInstance());
	
		// Highlights belong to the old window and are cleared; a running transition is stopped.
		this.getHighlightingManager().clear();
	
		if (this.getHighlightingAnimator().animationActive()) {
			this.getHighlightingAnimator().stop();
		}
	
		// The previous suspend state is restored, not just cleared, so a caller that had already
		// suspended stays suspended.
		boolean oldState = this.getSuspendWindowRect();
	
		this.setSuspendWindowRect(true);
		this.updateAcutalWindowProperties();
		this.setSuspendWindowRect(oldState);
	
		this.getView().hideTooltip();
	
		this.getView().updateZoombars(this.getActualWindowRect());
	}
	/**
	 * Gets/Sets the relative horizontal position of the current window.
	*/
	public double setWindowPositionHorizontal(double value) {
		this.setValue(SeriesViewerImplementation.windowPositionHorizontalProperty, value);
		return value;
	}
	public double getWindowPositionHorizontal() {
		return ((Double)this.getValue(SeriesViewerImplementation.windowPositionHorizontalProperty)).doubleValue();
	}
	/**
	 * Gets/Sets the relative vertical position of the current window.
	*/
	public double setWindowPositionVertical(double value) {
		this.setValue(SeriesViewerImplementation.windowPositionVerticalProperty, value);
		return value;
	}
	public double getWindowPositionVertical() {
		return ((Double)this.getValue(SeriesViewerImplementation.windowPositionVerticalProperty)).doubleValue();
	}
	/**
	 * Converts a rect that assumes ActualWindowRect to the GridArea.
	*/
	private com.lorvotor.system.uicore.Rect toGridArea(com.lorvotor.system.uicore.Rect rect) {
		// Window rect to pixel rect, the inverse of toWorld; an empty viewport gives an empty
		// result. Example: viewport (0, 0, 800, 600), window (0.25, 0.25, 0.5, 0.5), rect (0.25,
		// 0.25, 0.25, 0.25) gives (0, 0, 400, 300).
		if (this.getViewportRect().getIsEmpty()) {
			return com.lorvotor.system.uicore.Rect.getEmpty();
		}
		com.lorvotor.system.uicore.Rect viewport = this.getViewportRect();
		double left = viewport._left + viewport._width * (rect._left - this.getActualWindowRect()._left) / this.getActualWindowRect()._width;
	
		double top = viewport._top + viewport._height * (rect._top - this.getActualWindowRect()._top) / this.getActualWindowRect()._height;
	
		double right = viewport._left + viewport._width * (rect._right - this.getActualWindowRect()._left) / this.getActualWindowRect()._width;
	
		double bottom = viewport._top + viewport._height * (rect._bottom - this.getActualWindowRect()._top) / this.getActualWindowRect()._height;
	
		return new com.lorvotor.system.uicore.Rect(left, top, right - left, bottom - top);
	}
	/**
	 * This event is triggered whenever data changes and the view changes.
	*/
	public com.lorvotor.controls.RefreshCompletedEventHandler getRefreshCompleted() {
		return this.refreshCompleted;
	}
	public void setRefreshCompleted(com.lorvotor.controls.RefreshCompletedEventHandler value) {
		this.refreshCompleted = value;
	}
	/**
	 * Fires the refresh completed event.
	*/
	public void raiseRefreshCompleted() {
		// Fired only when a handler is set, with plain event args.
		if (this.getRefreshCompleted() != null) {
			this.getRefreshCompleted().invoke(this, new com.lorvotor.system.EventArgs());
		}
	}
	/**
	 * Gets or sets the style used for the crosshair lines.
	*/
	public Style setCrosshairLineStyle(Style value) {
		this.setValue(SeriesViewerImplementation.crosshairLineStyleProperty, value);
		return value;
	}
	public Style getCrosshairLineStyle() {
		return (Style)this.getValue(SeriesViewerImplementation.crosshairLineStyleProperty);
	}
	/**
	 * Gets or sets the style used for the path.
	*/
	public Style setPreviewPathStyle(Style value) {
		this.setValue(SeriesViewerImplementation.previewPathStyleProperty, value);
		return value;
	}
	public Style getPreviewPathStyle() {
		return (Style)this.getValue(SeriesViewerImplementation.previewPathStyleProperty);
	}
	/**
	 * Gets or sets the style used for the zoombar.
	*/
	public Style setZoombarStyle(Style value) {
		this.setValue(SeriesViewerImplementation.zoombarStyleProperty, value);
		return value;
	}
	public Style getZoombarStyle() {
		return (Style)this.getValue(SeriesViewerImplementation.zoombarStyleProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setCircleMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.circleMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getCircleMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.circleMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setTriangleMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.triangleMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getTriangleMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.triangleMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setPyramidMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getPyramidMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setSquareMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.squareMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getSquareMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.squareMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setDiamondMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.diamondMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getDiamondMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.diamondMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setPentagonMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getPentagonMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setHexagonMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getHexagonMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setTetragramMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getTetragramMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setPentagramMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getPentagramMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty);
	}
	public com.lorvotor.system.uicore.DataTemplate setHexagramMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value) {
		this.setValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.DataTemplate getHexagramMarkerTemplate() {
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty);
	}
	/**
	 * Gets or sets the Title of the SeriesViewer.
	*/
	public String setTitle(String value) {
		this.setValue(SeriesViewerImplementation.titleProperty, value);
		return value;
	}
	public String getTitle() {
		return (String)this.getValue(SeriesViewerImplementation.titleProperty);
	}
	public com.lorvotor.system.uicore.HorizontalAlignment setTitleHorizontalAlignment(com.lorvotor.system.uicore.HorizontalAlignment value) {
		this.setValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.HorizontalAlignment getTitleHorizontalAlignment() {
		return (com.lorvotor.system.uicore.HorizontalAlignment)this.getValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty);
	}
	public com.lorvotor.system.uicore.HorizontalAlignment setSubtitleHorizontalAlignment(com.lorvotor.system.uicore.HorizontalAlignment value) {
		this.setValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty, value);
		return value;
	}
	public com.lorvotor.system.uicore.HorizontalAlignment getSubtitleHorizontalAlignment() {
		return (com.lorvotor.system.uicore.HorizontalAlignment)this.getValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty);
	}
	/**
	 * These title setters raise a change on every call, even when the value is unchanged, and each
	 * one ends in onTitlesChanged.
	 */
	public String setTitleTextStyle(String value) {
		String oldValue = this._titleTextStyle;
		this._titleTextStyle = value;
		this.raisePropertyChanged(TitleTextStylePropertyName, oldValue, this._titleTextStyle);
		return value;
	}
	public String getTitleTextStyle() {
		return this._titleTextStyle;
	}
	public String setSubtitleTextStyle(String value) {
		String oldValue = this._subtitleTextStyle;
		this._subtitleTextStyle = value;
		this.raisePropertyChanged(SubtitleTextStylePropertyName, oldValue, this._subtitleTextStyle);
		return value;
	}
	public String getSubtitleTextStyle() {
		return this._subtitleTextStyle;
	}
	public com.lorvotor.system.uicore.media.Brush setTitleTextColor(com.lorvotor.system.uicore.media.Brush value) {
		com.lorvotor.system.uicore.media.Brush oldValue = this._titleTextColor;
		this._titleTextColor = value;
		this.raisePropertyChanged(TitleTextColorPropertyName, oldValue, this._titleTextColor);
		return value;
	}
	public com.lorvotor.system.uicore.media.Brush getTitleTextColor() {
		return this._titleTextColor;
	}
	public com.lorvotor.system.uicore.media.Brush setSubtitleTextColor(com.lorvotor.system.uicore.media.Brush value) {
		com.lorvotor.system.uicore.media.Brush oldValue = this._subtitleTextColor;
		this._subtitleTextColor = value;
		this.raisePropertyChanged(SubtitleTextColorPropertyName, oldValue, this._subtitleTextColor);
		return value;
	}
	public com.lorvotor.system.uicore.media.Brush getSubtitleTextColor() {
		return this._subtitleTextColor;
	}
	public double setTitleTopMargin(double value) {
		double oldValue = this._titleTopMargin;
		this._titleTopMargin = value;
		this.raisePropertyChanged(TitleTopMarginPropertyName, oldValue, this._titleTopMargin);
		return value;
	}
	public double getTitleTopMargin() {
		return this._titleTopMargin;
	}
	public double setTitleLeftMargin(double value) {
		double oldValue = this._titleLeftMargin;
		this._titleLeftMargin = value;
		this.raisePropertyChanged(TitleLeftMarginPropertyName, oldValue, this._titleLeftMargin);
		return value;
	}
	public double getTitleLeftMargin() {
		return this._titleLeftMargin;
	}
	public double setTitleRightMargin(double value) {
		double oldValue = this._titleRightMargin;
		this._titleRightMargin = value;
		this.raisePropertyChanged(TitleRightMarginPropertyName, oldValue, this._titleRightMargin);
		return value;
	}
	public double getTitleRightMargin() {
		return this._titleRightMargin;
	}
	public double setTitleBottomMargin(double value) {
		double oldValue = this._titleBottomMargin;
		this._titleBottomMargin = value;
		this.raisePropertyChanged(TitleBottomMarginPropertyName, oldValue, this._titleBottomMargin);
		return value;
	}
	public double getTitleBottomMargin() {
		return this._titleBottomMargin;
	}
	public double setSubtitleTopMargin(double value) {
		double oldValue = this._subtitleTopMargin;
		this._subtitleTopMargin = value;
		this.raisePropertyChanged(SubtitleTopMarginPropertyName, oldValue, this._subtitleTopMargin);
		return value;
	}
	public double getSubtitleTopMargin() {
		return this._subtitleTopMargin;
	}
	public double setSubtitleLeftMargin(double value) {
		double oldValue = this._subtitleLeftMargin;
		this._subtitleLeftMargin = value;
		this.raisePropertyChanged(SubtitleLeftMarginPropertyName, oldValue, this._subtitleLeftMargin);
		return value;
	}
	public double getSubtitleLeftMargin() {
		return this._subtitleLeftMargin;
	}
	public double setSubtitleRightMargin(double value) {
		double oldValue = this._subtitleRightMargin;
		this._subtitleRightMargin = value;
		this.raisePropertyChanged(SubtitleRightMarginPropertyName, oldValue, this._subtitleRightMargin);
		return value;
	}
	public double getSubtitleRightMargin() {
		return this._subtitleRightMargin;
	}
	public double setSubtitleBottomMargin(double value) {
		double oldValue = this._subtitleBottomMargin;
		this._subtitleBottomMargin = value;
		this.raisePropertyChanged(SubtitleBottomMarginPropertyName, oldValue, this._subtitleBottomMargin);
		return value;
	}
	public double getSubtitleBottomMargin() {
		return this._subtitleBottomMargin;
	}
	/**
	 * Gets or sets the Subtitle of the SeriesViewer.
	*/
	public String setSubtitle(String value) {
		this.setValue(SeriesViewerImplementation.subtitleProperty, value);
		return value;
	}
	public String getSubtitle() {
		return (String)this.getValue(SeriesViewerImplementation.subtitleProperty);
	}
	public com.lorvotor.system.uicore.Thickness getDefaultHorizontalAxisTitleMargin() {
		return this.getView().getDefaultHorizontalAxisTitleMargin();
	}
	public com.lorvotor.system.uicore.Thickness getDefaultVerticalAxisTitleMargin() {
		return this.getView().getDefaultVerticalAxisTitleMargin();
	}
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis) {
		return this.getView().getDefaultHorizontalAxisTitlePosition(axis);
	}
	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis) {
		return this.getView().getDefaultVerticalAxisTitlePosition(axis);
	}
	public abstract com.lorvotor.system.uicore.media.Brush getFontBrush();
	public abstract String getFont();
	public abstract com.lorvotor.system.uicore.media.Brush getAxisLineBrush();
	public Object setTooltipTemplate(Object value) {
		this._tooltipTemplate = value;
		return value;
	}
	public Object getTooltipTemplate() {
		return this._tooltipTemplate;
	}
	/**
	 * <p>
	 * Method called on the parent chart when the container is provided.
	 * </p>
	*/
	public void provideContainer(Object container) {
		this.getView().onContainerProvided(container);
	}
	/**
	 * <p>
	 * Method called on the parent chart when the container is resized.
	 * </p>
	*/
	public void onContainerResized(double width, double height) {
		this.getView().onContainerResized(width, height);
	}
	public void notifyContainerResized() {
		this.getView().notifyContainerResized();
	}
	public com.lorvotor.system.uicore.Rect getContainerRect() {
		return this.getView().getContainerRect();
	}
	public void ensureCorrectSize() {
		this.getView().ensureCorrectSize();
	}
	/**
	 * <p>
	 * Rectlike object describing container offset. For example when opd is shown its margin is increased to provide empty space for control panel in the area.
	 * </p>
	*/
	public com.lorvotor.system.uicore.Size getContainerOffsets() {
		return this.getView().getContainerOffsets();
	}
	public String getDefaultVerticalAxisFont() {
		return this.getView().getDefaultVerticalAxisFont();
	}
	public String getDefaultHorizontalAxisFont() {
		return this.getView().getDefaultHorizontalAxisFont();
	}
	public com.lorvotor.system.uicore.media.Brush getDefaultHorizontalAxisColor() {
		return this.getView().getDefaultHorizontalAxisColor();
	}
	public com.lorvotor.system.uicore.media.Brush getDefaultverticalAxisColor() {
		return this.getView().getDefaultVerticalAxisColor();
	}
	public void attachSeries(SeriesImplementation series) {
		this.getView().attachSeries(series);
	}
	public void removeSeries(SeriesImplementation series) {
		this.getView().removeSeries(series);
	}
	/**
	 * <p>
	 * The CanvasRenderScheduler used to schedule canvas renderings (async, low pri).
	 * </p>
	*/
	public CanvasRenderScheduler setCanvasRenderScheduler(CanvasRenderScheduler value) {
		this._canvasRenderScheduler = value;
		return value;
	}
	public CanvasRenderScheduler getCanvasRenderScheduler() {
		return this._canvasRenderScheduler;
	}
	public CanvasRenderScheduler setThumbnailCanvasRenderScheduler(CanvasRenderScheduler value) {
		this._thumbnailCanvasRenderScheduler = value;
		return value;
	}
	public CanvasRenderScheduler getThumbnailCanvasRenderScheduler() {
		return this._thumbnailCanvasRenderScheduler;
	}
	public CanvasRenderScheduler setAlternateViewRenderScheduler(CanvasRenderScheduler value) {
		this._alternateViewRenderScheduler = value;
		return value;
	}
	public CanvasRenderScheduler getAlternateViewRenderScheduler() {
		return this._alternateViewRenderScheduler;
	}
	/**
	 * The view hears about mobile mode only when the value actually flips.
	 */
	public boolean setMobileMode(boolean value) {
		boolean mobileState = this._mobileMode;
		this._mobileMode = value;
		if (mobileState != this._mobileMode) {
			this.getView().mobileModeChanged(this._mobileMode);
		}
		return value;
	}
	public boolean getMobileMode() {
		return this._mobileMode;
	}
	public SyncSettings setSyncSettings(SyncSettings value) {
		this._syncSettings = value;
		return value;
	}
	public SyncSettings getSyncSettings() {
		return this._syncSettings;
	}
	public void addTooltipToView(Object tooltip) {
		this.getView().addTooltipToView(tooltip);
	}
	public void removeTooltipFromView(Object tooltip) {
		this.getView().removeTooltipFromView(tooltip);
	}
	/**
	 * Forwards a list edit to the fast items source that the sync link holds for that list, as a
	 * REPLACE change at the index with new and old item. Lists the link has no source for are
	 * ignored.
	 */
	public void notifySetItem(Object list, int index, Object oldItem, Object newItem) {
		com.lorvotor.IFastItemsSource fast = this.getActualSyncLink().peekItemsSource((com.lorvotor.system.collections.IEnumerable)list);
		if (fast == null) {
			return;
		}
		fast.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}
	/**
	 * A cleared list becomes a RESET change for its fast items source.
	 */
	public void notifyClearItems(Object list) {
		com.lorvotor.IFastItemsSource fast = this.getActualSyncLink().peekItemsSource((com.lorvotor.system.collections.IEnumerable)list);
		if (fast == null) {
			return;
		}
		fast.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.RESET));
	}
	/**
	 * An insert becomes an ADD change at the index.
	 */
	public void notifyInsertItem(Object list, int index, Object item) {
		com.lorvotor.IFastItemsSource fast = this.getActualSyncLink().peekItemsSource((com.lorvotor.system.collections.IEnumerable)list);
		if (fast == null) {
			return;
		}
		fast.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.ADD, item, index));
	}
	/**
	 * A removal becomes a REMOVE change at the index.
	 */
	public void notifyRemoveItem(Object list, int index, Object item) {
		com.lorvotor.IFastItemsSource fast = this.getActualSyncLink().peekItemsSource((com.lorvotor.system.collections.IEnumerable)list);
		if (fast == null) {
			return;
		}
		fast.handleCollectionChanged(new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REMOVE, item, index));
	}
	public boolean setManageDataSources(boolean value) {
		this._manageDataSources = value;
		return value;
	}
	public boolean getManageDataSources() {
		return this._manageDataSources;
	}
	/**
	 * Takes the series apart one by one, then clears widget-level data and the view's container.
	 */
	public void destroy() {
		// The series are copied first because removing them from the collection while looping over
		// it by index would shift the remaining ones.
		com.lorvotor.system.collections.generic.List__1<SeriesImplementation> seriesCopy = new com.lorvotor.system.collections.generic.List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		for (int i = 0; i < this.getSeries().getCount(); i++) {
			seriesCopy.add(this.getSeries().inner[i]);
		}
		for (int i = 0; i < seriesCopy.getCount(); i++) {
			// A series view is destroyed only if the series has one.
			if (((SeriesImplementation[])seriesCopy.inner)[i].getView() != null) {
				((SeriesImplementation[])seriesCopy.inner)[i].getView().destroy();
			}
			// Removal fires the collection changed event, which detaches the series as in
			// series_CollectionChanged; the steps after it clear the source and context once more.
			this.getSeries().remove(((SeriesImplementation[])seriesCopy.inner)[i]);
			this.removeSpecificDataSource(((SeriesImplementation[])seriesCopy.inner)[i].getName(), true);
		
			((SeriesImplementation[])seriesCopy.inner)[i].setItemsSource(null);
			((SeriesImplementation[])seriesCopy.inner)[i].provideContext(null, null);
		}
		// The hook runs after all series are gone and before the widget-level source is cleared.
		this.destroyOverride();
		this.removeWidgetLevelDataSource();
		this.getView().onContainerProvided(null);
	}
	/**
	 * Destroys importent component
	*/
	protected void destroyOverride() {
	
	}
	/**
	 * Binds series to data source
	*/
	public void setWidgetLevelDataSource(Object widgetLevelSource) {
		// Storing a new widget-level source re-binds every managed series.
		this._widgetLevelSource = widgetLevelSource;
		this.updateDataSources();
	}
	public void removeWidgetLevelDataSource() {
		this._widgetLevelSource = null;
		this.updateDataSources();
	}
	/**
	 * Adds or replaces the source under this name, then re-binds all managed series.
	 */
	public void setSpecificDataSource(String seriesName, Object specificSource) {
		if (!this._specificSources.containsKey(seriesName)) {
			this._specificSources.add(seriesName, specificSource);
		} else {
			this._specificSources.setItem(seriesName, specificSource);
		}
		this.updateDataSources();
	}
	/**
	 * onlyRemove true drops the entry without re-binding, so the series keeps its current source
	 * until the next update.
	 */
	public void removeSpecificDataSource(String seriesName, boolean onlyRemove) {
		if (this._specificSources.containsKey(seriesName)) {
			this._specificSources.removeKey(seriesName);
		}
		if (!onlyRemove) {
			this.updateDataSources();
		}
	}
	/**
	 * Assigns only when the source differs, so an unchanged source is not re-bound.
	 */
	protected void setDataSourceForSeries(SeriesImplementation sc, Object source) {
		if (sc.getItemsSource() != source) {
			sc.setItemsSource((com.lorvotor.system.collections.IEnumerable)source);
		}
	}
	/**
	 * Resolves the source for a series or category axis: a per-name entry first, otherwise the
	 * widget-level source. Does nothing unless data sources are managed.
	 */
	protected void updateDataSourceFor(Object seriesOrAxis) {
	
		if (!this.getManageDataSources()) {
			return;
		}
	
		if (com.lorvotor.Caster.dynamicCast(seriesOrAxis, SeriesImplementation.class) != null) {
	
			SeriesImplementation sc = (SeriesImplementation)seriesOrAxis;
	
			if (this._specificSources.containsKey(sc.getName())) {
				this.setDataSourceForSeries(sc, this._specificSources.getItem(sc.getName()));
			} else {
				this.setDataSourceForSeries(sc, this._widgetLevelSource);
			}
		}
	
		// Category axes follow the same per-name-first rule, again assigning only when the source
		// differs.
		if (com.lorvotor.Caster.dynamicCast(seriesOrAxis, CategoryAxisBaseImplementation.class) != null) {
			CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)seriesOrAxis;
			if (this._specificSources.containsKey(axis.getName())) {
				Object specificSource = this._specificSources.getItem(axis.getName());
				if (axis.getItemsSource() != specificSource) {
					axis.setItemsSource((com.lorvotor.system.collections.IEnumerable)specificSource);
				}
			} else {
				if (axis.getItemsSource() != this._widgetLevelSource) {
					axis.setItemsSource((com.lorvotor.system.collections.IEnumerable)this._widgetLevelSource);
				}
			}
		}
	}
	/**
	 * Only series are refreshed here; category axes get their source only when updateDataSourceFor
	 * is called with them directly.
	 */
	protected void updateDataSources() {
		if (!this.getManageDataSources()) {
			return;
		}
		com.lorvotor.system.collections.generic.IEnumerator__1 enumerator = this.getSeries().getEnumerator();
		while (enumerator.moveNext()) {
			this.updateDataSourceFor((SeriesImplementation)enumerator.getCurrent());
		}
	}
	/**
	 * <p>
	 * Gets or sets the top margin of the content of the chart surface. By default this value is Double.NaN, which means no manual margin is set.
	 * </p>
	*/
	public double setTopMargin(double value) {
		// The margin and auto margin setters each store the value and re-lay out the panels right
		// away.
		this._topMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getTopMargin() {
		return this._topMargin;
	}
	/**
	 * <p>
	 * Gets or sets the left margin of the content of the chart surface. By default this value is Double.NaN, which means no manual margin is set.
	 * </p>
	*/
	public double setLeftMargin(double value) {
		this._leftMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getLeftMargin() {
		return this._leftMargin;
	}
	/**
	 * <p>
	 * Gets or sets the right margin of the content of the chart surface. By default this value is Double.NaN, which means no manual margin is set.
	 * </p>
	*/
	public double setRightMargin(double value) {
		this._rightMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getRightMargin() {
		return this._rightMargin;
	}
	/**
	 * <p>
	 * Gets or sets the bottom margin of the content of the chart surface. By default this value is Double.NaN, which means no manual margin is set.
	 * </p>
	*/
	public double setBottomMargin(double value) {
		this._bottomMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getBottomMargin() {
		return this._bottomMargin;
	}
	/**
	 * <p>
	 * This is the auto conjured auto margin width that keeps labels from running off the width sides of the control for cateogry axes.
	 * </p>
	*/
	public double setAutoMarginWidth(double value) {
		this._autoMarginWidth = value;
		this.invalidatePanels();
		return value;
	}
	public double getAutoMarginWidth() {
		return this._autoMarginWidth;
	}
	/**
	 * <p>
	 * This is the auto conjured auto margin height that keeps labels from running off the height sides of the control for value axes.
	 * </p>
	*/
	public double setAutoMarginHeight(double value) {
		this._autoMarginHeight = value;
		this.invalidatePanels();
		return value;
	}
	public double getAutoMarginHeight() {
		return this._autoMarginHeight;
	}
	/**
	 * False in this class; subclasses can override it.
	 */
	public boolean shouldAddAutoMargins() {
		return false;
	}
	/**
	 * Gets/Sets the property that can alter how many pixels an inch takes when the user is looking at the screen.
	*/
	public double setPixelScalingRatio(double value) {
		// Raises even an unchanged value; the PixelScalingRatio case turns it into the actual
		// ratio.
		double old = this._pixelScalingRatio;
		this._pixelScalingRatio = value;
		this.raisePropertyChanged(PixelScalingRatioPropertyName, old, this._pixelScalingRatio);
		return value;
	}
	public double getPixelScalingRatio() {
		return this._pixelScalingRatio;
	}
	/**
	 * Raising this runs the ActualPixelScalingRatio case, which notifies the view.
	 */
	public double setActualPixelScalingRatio(double value) {
		double old = this._actualPixelScalingRatio;
		this._actualPixelScalingRatio = value;
		this.raisePropertyChanged(ActualPixelScalingRatioPropertyName, old, this._actualPixelScalingRatio);
		return value;
	}
	public double getActualPixelScalingRatio() {
		return this._actualPixelScalingRatio;
	}
	/**
	 * <p>
	 * Parses a string which can be in format "Item1!Item2" or "Item1" into a tuple of two strings
	 * </p>
	*/
	public static com.lorvotor.system.Tuple__2<String, String> parseMemberPath(String memberPath) {
		// Splits on '!'. "Item1!Item2" gives ("Item1", "Item2"); "Item1" gives ("Item1", null); a
		// split that does not give exactly two parts keeps the whole path on the left with null on
		// the right.
		String leftPart = null;
		String rightPart = null;
		String[] parts = com.lorvotor.util.StringHelper.split(memberPath, '!');
	
		if (parts.length == 2) {
			leftPart = parts[0];
			rightPart = parts[1];
		} else {
			leftPart = memberPath;
		}
		return new com.lorvotor.system.Tuple__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class), leftPart, rightPart);
	
	}
	/**
	 * The currently rendered window rect
	*/
	protected com.lorvotor.system.uicore.Rect setActualWindowRect(com.lorvotor.system.uicore.Rect value) {
		// Raises ActualWindowRect only when the new value is a different object; the matching case
		// then decides whether the contents changed.
		if (_actualWindowRect != value) {
			com.lorvotor.system.uicore.Rect oldValue = this._actualWindowRect;
			this._actualWindowRect = value;
			this.raisePropertyChanged(SeriesViewerImplementation.ActualWindowRectPropertyName, oldValue, this._actualWindowRect);
		}
		return value;
	}
	public com.lorvotor.system.uicore.Rect getActualWindowRect() {
		return this._actualWindowRect;
	}
	/**
	 * Recomputes the actual window from WindowRect and raises its change.
	 */
	private void invalidateActualWindowRect() {
		this.setActualWindowRect(this.calculateActualWindowRect());
	}
	protected com.lorvotor.system.uicore.Rect calculateActualWindowRect() {
		// Clamps left, top, width and height to [0, 1] each on its own, so the right edge can
		// still go past 1. Example: (-0.2, 0.5, 1.5, 0.3) becomes (0, 0.5, 1, 0.3).
		com.lorvotor.system.uicore.Rect actual = new com.lorvotor.system.uicore.Rect(Math.min(1.0, Math.max(0.0, this.getWindowRect()._left)), Math.min(1.0, Math.max(0.0, this.getWindowRect()._top)), Math.min(1.0, Math.max(0.0, this.getWindowRect()._width)), Math.min(1.0, Math.max(0.0, this.getWindowRect()._height)));
	
		return actual;
	}
	/**
	 * Raises on every call; the matching case rebuilds WindowRect unless _suspendWindowRect is
	 * set.
	 */
	private double setActualWindowPositionHorizontal(double value) {
		double valOld = this._actualWindowPositionHorizontal;
		this._actualWindowPositionHorizontal = value;
		this.raisePropertyChanged(ActualWindowPositionHorizontalPropertyName, valOld, this._actualWindowPositionHorizontal);
		return value;
	}
	/**
	 * The current horizontal position of the actual window rect
	*/
	public double getActualWindowPositionHorizontal() {
		return this._actualWindowPositionHorizontal;
	}
	private double setActualWindowPositionVertical(double value) {
		double valOld = this._actualWindowPositionVertical;
		this._actualWindowPositionVertical = value;
		this.raisePropertyChanged(ActualWindowPositionVerticalPropertyName, valOld, this._actualWindowPositionVertical);
		return value;
	}
	/**
	 * The current vertical position of the actual window rect
	*/
	public double getActualWindowPositionVertical() {
		return this._actualWindowPositionVertical;
	}
	/**
	 * A data or appearance change drops cached zoom tiles, since they would show stale content.
	 */
	public void notifyThumbnailDataChanged() {
		this.clearTileZoomCacheDueToVisualsChange();
	}
	public void notifyThumbnailAppearanceChanged() {
		this.clearTileZoomCacheDueToVisualsChange();
	}
	public void flush() {
		this.flushInternal(true, true);
	}
	/**
	 * Forces pending content work at once. updatePanels arranges panels and forces a second time
	 * so content invalidated by the arrangement is handled in the same flush; flushSync also
	 * flushes the view's overlay scheduler. ZoomLongAgo is set at the end.
	 */
	public void flushInternal(boolean updatePanels, boolean flushSync) {
		this.getChartContentManager().force();
		if (updatePanels) {
			this.getView().ensurePanelsArranged();
			this.getChartContentManager().force();
		}
		this.getCanvasRenderScheduler().flush();
		if (flushSync) {
			this.getView().getOverlayScheduler().flush();
		}
		this.setZoomLongAgo(true);
	}
	/**
	 * Gets a value indicating whether the FixedAspectAxis zoom method/view should be used. Default is false, where the RectChips approach is better suited.
	*/
	public boolean useFixedAspectZoom() {
		// False in this class; subclasses can override to choose the fixed-aspect zoom method.
		return false;
	}
	/**
	 * Replaces any earlier background: the old one is unsubscribed before the new one is
	 * subscribed with its callback.
	 */
	protected void registerBackgroundContent(com.lorvotor.system.uicore.DependencyObject o, com.lorvotor.system.Action__1<Boolean> callBack) {
		if (this._background != null) {
			this.unRegisterBackgroundContent(this._background);
			this._background = null;
			this._backgroundContentInfo = null;
		}
		this._background = o;
		this._backgroundContentInfo = this.getChartContentManager().subscribe(ChartContentType.BACKGROUND, o, callBack);
	}
	/**
	 * Unsubscribes the given object and forgets the stored background.
	 */
	protected void unRegisterBackgroundContent(com.lorvotor.system.uicore.DependencyObject o) {
		this.getChartContentManager().unsubscribe(ChartContentType.BACKGROUND, o);
		this._background = null;
		this._backgroundContentInfo = null;
	}
	/**
	 * Passes the stored background and its info to the content manager for a refresh with false as
	 * the last argument.
	 */
	public void deferBackgroundRefresh() {
		this.getChartContentManager().refresh(ChartContentType.BACKGROUND, this._background, this._backgroundContentInfo, false);
	}
	/**
	 * Specifies whether or not this series attached to this ISeriesViewer can provide more specific HoverBehaviors that are interested in the points to be tested within the data chart.
	*/
	public boolean setIsDefaultCrosshairDisabled(boolean value) {
		this._isDefaultCrosshairDisabled = value;
		return value;
	}
	public boolean getIsDefaultCrosshairDisabled() {
		return this._isDefaultCrosshairDisabled;
	}
	public boolean setIsDefaultTooltipDisabled(boolean value) {
		this._isDefaultTooltipDisabled = value;
		return value;
	}
	public boolean getIsDefaultTooltipDisabled() {
		return this._isDefaultTooltipDisabled;
	}
	public boolean setIsAnnotationLayerPresent(boolean value) {
		this._isAnnotationLayerPresent = value;
		return value;
	}
	public boolean getIsAnnotationLayerPresent() {
		return this._isAnnotationLayerPresent;
	}
	/**
	 * Any single series that disables the default crosshair or tooltip, or is an annotation layer,
	 * sets the matching viewer flag; the flags are recomputed from scratch each time, so removing
	 * that series clears them.
	 */
	public void onHoverBehaviorOverridesChanged() {
		boolean isDefaultCrosshairOverridden = false;
		boolean isDefaultTooltipOverridden = false;
		boolean isAnnotationLayerPresent = false;
		for (int i = 0; i < this.getSeries().getCount(); i++) {
			SeriesImplementation si = this.getSeries().inner[i];
			if (si.getIsDefaultCrosshairBehaviorDisabled()) {
				isDefaultCrosshairOverridden = true;
			}
			if (si.getIsDefaultTooltipBehaviorDisabled()) {
				isDefaultTooltipOverridden = true;
			}
			if (si.getIsAnnotationLayer()) {
				isAnnotationLayerPresent = true;
			}
		}
		this.setIsDefaultCrosshairDisabled(isDefaultCrosshairOverridden);
		this.setIsDefaultTooltipDisabled(isDefaultTooltipOverridden);
		this.setIsAnnotationLayerPresent(isAnnotationLayerPresent);
	}
	protected void exportTitleData(ChartVisualData visualData) {
		this.getView().exportTitleData(visualData);
	}
	/**
	 * Returns the overview pane flag kept by the OverviewPlusDetailPaneVisibility case.
	 */
	public boolean getIsThumbnailRequired() {
		return this._useOPD;
	}
	public void beforeContentRefresh() {
		this.getView().beforeContentRefresh();
	}
	public boolean justZoomed() {
		return this.getView().justZoomed();
	}
	/**
	 * Hands out 0, 1, 2 and so on, increasing by one on each call for the life of the viewer.
	 */
	public int getNextUniqueIndex() {
		int ret = this._uniqueIndex;
		this._uniqueIndex++;
		return ret;
	}
}
