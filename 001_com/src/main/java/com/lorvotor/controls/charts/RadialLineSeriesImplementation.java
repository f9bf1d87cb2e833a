package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

/// <summary>
/// Represents a series class for radial chart that can be displayed as a line in the <see cref="XamRadialChart"/>.
/// <para/>
/// Its appearance is described by the <see cref="RadialLineSeriesView"/>.
/// </summary>
/// <seealso cref="XamRadialChart"/>
/// <seealso cref="RadialLineSeriesView"/>
public class RadialLineSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	// constructor
	/// <summary>
	/// Creates a new instance of the <see cref="RadialLineSeriesImplementation"/> class.
	/// </summary>
	public RadialLineSeriesImplementation()
	{
		this.setDefaultStyleKey(RadialLineSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new RadialLineSeriesView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setRadialLineView((RadialLineSeriesView)view);
	}
	
	private RadialLineSeriesView _radialLineView;
	public RadialLineSeriesView setRadialLineView(RadialLineSeriesView value)
	{
		return (_radialLineView = value);
	}
	public RadialLineSeriesView getRadialLineView()
	{
		return _radialLineView;
	}


	/// <summary>
	/// Builds/Applies the template for this <see cref="RadialLineSeriesImplementation"/> to display.
	/// </summary>
	/// <remarks>
	/// <p class="body">When overridden in a derived class, when this element's template is being rebuilt, creates any
	/// new child elements required by this RadialLineSeriesImplementation, attaches published handlers, or
	/// modifies the visual tree to include new parts.</p>
	/// </remarks>
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	/// <summary>
	/// Defines how <strong>RadialLineSeries</strong> will handle points with a NaN value.
	/// </summary>
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
	/**
	 * Defaults to DONTPLOT. A change re-renders the series through propertyUpdatedOverride.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, RadialLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((RadialLineSeriesImplementation)Caster.dynamicCast(d, RadialLineSeriesImplementation.class)).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue()); } }));
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
	}


	/**
	 * Always MODE0 whatever the axis, unlike the column series.
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}

	public void clearRendering(boolean clearCache, SeriesView view)
	{
		super.clearRendering(clearCache, view);

		RadialLineSeriesView lineView = (RadialLineSeriesView)view;

		// The line is cleared whether or not clearCache is set.
		lineView.clearRadialLine();
	}

	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);

		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();

		// render line
		int count = frame.buckets.getCount();
		List__1<float[]> points = new List__1<>(new TypeInfo(float[].class), count); // create a separate points array to pass it along
		double maxRadius = 0.0;
		for (int i = 0; i < count; i++)
		{
			// Each point holds x,y at the radius from bucket value [1], then x,y at the radius
			// from bucket value [2], both at the bucket's angle.
			float[] point = new float[4];
			points.add(point);

			// get point and add it to points array
			// get outer point
			point[0] = (float)_axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], windowRect, viewport);
			point[1] = (float)_axes.getYValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], windowRect, viewport);

			point[2] = (float)_axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][2], windowRect, viewport);
			point[3] = (float)_axes.getYValue(frame.buckets.inner[i][0], frame.buckets.inner[i][2], windowRect, viewport);

			if (frame.buckets.inner[i][2] > maxRadius)
				maxRadius = frame.buckets.inner[i][2];
		}
		RadialLineSeriesView lineView = (RadialLineSeriesView)view;
		// The clipper receives the last point index. With no buckets this is -1. The bucket size
		// comes from the view's calculator.
		lineView.renderRadialLine(count, points, false, this.getUnknownValuePlotting(), this.getLineClipper(points, count - 1, view), lineView.getBucketCalculator().getBucketSize(), this.getResolution());

	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A string switch throws on null, so a null property name is skipped.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case UnknownValuePlottingPropertyName:
				{
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
					break;
				}
			}
		}
	}

	/// <summary>
	/// Returns whether the series line view is closed (for example when the series is filled).
	/// </summary>
	protected boolean getIsClosed()
	{
		// Always reports the line as closed.
		return true;
	}
}
