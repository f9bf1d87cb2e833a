/*
 * Binds a pie chart view to a platform ComponentContainer and relays work between them.
 * onContainerProvided takes three rendering contexts from the container, hooks size changes and
 * pointer events, and flushes any actions that queueWork held while there was no container.
 * Passing null destroys the event proxy and drops the container and contexts. Pointer events go to
 * the owner's canvas handlers unless interaction is disabled. A resize stores the new width and
 * height before calling the owner's resize, and resize() reports that stored size as the pie's
 * rect. The tooltip is whatever platform content was last passed to updateTooltipValue;
 * updateTooltipPosition moves and shows it, and hideTooltip hides it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.MouseHandler;
import com.lorvotor.controls.MouseOverHandler;
import com.lorvotor.controls.TouchHandler;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Connects a pie chart view to its platform container: the three rendering layers (background,
 * slices, labels), pointer input, resizing, queued redraws and the tooltip.
 */
public class PieChartViewManager
{
	/**
	 * Slice fill colours, which getDefaultStyle adds to the default brush collection in this
	 * order.
	 */
	private static final String[] PALETTE = { "#3d7d8d", "#8f8f8f", "#608f58", "#f77e11", "#7d58a2", "#77B5C5", "#C0C0C0", "#81AE7A", "#FAA958", "#A77DBF" };

	private final PieChartBaseView _owner;
	private ComponentContainer _container;
	private EventProxy _eventProxy;
	private RenderingContext _backgroundContext;
	private RenderingContext _mainContext;
	private RenderingContext _labelContext;
	/**
	 * Actions queued before any container exists; onContainerProvided hands them to the container
	 * in insertion order and then empties the list.
	 */
	private final List__1<Action> _pendingWork = new List__1<Action>(new TypeInfo(Action.class));
	/**
	 * Kept apart from the event proxy so the setting survives while there is no container and is
	 * applied when events are hooked.
	 */
	private boolean _interactionDisabled;
	/**
	 * Last known container size, read by resize() and exportViewData.
	 */
	private double _width;
	private double _height;
	/**
	 * Whatever was last passed to updateTooltipValue; the tooltip methods act on it only when it
	 * is CustomContent.
	 */
	private Object _toolTip;

	public PieChartViewManager(PieChartBaseView owner)
	{
		_owner = owner;
	}

	public RenderingContext getBackgroundContext()
	{
		return _backgroundContext;
	}

	public RenderingContext getMainContext()
	{
		return _mainContext;
	}

	public RenderingContext getLabelContext()
	{
		return _labelContext;
	}

	public Object fetchContainer()
	{
		return _container;
	}

	/**
	 * Takes the container (a ComponentContainer), or null to let go of it. Work queued while there
	 * was no container is handed on to the new one.
	 */
	public void onContainerProvided(Object container)
	{
		// The proxy is destroyed before the reference is dropped; the interaction flag and the
		// pending work list are left as they are.
		if (container == null)
		{
			if (_eventProxy != null)
				_eventProxy.destroy();
			_eventProxy = null;
			_container = null;
			_backgroundContext = null;
			_mainContext = null;
			_labelContext = null;
			return;
		}

		// The cast throws ClassCastException for anything that is not a ComponentContainer.
		_container = (ComponentContainer)container;
		_backgroundContext = _container.getRenderingContext(false);
		_mainContext = _container.getRenderingContext(false);
		_labelContext = _container.getRenderingContext(false);
		// The new handler is combined with any existing handler rather than replacing it, and each
		// size event rereads the container size through notifyContainerResized.
		_container.setSizeChanged(Delegate.combine(_container.getSizeChanged(), new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				notifyContainerResized();
			}
		}));
		hookEvents(_container.getEventProxy());

		// Brushes and font height are set before the size is read and the first resize is queued.
		_owner.setDefaultBrushes();
		_owner.updateCurrentFontHeight();
		_width = _container.getWidth();
		_height = _container.getHeight();
		// _container is already set, so this goes straight to makePending, ahead of the older
		// actions flushed below; with two actions queued before the container arrived, the
		// container receives resize first and then those two.
		queueWork(new Action()
		{
			public void invoke()
			{
				_owner.resize();
			}
		});
		// The list is cleared afterwards so a later container does not receive the same actions
		// again.
		for (int i = 0; i < _pendingWork.getCount(); i++)
			_container.makePending(_pendingWork.inner[i]);
		_pendingWork.clear();
	}

	/**
	 * Mouse and touch points arrive in view coordinates, which are the pie's coordinates.
	 */
	private void hookEvents(EventProxy eventProxy)
	{
		_eventProxy = eventProxy;
		// Applies a flag that may have been chosen before the container existed.
		_eventProxy.setIsInteractionDisabled(_interactionDisabled);
		_eventProxy.setOnMouseDown(Delegate.combine(_eventProxy.getOnMouseDown(), new MouseHandler()
		{
			public void invoke(Point pt)
			{
				// Each handler also checks the flag itself when called, so events are dropped
				// whenever it is set.
				if (!_interactionDisabled)
					_owner.canvasMouseDown(pt);
			}
		}));
		_eventProxy.setOnMouseUp(Delegate.combine(_eventProxy.getOnMouseUp(), new MouseHandler()
		{
			public void invoke(Point pt)
			{
				if (!_interactionDisabled)
					_owner.canvasMouseUp(pt);
			}
		}));
		_eventProxy.setOnMouseOver(Delegate.combine(_eventProxy.getOnMouseOver(), new MouseOverHandler()
		{
			public void invoke(Point pt, boolean isMove, boolean isTouch)
			{
				if (!_interactionDisabled)
					_owner.canvasMouseMove(pt, false, false);
			}
		}));
		_eventProxy.setOnMouseLeave(Delegate.combine(_eventProxy.getOnMouseLeave(), new TouchHandler()
		{
			public void invoke(Point pt)
			{
				if (!_interactionDisabled)
					_owner.canvasMouseLeave(pt);
			}
		}));
	}

	public void onIsSurfaceInteractionDisabledChanged(boolean isDisabled)
	{
		// Stored even without a proxy; hookEvents applies it once events are hooked.
		_interactionDisabled = isDisabled;
		if (_eventProxy != null)
			_eventProxy.setIsInteractionDisabled(isDisabled);
	}

	/**
	 * Runs the action on the container's next redraw, or once a container is provided.
	 */
	public void queueWork(Action work)
	{
		// Before a container exists the action is held in _pendingWork; afterwards the container
		// decides when it runs.
		if (_container == null)
			_pendingWork.add(work);
		else
			_container.makePending(work);
	}

	public void onContainerResized(double width, double height)
	{
		// The size is stored before the owner is called, so anything the owner reads through
		// resize() or exportViewData already reflects it.
		_width = width;
		_height = height;
		_owner.resize();
	}

	public void notifyContainerResized()
	{
		// Does nothing without a container, so a size event after release is ignored.
		if (_container != null)
			onContainerResized(_container.getWidth(), _container.getHeight());
	}

	/**
	 * The pie fills the whole container.
	 */
	public Rect resize()
	{
		// Negative sizes are clamped to 0; a width of -4 and a height of 300 give a rect 0 wide
		// and 300 high at the origin.
		return new Rect(0, 0, Math.max(0, _width), Math.max(0, _height));
	}

	public Size getContainerOffsets()
	{
		// Zero offsets when there is no container.
		return _container == null ? new Size(0, 0) : _container.getOffsets();
	}

	public String getOwnerFont()
	{
		// Precedence is the model's text style, then the owner's font, then the default font.
		if (_owner.getModel().getTextStyle() != null)
			return _owner.getModel().getTextStyle();
		if (_owner.getFont() != null)
			return _owner.getFont();
		return defaultFont();
	}

	private static String defaultFont()
	{
		// The font string is the family, a semicolon, then 12 converted by
		// DeviceUtils.toPixelUnits.
		return "Verdana;" + DeviceUtils.toPixelUnits(12.0);
	}

	private static Brush brush(String color)
	{
		// Creates a new Brush on each call, so two callers never share one instance.
		Brush brush = new Brush();
		brush.setFill(color);
		return brush;
	}

	/**
	 * The stock palette for slices, white outlines, a dark font brush and the default font.
	 */
	public void getDefaultStyle(ByRefParam<BrushCollection> brushes, ByRefParam<BrushCollection> outlines, ByRefParam<Brush> fontBrush, ByRefParam<String> font)
	{
		// Every out parameter receives newly created objects, so a caller can change them without
		// affecting later calls.
		brushes.value = new BrushCollection();
		for (String color : PALETTE)
			brushes.value.add(brush(color));
		outlines.value = new BrushCollection();
		outlines.value.add(brush("#FFFFFF"));
		fontBrush.value = brush("#333333");
		font.value = defaultFont();
	}

	/**
	 * A slice without brushes of its own is drawn grey with a white outline.
	 */
	public void setDefaultSliceBrushes(Path path)
	{
		path.setFill(brush("#C0C0C0"));
		path.setStroke(brush("#FFFFFF"));
	}

	/**
	 * Styles carry no brushes of their own, so the slice's brushes stay in effect.
	 */
	public Brush getStyleBackground(Style style)
	{
		return null;
	}

	public Brush getStyleOutline(Style style)
	{
		return null;
	}

	/**
	 * The tooltip is the chart's ToolTip value when that is platform content; anything else shows
	 * nothing.
	 */
	public void updateTooltipValue(Object value)
	{
		// Only the previous tooltip is hidden, and only when a different object replaces it;
		// setting the same value again leaves it as it is.
		CustomContent previous = (CustomContent)Caster.dynamicCast(_toolTip, CustomContent.class);
		if (previous != null && previous != value)
			previous.ensureHidden();
		_toolTip = value;
	}

	public void updateTooltipPosition(Point position, PieSliceDataContext context)
	{
		CustomContent toolTip = (CustomContent)Caster.dynamicCast(_toolTip, CustomContent.class);
		if (toolTip == null)
			return;
		// The content is updated before the position is set and before it is shown, so it appears
		// with this slice's data.
		toolTip.updateContent(context, true);
		toolTip.updatePosition(position.getX(), position.getY());
		toolTip.ensureShown();
	}

	public void hideTooltip(PieSliceDataContext context)
	{
		CustomContent toolTip = (CustomContent)Caster.dynamicCast(_toolTip, CustomContent.class);
		if (toolTip != null)
			toolTip.ensureHidden();
	}

	public void exportViewData(PieChartVisualData visualData)
	{
		// Copies the stored size as it is; only resize() clamps negative values.
		visualData.setWidth(_width);
		visualData.setHeight(_height);
	}
}
