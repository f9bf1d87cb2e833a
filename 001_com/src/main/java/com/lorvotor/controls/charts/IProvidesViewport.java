/*
 * Passes back the viewport and window rectangles through by-reference parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.uicore.Rect;

public interface IProvidesViewport
{
	void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowRect);
}
