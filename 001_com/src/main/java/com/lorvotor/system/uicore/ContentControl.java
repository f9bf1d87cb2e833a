/*
 * Plain field-backed properties for the content, its template and the actual width and height,
 * each setter returning the value it stored; nothing here measures or redraws.
 */
package com.lorvotor.system.uicore;

/**
 * A control that shows one content object through a data template; its actual size is set by
 * whoever measures the template.
 */
public class ContentControl extends Control
{
	private Object _content;
	public Object setContent(Object value)
	{
		_content = value;
		return value;
	}
	public Object getContent()
	{
		return _content;
	}

	private DataTemplate _contentTemplate;
	public DataTemplate setContentTemplate(DataTemplate value)
	{
		_contentTemplate = value;
		return value;
	}
	public DataTemplate getContentTemplate()
	{
		return _contentTemplate;
	}

	/**
	 * Starts at 0, unlike the NaN default width of FrameworkElement, and nothing here updates it.
	 */
	private double _actualWidth;
	public double setActualWidth(double value)
	{
		_actualWidth = value;
		return value;
	}
	public double getActualWidth()
	{
		return _actualWidth;
	}

	private double _actualHeight;
	public double setActualHeight(double value)
	{
		_actualHeight = value;
		return value;
	}
	public double getActualHeight()
	{
		return _actualHeight;
	}
}
