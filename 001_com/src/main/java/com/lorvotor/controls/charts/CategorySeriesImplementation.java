/*
 * Base behaviour for chart series drawn along a category axis. It keeps four CategoryFrame buffers
 * (previous, transition, current, thumbnail) that renderSeriesOverride rotates, fills through
 * prepareFrame and draws through renderFrame. When the series animates, the TransitionProgress
 * property drives interpolation between the previous and current frames into the transition frame.
 * The same bucket layout from the view's bucket calculator is recomputed whenever the window,
 * viewport, viewer or sync link changes, and it is read back for hit testing, highlighting and
 * marker styling. Per-category style and marker-style events fire only when a handler is set and
 * the matching "actual" flag is on.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class CategorySeriesImplementation extends MarkerSeriesImplementation implements  IHasCategoryModePreference, ISupportsErrorBars {
	/**
	 * Frame the running animation starts from; renderSeriesOverride swaps buffers into this slot
	 * instead of allocating new frames.
	 */
	public CategoryFrame previousFrame;
	/**
	 * Interpolated frame, rebuilt on each TransitionProgress change from previousFrame and
	 * currentFrame, and drawn while the animation runs.
	 */
	public CategoryFrame transitionFrame;
	/**
	 * Target frame of the latest prepare, drawn directly when no animation is active.
	 */
	public CategoryFrame currentFrame;
	/**
	 * Separate buffer so thumbnail rendering never disturbs the frames used by the main view.
	 */
	public CategoryFrame thumbnailFrame;
	private CategoryFramePreparer _framePreparer;
	/**
	 * Shared across style overrides: its pre methods fill the event args that the post methods
	 * later consume.
	 */
	protected CategorySeriesRenderManager renderManager;
	private CategoryTransitionSourceFramePreparer _sourceFramePreparer;
	public CategoryFramePreparer setFramePreparer( CategoryFramePreparer value )
	{
		this._framePreparer = value;
		return value;
	}

	public CategoryFramePreparer getFramePreparer()
	{
		return this._framePreparer;
	}

	private CategorySeriesView _categoryView;
	@Override protected SeriesView createView()
	{
		return new CategorySeriesView( this );
	}

	public CategorySeriesView setCategoryView( CategorySeriesView value )
	{
		this._categoryView = value;
		return value;
	}

	public CategorySeriesView getCategoryView()
	{
		return this._categoryView;
	}

	/**
	 * Stores the typed view so that getCategoryView, used by every bucket recalculation below,
	 * returns non-null from here on.
	 */
	@Override public void onViewCreated( SeriesView view )
	{
		super.onViewCreated( view );
		this.setCategoryView( ( CategorySeriesView )view );
	}

	/**
	 * Defaults to MODE0; getMode2Index compares each series' preferred mode against MODE2 to count
	 * series that share an axis.
	 */
	public CategoryMode preferredCategoryMode( CategoryAxisBaseImplementation axis )
	{
		return CategoryMode.MODE0;
	}

	@Override public CategoryMode modePreference( CategoryAxisBaseImplementation axis )
	{
		return preferredCategoryMode( axis);
	}

	@Override public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		return getCategoryAxis();
	}

	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		return ( CategoryAxisBaseImplementation )fetchXAxis();
	}

	public abstract AxisImplementation fetchXAxis();
	public abstract AxisImplementation fetchYAxis();
	public abstract boolean updateNumericAxisRange();
	@Override public boolean getIsCategory()
	{
		return true;
	}

	/**
	 * Every frame is allocated once here and only swapped or cleared later, so the four frame
	 * fields are never null after construction.
	 */
	public CategorySeriesImplementation( ){
		previousFrame = new CategoryFrame( (byte)(3) );
		transitionFrame = new CategoryFrame( (byte)(3) );
		currentFrame = new CategoryFrame( (byte)(3) );
		thumbnailFrame = new CategoryFrame( (byte)(3) );
		renderManager = new CategorySeriesRenderManager( );
		setSourceFramePreparer( new CategoryTransitionSourceFramePreparer( ) );
		// Unit rectangle covering the whole normalized area, exposed through getFullClip.
		_fullClip = new Rect( 0.0, 0.0, 1.0, 1.0 );
		// Both effective flags start false, so no category style or marker style handler fires
		// until the matching property change copies a true value in.
		this.setActualIsCustomCategoryStyleAllowed( false );
		this.setActualIsCustomCategoryMarkerStyleAllowed( false );
		this.setDefaultStyleKey( CategorySeriesImplementation.class );
	}

	@Override public void onApplyTemplate( )
	{
		super.onApplyTemplate( );
		// Depends on onViewCreated having already stored the category view; before that the field
		// is still null.
		this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
	}

	public final static String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";
	/**
	 * Changing the dependency property raises a property change that propertyUpdatedOverride turns
	 * into an update of the effective flag and a re-render.
	 */
	public static DependencyProperty isCustomCategoryStyleAllowedProperty = DependencyProperty.register( IsCustomCategoryStyleAllowedPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ( ( CategorySeriesImplementation )Caster.dynamicCast(o, CategorySeriesImplementation.class) ).raisePropertyChanged( CategorySeriesImplementation.IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue() ); } } ) );
	public boolean setIsCustomCategoryStyleAllowed( boolean value )
	{
		this.setValue( CategorySeriesImplementation.isCustomCategoryStyleAllowedProperty, value );
		return value;
	}

	public boolean getIsCustomCategoryStyleAllowed( )
	{
		return ( Boolean )this.getValue( CategorySeriesImplementation.isCustomCategoryStyleAllowedProperty );
	}

	public final static String IsCustomCategoryMarkerStyleAllowedPropertyName = "IsCustomCategoryMarkerStyleAllowed";
	public static DependencyProperty isCustomCategoryMarkerStyleAllowedProperty = DependencyProperty.register( IsCustomCategoryMarkerStyleAllowedPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ( ( CategorySeriesImplementation )Caster.dynamicCast(o, CategorySeriesImplementation.class) ).raisePropertyChanged( CategorySeriesImplementation.IsCustomCategoryMarkerStyleAllowedPropertyName, e.getOldValue(), e.getNewValue() ); } } ) );
	public boolean setIsCustomCategoryMarkerStyleAllowed( boolean value )
	{
		this.setValue( CategorySeriesImplementation.isCustomCategoryMarkerStyleAllowedProperty, value );
		return value;
	}

	public boolean getIsCustomCategoryMarkerStyleAllowed( )
	{
		return ( Boolean )this.getValue( CategorySeriesImplementation.isCustomCategoryMarkerStyleAllowedProperty );
	}

	/**
	 * Effective value consulted by shouldOverrideCategoryStyle and raiseAssigningCategoryStyles;
	 * it is refreshed from fetchGetIsCustomCategoryStyleAllowed, so a subclass can make it differ
	 * from the public property.
	 */
	private boolean _actualIsCustomCategoryStyleAllowed;
	protected boolean setActualIsCustomCategoryStyleAllowed( boolean value )
	{
		this._actualIsCustomCategoryStyleAllowed = value;
		return value;
	}

	protected boolean getActualIsCustomCategoryStyleAllowed( )
	{
		return this._actualIsCustomCategoryStyleAllowed;
	}

	private boolean _actualIsCustomCategoryMarkerStyleAllowed;
	protected boolean setActualIsCustomCategoryMarkerStyleAllowed( boolean value )
	{
		this._actualIsCustomCategoryMarkerStyleAllowed = value;
		return value;
	}

	protected boolean getActualIsCustomCategoryMarkerStyleAllowed( )
	{
		return this._actualIsCustomCategoryMarkerStyleAllowed;
	}

	public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
	public void setAssigningCategoryStyle( AssigningCategoryStyleEventHandler value )	{
		this.assigningCategoryStyle = value;
	}

	public AssigningCategoryStyleEventHandler getAssigningCategoryStyle( ){
		return this.assigningCategoryStyle;
	}

	public AssigningCategoryMarkerStyleEventHandler assigningCategoryMarkerStyle = null;
	public void setAssigningCategoryMarkerStyle( AssigningCategoryMarkerStyleEventHandler value )	{
		this.assigningCategoryMarkerStyle = value;
	}

	public AssigningCategoryMarkerStyleEventHandler getAssigningCategoryMarkerStyle( ){
		return this.assigningCategoryMarkerStyle;
	}

	/**
	 * Highlighting alone forces an override even with no handler attached, so the render manager
	 * still builds args to carry the highlighting info.
	 */
	protected boolean shouldOverrideCategoryStyle( )
	{
		if ( ( this.getAssigningCategoryStyle( ) != null && this.getActualIsCustomCategoryStyleAllowed( ) ) || this.getIsHighlightingEnabled( ) )
		{
			return true;
		}

		return false;
	}

	protected boolean shouldOverrideMarkerStyle( )
	{
		if ( ( this.getAssigningCategoryMarkerStyle( ) != null && this.getActualIsCustomCategoryMarkerStyleAllowed( ) ) || this.getIsHighlightingEnabled( ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * A handler attached while the effective flag is false is ignored without error.
	 */
	protected void raiseAssigningCategoryStyles( AssigningCategoryStyleEventArgs e )
	{
		if ( this.getAssigningCategoryStyle( ) != null && this.getActualIsCustomCategoryStyleAllowed( ) )
		{
			this.getAssigningCategoryStyle( ).invoke( this, e );
		}
	}

	protected void raiseAssigningCategoryMarkerStyles( AssigningCategoryMarkerStyleEventArgs e )
	{
		if ( this.getAssigningCategoryMarkerStyle( ) != null && this.getActualIsCustomCategoryMarkerStyleAllowed( ) )
		{
			this.getAssigningCategoryMarkerStyle( ).invoke( this, e );
		}
	}

	/**
	 * Base returns null for every range; colorizeMarkers passes this method as the item lookup, so
	 * a subclass that needs item data must override it.
	 */
	public Object[] getCategoryItems( int minIndex, int maxIndex )
	{
		return null;
	}

	/**
	 * Markers are removed only on request, after the base class clears the rest of the rendering.
	 */
	@Override public void clearRendering( boolean withMarkers, SeriesView forView  )
	{
		super.clearRendering( withMarkers, forView  );
		if ( withMarkers )
		{
			this.clearMarkers( forView );
		}
	}

	@Override public SeriesComponentsForView getSeriesComponentsForView( )
	{
		return super.getSeriesComponentsForView();
	}

	/**
	 * Asks each attached axis to redraw after the base invalidation; a missing axis is skipped.
	 */
	@Override public void invalidateAxes( )
	{
		super.invalidateAxes( );
		AxisImplementation xAxis = this.fetchXAxis( );
		if ( xAxis != null )
		{
			xAxis.renderAxis( false );
		}

		AxisImplementation yAxis = this.fetchYAxis( );
		if ( yAxis != null )
		{
			yAxis.renderAxis( false );
		}
	}

	public final static String ErrorBarSettingsPropertyName = "ErrorBarSettings";
	public final static String UseHighMarkerFidelityPropertyName = "UseHighMarkerFidelity";
	public static DependencyProperty useHighMarkerFidelityProperty = DependencyProperty.register( UseHighMarkerFidelityPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ( ( CategorySeriesImplementation )Caster.dynamicCast(o, CategorySeriesImplementation.class) ).raisePropertyChanged( CategorySeriesImplementation.UseHighMarkerFidelityPropertyName, e.getOldValue(), e.getNewValue() ); } } ) );
	public boolean setUseHighMarkerFidelity( boolean value )
	{
		this.setValue( CategorySeriesImplementation.useHighMarkerFidelityProperty, value );
		return value;
	}

	public boolean getUseHighMarkerFidelity( )
	{
		return ( Boolean )this.getValue( CategorySeriesImplementation.useHighMarkerFidelityProperty );
	}

	/**
	 * Bucket layout is recomputed for the new window before the series is redrawn.
	 */
	@Override protected void windowRectChangedOverride( Rect oldValue, Rect newValue )
	{
		super.windowRectChangedOverride( oldValue, newValue );
		this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
		this.renderSeries( false );
	}

	public final static String TransitionInModePropertyName = "TransitionInMode";
	public static DependencyProperty transitionInModeProperty = DependencyProperty.register( TransitionInModePropertyName, CategoryTransitionInMode.class, CategorySeriesImplementation.class, new PropertyMetadata( CategoryTransitionInMode.AUTO, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ( ( CategorySeriesImplementation )Caster.dynamicCast(o, CategorySeriesImplementation.class) ).raisePropertyChanged( CategorySeriesImplementation.TransitionInModePropertyName, e.getOldValue(), e.getNewValue() ); } } ) );
	public CategoryTransitionInMode setTransitionInMode( CategoryTransitionInMode value )
	{
		this.setValue( CategorySeriesImplementation.transitionInModeProperty, value );
		return value;
	}

	public CategoryTransitionInMode getTransitionInMode( )
	{
		return ( CategoryTransitionInMode )this.getValue( CategorySeriesImplementation.transitionInModeProperty );
	}

	public final static String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";
	public static DependencyProperty isTransitionInEnabledProperty = DependencyProperty.register( IsTransitionInEnabledPropertyName, Boolean.class, CategorySeriesImplementation.class, new PropertyMetadata( false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ( ( CategorySeriesImplementation )Caster.dynamicCast(o, CategorySeriesImplementation.class) ).raisePropertyChanged( CategorySeriesImplementation.IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue() ); } } ) );
	public boolean setIsTransitionInEnabled( boolean value )
	{
		this.setValue( CategorySeriesImplementation.isTransitionInEnabledProperty, value );
		return value;
	}

	public boolean getIsTransitionInEnabled( )
	{
		return ( Boolean )this.getValue( CategorySeriesImplementation.isTransitionInEnabledProperty );
	}

	/**
	 * If a transition-in has barely started (under 5% progress) and the change was not a zoom, it
	 * is marked viable again, so the next renderSeriesOverride rebuilds its source frame for the
	 * new viewport instead of animating from stale positions.
	 */
	@Override protected void viewportRectChangedOverride( Rect oldValue, Rect newValue )
	{
		if ( this.getTransitionInIsInProgress( ) && this.getTransitionProgress( ) < 0.05 && ( this.getSeriesViewer( ) == null || !this.getSeriesViewer( ).justZoomed( ) ) )
		{
			this.setTransitionInViable( true );
		}

		super.viewportRectChangedOverride( oldValue, newValue );
		// Recomputes buckets for the new viewport, then re-renders.
		this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
		this.renderSeries( false );
	}

	@Override protected void propertyUpdatedOverride( Object sender, String propertyName, Object oldValue, Object newValue )
	{
		super.propertyUpdatedOverride( sender, propertyName, oldValue, newValue );
		// A null name cannot match any case, so it returns early before the switch.
		if ( propertyName == null )
		{
			return;
		}

		switch ( propertyName )
		{
			// Registration with the axes follows the viewer: detaching (non-null to null)
			// deregisters both axes and attaching (null to non-null) registers them; replacing one
			// viewer with another does neither.
			case "SeriesViewer":
			{
				AxisImplementation yAxis = this.fetchYAxis( );
				AxisImplementation xAxis = this.fetchXAxis( );

				if ( oldValue != null && newValue == null )
				{
					this.deregisterForAxis( xAxis );
					this.deregisterForAxis( yAxis );
				}

				if ( oldValue == null && newValue != null )
				{
					this.registerForAxis( xAxis );
					this.registerForAxis( yAxis );
				}

				this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
				this.renderSeries( false );
				break;
			}

			case "SyncLink":
			{
				// Buckets are recomputed only once both a sync link and a viewer exist, but the
				// render request is made either way.
				if ( this.getSyncLink( ) != null && this.getSeriesViewer( ) != null )
				{
					this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
				}

				this.renderSeries( false );
				break;
			}

			// Builds the interpolated frame first, then gives up before drawing if the view fails
			// validation.
			case "TransitionProgress":
				this.transitionFrame.interpolate( ( float )this.getTransitionProgress( ), this.previousFrame, this.currentFrame );
				if ( clearAndAbortIfInvalid( this.getView( ) ) )
				{
					return;
				}

				// At exactly 1.0 the target frame is drawn as is; if this ended a transition-in,
				// the animator is reset to the normal transition duration and easing so later
				// updates do not reuse the transition-in timing.
				if ( this.getTransitionProgress( ) == 1.0 )
				{
					this.currentFrame.clearSpeedModifiers( );
					this.renderFrame( this.currentFrame, this.getCategoryView( ) );
					if ( this.getTransitionInIsInProgress( ) )
					{
						this.setTransitionInIsInProgress( false );
						this.clearSpeedModifiers( );
						this.getAnimator( ).setIntervalMilliseconds( ( int )this.getTotalMilliseconds( ) );
						this.getAnimator( ).setEasingFunction( this.getTransitionEasingFunction( ) );
					}
				}
				else
				{
					this.renderFrame( this.transitionFrame, this.getCategoryView( ) );
				}
				break;
			case "ErrorBarSettings":
				this.notifyThumbnailAppearanceChanged( );
				break;
			case "UseHighMarkerFidelity":
				this.renderSeries( false );
				break;
			case "IsCustomCategoryStyleAllowed":
			{
				// The effective flag is read through an overridable hook rather than straight from
				// the property.
				this.setActualIsCustomCategoryStyleAllowed( this.fetchGetIsCustomCategoryStyleAllowed() );
				this.renderSeries( false );
				break;
			}

			case "IsCustomCategoryMarkerStyleAllowed":
			{
				this.setActualIsCustomCategoryMarkerStyleAllowed( this.fetchIsCustomCategoryMarkerStyleAllowed() );
				this.renderSeries( false );
				break;
			}

		}
	}

	/**
	 * Overridable source for the effective category style flag; the base reads the public
	 * property.
	 */
	protected boolean fetchGetIsCustomCategoryStyleAllowed()
	{
		return this.getIsCustomCategoryStyleAllowed();
	}

	protected boolean fetchIsCustomCategoryMarkerStyleAllowed()
	{
		return this.getIsCustomCategoryMarkerStyleAllowed();
	}

	/**
	 * Delegates to the shared helper using the category (X) axis.
	 */
	public double getExactUnsortedItemIndex( Point position )
	{
		AxisImplementation axis = this.fetchXAxis( );
		return this.getExactUnsortedItemIndexHelper( position, axis );
	}

	/**
	 * Maps a pixel position to the nearest item on a sorting axis. The viewport edges give
	 * unscaled axis values, and the position's fraction across the window interpolates between
	 * them; for example, low 0, high 100, window left 0, width 1 and x 0.3 give 30, which the axis
	 * resolves to its closest index. Returns -1 when either rectangle is empty.
	 */
	public int getItemIndexSorted( Point position )
	{
		Rect windowRect = this.getView( ).getWindowRect( );
		Rect viewport = this.getView( ).getViewport( );
		if ( windowRect.getIsEmpty( ) || viewport.getIsEmpty( ) )
		{
			return -1;
		}

		AxisImplementation axis = this.fetchXAxis( );
		// Assumes the X axis is a sorting axis; getItem calls this method only after checking
		// that.
		ISortingAxis sortingAxis = ( ISortingAxis )Caster.dynamicCast( axis, ISortingAxis.class );
		ScalerParams xParams = new ScalerParams( windowRect, viewport, axis.getIsInverted( ) );
		double lowVal = axis.getUnscaledValue( viewport._left, xParams );
		double highVal = axis.getUnscaledValue( viewport._right, xParams );
		double val = lowVal + ( ( highVal - lowVal ) * ( ( position.getX( ) - windowRect._left ) / windowRect._width ) );
		return sortingAxis.getIndexClosestToUnscaledValue( val );
	}

	public abstract double getOffsetValue( );
	public abstract double getCategoryWidth( );
	@Override public Object getItem( Point position )
	{
		int index;
		// Sorting axes need a lookup by value; other axes map position to index arithmetically.
		if ( Caster.dynamicCast( this.fetchXAxis(), ISortingAxis.class ) != null )
		{
			index = this.getItemIndexSorted( position );
			if ( index == -1 )
			{
				return null;
			}
		}
		else
		{
			index = this.getItemIndex( position );
		}

		// Any index outside 0..count-1, or a missing item source, yields null rather than an
		// exception.
		return index < 0 || this.getFastItemsSource() == null || index >= this.getFastItemsSource().getCount() ? null : this.getFastItemsSource().getItem( index );
	}

	@Override public int getItemIndex( Point position )
	{
		// Rounds half up, so an exact index of 2.5 selects item 3.
		return ( int )Math.round( this.getExactItemIndex( position ) );
	}

	/**
	 * Interpolates between the unscaled values at the viewport edges by the position's fraction of
	 * the window width. With low 0, high 10, window left 0, width 1 and x 0.25 the value is 2.5;
	 * in modes other than MODE0 it is shifted by 0.5 to 2.0. Returns -1 when there is no axis or
	 * either rectangle is empty.
	 */
	@Override public double getExactItemIndex( Point position )
	{
		Rect windowRect = this.getView( ).getWindowRect( );
		Rect viewport = this.getView( ).getViewport( );
		double index = -1.0;
		CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)this.fetchXAxis();
		if ( axis != null )
		{
			if ( !windowRect.getIsEmpty( ) && !viewport.getIsEmpty( ) )
			{
				double lowVal = axis.getUnscaledValue( viewport._left, windowRect, viewport, axis.getCategoryMode() );
				double highVal = axis.getUnscaledValue( viewport._right, windowRect, viewport, axis.getCategoryMode() );
				double val = lowVal + ( ( position.getX( ) - windowRect._left ) / windowRect._width ) * ( highVal - lowVal );
				if ( axis.getCategoryMode() != CategoryMode.MODE0 )
				{
					val -= 0.5;
				}

				index = val;
			}
		}

		return index;
	}

	/**
	 * Last highlighting result, returned again when the new range matches so callers keep the same
	 * object while the pointer stays in one category.
	 */
	private HighlightingInfo _prevHighlightingInfo;
	private HighlightingInfo setPrevHighlightingInfo( HighlightingInfo value )
	{
		this._prevHighlightingInfo = value;
		return value;
	}

	private HighlightingInfo getPrevHighlightingInfo( )
	{
		return this._prevHighlightingInfo;
	}

	private HighlightingInfo _prevMarkerHighlightingInfo;
	private HighlightingInfo setPrevMarkerHighlightingInfo( HighlightingInfo value )
	{
		this._prevMarkerHighlightingInfo = value;
		return value;
	}

	private HighlightingInfo getPrevMarkerHighlightingInfo( )
	{
		return this._prevMarkerHighlightingInfo;
	}

	/**
	 * Base series highlight as a whole; a subclass returning true gets per-category ranges from
	 * getSpecificHighlightingInfo.
	 */
	protected boolean getHasIndividualElements()
	{
		return false;
	}

	/**
	 * Finds the bucket whose first coordinate is closest to the position on the category axis. The
	 * position's fraction of the window is mapped into viewport space, for example x 0.5 with
	 * viewport left 100 and width 400 gives 300. Buckets are then scanned in axis order until the
	 * neighbour reaches the value, and the nearer of the pair wins, with ties going to the
	 * neighbour. It reads from the transition frame during animation so hits match what is drawn.
	 */
	public int getSortingCategoryBucketIndex( Point position )
	{
		CategoryFrame frame = this.currentFrame;
		if ( this.animationActive( ) )
		{
			frame = this.transitionFrame;
		}

		Rect vp = this.getView( ).getViewport( );
		Rect wr = this.getView( ).getWindowRect( );
		CategoryAxisBaseImplementation catAxis = this.getCategoryAxis( );
		ScalerParams sc = new ScalerParams( wr, vp, catAxis.getIsInverted( ) );
		double value = 0;
		if ( catAxis.getIsVertical( ) )
		{
			// The vertical axis uses the Y coordinate and the viewport's top and height.
			value = ( ( position.getY( ) - wr._top ) / wr._height ) * vp._height + vp._top;
			if ( catAxis.getIsInverted( ) )
			{
				int i;
				// An inverted axis stores buckets in reverse, so the scan runs from the last index
				// down and compares each bucket with the one before it.
				for (i = frame.buckets.getCount( ) - 1; i >= 0; i--)
				{
					float[] current = frame.buckets.inner[ i ];
					float[] next = null;
					if ( i > 0 )
					{
						next = frame.buckets.inner[ i - 1 ];
					}

					if ( ( current[ 0 ] <= value && next == null ) || ( next != null && next[ 0 ] >= value ) )
					{
						if ( next != null )
						{
							if ( Math.abs( current[ 0 ] - value ) < Math.abs( next[ 0 ] - value ) )
							{
								return i;
							}

							return i - 1;
						}

						return i;
					}
				}

				// With no buckets the reverse scan ends here at -1.
				return i;
			}
			else
			{
				int i;
				for (i = 0; i < frame.buckets.getCount( ); i++)
				{
					float[] current = frame.buckets.inner[ i ];
					float[] next = null;
					if ( i < frame.buckets.getCount( ) - 1 )
					{
						next = frame.buckets.inner[ i + 1 ];
					}

					// With buckets at 100, 200, 300 and value 250: at i=1 the neighbour 300
					// reaches 250, both distances are 50, and the tie returns i+1, which is 2.
					if ( ( current[ 0 ] <= value && next == null ) || next[ 0 ] >= value )
					{
						if ( next != null )
						{
							if ( Math.abs( current[ 0 ] - value ) < Math.abs( next[ 0 ] - value ) )
							{
								return i;
							}

							return i + 1;
						}

						return i;
					}
				}

				// With no buckets the forward scan returns 0.
				return i;
			}
		}
		else
		{
			// The horizontal case uses the X coordinate and the viewport's left and width.
			value = ( ( position.getX( ) - wr._left ) / wr._width ) * vp._width + vp._left;
			if ( catAxis.getIsInverted( ) )
			{
				int i;
				for (i = frame.buckets.getCount( ) - 1; i >= 0; i--)
				{
					float[] current = frame.buckets.inner[ i ];
					float[] next = null;
					if ( i > 0 )
					{
						next = frame.buckets.inner[ i - 1 ];
					}

					if ( ( current[ 0 ] <= value && next == null ) || next[ 0 ] >= value )
					{
						if ( next != null )
						{
							if ( Math.abs( current[ 0 ] - value ) < Math.abs( next[ 0 ] - value ) )
							{
								return i;
							}

							return i - 1;
						}

						return i;
					}
				}

				return i;
			}
			else
			{
				int i;
				for (i = 0; i < frame.buckets.getCount( ); i++)
				{
					float[] current = frame.buckets.inner[ i ];
					float[] next = null;
					if ( i < frame.buckets.getCount( ) - 1 )
					{
						next = frame.buckets.inner[ i + 1 ];
					}

					if ( ( current[ 0 ] <= value && next == null ) || next[ 0 ] >= value )
					{
						if ( next != null )
						{
							if ( Math.abs( current[ 0 ] - value ) < Math.abs( next[ 0 ] - value ) )
							{
								return i;
							}

							return i + 1;
						}

						return i;
					}
				}

				return i;
			}
		}
	}

	/**
	 * Always remembers the latest marker result so the next query can reuse it.
	 */
	@Override protected HighlightingInfo getMarkerHighlightingInfo( Object device, Point position )
	{
		HighlightingInfo hi = this.getSpecificMarkerHighlightingInfo( device, position, this.getPrevMarkerHighlightingInfo( ) );
		this.setPrevMarkerHighlightingInfo( hi );
		return hi;
	}

	@Override protected boolean getIsHighlightingSupported()
	{
		return true;
	}

	/**
	 * Both branches cache their result for reuse on the next call.
	 */
	@Override protected HighlightingInfo getHighlightingInfo( Object device, Point position )
	{
		if ( this.getHasIndividualElements( ) )
		{
			HighlightingInfo hi = this.getSpecificHighlightingInfo( device, position, this.getPrevHighlightingInfo( ) );
			this.setPrevHighlightingInfo( hi );
			return hi;
		}
		else
		{
			HighlightingInfo hi = this.getFullSeriesInfo( device, position, this.getPrevHighlightingInfo( ) );
			this.setPrevHighlightingInfo( hi );
			return hi;
		}
	}

	/**
	 * Overridable so subclasses can supply markers from a different collection.
	 */
	protected List__1<Marker> getActiveMarkers()
	{
		return this.getCategoryView().getMarkers().getActive();
	}

	/**
	 * Picks the active marker whose bucket position is closest to the pointer along the category
	 * direction (Y when vertical, X otherwise), comparing squared distances. The comparison uses
	 * <=, so on a tie the later marker in the list wins. The result spans that one bucket and
	 * reuses oldInfo when the range is unchanged. Returns null when markers are hidden, missing or
	 * empty.
	 */
	protected HighlightingInfo getSpecificMarkerHighlightingInfo( Object device, Point position, HighlightingInfo oldInfo )
	{
		if ( !this.shouldDisplayMarkers( ) )
		{
			return null;
		}

		CategoryFrame frame = this.currentFrame;
		if ( this.animationActive( ) )
		{
			frame = this.transitionFrame;
		}

		// Bucket coordinates are in view space, so the world position is converted before
		// comparing.
		position = this.fromWorldPosition( position );
		List__1<Marker> markers = this.getActiveMarkers( );
		if ( markers == null )
		{
			return null;
		}

		int count = markers.getCount( );
		if ( count == 0 )
		{
			return null;
		}

		// Seeded from the first marker so the loop always has a baseline; the loop revisits index
		// 0, which is harmless because equal distances just reassign the same bucket.
		double minErrorSquared = 0;
		int minIndex = ( (Marker[])markers.inner )[ 0 ].getMarkerBucket();
		if ( this.getIsVertical( ) )
		{
			double compVal = frame.buckets.inner[ ( (Marker[])markers.inner )[ 0 ].getMarkerBucket() ][ 0 ];
			minErrorSquared = ( position.getY( ) - compVal ) * ( position.getY( ) - compVal );
			for (int i = 0; i < count; i++)
			{
				compVal = frame.buckets.inner[ ( (Marker[])markers.inner )[ i ].getMarkerBucket( ) ][ 0 ];
				double errorToBucketSquared = ( position.getY( ) - compVal ) * ( position.getY( ) - compVal );
				if ( errorToBucketSquared <= minErrorSquared )
				{
					minErrorSquared = errorToBucketSquared;
					minIndex = ( ( Marker[] )markers.inner )[ i ].getMarkerBucket( );
				}
			}
		}
		else
		{
			double compVal = frame.buckets.inner[ ( (Marker[])markers.inner )[ 0 ].getMarkerBucket() ][ 0 ];
			minErrorSquared = ( position.getX( ) - compVal ) * ( position.getX( ) - compVal );
			for (int i = 0; i < count; i++)
			{
				compVal = frame.buckets.inner[ ( (Marker[])markers.inner )[ i ].getMarkerBucket( ) ][ 0 ];
				double errorToBucketSquared = ( position.getX( ) - compVal ) * ( position.getX( ) - compVal );
				if ( errorToBucketSquared <= minErrorSquared )
				{
					minErrorSquared = errorToBucketSquared;
					minIndex = ( ( Marker[] )markers.inner )[ i ].getMarkerBucket( );
				}
			}
		}

		HighlightingInfo newInfo = new HighlightingInfo( );
		newInfo.setSeries( this );
		newInfo.setIsMarker( true );
		newInfo.setStartIndex( minIndex );
		newInfo.setEndIndex( newInfo.getStartIndex( ) );
		if ( oldInfo != null )
		{
			if ( oldInfo.getStartIndex( ) == newInfo.getStartIndex( ) && oldInfo.getEndIndex( ) == newInfo.getEndIndex( ) )
			{
				return oldInfo;
			}
		}

		return newInfo;
	}

	/**
	 * On a sorting axis the range is the single bucket under the pointer. Otherwise the item index
	 * is snapped down to the start of its category group, for example index 7 with bucket size 3
	 * gives 7/3=2, so the range is 6 to 8. The old info is returned when both ends match.
	 */
	protected HighlightingInfo getSpecificHighlightingInfo( Object device, Point position, HighlightingInfo oldInfo )
	{
		int itemCount = this.getFastItemsSource().getCount( );
		int startCat = this.getCategoryView().getBucketCalculator().firstBucket;
		int endCat = this.getCategoryView().getBucketCalculator().lastBucket;
		int categorySize = this.getCategoryView().getBucketCalculator().bucketSize;
		CategoryAxisBaseImplementation axis = this.getCategoryAxis( );
		int startIndex = -1;
		int endIndex = -1;
		if ( axis.getIsSorting( ) )
		{
			CategoryFrame frame = this.currentFrame;
			if ( this.animationActive( ) )
			{
				frame = this.transitionFrame;
			}

			int category = this.getSortingCategoryBucketIndex( position );
			startIndex = endIndex = category;
		}
		else
		{
			int val = this.getItemIndex( position );
			// Integer division already truncates, so floor does not change the result.
			startIndex = ( int )Math.floor( val / categorySize ) * categorySize;
			endIndex = startIndex + ( categorySize - 1 );
		}

		if ( oldInfo != null )
		{
			if ( oldInfo.getStartIndex( ) == startIndex && oldInfo.getEndIndex( ) == endIndex )
			{
				return oldInfo;
			}
		}

		HighlightingInfo newInfo = new HighlightingInfo( );
		newInfo.setSeries( this );
		newInfo.setStartIndex( startIndex );
		newInfo.setEndIndex( endIndex );
		return newInfo;
	}

	/**
	 * Covers every item 0..count-1; an empty source gives the range 0 to -1.
	 */
	protected HighlightingInfo getFullSeriesInfo( Object device, Point position, HighlightingInfo oldInfo )
	{
		HighlightingInfo newInfo = new HighlightingInfo( );
		newInfo.setSeries( this );
		newInfo.setStartIndex( 0 );
		newInfo.setEndIndex( this.getFastItemsSource().getCount() - 1 );
		if ( oldInfo != null )
		{
			if ( oldInfo.getStartIndex( ) == newInfo.getStartIndex( ) && oldInfo.getEndIndex( ) == newInfo.getEndIndex( ) )
			{
				return oldInfo;
			}
		}

		return newInfo;
	}

	/**
	 * Order matters: the pre step fills the render manager's marker args, highlighting info is
	 * attached only when highlighting is enabled and a viewer exists, the event handlers then see
	 * the args, and the post step applies whatever they changed.
	 */
	protected void performCategoryMarkerStyleOverride( List__1<float[]> positions, int index, int total, CategoryAxisBaseImplementation axis, ScalerParams xscaler, boolean toThumbnail )
	{
		boolean hasPreviewArea = this.getActualIsHighlightingEnabled();
		this.renderManager.prePerformCategoryMarkerStyleOverride( positions, index, total, axis, xscaler, toThumbnail, hasPreviewArea  );
		AssigningCategoryMarkerStyleEventArgs args = this.renderManager.getCategoryMarkerOverrideArgs();
		HighlightingInfo previewInfo = null;
		IFastItemsSource source = this.getFastItemsSource();
		if ( hasPreviewArea && this.getSeriesViewer( ) != null )
		{
			previewInfo = this.getSeriesViewer( ).getHighlightingManager( ).getHighlightingInfo( this, source, axis, args.getStartIndex(), args.getEndIndex(), true  );
			args.setHighlightingInfo( previewInfo );
		}

		args.setIsThumbnail( toThumbnail );
		this.raiseAssigningCategoryMarkerStyles( args );
		this.renderManager.postPerformCategoryMarkerStyleOverride( previewInfo, toThumbnail, hasPreviewArea );
	}

	/**
	 * Same sequence as the marker version, for category styles, and it passes false instead of
	 * true as the final highlighting argument.
	 */
	protected void performCategoryStyleOverride( List__1<float[]> positions, int startIndex, int endIndex, CategoryAxisBaseImplementation axis, ScalerParams xscaler , boolean toThumbnail )
	{
		boolean hasPreviewArea = this.getActualIsHighlightingEnabled();
		this.renderManager.prePerformCategoryStyleOverride( positions, startIndex, endIndex, axis, xscaler, toThumbnail, hasPreviewArea  );
		AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
		HighlightingInfo previewInfo = null;
		IFastItemsSource source = this.getFastItemsSource();
		if ( hasPreviewArea && this.getSeriesViewer( ) != null )
		{
			previewInfo = this.getSeriesViewer( ).getHighlightingManager( ).getHighlightingInfo( this, source, axis, args.getStartIndex(), args.getEndIndex(), false );
			args.setHighlightingInfo( previewInfo );
		}

		args.setIsThumbnail( toThumbnail );
		this.raiseAssigningCategoryStyles( args );
		this.renderManager.postPerformCategoryStyleOverride( previewInfo, toThumbnail, hasPreviewArea );
	}

	/**
	 * Combines base validation with both axis checks and requires a drawing surface, non-empty
	 * rectangles and an item source. On failure the bucket size is zeroed so later bucket-based
	 * work sees no categories.
	 */
	@Override public boolean validateSeries( Rect windowRect, Rect viewport, SeriesView targetView )
	{
		boolean valid = super.validateSeries( windowRect, viewport, targetView );
		valid &= this.validateAxis( this.fetchXAxis( ) );
		valid &= this.validateAxis( this.fetchYAxis( ) );
		CategorySeriesView view = ( CategorySeriesView )targetView;
		if ( !targetView.hasSurface() || viewport.getIsEmpty( ) || windowRect.getIsEmpty( ) || this.getFastItemsSource() == null  )
		{
			valid = false;
		}

		if ( !valid )
		{
			view.getBucketCalculator( ).bucketSize = 0;
		}

		return valid;
	}

	/**
	 * A missing axis or one without a viewer fails. A category axis also needs an items source and
	 * at least one cached item. A numeric axis fails only when its actual minimum equals its
	 * maximum, which is a zero-width range. Any other axis type passes.
	 */
	private boolean validateAxis( AxisImplementation axis )
	{
		if ( axis == null || axis.getSeriesViewer( ) == null )
		{
			return false;
		}

		CategoryAxisBaseImplementation catAxis = ( CategoryAxisBaseImplementation )Caster.dynamicCast( axis, CategoryAxisBaseImplementation.class );
		if ( catAxis != null )
		{
			if ( catAxis.getItemsSource( ) == null)
			{
				return false;
			}

			if ( catAxis.cachedItemsCount < 1)
			{
				return false;
			}
		}
		else
		{
			NumericAxisBaseImplementation numAxis = ( NumericAxisBaseImplementation )Caster.dynamicCast( axis, NumericAxisBaseImplementation.class );
			if ( numAxis != null)
			{
				if ( numAxis.getActualMinimumValue( ) != numAxis.getActualMaximumValue( ) )
				{
					return true;
				}

				return false;
			}
		}

		return true;
	}

	/**
	 * Transition-in is controlled solely by the IsTransitionInEnabled property.
	 */
	@Override protected boolean shouldTransitionIn()
	{
		return this.getIsTransitionInEnabled( );
	}

	/**
	 * Fallback used by the source frame preparer when the TransitionInMode property does not fix a
	 * mode.
	 */
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.SWEEPFROMCATEGORYAXISMINIMUM;
	}

	public CategoryTransitionSourceFramePreparer setSourceFramePreparer( CategoryTransitionSourceFramePreparer value )
	{
		this._sourceFramePreparer = value;
		return value;
	}

	public CategoryTransitionSourceFramePreparer getSourceFramePreparer()
	{
		return this._sourceFramePreparer;
	}

	/**
	 * Clears speed modifiers on the three main frames as well; thumbnailFrame is not included.
	 */
	@Override protected void clearSpeedModifiers()
	{
		super.clearSpeedModifiers();
		this.previousFrame.clearSpeedModifiers();
		this.currentFrame.clearSpeedModifiers();
		this.transitionFrame.clearSpeedModifiers();
	}

	/**
	 * Recomputes buckets, then either redraws the existing frame (skip-prepare), starts an
	 * animation, or prepares and draws the current frame at once.
	 */
	@Override public void renderSeriesOverride( boolean flush )
	{
		super.renderSeriesOverride( flush );
		this.getCategoryView( ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
		if ( this.clearAndAbortIfInvalid( this.getView( ) ) )
		{
			return;
		}

		// When preparation is skipped, whichever frame is on screen is redrawn: the transition
		// frame during animation, otherwise the current frame.
		if ( this.getSkipPrepare( ) )
		{
			if ( this.animationActive( ) )
			{
				this.renderFrame( this.transitionFrame, this.getCategoryView( ) );
			}
			else
			{
				this.renderFrame( this.currentFrame, this.getCategoryView( ) );
			}

			return;
		}

		if ( this.shouldAnimate( flush ) )
		{
			// Rotates the three buffers without allocating. Mid-animation, the on-screen
			// transition frame becomes the start point so the new animation continues from what is
			// visible. Otherwise the old current frame becomes the start point and the spare
			// buffer becomes the new target.
			CategoryFrame temp = this.previousFrame;
			if ( this.animationActive( ) )
			{
				if ( this.getAnimator( ).getNeedsFlush() )
				{
					this.getAnimator( ).flush( );
				}

				this.previousFrame = this.transitionFrame;
				this.transitionFrame = temp;
			}
			else
			{
				this.previousFrame = this.currentFrame;
				this.currentFrame = temp;
			}

			this.prepareFrame( this.currentFrame, this.getCategoryView( ) );
			// For a transition-in, the animator is stopped and switched to the transition-in
			// duration and easing (falling back to the normal easing), and the source frame is
			// rebuilt so the series animates in from the chosen mode's starting positions.
			if ( this.getTransitionInViable( ) )
			{
				this.getAnimator( ).stop( );
				this.getAnimator( ).setIntervalMilliseconds( ( int )this.getTotalTransitionInMilliseconds( ) );
				this.getAnimator( ).setEasingFunction( this.getTransitionInEasingFunction( ) != null ? this.getTransitionInEasingFunction( ) : this.getTransitionEasingFunction( ) );
				this.getSourceFramePreparer( ).prepareSourceFrame( this.previousFrame, this.currentFrame, this.getIsVertical( ), this.fetchXAxis( ), this.fetchYAxis( ), this.getTransitionInMode( ), this.getDefaultTransitionInMode( ), this.getTransitionInSpeedType( ), this.getDefaultTransitionInSpeedType( ), new Func__1<Double>() { public Double invoke() { return getTransitionFromZeroValue(); } }, this.getCategoryView( ).getViewport( ) );
			}

			this.checkTransitionInterrupted( );
			this.startAnimation( );
			// The viable flag is consumed here and replaced by the in-progress flag, which the
			// TransitionProgress handler clears at completion.
			if ( this.getTransitionInViable( ) )
			{
				this.setTransitionInViable( false );
				this.setTransitionInIsInProgress( true );
			}
		}
		else
		{
			this.prepareFrame( this.currentFrame, this.getCategoryView( ) );
			this.renderFrame( this.currentFrame, this.getCategoryView( ) );
		}
	}

	@Override protected TransitionInSpeedType getDefaultTransitionInSpeedType()
	{
		return TransitionInSpeedType.INDEXSCALED;
	}

	/**
	 * Baseline for transition-ins that start from zero: the viewport's left edge for vertical
	 * series, its bottom edge otherwise.
	 */
	protected double getTransitionFromZeroValue()
	{
		if ( this.getIsVertical( ) )
		{
			return this.getViewport( )._left;
		}

		return this.getViewport( )._bottom;
	}

	/**
	 * Counts the series listed before this one in the viewer that share this X axis and prefer
	 * MODE2. For example, with viewer series [A (MODE2, same axis), B (MODE0), this] the result is
	 * 1. Returns -1 if this series is not found in the viewer's list.
	 */
	public int getMode2Index( )
	{
		int mode2Index = 0;
		AxisImplementation xAxis = this.fetchXAxis( );
		IEnumerator__1 en = this.getSeriesViewer( ).getSeries( ).getEnumerator( );
		while ( en.moveNext( ) )
		{
			SeriesImplementation series = ( SeriesImplementation )en.getCurrent( );
			if ( series == this )
			{
				return mode2Index;
			}

			CategorySeriesImplementation catSeries = ( CategorySeriesImplementation )Caster.dynamicCast( series, CategorySeriesImplementation.class);
			if ( catSeries != null)
			{
				CategoryAxisBaseImplementation catAxis = ( CategoryAxisBaseImplementation )Caster.dynamicCast( catSeries.fetchXAxis( ), CategoryAxisBaseImplementation.class);
				if ( catAxis == xAxis )
				{
					if ( catSeries.preferredCategoryMode( catAxis ) == CategoryMode.MODE2 )
					{
						mode2Index++;
					}
				}
			}
		}

		return -1;
	}

	@Override public AxisImplementation getGetErrorBarsXAxis()
	{
		return this.fetchXAxis();
	}

	@Override public AxisImplementation getGetErrorBarsYAxis()
	{
		return this.fetchYAxis();
	}

	/**
	 * Initializes marker render settings, then applies each marker's appearance. When override
	 * args exist, it first runs the marker style override for that marker's bucket. It returns
	 * early without touching markers if there is no category axis.
	 */
	public void colorizeMarkers( CategorySeriesView view, CategoryFrame frame )
	{
		this.renderManager.initCategoryMarkerRenderSettings( this, this.shouldOverrideMarkerStyle(), new GetCategoryItemsHandler() { public Object[] invoke( int minIndex, int maxIndex ) { return getCategoryItems(minIndex, maxIndex); } }, this.getBucketSize( view ), this.getFirstBucket( view ) );
		boolean hasOverride = this.renderManager.getCategoryMarkerOverrideArgs() != null;
		CategoryAxisBaseImplementation ax = this.getCategoryAxis( );
		if ( ax == null )
		{
			return;
		}

		ScalerParams xscaler = new ScalerParams( view.getWindowRect( ), view.getViewport( ), ax.getIsInverted( ) );
		int totalItems = this.getFastItemsSource().getCount();
		CategorySeriesView categoryView = ( CategorySeriesView )view;
		List__1<float[]> positions = frame.buckets;
		int startCategory = categoryView.getBucketCalculator( ).firstBucket;
		int endCategory = categoryView.getBucketCalculator( ).lastBucket;
		int startIndex = startCategory * categoryView.getBucketCalculator( ).bucketSize;
		for (int i = 0; i < view.getMarkers( ).getCount( ); i++)
		{
			Marker marker = ( Marker )view.getMarkers( ).getItem( i );
			DataContext dataContext = ( DataContext )marker.getContent( );
			if ( hasOverride )
			{
				this.performCategoryMarkerStyleOverride( positions, ( int )marker.getMarkerBucket(), totalItems, ax, xscaler, view.getIsThumbnailView( ) );
			}

			this.renderManager.setCategoryMarkerAppearance( marker, dataContext );
		}
	}

	/**
	 * The frame's custom clip is applied before the view draws so the drawing honours it.
	 */
	public void renderFrame( CategoryFrame frame, CategorySeriesView view )
	{
		this.setCustomClipRect( frame.getCustomClip( ) );
		view.onRenderFrame( );
	}

	private Rect _fullClip;
	protected Rect getFullClip( )
	{
		return this._fullClip;
	}

	/**
	 * Base preparation only empties the frame; subclasses fill it.
	 */
	public void prepareFrame( CategoryFrame frame, CategorySeriesView view )
	{
		frame.clearFrame( );
	}

	protected int getBucketSize( SeriesView view )
	{
		CategorySeriesView actual = ( CategorySeriesView )view;
		return actual.getBucketCalculator( ).bucketSize;
	}

	protected int getFirstBucket( SeriesView view )
	{
		CategorySeriesView actual = ( CategorySeriesView )view;
		return actual.getBucketCalculator( ).firstBucket;
	}

	/**
	 * Drops all markers by setting the marker count to zero.
	 */
	public void clearMarkers( SeriesView forView )
	{
		CategorySeriesView view = ( CategorySeriesView )forView;
		view.getMarkers( ).setCount( 0 );
	}

	/**
	 * A clean thumbnail only needs its surface prepared. A dirty one has its buckets recomputed
	 * for the thumbnail view, is validated, redrawn, and then marked clean; if validation fails,
	 * the dirty flag stays set.
	 */
	@Override public void renderThumbnail( Rect thumbRect, RenderSurface surface )
	{
		super.renderThumbnail( thumbRect, surface );
		if ( !this.getThumbnailDirty( ) )
		{
			this.getView( ).prepSurface( surface );
			return;
		}

		( ( CategorySeriesView )Caster.dynamicCast( this.getThumbnailView( ), CategorySeriesView.class ) ).getBucketCalculator( ).calculateBuckets( this.getResolution( ) );
		this.getView( ).prepSurface( surface );
		if ( this.clearAndAbortIfInvalid( this.getThumbnailView( ) ) )
		{
			return;
		}

		this.renderThumbnailFrame( );
		this.setThumbnailDirty( false );
	}

	/**
	 * The skip-prepare flag applies to one render only: it is always reset after checking, so the
	 * next call prepares again.
	 */
	public void renderThumbnailFrame( )
	{
		CategorySeriesView categoryView = ( CategorySeriesView )Caster.dynamicCast( this.getThumbnailView( ), CategorySeriesView.class );
		if ( !this.getSkipThumbnailPrepare( ) )
		{
			this.prepareFrame( this.thumbnailFrame, categoryView );
		}

		this.setSkipThumbnailPrepare( false );
		this.renderFrame( this.thumbnailFrame, categoryView );
	}

	/**
	 * Ignores the view and returns the single shared preparer.
	 */
	public CategoryFramePreparer getFramePreparer( CategorySeriesView view )
	{
		return this.getFramePreparer( );
	}

}
 // CategorySeriesImplementation
