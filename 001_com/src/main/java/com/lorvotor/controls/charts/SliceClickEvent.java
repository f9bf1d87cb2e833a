/*
 * Listener-facing wrapper over SliceClickEventArgs: the item is the slice's data context, and
 * every getter and setter forwards to those arguments, so setting a state here also reaches the
 * chart through them.
 */
package com.lorvotor.controls.charts;

/**
 * What a slice click listener receives: the clicked item and its exploded and selected state,
 * which the listener may change.
 */
public class SliceClickEvent
{
	private final SliceClickEventArgs _args;

	public SliceClickEvent(SliceClickEventArgs args)
	{
		_args = args;
	}

	public Object getItem()
	{
		return _args.getDataContext();
	}

	public boolean getIsExploded()
	{
		return _args.getIsExploded();
	}
	public boolean setIsExploded(boolean value)
	{
		return _args.setIsExploded(value);
	}

	public boolean getIsSelected()
	{
		return _args.getIsSelected();
	}
	public boolean setIsSelected(boolean value)
	{
		return _args.setIsSelected(value);
	}
}
