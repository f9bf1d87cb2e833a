package com.lorvotor.controls.charts;

import com.lorvotor.CustomContent;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;

/**
 * Draws the item tooltip layer: PointerTooltip containers come from a pool and are rendered
 * shifted by the viewer's container offsets.
 */
public class ItemToolTipLayerView extends AnnotationLayerView
{
	private ItemToolTipLayerImplementation _itemTooltipModel;
	protected ItemToolTipLayerImplementation setItemTooltipModel(ItemToolTipLayerImplementation value) {
		this._itemTooltipModel = value;
		return value;
	}
	protected ItemToolTipLayerImplementation getItemTooltipModel() {
		return this._itemTooltipModel;
	}
	
	public Pool__1<Object> setContainerPool(Pool__1<Object> value) {
		this._containerPool = value;
		return value;
	}
	public Pool__1<Object> getContainerPool() {
		return this._containerPool;
	}

			 private Pool__1<Object> _containerPool;

	public ItemToolTipLayerView(ItemToolTipLayerImplementation model)
	{
		super(model);
		setItemTooltipModel(model);
		// Every container the pool creates is added here and removed when the pool destroys it, so
		// this list holds all live containers, collapsed ones included.
		setVisibleTooltips(new List__1<PointerTooltip>(new TypeInfo(PointerTooltip.class)));
	}
	
	/** 
	 Called to initialize the view.
	*/
	public void onInit()
	{
		super.onInit();
		
		// The pool creates collapsed tooltips, collapses them when they are returned, and detaches
		// them on destroy; activation adds nothing.
		Pool__1<Object> pool = new Pool__1<Object>(new TypeInfo(Object.class));

		pool.setCreate(new Func__1<Object>()
        {
			public Object invoke()
			{
				return containerCreate();
			}
        });

		pool.setActivate(new Action__1<Object>()
        {
			public void invoke(Object obj)
			{
				containerActivate(obj);
			}
        });

		pool.setDisactivate(new Action__1<Object>()
        {
			public void invoke(Object obj)
			{
				containerDisactivate(obj);
			}
        });

		pool.setDestroy(new Action__1<Object>()
        {
			public void invoke(Object obj)
			{
				containerDestroy(obj);
			}
        });

		this.setContainerPool(pool);
	}
	public void destroy()
	{
		super.destroy();
		// The pool keeps both active and inactive containers, so both sets are destroyed before
		// the pool is cleared.
		for (int i = 0; i < this.getContainerPool().getActive().getCount(); i++)
		{
			((PointerTooltip)this.getContainerPool().getActive().inner[i]).destroy();
		}
		for (int i = 0; i < this.getContainerPool().getInactive().getCount(); i++)
		{
			((PointerTooltip)this.getContainerPool().getInactive().inner[i]).destroy();
		}
		this.getContainerPool().clear();
	}
	private List__1<PointerTooltip> _visibleTooltips;
	protected List__1<PointerTooltip> setVisibleTooltips(List__1<PointerTooltip> value) {
		this._visibleTooltips = value;
		return value;
	}
	protected List__1<PointerTooltip> getVisibleTooltips() {
		return this._visibleTooltips;
	}
	private Object containerCreate()
	{
		PointerTooltip tt = new PointerTooltip();
		// The new container takes the viewer's factory callbacks and event proxy, so the series
		// viewer and its view must exist before the pool creates its first container.
		tt.getView().setCreateCustomRenderingContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateCustomRenderingContainer());
		tt.getView().setCreateRelativeToolTipContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateRelativeToolTipContainer());
		// Created hidden; only moveTooltip makes a container visible.
		tt.setVisibility(Visibility.COLLAPSED);
		tt.setEventSink(this.getModel().getSeriesViewer().getView().getEventProxy());
		this.getVisibleTooltips().add(tt);
		return tt;
	}
	private void containerActivate(Object container)
	{
		PointerTooltip tt = (PointerTooltip)container;
	}
	private void containerDisactivate(Object container)
	{
		PointerTooltip tt = (PointerTooltip)container;
		// A returned container is hidden but keeps its content until the pool destroys it.
		tt.setVisibility(Visibility.COLLAPSED);
	}
	private void containerDestroy(Object container)
	{
		PointerTooltip tt = (PointerTooltip)container;
		tt.getView().setCreateCustomRenderingContainer(null);
        tt.unbind();
		tt.setContent(null);
		// Keeps the visible list in step with the pool, so renderOverride never reaches a
		// destroyed container.
		this.getVisibleTooltips().removeObject(container);
	}
	private Object _htmlTest;
	protected Object setHtmlTest(Object value) {
		this._htmlTest = value;
		return value;
	}
	protected Object getHtmlTest() {
		return this._htmlTest;
	}

	/** 
	 Fills the tooltip container with the tooltip template updated for the given data context.
	 
	 @return 
	 Always true.
	 
	 @param s 
	 The Series to which the tooltip belongs.
	 
	 @param obj 
	 The tooltip container.
	 
	 @param tooltipTemplate 
	 The template supplied to the series associated with the tooltip.
	 
	 @param dataContext 
	 The data context used to populate the tooltip.
	*/
	public boolean configureTooltip(SeriesImplementation s, Object obj, Object tooltipTemplate, DataContext dataContext)
	{
		PointerTooltip tt = (PointerTooltip)obj;
		
		CustomContent xcc = (CustomContent)tooltipTemplate;
		DataContext c = dataContext;
		// The template must be a CustomContent, or the cast throws. Its content is refreshed from
		// the data context before it goes into the tooltip.
		xcc.updateContent(c, false);	
		
		tt.setContent(xcc);
		return true;
	}

	/** 
	 Returns the size of the visual container for the supplied data item when it is displayed in a layer-specific tooltip.
	 
	 @return 
	 The size of the tooltip, measured without its pointer.
	 
	 @param container 
	 The visual container instance for this tooltip.
	 
	 @param s 
	 Not used.
	 
	 @param d 
	 Not used.
	*/
	public Size getTooltipSize(Object container, Object s, DataContext d)
	{
		PointerTooltip tt = (PointerTooltip)container;
		CustomContent cc = (CustomContent)tt.getContent();

		Size s2 = new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		// The pointer is collapsed only while measuring, so the size excludes it. Afterwards the
		// pointer is always visible.
		tt.setPointerVisibility(Visibility.COLLAPSED);
		Size sSize2 = tt.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
		tt.setPointerVisibility(Visibility.VISIBLE);
		
		return sSize2;
	}

	/** 
	 Moves a tooltip wrapper that has been created by a layer view type.
	 
	 @param container 
	 Reference to the tooltip wrapper object.
	 
	 @param x 
	 Desired left canvas position.
	 
	 @param y 
	 Desired top canvas position.
	 
	 @param targetX 
	 Desired origin x coordinate of the leader.
	 
	 @param targetY 
	 Desired origin y coordinate of the leader.
	*/
	public void moveTooltip(Object container, double x, double y, double targetX, double targetY)
	{
		PointerTooltipStyle pointerTooltipStyle = null;
		getModel().getSeriesViewer();
		PointerTooltip tt = (PointerTooltip)container;
		tt.setPointerTooltipStyle(pointerTooltipStyle);
		// The pointer aims at the target point, while canvas left and top place the box itself.
		tt.setPointerPosition(new Point(targetX, targetY));
		tt.setVisibility(Visibility.VISIBLE);
		tt.setCanvasLeft(x);
		tt.setCanvasTop(y);

	}
	public void hideContainer(Object container)
	{
		// A null container is ignored.
		if (container != null)
		{
			((PointerTooltip)container).setVisibility(Visibility.COLLAPSED);
		}
	}
	protected void renderOverride(RenderingContext rc, boolean skipAll)
	{
		super.renderOverride(rc, skipAll);
		// When skipAll is true, only the base layer renders and tooltips are not drawn.
		if (skipAll == true)
			return;
		// Offset width shifts x and offset height shifts y; a tooltip at canvas left 40 with
		// offset width 10 is drawn at x 50. With no viewer, there is no shift.
		double offsetx = 0;
		double offsety = 0;
		SeriesViewerImplementation smv = this.getModel().getSeriesViewer();
		if (smv != null)
		{
			Size xxx = smv.getView().getViewManager().getContainerOffsets();
			offsetx += xxx.getWidth();
			offsety += xxx.getHeight();
		}
		for (int i = 0; i < this.getVisibleTooltips().getCount(); i++)
		{
			this.getVisibleTooltips().inner[i].render(this.getVisibleTooltips().inner[i].getCanvasLeft()+offsetx, this.getVisibleTooltips().inner[i].getCanvasTop()+offsety);
		}
	}
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// exporting the tooltips
		IEnumerator__1 en = getContainerPool().getActive().getEnumerator();
		while (en.moveNext())
		{
			Object container = en.getCurrent();
			// only visible tooltips are exported
			if (((FrameworkElement)container).getVisibility() != Visibility.VISIBLE)
			{
				continue;
			}

			PointerTooltip tt = (PointerTooltip)container;
			PointerTooltipVisualData ttvd = tt.exportVisualData();
			ttvd.setOffsetX(tt.getCanvasLeft());
			ttvd.setOffsetY(tt.getCanvasTop());
			ttvd.setCategoryNames(new List__1(new TypeInfo(String.class)));
			svd.getPointerTooltips().add(ttvd);
		}
	}
}
