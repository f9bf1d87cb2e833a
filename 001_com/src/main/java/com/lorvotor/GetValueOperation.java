/*
 * Lists three value lookups: property read, int indexer, string indexer.
 */
package com.lorvotor;

public enum GetValueOperation
{
	GETPROPERTY, INTINDEXER, STRINGINDEXER
}
