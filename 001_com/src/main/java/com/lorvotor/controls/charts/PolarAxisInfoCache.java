/*
 * Copies the axes' logarithmic and inverted flags and both radius extent scales once, in the
 * constructor, and keeps references to both axes and the items source. The copied values stay
 * fixed after construction even if the axes change. getAngleAxis and getRadiusAxis, however,
 * return the live axes. A cache must therefore be built again after an axis setting changes if its
 * copies are to match.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;

/**
 * The axis settings a polar series reads for every point, taken once per render pass.
 */
public class PolarAxisInfoCache
{
	private final boolean _angleAxisIsLogarithmic;
	private final boolean _angleAxisIsInverted;
	private final boolean _radiusAxisIsLogarithmic;
	private final boolean _radiusAxisIsInverted;
	private final double _radiusExtentScale;
	private final double _innerRadiusExtentScale;
	private final IFastItemsSource _fastItemsSource;
	private final NumericAngleAxisImplementation _angleAxis;
	private final NumericRadiusAxisImplementation _radiusAxis;

	public PolarAxisInfoCache(NumericAngleAxisImplementation angleAxis, NumericRadiusAxisImplementation radiusAxis, IFastItemsSource fastItemsSource)
	{
		// Both axes are dereferenced here, so neither may be null; the items source is only
		// stored, so it may be null.
		_angleAxisIsLogarithmic = angleAxis.getIsReallyLogarithmic();
		_angleAxisIsInverted = angleAxis.getIsInverted();
		_radiusAxisIsLogarithmic = radiusAxis.getIsReallyLogarithmic();
		_radiusAxisIsInverted = radiusAxis.getIsInverted();
		_radiusExtentScale = radiusAxis.getActualRadiusExtentScale();
		_innerRadiusExtentScale = radiusAxis.getActualInnerRadiusExtentScale();
		_fastItemsSource = fastItemsSource;
		_angleAxis = angleAxis;
		_radiusAxis = radiusAxis;
	}

	public NumericAngleAxisImplementation getAngleAxis()
	{
		return _angleAxis;
	}

	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return _radiusAxis;
	}

	public boolean getAngleAxisIsLogarithmic()
	{
		return _angleAxisIsLogarithmic;
	}

	public boolean getAngleAxisIsInverted()
	{
		return _angleAxisIsInverted;
	}

	public boolean getRadiusAxisIsLogarithmic()
	{
		return _radiusAxisIsLogarithmic;
	}

	public boolean getRadiusAxisIsInverted()
	{
		return _radiusAxisIsInverted;
	}

	public double getRadiusExtentScale()
	{
		return _radiusExtentScale;
	}

	public double getInnerRadiusExtentScale()
	{
		return _innerRadiusExtentScale;
	}

	public IFastItemsSource getFastItemsSource()
	{
		return _fastItemsSource;
	}
}
