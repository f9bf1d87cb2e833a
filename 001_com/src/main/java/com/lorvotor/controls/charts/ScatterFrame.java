/*
 * Animation frame for scatter series that, beyond the state the base frame interpolates, keeps a
 * dictionary of owned points keyed by object and blends it between two frames.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

public class ScatterFrame extends ScatterFrameBase__1<ScatterFrame>
{
	private Dictionary__2<Object, OwnedPoint> _linePoints;
	public ScatterFrame()
	{
		super(new TypeInfo(ScatterFrame.class));

		// Created in the constructor so getLinePoints is non-null unless setLinePoints replaces
		// it.
		setLinePoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
	}

	public Dictionary__2<Object, OwnedPoint> setLinePoints(Dictionary__2<Object, OwnedPoint> value)
	{
		_linePoints = value;
		return value;
	}
	public Dictionary__2<Object, OwnedPoint> getLinePoints()
	{
		return _linePoints;
	}

	protected void interpolateOverride(float progress, Frame start, Frame end)
	{
		super.interpolateOverride(progress, start, end);
		ScatterFrame startScatterFrame = (ScatterFrame) Caster.dynamicCast(start, ScatterFrame.class);
		ScatterFrame endScatterFrame = (ScatterFrame) Caster.dynamicCast(end, ScatterFrame.class);
		// Line points blend only when both ends are ScatterFrames; otherwise this frame keeps its
		// current line points after the base interpolation.
		if (startScatterFrame != null && endScatterFrame != null)
		{
			this.getOwnedPointDictInterpolator().interpolate(this.getLinePoints(), progress, startScatterFrame.getLinePoints(), endScatterFrame.getLinePoints(), startScatterFrame, endScatterFrame);
		}
	}
}
