/*
 * Model for a polar area series. It creates a PolarAreaSeriesView and keeps a typed reference to
 * it once the base reports that the view was created. Each polar frame's points are turned into a
 * closed, filled shape that the view draws. The unknown-value plotting mode is a dependency
 * property that defaults to DONTPLOT, and each change to it is raised as a property-change
 * notification under its name.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class PolarAreaSeriesImplementation extends PolarLineSeriesBaseImplementation
{
	private PolarAreaSeriesView _polarAreaView;

	@Override
	protected SeriesView createView()
	{
		return new PolarAreaSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView returns a PolarAreaSeriesView, and getPolarAreaView
		// returns null until this runs.
		setPolarAreaView((PolarAreaSeriesView)view);
	}

	public PolarAreaSeriesView setPolarAreaView(PolarAreaSeriesView value)
	{
		_polarAreaView = value;
		return value;
	}

	public PolarAreaSeriesView getPolarAreaView()
	{
		return _polarAreaView;
	}


	public PolarAreaSeriesImplementation()
	{

		setDefaultStyleKey(PolarAreaSeriesImplementation.class);
	}

	/**
	 * Empties both the outline and fill paths of the area view. The view passed in must be a
	 * PolarAreaSeriesView.
	 */
	@Override
	protected void clearPoints(SeriesView view)
	{
		((PolarAreaSeriesView)view).clearPolarArea();
	}

	/**
	 * Appends a copy of the first point only when the list is non-empty and its first entry is not
	 * its last entry as compared with !=. It then sets the fill opacity and hands the points and
	 * resolution to the view.
	 */
	@Override
	public void renderPoints(PolarFrame frame, PolarBaseView view)
	{
		// close the polygon by repeating the first point
		if (Enumerable.any(new TypeInfo(Point.class),frame.getPoints()) && Enumerable.first(new TypeInfo(Point.class),frame.getPoints()) != Enumerable.last(new TypeInfo(Point.class),frame.getPoints()))
		{
			// Ending on the starting point makes the rendered path finish where it began, so the
			// filled area closes. An empty list gets nothing added.
			frame.getPoints().add(Enumerable.first(new TypeInfo(Point.class),frame.getPoints()));
		}

		PolarAreaSeriesView pav = (PolarAreaSeriesView)view;
		pav.getPolygon().setOpacity(getActualAreaFillOpacity());

		pav.renderPolarArea(frame.getPoints(), this.getResolution());
	}

	/**
	 * Returns true unconditionally, telling the base class that this series draws a closed shape.
	 */
	@Override
	protected boolean getIsClosed()
	{
		return true;
	}
	private final static String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	/**
	 * The change callback casts the changed object back to this type and forwards the old and new
	 * values through raisePropertyChanged.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName,UnknownValuePlotting.class,PolarAreaSeriesImplementation.class,new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
			((PolarAreaSeriesImplementation)Caster.dynamicCast(d, PolarAreaSeriesImplementation.class)).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
	}}));

	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		setValue(unknownValuePlottingProperty, value);
		return value;
	}

	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}

	/**
	 * Lets shared base code read the plotting mode from this series' dependency property.
	 */
	@Override
	public UnknownValuePlotting fetchUnknownValuePlotting()
	{
		return getUnknownValuePlotting();
	}
}
