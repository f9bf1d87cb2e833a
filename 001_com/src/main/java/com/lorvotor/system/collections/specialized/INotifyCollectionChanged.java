package com.lorvotor.system.collections.specialized;

/**
 * Implemented by collections that raise CollectionChanged when items are added, removed or
 * replaced.
 */
public interface INotifyCollectionChanged
{
}
