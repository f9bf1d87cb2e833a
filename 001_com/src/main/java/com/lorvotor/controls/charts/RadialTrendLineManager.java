package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Helper class for preparing trend lines.
 * 
*/
public class RadialTrendLineManager extends TrendLineManagerBase__1<Double>
{
	/**
	 *  Initializes a new instance of the RadialTrendLineManager class.
	 */
	public RadialTrendLineManager()
	{
		super(new TypeInfo(Double.class));
		
	}
	
	/**
	 * Helper logic for preparing the trend line.
	 * 
	 * @param output the output
	 * @param trendType the trend type
	 * @param valueColumn the value column
	 * @param averageIndex the average index
	 * @param angleScale the angle scale
	 * @param radiusScale the radius scale
	 * @param params the params
	 * @param clipper A clipper object that clips output to the given bounds.
	 */
	public void prepareLine (final List__1<Point> output, 
		final TrendLineType trendType, 
		final IList__1<Double> valueColumn, 
		final int averageIndex, 
		final Func__2<Double, Double> angleScale, 
		final Func__2<Double, Double> radiusScale, 
		final TrendResolutionParams params, 
		Clipper clipper)
	{
		PrepareLineState state = new PrepareLineState();
		{
			state.valueColumn = valueColumn;
			state.GetScaledAngleValue = angleScale;
		}
		// Bucket indices are converted to item positions by multiplying by the bucket size, e.g.
		// buckets 3..7 with size 4 give 12..28.
		double firstBucketAngle = (double)params.getFirstBucket() * params.getBucketSize();
		double lastBucketAngle = (double)params.getLastBucket() * params.getBucketSize();
		List__1<Point> trendPoints = new List__1<Point>(new TypeInfo(Point.class));
		// Return before clearing anything, so an empty window or viewport leaves the trend column
		// and coefficients from the last pass untouched.
		if (params.getWindow().getIsEmpty() || params.getViewport().getIsEmpty())
			return;
		// With no trend type, the cached coefficients and trend column are both reset so no stale
		// line is drawn.
		if (trendType == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}
		if (isFit(trendType))
		{
			this.getTrendColumn().clear();
			// The fit uses 1-based x positions, so the angle scaler receives i - 1 to map back to
			// the 0-based item index, and the bucket range is shifted by 1 to match.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(trendPoints, trendType, params, this.getTrendCoefficients(), state.valueColumn.getCount(), new Func__2<Integer, Double>() { public Double invoke(Integer i) { return (double)(i + 1); } }, new Func__2<Integer, Double>() { public Double invoke(Integer i) { return state.valueColumn.getItem(i); } }, new Func__2<Double, Double>() { public Double invoke(Double i) { return state.GetScaledAngleValue.invoke(i - 1); } }, radiusScale, firstBucketAngle + 1, lastBucketAngle + 1));
		}
		if (isAverage(trendType))
		{
			// Averages keep no coefficients, so any left from a previous fit are dropped.
			this.setTrendCoefficients(null);
			TrendAverageCalculator.calculateSingleValueAverage(trendType, ListCaster.toIListDouble(this.getTrendColumn()), state.valueColumn, averageIndex);
			for (int b = params.getFirstBucket(); b <= params.getLastBucket(); b++)
			{
				// The modulo wraps bucket numbers past the item count back to the start of the
				// column, since a radial axis repeats around the circle.
				int j = b % state.valueColumn.getCount();
				int firstBucketIndex = j * params.getBucketSize();
				// Indices outside the computed trend column are skipped rather than read, because
				// the column can be shorter than the bucketed range.
				if (firstBucketIndex < 0 || firstBucketIndex >= this.getTrendColumn().getCount())
					continue;
				double angle = state.GetScaledAngleValue.invoke((double)firstBucketIndex);
				double len = radiusScale.invoke(((Double[])this.getTrendColumn().inner)[firstBucketIndex]);
				// A NaN angle or radius is left out so the trend line skips that point instead of
				// carrying the NaN forward.
				if (! Double.isNaN(angle) && ! Double.isNaN(len))
				{
					trendPoints.add(new Point(angle + params.getOffset(), len));
				}
			}
		}
		// The flattening step is skipped when the average produced no points; after a fit,
		// trendPoints is whatever calculateFit put into the list.
		if (trendPoints.getCount() > 0)
		{
			flattenTrendLine(trendPoints, params, output, clipper);
		}
	}
	
	/**
	 * Holds the values the anonymous functions in prepareLine read, so they capture a single
	 * object.
	 */
	class PrepareLineState
	{
		public IList__1<Double> valueColumn;
		public Func__2<Double, Double> GetScaledAngleValue;
	}
	
	private double _radiusExtentScale;
	/**
	 *  Gets or sets the RadiusExtentScale property.
	 */
	public double setRadiusExtentScale(double value)
	{
		_radiusExtentScale = value;
		return value;
	}
	public double getRadiusExtentScale()
	{
		return _radiusExtentScale;
	}
	
	private double _innerRadiusExtentScale;
	/**
	 *  Gets or sets the InnerRadiusExtentScale property.
	 */
	public double setInnerRadiusExtentScale(double value)
	{
		_innerRadiusExtentScale = value;
		return value;
	}
	public double getInnerRadiusExtentScale()
	{
		return _innerRadiusExtentScale;
	}
	
	private Func__3<Double, Double, Double> _projectX;
	/**
	 * Gets or sets the function projecting an angle and radius to an X coordinate.
	 */
	public Func__3<Double, Double, Double> setProjectX(Func__3<Double, Double, Double> value)
	{
		_projectX = value;
		return value;
	}
	public Func__3<Double, Double, Double> getProjectX()
	{
		return _projectX;
	}
	
	private Func__3<Double, Double, Double> _projectY;
	/**
	 * Gets or sets the function projecting an angle and radius to a Y coordinate.
	 */
	public Func__3<Double, Double, Double> setProjectY(Func__3<Double, Double, Double> value)
	{
		_projectY = value;
		return value;
	}
	public Func__3<Double, Double, Double> getProjectY()
	{
		return _projectY;
	}
	
	/**
	 * Processes the trendline resulting from the fitting process.
	 * 
	 * @param trend the trend
	 * @param trend_resolutionParams The trend_resolution params.
	 * @param output The output.
	 */
	@Override
	protected void flattenTrendLine (IList__1<Point> trend, 
		TrendResolutionParams trend_resolutionParams, 
		List__1<Point> output)
	{
		// Uses no clipper, so the planner writes no output through one.
		flattenTrendLine(trend, trend_resolutionParams, output, null);
	}
	
	/**
	 * Processes the trendline resulting from the fitting process.
	 * 
	 * @param trend the trend
	 * @param trend_resolutionParams The trend_resolution params.
	 * @param output The output.
	 * @param clipper A clipper object that clips output to the given bounds.
	 */
	@Override
	protected void flattenTrendLine (final IList__1<Point> trend, 
		final TrendResolutionParams trend_resolutionParams, 
		List__1<Point> output, 
		Clipper clipper)
	{
		FlattenTrendLineState state = new FlattenTrendLineState();
		{
			state.trend = trend;
			state.trendResolutionParams = trend_resolutionParams;
			state.clipper = clipper;
		}
		// The output list is reached only through the clipper's target, so with no clipper nothing
		// here adds to output.
		if (state.clipper != null)
		{
			state.clipper.setTarget(output);
		}
		PolarLinePlanner planner = new PolarLinePlanner();
		{
			planner.setAngleProvider(new Func__2<Integer, Double>() { public Double invoke(Integer i) { state.angleIndex = i; return state.trend.getItem(state.angleIndex).getX(); } });
			planner.setRadiusProvider(new Func__2<Integer, Double>() { public Double invoke(Integer i) { state.radiusIndex = i; return state.trend.getItem(state.radiusIndex).getY(); } });
			planner.setClipper(state.clipper);
			planner.setCount(state.trend.getCount());
			planner.setResolution(state.trendResolutionParams.getResolution());
			planner.setTransformedXProvider(new Func__2<Integer, Double>() { public Double invoke(Integer i) { state.xIndex = i; return getProjectX().invoke(state.trend.getItem(state.xIndex).getX(), state.trend.getItem(state.xIndex).getY()); } });
			planner.setTransformedYProvider(new Func__2<Integer, Double>() { public Double invoke(Integer i) { state.yIndex = i; return getProjectY().invoke(state.trend.getItem(state.yIndex).getX(), state.trend.getItem(state.yIndex).getY()); } });
			// Points between samples are interpolated in projected x/y space rather than along the
			// polar angle and radius.
			planner.setUseCartesianInterpolation(true);
			planner.setViewport(state.trendResolutionParams.getViewport());
			planner.setWindow(state.trendResolutionParams.getWindow());
		}
		// The planner pulls every value lazily through the providers set above, so all of them
		// must be assigned before this call.
		planner.prepareLine(null);
	}
	
	/**
	 * The index fields record the last index each provider was asked for.
	 */
	class FlattenTrendLineState
	{
		public IList__1<Point> trend;
		public TrendResolutionParams trendResolutionParams;
		public Clipper clipper;
		public int angleIndex;
		public int radiusIndex;
		public int xIndex;
		public int yIndex;
	}
}
