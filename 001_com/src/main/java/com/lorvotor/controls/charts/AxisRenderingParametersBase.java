/*
 * Mutable bag of state for one axis render pass: the target geometry collections with their path
 * rendering infos, the actual range, the crossing position, the interval settings and the rects,
 * plus the list of range infos and the one currently in use. Nothing here computes; a renderer
 * fills the fields and later steps read them, so a field must be set before anything reads it.
 * Each setter returns the value it was given. Reference fields start null, and numeric and boolean
 * ones start at 0 or false.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Everything an AxisRendererBase needs for one render pass: geometry targets, rendering infos,
 * range values and the tickmark values computed per range.
 */
public class AxisRenderingParametersBase
{
	/**
	 * Created eagerly and never replaced, so callers add to this list rather than setting it; the
	 * TypeInfo records the element type for List__1.
	 */
	private List__1<RangeInfo> _rangeInfos = new List__1<RangeInfo>(new TypeInfo(RangeInfo.class));

	public List__1<RangeInfo> getRangeInfos()
	{
		return _rangeInfos;
	}

	private double _actualMaximumValue;

	public double setActualMaximumValue(double value)
	{
		_actualMaximumValue = value;
		return value;
	}

	public double getActualMaximumValue()
	{
		return _actualMaximumValue;
	}

	private double _actualMinimumValue;

	public double setActualMinimumValue(double value)
	{
		_actualMinimumValue = value;
		return value;
	}

	public double getActualMinimumValue()
	{
		return _actualMinimumValue;
	}

	private GeometryCollection _axisGeometry;

	public GeometryCollection setAxisGeometry(GeometryCollection value)
	{
		_axisGeometry = value;
		return value;
	}

	public GeometryCollection getAxisGeometry()
	{
		return _axisGeometry;
	}

	private PathRenderingInfo _axisRenderingInfo;

	public PathRenderingInfo setAxisRenderingInfo(PathRenderingInfo value)
	{
		_axisRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getAxisRenderingInfo()
	{
		return _axisRenderingInfo;
	}

	/**
	 * Kept apart from the relative crossing value, and this class never converts between the two,
	 * so a renderer that changes one must also set the other.
	 */
	private double _crossingValue;

	public double setCrossingValue(double value)
	{
		_crossingValue = value;
		return value;
	}

	public double getCrossingValue()
	{
		return _crossingValue;
	}

	/**
	 * Null until set; nothing here ties it to an entry of the range info list, so the caller keeps
	 * the two consistent.
	 */
	private RangeInfo _currentRangeInfo;

	public RangeInfo setCurrentRangeInfo(RangeInfo value)
	{
		_currentRangeInfo = value;
		return value;
	}

	public RangeInfo getCurrentRangeInfo()
	{
		return _currentRangeInfo;
	}

	private PathRenderingInfo _currentRenderingInfo;

	public PathRenderingInfo setCurrentRenderingInfo(PathRenderingInfo value)
	{
		_currentRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getCurrentRenderingInfo()
	{
		return _currentRenderingInfo;
	}

	/**
	 * Both user flags default to false, so a parameters object that is never told otherwise
	 * reports no user interval and no user maximum.
	 */
	private boolean _hasUserInterval;

	public boolean setHasUserInterval(boolean value)
	{
		_hasUserInterval = value;
		return value;
	}

	public boolean getHasUserInterval()
	{
		return _hasUserInterval;
	}

	private boolean _hasUserMax;

	public boolean setHasUserMax(boolean value)
	{
		_hasUserMax = value;
		return value;
	}

	public boolean getHasUserMax()
	{
		return _hasUserMax;
	}

	/**
	 * Starts at 0; this class places no range on the interval, so any check for a positive value
	 * belongs to the code that reads it.
	 */
	private double _interval;

	public double setInterval(double value)
	{
		_interval = value;
		return value;
	}

	public double getInterval()
	{
		return _interval;
	}

	/**
	 * Typed as Object, so any value, including null, is stored and returned unchanged.
	 */
	private Object _label;

	public Object setLabel(Object value)
	{
		_label = value;
		return value;
	}

	public Object getLabel()
	{
		return _label;
	}

	private GeometryCollection _major;

	public GeometryCollection setMajor(GeometryCollection value)
	{
		_major = value;
		return value;
	}

	public GeometryCollection getMajor()
	{
		return _major;
	}

	private PathRenderingInfo _majorRenderingInfo;

	public PathRenderingInfo setMajorRenderingInfo(PathRenderingInfo value)
	{
		_majorRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getMajorRenderingInfo()
	{
		return _majorRenderingInfo;
	}

	private GeometryCollection _minor;

	public GeometryCollection setMinor(GeometryCollection value)
	{
		_minor = value;
		return value;
	}

	public GeometryCollection getMinor()
	{
		return _minor;
	}

	private PathRenderingInfo _minorRenderingInfo;

	public PathRenderingInfo setMinorRenderingInfo(PathRenderingInfo value)
	{
		_minorRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getMinorRenderingInfo()
	{
		return _minorRenderingInfo;
	}

	private double _relativeCrossingValue;

	public double setRelativeCrossingValue(double value)
	{
		_relativeCrossingValue = value;
		return value;
	}

	public double getRelativeCrossingValue()
	{
		return _relativeCrossingValue;
	}

	/**
	 * Defaults to false, so minor lines stay off until a renderer turns them on.
	 */
	private boolean _shouldRenderMinorLines;

	public boolean setShouldRenderMinorLines(boolean value)
	{
		_shouldRenderMinorLines = value;
		return value;
	}

	public boolean getShouldRenderMinorLines()
	{
		return _shouldRenderMinorLines;
	}

	private GeometryCollection _strips;

	public GeometryCollection setStrips(GeometryCollection value)
	{
		_strips = value;
		return value;
	}

	public GeometryCollection getStrips()
	{
		return _strips;
	}

	/**
	 * Typed as the base TickmarkValues, so a subclass such as CategoryTickmarkValues can be stored
	 * here.
	 */
	private TickmarkValues _tickmarkValues;

	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		_tickmarkValues = value;
		return value;
	}

	public TickmarkValues getTickmarkValues()
	{
		return _tickmarkValues;
	}

	/**
	 * The viewport and window rects start null, not empty, so reading them before they are set
	 * yields null.
	 */
	private Rect _viewportRect;

	public Rect setViewportRect(Rect value)
	{
		_viewportRect = value;
		return value;
	}

	public Rect getViewportRect()
	{
		return _viewportRect;
	}

	private Rect _windowRect;

	public Rect setWindowRect(Rect value)
	{
		_windowRect = value;
		return value;
	}

	public Rect getWindowRect()
	{
		return _windowRect;
	}
}
