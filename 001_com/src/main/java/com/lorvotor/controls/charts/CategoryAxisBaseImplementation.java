package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

/**
 * Base axis with Categories data source
 */
public abstract class CategoryAxisBaseImplementation extends AxisImplementation implements ICategoryScaler {
	// region Fields
	private CategoryAxisBaseView _categoryView;
	// end

	/** 
	 * Creates and returns an AxisView object that will be associated with this AxisImplementation.
	 * 
	 * @return
	 */
	@Override
	public AxisView createView() {
		return new CategoryAxisBaseView(this);
	}

	/** 
	 * Notifies that a View was created and associated with this AxisImplementation.
	 * <param name="view">The view that was created.</param>
	 * 
	 * @param view
	 */
	@Override
	public void onViewCreated(AxisView view) {
		super.onViewCreated(view);
		setCategoryView((CategoryAxisBaseView)view);
	}

	/** 
	 * Sets the CategoryView property of the CategoryAxisBaseImplementation.
	 * <param name="value">The current AxisView that contains this CategoryAxisBaseImplementation.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public CategoryAxisBaseView setCategoryView(CategoryAxisBaseView value) {
		_categoryView = value;
		return value;
	}

	/** 
	 * Gets the CategoryView property of the CategoryAxisBaseImplementation.
	 * <returns>The current AxisView that contains this CategoryAxisBaseImplementation.</returns>
	 * 
	 * @return 
	 */
	public CategoryAxisBaseView getCategoryView() {
		return _categoryView;
	}

	// region Fields
	private DoubleList _majorLinePositions;
	// end

	/** 
	 * Creates a new category axis base.
	 */
	protected CategoryAxisBaseImplementation() {
		setMajorLinePositions(new DoubleList());
	}

	/** 
	 * Validates that the axis is ready to be rendered.
	 * <param name="windowRect">The window rect.</param>
	 * <param name="viewportRect">The overall viewport rect.</param>
	 * <param name="pov">The axis view.</param>
	 * <returns>True on success, otherwise false.</returns>
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @param pov
	 * @return 
	 */
	@Override
	public boolean validateAxis(Rect windowRect, Rect viewportRect, AxisView pov) {
		if (!super.validateAxis(windowRect, viewportRect, pov)) {
			return false;
		} if (this.getItemsSource() == null || cachedItemsCount <= 0) {
			return false;
		}

		return true;
	}

	/** 
	 * Called when the axis is detached from the DataContext.
	 */
	public void onDetached() {
		// The fast source is handed back only when all three parts are present; the provider's
		// return value replaces the current one.
		if (this.getFastItemsSource() != null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null) {
				// release the fast items source back to its provider
			this.setFastItemsSource(this.getFastItemsSourceProvider().releaseFastItemsSource(this.getItemsSource()));
		}
	}

	/** 
	 * Called when AttachData is called.
	 */
	public void onAttached() {
		// get the fast items source from the provider
		if (this.getFastItemsSource() == null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null) {
				this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
		}

	}

	/** 
	 * Sets the value for the MajorLinePositions.
	 * <param name="value">The value for MajorLinePositions.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public DoubleList setMajorLinePositions(DoubleList value) {
		_majorLinePositions = value;
		return value;
	}

	/** 
	 * Gets the value for the MajorLinePositions.
	 * <returns>The value for MajorLinePositions.</returns>
	 * 
	 * @return 
	 */
	public DoubleList getMajorLinePositions() {
		return _majorLinePositions;
	}

	/** 
	 * Whether this axis is a category axis.
	 * <returns>Always returns true for Category Axes.</returns>
	 * 
	 * @return 
	 */
	@Override
	public boolean getIsCategory() {
		return true;
	}

	/** 
	 * Gets the bounding box over which this axis is categorizing results.
	 * <param name="mousePosition">The position of the mouse of the viewport.</param>
	 * <param name="useBandCategory">Whether to use band category to calculate the result.</param>
	 * <param name="categorySize">The size of the category.</param>
	 * <returns>A rectangle representing the category at the given viewport position.</returns>
	 * 
	 * @param mousePosition
	 * @param useBandCategory
	 * @param categorySize
	 * @return 
	 */
	public Rect getCategoryBoundingBox(Point mousePosition, boolean useBandCategory, double categorySize) {
		// note: if angular axis, return empty as we cannot produce a reasonable approximation
		if (this.getIsAngular()) {
			return Rect.getEmpty();
		}
		return getCategoryBoundingBoxHelper(mousePosition, useBandCategory, categorySize, this.getIsVertical());
	}

	/** 
	 * Computes the category bounding box along the given direction.
	 * <param name="mousePosition">The mouse position in the viewport.</param>
	 * <param name="useBandCategory">Whether to use band categories.</param>
	 * <param name="categorySize">Size of category.</param>
	 * <param name="isVertical">Whether the axis is vertical.</param>
	 * 
	 * @param mousePosition
	 * @param useBandCategory
	 * @param categorySize
	 * @param isVertical
	 * @return 
	 */
	public Rect getCategoryBoundingBoxHelper(Point mousePosition, boolean useBandCategory, double categorySize, boolean isVertical) {
		// The mouse coordinate and viewport extent are taken along the axis direction: x with left
		// and right, or y with top and bottom when vertical.
		int idx = 0;
		double mousePos = mousePosition.getX();
		double viewportStart = this.getViewportRect()._left;
		double viewportEnd = this.getViewportRect()._right;
		if (isVertical) {
			mousePos = mousePosition.getY();
			viewportStart = this.getViewportRect()._top;
			viewportEnd = this.getViewportRect()._bottom;
		}
		
			DoubleList majorLinePositions = this.getMajorLinePositions();
			// The stored positions run in the opposite direction to the search below when the axis
			// is vertical and not inverted, or horizontal and inverted, so a reversed copy is
			// searched instead; the stored list itself is left untouched.
			if ((isVertical && !this.getIsInverted()) || (!isVertical && this.getIsInverted())) {
				// reverse the majorLinePositions so the proper index value is returned
				majorLinePositions = new DoubleList();
					for (int i = this.getMajorLinePositions().getCount() - 1; i >= 0; i--) {
						majorLinePositions.add(this.getMajorLinePositions().inner[i]);
					}
		
			}
		
			if (this.getCategoryMode() == CategoryMode.MODE0) {
				// In band mode the rectangle is centred on the mouse itself rather than on a major
				// line. With categorySize 20 and the mouse at x 70, it spans x 60 to 80 and is
				// then clipped to the viewport.
				if (useBandCategory) {
					Rect r;
					if (isVertical) {
						r = new Rect(this.getViewportRect()._left, mousePosition.getY() - categorySize / 2.0, this.getViewportRect()._width, categorySize);
					} else {
						r = new Rect(mousePosition.getX() - categorySize / 2.0, this.getViewportRect()._top, categorySize, this.getViewportRect()._height);
					}
					r.intersect(this.getViewportRect());
					return r;
				} else {
					// note: if the mouse is outside of our range, don't return a category
					if (mousePos > viewportEnd) {
						return Rect.getEmpty();
					} if (mousePos < viewportStart) {
						return Rect.getEmpty();
					}
		
					// find the nearest major line with a linear search
					double best = Double.MAX_VALUE;
					int bestIndex = -1;
					for (int i = 0; i < majorLinePositions.getCount(); i++) {
						double d = Math.abs(majorLinePositions.inner[i] - mousePos);
						if (d < best) {
							best = d;
							bestIndex = i;
						}
					}
					if (bestIndex == -1) {
							return Rect.getEmpty();
					} 
		
					// generate a viewport-oriented rect for the band.
					double mouse = majorLinePositions.inner[bestIndex];
					Rect markRect;
					if (isVertical) {
						markRect = new Rect(this.getViewportRect()._left, mouse - categorySize / 2.0, this.getViewportRect()._width, categorySize);
					} else {
						markRect = new Rect(mouse - categorySize / 2.0, this.getViewportRect()._top, categorySize, this.getViewportRect()._height);
					}
					markRect.intersect(this.getViewportRect());
					return markRect;
				}
		
			} else {
				// Mode1 and Mode2 search: idx ends at the first major line beyond the mouse, so
				// the category spans from line idx - 1 to line idx. For lines at 0, 50 and 100 and
				// the mouse at 70, idx is 2 and the band runs from 50 to 100.
				for (idx = 0; idx < majorLinePositions.getCount(); idx++) {
					if (majorLinePositions.inner[idx] > mousePos) {
						break;
					}
				}
				
				// note: we got a mouse position that is lower than all categories. So no category.
				if (idx == 0) {
					return Rect.getEmpty();
				} 
				// note: if the mouse is outside of our range, don't return a category
				if (mousePos > viewportEnd) {
					return Rect.getEmpty();
				} if (mousePos < viewportStart) {
					return Rect.getEmpty();
				}
		
				// the category ends at the next major line, or at the viewport edge for the last one
				double end = this.getViewportRect()._right;
				if (isVertical) {
					end = this.getViewportRect()._bottom;
				}
		
				if (idx < majorLinePositions.getCount()) {
					end = majorLinePositions.inner[idx];
				}
		
				Rect r;
				if (isVertical) {
					r = new Rect(this.getViewportRect()._left, majorLinePositions.inner[idx - 1], this.getViewportRect()._width, end - majorLinePositions.inner[idx - 1]);
				} else {
					r = new Rect(majorLinePositions.inner[idx - 1], this.getViewportRect()._top, end - majorLinePositions.inner[idx - 1], this.getViewportRect()._height);
				}
				return r;
			}
	}

	/** 
	 * Sets the FastItemsSource property.
	 * <param name="value">The fastItemsSource.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public IFastItemsSource setFastItemsSource(IFastItemsSource value) {
		this.setValue(fastItemsSourceProperty, value);
		return value;
	}

	/** 
	 * Gets the FastItemsSource property.
	 * <returns>The fastItemsSource.</returns>
	 * 
	 * @return 
	 */
	public IFastItemsSource getFastItemsSource() {
		return (IFastItemsSource)this.getValue(fastItemsSourceProperty);
	}

	private IFastItemsSource _fastItemsSource;
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, IFastItemsSource.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class)).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
					}
				}));
	
	/** 
	 * Sets the ItemsSource for the axis.
	 * <param name="value">Can be an Array,IList,IListSource,IEnumerable.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public IEnumerable setItemsSource(IEnumerable value) {
		this.setValue(itemsSourceProperty, value);
		return value;
	}

	/** 
	 * Gets the ItemsSource for the axis.
	 * <returns>Can be an Array,IList,IListSource,IEnumerable.</returns>
	 * 
	 * @return 
	 */
	public IEnumerable getItemsSource() {
		return (IEnumerable)this.getValue(itemsSourceProperty);
	}

	public static final String ItemsSourcePropertyName = "ItemsSource";
	public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					CategoryAxisBaseImplementation chart = (CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class);
					// The provider gets back the fast source for the old collection before
					// listeners hear of the change; the new one is requested in
					// propertyUpdatedOverride.
					if (chart.getFastItemsSourceProvider() != null)
					{
						chart.getFastItemsSourceProvider().releaseFastItemsSource((IEnumerable)e.getOldValue());
					}
					
					((CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class)).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
					}
				}));
	
	/** 
	 * Sets the ItemsCount property.
	 * <param name="value">The number of items in this axis's data source.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public int setItemsCount(int value) {
		// A property change is raised only when the count actually differs, which reaches the
		// ItemsCount case in propertyUpdatedOverride.
		int oldValue = _itemsCount;
		_itemsCount = value;
		// cachedItemsCount always mirrors _itemsCount and is what validateAxis tests, so the count
		// must be set only through this setter.
		this.cachedItemsCount = _itemsCount;
		if (oldValue != value) {
			this.raisePropertyChanged(ItemsCountPropertyName, oldValue, value);
		}
		return value;
	}

	/** 
	 * Gets the ItemsCount property.
	 * <returns>The number of items in this axis's data source.</returns>
	 * 
	 * @return 
	 */
	public int getItemsCount() {
		return _itemsCount;
	}

	private int _itemsCount = 0;
	public static final String ItemsCountPropertyName = "ItemsCount";

	public int cachedItemsCount = 0;
	private CategoryMode _categoryMode;
	public static final String CategoryModePropertyName = "CategoryMode";
	
	/** 
	 * Sets the Category Mode.
	 * A Category Mode specifies how this categorization and rendering works.
	 * Mode0 is the older default where ticks or labels are expected to directly touch the exact position that they refer to.
	 * A Mode1 is where the category is in the middle of a bar or other series that makes use of the category axis.
	 * This value is populated by spread, which takes all the series registered on this axis and figures out the appropriate mode.
	 * If spread hasn't been called yet, this value is null.
	 * <param name="value">The mode used internally to determine how to render this axis.</param>
	 * 
	 * @param value
	 * @return 
	 */
	public CategoryMode setCategoryMode(CategoryMode value) {
		// A change is raised only when the mode actually differs, which stops spread from
		// triggering re-renders when it reapplies the same mode.
		if (_categoryMode != value) {
			CategoryMode oldValue = _categoryMode;
			_categoryMode = value;
			this.raisePropertyChanged(CategoryModePropertyName, oldValue, value);
		}
		return value;
	}

	/** 
	 * Gets the Category Mode.
	 * A Category Mode specifies how this categorization and rendering works.
	 * Mode0 is the older default where ticks or labels are expected to directly touch the exact position that they refer to.
	 * A Mode1 is where the category is in the middle of a bar or other series that makes use of the category axis.
	 * This value is populated by spread, which takes all the series registered on this axis and figures out the appropriate mode.
	 * If spread hasn't been called yet, this value is null.
	 * <returns>The mode used internally to determine how to render this axis.</returns>
	 * 
	 * @return 
	 */
	public CategoryMode getCategoryMode() {
		return _categoryMode;
	}

	/** 
	 * Gets or sets the gap value for Mode1.
	 * <returns>The amount of gap to use between categories.</returns>
	 * 
	 * @param value
	 * @return 
	 */
	public double setGap(double value) {
		this.setValue(gapProperty, value);
		return value;
	}

	/** 
	 * Gets or sets the gap value for Mode1.
	 * <returns>The amount of gap to use between categories.</returns>
	 * 
	 * @return 
	 */
	public double getGap() {
		return (Double)this.getValue(gapProperty);
	}

	public static final String GapPropertyName = "Gap";
	public static DependencyProperty gapProperty = DependencyProperty.register(GapPropertyName, Double.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(0.2, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class)).raisePropertyChanged(GapPropertyName, e.getOldValue(), e.getNewValue());
					}
				}));
	
	/** 
	 * Gets or sets the overlap value for Mode1.
	 * <returns>The amount of overlap of bars or other series viewer artifacts using category axes.</returns>
	 * 
	 * @param value
	 * @return 
	 */
	public double setOverlap(double value) {
		this.setValue(overlapProperty, value);
		return value;
	}

	/** 
	 * Gets or sets the overlap value for Mode1.
	 * <returns>The amount of overlap of bars or other series viewer artifacts using category axes.</returns>
	 * 
	 * @return 
	 */
	public double getOverlap() {
		return (Double)this.getValue(overlapProperty);
	}

	public static final String OverlapPropertyName = "Overlap";
	public static DependencyProperty overlapProperty = DependencyProperty.register(OverlapPropertyName, Double.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class)).raisePropertyChanged(OverlapPropertyName, e.getOldValue(), e.getNewValue());
					}
				}));
	
	/** 
	 * Gets or sets a value indicating whether the clustering mode should be used.
	 * <returns>A value indicating whether the clustering mode should be used.</returns>
	 * 
	 * @param value
	 * @return 
	 */
	public boolean setUseClusteringMode(boolean value) {
		this.setValue(useClusteringModeProperty, value);
		return value;
	}

	/** 
	 * Gets or sets a value indicating whether the clustering mode should be used.
	 * <returns>A value indicating whether the clustering mode should be used.</returns>
	 * 
	 * @return 
	 */
	public boolean getUseClusteringMode() {
		return (Boolean)this.getValue(useClusteringModeProperty);
	}

	public static final String UseClusteringModePropertyName = "UseClusteringMode";
	public static DependencyProperty useClusteringModeProperty = DependencyProperty.register(UseClusteringModePropertyName, Boolean.class, CategoryAxisBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					((CategoryAxisBaseImplementation)Caster.dynamicCast(o, CategoryAxisBaseImplementation.class)).raisePropertyChanged(UseClusteringModePropertyName, e.getOldValue(), e.getNewValue());
					}
				}));
	
	private int mode2GroupCount = 0;
	public static final String GroupCountPropertyName = "GroupCount";
	
	/** 
	 * Sets the number of Mode2 groups on this axis.
	 * 
	 * @param value
	 * @return 
	 */
	public int setMode2GroupCount(int value) {
		// As with the category mode, a notification goes out only on a real change.
		if (value != this.mode2GroupCount) {
			int oldValue = this.mode2GroupCount;
			this.mode2GroupCount = value;
			this.raisePropertyChanged(GroupCountPropertyName, oldValue, this.mode2GroupCount);
		}
		return value;
	}

	/** 
	 * Gets the number of Mode2 groups on this axis.
	 * 
	 * @return 
	 */
	public int getMode2GroupCount() {
		return this.mode2GroupCount;
	}

	/**
	 * Gets the scaler values closest to the specified scaled value.
	 * <param name="scaledValue">The scaled value to evaluate.</param>
	 * <param name="rectParams">The ScalerParams object containing the forces necessary to perform the scaling.</param>
	 * <returns>The scaler values closest to the specified scaled value.</returns>
	 */
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams rectParams) {
	
		return Double.NaN;
	}

	/** 
	 * Get the value of an axis with respect to the viewport and window rects.
	 * <param name="y0">Pixel.</param>
	 * <param name="windowRect">current window.</param>
	 * <param name="viewportRect">current viewport.</param>
	 * <param name="mode">category mode to use.</param>
	 * 
	 * @param y0
	 * @param windowRect
	 * @param viewportRect
	 * @param mode
	 * @return 
	 */
	public double getUnscaledValue(double y0, Rect windowRect, Rect viewportRect, CategoryMode mode) {
		return Double.NaN;
	}

	/** 
	 * get the size of a category bucket
	 * <param name="windowRect">current window.</param>
	 * <param name="viewportRect">current viewport.</param>
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @return 
	 */
	public double getCategorySize(Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}

	/** 
	 * Get the size of the group length of a category mode 1 axis.
	 * <param name="windowRect">current window.</param>
	 * <param name="viewportRect">current viewport.</param>
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @return 
	 */
	public double getGroupSize(Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}

	/** 
	 * On a category axis in mode 1, get the center of the axis for a particular group member.
	 * <param name="index">index of the group</param>
	 * <param name="windowRect">Current window.</param>
	 * <param name="viewportRect">Current viewport.</param>
	 * <returns>center location in viewport pixels</returns>
	 * 
	 * @param index
	 * @param windowRect
	 * @param viewportRect
	 * @return 
	 */
	public double getGroupCenter(int index, Rect windowRect, Rect viewportRect) {
		return Double.NaN;
	}

	/** 
	 * Get the unscaled value of this axis.
	 * <param name="scaledValue">The scaled value</param>
	 * <returns>The unscaled value</returns>
	 * 
	 * @param scaledValue
	 * @return 
	 */
	public double unscaleValue(double scaledValue) {
		Rect wr = this.getSeriesViewer().getWindowRect();
		Rect vr = this.getViewportRect();
		// The window comes from the series viewer, so this needs the axis to be attached to a
		// viewer.
		return this.getUnscaledValue(scaledValue, new ScalerParams(wr, vr, this.getIsInverted()));
	}

	/**
	 * Enumerates the series of this axis, followed by the series of the synchronized charts
	 * when the mode is shared with them.
	 */
	private IEnumerable__1<SeriesImplementation> relatedSeries() {
		class RelatedSeriesClosure {
			public SeriesImplementation currentSeries;
			public IEnumerator__1<SeriesImplementation> en;
			public SeriesViewerImplementation chart;
			public IEnumerator__1<SeriesViewerImplementation> en1;
			public SeriesImplementation currentSeries1;
			public IEnumerator__1<SeriesImplementation> en2;
		}
	
		return new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
	
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
	
			@Override
			public IEnumerator__1<SeriesImplementation> getEnumerator() {
				final RelatedSeriesClosure relatedSeriesClosure = new RelatedSeriesClosure();
	
				return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
					public SeriesImplementation current;
					public int state = 0;
	
					@Override
					public Object getCurrentObject() {
						return current;
					}
	
					@Override
					public SeriesImplementation getCurrent() {
						return current;
					}
	
					@Override
					public boolean moveNext() {
						// Hand-written iterator with these states: 0 opens this axis's series, 1
						// yields them, 2 decides whether synchronized charts are included, 3 steps
						// through those charts, 4 yields each chart's series, and -2 marks the
						// end. A break leaves the switch and loops again while state is positive.
						do {
							switch (state) {
								case -2:
									return false;
								case 0:
									// series of this axis
									relatedSeriesClosure.en = CategoryAxisBaseImplementation.this.getSeries().getEnumerator();
									state = 1;
									break;
								case 1:
									if (relatedSeriesClosure.en.moveNext()) {
										relatedSeriesClosure.currentSeries = relatedSeriesClosure.en.getCurrent();
										current = relatedSeriesClosure.currentSeries;
										return true;
									}
									state = 2;
									break;
								case 2:
									// series of the other synchronized charts
									if (CategoryAxisBaseImplementation.this.getSeriesViewer() != null
											&& CategoryAxisBaseImplementation.this.getSeriesViewer().getIsSyncReady()
											&& CategoryAxisBaseImplementation.this.shouldShareMode(CategoryAxisBaseImplementation.this.getSeriesViewer())) {
										relatedSeriesClosure.en1 = CategoryAxisBaseImplementation.this.getSeriesViewer().synchronizedCharts().getEnumerator();
										state = 3;
										break;
									}
									state = -2;
									break;
								case 3:
									if (relatedSeriesClosure.en1.moveNext()) {
										relatedSeriesClosure.chart = relatedSeriesClosure.en1.getCurrent();
										// The own viewer is skipped because its series were
										// already yielded in states 0 and 1.
										if (relatedSeriesClosure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) {
											relatedSeriesClosure.en2 = relatedSeriesClosure.chart.getSeries().getEnumerator();
											state = 4;
										}
										// When the own chart is skipped, state stays at 3 and the
										// loop moves on to the next chart.
										break;
									}
									state = -2;
									break;
								case 4:
									if (relatedSeriesClosure.en2.moveNext()) {
										relatedSeriesClosure.currentSeries1 = relatedSeriesClosure.en2.getCurrent();
										current = relatedSeriesClosure.currentSeries1;
										return true;
									}
									state = 3;
									break;
								default:
									break;
							}
						} while (state > 0);
						return false;
					}
				};
			}
		};
	}

	private boolean hasSeries(SeriesImplementation series) {
		return this.getSeries().contains(series);
	}

	/** 
	 * Determine if two or more charts should share this CategoryAxisBase
	 * <returns>Whether two or more charts should share this CategoryAxisBase.</returns>
	 * 
	 * @param chart
	 * @return 
	 */
	public boolean shouldShareMode(SeriesViewerImplementation chart) {
		return false;
	}

	/**
	 * Enumerates the category axes of the other synchronized data charts
	 * when the mode is shared with them.
	 */
	private IEnumerable__1<CategoryAxisBaseImplementation> relatedAxes() {
		class RelatedAxesClosure {
			public XamDataChartImplementation dataChart;
			public XamDataChartImplementation otherChart;
			public SeriesViewerImplementation chart;
			public IEnumerator__1<SeriesViewerImplementation> en;
			public AxisImplementation axis;
			public IEnumerator__1<AxisImplementation> en1;
		}
	
		return new EnumerableImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)) {
	
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
	
			@Override
			public IEnumerator__1<CategoryAxisBaseImplementation> getEnumerator() {
				final RelatedAxesClosure relatedAxesClosure = new RelatedAxesClosure();
	
				return new EnumeratorImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class)) {
					public CategoryAxisBaseImplementation current;
					public int state = 0;
	
					@Override
					public Object getCurrentObject() {
						return current;
					}
	
					@Override
					public CategoryAxisBaseImplementation getCurrent() {
						return current;
					}
	
					@Override
					public boolean moveNext() {
						// Same state-machine pattern: 0 checks that the viewer is a synced data
						// chart that shares the mode, 1 steps through the other charts, 2 yields
						// their category axes, and -2 marks the end.
						do {
							switch (state) {
								case -2:
									return false;
								case 0:
									relatedAxesClosure.dataChart = (XamDataChartImplementation)Caster.dynamicCast(CategoryAxisBaseImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
									if (relatedAxesClosure.dataChart != null && relatedAxesClosure.dataChart.getIsSyncReady()
											&& CategoryAxisBaseImplementation.this.shouldShareMode(relatedAxesClosure.dataChart)) {
										relatedAxesClosure.en = relatedAxesClosure.dataChart.synchronizedCharts().getEnumerator();
										state = 1;
										break;
									}
									state = -2;
									break;
								case 1:
									if (relatedAxesClosure.en.moveNext()) {
										relatedAxesClosure.chart = relatedAxesClosure.en.getCurrent();
										if (relatedAxesClosure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer()) {
											relatedAxesClosure.otherChart = (XamDataChartImplementation)Caster.dynamicCast(relatedAxesClosure.chart, XamDataChartImplementation.class);
											if (relatedAxesClosure.otherChart != null) {
												relatedAxesClosure.en1 = relatedAxesClosure.otherChart.getAxes().getEnumerator();
												state = 2;
											}
										}
										break;
									}
									state = -2;
									break;
								case 2:
									if (relatedAxesClosure.en1.moveNext()) {
										relatedAxesClosure.axis = relatedAxesClosure.en1.getCurrent();
										// Non-category axes are passed over without being yielded,
										// while state stays at 2.
										if (Caster.dynamicCast(relatedAxesClosure.axis, CategoryAxisBaseImplementation.class) != null) {
											current = (CategoryAxisBaseImplementation)Caster.dynamicCast(relatedAxesClosure.axis, CategoryAxisBaseImplementation.class);
											return true;
										}
										break;
									}
									state = 1;
									break;
								default:
									break;
							}
						} while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/** 
	 * Determines the category mode and the Mode2 group count from the related series and axes.
	 */
	private void spread(boolean updateSiblings) {
		// Guard against re-entry, since spreading to siblings and the mode-change callbacks can
		// call back into spread on this axis.
		if (_spreading) {
			return;
		}
	
		try {
			_spreading = true;
	
			// Determine the mode preferred by the related series.
			CategoryMode mode = CategoryMode.MODE0;
			int groupCount = 0;
			boolean mode2 = false;
			IEnumerator__1 rs = this.relatedSeries().getEnumerator();
			while (rs.moveNext()) {
				SeriesImplementation series = (SeriesImplementation)rs.getCurrent();
	
				IHasCategoryModePreference mcat = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
				if (mcat != null) {
					CategoryMode attribute = mcat.modePreference(this);
					// Mode2 outranks Mode1. Every Mode2 series across the related charts sets the
					// mode, but only the ones registered on this axis add to the group count.
					if (attribute == CategoryMode.MODE2) {
						mode = CategoryMode.MODE2;
						mode2 = true;
						if (this.hasSeries(series)) {
							groupCount++;
						}
					}
					if (attribute == CategoryMode.MODE1 && !mode2) {
						// note: we mustn't go back to Mode1 if mode2 is true.
						mode = CategoryMode.MODE1;
					}
				}
			}
	
			// Clustering mode is used if this axis or any related axis has it set
			boolean useBandCategory = this.getUseClusteringMode();
	
			IEnumerator__1 j = this.relatedAxes().getEnumerator();
			while (j.moveNext()) {
				CategoryAxisBaseImplementation cabi = (CategoryAxisBaseImplementation)j.getCurrent();
	
				if (cabi.getUseClusteringMode()) {
					useBandCategory = true;
				}
	
				// Siblings are told to recompute with updateSiblings false, so the spread goes one
				// level deep and never bounces back and forth.
				if (updateSiblings) {
					cabi.spread(false);
				}
			}
	
			// Clustering with only Mode0 series changes to Mode2 and guarantees at least one
			// group, so group-size maths never divides by zero groups.
			if (mode == CategoryMode.MODE0 && useBandCategory) {
				// Clustering without Mode2 series still uses at least one group.
				mode = CategoryMode.MODE2;
				if (groupCount == 0) {
					groupCount = 1;
				}
	
			}
	
			this.setCategoryMode(mode);
			this.setMode2GroupCount(groupCount);
		} 
		finally {
			_spreading = false;
		}
	
	
	}
	private boolean _spreading = false;

	private final EventHandler__1<FastItemsSourceEventArgs> _fastItemsSourceEventHandler = new EventHandler__1<FastItemsSourceEventArgs>() {
		@Override
		public void invoke(Object sender, FastItemsSourceEventArgs e) {
			handleFastItemsSourceEvent(sender, e);
		}
	};

	/** 
	 * Override of the PropertyUpdatedOverride method.
	 * <param name="viewer">The viewer to place this axis in.</param>
	 * <param name="propertyName">The name of the property being updated.</param>
	 * <param name="oldValue">The old value of the property.</param>
	 * <param name="newValue">The new value of the property.</param>
	 * 
	 * @param viewer
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	@Override
	protected void propertyUpdatedOverride(Object viewer, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(viewer, propertyName, oldValue, newValue);
		if (propertyName == null) {
			return;
		}
	
		switch (propertyName) {
	
		case "FastItemsSourceProvider": {
			// The old provider releases the current items source first, and only then does the new
			// provider supply one; doing these the other way round would drop the new source.
			if (Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class) != null) {
				this.setFastItemsSource(((IFastItemsSourceProvider)Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class)).releaseFastItemsSource(this.getItemsSource()));
			}
			if (Caster.dynamicCast(newValue, IFastItemsSourceProvider.class) != null) {
				this.setFastItemsSource(((IFastItemsSourceProvider)Caster.dynamicCast(newValue, IFastItemsSourceProvider.class)).getFastItemsSource(this.getItemsSource()));
			}
	
			// The count is reset before it is reread so that it becomes 0 when no fast source is
			// available.
			this.setItemsCount(0);
			if (this.getFastItemsSource() != null) {
				this.setItemsCount(this.getFastItemsSource().getCount());
			}
	
			// The fast items source has changed, so the category mode
			// and the relations to other series may need to be recalculated.
			this.spread(true);
			break;
		}
		case ItemsSourcePropertyName:
			if (this.getFastItemsSourceProvider() != null)
			{
				this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
			}
			break;
		case FastItemsSourcePropertyName: {
			IFastItemsSource oldFastItemsSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
			// The cached field is refreshed before any handlers run, so code that reads
			// _fastItemsSource sees the new source.
			this.cacheFastItemsSource();
	
			// Invalidate my property labels
			this.setMustInvalidateLabels(true);
	
			// Remove this handler from the old fast items source
			if (oldFastItemsSource != null) {
				// The same handler instance that was combined earlier is removed here.
				oldFastItemsSource.setEvent(Delegate.remove(oldFastItemsSource.getEvent(), _fastItemsSourceEventHandler));
			}
	
			// Get the new items source count
			this.setItemsCount(0);
			if (this.getFastItemsSource() != null) {
				this.setItemsCount(this.getFastItemsSource().getCount());
			}
	
			// With a source present, the event handler is hooked up and the axis and series
			// re-render; without one, the marks and series renderings are cleared instead.
			if (this.getFastItemsSource() != null) {
				// Register this handler with the new fast items source
				this.getFastItemsSource().setEvent(Delegate.combine(this.getFastItemsSource().getEvent(), _fastItemsSourceEventHandler));
	
				// Re-render the axis and the series that are registered to this axis
				this.renderAxis(false);
				IEnumerator__1 i = this.directSeries().getEnumerator();
				while (i.moveNext()) {
					SeriesImplementation series = (SeriesImplementation)i.getCurrent();
					series.renderSeries(false);
					if (series.getSeriesViewer() != null) {
						series.notifyThumbnailAppearanceChanged();
					}
				}
			} else {
				// There is no fast items source, so we clear the series that are registered with this axis
				this.clearAllMarks();
				IEnumerator__1 i = this.directSeries().getEnumerator();
				while (i.moveNext()) {
					SeriesImplementation series = (SeriesImplementation)i.getCurrent();
					series.clearRendering(true, series.getView());
					if (series.getSeriesViewer() != null) {
						series.notifyThumbnailAppearanceChanged();
					}
				}
			}
			break;
		}
		case ItemsCountPropertyName:
			// The range reported runs from index 0 to count - 1, so a count that drops from 5 to 3
			// reports a range of 0 to 4 becoming 0 to 2.
			this.raiseRangeChanged(new AxisRangeChangedEventArgs(0.0, 0.0, (Integer)oldValue - 1.0, (Integer)newValue - 1.0));
	
			// Resync the axis min max values
			this.renderAxis(false);
			break;
		case UseClusteringModePropertyName:
			this.setMustInvalidateLabels(true);
			this.updateCategoryMode();
			this.renderAxis(false);
			this.forceSeriesUpdate();
			break;
		case CategoryModePropertyName:
			this.setMustInvalidateLabels(true);
			this.renderAxis(false);
			// A mode change moves category positions, so any Y axis that crosses at this axis has
			// to re-render too.
			this.renderCrossingAxis();
			this.forceSeriesUpdate();
			break;
		case GapPropertyName:
		case OverlapPropertyName: {
			this.setMustInvalidateLabels(true);
			IEnumerator__1 i = this.directSeries().getEnumerator();
			while (i.moveNext()) {
				SeriesImplementation ser = (SeriesImplementation)i.getCurrent();
				ser.setThumbnailDirty(true);
				IHasCategoryModePreference si = (IHasCategoryModePreference)Caster.dynamicCast(ser, IHasCategoryModePreference.class);
				// Only Mode2 series are re-rendered here, because gap and overlap affect how their
				// groups are laid out.
				if (si != null && si.modePreference(this) == CategoryMode.MODE2) {
	
					ser.renderSeries(false);
				}
			}
	
			this.renderAxis(false);
			if (this.getSeriesViewer() != null) {
				this.getSeriesViewer().notifyThumbnailAppearanceChanged();
			}
			break;
		}
		case "CrossingValue":
		case "CrossingAxis":
			this.setMustInvalidateLabels(true);
			this.renderAxis(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Re-renders all series directly registered with this axis.
	 */
	private void forceSeriesUpdate() {
	
		IEnumerator__1 i = this.directSeries().getEnumerator();
		while (i.moveNext()) {
			SeriesImplementation s = (SeriesImplementation)i.getCurrent();
			s.renderSeries(false);
		}
	
	}

	public void handleFastItemsSourceEvent(Object sender, FastItemsSourceEventArgs e) {
		{
			// ADD is not in this list; a final count refresh below covers every action, including
			// that one.
			switch (e.getAction()) {
			case REMOVE:
			case INSERT:
			case REPLACE:
			case CHANGE:
			case RESET:
				// Get the new items source count
				if (this.getFastItemsSource() != null) {
					this.setItemsCount(this.getFastItemsSource().getCount());
				}
	
				// We will need to re-render the axis because the min & max can change
				this.renderAxis(false);
				break;
			default:
				break;
			}
		}
		if (this.getFastItemsSource() != null) {
			this.setItemsCount(this.getFastItemsSource().getCount());
		}
	}

	/**
	 * Works only from this axis's own series, unlike spread. Clustering here moves Mode0 to Mode1,
	 * not Mode2, and raises the group count only when it is 0.
	 */
	private void updateCategoryMode() {
		boolean hasMode1 = false;
		boolean hasMode2 = false;
	
		IEnumerator__1 i = this.getSeries().getEnumerator();
		while (i.moveNext()) {
			SeriesImplementation series = (SeriesImplementation)i.getCurrent();
			IHasCategoryModePreference si = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
			if (si != null) {
				CategoryMode mode = si.modePreference(this);
				hasMode1 |= mode == CategoryMode.MODE1;
				hasMode2 |= mode == CategoryMode.MODE2;
			}
		}
	
		CategoryMode finalMode = CategoryMode.MODE0;
		if (hasMode2) {
			finalMode = CategoryMode.MODE2;
		} else if (hasMode1) {
			finalMode = CategoryMode.MODE1;
		}
	
		// If we're Mode0 and the clustering mode is set, change to Mode1.
		if (finalMode == CategoryMode.MODE0 && this.getUseClusteringMode()) {
			finalMode = CategoryMode.MODE1;
			if (this.getMode2GroupCount() == 0) {
				this.setMode2GroupCount(1);
			}
		}
	
		this.setCategoryMode(finalMode);
	}

	// #region Overrides
	/** 
	 * Adds a series to this axis.
	 * <param name="series">The series to add.</param>
	 * <returns>True if succeeded.</returns>
	 * 
	 * @param series
	 * @return 
	 */
	@Override
	public boolean registerSeries(SeriesImplementation series) {
		boolean ret = super.registerSeries(series);
		if (ret) {
			// Determine the category mode from this and the related axes.
			this.spread(true);
	
			// If the new series is a Mode2 series, the other Mode2 series need to update.
			IHasCategoryModePreference seriesRecord = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
	
			// Registering a Mode2 series changes how the existing Mode2 groups are split, so those
			// series re-render; the new one is skipped because it is already being handled.
			if (seriesRecord != null && seriesRecord.modePreference(this) == CategoryMode.MODE2) {
				// Update all other Mode2 series without recalculating the range.
				IEnumerator__1 i = this.directSeries().getEnumerator();
				while (i.moveNext()) {
					SeriesImplementation item = (SeriesImplementation)i.getCurrent();
					IHasCategoryModePreference catItemRecord = (IHasCategoryModePreference)Caster.dynamicCast(item, IHasCategoryModePreference.class);
					if (catItemRecord != null && catItemRecord != seriesRecord && catItemRecord.modePreference(this) == CategoryMode.MODE2) {
						item.renderSeries(false);
					}
				}
			}
	
			this.renderAxis(false);
			this.updateRange();
		}
		return ret;
	}

	/** 
	 * Remove a series from this axis.
	 * <param name="series">The series to remove.</param>
	 * <returns>True if succeeded.</returns>
	 * 
	 * @param series
	 * @return 
	 */
	@Override
	public boolean deregisterSeries(SeriesImplementation series) {
		boolean ret = super.deregisterSeries(series);
		if (ret) {
			// If the removed series is not a Mode0 series, rerender all other series
			// that have a category mode preference.
			this.spread(true);
	
			IHasCategoryModePreference seriesRecord = (IHasCategoryModePreference)Caster.dynamicCast(series, IHasCategoryModePreference.class);
			// Removing a series that is not Mode0 can change the shared layout, so every series
			// that has a mode preference re-renders.
			if (seriesRecord != null && seriesRecord.modePreference(this) != CategoryMode.MODE0) {
	
				IEnumerator__1 i = this.directSeries().getEnumerator();
				while (i.moveNext()) {
					SeriesImplementation item = (SeriesImplementation)i.getCurrent();
					IHasCategoryModePreference catItemRecord = (IHasCategoryModePreference)Caster.dynamicCast(item, IHasCategoryModePreference.class);
					if (catItemRecord != null) {
						item.renderSeries(false);
					}
				}
			}
	
			// The series transforms have changed
			this.renderAxis(false);
		}
		return ret;
	}

	// #endregion

	/**
	 * Re-renders the last Y axis of the category series on this axis whose crossing axis is this axis.
	 */
	private void renderCrossingAxis() {
		AxisImplementation yAxis = null;
		IEnumerator__1 i = this.directSeries().getEnumerator();
		while (i.moveNext()) {
			CategorySeriesImplementation series = (CategorySeriesImplementation)Caster.dynamicCast((SeriesImplementation)i.getCurrent(), CategorySeriesImplementation.class);
			if (series != null) {
				AxisImplementation yAxisCandidate = series.fetchYAxis();
	
				// When several series qualify, the last one wins, and only that Y axis is
				// re-rendered.
				if (yAxisCandidate != null && yAxisCandidate.getCrossingAxis() == this) {
							yAxis = yAxisCandidate;
				} 
			}
		}
	
		if (yAxis != null) {
			yAxis.renderAxis();
		}
	}

	@Override
	public CategoryMode getScalerCategoryMode() {
		return this.getCategoryMode();
	}

	@Override
	public double getScalerCategorySize(Rect windowRect, Rect viewportRect) {
		return this.getCategorySize(windowRect, viewportRect);
	}

	@Override
	public double getScalerGroupCenter(int index, Rect windowRect, Rect viewportRect) {
		return this.getGroupCenter(index, windowRect, viewportRect);
	}

	public void cacheFastItemsSource() {
		_fastItemsSource = this.getFastItemsSource();
	}

	/** 
	 * Used to render the labels for the axis
	 */
	public void renderLabels() {
		AxisLabelSettings ls = this.getLabelSettings();
		// When no settings are set, defaults are used so that labels still render with visibility
		// unset.
		if (ls == null) {
			ls = new AxisLabelSettings();
		}
	
		// If the visibility is collapsed, don't render any labels
		if (ls.getVisibility() == Visibility.COLLAPSED) {
			// Collapsed visibility drops every text block; otherwise the count follows however
			// many labels the view added.
			this.getTextBlocks().setCount(0);
		} else {
				int textCount = 0;
			textCount = this.getCategoryView().addLabels(this.getLabelDataContext());
	
			this.getTextBlocks().setCount(textCount);
		}
	}

	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e) {
		if (this.getFastItemsSource() != null) {
			this.getFastItemsSource().handleCollectionChanged(e);
		}
	}

	public void notifySetItem(int index, Object oldItem, Object newItem) {
		// Note the argument order: the new item comes before the old item, as the REPLACE
		// constructor expects.
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	public void notifyClearItems() {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	public void notifyInsertItem(int index, Object item) {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, item, index));
	}

	public void notifyRemoveItem(int index, Object oldItem) {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}
}
