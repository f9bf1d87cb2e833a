package com.lorvotor.controls.charts;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;
import com.lorvotor.IRenderer;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;

/** 
 * An internal object which manages rendering of a PointerTooltip's styling and content
 * from the backing PointerTooltip properties to the CustomRenderingContainer.
 */
public class PointerTooltipView
{
	private PointerTooltip _model;

	/** 
	 * Creates a new PointerTooltipView instance.
	 */
	public PointerTooltipView(PointerTooltip tooltip)
	{
		setModel(tooltip);
		getModel().setPointerShape(new Polygon());
		getModel().setPointerOutlineShape(new Polyline());
		setContainer(null);
	}

	/** 
	 * Sets the PointerTooltip for which this object is associated
	 */
	PointerTooltip setModel(PointerTooltip value)
	{
		_model = value;
		return value;
	}

	/** 
	 * Gets the PointerTooltip for which this object is associated
	 */
	PointerTooltip getModel()
	{
		return _model;
	}

	/** 
	 * Gets a measurement of the CustomContent on the tooltip (if any).
	 * 
	 * @return The measured size of the floating content
	 */
	public Size getDesiredContentSize(Size proposed)
	{
		CustomContent c = (CustomContent)(getModel().getContent());

		Size retVal = new Size(0, 0);

		if (c == null)
		{
			return retVal;
		}

		return c.getDesiredSize();
	}

	/** 
	 * Gets or sets a rendering context used to set the content size of the
	 * _container.
	 */
	protected RenderingContext setMainContext(RenderingContext value)
	{
		_mainContext = value;
		return value;
	}

	private RenderingContext _mainContext;
	/** 
	 * Gets or sets a rendering context used to set the content size of the
	 * _container.
	 */
	protected RenderingContext getMainContext()
	{
		return _mainContext;
	}

	/** 
	 * Gets or sets the rendering container used to render the tooltip
	 * 
	 * @return The CustomRenderingContainer to be use for the tooltip.
	 */
	public CustomRenderingContainer setContainer(CustomRenderingContainer value)
	{
		_container = value;
		return value;
	}

	private CustomRenderingContainer _container;
	/** 
	 * Gets or sets the rendering container used to render the tooltip
	 * 
	 * @return The CustomRenderingContainer to be use for the tooltip.
	 */
	public CustomRenderingContainer getContainer()
	{
		return _container;
	}

	/** 
	 * Groups tooltip's idle and rendered shape. This will also be the container
	 * for actual details for _content-powered tooltips as well.
	 */
	public CompositeCustomContent setGroupedContainer(CompositeCustomContent value)
	{
		_groupedContainer = value;
		return value;
	}

	/** 
	 * Groups tooltip's idle and rendered shape. This will also be the container
	 * for actual details for _content-powered tooltips as well.
	 */
	public CompositeCustomContent getGroupedContainer()
	{
		return _groupedContainer;
	}

	private CompositeCustomContent _groupedContainer;
	boolean _shown = false;

	public void render(double x, double y)
	{
		// for chart-as-content
		CustomContent c = (CustomContent)(getModel().getContent());

		// The first call builds the container, its rendering context and the grouping container,
		// and hooks container_Invalidated to redraw the box; later calls reuse them until destroy
		// clears the container.
		if (getContainer() == null)
		{
			// a. no container yet (not started up)
			setContainer(getCreateCustomRenderingContainer().invoke());

			setMainContext(getContainer().getRenderingContext());

			setGroupedContainer(getCreateRelativeToolTipContainer().invoke());

			getMainContext().getContainer().setInvalidated(Delegate.combine(getMainContext().getContainer().getInvalidated(), new ContainerInvalidatedEventHandler() {
				@Override
				public void invoke(IRenderer renderer) {
					container_Invalidated(renderer);
			}}));

			// add a group for both
			getGroupedContainer().ensureHidden();
			getGroupedContainer().addChildContent(getContainer());
			if (c != null)
			{
				getGroupedContainer().addChildContent(c);
			}
		}
		// Custom content is added to the group on every call, including the first call, where it
		// was just added inside the setup block.
		if (c != null)
		{
			getGroupedContainer().addChildContent(c);
		}
		// UPDATE MODEL, this tooltip data model gets information from the series implementation
		// automatically, so we just call bind for good measure.
		getModel().bind();

		// CHECK VISIBILITY
		if (getModel().getVisibility() == Visibility.COLLAPSED)
		{
			// A collapsed tooltip that is already hidden falls through and is still repositioned
			// and invalidated; only the shown-to-hidden transition returns early.
			if (_shown)
			{
				getGroupedContainer().ensureHidden();
				_shown = false;
				return;
			}
		}

		// RELAYOUT: place the content relative to the box, then move the group
		if (c != null)
		{
			// The content is placed at the box's top-left inside the group, so moving the group
			// below carries box and content together.
			c.updateRelativePosition(getModel().getActualBoxTopLeftPosition().getX(), getModel().getActualBoxTopLeftPosition().getY());
		}

		getGroupedContainer().updatePosition(x, y);

		if (getModel().getVisibility() == Visibility.VISIBLE)
		{
			if (!_shown)
			{
				getGroupedContainer().ensureShown();
				_shown = true;
			}
		}

		// Invalidating the container raises container_Invalidated, which draws the box and pointer
		// at their new size.
		getMainContext().getContainer().invalidate();
	}

	private Rectangle _lastRectangle;
	private int _lastCanvasWidth = 0;

	private int _lastCanvasHeight = 0;
	private int _lastRenderWidth = -1;

	private int _lastRenderHeight = -1;

	void container_Invalidated(IRenderer c)
	{
		if (getContainer() != null)
		{
			Point curPos = getContainer().getCurrentPosition();
			int l = (int)(curPos.getX());
			int t = (int)(curPos.getY());

			PointerTooltipStyle pts = getModel().getPointerTooltipStyle();
			// A missing style or a NaN stroke thickness falls back to 1.
			double strokeThickness = 1.0d;
			if (pts != null)
			{
				strokeThickness = pts.getStrokeThickness();
				if (Double.isNaN(strokeThickness))
				{
					strokeThickness = 1;
				}
			}

			// The canvas is grown by the stroke on both sides so the outline is not clipped, e.g.
			// a 100 x 40 box with stroke 1.5 gives a 103 x 43 canvas; Math.ceil rounds fractional
			// sizes up.
			int estimatedWidth = (int)(Math.ceil(getModel().getActualBoxFullWidth() + 2 * strokeThickness));
			int estimatedHeight = (int)(Math.ceil(getModel().getActualBoxFullHeight() + 2 * strokeThickness));

			// CLEAR CONTEXT
			if (estimatedWidth != _lastCanvasWidth | estimatedHeight != _lastCanvasHeight)
			{
				getContainer().setSize(estimatedWidth, estimatedHeight);
				_lastCanvasWidth = estimatedWidth;
				_lastCanvasHeight = estimatedHeight;
			}
			else
			{
				_lastRenderWidth = _lastCanvasWidth;
				_lastRenderHeight = _lastCanvasHeight;

				getMainContext().clearRectangle(0, 0, _lastCanvasWidth, _lastCanvasHeight);
			}


			// GET REFERENCE TO SHAPES
			Rectangle rect = new Rectangle();

			// set up position for box shape
			rect.setWidth(getModel().getActualBoxWidth());
			rect.setHeight(getModel().getActualBoxHeight());
			rect.setCanvasLeft((double)(getModel().getActualBoxTopLeftPosition().getX()));
			rect.setCanvasTop((double)(getModel().getActualBoxTopLeftPosition().getY()));

			if (pts != null)
			{
				// Null fill and stroke colors fall back to white and black; a NaN corner radius
				// gives square corners.
				rect.setFill(pts.getFillColor() != null ? pts.getFillColor() : new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("white"); return brush; } }.invoke());
				rect.setStroke(pts.getStrokeColor() != null ? pts.getStrokeColor() : new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("black"); return brush; } }.invoke());

				rect.setStrokeThickness(strokeThickness);

				rect.setRadiusX(Double.isNaN(pts.getCornerRadius()) ? 0 : pts.getCornerRadius());
				rect.setRadiusY(Double.isNaN(pts.getCornerRadius()) ? 0 : pts.getCornerRadius());
			}
			else
			{
				rect.setFill(new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("white"); return brush; } }.invoke());
				rect.setStroke(new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("black"); return brush; } }.invoke());
				rect.setStrokeThickness(1);
			}

			// Kept so exportVisualData can report the last drawn box; it stays null until the
			// first redraw.
			_lastRectangle = rect;

			Polygon polygon = getModel().getPointerShape();

			Polyline pline = getModel().getPointerOutlineShape();

			// The pointer shares the box's fill and stroke so box and pointer read as one shape.
			polygon.setFill(rect.getFill());
			pline.setStroke(rect.getStroke());

			// RENDER
			getMainContext().renderRectangle(rect);
			getMainContext().renderPolygon(polygon);
			getMainContext().renderPolyline(pline);
		}
	}

	/** 
	 * Exports the tooltip visual data.
	 * 
	 * @return A PointerTooltipVisualData object.
	 */
	public PointerTooltipVisualData exportVisualData()
	{
		PointerTooltipVisualData ptvd = new PointerTooltipVisualData();

		ptvd.setPointerFillShape(new PolygonVisualData("fillShape", getModel().getPointerShape()));
		ptvd.setPointerOutlineShape(new PolyLineVisualData("outlineShape", getModel().getPointerOutlineShape()));
		ptvd.setBoxShape(new RectangleVisualData("boxShape", _lastRectangle));
		// The viewport is the full box size without the stroke padding added to the canvas.
		ptvd.setViewport(new Rect(0, 0, getModel().getActualBoxFullWidth(), getModel().getActualBoxFullHeight()));

		return ptvd;
	}

	/**
	 * Start at -1 so the first size check differs from any real desired size; contentSizeChanged
	 * updates them.
	 */
	private double _currentWidth = -1;

	private double _currentHeight = -1;
	/** 
	 * Determines if the desired size of the CustomContent is different from
	 * the stored current size.
	 * 
	 * @return True if the size has changed, false otherwise.
	 */
	public boolean contentSizeChanged(Object container)
	{
		double oldDistanceFromTip = _currentWidth;
		double oldLength = _currentHeight;
		boolean hasDataChanged = false;

		// PROPOSED SIZE FOR CUSTOM CONTENT
		Size proposedSize = getDesiredContentSize(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));


		if (proposedSize.getWidth() != oldDistanceFromTip || proposedSize.getHeight() != oldLength)
		{
			hasDataChanged = true;
			_currentWidth = proposedSize.getWidth();
			_currentHeight = proposedSize.getHeight();
		}

		return hasDataChanged;
	}

	public void destroy()
	{
		// Requires a live container; calling destroy before the first render or twice dereferences
		// null.
		getContainer().ensureHidden();
		getContainer().destroy();

		if (getModel().getContent() != null)
		{
			((CustomContent)(getModel().getContent())).ensureHidden();
		}

		// Clearing the container makes the next render rebuild everything.
		setContainer(null);
		_shown = false;
		_lastCanvasWidth = 0;
		_lastCanvasHeight = 0;
	}

	/** 
	 * Gets or sets the function used to create a new CustomRenderingContainer for
	 * the view.
	 * 
	 * @return A method pointer to the CreateCustomRenderingContainer
	 * method.
	 */
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		_createCustomRenderingContainer = value;
		return value;
	}

	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	/** 
	 * Gets or sets the function used to create a new CustomRenderingContainer for
	 * the view.
	 * 
	 * @return A method pointer to the CreateCustomRenderingContainer
	 * method.
	 */
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
	{
		return _createCustomRenderingContainer;
	}

	/** 
	 * Gets or sets the function used to create a new CreateRelativeToolTipContainer
	 * for the view.
	 * 
	 * @return A method pointer to the CreateRelativeToolTipContainer
	 * method.
	 */
	public CreateRelativeToolTipContainerHandler setCreateRelativeToolTipContainer(CreateRelativeToolTipContainerHandler value)
	{
		_createRelativeToolTipContainer = value;
		return value;
	}

	private CreateRelativeToolTipContainerHandler _createRelativeToolTipContainer;
	/** 
	 * Gets or sets the function used to create a new CreateRelativeToolTipContainer
	 * for the view.
	 * 
	 * @return A method pointer to the CreateRelativeToolTipContainer
	 * method.
	 */
	public CreateRelativeToolTipContainerHandler getCreateRelativeToolTipContainer()
	{
		return _createRelativeToolTipContainer;
	}
}
