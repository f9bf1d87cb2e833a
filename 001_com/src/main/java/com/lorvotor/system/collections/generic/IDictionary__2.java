/*
 * Key-value map contract that is also a collection of KeyValuePair__2 entries. On top of the
 * inherited entry operations it adds keyed add and removal, indexer get and set, key and value
 * views, containsKey, and tryGetValue, which reports success and passes the found value out
 * through its ByRefParam argument.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;

public interface IDictionary__2<TKey, TValue> 
extends IHasTypeParameters, IEnumerable,
ICollection__1<KeyValuePair__2<TKey,TValue>>,
IEnumerable__1<KeyValuePair__2<TKey,TValue>>
{

    public void add(TKey key,TValue value);

	public boolean removeKey(TKey key);

	// indexer
	public TValue setItem(TKey key, TValue item);
	public TValue getItem(TKey key);

	
    // getIsReadOnly is inherited from ICollection__1<KeyValuePair__2<TKey, TValue>>
	public IEnumerable__1<TKey> getKeys();

	
	public IEnumerable__1<TValue> getValues();

	public boolean tryGetValue(TKey key, ByRefParam<TValue> value);

	public boolean containsKey(TKey key);
	public  TypeInfo getTypeInfo();
	public  int getCount();
	public  void clear();
}
