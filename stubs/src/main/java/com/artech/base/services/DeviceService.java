// Stand-in for the host runtime's device service: dips/pixels through DisplayMetrics, screen size in dips from the Configuration.
package com.artech.base.services;

import android.content.res.Resources;

import com.artech.application.MyApplication;

public class DeviceService implements IDeviceService {
	private static Resources resources() {
		return MyApplication.getAppContext().getResources();
	}

	public int dipsToPixels(int dips) {
		return Math.round(dips * resources().getDisplayMetrics().density);
	}

	public int pixelsToDips(int pixels) {
		return Math.round(pixels / resources().getDisplayMetrics().density);
	}

	public int getScreenWidth() {
		return resources().getConfiguration().screenWidthDp;
	}

	public int getScreenHeight() {
		return resources().getConfiguration().screenHeightDp;
	}

	public int getScreenSmallestWidth() {
		return resources().getConfiguration().smallestScreenWidthDp;
	}
}
