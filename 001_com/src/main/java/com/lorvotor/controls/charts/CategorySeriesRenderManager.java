/*
 * Holds the per-draw-pass style state for a category series: a set of initial values read from the
 * series, and a matching set of actual values that are pushed onto shapes and markers. An init
 * method captures the baseline, copies it into the actual fields and, when angleOverride is true,
 * creates fresh event args seeded with highlighting progress and the items handler. For each
 * category, a pre method resets the actual values to the baseline and loads the data bounds and
 * current style into those args. The matching post method then copies back whatever the args hold
 * and may brighten the brushes for highlighting. The set*Appearance methods apply the resulting
 * actual values to a shape or marker, so they should run after init and, when overriding, after
 * the post step.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.DateHelpers;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.shapes.Shape;

import java.util.Calendar;

public class CategorySeriesRenderManager 
{
	// #region Variable definitions


	public Brush actualRenderFill;
	/**
	 * Actual values describe the category currently being drawn; the pre methods reset them from
	 * the initial values, and the post methods overwrite them from the event args.
	 */
	public Brush actualRenderOutline;
	public double actualRenderThickness;
	public DoubleCollection actualRenderDashArray;
	public PenLineCap actualRenderDashCap;
	public double  actualRenderRadiusX;
	public double  actualRenderRadiusY;
	public double  actualRenderOpacity;
	public double  actualRenderMiterLimit;
	public PenLineCap actualRenderStartCap;
	public PenLineCap actualRenderEndCap;
	/**
	 * Baseline captured once per pass by initCategoryRenderSettings; every
	 * prePerformCategoryStyleOverride restores the actual values from these.
	 */
	public Brush initialRenderFill;
	public Brush initialRenderOutline;
	public double  initialRenderThickness;
	public DoubleCollection initialRenderDashArray;
	public PenLineCap initialRenderDashCap;
	public double  initialRenderRadiusX;
	public double  initialRenderRadiusY;
	public double  initialRenderOpacity;
	public double  initialRenderMiterLimit;
	public PenLineCap initialRenderStartCap;
	public PenLineCap initialRenderEndCap;
	/**
	 * Marker baseline captured by initCategoryMarkerRenderSettings; only fill, outline and opacity
	 * take part in marker overriding.
	 */
	public Brush initialMarkerRenderFill;
	public Brush initialMarkerRenderOutline;
	public double initialMarkerRenderOpacity;
	/**
	 * Both init methods reset these to false; the pre methods copy them into the args as
	 * IsNegativeShape.
	 */
	public boolean actualNegativeShape;
	public boolean actualNegativeMarkerShape;
	public Brush actualMarkerRenderFill;
	public Brush actualMarkerRenderOutline;
	public double actualMarkerRenderOpacity;
	
	/**
	 * Null unless initCategoryRenderSettings ran with angleOverride true; the pre and post shape
	 * methods dereference it without a check, so they need that init first.
	 */
	private AssigningCategoryStyleEventArgs _categoryOverrideArgs = null;
	
	/**
	 * Returns the stored value so the assignment can be used inside an expression.
	 */
	public AssigningCategoryStyleEventArgs setCategoryOverrideArgs( AssigningCategoryStyleEventArgs value )
	{
		_categoryOverrideArgs = value;
		
		return value;
	}

	public AssigningCategoryStyleEventArgs getCategoryOverrideArgs( )
	{
		return _categoryOverrideArgs;
	}
	
	/**
	 * Marker counterpart of the shape args; it is null unless marker init ran with angleOverride
	 * true, and the marker pre and post methods rely on it.
	 */
	private AssigningCategoryMarkerStyleEventArgs _categoryMarkerOverrideArgs = null;
	public AssigningCategoryMarkerStyleEventArgs setCategoryMarkerOverrideArgs( AssigningCategoryMarkerStyleEventArgs value )
	{
		_categoryMarkerOverrideArgs = value;
		
		return value;
	}

	public AssigningCategoryMarkerStyleEventArgs getCategoryMarkerOverrideArgs( )
	{
		return _categoryMarkerOverrideArgs;
	}
	
	// #region Internal Category Overriding Data

	public CategoryAxisBaseImplementation actualRenderCategoryAxis;
	/**
	 * Number of data items grouped into one category bucket; getBucketBounds multiplies category
	 * and firstBucket by it.
	 */
	public int bucketSize;
	/**
	 * Offset, in buckets, added to every index that getBucketBounds returns.
	 */
	public int firstBucket;
	// #endregion
	
	// #endregion
	
	// #region Initialization

	// Setup Common data for current draw pass.
	public void initCategoryMarkerRenderSettings( MarkerSeriesImplementation renderSeries, 
		boolean angleOverride, 
		GetCategoryItemsHandler getItemsHandler, 
		int bucketSize, 
		int firstBucket )
	{
		// Bucket settings are shared with the shape init, so whichever init ran last decides the
		// bounds used by getBucketBounds.
		this.bucketSize = bucketSize;
		this.firstBucket = firstBucket;
		this.actualNegativeMarkerShape = false;
		
		
		// Marker opacity always starts at 1, not at a value read from the series.
		this.initialMarkerRenderFill = renderSeries.getActualMarkerBrush();
		this.initialMarkerRenderOutline = renderSeries.getActualMarkerOutline();
		this.initialMarkerRenderOpacity = 1;
		
		// Seeding the actual values lets setCategoryMarkerAppearance work even when no override
		// step runs.
		this.actualMarkerRenderFill = this.initialMarkerRenderFill;
		this.actualMarkerRenderOutline = this.initialMarkerRenderOutline;
		this.actualMarkerRenderOpacity = this.initialMarkerRenderOpacity;
		
		// check if the user is hooking up a handler
		if (angleOverride )
		{
			// A new args object is made for each pass; the highlighting progress stays 0 when the
			// series has no viewer.
			this.setCategoryMarkerOverrideArgs( new AssigningCategoryMarkerStyleEventArgs() );
			this.getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress( 0d );
			this.getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress( 0d );
			if ( renderSeries.getSeriesViewer() != null )
			{
				this.getCategoryMarkerOverrideArgs().setMaxAllSeriesHighlightingProgress( renderSeries.getSeriesViewer().getHighlightingManager().getMaxMarkerHighlightingProgress());
				this.getCategoryMarkerOverrideArgs().setSumAllSeriesHighlightingProgress( renderSeries.getSeriesViewer().getHighlightingManager().getSumMarkerHighlightingProgress());
			}
			// The items handler is stored on the args so the style event can fetch the data items
			// in the reported range.
			this.getCategoryMarkerOverrideArgs().setGetItems(getItemsHandler);
		}
		else
		{
			this.setCategoryMarkerOverrideArgs( null );
		}
	}
	
	public void initCategoryRenderSettings( SeriesImplementation renderSeries, 
		boolean angleOverride, 
		CategoryAxisBaseImplementation categoryAxis,
		GetCategoryItemsHandler getItemsHandler, 
		int bucketSize, 
		int firstBucket )
	{
		this.bucketSize = bucketSize;
		this.firstBucket = firstBucket;
		this.actualNegativeShape = false;
		
		
		// Corner radii start at 0 and opacity at 1, while the other values come from the series.
		this.initialRenderFill = renderSeries.getActualBrush();
		this.initialRenderOutline = renderSeries.getActualOutline();
		this.initialRenderThickness = renderSeries.getThickness();
		this.initialRenderDashArray = renderSeries.getDashArray();
		this.initialRenderDashCap = renderSeries.getDashCap();
		this.initialRenderRadiusX = 0;
		this.initialRenderRadiusY = 0;
		this.initialRenderOpacity = 1;
		this.initialRenderMiterLimit = renderSeries.getMiterLimit();
		this.initialRenderStartCap = renderSeries.getStartCap();
		this.initialRenderEndCap = renderSeries.getEndCap();
		
		this.actualRenderFill = this.initialRenderFill;
		this.actualRenderOutline = this.initialRenderOutline;
		this.actualRenderThickness = this.initialRenderThickness;
		this.actualRenderDashArray = this.initialRenderDashArray;
		this.actualRenderDashCap = this.initialRenderDashCap;
		this.actualRenderRadiusX = this.initialRenderRadiusX;
		this.actualRenderRadiusY = this.initialRenderRadiusY;
		this.actualRenderOpacity = this.initialRenderOpacity;
		this.actualRenderMiterLimit = this.initialRenderMiterLimit;
		this.actualRenderStartCap = this.initialRenderStartCap;
		this.actualRenderEndCap = this.initialRenderEndCap;
		
		// Kept so the category axis used for this pass is available to later steps through the
		// manager.
		this.actualRenderCategoryAxis = categoryAxis;
		
		// check if the user is hooking up a handler
		if (angleOverride )
		{
			this.setCategoryOverrideArgs( new AssigningCategoryStyleEventArgs() );
			this.getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress( 0d );
			this.getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress( 0d );
			if (renderSeries.getSeriesViewer() != null )
			{
				this.getCategoryOverrideArgs().setMaxAllSeriesHighlightingProgress ( renderSeries.getSeriesViewer().getHighlightingManager().getMaxHighlightingProgress());
				this.getCategoryOverrideArgs().setSumAllSeriesHighlightingProgress ( renderSeries.getSeriesViewer().getHighlightingManager().getSumHighlightingProgress() );
			}
			this.getCategoryOverrideArgs().setGetItems(getItemsHandler);
		}
		else
		{
			this.setCategoryOverrideArgs( null );
		}
	}
	
	/**
	 * Step area series get only a fill and keep their stroke settings, line series get only a
	 * stroke painted with the fill brush (or the outline when useOutlineBrushForFill is set), and
	 * the others get both fill and outline; opacity is applied in every case.
	 */
	public void setCategoryShapeAppearance(Shape theShape, boolean isLineSeries, boolean isStepAreaSeries, boolean isDashedThin, boolean useOutlineBrushForFill)
	{
		Brush actualFill = this.actualRenderFill;
		if (useOutlineBrushForFill )
		{
			actualFill = this.actualRenderOutline;
		}
			
		if (isStepAreaSeries )
		{
			theShape.setFill( actualFill );
		}
		else if (isLineSeries )
		{
			theShape.setStroke( actualFill );
		}
		else
		{
			theShape.setFill( actualFill );
			theShape.setStroke( this.actualRenderOutline );
		}
		if (!isStepAreaSeries )
		{
			theShape.setStrokeThickness( this.actualRenderThickness );
			
			theShape.setStrokeDashArray( this.actualRenderDashArray );
			// The dash cap enum is passed as its underlying value, so actualRenderDashCap must be
			// non-null here.
			theShape.setStrokeDashCap( this.actualRenderDashCap.getValue() );
		}
		theShape.setOpacity( this.actualRenderOpacity );
	}
	
	public void setCategoryMarkerAppearance( Marker renderMarker, DataContext didRender )
	{
		// Opacity goes on the marker itself, while brushes and thickness go on its data context;
		// ActualItemBrush is made to match ItemBrush.
		renderMarker.setOpacity( this.actualMarkerRenderOpacity );
		didRender.setItemBrush ( this.actualMarkerRenderFill );
		didRender.setActualItemBrush ( didRender.getItemBrush() );
		didRender.setOutline( this.actualMarkerRenderOutline );
		// markers always get a fixed thin outline
		didRender.setThickness( 0.5 );
	}
	
	// the first and last data index covered by the given category's bucket,
	// offset by the first bucket and clamped to the data range
	protected int[] getBucketBounds( int dataItemsCount, int category )
	{
		// Example: bucketSize 3, firstBucket 2, 20 items, category 1 gives itemIndex 3 and
		// finalIndex 5, and it returns [9, 11]. With category 6, itemIndex is 18 and finalIndex is
		// 19, and it returns [19, 19]. With 0 items, both bounds are -1.
		int perBucketSize = this.bucketSize;
		
		int itemIndex = Math.min( category * perBucketSize, dataItemsCount - 1 );
		
		// add bucket of size perBucketSize
		int finalIndex = Math.min( itemIndex + perBucketSize - 1, dataItemsCount - 1 );
		
		return new int[] { 
			Math.min( itemIndex + this.firstBucket * perBucketSize, dataItemsCount - 1 ), 
			Math.min( finalIndex + this.firstBucket * perBucketSize, dataItemsCount - 1 ) };
	}
	
	// #endregion

	// #region Helpers

	protected void applyHighlightingStyle ( HighlightingInfo highlightingInfo )
	{
		
		if ( highlightingInfo == null )
		{
			return;
		}
		
		// Progress is halved before lightening, so full progress 1.0 gives a factor of 0.5.
		double colorFactor = highlightingInfo.getProgress() * 0.5d;
		this.actualRenderFill = getBrightenedBrush(this.actualRenderFill, colorFactor);
		this.actualRenderOutline = getBrightenedBrush(this.actualRenderOutline, colorFactor);
		
	}
	protected Brush getBrightenedBrush( Brush originalBrush, double colorFactor )
	{
		// A null brush passes through unchanged, so a series without an outline stays without one.
		if (originalBrush == null )
		{
			return originalBrush;
		}
		
		return BrushUtil.getLightened(originalBrush, colorFactor);
		
	}
	
	/**
	 * Marker counterpart of applyHighlightingStyle; it lightens the actual marker fill and outline
	 * by half the highlighting progress.
	 */
	protected void applyMarkerHighlightingStyle ( HighlightingInfo highlightingInfo )
	{
		
		if ( highlightingInfo == null )
		{
			return;
		}
		
		double colorFactor = highlightingInfo.getProgress() * 0.5d;
		this.actualMarkerRenderFill = getBrightenedBrush(this.actualMarkerRenderFill, colorFactor);
		this.actualMarkerRenderOutline = getBrightenedBrush(this.actualMarkerRenderOutline, colorFactor);
		
	}
	
	// #endregion
	
	// #region Category Overrides
	
	protected void populateArgsBounds ( AssigningCategoryStyleEventArgsBase args, boolean isCategoryAxisSorting, List__1<float[]> dataItems, int categoryIndex, int numItems, CategoryAxisBaseImplementation renderCategoryAxis, ScalerParams sparams, boolean useOriginalDate, boolean isSingleIndex )
	{
		// Index -1 means no single category, so the args cover the whole axis range on a sorting
		// axis, or items 0 to numItems - 1 otherwise.
		if (categoryIndex == -1)
		{
			// no specific category: treat it as a range over all data
			if (isCategoryAxisSorting )
			{
				args.setHasDateRange( true );
				// On a sorting axis, this branch casts the axis to the date-time axis type, so a
				// sorting axis of any other type fails here.
				args.setStartDate( ((CategoryDateTimeXAxisImplementation)renderCategoryAxis).getActualMinimumValue() );
				args.setEndDate( ((CategoryDateTimeXAxisImplementation)renderCategoryAxis).getActualMaximumValue() );
			}
			else
			{
				args.setHasDateRange( false );
				
				args.setStartIndex( 0 );
				args.setEndIndex( numItems - 1 );
			}
		}
		else
		{
			if (isCategoryAxisSorting )
			{
				// Column 0 of each data item is unscaled into ticks to form a date; the next
				// item's value gives the end date, and the last item gets equal start and end
				// dates.
				long currentSortingData = (long)renderCategoryAxis.getUnscaledValue( dataItems.inner[categoryIndex][0], sparams );
				long nextSortingData = currentSortingData;
				if ( categoryIndex + 1 < dataItems.getCount() )
				{
					nextSortingData = (long)renderCategoryAxis.getUnscaledValue( dataItems.inner[categoryIndex + 1][0], sparams );
				}
				args.setHasDateRange( true );
				args.setStartDate( DateHelpers.getDate( currentSortingData ) );
				args.setEndDate( DateHelpers.getDate( nextSortingData ) );
				// On an inverted axis the start and end dates are swapped.
				if ( renderCategoryAxis.getIsInverted() )
				{
					Calendar tempDate = args.getEndDate();
					args.setEndDate( args.getStartDate() );
					args.setStartDate( tempDate );
				}
				// Marker callers pass true and so get exactly one index, while shape callers pass
				// false and get the bucket range from getBucketBounds.
				if ( isSingleIndex )
				{
					args.setStartIndex( categoryIndex );
					args.setEndIndex( categoryIndex );
				}
				else
				{
					int[] itemBounds = this.getBucketBounds(numItems, categoryIndex);
					args.setStartIndex( itemBounds[0] );
					args.setEndIndex( itemBounds[1] );
				}
			}
			else
			{
				if ( isSingleIndex )
				{
					args.setStartIndex( categoryIndex );
					args.setEndIndex( categoryIndex );
				}
				else
				{
					int[] itemBounds = this.getBucketBounds( numItems, categoryIndex );
					args.setHasDateRange( false );
					args.setStartIndex( itemBounds[0] );
					args.setEndIndex( itemBounds[1] );
				}
			}
		}
	}
	
	public void prePerformCategoryStyleOverride ( List__1<float[]> dataItems, int categoryIndex, int numItems, CategoryAxisBaseImplementation renderCategoryAxis, ScalerParams sparams, boolean inCategoryVersion, boolean useDefaultCategories )
	{
		// Only the values that the args carry are reset; miter limit and caps keep the values they
		// were given at init.
		this.actualRenderFill = this.initialRenderFill;
		this.actualRenderOutline = this.initialRenderOutline;
		this.actualRenderThickness = this.initialRenderThickness;
		this.actualRenderDashArray = this.initialRenderDashArray;
		this.actualRenderDashCap = this.initialRenderDashCap;
		this.actualRenderRadiusX = this.initialRenderRadiusX;
		this.actualRenderRadiusY = this.initialRenderRadiusY;
		this.actualRenderOpacity = this.initialRenderOpacity;
		
		boolean isCategoryAxisSorting = renderCategoryAxis.getIsSorting();
		
		AssigningCategoryStyleEventArgs aCSEA = this.getCategoryOverrideArgs();
		this.populateArgsBounds( aCSEA, isCategoryAxisSorting, dataItems, categoryIndex, numItems, renderCategoryAxis, sparams, inCategoryVersion, false );
		
		aCSEA.setFill( this.actualRenderFill );
		aCSEA.setStroke( this.actualRenderOutline );
		aCSEA.setStrokeThickness( this.actualRenderThickness );
		aCSEA.setStrokeDashArray( this.actualRenderDashArray );
		aCSEA.setStrokeDashCap( this.actualRenderDashCap );
		aCSEA.setRadiusX( this.actualRenderRadiusX );
		aCSEA.setRadiusY( this.actualRenderRadiusY );
		aCSEA.setOpacity( this.actualRenderOpacity );
		aCSEA.setIsNegativeShape( this.actualNegativeShape );
		// Clearing this flag lets the post step tell whether the event handling took over
		// highlighting.
		aCSEA.setHighlightingHandled( false );
	}
	
	public void postPerformCategoryStyleOverride ( HighlightingInfo highlightingInfo, boolean canShowCategoryStyles, boolean isTransitionOn )
	{
		AssigningCategoryStyleEventArgs aCSEA = this.getCategoryOverrideArgs();
		// The args are the source of truth after the pre step, so any change to their style values
		// is adopted here.
		this.actualRenderFill = aCSEA.getFill();
		this.actualRenderOutline = aCSEA.getStroke();
		this.actualRenderThickness = aCSEA.getStrokeThickness();
		this.actualRenderDashArray = aCSEA.getStrokeDashArray();
		this.actualRenderDashCap = aCSEA.getStrokeDashCap();
		this.actualRenderRadiusX = aCSEA.getRadiusX();
		this.actualRenderRadiusY = aCSEA.getRadiusY();
		this.actualRenderOpacity = aCSEA.getOpacity();
		// Automatic brightening runs only with transitions on, when highlighting was not marked
		// handled and when category styles cannot be shown; otherwise the args' values stand as
		// they are.
		if (isTransitionOn && !aCSEA.getHighlightingHandled() && !canShowCategoryStyles )
		{
			applyHighlightingStyle(highlightingInfo);
		}
	}
	
	public void prePerformCategoryMarkerStyleOverride ( List__1<float[]> dataItems, int categoryIndex, int numItems, CategoryAxisBaseImplementation renderCategoryAxis, ScalerParams sparams, boolean inCategoryVersion, boolean useDefaultCategories )
	{
		// Resetting from the marker baseline keeps one category's override from leaking into the
		// next.
		this.actualMarkerRenderFill = this.initialMarkerRenderFill;
		this.actualMarkerRenderOutline = this.initialMarkerRenderOutline;
		this.actualMarkerRenderOpacity = this.initialMarkerRenderOpacity;
		
		boolean isCategoryAxisSorting = renderCategoryAxis.getIsSorting();
		
		AssigningCategoryMarkerStyleEventArgs aCSEA = this.getCategoryMarkerOverrideArgs();
		this.populateArgsBounds( aCSEA, isCategoryAxisSorting, dataItems, categoryIndex, numItems, renderCategoryAxis, sparams, inCategoryVersion, true );
		
		aCSEA.setFill( this.actualMarkerRenderFill );
		aCSEA.setStroke( this.actualMarkerRenderOutline );
		aCSEA.setOpacity( this.actualMarkerRenderOpacity );
		aCSEA.setIsNegativeShape( this.actualNegativeMarkerShape );
		aCSEA.setHighlightingHandled( false );
	}
	
	public void postPerformCategoryMarkerStyleOverride ( HighlightingInfo highlightingInfo, boolean canShowCategoryStyles, boolean isTransitionOn )
	{
		AssigningCategoryMarkerStyleEventArgs aCSEA = this.getCategoryMarkerOverrideArgs();
		// Marker counterpart of the shape post step; it reads back fill, outline and opacity
		// before any highlighting brightening.
		this.actualMarkerRenderFill = aCSEA.getFill();
		this.actualMarkerRenderOutline = aCSEA.getStroke();
		this.actualMarkerRenderOpacity = aCSEA.getOpacity();
		if (isTransitionOn && !aCSEA.getHighlightingHandled() && !canShowCategoryStyles )
		{
			applyMarkerHighlightingStyle(highlightingInfo);
		}
	}
	// #endregion
	
	public CategorySeriesRenderManager()
	{
	}
};
