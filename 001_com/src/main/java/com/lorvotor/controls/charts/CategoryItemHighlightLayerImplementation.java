/*
 * Highlights, on an annotation layer, the category item nearest the current pointer position,
 * either as a marker on the value or as a band across the plot area. Each dependency property's
 * change callback forwards its name, old value and new value to raisePropertyChanged, and
 * propertyUpdatedOverride reacts to those names by copying some values into private fields and
 * calling renderSeries. prepareFrame clears the frame's entries and sends the target series, or
 * else every valid series of the viewer, through prepareSeries. That method chooses between a
 * point and a band and adds keyed entries through preparePoint or prepareRect. renderFrame then
 * draws each entry on a pooled marker or rectangle.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class CategoryItemHighlightLayerImplementation extends AnnotationLayerImplementation
{
	/**
	 * Typed reference to the view set in onViewCreated; brush lightening, the pools and
	 * positioning all go through it, so rendering needs onViewCreated to have run first.
	 */
	private CategoryItemHighlightLayerView _itemView;
	protected CategoryItemHighlightLayerView setItemView(CategoryItemHighlightLayerView value)
	{
		this._itemView = value;
		return value;
	}
	protected CategoryItemHighlightLayerView getItemView()
	{
		return this._itemView;
	}
	public static final String TargetSeriesPropertyName = "TargetSeries";
	/**
	 * Defaults to null. Whenever this series fails isSeriesValid, prepareFrame highlights every
	 * valid series of the viewer instead of only this one.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register(TargetSeriesPropertyName, SeriesImplementation.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(null, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				// Only reports the change; the re-render happens in propertyUpdatedOverride under
				// the same name.
				coll.raisePropertyChanged(TargetSeriesPropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
	
		this.setValue(targetSeriesProperty, value);
		return value;
	}
	
	public SeriesImplementation getTargetSeries()
	{
	
		return (SeriesImplementation)this.getValue(targetSeriesProperty);
	}
	
	public static final String UseInterpolationPropertyName = "UseInterpolation";
	/**
	 * Defaults to false; propertyUpdatedOverride copies each change into the useInterpolation
	 * field, which renderPoint reads.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(false, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				coll.raisePropertyChanged(UseInterpolationPropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public boolean setUseInterpolation(boolean value)
	{
	
		this.setValue(useInterpolationProperty, value);
		return value;
	}
	
	public boolean getUseInterpolation()
	{
	
		// The cast unboxes the stored Boolean, and the registered default false keeps that value
		// from being null.
		return (boolean)this.getValue(useInterpolationProperty);
	}
	
	public static final String HighlightTypePropertyName = "HighlightType";
	/**
	 * Defaults to AUTO, which lets the series' category mode pick point or band; SHAPE forces a
	 * band, and MARKER forces a point even in MODE2.
	 */
	public static DependencyProperty highlightTypeProperty = DependencyProperty.register(HighlightTypePropertyName, CategoryItemHighlightType.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(CategoryItemHighlightType.AUTO, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				coll.raisePropertyChanged(HighlightTypePropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public CategoryItemHighlightType setHighlightType(CategoryItemHighlightType value)
	{
	
		this.setValue(highlightTypeProperty, value);
		return value;
	}
	
	public CategoryItemHighlightType getHighlightType()
	{
	
		return (CategoryItemHighlightType)this.getValue(highlightTypeProperty);
	}
	
	public static final String MarkerTemplatePropertyName = "MarkerTemplate";
	/**
	 * When set, this template replaces any marker template resolved from the series in
	 * preparePoint.
	 */
	public static DependencyProperty markerTemplateProperty = DependencyProperty.register(MarkerTemplatePropertyName, DataTemplate.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(null, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				coll.raisePropertyChanged(MarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
	
		this.setValue(markerTemplateProperty, value);
		return value;
	}
	
	public DataTemplate getMarkerTemplate()
	{
	
		return (DataTemplate)this.getValue(markerTemplateProperty);
	}
	
	public static final String BandHighlightWidthPropertyName = "BandHighlightWidth";
	/**
	 * Defaults to 10.0 and is copied into mode0HighlightWidth; it sets the band size only for
	 * series in MODE0, while other modes use the axis group size.
	 */
	public static DependencyProperty bandHighlightWidthProperty = DependencyProperty.register(BandHighlightWidthPropertyName, Double.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(10.0, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				coll.raisePropertyChanged(BandHighlightWidthPropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public double setBandHighlightWidth(double value)
	{
	
		this.setValue(bandHighlightWidthProperty, value);
		return value;
	}
	
	public double getBandHighlightWidth()
	{
	
		return (double)this.getValue(bandHighlightWidthProperty);
	}
	
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";
	/**
	 * Defaults to true; its value is passed as the skip argument to getSeriesValuePosition in
	 * prepareSeries, and renderPoint reads its mirror field.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(SkipUnknownValuesPropertyName, Boolean.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(true, 
		new PropertyChangedCallback() 
		{
		
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				CategoryItemHighlightLayerImplementation coll;
				coll = (CategoryItemHighlightLayerImplementation)source;
				coll.raisePropertyChanged(SkipUnknownValuesPropertyName, args.getOldValue(), args.getNewValue());
			}
		
		
		}));
	
	public boolean setSkipUnknownValues(boolean value)
	{
	
		this.setValue(skipUnknownValuesProperty, value);
		return value;
	}
	
	public boolean getSkipUnknownValues()
	{
	
		return (boolean)this.getValue(skipUnknownValuesProperty);
	}
	
	
	
	/**
	 * Creates the previous, current and transition frames as CategoryItemHighlightLayerFrame
	 * instances, because prepareFrame and renderFrame cast the frames they receive to that type.
	 */
	public CategoryItemHighlightLayerImplementation()
	{
	
		CategoryItemHighlightLayerFrame previous = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame frame = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame transition = new CategoryItemHighlightLayerFrame();
		this.setPreviousFrame(previous);
		this.setCurrentFrame(frame);
		this.setTransitionFrame(transition);
		this.setDefaultStyleKey(com.lorvotor.controls.charts.CategoryItemHighlightLayerImplementation.class);
	
	}
	
	protected SeriesView createView()
	{
		return new CategoryItemHighlightLayerView(this);
	}
	/**
	 * Keeps the created view under its concrete type so getItemView can be called without casting.
	 */
	public void onViewCreated(SeriesView view)
	{
	
		super.onViewCreated(view);
		this.setItemView((CategoryItemHighlightLayerView)view);
	}
	
	protected void onDependentSeriesRender(SeriesImplementation s, boolean update)
	{
		// Redraws only when no target is set or the series that rendered is the target, and skips
		// the redraw while the content info is still dirty.
		if (this.getTargetSeries() == null || this.getTargetSeries() == s)
		{
			if (this.getContentInfo().getIsDirty() == false)
			{
				this.renderSeries(update);
			}
		}
	}
	
	/**
	 * Verifies whether SeriesImplementation can be processed
	 */ 
	@Override
	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
			return false;
	
		// getCategoryPosition returns a pair whose first item is a Boolean success flag; a series
		// with no category position at the pointer is rejected.
		if (!(Boolean)this.getCategoryPosition(series).getItem1())
			return false;
	
		return true;
	}
	
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);
	
		CategoryItemHighlightLayerFrame treeMapFrame = (CategoryItemHighlightLayerFrame)frame;
		boolean interpolate = this.getUseInterpolation();
		// The entries are cleared before the early returns, so an undefined pointer or an invalid
		// series leaves the frame with no highlight.
		treeMapFrame.getRects().clear();
		// Returns only when both coordinates are NaN; if one alone is NaN, the work goes on.
		if (Double.isNaN(this.currentPosition.getX()) && Double.isNaN(this.currentPosition.getY()))
		{
			return;
		}
	
		if (!this.isSeriesValid(this.getTargetSeries()))
		{
	
			// Fallback path: each series in the viewer that passes isSeriesValid gets its own
			// highlight, all of them in the same frame.
			IEnumerator__1 $it$1 = this.getSeriesViewer().getSeries().getEnumerator();
			while ($it$1.moveNext())
			{
				SeriesImplementation s = (SeriesImplementation)$it$1.getCurrent();
				{
			
					if (this.isSeriesValid(s))
					{
						this.prepareSeries(s, treeMapFrame, interpolate);
					}
				}
			}
	
			return;
		 }
	
		else
		{
			this.prepareSeries(this.getTargetSeries(), treeMapFrame, interpolate);
		}
	}
	
	/**
	 * Prepares the highlight of the given series at the current position
	 */ 
	private void prepareSeries(SeriesImplementation series, CategoryItemHighlightLayerFrame frame, boolean interpolate)
	{
		// Nothing is prepared until a view exists with a non-empty window rect and a non-empty
		// viewport.
		if (null == this.getView() || this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
			return;
	
	
		// Only category and financial series get a highlight; any other series adds nothing to the
		// frame.
		if (series.getIsCategory() || (series.getIsFinancial()))
		{
			// left and right to determine where to render
			
			IHasCategoryAxis hasCategoryAxis = (IHasCategoryAxis)series;
			// The cast to IHasCategoryAxis is a precondition for category and financial series,
			// and a series without an associated axis is skipped.
			if (null == hasCategoryAxis.getAssociatedCategoryAxis())
			{
				return;
			}
	
	
			double left = this.currentPosition.getX();
			left = this.getView().getViewport()._left + this.getView().getViewport()._width * (left - this.getView().getWindowRect()._left) / this.getView().getWindowRect()._width;
	
			double top = this.currentPosition.getY();
			top = this.getView().getViewport()._top + this.getView().getViewport()._height * (top - this.getView().getWindowRect()._top) / this.getView().getWindowRect()._height;
	
			boolean skip = this.getSkipUnknownValues();
	
			// if on then point else range
			boolean usePoint = true;
	
	
				// Series that do not state a mode preference keep MODE0 and start with point
				// highlighting.
				IHasCategoryModePreference withModePreference = ((series instanceof IHasCategoryModePreference) ? (IHasCategoryModePreference)series : null);
				CategoryMode categoryMode = CategoryMode.MODE0;
	
	
				if (null != withModePreference)
				{
					categoryMode = withModePreference.modePreference(hasCategoryAxis.getAssociatedCategoryAxis());
					if (categoryMode == CategoryMode.MODE2)
					{
						usePoint = false;
					}
				}
	
				// Traced cases: MODE1 with AUTO keeps a point; MODE0 with SHAPE gives a band;
				// MODE2 with MARKER gives a point again, because the next check wins.
				if (!usePoint || this.getHighlightType() == CategoryItemHighlightType.SHAPE)
				{
					usePoint = false;
				}
	
				// an explicit marker highlight always uses a point
				if (this.getHighlightType() == CategoryItemHighlightType.MARKER)
				{
					usePoint = true;
				}
	
				// The second item of the pair is the Point passed to getSeriesValuePosition on
				// both the point and the band path.
				Tuple__2 categoryPosition = getCategoryPosition(series);

				if (!(Boolean)categoryPosition.getItem1())
					return;

	
				if (usePoint)
				{
					Point point = series.getSeriesValuePosition((Point)categoryPosition.getItem2(), 
						this.getUseInterpolation(), skip);
	
					// For non-MODE0 series on an axis that is not sorting, the marker moves from
					// the item's offset to the middle of its category. For example, x 100, offset
					// 10 and category width 30 give 100 - 10 + 15 = 105.
					if ((categoryMode != CategoryMode.MODE0) && !hasCategoryAxis.getAssociatedCategoryAxis().getIsSorting())
					{
						//This is to correct the position of shapes for series in which CategoryMode is not Mode0
						if (series.getIsFinancial())
						{
							point = new Point(
										point.getX() - ((FinancialSeriesImplementation)series).getOffsetValue() 
										+ ((FinancialSeriesImplementation)series).getCategoryWidth() * 0.5, 
										point.getY());
						}
						else if (series.getIsCategory())
						{
							point = new Point(
										point.getX() - ((CategorySeriesImplementation)series).getOffsetValue() 
										+ ((CategorySeriesImplementation)series).getCategoryWidth() * 0.5, 
										point.getY());
						}
					}
	
					// A NaN point is passed on without conversion; preparePoint then declines to
					// add it to the frame.
					if (!Double.isNaN(point.getX()) && !Double.isNaN(point.getY()))
					{
						point = this.toWorldPosition(point);
					}
	
					this.preparePoint(point, frame, series);
				}
				else
				{
	
					Rect rect;
	
					Point point = series.getSeriesValuePosition((Point)categoryPosition.getItem2(), this.getUseInterpolation(), skip);
	
					// A vertical series gets a horizontal band across the full viewport width,
					// centred on the value's y; other series get a vertical band centred on x.
					if (series.getIsVertical())
					{
						double y = point.getY();
	
						CategoryAxisBaseImplementation categoryAxis = hasCategoryAxis.getAssociatedCategoryAxis();
	
						double boundSize = this.mode0HighlightWidth;
	
						// Outside MODE0 the band spans one category group as sized by the axis for
						// the current window and viewport, in place of the fixed band width.
						if (categoryMode != CategoryMode.MODE0)
						{
							double catsize = categoryAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
							boundSize = catsize;
						}
	
						// An undefined size, for example from a degenerate window, produces no
						// band at all.
						if (Double.isNaN(boundSize) || Double.isInfinite(boundSize))
						{
							return;
						}
	
						rect = new Rect(this.getViewport()._left, y - boundSize / 2, this.getViewport()._width, boundSize);
					}
					else
					{
						double x = point.getX();
	
						CategoryAxisBaseImplementation categoryAxis = hasCategoryAxis.getAssociatedCategoryAxis();
						double boundSize = this.mode0HighlightWidth;
	
						if (categoryMode != CategoryMode.MODE0)
						{
							double catsize = categoryAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport());
							boundSize = catsize;
						}
	
						if (Double.isNaN(boundSize) || Double.isInfinite(boundSize))
						{
							return;
						}
	
						// Centres the band on x; with x 200 and size 10 the band runs from left
						// 195 to right 205 over the full viewport height.
						rect = new Rect(x - boundSize / 2, this.getViewport()._top, boundSize, this.getViewport()._height);
					}
	
					// Clips the band to the viewport, so a band wholly outside it becomes empty
					// and prepareRect drops it.
					rect.intersect(this.getView().getViewport());
	
					this.prepareRect(rect, frame, series);
				}
	
				return;
	
	
		}
	}
	
	
	/**
	 * Adds a marker highlight for the point to the frame's Rects collection
	 */ 
	public void preparePoint(Point point, CategoryItemHighlightLayerFrame frame, SeriesImplementation series)
	{
		ItemHighlightFrameRect itemRect = new 
		ItemHighlightFrameRect();
		itemRect.setLeft(point.getX());
		itemRect.setTop(point.getY());
		// The layer's current brush and outline take priority; only when they are null does the
		// code fall back to a lightened series colour, using the marker colours if the series has
		// markers.
		itemRect.setBrush(this.getCurrentBrush());
		itemRect.setOutline(this.getCurrentOutline());
		if (null == itemRect.getBrush())
		{
			if (series.getHasMarkers())
			{
				itemRect.setBrush(this.getItemView().getLightenedBrush(series.getActualMarkerBrush()));
			}
			else
			{
				itemRect.setBrush(this.getItemView().getLightenedBrush(series.getActualBrush()));
			}
		}
	
		if (null == itemRect.getOutline())
		{
			if (series.getHasMarkers())
			{
				itemRect.setOutline(this.getItemView().getLightenedBrush(series.getActualMarkerOutlineBrush()));
			}
			else
			{
				itemRect.setOutline(this.getItemView().getLightenedBrush(series.getActualOutline()));
			}
		}
	
		itemRect.setStrokeThickness(this.getThickness());
		// The series hash code is the entry's key in the frame's Rects collection, so entries are
		// keyed per series.
		itemRect.setTimeStamp(series.hashCode());
		// Local holder for the series and its item, read by the DataContext built just below.
		class DataItemCapture
		{
			public SeriesImplementation target;
			public Object item;
	
		}
		DataItemCapture capture = new DataItemCapture();
		capture.target = series;
		capture.item = capture.target.getItem(point);
		// an interpolated position between two items has no single data item
		double exactItemIndex = capture.target.getExactItemIndex(point);
		// With interpolation on, a fractional index such as 3.4 lies between two items, so the
		// item is cleared; an exact 3.0 keeps it.
		if (this.getUseInterpolation() && exactItemIndex != Math.floor(exactItemIndex))
			capture.item = null;
	
		itemRect.setDataItem((new Object()
		{
			public DataContext invoke()
			{
				DataContext dc = new DataContext();
				dc.setSeries(capture.target);
				dc.setItem(capture.item);
				return dc;
			}
	
		}.invoke())
		);
	
	
	
	
	
		DataTemplate markerTemplate = null;
	
		// Only marker series supply their own template; for others the type is resolved from the
		// series with AUTOMATIC as the fallback.
		if (((series instanceof MarkerSeriesImplementation) ? (MarkerSeriesImplementation)series : null) != null)
			markerTemplate = ((MarkerSeriesImplementation)((series instanceof MarkerSeriesImplementation) ? series : null)).getActualMarkerTemplate();
	
		// The shared null-marker template counts as no template, so a real shape is chosen from
		// the viewer's templates.
		if (null == markerTemplate || (markerTemplate == MarkerSeriesImplementation.getNullMarkerTemplate()))
		{
			MarkerType type = MarkerSeriesImplementation.resolveMarkerType(series, MarkerType.AUTOMATIC);
	
			// Marker types without a case here leave the template null.
			switch (type)
			{
				case CIRCLE:
					markerTemplate = this.getSeriesViewer().getCircleMarkerTemplate();
					break;
				case TRIANGLE:
					markerTemplate = this.getSeriesViewer().getTriangleMarkerTemplate();
					break;
				case PYRAMID:
					markerTemplate = this.getSeriesViewer().getPyramidMarkerTemplate();
					break;
				case SQUARE:
					markerTemplate = this.getSeriesViewer().getSquareMarkerTemplate();
					break;
				case DIAMOND:
					markerTemplate = this.getSeriesViewer().getDiamondMarkerTemplate();
					break;
				case PENTAGON:
					markerTemplate = this.getSeriesViewer().getPentagonMarkerTemplate();
					break;
				case HEXAGON:
					markerTemplate = this.getSeriesViewer().getHexagonMarkerTemplate();
					break;
				case TETRAGRAM:
					markerTemplate = this.getSeriesViewer().getTetragramMarkerTemplate();
					break;
				case PENTAGRAM:
					markerTemplate = this.getSeriesViewer().getPentagramMarkerTemplate();
					break;
				case HEXAGRAM:
					markerTemplate = this.getSeriesViewer().getHexagramMarkerTemplate();
					break;
			}
		}
	
		// An entry whose template is still null is drawn by renderFrame through the rectangle
		// path, not as a marker.
		itemRect.setMarkerTemplate(this.getMarkerTemplate() != null ? this.getMarkerTemplate() : markerTemplate);
	
		// Points with a NaN coordinate are never stored, so renderFrame never sees them.
		if (!Double.isNaN(itemRect.getLeft()) && !Double.isNaN(itemRect.getTop()))
		{
			frame.getRects().add(itemRect.getTimeStamp(), (ItemHighlightFrameRect)itemRect);
		}
	
	}
	
	
	/**
	 * Adds frame rectangle to the frame's Rects collection
	 */ 
	public void prepareRect(Rect rect, CategoryItemHighlightLayerFrame frame, SeriesImplementation sourceSeries)
	{
		ItemHighlightFrameRect itemRect = new 
		ItemHighlightFrameRect();
		itemRect.setLeft(rect._left);
		itemRect.setTop(rect._top);
		itemRect.setRight(rect._right);
		itemRect.setBottom(rect._bottom);
		itemRect.setBrush(this.getCurrentBrush());
		itemRect.setOutline(this.getCurrentOutline());
		// Bands fall back to lightened translucent series colours, unlike markers, which use
		// lightened opaque ones, so the plot stays visible under the band.
		if (null == itemRect.getBrush() && sourceSeries != null)
		{
			itemRect.setBrush(this.getItemView().getLightenedTranslucentBrush(sourceSeries.getActualBrush()));
		}
	
		if (null == itemRect.getOutline() && sourceSeries != null)
		{
			itemRect.setOutline(this.getItemView().getLightenedTranslucentBrush(sourceSeries.getActualOutline()));
		}
	
		itemRect.setStrokeThickness(this.getThickness());
		itemRect.setTimeStamp(sourceSeries.hashCode());
	
		// Empty rectangles, such as those clipped away in prepareSeries, are not added.
		if (!rect.getIsEmpty())
		{
			frame.getRects().add(itemRect.getTimeStamp(), (ItemHighlightFrameRect)itemRect);
		}
	
	}
	
	/**
	 * Renders the frame's rectangles and markers using the view's pools
	 */ 
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);	
	
		// Both pools are indexed from zero by separate counters, because entries split between
		// markers and rectangles depending on whether a marker template is set.
		Pool__1 rectPool = this.getItemView().getRectPool();
		Pool__1 markerPool = this.getItemView().getMarkerPool();
		int rectCount = 0;
		int markerCount = 0;
		CategoryItemHighlightLayerFrame catFrame = (CategoryItemHighlightLayerFrame)frame;
		IEnumerator__1 $it$3 = catFrame.getRects().getValues().getEnumerator();
		while ($it$3.moveNext())
		{ ItemHighlightFrameRect r = (ItemHighlightFrameRect)$it$3.getCurrent();
			{
				
				if (r.getMarkerTemplate() != null)
				{
					ContentControl marker = (ContentControl)markerPool.getItem(markerCount);
					this.renderPoint(r, marker);
					markerCount++;
				}
				else
				{
					Rectangle rect = (Rectangle)rectPool.getItem(rectCount);
					this.renderRect(r, rect);
					rectCount++;
				}
			}
		}
	
		// Passes the number of visuals actually used to each pool after the loop.
		rectPool.setCount(rectCount);
		markerPool.setCount(markerCount);	
	
	
	}
	
	public void renderPoint(ItemHighlightFrameRect itemRect, ContentControl marker)
	{
	
		// The marker is collapsed when its coordinates or stroke thickness are NaN or no data
		// context is attached.
		if (Double.isNaN(itemRect.getLeft()) || Double.isNaN(itemRect.getTop()) ||
			Double.isNaN(itemRect.getStrokeThickness()) || null == itemRect.getDataItem())
		{
			marker.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
		Point position = new Point(itemRect.getLeft(), itemRect.getTop());
	
		DataContext dataItem = (DataContext)itemRect.getDataItem();
	
		dataItem.setItemBrush(itemRect.getBrush());
	
		// Resolves the position again through the series, using the mirrored fields; interpolation
		// is also forced while an animation is active.
		position = ((SeriesImplementation)dataItem.getSeries()).getSeriesValuePosition(position, this.animationActive() || this.useInterpolation, this.skipUnknownValues);
	
		// The resolved position can still be NaN, for example over an unknown value, and then the
		// marker is hidden.
		if (Double.isNaN(position.getX()) || Double.isNaN(position.getY()))
		{
			marker.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
	
	
		this.getItemView().positionMarker(marker, position.getX(), position.getY());
		marker.setContentTemplate(itemRect.getMarkerTemplate());
		marker.setContent(itemRect.getDataItem());
	}
	
	public void renderRect(ItemHighlightFrameRect itemRect, Rectangle rect)
	{
		if (Double.isNaN(itemRect.getLeft()) || Double.isNaN(itemRect.getTop()) || Double.isNaN(itemRect.getBottom())
			|| Double.isNaN(itemRect.getRight()) || Double.isNaN(itemRect.getStrokeThickness()))
		{
			rect.setVisibility(Visibility.COLLAPSED);
			return;
		}
	
		// Width and height come from the edges; left 195 and right 205 give a width of 10.
		this.getItemView().positionRectangle(rect, itemRect.getLeft(), itemRect.getTop(),
					itemRect.getRight() - itemRect.getLeft(), itemRect.getBottom() - itemRect.getTop());
	
		// Every visual property is set on each call because rectangles come from a pool and may
		// carry values left by an earlier entry.
		rect.setFill(itemRect.getBrush());
		rect.setStroke(itemRect.getOutline());
	
		rect.setStrokeThickness(itemRect.getStrokeThickness());
	
		if (this.getDashArray() != null)
			rect.setStrokeDashArray(this.getDashArray());
		else
			rect.setStrokeDashArray(null);
		rect.setStrokeDashCap(this.getDashCap().getValue());
	}
	
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		// A null name means no specific property, so nothing past the base handling runs; the
		// switch on a String would throw on null.
		if (propertyName == null)
		{
			return;
		}
	
		switch (propertyName)
		{
			case TargetSeriesPropertyName:
				{
					this.renderSeries(true);
					break;
				}
	
			// The boolean casts unbox newValue, which relies on these properties holding non-null
			// Booleans.
			case UseInterpolationPropertyName:
				{
					this.useInterpolation = (boolean)newValue;
					this.renderSeries(true);
					break;
				}
	
			case HighlightTypePropertyName:
				{
					this.renderSeries(true);
					break;
				}
	
			case BandHighlightWidthPropertyName:
				{
					// Reads the property back, not newValue, and caches it for prepareSeries to
					// use as the MODE0 band size.
					this.mode0HighlightWidth = this.getBandHighlightWidth();
					this.renderSeries(true);
					break;
				}	
	
			case SkipUnknownValuesPropertyName:
				{
					this.skipUnknownValues = (boolean)newValue;
					this.renderSeries(true);
					break;
				}					
		}
	}
	
	
	
	/**
	 * Mirrors of UseInterpolation and SkipUnknownValues for renderPoint; they start at the
	 * property defaults and change only through propertyUpdatedOverride.
	 */
	private boolean useInterpolation = false;
	private boolean skipUnknownValues = true;
	/**
	 * Starts at 10 to match the BandHighlightWidth default until that property changes.
	 */
	private double mode0HighlightWidth = 10;
}
