/*
 * Places one tooltip per chart series next to the data point that the current pointer position
 * maps to, drawn as an annotation layer. prepareFrame clears a frame's ten parallel lists and
 * refills them through prepareSeries, which adds one entry per tooltip: anchor point, tooltip
 * position, size, container, data context and leader brush. It does this either for the target
 * series alone or for every valid series; only in the multi-series case does antiCollide then
 * restack the tooltips vertically. renderFrame reads the lists by shared index and hides or moves
 * each container with a leader offset.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Represents an ItemToolTipLayer implementation.
 */
public class ItemToolTipLayerImplementation extends AnnotationLayerImplementation
{
	{
		// Three frames become the previous, current and transition frames; prepareFrame and
		// renderFrame cast every frame they receive to ItemTooltipLayerFrame.
		ItemTooltipLayerFrame f1 = new ItemTooltipLayerFrame();
		ItemTooltipLayerFrame f2 = new ItemTooltipLayerFrame();
		ItemTooltipLayerFrame f3 = new ItemTooltipLayerFrame();
		double transDuration = this.getTransitionDuration() / 1000d;
		this.setPreviousFrame(f1);
		this.setCurrentFrame(f2);
		this.setTransitionFrame(f3);
		
		setDefaultStyleKey(ItemToolTipLayerImplementation.class);
	}
	/**
	 * Creates a view that will be used for rendering.
	 */
	protected SeriesView createView()
	{
		return new ItemToolTipLayerView(this);
	}
	/**
	 * Executed when a view is created.
	 * 
	 * @param view
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast assumes the view came from createView; prepareFrame and prepareSeries reach the
		// container pool and tooltip sizing only through this stored reference.
		this.setItemTooltipView((ItemToolTipLayerView)view);
	}
	private ItemToolTipLayerView _itemTooltipView;
	/**
	 * Gets or sets the item tool tip layer view.
	 * 
	 * @param value
	 */
	protected ItemToolTipLayerView setItemTooltipView(ItemToolTipLayerView value)
	{
		{
			_itemTooltipView = value;
		}
		return value;
	}
	/**
	 * Gets or sets the item tool tip layer view.
	 */
	protected ItemToolTipLayerView getItemTooltipView()
	{
		return _itemTooltipView;
	}
	
	/**
	 * Gets a value indicating whether to disable the default tooltip behavior.
	 */
	public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		// Always true, whatever the layer's state.
		return true;
	}
	/** Identifies the 'TargetSeries' string. */
	public final static String TargetSeriesPropertyName = "TargetSeries";
	/** Identifies the 'TargetSeries' property. */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(TargetSeriesPropertyName, SeriesImplementation.class, ItemToolTipLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((ItemToolTipLayerImplementation) d).raisePropertyChanged(TargetSeriesPropertyName, e.getOldValue(), e.getNewValue()); }}));
	/**
	 * Gets or sets the series to associate with the item tool tip layer.
	 */
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
		// The property's registered callback raises a TargetSeries change notification carrying
		// the old and new values; the default is null.
		this.setValue(targetSeriesProperty, value);
		return value;
	}
	/**
	 * Gets or sets the series to associate with the item tool tip layer.
	 */
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)this.getValue(targetSeriesProperty);
	}
	/** Identifies the 'UseInterpolation' string. */
	public final static String UseInterpolationPropertyName = "UseInterpolation";
	/** Identifies the 'UseInterpolation' property. */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, ItemToolTipLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((ItemToolTipLayerImplementation) d).raisePropertyChanged(UseInterpolationPropertyName, e.getOldValue(), e.getNewValue()); }}));
	/**
	 * Gets or sets a value indicating whether to use interpolation.
	 */
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(useInterpolationProperty, value);
		return value;
	}
	/**
	 * Gets or sets a value indicating whether to use interpolation.
	 */
	public boolean getUseInterpolation()
	{
		// Registered with a default of false, so an unset layer reads false.
		return (Boolean)this.getValue(useInterpolationProperty);
	}
	/** Identifies the 'SkipUnknownValues' string. */
	public final static String SkipUnknownValuesPropertyName = "SkipUnknownValues";
	/** Identifies the 'SkipUnknownValues' property. */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(SkipUnknownValuesPropertyName, Boolean.class, ItemToolTipLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((ItemToolTipLayerImplementation) d).raisePropertyChanged(SkipUnknownValuesPropertyName, e.getOldValue(), e.getNewValue()); }}));
	/**
	 * Gets or sets a value indicating whether to skip unknown values.
	 */
	public boolean setSkipUnknownValues(boolean value)
	{
		this.setValue(skipUnknownValuesProperty, value);
		return value;
	}
	/**
	 * Gets or sets a value indicating whether to skip unknown values.
	 */
	public boolean getSkipUnknownValues()
	{
		// Registered with a default of true, so unknown values are skipped unless turned off.
		return (Boolean)this.getValue(skipUnknownValuesProperty);
	}
	
	/**
	 * Called when a property is updated which triggers a re-render.
	 * 
	 * @param dobj
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	protected void propertyUpdatedOverride(Object dobj, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(dobj, propertyName, oldValue, newValue);
		// A null name is mapped to the empty string, because switching on a null String throws
		// NullPointerException; the empty string then matches no case.
		switch (propertyName == null ? "" : propertyName)
		{
			case TargetSeriesPropertyName :
				this.renderSeries(true);
				break;
			case UseInterpolationPropertyName :
				this.renderSeries(true);
				break;
			case SkipUnknownValuesPropertyName :

				this.renderSeries(true);
				break;
		}
	}
	/**
	 * Called when a dependent Series requests rendering.
	 * 
	 * @param series
	 * @param immediate
	 */
	protected void onDependentSeriesRender(SeriesImplementation series, boolean immediate)
	{
		// With no target series any series may trigger a render; with a target, only that series
		// does.
		if (this.getTargetSeries() == null || this.getTargetSeries() == series)
		{
			
			// No render is requested while the content info is dirty.
			if (!this.getContentInfo().getIsDirty())
			{
				this.renderSeries(immediate);
			}
		}
	}
	
	/**
	 * Determines if a series is valid for rendering.
	 * 
	 * @param s
	 */
	protected boolean isSeriesValid(SeriesImplementation s)
	{
		if (!super.isSeriesValid(s))
		{
			return false;
		}
		// Item1 of the category position tuple is a Boolean flag; false means the series has no
		// usable position, the same test prepareSeries repeats.
		if (!(Boolean)this.getCategoryPosition(s).getItem1())
		{
			return false;
		}
		return true;
	}
	/**
	 * When overridden, does the work needed to prepare a frame in a non-UI specific way.
	 * 
	 * @param frame
	 * @param view
	 */
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);
		ItemTooltipLayerFrame f = (ItemTooltipLayerFrame)frame;
		Pool__1 pool = this.getItemTooltipView().getContainerPool();
		boolean interp = this.getUseInterpolation();
		boolean skipUnknown = this.getSkipUnknownValues();
		// prepareSeries only appends, so all ten lists are emptied first to keep stale entries
		// from a previous preparation out of the shared indices.
		f.getTooltipYCoords().clear();
		f.getTooltipContainers().clear();
		f.getTooltipXCoords().clear();
		f.getActualTooltipYCoords().clear();
		f.getActualTooltipXCoords().clear();
		f.getTooltipObjects().clear();
		f.getTooltipDataContexts().clear();
		f.getTooltipWidths().clear();
		f.getTooltipHeights().clear();
		f.getLeaderBrushes().clear();
		// Both coordinates NaN means there is no pointer position: the pool is emptied and the
		// lists stay empty, so renderFrame loops zero times.
		if (Double.isNaN(this.currentPosition.getX()) && Double.isNaN(this.currentPosition.getY()))
		{
			pool.setCount(0);
			return;
		}
		
		int seriesIndex = 0;
		// When the target series fails isSeriesValid, every valid series in the viewer gets a
		// tooltip, each taking the next pool index in enumeration order.
		if (!isSeriesValid(this.getTargetSeries()))
		{
			{
				SeriesImplementation in_s = null;
				IEnumerator__1 i1 = this.getSeriesViewer().getSeries().getEnumerator();
				while (i1.moveNext())
				{
					in_s = (SeriesImplementation)i1.getCurrent();
					{
						if (isSeriesValid(in_s))
						{
							this.prepareSeries(in_s, f, interp, skipUnknown, seriesIndex++);
						}
					}
				}
			}
			// Collision avoidance runs only on this multi-series path; a single target tooltip is
			// never restacked.
			this.antiCollide(f);
		}
		else
		{
			this.prepareSeries(this.getTargetSeries(), f, interp, skipUnknown, seriesIndex++);
		}
		// seriesIndex counts prepared series even when prepareSeries adds no entries, so the pool
		// can hold more containers than the lists have rows.
		pool.setCount(seriesIndex);
	}
	/**
	 * Adjusts tooltip positions to avoid any collisions.
	 * 
	 * @param frame
	 */
	private void antiCollide(ItemTooltipLayerFrame frame)
	{
		// Each info keeps its original list index so the adjusted positions can be written back
		// after sorting.
		List__1<ItemTooltipCollisionInfo> stackedTooltipRects = new List__1<ItemTooltipCollisionInfo>(new TypeInfo(ItemTooltipCollisionInfo.class));
		for (int i = 0; i < frame.getActualTooltipXCoords().getCount(); i++)
		{
			ItemTooltipCollisionInfo info = new ItemTooltipCollisionInfo();
			info.setIndex(i);
			info.setPosition(new Point(frame.getActualTooltipXCoords().inner[i], frame.getActualTooltipYCoords().inner[i]));
			info.setWidth(frame.getTooltipWidths().inner[i]);
			info.setHeight(frame.getTooltipHeights().inner[i]);
			// The order key is the clamped anchor Y, used only to break ties between equal tooltip
			// tops.
			info.setOrder(frame.getTooltipYCoords().inner[i]);
			// Tooltips with a NaN position are left out and keep their coordinates; renderFrame
			// hides them later.
			if (!Double.isNaN(info.getPosition().getX()) && !Double.isNaN(info.getPosition().getY()))
			{
				stackedTooltipRects.add(info);
			}
		}
		// Ascending by tooltip top, then by anchor Y, so adjacent entries are vertical neighbours.
		stackedTooltipRects.sort(new Func__3<ItemTooltipCollisionInfo, ItemTooltipCollisionInfo, Integer>() { public Integer invoke(ItemTooltipCollisionInfo t1, ItemTooltipCollisionInfo t2) 
		{
			
			if (t1.getPosition().getY() < t2.getPosition().getY())
			{
				return - 1;
			}
			
			if (t1.getPosition().getY() > t2.getPosition().getY())
			{
				return 1;
			}
			
			if ((double)t1.getOrder() < (double)t2.getOrder())
			{
				return - 1;
			}
			
			if ((double)t1.getOrder() > (double)t2.getOrder())
			{
				return 1;
			}
			return 0;
		}});
		// Besides skipping needless work, this return guarantees at least two entries before the
		// last one is indexed below.
		if (!this.collisionsExist(stackedTooltipRects))
		{
			return;
		}
		int i;
		// Forward pass pushes each tooltip below its predecessor. Example: heights 20 at Y 100 and
		// 110 overlap, so the second moves to 121.
		for (i = 0; i < stackedTooltipRects.getCount() - 1; i++)
		{
			ItemTooltipCollisionInfo cur = stackedTooltipRects.inner[i];
			ItemTooltipCollisionInfo next = stackedTooltipRects.inner[i + 1];
			Rect curRect = new Rect(cur.getPosition().getX(), cur.getPosition().getY(), cur.getWidth(), cur.getHeight());
			Rect nextRect = new Rect(next.getPosition().getX(), next.getPosition().getY(), next.getWidth(), next.getHeight());
			// The second test catches cases where cur has itself been pushed down past next's
			// bottom.
			if (curRect.intersectsWith(nextRect) || curRect.getTop() > nextRect.getBottom())
			{
				next.setPosition(new Point(next.getPosition().getX(), curRect.getBottom() + 1d));
			}
		}
		
		// If the last tooltip extends past the viewport height, it is shifted up so its bottom
		// equals that height. Example: height 135, last at 121 with height 20 moves to 115.
		ItemTooltipCollisionInfo last = stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1];
		if (last.getPosition().getY() + last.getHeight() > this.getView().getViewport().getHeight())
		{
			stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1].setPosition(new Point(stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1].getPosition().getX(), stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1].getPosition().getY() - (stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1].getPosition().getY() + stackedTooltipRects.inner[stackedTooltipRects.getCount() - 1].getHeight() - this.getView().getViewport().getHeight())));
		}
		
		{
			// Backward pass pushes predecessors above each tooltip. Continuing the example, cur
			// top 115 is above the previous bottom 120, so the previous moves to 115 - 21 = 94.
			for (i = stackedTooltipRects.getCount() - 1; i >= 1; i--)
			{
				ItemTooltipCollisionInfo cur = stackedTooltipRects.inner[i];
				ItemTooltipCollisionInfo next = stackedTooltipRects.inner[i - 1];
				Rect curRect = new Rect(cur.getPosition().getX(), cur.getPosition().getY(), cur.getWidth(), cur.getHeight());
				Rect nextRect = new Rect(next.getPosition().getX(), next.getPosition().getY(), next.getWidth(), next.getHeight());
				if (curRect.intersectsWith(nextRect) || curRect.getTop() < nextRect.getBottom())
				{
					next.setPosition(new Point(next.getPosition().getX(), curRect.getTop() - (nextRect.getHeight() + 1d)));
				}
			}
		}
		
		// Positions are written back through the stored index, not the sorted position.
		for (i = 0; i < stackedTooltipRects.getCount(); i++)
		{
			int index = stackedTooltipRects.inner[i].getIndex();
			ItemTooltipCollisionInfo info = stackedTooltipRects.inner[i];
			frame.getActualTooltipXCoords().inner[index] = info.getPosition().getX();
			frame.getActualTooltipYCoords().inner[index] = info.getPosition().getY();
		}
	}
	
	private boolean collisionsExist(List__1<ItemTooltipCollisionInfo> tooltipRects)
	{
		// Zero or one tooltip cannot collide.
		if (tooltipRects.getCount() <= 1)
		{
			return false;
		}
		Rect viewPort = this.getView().getViewport();
		int i;
		// Only neighbours in sorted order are tested, which is enough for the stacking passes that
		// follow.
		for (i = 0; i < tooltipRects.getCount() - 1; i++)
		{
			ItemTooltipCollisionInfo cur = tooltipRects.inner[i];
			ItemTooltipCollisionInfo next = tooltipRects.inner[i + 1];
			Rect curRect = new Rect(cur.getPosition().getX(), cur.getPosition().getY(), cur.getWidth(), cur.getHeight());
			Rect nextRect = new Rect(next.getPosition().getX(), next.getPosition().getY(), next.getWidth(), next.getHeight());
			if (curRect.intersectsWith(nextRect))
			{
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Prepares for a new series.
	 * 
	 * @param s
	 * @param currentFrame
	 * @param interp
	 * @param skipUnknownValues
	 * @param seriesIndex
	 */
	private void prepareSeries(SeriesImplementation s, ItemTooltipLayerFrame currentFrame, boolean interp, boolean skipUnknownValues, int seriesIndex)
	{
		// Item2 holds the category Point when Item1 is true.
		Tuple__2 p = this.getCategoryPosition(s);
		if (!(Boolean)p.getItem1())
		{
			return;
		}
		
		Point seriesValuePosition = s.getSeriesValuePosition((Point)p.getItem2(), interp, skipUnknownValues);
		Pool__1 cPool = this.getItemTooltipView().getContainerPool();
		Object tooltipObject = this.getTooltipObject(s);
		Point mousePos = this.currentPosition;
		// Without interpolation the lookup uses the world position of the series value, so the
		// item comes from the snapped data point rather than the raw pointer.
		if (!interp)
		{
			mousePos = this.toWorldPosition(seriesValuePosition);
		}
		
		Object item = s.getItem(mousePos);
		Object container = cPool.getItem(seriesIndex);
		Rect frameRect = this.getView().getViewport();
		DataContext context = null;
		// The series' own tooltip context is used only for a non-null item; otherwise a fresh
		// context carries the item, which may be null, and the series.
		if (s.getIsDefaultToolTipSelected() && item != null)
		{
			context = s.getTooltipContext(item);
		}
		else
		{
			context = new DataContext();
			context.setItem(item);
			context.setSeries(s);
		}
		
		// Returning before any list is appended keeps all ten lists the same length and
		// index-aligned.
		if (!this.getItemTooltipView().configureTooltip(s, container, tooltipObject, context))
		{
			return;
		}
		Size ttSize = this.getItemTooltipView().getTooltipSize(container, tooltipObject, context);
		currentFrame.getTooltipContainers().add(container);
		currentFrame.getTooltipDataContexts().add(context);
		currentFrame.getTooltipObjects().add(tooltipObject);
		// Anchors are clamped into the viewport; a NaN position stays NaN through Math.min and
		// Math.max, and renderFrame hides it.
		double offsetX = Math.min(Math.max(seriesValuePosition.getX(), frameRect.getLeft()), frameRect.getRight());
		currentFrame.getTooltipXCoords().add(offsetX);
		double offsetY = Math.min(Math.max(seriesValuePosition.getY(), frameRect.getTop()), frameRect.getBottom());
		currentFrame.getTooltipYCoords().add(offsetY);
		double marginX = 10d;
		// Tooltips go 10 to the right of the point, or flip left if they would overflow. Example:
		// point X 480, width 60, right 500: 490 + 60 exceeds 500, so X becomes 480 - 60 - 10 =
		// 410.
		double actualX = seriesValuePosition.getX() + marginX;
		if (actualX + ttSize.getWidth() > frameRect.getRight())
		{
			// flip to the left of the unclamped series position
			actualX = seriesValuePosition.getX() - ttSize.getWidth() - marginX;
		}
		
		if (actualX < frameRect.getLeft())
		{
			actualX = frameRect.getLeft();
		}
		
		currentFrame.getActualTooltipXCoords().add(actualX);
		double marginY = 10d;
		// Tooltips sit above the point with a 10 gap; with point Y 50 and height 30, Y becomes 10.
		double actualY = seriesValuePosition.getY() - ttSize.getHeight() - marginY;
		if (actualY + ttSize.getHeight() > frameRect.getBottom())
		{
			actualY = frameRect.getBottom() - ttSize.getHeight() - marginY;
		}
		
		if (actualY < frameRect.getTop())
		{
			actualY = frameRect.getTop();
		}
		
		currentFrame.getActualTooltipYCoords().add(actualY);
		currentFrame.getTooltipWidths().add(ttSize.getWidth());
		currentFrame.getTooltipHeights().add(ttSize.getHeight());
		// The leader brush falls back from the layer's actual brush, to its brush, to the series'
		// actual brush.
		Brush leaderBrush = this.getActualBrush();
		if (leaderBrush == null)
		{
			leaderBrush = this.getBrush();
		}
		
		if (leaderBrush == null)
		{
			leaderBrush = s.getActualBrush();
		}
		
		currentFrame.getLeaderBrushes().add(leaderBrush);
	}
	/**
	 * Gets the ToolTip object for the given series implementation.
	 * 
	 * @param s
	 */
	private Object getTooltipObject(SeriesImplementation s)
	{
		return s.getToolTip();
	}
	/**
	 * When overidden, does the work needed to render a frame in a UI specific way.
	 * 
	 * @param frame
	 * @param view
	 */
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		ItemTooltipLayerFrame f = (ItemTooltipLayerFrame)frame;
		// theta is a one-unit tolerance; edges overshooting by at most that much still count as
		// inside.
		double theta = 1d;
		int len = f.getTooltipYCoords().getCount();
		Rect frameRect = view.getViewport();
		double minX = frameRect.getLeft();
		double maxX = frameRect.getRight();
		double minY = frameRect.getTop();
		double maxY = frameRect.getBottom();
		for (int i = 0; i < len; i++)
		{
			// Rows with any NaN coordinate or a null tooltip object or context are hidden instead
			// of placed.
			if (Double.isNaN(f.getTooltipXCoords().inner[i]) || Double.isNaN(f.getTooltipYCoords().inner[i]) || Double.isNaN(f.getActualTooltipXCoords().inner[i]) || Double.isNaN(f.getActualTooltipYCoords().inner[i]) || f.getTooltipObjects().inner[i] == null || f.getTooltipDataContexts().inner[i] == null)
			{
				this.getItemTooltipView().hideContainer(f.getTooltipContainers().inner[i]);
				continue;
			}
			
			double actualLeft = f.getActualTooltipXCoords().inner[i];
			double actualTop = f.getActualTooltipYCoords().inner[i];
			double actualWidth = f.getTooltipWidths().inner[i];
			double actualHeight = f.getTooltipHeights().inner[i];
			boolean isOutOfBounds = false;
			// Example: left -0.5 against minX 0 overshoots by 0.5, which is within theta, so the
			// tooltip is still shown.
			if (actualLeft < minX && Math.abs(actualLeft - minX) > theta)
			{
				isOutOfBounds = true;
			}
			
			if (actualTop < minY && Math.abs(actualTop - minY) > theta)
			{
				isOutOfBounds = true;
			}
			
			if (actualLeft + actualWidth > maxX && Math.abs(actualLeft + actualWidth - maxX) > theta)
			{
				isOutOfBounds = true;
			}
			
			if (actualTop + actualHeight > maxY && Math.abs(actualTop + actualHeight - maxY) > theta)
			{
				isOutOfBounds = true;
			}
			
			if (isOutOfBounds)
			{
				this.getItemTooltipView().hideContainer(f.getTooltipContainers().inner[i]);
			}
			else
			{
				Object container = f.getTooltipContainers().inner[i];
				// The container origin is the top-left of the tooltip and anchor, and the line
				// offset runs from the tooltip to the anchor. Example: anchor (480, 50), tooltip
				// (410, 10) gives x 410, y 10, lineX 70, lineY 40.
				double x = Math.min(f.getActualTooltipXCoords().inner[i], f.getTooltipXCoords().inner[i]);
				double y = Math.min(f.getActualTooltipYCoords().inner[i], f.getTooltipYCoords().inner[i]);
				double lineX = f.getTooltipXCoords().inner[i] - f.getActualTooltipXCoords().inner[i];
				double lineY = f.getTooltipYCoords().inner[i] - f.getActualTooltipYCoords().inner[i];
				this.getItemTooltipView().moveTooltip(container, x, y, lineX, lineY);
			}
		}
	}
}
