/*
 * Draws a layer's highlight rectangles and item markers onto a canvas-style render context,
 * reusing UI elements through two pools. onInit must run before the pools are used. Each pool's
 * create and destroy hooks add and remove elements in the visibleRects and visibleMarkers lists,
 * so those lists hold every pooled element. Activate and deactivate only toggle visibility.
 * renderOverride and exportViewShapes walk the lists, so drawing checks visibility rather than
 * list membership. The remaining public helpers prepare lightened brushes and place elements for
 * the layer model to use.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushUtil;
import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class CategoryItemHighlightLayerView extends AnnotationLayerView
{
	/**
	 * Same model passed to the base constructor, kept under its concrete layer type.
	 */
	private CategoryItemHighlightLayerImplementation _itemModel;
	protected CategoryItemHighlightLayerImplementation getItemModel()
	{
		return _itemModel;
	}
	protected CategoryItemHighlightLayerImplementation setItemModel(CategoryItemHighlightLayerImplementation value)
	{
		_itemModel = value;
		return value;
	}
	/**
	 * The visible lists are created here, before onInit builds the pools, because the pool create
	 * hooks append to them.
	 */
	public CategoryItemHighlightLayerView(CategoryItemHighlightLayerImplementation model)
	{
		super(model);

		this.setItemModel(model);

		this.setVisibleMarkers(new List__1<ContentControl>(new TypeInfo(ContentControl.class)));
		this.setVisibleRects(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}

	/**
	 * Null until onInit runs.
	 */
	private Pool__1<Rectangle> _rectPool;

	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		this._rectPool = value;
		return value;
	}
	public Pool__1<Rectangle> getRectPool()
	{
		return this._rectPool;
	}

	private Pool__1<ContentControl> _markerPool;

	public Pool__1<ContentControl> setMarkerPool(Pool__1<ContentControl> value)
	{
		this._markerPool = value;
		return value;
	}
	public Pool__1<ContentControl> getMarkerPool()
	{
		return this._markerPool;
	}

	/**
	 * Wires each pool's four lifecycle hooks to this view's private methods. Markers get the same
	 * pattern as rectangles.
	 */
	@Override
	public void onInit()
	{
		super.onInit();

		Pool__1<Rectangle> rectPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		rectPool.setCreate(new Func__1<Rectangle>()
		{
			public Rectangle invoke()
			{
				return rectCreate();
			}
		});
		rectPool.setActivate(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle item)
			{
				rectActivate(item);
			}
		});
		rectPool.setDisactivate(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle item)
			{
				rectDisactivate(item);
			}
		});
		rectPool.setDestroy(new Action__1<Rectangle>()
		{
			public void invoke(Rectangle item)
			{
				rectDestroy(item);
			}
		});
		this.setRectPool(rectPool);

		Pool__1<ContentControl> markerPool = new Pool__1<ContentControl>(new TypeInfo(ContentControl.class));
		markerPool.setCreate(new Func__1<ContentControl>()
		{
			public ContentControl invoke()
			{
				return markerCreate();
			}
		});
		markerPool.setActivate(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl item)
			{
				markerActivate(item);
			}
		});
		markerPool.setDisactivate(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl item)
			{
				markerDisactivate(item);
			}
		});
		markerPool.setDestroy(new Action__1<ContentControl>()
		{
			public void invoke(ContentControl item)
			{
				markerDestroy(item);
			}
		});
		this.setMarkerPool(markerPool);
	}
	private List__1<ContentControl> _visibleMarkers;
	protected List__1<ContentControl> setVisibleMarkers(List__1<ContentControl> value)
	{
		this._visibleMarkers = value;
		return value;
	}
	protected List__1<ContentControl> getVisibleMarkers()
	{
		return this._visibleMarkers;
	}

	private List__1<Rectangle> _visibleRects;
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		this._visibleRects = value;
		return value;
	}
	protected List__1<Rectangle> getVisibleRects()
	{
		return this._visibleRects;
	}

	/**
	 * New rectangle is registered in visibleRects at creation, so rendering and export see it from
	 * then on.
	 */
	private Rectangle rectCreate()
	{
		Rectangle r = new Rectangle();
		// Highlight rectangles are excluded from hit testing.
		r.setIsHitTestVisible(false);
		this.getVisibleRects().add(r);
		return r;
	}
	private void rectActivate(Rectangle r)
	{
		r.setVisibility(Visibility.VISIBLE);
	}
	/**
	 * Deactivation collapses the rectangle but leaves it in visibleRects, so renderOverride has to
	 * filter by visibility.
	 */
	private void rectDisactivate(Rectangle r)
	{
		r.setVisibility(Visibility.COLLAPSED);
	}
	/**
	 * Only destruction removes the rectangle from the render list.
	 */
	private void rectDestroy(Rectangle r)
	{
		this.getVisibleRects().remove(r);
	}

	private ContentControl markerCreate()
	{
		ContentControl cc = new ContentControl();
		this.getVisibleMarkers().add(cc);
		return cc;
	}
	private void markerActivate(ContentControl m)
	{
		m.setVisibility(Visibility.VISIBLE);
	}
	private void markerDisactivate(ContentControl m)
	{
		m.setVisibility(Visibility.COLLAPSED);
	}
	private void markerDestroy(ContentControl m)
	{
		this.getVisibleMarkers().remove(m);
	}

	/**
	 * Returns null for null input. Otherwise lightens the brush by a fixed factor of 0.3.
	 */
	public Brush getLightenedBrush(Brush brush)
	{
		if (brush == null)
			return brush;

		final double scalar = 0.3;
		return BrushUtil.getLightened(brush, scalar);
	}

	/**
	 * Lightens the brush like getLightenedBrush, then scales each colour's alpha by the same 0.3.
	 * Gradient brushes have every stop's alpha scaled. Null input returns null.
	 */
	public Brush getLightenedTranslucentBrush(Brush brush)
	{
		if (brush != null)
		{
			final double scalar = 0.3;
			Brush lightenedBrush = BrushUtil.getLightened(brush, scalar);
			if (lightenedBrush.isGradient)
			{
				LinearGradientBrush lightenedGradient = (LinearGradientBrush)lightenedBrush;
				if (lightenedGradient.gradientStops != null)
				{
					for (int i = 0; i < lightenedGradient.gradientStops.length; i++)
					{
						GradientStop gs = (GradientStop)lightenedGradient.gradientStops[i];
						// Masking with 0xFF reads the signed byte as 0 to 255. For example, alpha
						// 255 times 0.3 is 76.5, which rounds to 77.
						gs.getColor().setA((byte)(int)Math.round((gs.getColor().getA() & 0xFF) * scalar));
						gs.setColor(gs.getColor());
					}
				}

			}
			else
			{
				// Solid brush case: the same alpha scaling is applied to its single colour.
				lightenedBrush.getColor().setA((byte)(int)Math.round((lightenedBrush.getColor().getA() & 0xFF) * scalar));
				lightenedBrush.setColor(lightenedBrush.getColor());
			}

			return lightenedBrush;
		}

		return null;
	}

	/**
	 * Makes the rectangle visible as well as sizing it, independent of the pool's activate hook.
	 */
	public void positionRectangle(Rectangle r, double x, double y, double w, double h)
	{
		r.setVisibility(Visibility.VISIBLE);
		r.setCanvasLeft(x);
		r.setCanvasTop(y);
		r.setWidth(w);
		r.setHeight(h);
	}

	/**
	 * Sets only the position; visibility and size are left to the pool and the render pass.
	 */
	public void positionMarker(ContentControl cc, double x, double y)
	{
		cc.setCanvasLeft(x);
		cc.setCanvasTop(y);
	}

	/**
	 * Runs after the base setup. The marker's content must be a DataContext, or null, in which
	 * case the data context is left untouched.
	 */
	protected void setupMarkerAppearanceOverride(Object __markerIn, int index)
	{
		super.setupMarkerAppearanceOverride(__markerIn, index);
		Marker m = (Marker)__markerIn;

		DataContext dc = (DataContext)m.getContent();
		if (dc != null)
		{
			// A null item brush leaves the existing actual brush in place.
			if (dc.getItemBrush() != null)
				dc.setActualItemBrush(dc.getItemBrush());

			SeriesImplementation srs = (SeriesImplementation)dc.getSeries();
			// Outline is copied from the series only when that series shows markers.
			if (srs.getHasMarkers())
				dc.setOutline(srs.getActualMarkerOutlineBrush());

			// Highlight markers always use a fixed outline thickness of 0.5.
			dc.setThickness(.5);
		}
	}

	/**
	 * Draws nothing during hit-test renders or when the context says not to render. Rectangles go
	 * first, then markers, so markers sit on top.
	 */
	protected void renderOverride(RenderingContext context, boolean isHitTestRender)
	{
		super.renderOverride(context, isHitTestRender);
		if (context.getShouldRender() && !isHitTestRender)
		{
			// Rectangles draw in pool-creation order, and collapsed ones are skipped.
			for (int i = 0; i < this.getVisibleRects().getCount(); i++)
			{
				Rectangle r = ((Rectangle[])this.getVisibleRects().inner)[i];
				if (r.getVisibility() == Visibility.VISIBLE)
					context.renderRectangle(r);
			}

			if (this.getVisibleMarkers().getCount() > 0)
			{
				// One pass descriptor is shared by every marker template in this frame, tagged
				// with the viewport and the pass id.
				DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
				passInfo.isHitTestRender = isHitTestRender;
				passInfo.context = context.getUnderlyingContext();
				passInfo.viewportTop = this.getViewport()._top;
				passInfo.viewportLeft = this.getViewport()._left;
				passInfo.viewportWidth = this.getViewport()._width;
				passInfo.viewportHeight = this.getViewport()._height;
				passInfo.passID = "ItemMarkers";

				DataTemplateRenderInfo drInfo = new DataTemplateRenderInfo();
				drInfo.isHitTestRender = isHitTestRender;
				drInfo.passInfo = passInfo;

				DataTemplateMeasureInfo dmInfo = new DataTemplateMeasureInfo();
				dmInfo.passInfo = passInfo;

				boolean isConstant = false;
				double constWidth = 0;
				double constHeight = 0;

				Object underlyingContext = context.getUnderlyingContext();
				dmInfo.context = underlyingContext;
				drInfo.context = underlyingContext;
				// Used as a set so each distinct template gets passStarting once and passCompleted
				// once.
				Dictionary__2<DataTemplate, DataTemplate> passedTemplates = new Dictionary__2<DataTemplate, DataTemplate>(new TypeInfo(DataTemplate.class), new TypeInfo(DataTemplate.class));
				for (int i = 0; i < this.getVisibleMarkers().getCount(); i++)
				{
					ContentControl marker = ((ContentControl[])this.getVisibleMarkers().inner)[i];
					DataTemplate currentTemplate = marker.getContentTemplate();
					// passStarting fires on a template's first appearance, even when that marker
					// is collapsed.
					if (!passedTemplates.containsKey(currentTemplate))
					{
						passedTemplates.add(currentTemplate, currentTemplate);
						if (currentTemplate != null && currentTemplate.getPassStarting() != null)
							currentTemplate.getPassStarting().invoke(passInfo);
					}

					// Collapsed markers are neither measured nor drawn.
					if (marker.getVisibility() != Visibility.COLLAPSED)
					{
						this.setupMarkerAppearance(marker, i, isHitTestRender);
						// Markers are measured one by one until a template reports a constant
						// size. From then on that size is reused for every later marker in this
						// pass, whatever its template.
						if (!isConstant)
						{
							dmInfo.data = marker.getContent();
							dmInfo.width = marker.getWidth();
							dmInfo.height = marker.getHeight();
							if (currentTemplate.getMeasure() != null)
							{
								dmInfo.data = marker.getContent();
								currentTemplate.getMeasure().invoke(dmInfo);
								isConstant = dmInfo.isConstant;

								if (isConstant)
								{
									constWidth = dmInfo.width;
									constHeight = dmInfo.height;
								}
							}

							drInfo.availableWidth = dmInfo.width;
							drInfo.availableHeight = dmInfo.height;
						}
						else
						{
							drInfo.availableWidth = constWidth;
							drInfo.availableHeight = constHeight;
						}

						// An explicit finite marker size overrides the measured size. For example,
						// measure giving 20x20 with a fixed width of 30 renders at 30x20.
						if (!Double.isNaN(marker.getWidth()) && !Double.isInfinite(marker.getWidth()))
							drInfo.availableWidth = marker.getWidth();
						if (!Double.isNaN(marker.getHeight()) && !Double.isInfinite(marker.getHeight()))
							drInfo.availableHeight = marker.getHeight();

						context.renderContentControl(drInfo, marker);

						// Records the size actually used so later reads of the actual width and
						// height match what was drawn.
						marker.setActualWidth(drInfo.availableWidth);
						marker.setActualHeight(drInfo.availableHeight);
					}
				}

				// Closes the pass for every template seen above, in dictionary key order.
				IEnumerator__1 tItr = passedTemplates.getKeys().getEnumerator();
				while (tItr.moveNext())
				{
					DataTemplate sTemplate = (DataTemplate)tItr.getCurrent();
					if (sTemplate != null && sTemplate.getPassCompleted() != null)
					{
						sTemplate.getPassCompleted().invoke(passInfo);
					}
				}
			}
		}
	}

	/**
	 * Exports every pooled rectangle, including collapsed ones, tagged Main and CategoryItem, then
	 * one marker record per pooled marker.
	 */
	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);
		for (int i = 0; i < getVisibleRects().getCount(); i++)
		{
			RectangleVisualData rvd = new RectangleVisualData("catItemRect", ((Rectangle[])this.getVisibleRects().inner)[i]);
			rvd.getTags().add("Main");
			rvd.getTags().add("CategoryItem");
			visualData.getShapes().add(rvd);
		}

		for (int i = 0; i < getVisibleMarkers().getCount(); i++)
		{
			visualData.getMarkerShapes().add(doToAllMarkers((ContentControl)Caster.dynamicCast(((ContentControl[])this.getVisibleMarkers().inner)[i], ContentControl.class)));
		}
	}

	/**
	 * Builds an export record from the marker's position, visibility and template. Fill and stroke
	 * are filled in only when the content is a DataContext.
	 */
	private MarkerVisualData doToAllMarkers(ContentControl marker)
	{
		MarkerVisualData mvd = new MarkerVisualData();
		PrimitiveAppearanceData appearance = new PrimitiveAppearanceData();

		mvd.setX(marker.getCanvasLeft());
		mvd.setY(marker.getCanvasTop());
		// Highlight markers carry no series index, so -1 is used.
		mvd.setIndex(-1);
		mvd.setContentTemplate(marker.getContentTemplate());
		if (Caster.dynamicCast(marker.getContent(), DataContext.class) != null)
		{
			DataContext dc = (DataContext)marker.getContent();
			appearance.setFill(AppearanceHelper.fromBrush(dc.getActualItemBrush()));
			appearance.setStroke(AppearanceHelper.fromBrush(dc.getOutline()));
		}
		mvd.setVisibility(marker.getVisibility());
		mvd.setMarkerAppearance(appearance);
		// Marker type comes from reference equality against the series viewer's built-in
		// templates. Any custom or null template reports None.
		if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getCircleMarkerTemplate())
			mvd.setMarkerType("Circle");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getDiamondMarkerTemplate())
			mvd.setMarkerType("Diamond");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagonMarkerTemplate())
			mvd.setMarkerType("Hexagon");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagramMarkerTemplate())
			mvd.setMarkerType("Hexagram");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagonMarkerTemplate())
			mvd.setMarkerType("Pentagon");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagramMarkerTemplate())
			mvd.setMarkerType("Pentagram");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPyramidMarkerTemplate())
			mvd.setMarkerType("Pyramid");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getSquareMarkerTemplate())
			mvd.setMarkerType("Square");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTetragramMarkerTemplate())
			mvd.setMarkerType("Tetragram");
		else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTriangleMarkerTemplate())
			mvd.setMarkerType("Triangle");
		else
			mvd.setMarkerType("None");

		return mvd;
	}
}
