/*
 * Maps keys to values on top of a java.util.HashMap, adding the runtime type information the
 * surrounding type system needs through the key and value TypeInfo objects that every constructor
 * stores. Lookups, insertions and removals go straight to the map, so keys follow the HashMap
 * rules of equals and hashCode and a null key is accepted. The single-pair operations that take a
 * KeyValuePair__2 work on the pair's key alone.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IDictionary;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.java.IterableWrapper__1;

import java.util.HashMap;

public class Dictionary__2<TKey, TValue> implements IHasTypeParameters, IDictionary, IDictionary__2<TKey, TValue> {
    protected TypeInfo __tKey;
    protected TypeInfo __tValue;

    public TypeInfo getTypeInfo() {
        // Describes the type as a Dictionary__2 whose type parameters are the stored key and value
        // TypeInfos, with four base entries: IDictionary__2 of those parameters, then
        // ICollection__1 and IEnumerable__1 of KeyValuePair__2 built with no type arguments. A new
        // object is built on each call.
        TypeInfo baseInfo0 = new TypeInfo(IDictionary__2.class, new TypeInfo[] { this.__tKey, this.__tValue });
        TypeInfo baseInfo1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]) });
        TypeInfo baseInfo2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]) });
        TypeInfo baseInfo3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]) });

        TypeInfo typeInfo = new TypeInfo(Dictionary__2.class);
        typeInfo.baseTypeInfos = new TypeInfo[4];
        typeInfo.baseTypeInfos[0] = baseInfo0;
        typeInfo.baseTypeInfos[1] = baseInfo1;
        typeInfo.baseTypeInfos[2] = baseInfo2;
        typeInfo.baseTypeInfos[3] = baseInfo3;
        typeInfo.typeParameters = new TypeInfo[] { this.__tKey, this.__tValue };
        return typeInfo;

    }

    private HashMap<TKey, TValue> _inner;
    private IEqualityComparer__1<TKey> _comparer = null;

    public Dictionary__2(TypeInfo keyType, TypeInfo valueType) {
        this.__tKey = keyType;
        this.__tValue = valueType;
        _inner = new HashMap<TKey, TValue>();
    }

    public Dictionary__2(TypeInfo keyType, TypeInfo valueType, int capacity) {
        this.__tKey = keyType;
        this.__tValue = valueType;
        _inner = new HashMap<TKey, TValue>();
    }

    public Dictionary__2(TypeInfo keyType, TypeInfo valueType, IEqualityComparer__1<TKey> keyComparer) {
        this.__tKey = keyType;
        this.__tValue = valueType;
        _inner = new HashMap<TKey, TValue>();
        _comparer = keyComparer;
    }

    public int getCount() {
        return _inner.size();
    }

    public TValue setItem(TKey key, TValue value) {
        // put overwrites any existing entry for the key; the passed value is returned, not the one
        // it replaced.
        _inner.put(key, value);
        return value;
    }

    public TValue getItem(TKey key) {
        return _inner.get(key);
    }

    public int getLength() {
        return _inner.size();
    }

    public boolean containsKey(TKey key) {
        return (_inner.containsKey(key));
    }

    public boolean removeKey(TKey key) {
        if (_inner.remove(key) == null)
            return false;
        return true;
    }

    public void clear() {
        _inner.clear();
    }

    public void add(TKey key, TValue value) {
        // Uses the same put as setItem, so adding an existing key replaces its value without an
        // error.
        _inner.put(key, value);
    }

    public boolean tryGetValue(TKey key, ByRefParam<TValue> value) {
        // Testing containsKey first lets a key mapped to null report true with a null result; an
        // absent key also sets the out value to null but returns false.
        if (!_inner.containsKey(key)) {
            value.value = null;
            return false;
        }
        value.value = _inner.get(key);
        return true;
    }

    public IEnumerable__1<TKey> getKeys() {
        // The wrapper is built over the map's live key-set view and tagged with the key TypeInfo.
        return new IterableWrapper__1<TKey>(this.__tKey, _inner.keySet());
    }

    public IEnumerable__1<TValue> getValues() {
        return new IterableWrapper__1<TValue>(this.__tValue, _inner.values());
    }

    public boolean getIsReadOnly() {
        return false;
    }

    public void add(KeyValuePair__2<TKey, TValue> item) {
        add(item.getKey(), item.getValue());
    }

    public boolean contains(KeyValuePair__2<TKey, TValue> item) {
        // Only the key is checked, so a pair with a matching key and a different value still
        // counts as contained.
        return containsKey(item.getKey());
    }

    public void copyTo(KeyValuePair__2<TKey, TValue>[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    public boolean remove(KeyValuePair__2<TKey, TValue> item) {
        // Removes whatever value is stored under the key and returns true even when no entry
        // matched.
        removeKey(item.getKey());
        return true;
    }

    private IEnumerable__1<KeyValuePair__2<TKey, TValue>> keyValueEnumerableGenerator() {
        throw new NotImplementedException();
    }

    public IEnumerator__1<KeyValuePair__2<TKey, TValue>> getEnumerator() {
        return (IEnumerator__1<KeyValuePair__2<TKey, TValue>>)keyValueEnumerableGenerator().getEnumerator();
    }

    public IEnumerator getEnumeratorObject() {
        throw new NotImplementedException();
    }
}
