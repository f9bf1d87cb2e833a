/*
 * Wraps the generic list so that each add, insert, index set, removal and clear made through the
 * overridden do* hooks is followed by notifications to two optional handlers. Each hook first lets
 * the base list change its storage. If a property handler is set, it then reports "Count" and
 * "Item[]", or only "Item[]" for a set. If a collection handler is set, it then reports the
 * action, the affected item and its index. Set and remove read the affected element from the inner
 * array before the base call, because it is gone afterwards.
 */
package com.lorvotor.system.collections.objectmodel;

/**
 * A collection that provides notifications when items get added, removed, or when the whole list is refreshed.<br>
 * This is a strongly-typed version of this class.
 */
public class ObservableCollection__1<T>
    extends com.lorvotor.system.collections.generic.List__1<T>
    implements com.lorvotor.IHasTypeParameters, com.lorvotor.system.collections.specialized.INotifyCollectionChanged,
               com.lorvotor.system.componentmodel.INotifyPropertyChanged {
    /**
     * Element type given at construction; getTypeInfo reports it as the only type parameter.
     */
    protected com.lorvotor.TypeInfo elementTypeInfo;

    /**
     * Builds type info that names this class, lists the base list's type info as its one base type
     * and the element type as its type parameter.
     */
    public com.lorvotor.TypeInfo getTypeInfo() {
        com.lorvotor.TypeInfo baseType = super.getTypeInfo();
        com.lorvotor.TypeInfo type = new com.lorvotor.TypeInfo(ObservableCollection__1.class);
        type.baseTypeInfos = new com.lorvotor.TypeInfo[] { baseType };
        type.typeParameters = new com.lorvotor.TypeInfo[] { elementTypeInfo };
        return type;
    }

    public ObservableCollection__1(com.lorvotor.TypeInfo tInfo) {
        super(tInfo);
        elementTypeInfo = tInfo;
    }

    /**
     * The base constructor copies the items of the sequence. No handler can be attached before the
     * constructor returns, so no listener is notified about these items.
     */
    public ObservableCollection__1(com.lorvotor.TypeInfo tInfo,
                                   com.lorvotor.system.collections.generic.IEnumerable__1<T> collection) {
        super(tInfo, collection);
        elementTypeInfo = tInfo;
    }

    public ObservableCollection__1(com.lorvotor.TypeInfo tInfo, int capacity) {
        super(tInfo, capacity);
        elementTypeInfo = tInfo;
    }


    /**
     * Occurs when an item is set for this list (through the indexer).
     *
     * @param index Index of the item to be set.
     * @param item The object that gets stored at index.
     */
    protected void doSetItem(int index, T item) {
        // Read before the base call overwrites this slot, so the REPLACE event can carry the
        // element that was there.
        Object oldItem = this.inner[index];
        super.doSetItem(index, item);
        // A set leaves the count unchanged, so only the indexer property is reported.
        if (this.getPropertyChanged() != null) {
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Item[]"));
        }

        // Example: setting index 1 from "a" to "b" sends REPLACE with new item "b", old item "a",
        // and 1 as both starting indices.
        if (this.getCollectionChanged() != null) {
            onCollectionChanged(
                    new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REPLACE,
                                                                                                         item,
                                                                                                         oldItem,
                                                                                                         index));
        }
    }


    /**
     * Occurs on all items clearing for this list.<br>
     */
    protected void doClearItems() {
        // The base clear runs first, so handlers already see an empty list.
        super.doClearItems();
        if (this.getPropertyChanged() != null) {
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Count"));
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Item[]"));
        }

        // Clearing is reported once as RESET with empty item lists, not as one REMOVE per element,
        // so listeners must re-read the whole collection.
        if (this.getCollectionChanged() != null) {
            onCollectionChanged(
                    new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.RESET));
        }
    }


    /**
     * Occurs when an item is inserted to this list.
     *
     * @param index Zero-based index where the item should be inserted.
     * @param item The object that gets stored at index.
     */
    protected void doInsertItem(int index, T item) {
        // The base insert runs first, so handlers see the new element at index and the later
        // elements moved up by one.
        super.doInsertItem(index, item);
        if (this.getPropertyChanged() != null) {
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Count"));
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Item[]"));
        }

        if (this.getCollectionChanged() != null) {
            onCollectionChanged(
                    new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.ADD,
                                                                                                         item, index));
        }
    }


    /**
     * Occurs when an item is added to this list.
     *
     * @param item The object that is added to the list.
     */
    protected void doAddItem(T item) {
        super.doAddItem(item);
        if (this.getPropertyChanged() != null) {
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Count"));
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Item[]"));
        }

        // The index is computed after the base add. Once the list holds 3 items, the new one is at
        // 3 - 1 = 2.
        if (this.getCollectionChanged() != null) {
            onCollectionChanged(
                    new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.ADD,
                                                                                                         item,
                                                                                                         this.getCount() -
                                                                                                         1));
        }
    }


    /**
     * Occurs when an item is removed by index from this list.
     *
     * @param index Index of the object to be removed.
     */
    protected void doRemoveItem(int index) {
        // Captured before removal, since afterwards this slot holds the following element or is
        // past the end.
        Object item = this.inner[index];
        super.doRemoveItem(index);
        if (this.getPropertyChanged() != null) {
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Count"));
            onPropertyChanged(new com.lorvotor.system.componentmodel.PropertyChangedEventArgs("Item[]"));
        }

        // The event carries the removed element and the index it had, which now belongs to the
        // next element, if any.
        if (this.getCollectionChanged() != null) {
            onCollectionChanged(
                    new com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs(com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction.REMOVE,
                                                                                                         item,
                                                                                                         index));
        }
    }

    /**
     * Holds a single handler, and the setter replaces it. Several listeners therefore need one
     * combined handler, built with NotifyCollectionChangedEventHandler.combineCore. While it is
     * null, the hooks build no event arguments.
     */
    public com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler collectionChanged =
        null;

    public void setCollectionChanged(com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler value) {
        collectionChanged = value;
    }

    public com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler getCollectionChanged() {
        return collectionChanged;
    }


    /**
     * Same one-slot rule as collectionChanged. While it is null, no PropertyChangedEventArgs are
     * created.
     */
    public com.lorvotor.system.componentmodel.PropertyChangedEventHandler propertyChanged = null;

    public void setPropertyChanged(com.lorvotor.system.componentmodel.PropertyChangedEventHandler value) {
        propertyChanged = value;
    }

    public com.lorvotor.system.componentmodel.PropertyChangedEventHandler getPropertyChanged() {
        return propertyChanged;
    }

    /**
     * Calls the current handler synchronously, with this collection as sender, and does nothing
     * when no handler is set. The hooks also check before calling, so no argument object is made
     * when nobody listens.
     */
    protected void onPropertyChanged(com.lorvotor.system.componentmodel.PropertyChangedEventArgs eventArgs) {

        if (getPropertyChanged() != null) {
            getPropertyChanged().invoke(this, eventArgs);
        }


    }

    /**
     * Same pattern as onPropertyChanged. A handler that changes this collection re-enters the do*
     * hooks while the first notification is still being delivered.
     */
    protected void onCollectionChanged(com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs e) {

        if (getCollectionChanged() != null) {
            getCollectionChanged().invoke(this, e);
        }


    }
}
