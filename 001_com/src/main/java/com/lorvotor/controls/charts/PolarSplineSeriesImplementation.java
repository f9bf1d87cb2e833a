/*
 * Model for a polar spline series. It creates a PolarSplineSeriesView and keeps a typed handle to
 * it once the view is created. It also exposes a Stiffness dependency property with a default of
 * 0.5. A change to Stiffness raises a property-changed notification, and propertyUpdatedOverride
 * answers it by re-rendering the series. Each render clears the view's spline, then rebuilds it
 * from the frame's points with the current stiffness.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class PolarSplineSeriesImplementation extends PolarLineSeriesBaseImplementation
{
	private PolarSplineSeriesView _polarSplineView;

	protected SeriesView createView()
	{
		return new PolarSplineSeriesView(this);
	}

	/** 
	 * @param view - The SeriesView associated with this series.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast expects the view that createView built for this model.
		this.setPolarSplineView((PolarSplineSeriesView)view);
	}

	public PolarSplineSeriesView setPolarSplineView(PolarSplineSeriesView value)
	{
		_polarSplineView = value;
		return _polarSplineView;
	}
	public PolarSplineSeriesView getPolarSplineView()
	{
		return _polarSplineView;
	}

	public PolarSplineSeriesImplementation()
	{
		setDefaultStyleKey(PolarSplineSeriesImplementation.class);
	}

	/** 
	 * The 'Stiffness' property overrides the default 'stiffness' value with custom 'stiffness' value.
	 */
	public static final String StiffnessPropertyName = "Stiffness";
	public double setStiffness(double value)
	{
		setValue(PolarSplineSeriesImplementation.stiffnessProperty, value);
		return value;
	}
	public double getStiffness()
	{
		return (Double)getValue(PolarSplineSeriesImplementation.stiffnessProperty);
	}
	/**
	 * Registered with a default of 0.5. On a change, the callback raises the change again under
	 * StiffnessPropertyName with its old and new values.
	 */
	public static DependencyProperty stiffnessProperty = DependencyProperty.register(StiffnessPropertyName, Double.class, PolarSplineSeriesImplementation.class, new PropertyMetadata(Double.valueOf(0.5), new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) { ((PolarSplineSeriesImplementation)Caster.dynamicCast(sender, PolarSplineSeriesImplementation.class)).raisePropertyChanged(StiffnessPropertyName, args.getOldValue(), args.getNewValue()); } }));

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Null names are skipped before the switch, because switching on a null string throws.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case StiffnessPropertyName:
					{
						// Only Stiffness triggers a re-render here; other names are handled only
						// by the base class call above.
						renderSeries(false);
						break;
					}
			}
		}
	}

	protected void clearPoints(SeriesView view)
	{
		((PolarSplineSeriesView)view).clearPolarSpline();
	}

	public void renderPoints(PolarFrame frame, PolarBaseView view)
	{
		// Clearing first resets the old geometry, so each render starts from an empty path before
		// the new spline is set.
		this.clearPoints(view);

		((PolarSplineSeriesView)view).renderPolarSpline(frame.getPoints(), getStiffness());
	}
}
