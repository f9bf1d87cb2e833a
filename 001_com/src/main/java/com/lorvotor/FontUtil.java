/*
 * Parses font strings into FontInfo and measures their line height with an Android Paint. Any
 * string containing ';' is read in the semicolon form. Otherwise CSS-style keywords are read
 * first, then the family list.
 */
package com.lorvotor;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.lorvotor.system.uicore.FrameworkElement;

/**
 * Reads chart font strings. The renderer's form is "family;size" with the size in pixels; a CSS
 * form such as "bold 16px Arial, sans-serif" is also understood.
 */
public class FontUtil
{
	/**
	 * The line height (ascent plus descent) of the font in pixels, as the renderer draws it.
	 */
	public static double getCurrentFontHeight(String font)
	{
		FontInfo info = parse(font);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Only the weight "bold" turns on bold, so "700" or "bolder" stay regular. Any style text
		// turns on italic.
		int style = ("bold".equals(info.getFontWeight()) ? Typeface.BOLD : 0) | (info.getFontStyle() != null ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(info.getFontFamily(), style));
		// A missing or unparsable size falls back to 12 sp in pixels.
		paint.setTextSize((float)(Double.isNaN(info.getFontSize()) ? APIHelpers.get12FontSize() : info.getFontSize()));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}

	/**
	 * The font of a text element: the font string it is drawn with, given as font.
	 */
	public static FontInfo getFontInfo(FrameworkElement element, Object font)
	{
		return parse(font == null ? null : font.toString());
	}

	private static FontInfo parse(String font)
	{
		FontInfo info = new FontInfo();
		// Null or blank input gives an empty FontInfo with a NaN size.
		if (font == null || font.trim().length() == 0)
			return info;
		if (font.indexOf(';') >= 0)
		{
			String[] segs = font.split(";");
			info.setFontFamily(segs[0].trim());
			if (segs.length > 1)
				info.setFontSize(parseSize(segs[1]));
			return info;
		}
		// For example, "bold 16px Arial, sans-serif" sets weight bold and size 16, stops at
		// "arial,", and leaves "Arial, sans-serif" as the family list.
		String[] tokens = font.trim().split("\\s+");
		int i = 0;
		for (; i < tokens.length; i++)
		{
			String t = tokens[i].toLowerCase();
			// Weight is tested before size, so a bare number such as "300" counts as a weight and
			// never as a size. The first word that is no keyword ends the keywords and starts the
			// family.
			if (t.equals("italic") || t.equals("oblique"))
				info.setFontStyle(t);
			else if (t.equals("bold") || t.equals("bolder") || t.equals("lighter") || t.matches("[1-9]00"))
				info.setFontWeight(t);
			else if (t.endsWith("condensed") || t.endsWith("expanded"))
				info.setFontStretch(t);
			else if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.')
				info.setFontSize(parseSize(t));
			else if (!t.equals("normal"))
				break;
		}
		StringBuilder family = new StringBuilder();
		for (; i < tokens.length; i++)
			family.append(family.length() == 0 ? "" : " ").append(tokens[i]);
		// Only the first family in the comma list is kept, with its quote marks removed.
		if (family.length() > 0)
			info.setFontFamily(family.toString().split(",")[0].replace("\"", "").replace("'", "").trim());
		return info;
	}

	/**
	 * A size such as "16", "16.0", "16px" or "12px/normal"; NaN when it is not a number.
	 */
	private static double parseSize(String text)
	{
		String t = text.trim();
		// Anything after the slash is dropped, and only a px suffix is removed, so "12pt" gives
		// NaN.
		int slash = t.indexOf('/');
		if (slash >= 0)
			t = t.substring(0, slash);
		if (t.endsWith("px"))
			t = t.substring(0, t.length() - 2);
		try
		{
			return Double.parseDouble(t);
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}
}
