/*
 * Mirrors an enumerable source into an internal list so that callers can read items by position
 * and find an item's position, and keeps a set of shared, reference-counted columns in step with
 * that list. setItemsSource detaches the old source, clears the list and the lazy position index,
 * attaches and refills from the new source, resets every column and raises an INSERT event.
 * Collection notifications arrive either through the proxy's actions or through
 * handleCollectionChanged, and both route to dataSourceAdd, Remove, Replace or Reset. Each of
 * these updates the list, the index if it has been built, and every registered column, then raises
 * one event. A property notification refreshes one row of the matching columns.
 */
package com.lorvotor;

import com.lorvotor.system.Action__3;
import com.lorvotor.system.ArgumentException;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;

import java.util.Calendar;

public class FastItemsSource implements IFastItemsSource, IEnumerable
{
	/**
	 * Source currently mirrored; null means nothing is attached and attach/detach do nothing.
	 */
	private IEnumerable itemsSource;
	private List__1<Object> contents = new List__1<Object>(new TypeInfo(Object.class));
	/**
	 * Lazy map from item to position, built by the first indexOf on a non-empty list and dropped
	 * to null on reset or a source change; while null, the change handlers skip index upkeep.
	 */
	private Dictionary__2<Object, Integer> index = null;
	/**
	 * Keyed by property name, with "_object" appended for object columns, so one property can have
	 * both a plain and an object column.
	 */
	private Dictionary__2<String, ColumnReference> columns = new Dictionary__2<String, ColumnReference>(new TypeInfo(String.class), new TypeInfo(ColumnReference.class));
	/**
	 * Holds the two handler actions; created in attach and cleared in detach.
	 */
	ItemSourceEventProxy itemsSourceEventProxy;
	public EventHandler__1<FastItemsSourceEventArgs> event = null;

	@Override
	public void setEvent(EventHandler__1<FastItemsSourceEventArgs> value)
	{
		this.event = value;
	}

	@Override
	public EventHandler__1<FastItemsSourceEventArgs> getEvent()
	{
		return this.event;
	}

	/**
	 * Events are raised only when a handler has been set; with none, changes are applied silently.
	 */
	private void raiseDataSourceEvent(FastItemsSourceEventAction action, int startIndex, int count)
	{
		if (getEvent() != null)
		{
			getEvent().invoke(this, new FastItemsSourceEventArgs(action, startIndex, count));
		}
	}

	private void raiseDataSourceEvent(int index, String propertyName)
	{
		if (getEvent() != null)
		{
			getEvent().invoke(this, new FastItemsSourceEventArgs(index, propertyName));
		}
	}

	/**
	 * Passing the reference already set returns at once, so no columns are reset and no event is
	 * raised.
	 */
	public IEnumerable setItemsSource(IEnumerable value)
	{
		if (itemsSource == value)
		{
			return value;
		}

		// Detach must run before itemsSource is replaced so the hooks receive the old source and
		// its items.
		detach();
		itemsSource = value;
		contents.clear();
		index = null;
		attach();
		for (IEnumerator__1 enumerator = columns.getValues().getEnumerator(); enumerator.moveNext(); )
		{
			ColumnReference col = (ColumnReference) enumerator.getCurrent();
			col.fastItemColumn.reset();
		}
		// The count is taken after attach has refilled the list, e.g. a five-item source raises
		// INSERT with start 0 and count 5.
		raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, 0, contents.getCount());

		return value;
	}

	public IEnumerable getItemsSource()
	{
		return itemsSource;
	}

	public void detach()
	{
		if (itemsSource != null)
		{
			detachCollectionHandler(itemsSource);
			detachItemHandlers(contents);
			itemsSourceEventProxy.weakCollectionChanged = null;
			itemsSourceEventProxy.weakPropertyChanged = null;
			itemsSourceEventProxy = null;
		}
	}

	/**
	 * Empty in this class; the four attach/detach hooks are called wherever handlers should be
	 * added or removed, so an override gets the affected collection or items at that point.
	 */
	protected void detachItemHandlers(IList list)
	{

	}

	protected void detachCollectionHandler(IEnumerable value)
	{

	}

	protected void attachCollectionHandler(IEnumerable value)
	{

	}

	protected void attachItemHandlers(IList list)
	{

	}

	/**
	 * Appends each item of the source to contents in enumeration order.
	 */
	protected void addAndAttachItemHandlers(IEnumerable list, List__1<Object> contents)
	{
		for (IEnumerator i = list.getEnumeratorObject(); i.moveNext(); )
		{
			Object item = i.getCurrentObject();
			contents.add(item);
			Caster.dynamicCast(item, INotifyPropertyChanged.class);
		}
	}

	public void attach()
	{
		if (itemsSource != null)
		{
			itemsSourceEventProxy = new ItemSourceEventProxy(this);
			// REPLACE and ADD use the new starting index and REMOVE uses the old one, matching
			// where each change sits in the list.
			itemsSourceEventProxy.weakCollectionChanged = new Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs>() {

				@Override
				public void invoke(FastItemsSource target, Object sender, NotifyCollectionChangedEventArgs e)
				{
					switch (e.getAction())
					{
						case REPLACE:
							target.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
							break;
						case REMOVE:
							target.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
							break;
						case ADD:
							target.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
							break;
						case RESET:
							target.dataSourceReset();
							break;
						default:
							break;
					}
				}
			};

			itemsSourceEventProxy.weakPropertyChanged = new Action__3<FastItemsSource, Object, PropertyChangedEventArgs>() {

				@Override
				public void invoke(FastItemsSource target, Object sender, PropertyChangedEventArgs e)
				{
					target.dataSourceChange(sender, e.getPropertyName());
				}
			};

			attachCollectionHandler(itemsSource);
			addAndAttachItemHandlers(itemsSource, contents);
		}
	}

	/**
	 * The index shift runs before insertRange because contents.inner still holds the old
	 * positions. For [a,b,c] with x inserted at 1, x maps to 1, then b goes to 2 and c to 3.
	 */
	protected void dataSourceAdd(int startIndex, IList list)
	{
		attachItemHandlers(list);
		if (index != null)
		{
			for (int i = 0; i < list.getCount(); i++)
			{
				index.add(list.getItemObject(i), startIndex + i);
			}

			for (int i = startIndex; i < contents.getCount(); i++)
			{
				index.setItem(contents.inner[i], i + list.getCount());
			}
		}

		// Columns are widened only after contents has grown, and the event is raised last so
		// handlers see the list and columns already updated.
		contents.insertRange(startIndex, Caster.genericDynamicCast(list, new TypeInfo(IEnumerable__1.class, new TypeInfo[]{new TypeInfo(Object.class)})));
		for (IEnumerator__1 enumerator = columns.getValues().getEnumerator(); enumerator.moveNext(); )
		{
			ColumnReference col = (ColumnReference) enumerator.getCurrent();
			col.fastItemColumn.insertRange(startIndex, list.getCount());
		}
		raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, startIndex, list.getCount());
	}

	/**
	 * Here contents shrinks first, then the items from startIndex on are re-indexed to their new
	 * positions. For [a,b,c,d] with b removed at 1, c becomes 1 and d becomes 2.
	 */
	protected void dataSourceRemove(int startIndex, IList list)
	{
		detachItemHandlers(list);
		contents.removeRange(startIndex, list.getCount());
		if (index != null)
		{
			for (IEnumerator enumerator = list.getEnumeratorObject(); enumerator.moveNext(); )
			{
				Object item = enumerator.getCurrentObject();
				index.removeKey(item);
			}

			for (int i = startIndex; i < contents.getCount(); i++)
			{
				index.setItem(contents.inner[i], i);
			}
		}
		for (IEnumerator__1 enumerator = columns.getValues().getEnumerator(); enumerator.moveNext(); )
		{
			ColumnReference col = (ColumnReference) enumerator.getCurrent();
			col.fastItemColumn.removeRange(startIndex, list.getCount());
		}
		raiseDataSourceEvent(FastItemsSourceEventAction.REMOVE, startIndex, list.getCount());
	}

	/**
	 * Items are overwritten in place, so the list length and all other positions are unchanged.
	 * The event carries the old list's count.
	 */
	protected void dataSourceReplace(int startIndex, IList oldList, IList newList)
	{
		detachItemHandlers(oldList);
		attachItemHandlers(newList);
		for (int i = 0; i < newList.getCount(); i++)
		{
			contents.inner[startIndex + i] = newList.getItemObject(i);
		}
		if (index != null)
		{
			for (IEnumerator i = oldList.getEnumeratorObject(); i.moveNext(); )
			{
				Object item = i.getCurrentObject();
				index.removeKey(item);
			}

			for (int i = 0; i < newList.getCount(); i++)
			{
				index.add(newList.getItemObject(i), startIndex + i);
			}
		}
		for (IEnumerator__1 enumerator = columns.getValues().getEnumerator(); enumerator.moveNext(); )
		{
			ColumnReference col = (ColumnReference) enumerator.getCurrent();
			col.fastItemColumn.replaceRange(startIndex, newList.getCount());
		}
		raiseDataSourceEvent(FastItemsSourceEventAction.REPLACE, startIndex, oldList.getCount());
	}

	/**
	 * Rebuilds contents from the current source and leaves the index to be rebuilt by the next
	 * indexOf.
	 */
	protected void dataSourceReset()
	{
		detachItemHandlers(contents);
		contents.clear();
		index = null;
		addAndAttachItemHandlers(itemsSource, contents);
		for (IEnumerator__1 enumerator = columns.getValues().getEnumerator(); enumerator.moveNext(); )
		{
			ColumnReference col = (ColumnReference) enumerator.getCurrent();
			col.fastItemColumn.reset();
		}
		raiseDataSourceEvent(FastItemsSourceEventAction.RESET, 0, contents.getCount());
	}

	/**
	 * Throws ArgumentException when the sender is not in the list. Otherwise it refreshes that row
	 * in the plain column and in the "_object" column for the property, whichever are registered.
	 * For property "X" on the item at row 3, both "X" and "X_object" get replaceRange(3, 1).
	 */
	protected void dataSourceChange(Object item, final String propertyName)
	{
		int i = indexOf(item);
		if (i == -1)
		{
			throw new ArgumentException("item");
		}

		ColumnReference columnReference = null;

		// tryGetValue hands the found value back through the ByRefParam
		ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
		if (columns.tryGetValue(propertyName, param))
		{
			columnReference = param.value;
			columnReference.fastItemColumn.replaceRange(i, 1);
		}
		columnReference = param.value;
		param = new ByRefParam<>(columnReference);
		if (columns.tryGetValue(propertyName + "_object", param))
		{
			columnReference = param.value;
			columnReference.fastItemColumn.replaceRange(i, 1);
		}
		raiseDataSourceEvent(i, propertyName);
	}

	@Override
	public int getCount()
	{
		return contents.getCount();
	}

	/**
	 * Reads the backing array directly by position.
	 */
	@Override
	public Object getItem (int index)
	{
		return contents.inner[index];
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		return contents.getEnumerator();
	}

	/**
	 * Overload chosen by argument type; it returns the item's position, not an item.
	 */
	public int getItem (Object item)
	{
		return indexOf(item);
	}

	/**
	 * An empty list returns -1 without building the index. When an item occurs more than once, the
	 * containsKey check keeps its first position.
	 */
	@Override
	public int indexOf(Object item)
	{
		if (index == null && contents.getCount() > 0)
		{
			index = new Dictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));
			int i = 0;
			for (IEnumerator__1 enumerator = contents.getEnumerator(); enumerator.moveNext(); i++)
			{
				Object t = enumerator.getCurrent();
				if (!index.containsKey(t))
				{
					index.add(t, i);
				}
			}
		}

		ByRefParam<Integer> result = new ByRefParam<>(0);
		return (index != null && index.tryGetValue(item, result)) ? result.value : -1;
	}

	/**
	 * A null name registers nothing and returns null. Otherwise the column is found or created and
	 * its reference count is incremented, so each call needs a matching deregisterColumn.
	 */
	@Override
	public IFastItemColumn__1<Calendar> registerColumnDateTime(String propertyName)
	{
		IFastItemColumn__1<Calendar> res = null;
		if (propertyName != null)
		{
			ColumnReference columnReference = null;

			ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
			boolean found = columns.tryGetValue(propertyName, param);
			columnReference = param.value;
			if (!found)
			{
				columnReference = new ColumnReference(new FastItemDateTimeColumn(this, propertyName));
				columns.add(propertyName, columnReference);
			}
			columnReference.setReferences(columnReference.getReferences() + 1);
			res = (IFastItemColumn__1) Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Calendar.class)}));
		}
		return res;
	}

	/**
	 * The key adds "_object" to the name, so an object column never shares an entry with a
	 * numeric, int or date column of the same property.
	 */
	@Override
	public IFastItemColumn__1<Object> registerColumnObject(String propertyName)
	{
		IFastItemColumn__1<Object> res = null;
		String key = propertyName + "_object";
		if (propertyName != null)
		{
			ColumnReference columnReference = null;

			ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
			boolean found = columns.tryGetValue(key, param);
			columnReference = param.value;
			if (!found)
			{
				columnReference = new ColumnReference(new FastItemObjectColumn(this, propertyName));
				columns.add(key, columnReference);
			}
			columnReference.setReferences(columnReference.getReferences() + 1);
			res = (IFastItemColumn__1) Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Object.class)}));
		}
		return res;
	}

	/**
	 * A null name is stored under "". The lookup uses the name alone, so an existing entry under
	 * that name is reused whatever kind of column it holds.
	 */
	@Override
	public IFastItemColumn__1<Integer> registerColumnInt(String propertyName)
	{
		if (propertyName == null)
		{
			propertyName = "";
		}
		ColumnReference columnReference = null;

		ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
		boolean found = columns.tryGetValue(propertyName, param);
		columnReference = param.value;
		if (!found)
		{
			columnReference = new ColumnReference(new FastItemIntColumn(this, propertyName));
			columns.add(propertyName, columnReference);
		}
		columnReference.setReferences(columnReference.getReferences() + 1);
		return (IFastItemColumn__1) Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Integer.class)}));
	}

	/**
	 * The creation path builds a FastItemColumn, which this method returns as a Double column.
	 * Registration counting is the same as for the other register methods.
	 */
	@Override
	public IFastItemColumn__1<Double> registerColumn(String propertyName)
	{
		if (propertyName == null)
		{
			propertyName = "";
		}
		ColumnReference columnReference = null;

		ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
		boolean found = columns.tryGetValue(propertyName, param);
		columnReference = param.value;
		if (!found)
		{
			columnReference = new ColumnReference(new FastItemColumn(this, propertyName));
			columns.add(propertyName, columnReference);
		}
		columnReference.setReferences(columnReference.getReferences() + 1);
		return (IFastItemColumn__1) Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Double.class)}));
	}

	/**
	 * The key gets "_object" when the column casts to an object column. The count is decremented
	 * and the entry is removed at zero, so a column registered twice survives the first
	 * deregister.
	 */
	@Override
	public void deregisterColumn(IFastItemColumnPropertyName column)
	{
		String propertyName = (column != null) ? column.getPropertyName() : null;
		Object columnObject = Caster.genericDynamicCast(column, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Object.class)}));

		String key = propertyName;
		if (columnObject != null)
		{
			key = propertyName + "_object";
		}
		if (propertyName != null)
		{
			ColumnReference columnReference = null;

			ByRefParam<ColumnReference> param = new ByRefParam<>(columnReference);
			if (columns.tryGetValue(key, param))
			{
				columnReference = param.value;
				columnReference.setReferences(columnReference.getReferences() - 1);
				if (columnReference.getReferences() == 0)
				{
					columns.removeKey(key);
				}
			}
		}
	}

	/**
	 * Returns the same list object this class mutates, not a copy.
	 */
	protected List__1<Object> getContents()
	{
		return contents;
	}

	/**
	 * Dispatches the same way as the proxy's collection action, for callers that forward
	 * notifications directly.
	 */
	@Override
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		switch (e.getAction())
		{
			case ADD:
				this.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
			break;
			case REMOVE:
				this.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
			break;
			case REPLACE:
				this.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
			break;
			case RESET:
				this.dataSourceReset();
			break;
			default:
			break;
		}
	}

	/**
	 * Exposes the same internal list through the non-generic IList type.
	 */
	public IList contentsAsIList()
	{
		return contents;
	}
}
