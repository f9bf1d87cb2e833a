/*
 * Holds four handler slots and a reference to the template it was made from. Each setter stores
 * its value and returns it, and every slot starts null until set.
 */
package com.lorvotor.system.uicore;

/**
 * Draws content through handlers: measure sizes an item, render draws it, and the pass handlers
 * run before and after a batch of items.
 */
public class DataTemplate
{
	private DataTemplateMeasureHandler _measure;
	public DataTemplateMeasureHandler setMeasure(DataTemplateMeasureHandler value)
	{
		_measure = value;
		return value;
	}
	public DataTemplateMeasureHandler getMeasure()
	{
		return _measure;
	}

	private DataTemplateRenderHandler _render;
	public DataTemplateRenderHandler setRender(DataTemplateRenderHandler value)
	{
		_render = value;
		return value;
	}
	public DataTemplateRenderHandler getRender()
	{
		return _render;
	}

	/**
	 * Both pass slots share one handler type, so the same handler can be given to both the
	 * starting and the completed slot.
	 */
	private DataTemplatePassHandler _passStarting;
	public DataTemplatePassHandler setPassStarting(DataTemplatePassHandler value)
	{
		_passStarting = value;
		return value;
	}
	public DataTemplatePassHandler getPassStarting()
	{
		return _passStarting;
	}

	private DataTemplatePassHandler _passCompleted;
	public DataTemplatePassHandler setPassCompleted(DataTemplatePassHandler value)
	{
		_passCompleted = value;
		return value;
	}
	public DataTemplatePassHandler getPassCompleted()
	{
		return _passCompleted;
	}

	/**
	 * Typed as Object, so any template kind can be kept; nothing in this class reads it.
	 */
	private Object _originalTemplate;
	/**
	 * The public-API template this one was converted from.
	 */
	public Object setOriginalTemplate(Object value)
	{
		_originalTemplate = value;
		return value;
	}
	public Object getOriginalTemplate()
	{
		return _originalTemplate;
	}
}
