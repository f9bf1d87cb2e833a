/*
 * One value per Geometry subclass, returned by that subclass's getType.
 */
package com.lorvotor.system.uicore.media;

public enum GeometryType
{
	GROUP, LINE, RECTANGLE, ELLIPSE, PATH
}
