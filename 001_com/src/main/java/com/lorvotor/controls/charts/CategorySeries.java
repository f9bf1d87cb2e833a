package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/** 
 Abstract class designating a chart type that is based on categorized X axis.

*/
public abstract class CategorySeries extends MarkerSeries
{
	/**
	 * Initializes a new instance of the {@link CategorySeries} class
	 */
	protected CategorySeries( CategorySeriesImplementation implementation )
	{
		super(implementation);
		
		// Kept typed as the category implementation so the members below can delegate without
		// casting.
		categorySeriesImplementation = implementation;
	}
	
	
	private CategorySeriesImplementation categorySeriesImplementation;
	
	// #region ICategorySeries interface members
	
	// #region OnAssigningCategoryItemStyle
	private OnAssigningCategoryItemStyleListener _onAssigningCategoryItemStyleListener = null;
	private AssigningCategoryStyleEventHandler   _innerAssigningCategoryStyleEventHandler = null;
	
	/**
	 Allows listening to events raised by the category chart type when an item brush and outline is loaded. The user is 
 					 able to set the brush and outline to any custom value or potentially use other data.
	 */
	 public void setOnAssigningCategoryItemStyleListener(OnAssigningCategoryItemStyleListener value)
	 {
		 _onAssigningCategoryItemStyleListener = value;
		 
		 // The wrapper combined by an earlier call is taken out of the chain before a fresh one is built.
		 if (_innerAssigningCategoryStyleEventHandler != null)
		 {
			 this.categorySeriesImplementation.setAssigningCategoryStyle ( Delegate.remove( this.categorySeriesImplementation.getAssigningCategoryStyle(), _innerAssigningCategoryStyleEventHandler) );
		 }
		 _innerAssigningCategoryStyleEventHandler = new AssigningCategoryStyleEventHandler() {
			 @Override
			 public void invoke(Object sender, AssigningCategoryStyleEventArgs args) {
				 SeriesCategoryStyleEvent aArgs = new SeriesCategoryStyleEvent( args );
				 
				 // Reads the field at event time, so it always forwards to the most recently set
				 // listener.
				 _onAssigningCategoryItemStyleListener.onAssigningCategoryItemStyle(CategorySeries.this, aArgs);
			 }
			 };
		 
		 if (value != null )
		 {
			 
			 // Combining adds this call's wrapper to the implementation's delegate chain.
			 this.categorySeriesImplementation.setAssigningCategoryStyle( Delegate.combine(this.categorySeriesImplementation.getAssigningCategoryStyle(), _innerAssigningCategoryStyleEventHandler) );
		 }
	 }
	 
	// #endregion
	
	// #region OnAssigningCategoryItemMarkerStyle
	private OnAssigningCategoryItemMarkerStyleListener _onAssigningCategoryItemMarkerStyleListener = null;
	private AssigningCategoryMarkerStyleEventHandler   _innerAssigningCategoryMarkerStyleEventHandler = null;
	
	/**
	 Allows listening to events raised by the category chart type when a category item brush and outline is loaded. The user is 
 		able to set the brush and outline to any custom value or potentially use other data.
	 */
	 public void setOnAssigningCateogoryItemMarkerStyleListener(OnAssigningCategoryItemMarkerStyleListener value)
	 {
		 _onAssigningCategoryItemMarkerStyleListener = value;
		 
		 // The wrapper combined by an earlier call is taken out of the chain before a fresh one is built.
		 if (_innerAssigningCategoryMarkerStyleEventHandler != null)
		 {
			 this.categorySeriesImplementation.setAssigningCategoryMarkerStyle ( Delegate.remove( this.categorySeriesImplementation.getAssigningCategoryMarkerStyle(), _innerAssigningCategoryMarkerStyleEventHandler) );
		 }
		 _innerAssigningCategoryMarkerStyleEventHandler = new AssigningCategoryMarkerStyleEventHandler() {
			 @Override
			 public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs args) {
				 SeriesCategoryMarkerStyleEvent aArgs = new SeriesCategoryMarkerStyleEvent( args );
				 
				 // Reads the field at event time, so it always forwards to the most recently set
				 // listener.
				 _onAssigningCategoryItemMarkerStyleListener.onAssigningCategoryItemMarkerStyle(CategorySeries.this, aArgs);
			 }
			 };
		 
		 if (value != null )
		 {
			 
			 // Combining adds this call's wrapper to the implementation's marker style delegate
			 // chain.
			 this.categorySeriesImplementation.setAssigningCategoryMarkerStyle( Delegate.combine( this.categorySeriesImplementation.getAssigningCategoryMarkerStyle(), _innerAssigningCategoryMarkerStyleEventHandler) );
		 }
	 }
	 
	// #endregion
	
	/**
	 Gets whether this series is a category series.
	 */
	 @Override
	 public boolean getIsCategory()
	 {
		 return this.categorySeriesImplementation.getIsCategory();
	 }
	 
	/**
	 Determines whether custom category style (brush, outline, etc) is allowed on an item-by-item basis.
	 */
	 public boolean getIsCustomCategoryStyleAllowed()
	 {
		 return this.categorySeriesImplementation.getIsCustomCategoryStyleAllowed();
	 }
	 
	 public void setIsCustomCategoryStyleAllowed(boolean value)
	 {
		 this.categorySeriesImplementation.setIsCustomCategoryStyleAllowed(value);
	 }
	 
	/**
	 Determines whether custom category marker style (brush, outline, etc) is allowed on an item-by-item basis.
	 */
	 public boolean getIsCustomCategoryMarkerStyleAllowed()
	 {
		 return this.categorySeriesImplementation.getIsCustomCategoryMarkerStyleAllowed();
	 }
	 
	 public void setIsCustomCategoryMarkerStyleAllowed(boolean value)
	 {
		 this.categorySeriesImplementation.setIsCustomCategoryMarkerStyleAllowed(value);
	 }
	 
	/**
	 Gets or sets whether to use High or Low fidelity for markers.
	 */
	 public boolean getUseHighMarkerFidelity()
	 {
		 return this.categorySeriesImplementation.getUseHighMarkerFidelity();
	 }
	 
	 public void setUseHighMarkerFidelity(boolean value)
	 {
		 this.categorySeriesImplementation.setUseHighMarkerFidelity(value);
	 }
	 
	/**
	 Gets or sets the transition to use when transitioning in series.
	 */
	 public CategoryTransitionInMode getTransitionInMode()
	 {
		 return this.categorySeriesImplementation.getTransitionInMode();
	 }
	 
	 public void setTransitionInMode(CategoryTransitionInMode value)
	 {
		 this.categorySeriesImplementation.setTransitionInMode(value);
	 }
	 
	/**
	 Gets or sets whether to enable the Transition when the data source gets changed.
	 */
	 public boolean getIsTransitionInEnabled()
	 {
		 return this.categorySeriesImplementation.getIsTransitionInEnabled();
	 }
	 
	 public void setIsTransitionInEnabled(boolean value)
	 {
		 this.categorySeriesImplementation.setIsTransitionInEnabled(value);
	 }
	 
	/**
	 Apply Template to series.
	 */
	 public void onApplyTemplate()
	 {
		 this.categorySeriesImplementation.onApplyTemplate();
	 }
	 
	// #endregion
	
	// #region ICategoryAxis interface members
	
	
	/**
	 Gets offset of the series from the ActualOffset property of the actual CategoryAxis.
	 */
	 public double getOffsetValue()
	 {
		 return this.categorySeriesImplementation.getOffsetValue();
	 }
	 
	/**
	 Gets width used when drawing the category items along the category axis
	 */
	 public double getCategoryWidth()
	 {
		 return this.categorySeriesImplementation.getCategoryWidth();
	 }
	 
	 /**
	  Gets the data item at the given screen location.
	  @param screenLoc The location at which the item should be retrieved
	 */
	@Override public Object getItem(Point screenLoc)
	 {
		return this.categorySeriesImplementation.getItem( screenLoc );
	 }
	 
	@Override public int getItemIndex(Point screenLoc)
	 {
		return this.categorySeriesImplementation.getItemIndex( screenLoc );
	 }
	 
	@Override public double getExactItemIndex(Point screenLoc)
	 {
		return this.categorySeriesImplementation.getExactItemIndex( screenLoc );
	 }
	 
	 // #endregion
}
