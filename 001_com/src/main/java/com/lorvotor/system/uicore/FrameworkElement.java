/*
 * Field-backed layout and identity properties whose setters return what they stored, plus
 * setBinding, which resolves a binding's path to a registered dependency property on the source
 * and registers this element as a target, so the source pushes values into it.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.uicore.data.Binding;

/**
 * An element with a size, a position on its parent canvas, a name, a data context and a parent.
 * Width and height are NaN until set, meaning "size to content".
 */
public class FrameworkElement extends UIElement
{
	private double _width = Double.NaN;
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height = Double.NaN;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	private double _canvasLeft;
	public double setCanvasLeft(double value)
	{
		_canvasLeft = value;
		return value;
	}
	public double getCanvasLeft()
	{
		return _canvasLeft;
	}

	private double _canvasTop;
	public double setCanvasTop(double value)
	{
		_canvasTop = value;
		return value;
	}
	public double getCanvasTop()
	{
		return _canvasTop;
	}

	/**
	 * Has no setter here, so it stays 0.
	 */
	private int _canvasZIndex;
	public int getCanvasZIndex()
	{
		return _canvasZIndex;
	}

	private String _name;
	public String setName(String value)
	{
		_name = value;
		return value;
	}
	public String getName()
	{
		return _name;
	}

	private Object _parent;
	public Object setParent(Object value)
	{
		_parent = value;
		return value;
	}
	public Object getParent()
	{
		return _parent;
	}

	private Object _dataContext;
	public Object setDataContext(Object value)
	{
		_dataContext = value;
		return value;
	}
	public Object getDataContext()
	{
		return _dataContext;
	}

	/**
	 * Binds property to the dependency property named by the binding's path on its source object.
	 */
	public void setBinding(DependencyProperty property, Binding binding)
	{
		// The binding source is cast, so it must be a DependencyObject; the property lookup uses
		// its runtime class.
		DependencyObject source = (DependencyObject)binding.getSource();
		DependencyProperty sourceProperty = DependencyProperty.queryRegisteredProperty(binding.getPath(), source.getClass());
		if (sourceProperty == null)
			throw new IllegalArgumentException("No property " + binding.getPath() + " on " + source.getClass().getSimpleName());
		// Registration also copies the source's current value into the target property at once.
		source.addBindingTarget(sourceProperty, this, property);
	}
}
