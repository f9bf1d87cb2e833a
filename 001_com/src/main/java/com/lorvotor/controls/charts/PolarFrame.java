package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

	/**
	* Frame holding the rendered elements of a polar series.
	*/
public class PolarFrame extends ScatterFrameBase__1<PolarFrame>
{
	/**
	 * Initializes a new instance of the PolarFrame class.
	 * 
	 */
	public PolarFrame()
	{
		// Frames start with an empty transformed point list and cartesian interpolation switched
		// on.
		super(new TypeInfo(PolarFrame.class));
		this.setTransformed(new List__1(new TypeInfo(Point.class)));
		this.setUseCartesianInterpolation(true);
	}

	private List__1<Point> _transformed;

	/**
	 * Backs the transformed property.
	 * 
	 */
	public List__1<Point> setTransformed(List__1<Point> value)
	{
		_transformed = value;
		return value;
	}
	public List__1<Point> getTransformed()
	{
		return _transformed;
	}

	private boolean _useCartesianInterpolation;

	/**
	 * Backs the UseCartesianInterpolation property.
	 * 
	 */
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}
	public boolean getUseCartesianInterpolation()
	{
		return _useCartesianInterpolation;
	}

	/**
	*  this performs a retransform back to angle and radius if necessary (non cartesian)
	*/
	private Func__2<Point, Point> _retransform;

	/**
	 * Backs the Retransform property.
	 * 
	 */
	public Func__2<Point, Point> setRetransform(Func__2<Point, Point> value)
	{
		_retransform = value;
		return value;
	}
	public Func__2<Point, Point> getRetransform()
	{
		return _retransform;
	}

	/**
	 * Interpolates a copy of the item properties to another frame 
	 @param  t A dimensionless number between 0.0 and 1.0 indicating the progress. 
	 @param  from The source frame to interpolate from 
	 @param  to The target frame to interpolate to
	*/
	protected void interpolateOverride(float t, Frame from, Frame to)
	{
		PolarFrame f = (PolarFrame)Caster.dynamicCast(from, PolarFrame.class);
		PolarFrame t2 = (PolarFrame)Caster.dynamicCast(to, PolarFrame.class);

		if ((f != null) && (t2 != null))
		{
			// The transformed lists are interpolated only when both frames are PolarFrames.
			// Otherwise this frame's list is left as it is.
			interpolate(this.getTransformed(), t, f.getTransformed(), t2.getTransformed());
		}
	}

	/**
	 * Interpolates the column values for an OwnedPoint from the old frame to a new one.
	 * @param dest The OwnedPoint to update the column values on.
	 * @param t A dimensionless number between 0.0 and 1.0 indicating the progress of the interpolating.
	 * @param source An OwnedPoint from the older frame to interpolate.
	 * @param target An OwnedPoint from the newer frame to interpolate.
	 */
	protected void interpolateColumnValues(OwnedPoint dest, float t, OwnedPoint source, OwnedPoint target) 
	{
		if (this.getUseCartesianInterpolation())
		{
			super.interpolateColumnValues(dest, t, source, target);
		}
		else
		{
			// "Polar" interpolate
			super.interpolateColumnValues(dest, t, source, target);
			// The polar branch runs the base interpolation first. It then overrides the result
			// with a linear mix, but only when both points exist and their column values differ.
			// For example, t = 0.25, source (0, 10) and target (4, 2) give (1, 8).
			if ((source != null) && (target != null) && (source.getColumnValues().getX() != target.getColumnValues().getX() || source.getColumnValues().getY() != target.getColumnValues().getY()))
			{
				double mix = (1.0 - t);
				dest.setColumnValues(new Point((source.getColumnValues().getX() * mix + target.getColumnValues().getX() * t), (source.getColumnValues().getY() * mix + target.getColumnValues().getY() * t)));
			}
		}
	}

	private boolean isPlottable(Point pt)
	{
		// A point is plottable only if neither coordinate is NaN or infinite.
		if (Double.isNaN(pt.getX()) || Double.isNaN(pt.getY()))
		{
			return false;
		}

		if ((Double.isInfinite(pt.getX())) || (Double.isInfinite(pt.getY())))
		{
			return false;
		}

		return true;
	}

	/**
	 * Interpolates the position of a point in the old collection to a new position in the new collection.
	 * @param dest The OwnedPoint to update the position on.
	 * @param t A dimensionless number between 0.0 and 1.0 indicating the progress of the interpolating.
	 * @param source An OwnedPoint from the older frame to interpolate.
	 * @param target An OwnedPoint from the newer frame to interpolate.
	 */
	protected void interpolatePointOverride(OwnedPoint dest, double t, OwnedPoint source, OwnedPoint target) 
	{
		if (this.getUseCartesianInterpolation())
		{
			super.interpolatePointOverride(dest, t, source, target);
		}
		else if ((source != null) && (target != null) && (source.getPoint().getX() != target.getPoint().getX() || source.getPoint().getY() != target.getPoint().getY()) && this.isPlottable(dest.getColumnValues()))
		{
			// The position is derived from dest's column values through Retransform, not blended
			// from the two positions. Retransform must therefore be set whenever cartesian
			// interpolation is off. Dest's column values are expected to already hold the
			// interpolated values for this t.
			dest.setPoint(this.getRetransform().invoke(dest.getColumnValues()));
		}
		else
		{
			super.interpolatePointOverride(dest, t, source, target);
		}
	}
}
