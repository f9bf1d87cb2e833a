/*
 * Holds one animation frame of a scatter chart (plot points, per-item cached points, markers,
 * error bars and a trend line) and fills it by blending a start frame and an end frame of the same
 * kind. interpolate casts both frames to T and runs one shared DictInterpolator over each keyed
 * dictionary. It passes the point and trend line lists to the four-argument interpolate overload,
 * adds markers for items whose position changes, adopts the end frame's error bar sizes, and then
 * calls the interpolateOverride hook. interpolatePoint fills in a missing start or end point by
 * looking up the same owner item in the other frame's cached points before blending.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

public class ScatterFrameBase__1<T extends ScatterFrameBase__1<T>> extends Frame implements IHasTypeParameters
{
	/**
	 * Type info for T as given to the constructor; getTypeInfo reports it as the only type
	 * parameter.
	 */
	protected TypeInfo typeInfo;
	@Override
	public TypeInfo getTypeInfo()
	{
		// A new TypeInfo is built on every call rather than cached.
		TypeInfo info = new TypeInfo(ScatterFrameBase__1.class);
		info.typeParameters=new TypeInfo[] { this.typeInfo };
		return info;
	}
	
	
	/**
	 * Every collection starts empty and non-null, so interpolate can read the start and end
	 * frames' collections without null checks unless a public setter later replaces them.
	 */
	public ScatterFrameBase__1(TypeInfo t)
	{
		this.typeInfo = t;
    		this.setPoints(new List__1<Point>(new TypeInfo(Point.class)));
		this.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setMarkers(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setTrendLine(new List__1<Point>(new TypeInfo(Point.class)));
		this.setHorizontalErrorBars(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setVerticalErrorBars(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
		this.setHorizontalErrorBarWidths(new Dictionary__2<Object, Double>(new TypeInfo(Object.class), new TypeInfo(Double.class)));
		this.setVerticalErrorBarHeights(new Dictionary__2<Object, Double>(new TypeInfo(Object.class), new TypeInfo(Double.class)));
		// The default returns the end point itself, so an item present only in the end frame
		// starts at its end position and does not move.
		this.setGetNewMinValue(new Func__4<OwnedPoint, T, T, OwnedPoint>()
		{
			public OwnedPoint invoke(OwnedPoint maxVal, T minFrame, T maxFrame)
			{
				return maxVal;
			}
		});
		// The interpolator is given interpolatePoint as the blend, a function returning each
		// point's owner item, a test that is false when either coordinate is NaN, and a factory
		// for empty OwnedPoint results.
		this.setOwnedPointDictInterpolator((new DictInterpolator__3<Object, OwnedPoint, T>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), t, new Action__6<OwnedPoint, Float, OwnedPoint, OwnedPoint, T, T>()
			{
				public void invoke(OwnedPoint resultValue,
						Float fraction,
						OwnedPoint minVal,
						OwnedPoint maxVal,
						T minFrame,
						T maxFrame)
				{
					ScatterFrameBase__1.this.interpolatePoint(resultValue, fraction, minVal, maxVal, minFrame, maxFrame);
				}
			}, new Func__2<OwnedPoint, Object>()
			{
				public Object invoke(OwnedPoint p)
				{
					return p.getOwnerItem();
				}
			}, new Func__2<OwnedPoint, Boolean>()
			{
				public Boolean invoke(OwnedPoint p)
				{
					return (!Double.isNaN(p.getPoint().getX()) && !Double.isNaN(p.getPoint().getY()));
				}
			}, new Func__1<OwnedPoint>()
			{
				public OwnedPoint invoke()
				{
					return new OwnedPoint();
				}
			})));
	}
	
	private DictInterpolator__3<Object, OwnedPoint, T> _ownedPointDictInterpolator;
	public DictInterpolator__3<Object, OwnedPoint, T> setOwnedPointDictInterpolator(DictInterpolator__3<Object, OwnedPoint, T> value)
	{
		this._ownedPointDictInterpolator = value;
		return value;
	}
	public DictInterpolator__3<Object, OwnedPoint, T> getOwnedPointDictInterpolator()
	{
		return this._ownedPointDictInterpolator;
	}
	
	public void interpolate(float fraction, Frame startFrame, Frame endFrame)
	{
		T actualStartFrame;
		// T erases to ScatterFrameBase__1, so this cast fails with ClassCastException for any
		// other Frame subtype; a null frame passes and is caught by the check below.
		actualStartFrame=(T)startFrame;
		T actualEndFrame;
		actualEndFrame=(T)endFrame;
		if (actualStartFrame==null || actualEndFrame==null)
		{
			// With either frame null, this frame is left exactly as it was.
			return;
		}
		
		
		
		this.getOwnedPointDictInterpolator().interpolate(this.getCachedPoints(), fraction, actualStartFrame.getCachedPoints(), actualEndFrame.getCachedPoints(), actualStartFrame, actualEndFrame);
		
		
		interpolate(this.getPoints(), fraction, actualStartFrame.getPoints(), actualEndFrame.getPoints());
		
		
		this.getOwnedPointDictInterpolator().interpolate(this.getMarkers(), fraction, actualStartFrame.getMarkers(), actualEndFrame.getMarkers(), actualStartFrame, actualEndFrame);
		
		
		this.getOwnedPointDictInterpolator().interpolate(this.getHorizontalErrorBars(), fraction, actualStartFrame.getHorizontalErrorBars(), actualEndFrame.getHorizontalErrorBars(), actualStartFrame, actualEndFrame);
		
		
		this.getOwnedPointDictInterpolator().interpolate(this.getVerticalErrorBars(), fraction, actualStartFrame.getVerticalErrorBars(), actualEndFrame.getVerticalErrorBars(), actualStartFrame, actualEndFrame);
		
		
		// Runs after the marker pass, so its containsKey check sees the markers that pass produced
		// and skips their owners.
		addPointsThatSweepThroughTheView(this.getMarkers(), fraction, actualStartFrame, actualEndFrame);
		
		interpolate(this.getTrendLine(), fraction, actualStartFrame.getTrendLine(), actualEndFrame.getTrendLine());
		
		// end frame error bar widths are used.
		this.setHorizontalErrorBarWidths(actualEndFrame.getHorizontalErrorBarWidths());
		// These are reference assignments, so this frame and the end frame then share the same
		// dictionary objects, and a change to one shows in the other.
		this.setVerticalErrorBarHeights(actualEndFrame.getVerticalErrorBarHeights());
		// Called last so subclasses see every built-in field already blended.
		interpolateOverride(fraction, actualStartFrame, actualEndFrame);
	}
	
	/**
	 * Empty hook for subclasses; the frames arrive as plain Frame.
	 */
	protected void interpolateOverride(float fraction, Frame startFrame, Frame endFrame)
	{
	}
	
	
	/**
	 * For each start-frame cached point whose owner is not yet a marker key, looks up the same
	 * owner in the end frame's cached points. If it is found and the column X or Y differs, a
	 * blended point is added as a marker. Example: start columns (1,2) and end columns (1,5)
	 * differ, so a marker is added; (1,2) to (1,2) is skipped, as is an owner with no end-frame
	 * point.
	 */
	private void addPointsThatSweepThroughTheView(final Dictionary__2<Object, OwnedPoint> markers, float fraction, final T minFrame, final T maxFrame)
	{
		// Holds the values that the anonymous callbacks read and write, in place of captured local
		// variables.
		final class AddPointsThatSweepThroughTheViewClosure
		{
			public OwnedPoint maxPoint;
			public OwnedPoint changedPoint;
			public Dictionary__2<Object, OwnedPoint> markers;
			public T maxFrame;
		}
		
		final AddPointsThatSweepThroughTheViewClosure closure = new AddPointsThatSweepThroughTheViewClosure();
		closure.markers = markers;
		closure.maxFrame = maxFrame;
		// points of the start frame that are not already markers
		IEnumerator__1 enumerator = Enumerable.where(new TypeInfo(OwnedPoint.class), minFrame.getCachedPoints().getValues(), new Func__2<OwnedPoint, Boolean>()
			{
				public Boolean invoke(OwnedPoint p)
				{
					return !closure.markers.containsKey(p.getOwnerItem());
				}
			}).getEnumerator();
		while (enumerator.moveNext())
		{
			closure.changedPoint = (OwnedPoint)enumerator.getCurrent();
			closure.maxPoint = null;
			// tryGetValue writes through ByRefParam, and the finally block copies the result back
			// into closure.maxPoint; the && ensures maxPoint is only dereferenced when the lookup
			// succeeded.
			if (new Object() { public boolean invoke() { ByRefParam<OwnedPoint> tempRef_maxPoint =
new ByRefParam<OwnedPoint>(
closure.maxPoint);
try { return ((ScatterFrameBase__1)closure.maxFrame).getCachedPoints().tryGetValue(closure.changedPoint.getOwnerItem(),
tempRef_maxPoint);
} finally { closure.maxPoint =tempRef_maxPoint.value; } } }.invoke() && (closure.maxPoint.getColumnValues().getX() != closure.changedPoint.getColumnValues().getX() || closure.maxPoint.getColumnValues().getY() != closure.changedPoint.getColumnValues().getY()))
			{
				OwnedPoint newPoint = new OwnedPoint();
				interpolatePoint(newPoint, fraction, closure.changedPoint, closure.maxPoint, minFrame, (T)closure.maxFrame);
				if (!Double.isNaN(newPoint.getPoint().getX()) && !Double.isNaN(newPoint.getPoint().getY()))
				{
					// newPoint starts with no owner, so interpolatePoint copies changedPoint's
					// owner into it, and that owner becomes the key.
					closure.markers.add(newPoint.getOwnerItem(), newPoint);
				}
			}
		}
	}
	
	/**
	 * Supplies the start value for an item that exists only on the end side and has no cached
	 * point in the start frame.
	 */
	private Func__4<OwnedPoint, T, T, OwnedPoint> _getNewMinValue;
	public Func__4<OwnedPoint, T, T, OwnedPoint> setGetNewMinValue(Func__4<OwnedPoint, T, T, OwnedPoint> value)
	{
		this._getNewMinValue = value;
		return value;
	}
	public Func__4<OwnedPoint, T, T, OwnedPoint> getGetNewMinValue()
	{
		return this._getNewMinValue;
	}
	
	/**
	 * Column values are not blended: the start value's X and Y are copied into a new Point, or
	 * else the end value's; with both null, colvals keeps what it had. fraction is not used here.
	 */
	protected void interpolateColumnValues(OwnedPoint colvals, float fraction, OwnedPoint minValue, OwnedPoint maxValue)
	{
		if (minValue != null)
		{
			colvals.setColumnValues(new Point(minValue.getColumnValues().getX(), minValue.getColumnValues().getY()));
		}
		else
			if (maxValue != null)
			{
				colvals.setColumnValues(new Point(maxValue.getColumnValues().getX(), maxValue.getColumnValues().getY()));
			}
	}
	
	
	
	/**
	 * Resolves both endpoints before blending. A null start is looked up by the end point's owner
	 * in minFrame's cache, falling back to getNewMinValue. A null end is looked up by the start
	 * point's owner in maxFrame's cache, and if it is absent the result becomes (NaN, NaN). newVal
	 * takes its owner from the start point, or otherwise the end point, only when it has none yet.
	 */
	private void interpolatePoint(OwnedPoint newVal, float fraction, OwnedPoint minValue, OwnedPoint maxValue, T minFrame, T maxFrame)
	{
		final class InterpolatePointClosure
		{
			public OwnedPoint minValue;
			public OwnedPoint maxValue;
			public OwnedPoint minPoint;
			public OwnedPoint maxPoint;
			public T minFrame;
			public T maxFrame;
		}
		
		final InterpolatePointClosure closure = new InterpolatePointClosure();
		closure.minPoint = minValue;
		closure.maxPoint = maxValue;
		closure.minFrame = minFrame;
		closure.maxFrame = maxFrame;
		
		if (closure.minPoint == null)
		{
			if (closure.maxPoint == null)
			{
				newVal.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}
			closure.minValue = null;
			// Same ByRefParam pattern as in addPointsThatSweepThroughTheView: the found value is
			// copied back to closure.minValue in finally.
			if (new Object() { public boolean invoke() { ByRefParam<OwnedPoint> tempRef_minValue =
new ByRefParam<OwnedPoint>(
closure.minValue);
try { return ((ScatterFrameBase__1)closure.minFrame).getCachedPoints().tryGetValue(closure.maxPoint.getOwnerItem(),
tempRef_minValue);
} finally { closure.minValue =tempRef_minValue.value; } } }.invoke())
			{
				minValue = closure.minValue;
			}
			else
			{
				minValue = this.getGetNewMinValue().invoke(closure.maxPoint, (T)closure.minFrame, (T)closure.maxFrame);
			}
		}
		else 
		{
			minValue = closure.minPoint;
			if (newVal.getOwnerItem() == null)
			{
				newVal.setOwnerItem(closure.minPoint.getOwnerItem());
			}
		}
		
		OwnedPoint verifiedMaxPoint;
		if (closure.maxPoint == null)
		{
			if (closure.minPoint == null)
			{
				newVal.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}
			closure.maxValue = null;
			if (!(new Object() { public boolean invoke() { ByRefParam<OwnedPoint> tempRef_maxValue =
new ByRefParam<OwnedPoint>(
closure.maxValue);
try { return ((ScatterFrameBase__1)closure.maxFrame).getCachedPoints().tryGetValue(closure.minPoint.getOwnerItem(),
tempRef_maxValue);
} finally { closure.maxValue =tempRef_maxValue.value; } } }.invoke()))
			{
				// An item with no end-frame counterpart gets a NaN point, which fails the NaN test
				// given to the interpolator and the NaN check in addPointsThatSweepThroughTheView.
				newVal.setPoint(new Point(Double.NaN, Double.NaN));
				return;
			}
			verifiedMaxPoint = closure.maxValue;
		}
		else 
		{
			verifiedMaxPoint = closure.maxPoint;
			if (newVal.getOwnerItem() == null)
			{
				newVal.setOwnerItem(closure.maxPoint.getOwnerItem());
			}
		}
		
		// Column values are taken before minValue may be swapped below, so they still come from
		// the start-side point.
		interpolateColumnValues(newVal, fraction, minValue, verifiedMaxPoint);
		// we are going to check the min value. If it's invalid, that probably means it's actually a point that only exists in
		// the max value. In which case we'll set the min value to be the max value so there isn't an animation from 0.
		if (Double.isNaN(minValue.getPoint().getX()) || Double.isNaN(minValue.getPoint().getY()))
		{
			// Example: a start point of (NaN, 3) with an end point of (4, 6) yields (4, 6) at
			// every fraction.
			minValue = verifiedMaxPoint;
		}
		interpolatePointOverride(newVal, (double)fraction, minValue, verifiedMaxPoint);
	}
	
	// this is separate so it can be overridden.
	protected void interpolatePointOverride(OwnedPoint newVal, double fraction, OwnedPoint minValue, OwnedPoint maxValue)
	{
		// Linear blend, where fraction 0 gives the start point and 1 gives the end point. Example:
		// start (0,0), end (10,20), fraction 0.25 gives minFract 0.75 and a result of (2.5, 5).
		double minFract = 1.0d - fraction;
		newVal.setPoint(new Point(minValue.getPoint().getX() * minFract + maxValue.getPoint().getX() * fraction, minValue.getPoint().getY() * minFract + maxValue.getPoint().getY() * fraction));
	}
	/**
	 * The setter is private, so only the constructor replaces this dictionary; other code changes
	 * its contents through the getter.
	 */
	private Dictionary__2<Object,OwnedPoint> _markers;
	private Dictionary__2<Object, OwnedPoint> setMarkers(Dictionary__2<Object, OwnedPoint> value)
	{
		this._markers = value;
		return value;
	}
	public Dictionary__2<Object, OwnedPoint> getMarkers()
	{
		return this._markers;
	}

	/**
	 * Keyed by owner item; interpolatePoint and addPointsThatSweepThroughTheView look up other
	 * frames' points here by that key.
	 */
	private Dictionary__2<Object,OwnedPoint> _cachedPoints;
	public Dictionary__2<Object, OwnedPoint> setCachedPoints(Dictionary__2<Object, OwnedPoint> value)
	{
		this._cachedPoints = value;
		return value;
	}
	public Dictionary__2<Object, OwnedPoint> getCachedPoints()
	{
		return this._cachedPoints;
	}

	/**
	 * Filled by the four-argument interpolate overload during interpolate; only the constructor
	 * replaces the list.
	 */
	private List__1<Point> _points;
	private List__1<Point> setPoints(List__1<Point> value)
	{
		this._points = value;
		return value;
	}
	public List__1<Point> getPoints()
	{
		return this._points;
	}

	/**
	 * Blended the same way as the point list.
	 */
	private List__1<Point> _trendLine;
	private List__1<Point> setTrendLine(List__1<Point> value)
	{
		this._trendLine = value;
		return value;
	}
	public List__1<Point> getTrendLine()
	{
		return this._trendLine;
	}
	
	private Dictionary__2<Object,OwnedPoint> _horizontalErrorBars;
	private Dictionary__2<Object, OwnedPoint> setHorizontalErrorBars(Dictionary__2<Object, OwnedPoint> value)
	{
		this._horizontalErrorBars = value;
		return value;
	}
	public Dictionary__2<Object, OwnedPoint> getHorizontalErrorBars()
	{
		return this._horizontalErrorBars;
	}

	private Dictionary__2<Object,OwnedPoint> _verticalErrorBars;
	private Dictionary__2<Object, OwnedPoint> setVerticalErrorBars(Dictionary__2<Object, OwnedPoint> value)
	{
		this._verticalErrorBars = value;
		return value;
	}
	public Dictionary__2<Object, OwnedPoint> getVerticalErrorBars()
	{
		return this._verticalErrorBars;
	}

	/**
	 * Never blended: each interpolate call replaces it with the end frame's dictionary.
	 */
	private Dictionary__2<Object,Double> _horizontalErrorBarWidths;
	private Dictionary__2<Object, Double> setHorizontalErrorBarWidths(Dictionary__2<Object, Double> value)
	{
		this._horizontalErrorBarWidths = value;
		return value;
	}
	public Dictionary__2<Object, Double> getHorizontalErrorBarWidths()
	{
		return this._horizontalErrorBarWidths;
	}

	/**
	 * Replaced the same way as the horizontal widths, from the end frame.
	 */
	private Dictionary__2<Object,Double> _verticalErrorBarHeights;
	private Dictionary__2<Object, Double> setVerticalErrorBarHeights(Dictionary__2<Object, Double> value)
	{
		this._verticalErrorBarHeights = value;
		return value;
	}
	public Dictionary__2<Object, Double> getVerticalErrorBarHeights()
	{
		return this._verticalErrorBarHeights;
	}

}
