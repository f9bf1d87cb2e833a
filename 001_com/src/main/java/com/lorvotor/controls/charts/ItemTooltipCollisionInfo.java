/*
 * Mutable record for one tooltip: item index, position, width, height and an order value. Every
 * setter returns the value it stored, and the position stays null until it is set.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * Position and size of one item tooltip while overlapping tooltips are pushed apart.
 */
public class ItemTooltipCollisionInfo
{
	private int _index;

	public int setIndex(int value)
	{
		_index = value;
		return value;
	}

	public int getIndex()
	{
		return _index;
	}

	private Point _position;

	public Point setPosition(Point value)
	{
		_position = value;
		return value;
	}

	public Point getPosition()
	{
		return _position;
	}

	private double _width;

	public double setWidth(double value)
	{
		_width = value;
		return value;
	}

	public double getWidth()
	{
		return _width;
	}

	private double _height;

	public double setHeight(double value)
	{
		_height = value;
		return value;
	}

	public double getHeight()
	{
		return _height;
	}

	/**
	 * The order is a double rather than an int, so its values can fall between whole numbers.
	 */
	private double _order;

	public double setOrder(double value)
	{
		_order = value;
		return value;
	}

	public double getOrder()
	{
		return _order;
	}
}
