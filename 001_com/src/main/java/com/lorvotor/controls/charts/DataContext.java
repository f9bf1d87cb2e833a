/*
 * Mutable per-item drawing data: the series and item being shown, plus item brush, actual item
 * brush, outline brush and thickness. Setters return the stored value, brushes start as null and
 * thickness starts at 0.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
 * What a marker, tooltip or highlight shows for one data item: the item, its series and the brushes to draw it with.
 */
public class DataContext
{
	private SeriesImplementation _series;

	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}

	public SeriesImplementation getSeries()
	{
		return _series;
	}

	private Object _item;

	public Object setItem(Object value)
	{
		_item = value;
		return value;
	}

	public Object getItem()
	{
		return _item;
	}

	private Brush _itemBrush;

	public Brush setItemBrush(Brush value)
	{
		_itemBrush = value;
		return value;
	}

	public Brush getItemBrush()
	{
		return _itemBrush;
	}

	private Brush _actualItemBrush;

	/**
	 * Both item brushes are held separately; nothing here derives the actual brush from the item
	 * brush.
	 */
	public Brush setActualItemBrush(Brush value)
	{
		_actualItemBrush = value;
		return value;
	}

	public Brush getActualItemBrush()
	{
		return _actualItemBrush;
	}

	private Brush _outline;

	public Brush setOutline(Brush value)
	{
		_outline = value;
		return value;
	}

	public Brush getOutline()
	{
		return _outline;
	}

	private double _thickness;

	public double setThickness(double value)
	{
		_thickness = value;
		return value;
	}

	public double getThickness()
	{
		return _thickness;
	}
}
