/*
 * Supplies the colours and label size used to draw a chart. Series colours come from a fixed
 * ten-entry palette indexed by series number, and outlines are derived from them. Label and
 * background colours come from the current theme class, with fixed fallbacks when it is null or
 * gives no colour. updateTheme swaps the theme class used by later calls.
 */
package com.talvora.smartdevicesplus.charts;

import android.graphics.Color;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.utils.ThemeUtils;

/**
 * Colours and text size of a chart: a fixed series palette, plus the label and background colours
 * of the theme class when it has them.
 */
final class ChartThemeStyle
{
	private static final int[] PALETTE = {
			0xFF2E7BCF, 0xFFF28E2B, 0xFF59A14F, 0xFFE15759, 0xFF76B7B2,
			0xFFEDC948, 0xFFB07AA1, 0xFFFF9DA7, 0xFF9C755F, 0xFFBAB0AC };
	private static final float LABEL_SIZE_DP = 12;

	private ThemeClassDefinition themeClass;

	ChartThemeStyle(ThemeClassDefinition themeClass)
	{
		this.themeClass = themeClass;
	}

	void updateTheme(ThemeClassDefinition themeClass)
	{
		this.themeClass = themeClass;
	}

	ThemeClassDefinition getThemeClass()
	{
		return themeClass;
	}

	/**
	 * The palette repeats after its last colour.
	 */
	int getFillColor(int index)
	{
		// Math.abs keeps negative indexes in range; index 12 gives the third colour.
		return PALETTE[Math.abs(index) % PALETTE.length];
	}

	/**
	 * The fill colour darkened to 70%, alpha kept.
	 */
	int getOutlineColor(int index)
	{
		int fill = getFillColor(index);
		// Each channel is scaled by integer arithmetic, so a channel of 200 becomes 140.
		return Color.argb(Color.alpha(fill), Color.red(fill) * 7 / 10, Color.green(fill) * 7 / 10, Color.blue(fill) * 7 / 10);
	}

	/**
	 * The theme class colour, or null when there is none.
	 */
	Integer getLabelColor()
	{
		return themeClass == null ? null : ThemeUtils.getColorId(themeClass.getColor());
	}

	float getLabelSize()
	{
		return LABEL_SIZE_DP;
	}

	int getBackgroundColor()
	{
		// White is used when there is no theme class or the class yields no colour.
		Integer color = themeClass == null ? null : ThemeUtils.getColorId(themeClass.getBackgroundColor());
		return color == null ? Color.WHITE : color;
	}

	/**
	 * The legend icon of a series has the series' fill colour.
	 */
	int getSeriesBackgroundColor(int index)
	{
		return getFillColor(index);
	}

	/**
	 * Every series gets the same text colour: the theme label colour, or dark grey without one.
	 */
	int getSeriesTextColor(int index)
	{
		Integer color = getLabelColor();
		return color == null ? Color.DKGRAY : color;
	}
}
