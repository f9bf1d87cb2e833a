/*
 * Each subclass returns its own PathSegmentType value from getType.
 */
package com.lorvotor.system.uicore.media;

/**
 * One piece of a path figure, drawn from the end of the previous piece; getType tells renderers
 * which subclass it is.
 */
public abstract class PathSegment
{
	public abstract PathSegmentType getType();
}
