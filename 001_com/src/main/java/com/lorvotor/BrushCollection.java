/*
 * Observable list of brushes that can also hand out a color blended between neighbouring entries,
 * treating the collection as a gradient indexed by a fractional position. selectRandom and
 * interpolateRandom share one static Random. Interpolation reads items through the bounds-checked
 * getItem and blends colors with ColorUtil in the current interpolation mode. A change of that
 * mode raises a reset notification.
 */
package com.lorvotor;

import com.lorvotor.system.Random;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;

public class BrushCollection extends ObservableCollection__1<Brush>
{
	public BrushCollection()
	{
		super(new TypeInfo(Brush.class));
	}
	private static Random random = new Random();

	public Brush selectRandom()
	{
		return this.getItem(random.next(this.getCount()));
	}

	public Brush interpolateRandom()
	{
		// The random fraction is scaled to span 0 to count-1, so any pair of adjacent brushes may
		// be blended.
		return this.getInterpolatedBrush(((double)(random.nextDouble())) * (double)((this.getCount() - 1)));
	}

	private InterpolationMode interpolationMode = InterpolationMode.RGB;
	public InterpolationMode setInterpolationMode(InterpolationMode value)
	{
		if (this.interpolationMode != value)
		{
			this.interpolationMode = value;
			// RESET tells observers the whole collection may look different, since every
			// interpolated brush depends on the mode; setting the same mode again raises nothing.
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
		}
		return value;
	}

	public InterpolationMode getInterpolationMode()
	{
		return this.interpolationMode;
	}

	@Override
	public Brush setItem(int index, Brush value)
	{
			this.inner[index] = value;
			return value;
	}

	@Override
	public Brush getItem(int index)
	{
		// Out-of-range indices yield null instead of throwing.
		return index >= 0 && index < this.getCount() ? this.inner[index] : null;
	}

	public Brush getInterpolatedBrush(double x)
	{
		if (Double.isNaN(x))
		{
			return null;
		}

		// After clamping, i+1 would be past the end only when x equals count-1, and the
		// exact-integer check returns that item before interpolating. Example: with three brushes,
		// x=1.25 gives i=1 and blends items 1 and 2 at t=0.25.
		x = MathUtil.clamp(x, 0.0, this.getCount() - 1.0);
		int i = (int)Math.floor(x);

		if (i == x)
			return this.getItem(i);

		return interpolateBrushes(x - (double)(i), this.getItem(i), this.getItem(i + 1), this.getInterpolationMode());
	}


	/**
	 * Only the two solid colors are read, and the result is always a new solid brush.
	 */
	private Brush interpolateBrushes(double t, Brush A, Brush B, InterpolationMode interpolationMode)
	{
		Color c = ColorUtil.getInterpolation(A.getColor(), t, B.getColor(), interpolationMode);

		Brush result = new Brush();
		result.setColor(c);
		return result;
	}

	private Object _originalCollection;

	public Object setOriginalCollection(Object value)
	{
		_originalCollection = value;
		return value;
	}

	public Object getOriginalCollection()
	{
		return _originalCollection;
	}
}
