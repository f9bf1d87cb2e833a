/*
 * Implements a bar series: categories run along the Y axis and the numeric values along the X
 * axis, each value drawn as a horizontal rounded rectangle. renderFrame turns the prepared frame
 * buckets into rectangles that start at the X axis reference value and end at each bucket's scaled
 * value. The corner radii are taken from the dependency properties. Data and property change
 * handlers recalculate the buckets, update the trendline manager and the axis ranges, and
 * re-render. getMode2Index finds this series' slot among the bar series that share its Y axis.
 * scrollIntoView moves the window so that a given item is in view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * This class represents the series for bar chart.
 */
public class BarSeriesImplementation extends VerticalAnchoredCategorySeriesImplementation implements IBarSeries, IIsCategoryBased
{
	@Override
	protected SeriesView createView()
	{
		return new BarSeriesView(this);
	}

	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setBarView((BarSeriesView)view);
	}

	private BarSeriesView _barView;

	/**
	 * Sets the bar view of this series.
	 */
	public BarSeriesView setBarView(BarSeriesView value)
	{
		_barView = value;
		return value;
	}

	/**
	 * Gets the bar view of this series.
	 */
	public BarSeriesView getBarView()
	{
		return _barView;
	}

	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}


	/** Constructs a new instance of BarSeries. */
	public BarSeriesImplementation()
	{
		setDefaultStyleKey(BarSeriesImplementation.class);

		// The series itself serves as the viewport and error bar host, and the bar view supplies
		// the markers host and the bucket calculator.
		setFramePreparer(new BarFramePreparer(this, this.getBarView(), this, this, this.getBarView().getBucketCalculator()));
	}

	/**
	 * Returns the correct implementation of a frame preparer for the series.
	 */
	@Override
    public CategoryFramePreparer getFramePreparer(CategorySeriesView view)
	{
		return getFramePreparer();
	}

	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * Defaults to 2. On change, the callback re-raises the change through raisePropertyChanged
	 * under the "RadiusX" name.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			BarSeriesImplementation series = (BarSeriesImplementation)Caster.dynamicCast(d, BarSeriesImplementation.class);
			series.raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Gets or sets the X radius of the corner ellipse used to round the corners of the bars in the series.
	 */
    public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);
		return value;
	}

	/**
	 * Gets or sets the X radius of the corner ellipse used to round the corners of the bars in the series.
	 */
    public double getRadiusX()
	{
		return (Double)this.getValue(radiusXProperty);
	}

	public static final String RadiusYPropertyName = "RadiusY";
	/**
	 * Defaults to 2. On change, the callback re-raises the change under the "RadiusY" name.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(Double.valueOf(2), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			BarSeriesImplementation series = (BarSeriesImplementation)Caster.dynamicCast(d, BarSeriesImplementation.class);
			series.raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Gets or sets the Y radius of the corner ellipse used to round the corners of the bars in the series.
	 */
    public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);
		return value;
	}

	/**
	 * Gets or sets the Y radius of the corner ellipse used to round the corners of the bars in the series.
	 */
    public double getRadiusY()
	{
		return (Double)this.getValue(radiusYProperty);
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Bar series always ask for MODE2, whatever the axis.
		return CategoryMode.MODE2;
	}

	@Override
	public void clearRendering(boolean disconnecting, SeriesView view)
	{
		super.clearRendering(disconnecting, view);
		BarSeriesView barView = (BarSeriesView)Caster.dynamicCast(view, BarSeriesView.class);
		// The column shapes are cleared only when the series is disconnecting; an ordinary clear
		// keeps them.
		if (disconnecting && barView != null && barView.getColumns() != null)
		{
			barView.getColumns().setCount(0);
		}
	}

	@Override
	public int getMode2Index()
	{
		// Counts the series before this one that are bar series on the same Y axis and prefer
		// MODE2. For the list [bar on this axis, a non-bar series, bar on another axis, this], the
		// result is 1.
		int index = 0;

		for (IEnumerator__1 ienum = this.getSeriesViewer().getSeries().getEnumerator(); ienum.moveNext();)
		{
			SeriesImplementation curSeries = (SeriesImplementation)ienum.getCurrent();

			if (curSeries == this)
			{
				return index;
			}

			IBarSeries barSeries = (IBarSeries)Caster.dynamicCast(curSeries, IBarSeries.class);
			if (barSeries != null)
			{
				if (barSeries.getYAxis() == this.getYAxis())
				{
					CategoryMode cm = barSeries.getPreferredCategoryMode();
					if (cm == CategoryMode.MODE2)
					{
						index++;
					}
				}
			}
		}

		// Reached only if this series is missing from its viewer's series list; it then asserts
		// and returns -1.
		Debug.doAssert(false, "CategorySeries.GetMode2Index failed to find series");
		return -1;
	}

	@Override
	public double getWorldZeroValue(CategorySeriesView view)
	{
		// Stays 0 when the window or viewport is empty or there is no X axis.
		double value = 0;
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		ScalerParams scalerParams = new ScalerParams(windowRect, viewport, this.getXAxis().getIsInverted());

		if (!windowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getXAxis() != null)
		{
			value = this.getXAxis().getScaledValue(this.getXAxis().getReferenceValue(), scalerParams);
		}

		return value;
	}

	/**
	 * Returns a range measurement for the given axis.
	 * @param axis
	 * The axis will be used in the returned range.
	 */
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// With no values there is no range. Otherwise the Y axis gets category indices, so 5
		// values give 0 to 4, and the X axis gets the minimum and maximum of the values.
		if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
		{
			return null;
		}

		if (axis == this.getYAxis())
		{
			return new AxisRange(0.0, this.getValueColumn().getCount() - 1.0);
		}

		if (axis == this.getXAxis())
		{
			return new AxisRange((Double)this.getValueColumn().getMinimum(), (Double)this.getValueColumn().getMaximum());
		}

		return null;
	}

	@Override
	public boolean scrollIntoView(Object item)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		// Scaling into a unit rectangle gives positions in the same normalised coordinates as the
		// window rectangle.
		Rect cbounds = new Rect(0.0d, 0.0d, 1.0d, 1.0d);

		// The index is -1 when the window or viewport is empty, when there is no items source, or
		// when indexOf does not find the item.
		int index = !windowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		ScalerParams param = new ScalerParams(cbounds, cbounds, this.getXAxis().getIsInverted());
		ScalerParams yParam = new ScalerParams(cbounds, cbounds, this.getYAxis().getIsInverted());
		// The category position plus the frame preparer's offset. It is NaN without a Y axis, and
		// the offset is 0 in that case.
		double y = (this.getYAxis() != null ? this.getYAxis().getScaledValue(index, yParam) : Double.NaN) + (this.getYAxis() != null ? this.getFramePreparer().getOffset(this.getYAxis(), cbounds, cbounds) : 0);
		double x = this.getXAxis() != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount() ? this.getXAxis().getScaledValue(((Double)this.getValueColumn().getItem(index)).doubleValue(), param) : Double.NaN;

		if (!Double.isNaN(x))
		{
			// When the item lies within the left 10% of the window, the window moves so that the
			// item sits 10% in from the left. For width 0.5 and x 0.02, x becomes 0.22, and setX
			// gets 0.22 - 0.25 = -0.03, which puts the item 0.05 from the left.
			if (x < windowRect.getLeft() + windowRect.getWidth() * 0.1)
			{
				x += windowRect.getWidth() * 0.4;
				windowRect.setX(x - windowRect.getWidth() * 0.5);
			}

			if (x > windowRect.getRight() - windowRect.getWidth() * 0.1)
			{
				// When the item lies within the right 10%, the left edge moves to x - 0.9 * width,
				// which places the item at 90% of the window.
				windowRect.setX(x - windowRect.getWidth() * 0.4 - windowRect.getWidth() * 0.5);
			}
		}

		if (!Double.isNaN(y))
		{
			// The same 10% margin rule as for x, applied to the top and bottom edges.
			if (y < windowRect.getTop() + windowRect.getHeight() * 0.1)
			{
				y += windowRect.getHeight() * 0.4;
				windowRect.setY(y - windowRect.getHeight() * 0.5);
			}

			if (y > windowRect.getBottom() - windowRect.getHeight() * 0.1)
			{
				windowRect.setY(y - windowRect.getHeight() * 0.4 - windowRect.getHeight() * 0.5);
			}
		}

		// The adjusted window reaches the viewer only through the sync link; without one, no
		// window change is sent.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}

		// Returns true whenever the item was found, even if the window did not need to move.
		return index >= 0;
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		List__1 cachedBuckets = frame.buckets;

		// if the view doesn't have a surface, it's useless to be rendering
		if (!view.hasSurface())
		{
			return;
		}

		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		ScalerParams xBarScalerParams = new ScalerParams(windowRect, viewport, this.getXAxis().getIsInverted());
		CategoryYAxisImplementation yAxis = this.getYAxis();
		ScalerParams yBarScalerParams = new ScalerParams(windowRect, viewport, this.getYAxis().getIsInverted());
		NumericXAxisImplementation xAxis = this.getXAxis();
		double referenceValue = xAxis.getReferenceValue();
		// The pixel position of the X axis reference value, where every bar begins.
		double value = xAxis.getScaledValue(referenceValue, xBarScalerParams);
		double groupSize = this.getYAxis().getGroupSize(windowRect, viewport);

		BarSeriesView barView = (BarSeriesView)Caster.dynamicCast(view, BarSeriesView.class);
		// With no usable group size or base position, no bar can be placed, so all columns are
		// hidden.
		if (Double.isNaN(groupSize) || Double.isInfinite(groupSize) || Double.isNaN(value))
		{
			barView.getColumns().setCount(0);
			return;
		}

		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getYAxis(), new GetCategoryItemsHandler()
		{
			@Override
			public Object[] invoke(int startIndex, int count)
			{
				return BarSeriesImplementation.this.getCategoryItems(startIndex, count);
			}
		}, getBucketSize(view), getFirstBucket(view));

		// store initial values
		renderManager.initialRenderRadiusX = this.getRadiusX();
		renderManager.initialRenderRadiusY = this.getRadiusY();

		// initialize render values
		renderManager.actualRenderRadiusX = this.getRadiusX();
		renderManager.actualRenderRadiusY = this.getRadiusY();

		boolean hasCategoryStyleOverride = renderManager.getCategoryOverrideArgs() != null;

		this.getXAxis().getIsSorting();
		int countSlice = this.getValueColumn().getCount();

		for (int bucketIndex = 0; bucketIndex < cachedBuckets.getCount(); bucketIndex++)
		{
			// get the row for the current bucket and you want the top and the bottom of that row
			double groupValue = ((float[][])cachedBuckets.inner)[bucketIndex][0] - 0.5 * groupSize;
			double scaledValue = ((float[][])cachedBuckets.inner)[bucketIndex][1];

			// clamp the left and the right edges near the visible area
			double dwLeft = Math.max(value, -100.0d);
			double dwRight = Math.min(scaledValue, viewport.getRight() + 100.0d);

			Rectangle bar = (Rectangle)barView.getColumns().getItem(bucketIndex);
			bar.setHeight(groupSize);
			bar.setWidth(Math.abs(dwRight - dwLeft));

			if (hasCategoryStyleOverride)
			{
				// Applied to each bucket before the appearance is set, so the override can affect
				// the radii used below.
				performCategoryStyleOverride(frame.buckets, bucketIndex, countSlice, yAxis, yBarScalerParams, view.getIsThumbnailView());
			}

			// set column appearance
			renderManager.setCategoryShapeAppearance(bar, false, false, false, false);

			// update new column appearance
			bar.setRadiusX(renderManager.actualRenderRadiusX);
			bar.setRadiusY(renderManager.actualRenderRadiusY);

			barView.setColumnPosition(bar, Math.min(dwRight, dwLeft), groupValue );
		}

		// Sets the column count to the number of buckets, which drops any shapes left over from an
		// earlier, larger frame.
		barView.getColumns().setCount(cachedBuckets.getCount());
		view.updateFrameVersion(frame);
	}



	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
	{
		switch (action)
		{
			case REMOVE:
			case INSERT:
			case RESET:
				// Structural changes recalculate the buckets before the trendline manager is told
				// about the update.
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
			default:
				break;
		}

		this.getAnchoredView().getTrendLineManager().dataUpdated(action, index, count, propertyName);

		switch (action)
		{
			// For removals, insertions, resets and matching property changes, the series
			// re-renders here only when updateRange returns false.
			case REMOVE:
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}

				}
				break;
			case INSERT:
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}

				}
				break;

			case REPLACE:
				// A replaced item re-renders directly, without a range update, but only when a
				// value member path is set and the bucket size is positive.
				if (this.getValueMemberPath() == null || this.getAnchoredView().getBucketCalculator().bucketSize <= 0)
				{
					break;
				}

				this.renderSeries(true);
				break;
			case CHANGE:
				// Value comparison: only a propertyName equal to the value member path counts.
				if (propertyName != null && propertyName.equals(this.getValueMemberPath()) && this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;

			case RESET:
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}

				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String name, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, name, oldValue, newValue);

		if (name == null)
		{
			return;
		}

		switch (name)
		{
			case "SeriesViewer":
				// Moving from no viewer to a viewer registers the series with both axes, and the
				// reverse deregisters it. Buckets are then recalculated and the series rendered in
				// both cases.
				if (oldValue != null && newValue == null)
				{
					this.deregisterForAxis(this.getXAxis());
					this.deregisterForAxis(this.getYAxis());
				}
				if (oldValue == null && newValue != null)
				{
					this.registerForAxis(this.getXAxis());
					this.registerForAxis(this.getYAxis());
				}

				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				break;
			// A new value column or items source recalculates the buckets and renders only when
			// updateRange returns false.
			case "ValueColumn":
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}
				break;

			case "FastItemsSource":
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}
				break;

			case "XAxis":
				if (oldValue != null)
				{
					// The series moves its registration from the old X axis to the new one before
					// the buckets are recalculated.
					AxisImplementation oldAxis = (AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class);
					oldAxis.deregisterSeries(this);
				}
				if (newValue != null)
				{
					AxisImplementation newAxis = (AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class);
					newAxis.registerSeries(this);
				}

				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				if (this.getXAxis() != null)
				{
					// As in the other cases, this renders only when updateRange returns false.
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(false);
					}
				}
				break;

			case "YAxis":
				if (oldValue != null)
				{
					AxisImplementation oldAxis = (AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class);
					oldAxis.deregisterSeries(this);
				}
				if (newValue != null)
				{
					AxisImplementation newAxis = (AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class);
					newAxis.registerSeries(this);
				}

				// A new Y axis also picks a trendline manager suited to it. This case renders
				// unconditionally, unlike the X axis case.
				this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getYAxis(), this.getRootCanvas(), this));
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns the mode this series prefers to operate in.
	 */
	@Override
    public CategoryMode getPreferredCategoryMode()
	{
		// Both the preferred and the current category mode come from preferredCategoryMode, so
		// both are MODE2.
		return this.preferredCategoryMode(this.getYAxis());
	}

	/**
	 * Returns the current category mode in use.
	 */
	@Override
    public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode(this.getYAxis());
	}

	/**
	 * Returns the scaler used for the bar/sorting axis.
	 */
	@Override
    public ICategoryScaler getScaler()
	{
		// The axis roles are swapped for bars: the Y axis is the category scaler and the X axis is
		// the value scaler.
		return this.getYAxis();
	}


	/**
	 * Returns the Y Scaler used for the values axis.
	 */
	@Override
    public IScaler getYScaler()
	{
		return this.getXAxis();
	}
}
