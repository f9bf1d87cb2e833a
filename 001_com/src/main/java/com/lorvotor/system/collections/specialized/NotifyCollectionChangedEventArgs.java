/*
 * Describes one collection change: the action, a list of new items, a list of old items, and a
 * starting index for each. The constructor and the action decide which lists get filled. A list
 * that is not filled is an empty list, never null, and an index that is not set stays 0.
 */
package com.lorvotor.system.collections.specialized;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.List__1;

public class NotifyCollectionChangedEventArgs
    extends EventArgs {
    private NotifyCollectionChangedAction _action;
    private IList _newItems, _oldItems;
    private int _newStartingIndex, _oldStartingIndex;

    /**
     * Used for RESET: both lists are empty and both indices stay 0.
     */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action) {
        _action = action;
        _oldItems =
                new List__1<Object>(new TypeInfo(Object.class));
        _newItems =
                new List__1<Object>(new TypeInfo(Object.class));
    }

    /**
     * Example: ADD of "x" at 2 gives new items [x], new index 2, empty old items and old index 0.
     * REMOVE of "x" at 2 gives old items [x], old index 2, empty new items and a new index that is
     * also 2.
     */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object changedItem, int index) {
        _action = action;
        _oldItems =
                new List__1<Object>(new TypeInfo(Object.class));
        if ((action == NotifyCollectionChangedAction.REMOVE) ||
            (action == NotifyCollectionChangedAction.REPLACE)) {
            // _oldItems is typed as the untyped IList, so addObject is used here rather than add.
            _oldItems.addObject(changedItem);
            _oldStartingIndex = index;
        }
        if (_action != NotifyCollectionChangedAction.REMOVE) {
            List__1<Object> newList = new List__1<Object>(new TypeInfo(Object.class));
            newList.add(changedItem);
            _newItems = newList;
        } else {
            _newItems =
                    new List__1<Object>(new TypeInfo(Object.class));
        }
        _newStartingIndex = index;
    }

    /**
     * Both lists hold exactly one item and both indices equal index. The action is stored as given
     * and not checked.
     */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object newItem, Object oldItem,
                                            int index) {
        _action = action;
        _newStartingIndex = index;
        _oldStartingIndex = index;
        List__1<Object> newList = new List__1<Object>(new TypeInfo(Object.class));
        newList.add(newItem);
        _newItems = newList;
        List__1<Object> oldList = new List__1<Object>(new TypeInfo(Object.class));
        oldList.add(oldItem);
        _oldItems = oldList;
    }

    public NotifyCollectionChangedAction getAction() {
        return _action;
    }

    public IList getNewItems() {
        return _newItems;
    }

    public int getNewStartingIndex() {
        return _newStartingIndex;
    }

    public IList getOldItems() {
        return _oldItems;
    }

    public int getOldStartingIndex() {
        return _oldStartingIndex;
    }
}
