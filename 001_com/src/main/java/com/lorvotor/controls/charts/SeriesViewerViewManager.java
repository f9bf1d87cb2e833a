/*
 * Connects a series viewer view to the platform container it is drawn in. When a container arrives
 * it hands the container to the schedulers and adds invalidation and resize handlers. It then
 * creates the background, main, overlay and hit rendering contexts and returns the background one
 * to the owning view. Invalidation drives animation: while any series or the highlighting animator
 * is active, each invalidation ticks the animators and asks for another invalidation. It also
 * keeps a tooltip info box whose content is compared between two swapped lists, a cache of hidden
 * tile contexts keyed by tile ID, and timer IDs for deferred tile work. Methods that reach the
 * container rely on onContainerProvided having received a non-null container first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.ComponentContainer;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.IRenderer;
import com.lorvotor.NumberUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.SeriesViewerView;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.media.Brush;

/** 
 * Manages the view-specific settings and operations of a series viewer view.
*/
public class SeriesViewerViewManager
{
	/**
	 * Read by handleInvalidated through its shouldRender flag; null until a container is provided
	 * and again after teardown.
	 */
	private RenderingContext __backgroundContext;
	public RenderingContext getBackgroundContext()
	{
		return this.__backgroundContext;
	}

	/**
	 * Setters here return the value they store, so a call can be used as an assignment expression.
	 */
	public RenderingContext setBackgroundContext(RenderingContext value)
	{
		this.__backgroundContext = value;
		return value;
	}

	private RenderingContext _overlayContext;
	public RenderingContext getOverlayContext()
	{
		return this._overlayContext;
	}

	public RenderingContext setOverlayContext(RenderingContext value)
	{
		this._overlayContext = value;
		return value;
	}

	private RenderingContext __mainContext;
	public RenderingContext getMainContext()
	{
		return this.__mainContext;
	}

	public RenderingContext setMainContext(RenderingContext value)
	{
		this.__mainContext = value;
		return value;
	}

	/**
	 * The hit context is the only context requested with true, and onContainerProvided keeps it
	 * from being displayed.
	 */
	private RenderingContext __hitContext;
	public RenderingContext getHitContext()
	{
		return this.__hitContext;
	}

	public RenderingContext setHitContext(RenderingContext value)
	{
		this.__hitContext = value;
		return value;
	}

	private EventProxy __eventProxy;
	public EventProxy getEventProxy()
	{
		return this.__eventProxy;
	}

	public EventProxy setEventProxy(EventProxy value)
	{
		this.__eventProxy = value;
		return value;
	}

	private RenderingContext _shadowContext;
	public RenderingContext getShadowContext()
	{
		return this._shadowContext;
	}

	public RenderingContext setShadowContext(RenderingContext value)
	{
		this._shadowContext = value;
		return value;
	}

	private Object[] _shadowCanvas;
	public Object[] getShadowCanvas()
	{
		return this._shadowCanvas;
	}

	public Object[] setShadowCanvas(Object[] value)
	{
		this._shadowCanvas = value;
		return value;
	}

	/**
	 * The owner is fixed at construction; the container is set only when onContainerProvided
	 * receives a non-null object.
	 */
	private SeriesViewerView _owner;
	private ComponentContainer _container;

	/** 
	 * Initializes a new instance of the <see cref="SeriesViewerViewManager"/> class.
	*/
	public SeriesViewerViewManager(SeriesViewerView view)
	{
		this._owner = view;
		this._owner.setUseDeltaZoom(true);
	}

	public ComponentContainer getContainer()
	{
		return this._container;
	}

	/** 
	* Handles setup after the container has been provided
	 * @param obj
	*/
	public void onContainerProvided(Object obj)
	{
		// set null if teardown
		if (obj == null)
		{
			// The proxy is destroyed while it is still referenced, before the field is cleared
			// below.
			if (getEventProxy() != null)
				this.getEventProxy().destroy();

			this.setBackgroundContext(null);
			this.setMainContext(null);
			this.setOverlayContext(null);
			this.setHitContext(null);
			this.setEventProxy(null);
			return;
		}

		ComponentContainer c = (ComponentContainer) obj;

		// tell the schedulers the container is ready
		this._owner.getModel().getCanvasRenderScheduler().setContainer(c);
		this._owner.getOverlayScheduler().setContainer(c);
		this._owner.getModel().getChartContentManager().setContainer(c);

		this._container = c;
		// Brushes and font height are refreshed once a container exists; handleInvalidated retries
		// the font height later if it is still NaN or zero.
		this._owner.setDefaultBrushes();
		this._owner.updateCurrentFontHeight();
		this.setEventProxy(c.getEventProxy());

		// hook up the invalidation handler
		this.getContainer().setInvalidated(Delegate.combine(this.getContainer().getInvalidated(),new ContainerInvalidatedEventHandler() {			public void invoke(IRenderer sender)
			{
				// Delegate.combine adds to whatever handler is already set, so earlier subscribers
				// keep running; each non-null call of this method adds one more set of these
				// handlers.
				SeriesViewerViewManager.this.handleInvalidated(sender);
			}
		}));

		this.getContainer().setAfterInvalidated(Delegate.combine(this.getContainer().getAfterInvalidated(),new ContainerInvalidatedEventHandler() {			public void invoke(IRenderer sender)
			{
				// This handler keeps redrawing while animations run (see
				// container_AfterInvalidated).
				SeriesViewerViewManager.this.container_AfterInvalidated(sender);
			}
		}));

		// hook up the sizing handler
		this.getContainer().setSizeChanged(Delegate.combine(this.getContainer().getSizeChanged(),new ContainerSizeChangedEventHandler() {			public void invoke(double width, double height)
			{
				SeriesViewerViewManager.this.handleSizeChanged(width, height);
			}
		}));

		// The background, main and overlay contexts each come from a separate
		// getRenderingContext(false) call.
		this.setBackgroundContext(this._container.getRenderingContext(false));
		this.setMainContext(this._container.getRenderingContext(false));
		this.setOverlayContext(this._container.getRenderingContext(false));
		this.setHitContext(new RenderingContext(null, null));
		// This context from the container is the one the hit context keeps; the assignment just
		// above is replaced.
		this.setHitContext(this._container.getRenderingContext(true));
		this.getHitContext().setDisplayed(false);

		// The owner gets its background context, is sized to the container's current width and
		// height, and is marked dirty so that a full redraw follows.
		this._owner.provideBackgroundContext(this.getBackgroundContext());
		this._owner.onContainerResized(c.getWidth(), c.getHeight());
		this._owner.makeDirty();
	}

	void container_AfterInvalidated(IRenderer obj)
	{
		// While an animator is active, each invalidation requests another, which runs
		// handleInvalidated and ticks the animators again. The loop ends once checkAnimation
		// returns false.
		if (this.checkAnimation())
			this.getContainer().invalidate();
	}

	void handleSizeChanged(double width, double height)
	{
		// The event's width and height are not used; notifyContainerResized reads the size from
		// the container itself.
		this.notifyContainerResized();
	}

	void handleInvalidated(IRenderer obj)
	{
		// Mutable holder, because the anonymous Action below assigns the current series and cannot
		// assign a local variable.
		final HandleInvalidatedState state = new HandleInvalidatedState();
		// if not rendering, get the font setup again.
		if (!this.getBackgroundContext().getShouldRender() && (Double.isNaN(this._owner.getFontHeight()) || this._owner.getFontHeight() == 0.0 ))
		{

			// Runs only when the background context is not rendering and the font height is NaN or
			// 0.0. Example: height 0.0 with shouldRender false recomputes the height, then reports
			// a resize so layout picks up the new value.
			this._owner.updateCurrentFontHeight();
			this.notifyContainerResized();
		}

		// tick on animation invalidation
		if (this.checkAnimation())
		{
			// The ticks are passed to the container through makePending rather than run here. Only
			// series whose animationActive() is true are ticked, followed by the highlighting
			// animator if it is active.
			this._container.makePending(new Action() {				public void invoke()
				{
					for (final IEnumerator__1 seriesEnumerator = SeriesViewerViewManager.this._owner.getModel().getSeries().getEnumerator();
					seriesEnumerator.moveNext();)
					{
						state.series = (SeriesImplementation) seriesEnumerator.getCurrent();
						if (state.series.animationActive())
							state.series.getAnimator().tick();
					}

					if (SeriesViewerViewManager.this._owner.getModel().getHighlightingAnimator().animationActive())
						SeriesViewerViewManager.this._owner.getModel().getHighlightingAnimator().tick();
				}
			});
		}
	}

	private boolean checkAnimation()
	{
		// Scans every series without stopping early. The result is true if at least one series or
		// the highlighting animator is active. An empty series list with an idle highlighter gives
		// false.
		boolean animating = false;

		for (final IEnumerator__1 seriesEnumerator = this._owner.getModel().getSeries().getEnumerator();
		seriesEnumerator.moveNext();)
		{
			final SeriesImplementation series = (SeriesImplementation) seriesEnumerator.getCurrent();

			if (series.animationActive())
				animating = true;
		}

		if (this._owner.getModel().getHighlightingAnimator().animationActive())
			animating = true;

		return animating;
	}

	public void setDefaultCursor()
	{
	}

	public void setHandCursor()
	{
	}

	public Brush getBlackBrush()
	{
		// Builds a new black brush on each call, so callers never share one instance.
		return new Object(){			public Brush invoke()			{
				Brush brush = new Brush();
				brush.setFill("#000000");
				return brush;
			}
		}.invoke();
	}

	public void containerSizeChanging(double width, double height)
	{
	}

	/** 
	 * The offsets of the container.
	 * 
	*/
	public Size getContainerOffsets()
	{
		// Used by both info-box translation methods to shift positions by the container's offsets.
		return this.getContainer().getOffsets();
	}

	public void getDefaultPalette(final ByRefParam<BrushCollection> lightBrushes, final ByRefParam<BrushCollection> darkBrushes, final ByRefParam<Brush> axisBrush, final ByRefParam<String> font, final ByRefParam<Brush> gridBrush)
	{
		// Both output collections are created new. Light and dark brushes are added in matching
		// order, so the dark brush at index 0 (#3d7d8d) sits at the same index as the light brush
		// #77B5C5. Each collection ends with five brushes.
		lightBrushes.value = new BrushCollection();
		darkBrushes.value = new BrushCollection();
		Brush b1 = new Brush();
		b1.setFill("#3d7d8d");
		Brush b2 = new Brush();
		b2.setFill("#77B5C5");
		Brush b3 = new Brush();
		b3.setFill("#8f8f8f");
		Brush b4 = new Brush();
		b4.setFill("#C0C0C0");
		Brush b5 = new Brush();
		b5.setFill("#608f58");
		Brush b6 = new Brush();
		b6.setFill("#81AE7A");
		Brush b7 = new Brush();
		b7.setFill("#f77e11");
		Brush b8 = new Brush();
		b8.setFill("#FAA958");
		Brush b9 = new Brush();
		b9.setFill("#7d58a2");
		Brush b10 = new Brush();
		b10.setFill("#A77DBF");
		lightBrushes.value.add(b2);
		lightBrushes.value.add(b4);
		lightBrushes.value.add(b6);
		lightBrushes.value.add(b8);
		lightBrushes.value.add(b10);
		darkBrushes.value.add(b1);
		darkBrushes.value.add(b3);
		darkBrushes.value.add(b5);
		darkBrushes.value.add(b7);
		darkBrushes.value.add(b9);

		// Grid and axis brushes are gray fills, and the default font family is Verdana.
		Brush gb = new Brush();
		gb.setFill("#D0D0D0");
		gridBrush.value = gb;
		axisBrush.value = new Brush();
		axisBrush.value.setFill("#9B9B9B");
		font.value = "Verdana";
	}

	private CompositeCustomContent _infoBox = null;
	/**
	 * Creates the info box through the handler at most once. If the handler is null, this returns
	 * false and every info-box method returns without doing anything.
	 */
	private boolean ensureInfoBox()
	{
		if (this._infoBox == null && this.getCreateCompositeToolTipContent() != null)
			this._infoBox = this.getCreateCompositeToolTipContent().invoke();

		if (this._infoBox == null)
			return false;

		return true;
	}

	public void clearInfoBox()
	{
		if (!this.ensureInfoBox())
			return;

		// Swaps the two lists instead of copying them. What was current becomes previous, and the
		// old previous list is emptied and reused as the new current list. showInfoBox compares
		// the two.
		List__1<CustomContent> temp = this._previousInfoBoxContent;

		this._previousInfoBoxContent = this._infoBoxContent;
		this._infoBoxContent = temp;

		this._infoBoxContent.clear();
	}

	public void updateInfoBoxXTranslation(double value)
	{
		if (!this.ensureInfoBox())
			return;
		// x is value + offset width + viewport left, and y is the current y but no less than
		// offset height. Example: value 10, offset width 4, left 50 gives x 64; current y 2 with
		// offset height 8 becomes 8.
		Point pt = this._infoBox.getCurrentPosition();
		Size s = this.getContainerOffsets();
		this._infoBox.updatePosition(value + s.getWidth() + this._owner.getModel().getViewportRect()._left, Math.max(pt.getY(), s.getHeight()));
	}

	public void updateInfoBoxYTranslation(double value)
	{
		if (!this.ensureInfoBox())
			return;
		Point pt = this._infoBox.getCurrentPosition();
		Size s = this.getContainerOffsets();
		// Keeps the current x; y is value + offset height + viewport top.
		this._infoBox.updatePosition(pt.getX(), value + s.getHeight() + this._owner.getModel().getViewportRect()._top);
	}

	public void addToInfoBox(Object obj)
	{
		if (!this.ensureInfoBox())
			return;
		// The argument is cast to CustomContent, so any other type raises ClassCastException.
		this._infoBoxContent.add((CustomContent)obj);
	}

	public void hideInfoBox()
	{
		if (!this.ensureInfoBox())
			return;
		this._infoBox.ensureHidden();
	}

	public void showInfoBox()
	{
		if (!this.ensureInfoBox())
			return;
		// Both lists are turned into key sets. Items missing from the current list are removed
		// from the box, and new items are added, so unchanged items stay attached. Example:
		// previous {A,B} and current {B,C} remove A, add C and leave B. Duplicates collapse into
		// one key.
		Dictionary__2<CustomContent, CustomContent> previous = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));
		Dictionary__2<CustomContent, CustomContent> current = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));

		for (int i = 0; i < this._previousInfoBoxContent.getCount(); i++)
			previous.setItem(this._previousInfoBoxContent.inner[i], this._previousInfoBoxContent.inner[i]);

		for (int i = 0; i < this._infoBoxContent.getCount(); i++)
			current.setItem(this._infoBoxContent.inner[i], this._infoBoxContent.inner[i]);

		for (int i = 0; i < this._previousInfoBoxContent.getCount(); i++)
			if (!current.containsKey(this._previousInfoBoxContent.inner[i]))
				this._infoBox.removeToolTipContent(this._previousInfoBoxContent.inner[i]);

		for (int i = 0; i < this._infoBoxContent.getCount(); i++)
			if (!previous.containsKey(this._infoBoxContent.inner[i]))
				this._infoBox.addChildContent(this._infoBoxContent.inner[i]);
		this._infoBox.ensureShown();
	}

	public void addTooltipToView(Object tipObject)
	{
	}

	public void removeTooltipFromView(Object tipObject)
	{
	}

	public void notifyContainerResized()
	{
		// Reads the size from _container, so a container must already have been provided.
		this._owner.onContainerResized(this._container.getWidth(), this._container.getHeight());
	}

	public String getDefaultChartTitleFont()
	{
		// Built at construction as "Verdana;" followed by the converted size 16.0 in Java double
		// text form.
		return this._defaultChartTitleFont;
	}

	public static double toPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}

	public static double toFontPixelUnits(double value)
	{
		// Uses the same DeviceUtils conversion as toPixelUnits.
		return DeviceUtils.toPixelUnits(value);
	}

	private CreateCompositeToolTipContentHandler _createCompositeToolTipContent;
	public CreateCompositeToolTipContentHandler setCreateCompositeToolTipContent(CreateCompositeToolTipContentHandler value)
	{
		this._createCompositeToolTipContent = value;
		return value;
	}
	public CreateCompositeToolTipContentHandler getCreateCompositeToolTipContent()
	{
		return this._createCompositeToolTipContent;
	}

	/**
	 * These initializers run on construction and call the static conversions. Title and subtitle
	 * colors are null and their text alignments are empty strings.
	 */
	private String _defaultChartTitleFont = "Verdana;" + toFontPixelUnits(16.0);
	/**
	 * The title margin converts 5.0 into the second and fourth Rect arguments and 0.0 into the
	 * others; the subtitle margin converts 5.0 only into the fourth.
	 */
	private Rect _defaultChartTitleMargin = new Rect(toPixelUnits(0.0), toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(5.0));
	private String _defaultChartTitleTextAlign = "";
	private String _defaultChartSubTitleTextAlign = "";
	private Rect _defaultChartSubTitleMargin = new Rect(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));
	private Brush _defaultChartTitleColor = null;
	private Brush _defaultChartSubTitleColor = null;
	private String _defaultChartSubTitleFont = "Verdana;" + toFontPixelUnits(14.0);

	public Rect getDefaultChartTitleMargin()
	{
		return this._defaultChartTitleMargin;
	}

	public String getDefaultChartTitleTextAlign()
	{
		return this._defaultChartTitleTextAlign;
	}

	public String getDefaultChartSubTitleTextAlign()
	{
		return this._defaultChartSubTitleTextAlign;
	}

	public Rect getDefaultChartSubTitleMargin()
	{
		return this._defaultChartSubTitleMargin;
	}

	public Brush getDefaultChartTitleColor()
	{
		return this._defaultChartTitleColor;
	}

	public Brush getDefaultChartSubTitleColor()
	{
		return this._defaultChartSubTitleColor;
	}

	public String getDefaultChartSubTitleFont()
	{
		return this._defaultChartSubTitleFont;
	}

	/**
	 * Both axis title positions default to AUTO. Axis fonts are empty strings and axis colors are
	 * null.
	 */
	private AxisTitlePosition _defaultAxisTitlePosition = AxisTitlePosition.AUTO;
	private AxisTitlePosition _defaultVerticalAxisTitlePosition = AxisTitlePosition.AUTO;
	private String _defaultVerticalAxisFont = "";
	private Brush _defaultVerticalAxisColor = null;
	private String _defaultHorizontalAxisFont = "";
	private Brush _defaultHorizontalAxisColor = null;
	/**
	 * The horizontal axis title margin converts 5.0 only into the fourth Thickness argument, and
	 * the vertical one only into the first.
	 */
	private Thickness _defaultHorizontalAxisTitleMargin = new Thickness(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));
	private Thickness _defaultVerticalAxisTitleMargin = new Thickness(toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0));

	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition()
	{
		return this._defaultAxisTitlePosition;
	}

	public AxisTitlePosition getDefaultVerticalAxisTitlePosition()
	{
		return this._defaultVerticalAxisTitlePosition;
	}

	public String getDefaultVerticalAxisFont()
	{
		return this._defaultVerticalAxisFont;
	}

	public Brush getDefaultVerticalAxisColor()
	{
		return this._defaultVerticalAxisColor;
	}

	public String getDefaultHorizontalAxisFont()
	{
		return this._defaultHorizontalAxisFont;
	}

	public Brush getDefaultHorizontalAxisColor()
	{
		return this._defaultHorizontalAxisColor;
	}

	public void styleUpdated()
	{
	}

	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this._defaultHorizontalAxisTitleMargin;
	}

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this._defaultVerticalAxisTitleMargin;
	}

	/** 
	 * Gets the default fill opacity of the area series
	 * 
	 * @param defaultAreaFillOpacity
	*/
	public void getDefaultAreaFillOpacity(final ByRefParam<Double> defaultAreaFillOpacity)
	{
		// Returns 0.7 through the by-reference parameter; this matches the fill value in
		// getChartSpecificDefaults.
		defaultAreaFillOpacity.value = 0.7;
	}

	public void ensureCorrectSize(double width, double height)
	{
	}

	public void getChartSpecificDefaults(final ByRefParam<Double> fill, final ByRefParam<double[]> categoryLabelMargin, final ByRefParam<Brush> tickStroke, final ByRefParam<Brush> tickOuterStroke, final ByRefParam<Double> tickStrokeThickness, final ByRefParam<Boolean> tickVisibilityMode)
	{
		// Outputs are a fill of 0.7, four NaN category label margins, and visibility mode true.
		// Both tick strokes are separate new #D0D0D0 brushes, and the thickness is 5.0 converted
		// to pixels.
		fill.value = 0.7;
		categoryLabelMargin.value = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN};
		tickVisibilityMode.value = true;
		tickStroke.value = new Object(){			public Brush invoke()			{
				Brush brush = new Brush();
				brush.setFill("#D0D0D0");
				return brush;
			}
		}.invoke();
		tickOuterStroke.value = new Object(){			public Brush invoke()			{
				Brush brush = new Brush();
				brush.setFill("#D0D0D0");
				return brush;
			}
		}.invoke();
		tickStrokeThickness.value = toPixelUnits(5.0);
	}

	/** 
	 * Called when the page panning allowance changes.
	 * 
	 * @param isPagePanningAllowed
	*/
	public void isPagePanningAllowedChanged(boolean isPagePanningAllowed)
	{
	}

	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createCustomRenderingContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
	{
		return this._createCustomRenderingContainer;
	}

	private CreateRelativeToolTipContainerHandler _createRelativeToolTipContainer;
	public CreateRelativeToolTipContainerHandler setCreateRelativeToolTipContainer(CreateRelativeToolTipContainerHandler value)
	{
		this._createRelativeToolTipContainer = value;
		return value;
	}
	public CreateRelativeToolTipContainerHandler getCreateRelativeToolTipContainer()
	{
		return this._createRelativeToolTipContainer;
	}

	/** 
	 * Acquires a custom rendering container to render tile content into
	 * 
	 * @param rect - the bounds of the tile to be rendered
	 * @param tile - the tile object (information on zoom, etc.)
	 * @param tileSize - the width and height of the tile surface.
	*/
	public Object acquireTileContent(Rect rect, TileZoomTile tile, int tileSize)
	{
		// Looks up the tile ID string in _tileMap. On a miss it requests a new context, hides it
		// and caches it. If the container gives none, it returns null and caches nothing. A cached
		// context is reused and drawn again on later calls.
		final AcquireTileContentState state = new AcquireTileContentState();
		state.canvas = null;
		if (!new Object(){
			public boolean invoke()
			{
				ByRefParam tempCanvas;
				// tryGetValue writes its result through the ByRefParam, and the value is copied
				// into the state holder that the anonymous class can assign.
				boolean containsKey = SeriesViewerViewManager.this._tileMap.tryGetValue(NumberUtil.intToString(tile.getID()), tempCanvas = new ByRefParam<Object>(state.canvas));
				state.canvas = (RenderingContext)tempCanvas.value;
				return containsKey;
			}
		}.invoke())
		{
			state.canvas = this.getContainer().getRenderingContext(false);
			if (state.canvas == null)
				return null;
			state.canvas.setDisplayed(false);
			this._tileMap.add(NumberUtil.intToString(tile.getID()), state.canvas);

		}

		// The target area starts at the tile surface's origin; tileSize 256 gives a 256 by 256
		// square, while rect gives the bounds to render.
		Rect rect2 = new Rect(0, 0, tileSize, tileSize);
		RenderSurface sf = new RenderSurface();
		sf.setSurface(state.canvas);


		for (int i = 0; i < this._owner.getModel().getSeries().getCount(); i++)
		{
			// Every series renders into the same surface with the "tile" view name.
			this._owner.getModel().getSeries().inner[i].renderAlternateView(rect2, rect, sf, "tile");
		}

		// Flushing after all series have queued their work lets the returned context hold the
		// drawing.
		this._owner.getModel().getAlternateViewRenderScheduler().flush();
		return state.canvas;
	}

	/** 
	 * Destroys the resources allocated to acquire the tile content provided.
	 * 
	 * @param tile - the tile to destroy content for
	*/
	public void destroyTileContent(TileZoomTile tile)
	{
		// Only drops the cache entry; the next acquireTileContent for this tile creates a new
		// context.
		this._tileMap.removeKey(NumberUtil.intToString(tile.getID()));
	}

	/** 
	 * Destroys all resources allocated for tile content.
	*/
	public void destroyAllTileContent()
	{
		this._tileMap.clear();
	}

	/** 
	 * Renders the specified tiles to the overlay surface.
	 * 
	 * @param toRender
	*/
	public void renderTiles(List__1<TileZoomTile> toRender)
	{
		for (int i = 0; i < toRender.getCount(); i++)
		{
			TileZoomTile zt = toRender.inner[i];
			// Each tile's content is cast to RenderingContext, so it must be what
			// acquireTileContent returned. Positions are shifted by the viewport origin: x 100
			// with viewport left 20 draws at 120.
			this._owner.getOverlayContext().drawImage(((RenderingContext)zt.getContent()).getBitmap(), 1.0, zt.getXPosition() + this._owner.getModel().getViewportRect()._left, zt.getYPosition() + this._owner.getModel().getViewportRect()._top, zt.getWidth(), zt.getHeight());
		}
	}

	/** 
	 * Defers the clearing of the complete tile cache by five seconds.
	*/
	public void deferCacheClear()
	{
		// Any pending clear is cancelled first, so at most one is outstanding and each call
		// restarts the delay.
		if (this._cacheClearID != -1)
			this.cancelDeferredCacheClear();
		this._cacheClearID = this.getContainer().setTimeout(new Action(){			public void invoke()
			{
				SeriesViewerViewManager.this._owner.getModel().deferredClearOfTileZoomCache();
			}
		}, 5000);
	}
	/**
	 * -1 means no clear has been scheduled or it was cancelled.
	 */
	private int _cacheClearID = -1;

	/** 
	 * Cancels the deferred tile cache cleaning.
	*/
	public void cancelDeferredCacheClear()
	{
		if (this._cacheClearID != -1)
			this.getContainer().clearTimeout(this._cacheClearID);
		this._cacheClearID = -1;
	}

	/** 
	 * Defers the ending of a tiled zoom by the given time.
	 * 
	 * @param time
	*/
	public void deferEndToTiledZoom(int time)
	{
		// Same pattern as deferCacheClear, but with a delay chosen by the caller.
		if (this._endTileID != -1)
			this.cancelEndToTiledZoom();
		this._endTileID = this.getContainer().setTimeout(new Action(){			public void invoke()
			{
				SeriesViewerViewManager.this._owner.getModel().endTiledZoomingIfRunning();
			}
		}, time);
	}
	/**
	 * -1 means no end of tiled zoom is pending.
	 */
	private int _endTileID = -1;

	/** 
	 * Cancels the deferred tile ending.
	*/
	public void cancelEndToTiledZoom()
	{
		if (this._endTileID != -1)
			this.getContainer().clearTimeout(this._endTileID);
		this._endTileID = -1;
	}
	/**
	 * Tile contexts keyed by the tile ID converted to a string.
	 */
	private Dictionary__2<String, RenderingContext> _tileMap = new Dictionary__2<String, RenderingContext>(new TypeInfo(String.class), new TypeInfo(RenderingContext.class));

	/**
	 * Holds the content shown before the last clearInfoBox; swapped with _infoBoxContent rather
	 * than copied.
	 */
	private List__1<CustomContent> _previousInfoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));

	private List__1<CustomContent> _infoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));

	class HandleInvalidatedState
	{
		public SeriesImplementation series;
	}

	/**
	 * Mutable holder so the anonymous lookup in acquireTileContent can assign the found canvas.
	 */
	class AcquireTileContentState
	{
		public RenderingContext canvas;
	}
}
