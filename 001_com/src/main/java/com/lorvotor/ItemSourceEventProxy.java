/*
 * Forwards collection and property change events to callbacks while holding the items source only
 * weakly. The constructor creates one handler of each kind, bound to this proxy, for subscribing
 * to events. Each handler checks that the source is still reachable and that the matching weak
 * callback is set, then invokes that callback with the source, the original sender and the event
 * arguments. Events that arrive after the source is collected, or before a callback is assigned,
 * are dropped.
 */
package com.lorvotor;

import com.lorvotor.system.Action__3;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

import java.lang.ref.WeakReference;

/** @hidden 
*/
class ItemSourceEventProxy
{
	/**
	 * The reference is weak, so this proxy and anything holding its handlers do not keep the
	 * source reachable.
	 */
	private WeakReference<FastItemsSource> _fastItemsSource;
	public WeakReference<FastItemsSource> getFastItemsSource()
	{
		return _fastItemsSource;
	}
	private WeakReference<FastItemsSource> setFastItemsSource(WeakReference<FastItemsSource> value)
	{
		_fastItemsSource = value;
		return value;
	}
	public ItemSourceEventProxy(FastItemsSource source)
	{
		setFastItemsSource((WeakReference<FastItemsSource>)(new WeakReference<FastItemsSource>(source)));

		// The handlers are created once here, so the getters return the same instance on every
		// call.
		setCollectionChanged(new NotifyCollectionChangedEventHandler()
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				collectionChanged(sender, e);
			}
		});
		setPropertyChanged(new PropertyChangedEventHandler()
		{
			public void invoke(Object sender, PropertyChangedEventArgs e)
			{
				propertyChanged(sender, e);
			}
		});
	}
	/**
	 * This field is public and can be assigned at any time. It receives the source first, then the
	 * sender and the arguments.
	 */
	public Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs> weakCollectionChanged;
	private NotifyCollectionChangedEventHandler _collectionChanged;
	public NotifyCollectionChangedEventHandler getCollectionChanged()
	{
		return _collectionChanged;
	}
	private NotifyCollectionChangedEventHandler setCollectionChanged(NotifyCollectionChangedEventHandler value)
	{
		_collectionChanged = value;
		return value;
	}
	private void collectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// Returns silently when the source has been collected or no callback is set.
		if (getFastItemsSource().get() == null || weakCollectionChanged == null)
			return;
		FastItemsSource source = (FastItemsSource)Caster.dynamicCast(getFastItemsSource().get(), FastItemsSource.class);
		weakCollectionChanged.invoke(source, sender, e);
	}
	public Action__3<FastItemsSource, Object, PropertyChangedEventArgs> weakPropertyChanged;
	private PropertyChangedEventHandler _propertyChanged;
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return _propertyChanged;
	}
	private PropertyChangedEventHandler setPropertyChanged(PropertyChangedEventHandler value)
	{
		_propertyChanged = value;
		return value;
	}
	private void propertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		if (getFastItemsSource().get() == null || weakPropertyChanged == null)
			return;
		FastItemsSource source = (FastItemsSource)Caster.dynamicCast(getFastItemsSource().get(), FastItemsSource.class);
		weakPropertyChanged.invoke(source, sender, e);
	}
}
