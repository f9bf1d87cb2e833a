package com.lorvotor.system.collections;

/**
 * Untyped marker for dictionaries; the members live on the generic IDictionary__2.
 */
public interface IDictionary
{
}
