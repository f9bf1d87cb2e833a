/*
 * One value per PathSegment subclass, returned by that subclass's getType.
 */
package com.lorvotor.system.uicore.media;

public enum PathSegmentType
{
	LINE, BEZIER, POLYBEZIER, POLYLINE, ARC
}
