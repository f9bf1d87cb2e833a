/*
 * Handler type for collection-changed events with multicast support. Combining or removing
 * handlers produces a new handler whose invoke calls each delegate in its list, in list order,
 * with the same sender and arguments. The base Delegate class fills that list through combineLists
 * and removeLists.
 */
package com.lorvotor.system.collections.specialized;

import com.lorvotor.Delegate;

/**
 * @class NotifyCollectionChangedEventHandler<br>
 * Specifies occurrence of when a collection changes.
 */
public abstract class NotifyCollectionChangedEventHandler
    extends Delegate {
    /**
     * Implemented by each concrete listener. ObservableCollection__1 passes itself as sender.
     */
    public abstract void invoke(Object sender, NotifyCollectionChangedEventArgs args);

    public Delegate combineCore(Delegate left, Delegate right) {
        // The casts expect both operands to be handlers of this type; any other Delegate throws
        // ClassCastException here.
        NotifyCollectionChangedEventHandler delLeft = (NotifyCollectionChangedEventHandler)left;
        NotifyCollectionChangedEventHandler delRight = (NotifyCollectionChangedEventHandler)right;

        // The new handler has no behavior of its own. Its invoke only walks the delegate list that
        // combineLists fills, so listeners run in the order of that list.
        NotifyCollectionChangedEventHandler result = new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs args) {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    ((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender,
                                                                                                args);
                }
            }
        };
        combineLists(result, delLeft, delRight);
        return result;
    }

    public Delegate removeCore(Delegate left, Delegate right) {
        NotifyCollectionChangedEventHandler delLeft = (NotifyCollectionChangedEventHandler)left;
        NotifyCollectionChangedEventHandler delRight = (NotifyCollectionChangedEventHandler)right;

        NotifyCollectionChangedEventHandler result = new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs args) {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    ((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender,
                                                                                                args);
                }
            }
        };
        // Built the same way as in combineCore. Its list is filled from the two operands by
        // removeLists, and invoke loops over whatever remains.
        removeLists(result, delLeft, delRight);
        // Null is returned once the result has no delegates left, so the event slot goes back
        // to having no handler.
        if (result.getDelegateList().size() < 1) {
            return null;
        } else {
            return result;
        }
    }
}
