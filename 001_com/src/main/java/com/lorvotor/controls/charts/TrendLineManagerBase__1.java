/*
 * Holds per-series trend line state: a list of trend values, a cached coefficient array, and one
 * Polyline that shows the result. A trend point list is thinned to the render resolution by
 * flattenTrendLine and copied into the polyline by rasterizeTrendLine, either directly or through
 * a Clipper. attachPolyLine and detach move the polyline between panels. Data changes and changes
 * to trend type, period or items source call reset, which drops both the coefficients and the
 * column.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.Flattener;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.controls.Panel;
import com.lorvotor.system.uicore.shapes.Polyline;

public abstract class TrendLineManagerBase__1<TTrendColumn> implements IHasTypeParameters
{
	protected TypeInfo __tTrendColumn;

		@Override
		public TypeInfo getTypeInfo()
		{
			// Reports the generic type with its trend column type argument taken from the
			// constructor.
			TypeInfo type = new TypeInfo(TrendLineManagerBase__1.class);
			type.typeParameters = new TypeInfo[]{this.__tTrendColumn};
			return type;
		}

	/**
	 * Trend values; the constructor creates this list typed with the trend column type info, and
	 * reset clears it in place.
	 */
	private List__1<TTrendColumn> __trendColumn;
	public List__1<TTrendColumn> setTrendColumn(List__1<TTrendColumn> value)
	{
		__trendColumn = value;
		return value;
	}
	public List__1<TTrendColumn> getTrendColumn()
	{
		return __trendColumn;
	}

	/**
	 * Cached fit coefficients, set back to null by reset.
	 */
	private double[] __trendCoefficients;
	protected double[] setTrendCoefficients(double[] value)
	{
		__trendCoefficients = value;
		return value;
	}
	protected double[] getTrendCoefficients()
	{
		return __trendCoefficients;
	}
	public TrendLineManagerBase__1(TypeInfo trendColumnTypeInfo)
	{
		this.__tTrendColumn = trendColumnTypeInfo;
		setTrendColumn(new List__1<TTrendColumn>(trendColumnTypeInfo));
	}

	/**
	 * Created by the field initializer, which runs before the constructor body, so every instance
	 * starts with a polyline that ignores hit tests.
	 */
	public Polyline trendPolyline = createTrendPolyline();
	private static Polyline createTrendPolyline()
	{
		Polyline polyline = new Polyline();
		polyline.setIsHitTestVisible(false);
		return polyline;
	}
	public Polyline getTrendPolyline()
	{
		return trendPolyline;
	}

	public void rasterizeTrendLine(List__1<Point> trend)
	{
		rasterizeTrendLine(trend, null);
	}

	protected boolean isFit(final TrendLineType type)
	{
		if (type == null)
			return false;
		switch (type)
		{
			case LINEARFIT:
			case QUADRATICFIT:
			case CUBICFIT:
			case QUARTICFIT:
			case QUINTICFIT:
			case LOGARITHMICFIT:
			case EXPONENTIALFIT:
			case POWERLAWFIT:
				return true;
			default:
				return false;
		}
	}


	protected boolean isAverage(final TrendLineType type)
{
	if (type == null)
		return false;
	switch (type)
	{
		case SIMPLEAVERAGE:
		case EXPONENTIALAVERAGE:
		case MODIFIEDAVERAGE:
		case CUMULATIVEAVERAGE:
		case WEIGHTEDAVERAGE:
			return true;
		default:
			return false;
	}
}

	public void rasterizeTrendLine(List__1<Point> trend, Clipper clipper)
	{
		// Clears the old points first; when a clipper is given it is pointed at the polyline's
		// point list so clipped output lands there instead of being added directly.
		getTrendPolyline().getPoints().clear();
		if (clipper != null)
			clipper.setTarget(getTrendPolyline().getPoints());

		if (trend != null)
		{
			IEnumerator__1<Point> enumerator = trend.getEnumerator();
			while (enumerator.moveNext())
			{
				Point pt = enumerator.getCurrent();
				// Points with a NaN coordinate are skipped rather than passed to the polyline or
				// clipper.
				if (!Double.isNaN(pt.getX()) && !Double.isNaN(pt.getY()))
				{
					if (clipper != null)
						clipper.add(pt);
					else
						getTrendPolyline().getPoints().add(pt);
				}
			}
		}
		// The polyline takes hit tests only while it holds at least one point.
		getTrendPolyline().setIsHitTestVisible(getTrendPolyline().getPoints().getCount() > 0);
	}

	protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams params, List__1<Point> points)
	{
		flattenTrendLine(trend, params, points, null);
	}

	protected void flattenTrendLine(final IList__1<Point> trend,
			TrendResolutionParams params, List__1<Point> points, Clipper clipper)
	{

		class FlattenTrendLineClosure
		{
			public IList__1<Point> trend;
		}
		final FlattenTrendLineClosure closureVar = new FlattenTrendLineClosure();
		closureVar.trend = trend;


		if (clipper != null)
			clipper.setTarget(points);

		// Flattener receives the point count, x and y accessors by index and the resolution, and
		// yields the indices of the points to keep; those points are appended in that order to
		// points, or to the clipper that writes into points.
		IEnumerable__1<Integer> toRender = Flattener.flatten(
				closureVar.trend.getCount(),
				new Func__2<Integer, Double>()
			{
				@Override
				public Double invoke(Integer x)
				{
					return closureVar.trend.getItem(x).getX();
				}
			},
				new Func__2<Integer, Double>()
			{
				@Override
				public Double invoke(Integer x)
				{
					return closureVar.trend.getItem(x).getY();
				}
			},
			params.getResolution());

		// add all selected points to our collection, thus rasterizing
		IEnumerator__1<Integer> enumerator = toRender.getEnumerator();
		
		while (enumerator.moveNext())
		{
			int ix = enumerator.getCurrent();
			if (clipper != null)
				clipper.add(closureVar.trend.getItem(ix));
			else
				points.add(closureVar.trend.getItem(ix));
		}
	}

	public void attachPolyLine(Canvas canvas, SeriesImplementation series)
	{
		if (canvas == null || series == null)
			return;

		// Removes the polyline from any panel that already holds it before adding it to this
		// canvas.
		if (getTrendPolyline().getParent() != null)
			detach();
		canvas.getChildren().add(getTrendPolyline());
	}

	public void detach()
	{
		if (getTrendPolyline() == null)
			return;
		// The parent is cast dynamically, so a parent that is not a Panel leaves the polyline
		// where it is.
		Panel panel = (Panel)Caster.dynamicCast(getTrendPolyline().getParent(), Panel.class);
		if (panel != null)
		{
			panel.getChildren().remove(getTrendPolyline());
		}
	}

	public void clearPoints()
	{
		getTrendPolyline().getPoints().clear();
	}

	public void reset()
	{
		setTrendCoefficients(null);
		getTrendColumn().clear();
	}

	public void dataUpdated(final FastItemsSourceEventAction action, int startIndex, int endIndex, final String dataMember)
	{
		// Each listed action drops the cached trend; the index range and data member do not narrow
		// it, and other actions are ignored.
		switch (action)
		{
			case REMOVE:
			case INSERT:
			case REPLACE:
			case CHANGE:
			case RESET:
				reset();
				break;
			default:
				break;
		}
	}

	public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";

	public static final String TrendLineTypePropertyName = "TrendLineType";

	public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";

	public static final String TrendLineBrushPropertyName = "TrendLineBrush";

	public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";

	public static final String TrendLineThicknessPropertyName = "TrendLineThickness";

	public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";

	public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

	public boolean propertyUpdated(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		boolean handled = false;
		// A Java switch on a null String throws, so null is answered as unhandled first.
		if (propertyName == null)
			return handled;
		switch (propertyName)
		{
			case TrendLineTypePropertyName:
			case TrendLinePeriodPropertyName:
				reset();
				handled = true;
				break;
			// Thickness is reported handled without a reset, so the cached coefficients and values
			// survive.
			case TrendLineThicknessPropertyName:
				handled = true;
				break;
			case "FastItemsSource":
				handled = true;
				reset();
				break;
			default:
				break;
		}
		return handled;
	}
}
