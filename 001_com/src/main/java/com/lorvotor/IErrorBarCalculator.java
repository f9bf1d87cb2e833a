/*
 * Exposes the single Changed handler through a getter and a setter that returns the value.
 */
package com.lorvotor;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;

/**
 * Supplies error bar values; raises Changed when they must be recalculated.
 */
public interface IErrorBarCalculator
{
	public EventHandler__1<EventArgs> setChanged(EventHandler__1<EventArgs> value);
	public EventHandler__1<EventArgs> getChanged();
}
