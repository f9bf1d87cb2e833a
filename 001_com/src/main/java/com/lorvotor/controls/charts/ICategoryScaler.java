/*
 * Adds category mode, category size and group centre, each computed for a window and viewport.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

public interface ICategoryScaler extends IScaler
{
	CategoryMode getScalerCategoryMode();

	double getScalerCategorySize(Rect windowRect, Rect viewportRect);

	double getScalerGroupCenter(int index, Rect windowRect, Rect viewportRect);
}
