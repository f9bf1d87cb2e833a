package com.lorvotor.system.collections.objectmodel;

/**
 * A wrapper around a list that ignores adding, inserting, removing and setting items.
 */
public class ReadOnlyCollection__1<T>
	
	implements com.lorvotor.IHasTypeParameters,
		com.lorvotor.system.collections.IList,
		
		com.lorvotor.system.collections.generic.IList__1<T>
{
	protected com.lorvotor.TypeInfo elementTypeInfo;
	public com.lorvotor.TypeInfo getTypeInfo()
	{
		// The IList, ICollection and IEnumerable interfaces are all listed as bases, each typed
		// with the element type.
		com.lorvotor.TypeInfo listType = new com.lorvotor.TypeInfo(com.lorvotor.system.collections.generic.IList__1.class, new com.lorvotor.TypeInfo[] {elementTypeInfo});
		com.lorvotor.TypeInfo collectionType = new com.lorvotor.TypeInfo(com.lorvotor.system.collections.generic.ICollection__1.class, new com.lorvotor.TypeInfo[] {elementTypeInfo});
		com.lorvotor.TypeInfo enumerableType = new com.lorvotor.TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, new com.lorvotor.TypeInfo[] { elementTypeInfo });
		com.lorvotor.TypeInfo baseType = new com.lorvotor.TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, new com.lorvotor.TypeInfo[] { elementTypeInfo });
                com.lorvotor.TypeInfo type = new com.lorvotor.TypeInfo(ReadOnlyCollection__1.class);
        
        type.baseTypeInfos = new com.lorvotor.TypeInfo[] {listType, collectionType, enumerableType, baseType};
   
        type.typeParameters = new com.lorvotor.TypeInfo[] { elementTypeInfo };
   
        return type;
	}
    
    
    /**
     * No list is wrapped after this constructor, so every member that delegates to the wrapped
     * list fails until one is supplied.
     */
    public ReadOnlyCollection__1(com.lorvotor.TypeInfo tInfo)
    {
        elementTypeInfo = tInfo;
         
    }

    public ReadOnlyCollection__1(com.lorvotor.TypeInfo tInfo, com.lorvotor.system.collections.generic.IList__1<T> list)
    {
        elementTypeInfo = tInfo;
        // The given list is wrapped as it is, not copied, so later changes to it show through this
        // wrapper.
        _inner = list;
           
    }    
	

   /**
    * Every read delegates to this list.
    */
   private com.lorvotor.system.collections.generic.IList__1<T> _inner;
   /**
    * A private lock object that is never exposed except through getSyncRoot.
    */
   private Object _syncRoot = new Object();


    
    /**
     * Not supported; the wrapped list keeps its element.
     */
	public T setItem(int index, T value){
        // operation not supported
        return value;
    }
    
	public T getItem(int index){
        return this._inner.getItem(index);
    }

    

    /** Searches for the specified object and returns the zero-based index of the first occurrence within the entire List.<br>
     * @param item The object to locate in the List. The value can be null for reference types. 
     * @return The zero-based index of the first occurrence of value within the entire List, if found; otherwise, -1.
	 */
    public int indexOf(T item)
    {
        return this._inner.indexOf(item);
    }

    /**
     * Ignored without an error, so callers cannot tell the insert failed; the same holds for the
     * other changing members below.
     */
    public void insert(int index, T item)
    {
        // operation not supported
    }

    public void removeAt(int index)
    {
        // operation not supported
    }

    /**
	 * Gets the number of elements contained in the collection.
	 */
	public int getCount() {
        return this._inner.getCount();
    }

    /**
	 * Gets a value indicating whether the collection is read-only.
	 */
	public boolean getIsReadOnly() {
        return true;
    }

    /**
	 * Not supported; does nothing.
	 * @param item The object that would be added.
	 */
	public void add(T item)
    {
        // operation not supported
    }

    /**
	 * Not supported; does nothing.
	 */
	public void clear()
    {
        // operation not supported
    }

    /**
	 * Gets a value indicating whether the collection contains a specific value.
	 * @param item The object to locate in the collection.
	 * @returns true if item is found in the collection; otherwise, false.
	 */
	public boolean contains(T item)
    {
        return this._inner.contains(item);
    }

    /**
	 * Copies the elements of the collection to an array, starting at a
	 * particular array index.
	 * @param array The array that is the destination of the elements 
	 * copied from the collection. The array must have zero-based indexing.
	 * @param arrayIndex The zero-based index in array at which copying begins.
	 */
	public void copyTo(T[] array, int arrayIndex) {
        this._inner.copyTo(array, arrayIndex);
    }

    /**
	 * Not supported; nothing is removed.
	 * @param item The object that would be removed.
	 * @returns always false.
	 */
	public boolean remove(T item)
    {
        // operation not supported
        return false;
    }

    /**
	 * Returns an enumerator that iterates through the collection.
	 * @returns An enumerator that can be used to iterate through the collection.
	 */
	public com.lorvotor.system.collections.generic.IEnumerator__1<T> getEnumerator() {
        return this._inner.getEnumerator();
    }
	public com.lorvotor.system.collections.IEnumerator getEnumeratorObject()
    {
        // The typed enumerator of the wrapped list is handed out as the untyped enumerator too.
        return this._inner.getEnumerator();
    }


	// System.Collections.IList implementation.
	
	public boolean getIsFixedSize() {
        // Fixed size because adding, inserting and removing never change the count.
        return true;
    }

	public Object setItemObject(int index, Object value){
        // operation not supported
        return value;
    }

	public Object getItemObject(int index) {
        return this._inner.getItem(index);
    }

	/**
	 * Returns -1 to signal that nothing was added.
	 */
	public int addObject(Object value)
    {
        // operation not supported
        return -1;
    }

	public boolean containsObject(Object value)
    {
        // The unchecked casts here and below let untyped lookups go straight to the typed list.
        return this._inner.contains((T)value);
    }
	public int indexOfObject(Object value)
    {
        return this._inner.indexOf((T)value);
    }


	public void insertObject(int index, Object value) { }
	public void removeObject(Object value) { }

	public void copyToObject(Object[] array, int arrayIndex)
    {
        // The Object array is cast to the element array type, so this works only when the array
        // really has that type.
        this._inner.copyTo((T[])array, arrayIndex);
    }

    /**
     * Gets the wrapped list.
     */
     protected com.lorvotor.system.collections.generic.IList__1<T> getItems() 
    {
        return _inner; 
    }
    
    
    
	
	
	/**
	 * Reports synchronized although no member here takes a lock.
	 */
	public boolean getIsSynchronized() { return true; }
	
	public Object getSyncRoot() { return this._syncRoot; }
	
	

}
