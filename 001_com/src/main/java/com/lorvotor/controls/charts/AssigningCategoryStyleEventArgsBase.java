/*
 * Shared, mutable argument object for category style events. Setters record the item range, an
 * optional date range, highlighting details and the current brushes. Getters expose what a handler
 * may read, or change: fill, stroke, opacity and the highlighting-handled flag. Items are fetched
 * only when getItems runs the stored GetCategoryItemsHandler.
 */
package com.lorvotor.controls.charts;

import java.util.Calendar;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Shared arguments of the category style events: which items (or date range) the styled
 * category covers, the highlighting state, and the appearance a handler may change.
 */
public class AssigningCategoryStyleEventArgsBase extends EventArgs
{

	/**
	 * Start and end indices are plain ints with no ordering or range check; both start at 0.
	 */
	private int _startIndex;

	public int setStartIndex(int value)
	{
		_startIndex = value;
		return value;
	}

	public int getStartIndex()
	{
		return _startIndex;
	}

	private int _endIndex;

	public int setEndIndex(int value)
	{
		_endIndex = value;
		return value;
	}

	public int getEndIndex()
	{
		return _endIndex;
	}

	/**
	 * Dates start null and are stored by reference, so changing the Calendar after setting it
	 * changes what handlers see.
	 */
	private Calendar _startDate;

	public Calendar setStartDate(Calendar value)
	{
		_startDate = value;
		return value;
	}

	public Calendar getStartDate()
	{
		return _startDate;
	}

	private Calendar _endDate;

	public Calendar setEndDate(Calendar value)
	{
		_endDate = value;
		return value;
	}

	public Calendar getEndDate()
	{
		return _endDate;
	}

	private boolean _hasDateRange;

	public boolean setHasDateRange(boolean value)
	{
		_hasDateRange = value;
		return value;
	}

	private GetCategoryItemsHandler _getItems;

	/**
	 * The callback runs only when getItems is called, and it receives the stored start and end
	 * indices.
	 */
	public GetCategoryItemsHandler setGetItems(GetCategoryItemsHandler value)
	{
		_getItems = value;
		return value;
	}

	private HighlightingInfo _highlightingInfo;

	public HighlightingInfo setHighlightingInfo(HighlightingInfo value)
	{
		_highlightingInfo = value;
		return value;
	}

	public HighlightingInfo getHighlightingInfo()
	{
		return _highlightingInfo;
	}

	private boolean _isThumbnail;

	public boolean setIsThumbnail(boolean value)
	{
		_isThumbnail = value;
		return value;
	}

	private double _maxAllSeriesHighlightingProgress;

	public double setMaxAllSeriesHighlightingProgress(double value)
	{
		_maxAllSeriesHighlightingProgress = value;
		return value;
	}

	private double _sumAllSeriesHighlightingProgress;

	public double setSumAllSeriesHighlightingProgress(double value)
	{
		_sumAllSeriesHighlightingProgress = value;
		return value;
	}

	private boolean _highlightingHandled;

	public boolean setHighlightingHandled(boolean value)
	{
		_highlightingHandled = value;
		return value;
	}

	public boolean getHighlightingHandled()
	{
		return _highlightingHandled;
	}

	private Brush _fill;

	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}

	public Brush getFill()
	{
		return _fill;
	}

	private Brush _stroke;

	public Brush setStroke(Brush value)
	{
		_stroke = value;
		return value;
	}

	public Brush getStroke()
	{
		return _stroke;
	}

	/**
	 * Opacity starts at 1.0, so a handler that never sets it leaves the category fully opaque.
	 */
	private double _opacity = 1.0;

	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}

	public double getOpacity()
	{
		return _opacity;
	}

	private boolean _isNegativeShape;

	public boolean setIsNegativeShape(boolean value)
	{
		_isNegativeShape = value;
		return value;
	}

	/**
	 * Items covered by the styled category, or null when no item source is attached.
	 */
	public Object[] getItems()
	{
		// The indices are passed exactly as stored; nothing checks that startIndex is at most
		// endIndex.
		return _getItems == null ? null : _getItems.invoke(_startIndex, _endIndex);
	}
}
