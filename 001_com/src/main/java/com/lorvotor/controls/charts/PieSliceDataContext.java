/*
 * A plain holder whose setters store their argument and return it. It does no checking, so any
 * reference may be null and the percentage may be any double. The flag and the percentage default
 * to false and 0 until they are set.
 */
package com.lorvotor.controls.charts;

/**
 * What a pie label formatter or tooltip sees of a slice: its item, label, percentage of the
 * total and owning chart.
 */
public class PieSliceDataContext
{
	private Object _item;
	public Object setItem(Object value)
	{
		return _item = value;
	}
	public Object getItem()
	{
		return _item;
	}

	private Object _itemLabel;
	public Object setItemLabel(Object value)
	{
		return _itemLabel = value;
	}
	public Object getItemLabel()
	{
		return _itemLabel;
	}

	private double _percentValue;
	public double setPercentValue(double value)
	{
		return _percentValue = value;
	}
	public double getPercentValue()
	{
		return _percentValue;
	}

	private boolean _isOthersSlice;
	public boolean setIsOthersSlice(boolean value)
	{
		return _isOthersSlice = value;
	}
	public boolean getIsOthersSlice()
	{
		return _isOthersSlice;
	}

	private PieChartBaseImplementation _series;
	public PieChartBaseImplementation setSeries(PieChartBaseImplementation value)
	{
		return _series = value;
	}
	public PieChartBaseImplementation getSeries()
	{
		return _series;
	}
}
