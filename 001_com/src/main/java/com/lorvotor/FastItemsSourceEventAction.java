/*
 * Kinds of change a FastItemsSourceEventArgs reports; a property change of one item arrives as
 * CHANGE.
 */
package com.lorvotor;

public enum FastItemsSourceEventAction
{
	CHANGE, INSERT, REMOVE, REPLACE, RESET
}
