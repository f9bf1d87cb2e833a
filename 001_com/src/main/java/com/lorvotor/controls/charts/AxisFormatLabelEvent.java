/*
 * Carries the axis item whose label a listener formats; setItem returns the value it stores.
 */
package com.lorvotor.controls.charts;

/**
 * Event passed to an OnAxisFormatLabelListener: the axis item whose label is wanted.
 */
public class AxisFormatLabelEvent
{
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
}
