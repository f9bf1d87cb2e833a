// Stand-in for the host runtime's background drawing options; the defaults are all this program asks for.
package com.artech.utils;

import com.artech.base.metadata.layout.LayoutItemDefinition;

public class BackgroundOptions {
	public static BackgroundOptions defaultFor(LayoutItemDefinition item) {
		return new BackgroundOptions();
	}
}
