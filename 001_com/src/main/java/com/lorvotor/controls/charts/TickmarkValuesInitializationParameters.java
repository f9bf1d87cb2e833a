/*
 * A mutable bag of inputs for tick layout: visible and actual ranges, resolution, interval
 * choices, category mode, window and viewport rects, inversion, and a group-center callback. Every
 * setter assigns and returns its argument with no validation or notification, so a caller fills
 * the instance before handing it on. TickmarkValues.initialize reads only the visible minimum and
 * maximum.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * Everything a TickmarkValues instance needs to lay out the ticks of one visible range.
 */
public class TickmarkValuesInitializationParameters
{
	/**
	 * Copied into TickmarkValues by initialize, together with the visible maximum.
	 */
	private double _visibleMinimum;
	public double setVisibleMinimum(double value)
	{
		return _visibleMinimum = value;
	}
	public double getVisibleMinimum()
	{
		return _visibleMinimum;
	}

	private double _visibleMaximum;
	public double setVisibleMaximum(double value)
	{
		return _visibleMaximum = value;
	}
	public double getVisibleMaximum()
	{
		return _visibleMaximum;
	}

	/**
	 * Stored separately from the visible range; nothing here checks that the visible range lies
	 * inside it.
	 */
	private double _actualMinimum;
	public double setActualMinimum(double value)
	{
		return _actualMinimum = value;
	}
	public double getActualMinimum()
	{
		return _actualMinimum;
	}

	private double _actualMaximum;
	public double setActualMaximum(double value)
	{
		return _actualMaximum = value;
	}
	public double getActualMaximum()
	{
		return _actualMaximum;
	}

	private double _resolution;
	public double setResolution(double value)
	{
		return _resolution = value;
	}
	public double getResolution()
	{
		return _resolution;
	}

	/**
	 * When unset, this flag is false and the user interval is 0. The two are stored independently,
	 * and nothing here keeps them consistent.
	 */
	private boolean _hasUserInterval;
	public boolean setHasUserInterval(boolean value)
	{
		return _hasUserInterval = value;
	}
	public boolean getHasUserInterval()
	{
		return _hasUserInterval;
	}

	private double _userInterval;
	public double setUserInterval(double value)
	{
		return _userInterval = value;
	}
	public double getUserInterval()
	{
		return _userInterval;
	}

	/**
	 * Like every numeric field here, this is 0 until it is set.
	 */
	private double _intervalOverride;
	public double setIntervalOverride(double value)
	{
		return _intervalOverride = value;
	}
	public double getIntervalOverride()
	{
		return _intervalOverride;
	}

	private int _minorCountOverride;
	public int setMinorCountOverride(int value)
	{
		return _minorCountOverride = value;
	}
	public int getMinorCountOverride()
	{
		return _minorCountOverride;
	}

	/**
	 * Reference fields such as the mode, the rects and the handler stay null until set.
	 */
	private CategoryMode _mode;
	public CategoryMode setMode(CategoryMode value)
	{
		return _mode = value;
	}
	public CategoryMode getMode()
	{
		return _mode;
	}

	private int _mode2GroupCount;
	public int setMode2GroupCount(int value)
	{
		return _mode2GroupCount = value;
	}
	public int getMode2GroupCount()
	{
		return _mode2GroupCount;
	}

	private Rect _window;
	public Rect setWindow(Rect value)
	{
		return _window = value;
	}
	public Rect getWindow()
	{
		return _window;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		return _viewport = value;
	}
	public Rect getViewport()
	{
		return _viewport;
	}

	private boolean _isInverted;
	public boolean setIsInverted(boolean value)
	{
		return _isInverted = value;
	}
	public boolean getIsInverted()
	{
		return _isInverted;
	}

	/**
	 * Only stores the callback; this class never invokes it.
	 */
	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;
	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
	{
		return _getUnscaledGroupCenter = value;
	}
	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter()
	{
		return _getUnscaledGroupCenter;
	}
}
