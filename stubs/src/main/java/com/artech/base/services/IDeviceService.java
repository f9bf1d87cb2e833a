// Stand-in for the host runtime's device service contract: dips/pixels and screen size in dips.
package com.artech.base.services;

public interface IDeviceService {
	int dipsToPixels(int dips);

	int pixelsToDips(int pixels);

	int getScreenWidth();

	int getScreenHeight();

	int getScreenSmallestWidth();
}
