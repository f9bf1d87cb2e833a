/*
 * Builds trend lines for polar series. prepareLine copies the angle and magnitude sequences into
 * lists. It then computes either a fitted trend through TrendFitCalculator or an averaged one
 * through TrendAverageCalculator, and maps the averaged points through the start-point transforms.
 * A nonempty result goes to flattenTrendLine, which sets up a PolarLinePlanner to read each trend
 * point as an angle (X) and a radius (Y). The planner projects each point through the projectX and
 * projectY functions set on this manager. The projection functions must be set before prepareLine
 * runs, and the interpolation and unknown-value settings are read at that point.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/** 
* Trend line manager containing the logic for polar trend value conversions.
*/
public class PolarTrendLineManager extends TrendLineManagerBase__1<Point> {

	public PolarTrendLineManager() {
		super(new TypeInfo(Point.class));

	}

	public void prepareLine(final List__1<Point> output, TrendLineType trendLineType,
			IEnumerable__1<Double> angles, IEnumerable__1<Double> magnitudes,
			int frameIndex, final Func__2<Double, Double> startPointXTransform,
			final Func__2<Double, Double> startPointYTransform, final TrendResolutionParams params,
			Clipper clipper, double maxMagnitudeRep,
			double innerMagnitudeRepresentation) {
		// Holds the copied lists so that the index lambdas passed to calculateFit can read them.
		final PrepareLineClosure closure = new PrepareLineClosure();
		List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
		// If the window or viewport is empty, nothing is computed and output is left as it was.
		if (!params.getWindow().getIsEmpty() && !params.getViewport().getIsEmpty()) {
			closure.angleList = null;
			closure.magnitudeList = null;
			// A null sequence leaves its list null; each sequence is copied once so that
			// calculateFit can index it by position.
			if (angles != null) {
				closure.angleList = ListCaster.toIListDouble(Enumerable
						.toList(new TypeInfo(Double.class), angles));
			}

			if (magnitudes != null) {
				closure.magnitudeList = ListCaster.toIListDouble(Enumerable
						.toList(new TypeInfo(Double.class), magnitudes));
			}

			// The fit reads only as many points as both lists hold: 10 angles and 8 magnitudes
			// give 8. If angles are null, minFrameIndex stays 0.
			int minFrameIndex = 0;
			if (closure.angleList != null && closure.magnitudeList != null) {
				minFrameIndex = closure.angleList.getCount();
			}

			if (closure.magnitudeList != null) {
				minFrameIndex = Math.min(minFrameIndex,
						closure.magnitudeList.getCount());
			}

			// NONE clears the stored coefficients and the trend column, then returns without
			// writing output.
			if (trendLineType == TrendLineType.NONE) {
				this.setTrendCoefficients(null);
				this.getTrendColumn().clear();
				return;
			}

			// The previous coefficients are passed in with the index lambdas and the magnitude
			// extent values, and the returned coefficients replace them.
			if (isFit(trendLineType)) {
				this.getTrendColumn().clear();
				this.setTrendCoefficients(TrendFitCalculator
						.calculateFit(trend, trendLineType, params,
								getTrendCoefficients(), minFrameIndex,
								new Func__2<Integer, Double>() {
									public Double invoke(Integer i) {
										return closure.angleList.getItem(i);
									}
								}, new Func__2<Integer, Double>() {
									public Double invoke(Integer i) {
										return closure.magnitudeList.getItem(i);
									}
								}, startPointXTransform, startPointYTransform,
								maxMagnitudeRep, innerMagnitudeRepresentation));

			}

			// Averages keep no coefficients. The averaged points fill the trend column, using
			// frameIndex, and are then mapped through the start-point transforms.
			if (isAverage(trendLineType)) {
				this.setTrendCoefficients(null);
				TrendAverageCalculator.calculateXYAverage(trendLineType, this
						.getTrendColumn(), angles, magnitudes, frameIndex);
				IEnumerator__1<Point> enumerator = this.getTrendColumn().getEnumerator();
				while (enumerator.moveNext()) {
					Point d = enumerator.getCurrent();
					double x = startPointXTransform.invoke(d.getX());
					double y = startPointYTransform.invoke(d.getY());
					// A point whose transform gives NaN on either axis is dropped, not drawn.
					if (!Double.isNaN(x) && !Double.isNaN(y)) {
						trend.add(new Point(x, y));
					}

				}
			}

			// An empty trend skips flattening, so output gets nothing.
			if (trend.getCount() > 0) {
				flattenTrendLine(trend, params, output, clipper);
			}

		}
	}

	/**
	 * Read by flattenTrendLine and copied onto the planner.
	 */
	private boolean _useCartesianInterpolation;

	public boolean setUseCartesianInterpolation(boolean value) {
		_useCartesianInterpolation = value;
		return _useCartesianInterpolation;
	}

	public boolean getUseCartesianInterpolation() {
		return _useCartesianInterpolation;
	}

	private UnknownValuePlotting _unknownValuePlotting;

	public UnknownValuePlotting setUnknownValuePlotting(
			UnknownValuePlotting value) {
		_unknownValuePlotting = value;
		return _unknownValuePlotting;
	}

	public UnknownValuePlotting getUnknownValuePlotting() {
		return _unknownValuePlotting;
	}

	private double _radiusExtentScale;

	public double setRadiusExtentScale(double value) {
		_radiusExtentScale = value;
		return _radiusExtentScale;
	}

	public double getRadiusExtentScale() {
		return _radiusExtentScale;
	}

	private double _innerRadiusExtentScale;

	public double setInnerRadiusExtentScale(double value) {
		_innerRadiusExtentScale = value;
		return _innerRadiusExtentScale;
	}

	public double getInnerRadiusExtentScale() {
		return _innerRadiusExtentScale;
	}

	/**
	 * Maps an angle and a radius to a plot X; flattenTrendLine calls it through the planner's
	 * transformed X provider.
	 */
	private Func__3<Double, Double, Double> _projectX;

	public Func__3<Double, Double, Double> setProjectX(
			Func__3<Double, Double, Double> value) {
		_projectX = value;
		return _projectX;
	}

	public Func__3<Double, Double, Double> getProjectX() {
		return _projectX;
	}

	private Func__3<Double, Double, Double> _projectY;

	public Func__3<Double, Double, Double> setProjectY(
			Func__3<Double, Double, Double> value) {
		_projectY = value;
		return _projectY;
	}

	public Func__3<Double, Double, Double> getProjectY() {
		return _projectY;
	}

	@Override
	protected void flattenTrendLine(IList__1<Point> trend,
			final TrendResolutionParams trendResolutionParams,
			List__1<Point> output, Clipper clipper) {
		final FlattenTrendLineClosure closure = new FlattenTrendLineClosure();
		closure.trend=trend;
		closure.trendResolutionParams=trendResolutionParams;
		closure.clipper=clipper;

		// The clipper's target is set to the caller's output list before the planner runs.
		if (closure.clipper != null) {
			closure.clipper.setTarget(output);
		}

		PolarLinePlanner planner = new PolarLinePlanner();
		// The providers index straight into trend: X holds the angle and Y the radius, as built by
		// prepareLine.
		planner.setAngleProvider(new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				closure.angleIndex=i;
				return closure.trend.getItem(closure.angleIndex).getX();
			}
		});
		planner.setRadiusProvider(new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				closure.radiusIndex=i;
				return closure.trend.getItem(closure.radiusIndex).getY();
			}
		});
		planner.setClipper(closure.clipper);
		planner.setCount(closure.trend.getCount());
		planner.setResolution(closure.trendResolutionParams.getResolution());
		// The transformed providers pass both coordinates of point i to the projection functions,
		// reading getProjectX and getProjectY each time they are called.
		planner.setTransformedXProvider(new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				closure.projectXIndex=i;
				return getProjectX().invoke(
						closure.trend.getItem(closure.projectXIndex).getX(),
						closure.trend.getItem(closure.projectXIndex).getY());
			}
		});
		planner.setTransformedYProvider(new Func__2<Integer, Double>() {
			public Double invoke(Integer i) {
				closure.projectYIndex=i;
				return getProjectY().invoke(
						closure.trend.getItem(closure.projectYIndex).getX(),
						closure.trend.getItem(closure.projectYIndex).getY());
			}
		});
		planner.setUseCartesianInterpolation(getUseCartesianInterpolation());
		planner.setUnknownValuePlotting(getUnknownValuePlotting());
		planner.setViewport(closure.trendResolutionParams.getViewport());
		planner.setWindow(closure.trendResolutionParams.getWindow());
		// Every input is set on the planner before this call starts planning.
		planner.prepareLine(null);
	}
	class PrepareLineClosure {
		public IList__1<Double> angleList;
		public IList__1<Double> magnitudeList;
	}
	
	/**
	 * The index fields only record the last index each provider was asked for.
	 */
	class FlattenTrendLineClosure {
		public IList__1<Point> trend;
		public TrendResolutionParams trendResolutionParams;
		public Clipper clipper;
		public int angleIndex;
		public int radiusIndex;
		public int projectXIndex;
		public int projectYIndex;
	}
}
