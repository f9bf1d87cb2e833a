/*
 * ArcSegment uses COUNTERCLOCKWISE until a direction is set.
 */
package com.lorvotor.system.uicore.media;

public enum SweepDirection
{
	COUNTERCLOCKWISE, CLOCKWISE
}
