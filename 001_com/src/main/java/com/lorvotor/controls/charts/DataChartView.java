/*
 * Wraps a XamDataChartImplementation in an Android view and mirrors its axis list, so each wrapper
 * Axis kept here matches, by index, the implementation axis added with it.
 */
package com.lorvotor.controls.charts;

import android.content.Context;

import com.lorvotor.controls.SeriesViewerBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Android view of a chart with axes and series.
 */
public class DataChartView extends SeriesViewerBaseView
{
	private final XamDataChartImplementation dataChartImplementation;
	private final List<Axis> _axes = new ArrayList<Axis>();

	public DataChartView(Context context)
	{
		this(context, new XamDataChartImplementation());
	}

	/**
	 * The private constructor receives the implementation so that the same instance reaches both
	 * the base class and this class's field.
	 */
	private DataChartView(Context context, XamDataChartImplementation implementation)
	{
		super(context, implementation);
		dataChartImplementation = implementation;
	}

	/**
	 * Keeps the outer list and the implementation's axes in the same order.
	 */
	public void addAxis(Axis axis)
	{
		_axes.add(axis);
		this.dataChartImplementation.getAxes().add(axis.getImplementation());
	}

	/**
	 * Only the wrapper list is read. Indexes match the implementation only while axes are added
	 * and cleared through this class, and an out-of-range index throws from ArrayList.
	 */
	public Axis getAxisAt(int index)
	{
		return _axes.get(index);
	}

	public void clearAxes()
	{
		_axes.clear();
		this.dataChartImplementation.getAxes().clear();
	}

	/**
	 * Zoom flags go straight to the implementation; this view keeps no copy of them.
	 */
	public void setHorizontalZoomable(boolean value)
	{
		this.dataChartImplementation.setHorizontalZoomable(value);
	}

	public void setVerticalZoomable(boolean value)
	{
		this.dataChartImplementation.setVerticalZoomable(value);
	}
}
