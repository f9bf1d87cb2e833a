// Stand-in for the host runtime's view tag keys; the value is a valid key for View.setTag(int, Object).
package com.artech.android.layout;

public class LayoutTag {
	public static final int CONTROL_THEME_CLASS = 0x7e000001;
}
