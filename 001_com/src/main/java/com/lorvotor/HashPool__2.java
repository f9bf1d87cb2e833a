/*
 * A keyed object pool: getItem hands out the value bound to a key, reusing a released value or
 * creating one, and remove returns the value to the inactive list. Optional create, activate,
 * disactivate and destroy callbacks run at those transitions, and create is required whenever
 * getItem must build a new value. The active dictionary and the inactive list are the only shared
 * state, and remove keeps the inactive list bounded relative to the active count. The type
 * descriptors for both type parameters build the collections and report runtime type information.
 */
package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/** @hidden 
*/
public class HashPool__2<TKey, TValue> implements IHasTypeParameters, IHashPool__2<TKey, TValue>
{
	/**
	 * These are the runtime type descriptors for TKey and TValue, used to construct the typed
	 * collections and in getTypeInfo.
	 */
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	/**
	 * Released values wait here for reuse. getItem takes from the end, so the most recently
	 * released value is reused first.
	 */
	private List__1<TValue> _inactive;
	protected List__1<TValue> getInactive() { return _inactive; }
	protected List__1<TValue> setInactive(List__1<TValue> value) { return _inactive = value; }
	/**
	 * Values currently handed out, one per key.
	 */
	private Dictionary__2<TKey, TValue> _active;
	protected Dictionary__2<TKey, TValue> getActive() { return _active; }
	protected Dictionary__2<TKey, TValue> setActive(Dictionary__2<TKey, TValue> value) { return _active = value; }
	public HashPool__2(TypeInfo tKey, TypeInfo tValue)
	{
		this.__tKey = tKey;
		this.__tValue = tValue;
		setInactive((List__1<TValue>)(new List__1<TValue>(tValue)));
		setActive((Dictionary__2<TKey, TValue>)(new Dictionary__2<TKey, TValue>(tKey, tValue)));
	}
	
	private Func__1<TValue> _create;
	public Func__1<TValue> setCreate(Func__1<TValue> value)
	{
		_create = value;
		return value;
	}
	public Func__1<TValue> getCreate()
	{
		return _create;
	}
	
	private Action__1<TValue> _disactivate;
	public Action__1<TValue> setDisactivate(Action__1<TValue> value)
	{
		_disactivate = value;
		return value;
	}
	public Action__1<TValue> getDisactivate()
	{
		return _disactivate;
	}
	
	private Action__1<TValue> _activate;
	public Action__1<TValue> setActivate(Action__1<TValue> value)
	{
		_activate = value;
		return value;
	}
	public Action__1<TValue> getActivate()
	{
		return _activate;
	}
	
	private Action__1<TValue> _destroy;
	public Action__1<TValue> setDestroy(Action__1<TValue> value)
	{
		_destroy = value;
		return value;
	}
	public Action__1<TValue> getDestroy()
	{
		return _destroy;
	}


	public TValue getItem(TKey key)
	{
		class GetItemClosure<TKey, TValue>
		{
			public TValue ret;
			public TKey key;
		};
		GetItemClosure<TKey, TValue> closure = new GetItemClosure<TKey, TValue>();
		closure.key = key;
		closure.ret = (TValue)null;
		// The anonymous object emulates an out parameter: tryGetValue writes into the ByRefParam,
		// and the result is copied back into the closure.
		if (!new Object()
		{
			public boolean invoke()
			{
			ByRefParam<TValue> param;
			boolean found = getActive().tryGetValue(closure.key, param = new ByRefParam<TValue>(closure.ret));
			closure.ret = (TValue)param.value;
			return found;}
		}.invoke())
		{
			// A miss takes the last inactive value, or calls create when none is pooled, and
			// activate runs before the value is stored under the key. Later calls with the same
			// key return that value without running activate again.
			if (getInactive().getCount() > 0)
			{
				closure.ret = (TValue)getInactive().inner[getInactive().getCount() - 1];
				getInactive().removeAt(getInactive().getCount() - 1);
			}
			else
			{
				closure.ret = (TValue)getCreate().invoke();
			}
			if (getActivate() != null)
			{
				getActivate().invoke((TValue)closure.ret);
			}
			getActive().setItem((TKey)closure.key, (TValue)closure.ret);
		}
		return (TValue)closure.ret;
	}
	public IEnumerable__1<TKey> getActiveKeys()
	{
		return getActive().getKeys();
	}
	public boolean isActiveKey(TKey key)
	{
		return getActive().containsKey(key);
	}
	public void remove(TKey key)
	{
		class RemoveClosure<TKey, TValue>
		{
			public TValue remove;
			public TKey key;
		};
		RemoveClosure<TKey, TValue> closure = new RemoveClosure<TKey, TValue>();
		closure.key = key;
		closure.remove = (TValue)null;
		// An unknown key does nothing.
		if (new Object()
		{
			public boolean invoke()
			{
			ByRefParam<TValue> param;
			boolean found = getActive().tryGetValue(closure.key, param = new ByRefParam<TValue>(closure.remove));
			closure.remove = (TValue)param.value;
			return found;}
		}.invoke())
		{
			getActive().removeKey((TKey)closure.key);
			if (getDisactivate() != null)
			{
				getDisactivate().invoke((TValue)closure.remove);
			}
			getInactive().add((TValue)closure.remove);
			// keep at most the next power of two above the active count as inactive items
			int buffer = 2;
			// buffer starts at 2 and doubles once per bit of the active count. Example: 5 active
			// items (three bits) give 16, and 0 active items give 2.
			int count = getActive().getCount();
			while (count != 0)
			{
				count = count >> 1;
				buffer = buffer << 1;
			}
			if (buffer < getInactive().getCount())
			{
				// Only the surplus at the tail of the inactive list is destroyed. Without a
				// destroy callback the loop is skipped, but the surplus is still removed below.
				for (int i = buffer; getDestroy() != null && i < getInactive().getCount(); i++)
				{
					getDestroy().invoke((TValue)getInactive().inner[i]);
				}
				getInactive().removeRange(buffer, getInactive().getCount() - buffer);
			}
		}
	}
	public void clear()
	{
		// Keys are copied first because remove changes the active dictionary, which must not
		// change while its keys are being enumerated.
		List__1<TKey> toRemove = new List__1<TKey>(this.__tKey);

		IEnumerator__1<TKey> et = getActive().getKeys().getEnumerator();
		while (et.moveNext())
		{
			toRemove.add(et.getCurrent());
		}
		IEnumerator__1<TKey> rem = toRemove.getEnumerator();
		while (rem.moveNext())
		{
			this.remove(rem.getCurrent());
		}
	}

	public int getActiveCount()
	{
		return getActive().getCount();
	}
	public void doToAll(Action__1<TValue> toDo)
	{
		{ IEnumerator__1<TValue> enumerator = getInactive().getEnumerator();
		while(enumerator.moveNext()) { TValue item = enumerator.getCurrent(); toDo.invoke((TValue)item); }
		}
		{ IEnumerator__1<TValue> enumerator = getActive().getValues().getEnumerator();
		while(enumerator.moveNext()) { TValue item1 = enumerator.getCurrent(); toDo.invoke((TValue)item1); }
		}
	}
	public TypeInfo getTypeInfo() {
		// Describes this pool as implementing IHashPool__2 and IPool__1 with its stored type
		// arguments.
		TypeInfo hashPoolInfo = new TypeInfo(com.lorvotor.IHashPool__2.class, new TypeInfo[] { this.__tKey, this.__tValue });
		TypeInfo poolInfo = new TypeInfo(com.lorvotor.IPool__1.class, new TypeInfo[] { this.__tValue });
		TypeInfo info = new TypeInfo(com.lorvotor.HashPool__2.class);
		info.baseTypeInfos = new TypeInfo[] { hashPoolInfo, poolInfo };
		info.typeParameters = new TypeInfo[] { this.__tKey, this.__tValue };
		return info;
	}
}
