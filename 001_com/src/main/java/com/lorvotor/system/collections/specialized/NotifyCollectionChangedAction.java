/*
 * Kinds of change a collection can report: add, remove, replace or reset.
 */
package com.lorvotor.system.collections.specialized;

public enum NotifyCollectionChangedAction
{
    ADD,
    REMOVE,
    REPLACE,
    RESET
}
