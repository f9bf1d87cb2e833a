/*
 * Interaction modes: AUTO, NONE, DRAGZOOM and DRAGPAN, used as given.
 */
package com.lorvotor.controls;

public enum InteractionState
{
	AUTO, NONE, DRAGZOOM, DRAGPAN
}
