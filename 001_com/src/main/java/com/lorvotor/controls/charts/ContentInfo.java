/*
 * Turns two staleness flags for one chart element into at most one refresh call. The range flag is
 * resolved first because a range change can set the render flag; then the render flag and the
 * animation request are consumed together.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.Rect;

/**
 * The ChartContentManager's record of one chart element: whether its range and rendering are
 * stale, and the callback that re-renders it.
 */
public class ContentInfo
{
	private DependencyObject _content;

	public DependencyObject setContent(DependencyObject value)
	{
		_content = value;
		return value;
	}

	public DependencyObject getContent()
	{
		return _content;
	}

	private Action__1<Boolean> _refresh;

	public Action__1<Boolean> setRefresh(Action__1<Boolean> value)
	{
		_refresh = value;
		return value;
	}

	private boolean _isDirty;

	public boolean setIsDirty(boolean value)
	{
		_isDirty = value;
		return value;
	}

	public boolean getIsDirty()
	{
		return _isDirty;
	}

	private boolean _rangeDirty;

	public boolean setRangeDirty(boolean value)
	{
		_rangeDirty = value;
		return value;
	}

	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}

	private boolean _doAnimation;

	public boolean setDoAnimation(boolean value)
	{
		_doAnimation = value;
		return value;
	}

	private Rect _viewport = Rect.getEmpty();

	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	/**
	 * Brings a stale axis range up to date (a changed range makes the element dirty), then
	 * re-renders the element if it is dirty.
	 */
	public void doRefresh()
	{
		if (_rangeDirty)
		{
			// The flag is cleared before the update, so an unchanged range is not checked again
			// until someone sets the flag again.
			_rangeDirty = false;
			// Only axis content has a range; the range step runs only when the cast yields an
			// axis.
			AxisImplementation axis = (AxisImplementation)Caster.dynamicCast(_content, AxisImplementation.class);
			if (axis != null && axis.updateRange(true))
			{
				_isDirty = true;
			}
		}
		if (_isDirty)
		{
			_isDirty = false;
			// The animation request is read and reset in the same step as the dirty flag, so it
			// applies only to this refresh; a later refresh without a new request renders without
			// animation.
			boolean animate = _doAnimation;
			_doAnimation = false;
			// When no callback is set, both flags are still cleared, so the pending work is
			// dropped.
			if (_refresh != null)
			{
				_refresh.invoke(animate);
			}
		}
	}
}
