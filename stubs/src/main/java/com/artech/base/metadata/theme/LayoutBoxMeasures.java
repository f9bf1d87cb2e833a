// Stand-in for the host runtime's box measures (padding, margins) in pixels.
package com.artech.base.metadata.theme;

public class LayoutBoxMeasures {
	public int left, top, right, bottom;
}
