/*
 * Indexed item source with typed column registration. The registerColumn variants return columns
 * of double, int, calendar or object values for a property name, and deregisterColumn releases
 * one. Collection changes come in through handleCollectionChanged, and a single Event handler
 * takes FastItemsSourceEventArgs.
 */
package com.lorvotor;

import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;

import java.util.Calendar;

public interface IFastItemsSource
{
	public void setEvent(EventHandler__1<FastItemsSourceEventArgs> value);
	public EventHandler__1<FastItemsSourceEventArgs> getEvent();
	public int getCount();
	public Object getItem(int index);
	public IEnumerator getEnumeratorObject();
	public int indexOf(Object item);
	public IFastItemColumn__1<Double> registerColumn(String propertyName);
	public IFastItemColumn__1<Integer> registerColumnInt(String propertyName);
	public IFastItemColumn__1<Calendar> registerColumnDateTime(String propertyName);
	public IFastItemColumn__1<Object> registerColumnObject(String propertyName);
	public void deregisterColumn(IFastItemColumnPropertyName column);
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e);
}
