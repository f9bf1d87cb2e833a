package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Rect;

/**
 * This class is responsible for generating point sets suitable for drawing in an angular
  / radial system.
 * 
 */
public class PolarLinePlanner
{

	/**
	 * Instructs the PolarLinePlanner to use cartesian or polar interpolation.
	 * 
	 */
	private boolean _useCartesianInterpolation;
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}
	public boolean getUseCartesianInterpolation()
	{
		return _useCartesianInterpolation;
	}

	private UnknownValuePlotting _unknownValuePlotting;

	/**
	 * Gets or sets how unknown values should be plotted.
	 * 
	 */
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		_unknownValuePlotting = value;
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return _unknownValuePlotting;
	}

	/**
	 * Supplies the angle for this data.
	 * 
	 */
	private Func__2<Integer, Double> _angleProvider;
	public Func__2<Integer, Double> setAngleProvider(Func__2<Integer, Double> value)
	{
		_angleProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getAngleProvider()
	{
		return _angleProvider;
	}

	/**
	 * Supplies the radial component.
	 * 
	 */
	private Func__2<Integer, Double> _radiusProvider;
	public Func__2<Integer, Double> setRadiusProvider(Func__2<Integer, Double> value)
	{
		_radiusProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getRadiusProvider()
	{
		return _radiusProvider;
	}

	private Func__2<Integer, Double> _transformedXProvider;
	public Func__2<Integer, Double> setTransformedXProvider(Func__2<Integer, Double> value)
	{
		_transformedXProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getTransformedXProvider()
	{
		return _transformedXProvider;
	}

	private Func__2<Integer, Double> _transformedYProvider;
	public Func__2<Integer, Double> setTransformedYProvider(Func__2<Integer, Double> value)
	{
		_transformedYProvider = value;
		return value;
	}
	public Func__2<Integer, Double> getTransformedYProvider()
	{
		return _transformedYProvider;
	}

	/**
	 * The minimum distance, in pixels, for culling based on the axis scaling.
	 * 
	 */
	private double _resolution;
	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}
	public double getResolution()
	{
		return _resolution;
	}

	private int _count;
	public int setCount(int value)
	{
		_count = value;
		return value;
	}
	public int getCount()
	{
		return _count;
	}

	/**
	 * The data representation used for rendering against.
	 * 
	 */
	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return _viewport;
	}

	/**
	 * The data window to render from.
	 * 
	 */
	private Rect _window;
	public Rect setWindow(Rect value)
	{
		_window = value;
		return value;
	}
	public Rect getWindow()
	{
		return _window;
	}

	/**
	 * Backing of Clipper property.
	 * 
	 */
	private Clipper _clipper;
	public Clipper setClipper(Clipper value)
	{
		_clipper = value;
		return value;
	}
	public Clipper getClipper()
	{
		return _clipper;
	}

	/**
	 * Backs the ClippingDisabled property.
	 * 
	 */
	private boolean _clippingDisabled;
	public boolean setClippingDisabled(boolean value)
	{
		_clippingDisabled = value;
		return value;
	}
	public boolean getClippingDisabled()
	{
		return _clippingDisabled;
	}

	/**
	 * This is set when the number of points are contiguous.
	 * 
	 */
	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}
	public boolean getIsClosed()
	{
		return _isClosed;
	}

	/**
	 * Internal instance backing the Target property.
	 * 
	 */
	private IList__1<Point> _target;
	private IList__1<Point> setTarget(IList__1<Point> value)
	{
		_target = value;
		return value;
	}
	private IList__1<Point> getTarget()
	{
		return _target;
	}

	/**
	 * Initializes a new instance of the PolarLinePlanner class.
	 * 
	 */
	public PolarLinePlanner()
	{
		super();
	}

	/**
	 * Checks to see if the object was set up properly.
	 */
	protected boolean valid()
	{
		// All four providers and a non-empty viewport and window are required. Otherwise
		// prepareLine emits nothing.
		if (((((this.getAngleProvider() == null || this.getRadiusProvider() == null) || this.getTransformedXProvider() == null) || this.getTransformedYProvider() == null) || this.getViewport() == Rect.getEmpty()) || this.getWindow() == Rect.getEmpty())
		{
			return false;
		}

		return true;
	}

	/**
	 * Measures the squared distance in pixels between two points.
	 */
	protected double measure(Func__2<Integer, Double> xf, Func__2<Integer, Double> yf, int index, int nextIndex)
	{
		// The result is a squared distance, compared against the squared resolution so no square
		// root is needed.
		double x = xf.invoke(nextIndex) - xf.invoke(index);
		double y = yf.invoke(nextIndex) - yf.invoke(index);
		return x * x + y * y;
	}

	/**
	 * Skips indices that lie closer than the resolution to the last kept one.
	 */
	public IList__1<AngleRadiusPair> reduce(IEnumerable__1<Integer> indices)
	{
		List__1<AngleRadiusPair> ar = new List__1(new TypeInfo(AngleRadiusPair.class));

		// For example, a resolution of 2 gives a threshold of 4. Two points 1 pixel apart on each
		// axis measure 2, so the later one is skipped.
		double resolution2 = this.getResolution() * this.getResolution();
		boolean canAccumulate = true;
		// Null indices mean every index from 0 to Count - 1.
		IEnumerable__1<Integer> i = indices != null ? indices : Enumerable.range(0, this.getCount());
		IEnumerator__1<Integer> e = i.getEnumerator();
		canAccumulate = e.moveNext();
		int index = e.getCurrent();
		while (canAccumulate)
		{
			int lastIndex = index;
			canAccumulate = e.moveNext();
			index = e.getCurrent();
			// Distance is measured from the last kept index, not the previous one. A run of small
			// steps is therefore skipped until it adds up to the resolution. The first and last
			// indices are always kept.
			while ((canAccumulate && this.measure(this.getTransformedXProvider(), this.getTransformedYProvider(), lastIndex, index) < resolution2))
			{
				canAccumulate = e.moveNext();
				index = e.getCurrent();
			}

			AngleRadiusPair r = new AngleRadiusPair();
			r.setIndex(lastIndex);
			// Angle and radius are read only for polar interpolation. Cartesian output is taken
			// from the transformed providers instead.
			if (!this.getUseCartesianInterpolation())
			{
				r.setAngle(this.getAngleProvider().invoke(lastIndex));
				r.setRadius(this.getRadiusProvider().invoke(lastIndex));
			}

			ar.add(r);
		}

		return ar;
	}

	private void prepareCartesian(IEnumerable__1<Integer> indices)
	{
		IEnumerator__1<AngleRadiusPair> i = this.reduce(indices).getEnumerator();
		while (i.moveNext())
		{
			AngleRadiusPair ar = i.getCurrent();
			if (Double.isNaN(ar.getAngle()) || Double.isInfinite(ar.getAngle()))
			{
				// A non-finite angle or radius emits a NaN point, which marks a break in the line.
				this.addPoint(new Point(Double.NaN, Double.NaN));
			}
			else if (Double.isNaN(ar.getRadius()) || Double.isInfinite(ar.getRadius()))
			{
				this.addPoint(new Point(Double.NaN, Double.NaN));
			}
			else
			{
				this.addPoint(new Point((double)this.getTransformedXProvider().invoke(ar.getIndex()), (double)this.getTransformedYProvider().invoke(ar.getIndex())));
			}
		}
	}

	private double getErrorTolerance()
	{
		// The pixel resolution is converted to window units using the larger viewport-to-window
		// scale, then squared. For example, viewport width 500, window width 1 and resolution 1
		// give (1/500)^2 = 4e-6.
		double factor = Math.max(this.getViewport()._width / this.getWindow()._width, this.getViewport()._height / this.getWindow()._height);
		return Math.pow((this.getResolution() / factor), 2);
	}

	private void addFromPolar(double angle, double radius)
	{
		// Angle and radius are placed in a unit square centred at 0.5, then mapped from window to
		// viewport. For example, radius 0.5 at angle 0 gives x01 = 1.0. With window left 0, window
		// width 1, viewport left 0 and viewport width 400, that yields x = 400.
		double x01 = 0.5 + (radius * Math.cos(angle));
		double y01 = 0.5 + (radius * Math.sin(angle));

		double x = this.getViewport()._left + this.getViewport()._width * (x01 - this.getWindow()._left) / this.getWindow()._width;
		double y = this.getViewport()._top + this.getViewport()._height * (y01 - this.getWindow()._top) / this.getWindow()._height;
		this.addPoint(new Point(x, y));
	}

	private void preparePolar(IEnumerable__1<Integer> indices)
	{
		double errorTol = this.getErrorTolerance();

		IList__1<AngleRadiusPair> ar = this.reduce(indices);
		// The first reduced pair is only the start of the first spiral segment. Points are emitted
		// from pair 1 onward.
		double lastA = ((AngleRadiusPair)ar.getItem(0)).getAngle();
		double lastR = ((AngleRadiusPair)ar.getItem(0)).getRadius();
		double lastD = ((AngleRadiusPair)ar.getItem(0)).getIndex();
		for (int i = 1; i < ar.getCount(); i++)
		{
			double a = ((AngleRadiusPair)ar.getItem(i)).getAngle();
			double r = ((AngleRadiusPair)ar.getItem(i)).getRadius();
			double d = ((AngleRadiusPair)ar.getItem(i)).getIndex();

			if ((Double.isNaN(a) || Double.isInfinite(a)) || (Double.isNaN(r) || Double.isInfinite(r)))
			{
				// non-plottable value
				this.addPoint(new Point(Double.NaN, Double.NaN));
				// With linear interpolation, addPoint drops the NaN, and lastA/lastR keep the
				// previous valid pair. The next segment then spans the gap.
				if (this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE)
				{
					continue;
				}

				// Otherwise the next pair becomes the new start without being drawn to, so the
				// line resumes after the gap. lastD is not updated here.
				i++;
				if (i < ar.getCount())
				{
					lastA = ((AngleRadiusPair)ar.getItem(i)).getAngle();
					lastR = ((AngleRadiusPair)ar.getItem(i)).getRadius();
				}

				continue;
			}

			// lastD > d flags indices running backwards, which flips the sweep-direction test in
			// createSpiralPoints.
			this.createSpiralPoints(a, r, lastA, lastR, i, errorTol, lastD > d);
			lastA = a;
			lastR = r;
			lastD = d;
		}
	}

	private void createSpiralPoints(double theta1, double radius1, double theta0, double radius0, int i, double errorTol, boolean isHistoryReversed)
	{

		boolean isReversed = false;
		// The spiral is flattened in one sweep direction. When the pair runs the other way, the
		// endpoints are swapped and the parameter sequence is reversed. This keeps points emitted
		// from the previous pair to the current one.
		if ((theta1 < theta0 && !isHistoryReversed) || ((theta1 > theta0 && isHistoryReversed)))
		{
			isReversed = true;

			// swap the values in the points
			double temp = theta1;
			theta1 = theta0;
			theta0 = temp;

			temp = radius1;
			radius1 = radius0;
			radius0 = temp;
		}

		double angleDelta = (theta1 - theta0);
		double radiusDelta = (radius1 - radius0);

		IEnumerable__1<Double> spiral = ListCaster.toIEnumerableDouble(Flattener.spiral(theta0, radius0, theta1, radius1, errorTol));

		if (isReversed)
		{
			spiral = Enumerable.reverse(new TypeInfo(Double.class), spiral);
		}

		IEnumerator__1<Double> a = spiral.getEnumerator();
		while (a.moveNext())
		{
			double t = a.getCurrent();
			double angle = theta0 + t * angleDelta;
			double radius = radius0 + t * radiusDelta;

			this.addFromPolar(angle, radius);
		}
	}

	private void ensureClipper(IList__1<Point> target)
	{
		// The clip bounds extend 10 pixels past each viewport edge.
		double top = this.getViewport()._top - 10;
		double bottom = this.getViewport()._bottom + 10;
		double left = this.getViewport()._left - 10;
		double right = this.getViewport()._right + 10;
		// A clipper is created only when none exists. An existing clipper keeps the bounds it
		// was built with and is given the new target.
		if (this.getClipper() == null)
		{
			// The arguments are passed in the order left, bottom, right, top.
			Clipper clipper = new Clipper(left, bottom, right, top, this.getIsClosed());
			clipper.setTarget(target);
			this.setClipper(clipper);
		}
		this.getClipper().setTarget(target);
	}

	private boolean isPlottable(Point pt)
	{
		if (Double.isNaN(pt.getX()) || Double.isNaN(pt.getY()))
		{
			return false;
		}

		if (Double.isInfinite(pt.getX()) || Double.isInfinite(pt.getY()))
		{
			return false;
		}

		return true;
	}

	private void addPoint(Point p)
	{
		// With linear interpolation, non-plottable points are dropped so the line joins across
		// them. In other modes they pass through as breaks.
		if ((this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE) && ! this.isPlottable(p))
		{
			return;
		}

		if (this.getClippingDisabled())
		{
			// With clipping disabled, points go straight to the target, and the clipper is not
			// used.
			this.getTarget().add(p);
		}
		else
		{
			this.getClipper().add(p);
		}
	}

	/**
	 * Sends angle and radius plotting values to the clipper prior to rasterization.
	 * @param indices Indices to pass to the clipping routines, in absence of this, all
	 * data points are assumed.
	 */
	public void prepareLine(IEnumerable__1<Integer> indices)
	{
		// This overload passes a null target.
		this.prepareLine(null, indices);
	}

	/**
	 * Sends angle and radius plotting values to the clipper prior to rasterization.
	 * using a specific output target.
	 * @param target The list of point objects to fill.
	 * @param indices Indices to pass to the clipping routines, in absence
	 * of this, all data points are assumed.
	 */
	public void prepareLine(IList__1<Point> target, IEnumerable__1<Integer> indices)
	{
		this.setTarget(target);
		if (!this.valid())
		{
			return;
		}

		// With fewer than two points nothing is emitted, although the target has already been
		// stored.
		if (this.getCount() > 1)
		{
			this.ensureClipper(target);
			if (this.getUseCartesianInterpolation())
			{
				this.prepareCartesian(indices);
			}
			else
			{
				this.preparePolar(indices);
			}

			// The clipper is detached from the target after the pass, so later adds cannot write
			// into this list.
			this.getClipper().setTarget(null);
		}
	}
}
