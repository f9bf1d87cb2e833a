// Stand-in for the host runtime's image scale types of a theme class.
package com.artech.base.metadata.enums;

public enum ImageScaleType {
	FILL, FIT, FILL_KEEPING_ASPECT
}
