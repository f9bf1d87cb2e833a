/*
 * Prepares the markers and trendline for one frame of a bar series, building on the category frame
 * logic of the base class. The constructors gather the parent's optional capabilities through
 * dynamic casts. The trendline host and the value provider start as defaults and are replaced when
 * the parent implements the matching interface. prepareMarker places markers without overlaps.
 * prepareTrendline feeds the series values to the trendline preparer, reordered when the sorting
 * scaler has sorted indices, together with two scaling callbacks.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class BarFramePreparer extends CategoryFramePreparer
{
	public BarFramePreparer(IIsCategoryBased parent)
	{
		// The `!= null` checks below show that a dynamic cast gives null when the parent lacks an
		// interface, so any of these capability arguments may be null.
		this(parent, (ISupportsMarkers)Caster.dynamicCast(parent, ISupportsMarkers.class), (IProvidesViewport)Caster.dynamicCast(parent, IProvidesViewport.class), (ISupportsErrorBars)Caster.dynamicCast(parent, ISupportsErrorBars.class), (IBucketizer)Caster.dynamicCast(parent, IBucketizer.class));
	}

	public BarFramePreparer(IIsCategoryBased parent, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorHost, IBucketizer bucketer)
	{
		super(parent, markersHost, viewportHost, errorHost,bucketer);

		// The default is installed first, so a trendline host is always set even when the parent
		// does not implement IHasCategoryTrendline.
		setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(parent, IHasCategoryTrendline.class) != null)
		{
			setTrendlineHost((IHasCategoryTrendline)Caster.dynamicCast(parent, IHasCategoryTrendline.class));
		}

		setValuesProvider(new DefaultSingleValueProvider());
		if (Caster.dynamicCast(parent, IHasSingleValueCategory.class) != null)
		{
			setValuesProvider((IHasSingleValueCategory)Caster.dynamicCast(parent, IHasSingleValueCategory.class));
		}
	}

	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] point, IDetectsCollisions collisions, int mkrIndex, int pointIndex, int actualIndex)
	{
		// The point array holds its coordinates swapped: index 1 is read as x and index 0 as y.
		double x = point[1];
		double y = point[0];
		// Reserves an 11 by 11 box around the point for collision tests; a point at (100, 50)
		// reserves x 95 to 106 and y 45 to 56.
		Rect reservedRect = new Rect(x - 5.0d, y - 5.0d, 11.0d, 11.0d);

		// NaN and infinite coordinates are rejected before tryAdd, so they never reserve space. A
		// box that overlaps an earlier one makes tryAdd fail, and the marker is skipped with a
		// false result.
		if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisions.tryAdd(reservedRect))
		{
			frame.markers.add(new Point(x, y));
			getMarkersHost().updateMarkerTemplate(pointIndex, mkrIndex, actualIndex);
			return true;
		}

		return false;
	}

	// render logic for trendlines
	@Override
	protected void prepareTrendline(final PreparationParams preparationParams, ValuesHolder holder, final double offset)
	{
		// There is nothing to draw without a trendline type or a preparer, or with a period below
		// 1.
		if (getTrendlineHost().getTrendLineType() == TrendLineType.NONE || getTrendlineHost().getTrendlinePreparer() == null || getTrendlineHost().getTrendLinePeriod() < 1)
		{
			return;
		}

		// build the ScalerParams for both axes
		final ScalerParams sParams = new ScalerParams(preparationParams.getWindowRect(), preparationParams.getViewportRect(), preparationParams.getScaler().getIsInverted());
		final ScalerParams yParams = new ScalerParams(preparationParams.getWindowRect(), preparationParams.getViewportRect(), preparationParams.getYScaler().getIsInverted());

		IList__1 values = ((SingleValuesHolder)holder).getValues();

		if (preparationParams.getSortingScaler() != null && preparationParams.getSortingScaler().getSortedIndices() != null)
		{
			// Remaps the values through the sorted index list, so the trendline follows the same
			// order as the sorted category axis.
			values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(preparationParams.getSortingScaler().getSortedIndices()));
		}


		// setup params
		TrendResolutionParams params = new TrendResolutionParams()
		{{
		    setBucketSize(preparationParams.getBucketSize());
		    setFirstBucket(preparationParams.getFirstBucket());
		    setLastBucket(preparationParams.getLastBucket());
		    setOffset(offset);
		    setResolution(preparationParams.getResolution());
		    setViewport(preparationParams.getViewportRect());
		}};

		if (getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
		{
			// The first callback maps data values through the Y scaler, and the second maps
			// category positions through the main scaler. The resulting line is written into the
			// frame's trend collection.
			getTrendlineHost().getTrendlinePreparer().prepareLine(
				preparationParams.getFrame().trend,
				getTrendlineHost().getTrendLineType(),
				values,
				getTrendlineHost().getTrendLinePeriod(),
				new Func__2<Double, Double>()
				{
					@Override
					public Double invoke(Double value)
					{
						return preparationParams.getYScaler().getScaledValue(value, yParams);
					}
				},
				new Func__2<Double, Double>()
				{
					@Override
					public Double invoke(Double value)
					{
						return preparationParams.getScaler().getScaledValue(value, sParams);
					}
				},
				params);
		}
	}
}
