/*
 * Builds the starting ("source") frame for a category-series transition-in animation by rewriting
 * destFrame from sourceFrame, then fills per-item speed modifier lists on both frames.
 * prepareSourceFrame is the only entry point. It resets destFrame's clip and lists, resolves the
 * transition mode, and dispatches to one of the prepare/sweep/expand helpers. Those helpers fill
 * destFrame through the copy and "FromValue" list builders. It then resolves the speed type and
 * appends modifiers sized from the rebuilt dest lists. Buckets are float arrays: slot 0 holds the
 * category position and slots 1 and up hold values.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Keeps no frame data between calls; the random generator is its only field.
 */
public class CategoryTransitionSourceFramePreparer
{
	/**
	 * Shared by every call, so RANDOM speed modifiers keep drawing from one sequence across
	 * transitions.
	 */
	private Random _rand = new Random();
	/**
	 * Runs in two fixed phases: destFrame is rebuilt first, and the speed modifiers are derived
	 * from the rebuilt dest list counts afterwards, so the phases cannot be swapped. sourceFrame
	 * supplies the data and also receives its own modifier lists; its buckets, points and values
	 * are only read.
	 */
	public void prepareSourceFrame(CategoryFrame destFrame, CategoryFrame sourceFrame, boolean isVertical, AxisImplementation destAxis, AxisImplementation sourceAxis, CategoryTransitionInMode destTransitionInMode, CategoryTransitionInMode sourceTransitionInMode, TransitionInSpeedType destSpeedType, TransitionInSpeedType sourceSpeedType, Func__1<Double> valueSelector, Rect valueAxisRect)
	{
		// reset the dest frame clip to the full area
		destFrame.setCustomClip(new Rect(0d, 0d, 1d, 1d));
		// clear dest lists
		destFrame.buckets.clear();
		destFrame.errorBuckets.clear();
		destFrame.markers.clear();
		destFrame.trend.clear();
		destFrame.errorBars.clear();
		destFrame.errorBarSizes.clear();
		// get inversion values of value axes
		boolean sourceAnimationValueAxisInverted = false;
		boolean destAnimationValueAxisInverted = false;
		// A null axis is treated as not inverted.
		if (sourceAxis != null)
		{
			sourceAnimationValueAxisInverted = sourceAxis.getIsInverted();
		}
		if (destAxis != null)
		{
			destAnimationValueAxisInverted = destAxis.getIsInverted();
		}
		// get the selected animation type
		CategoryTransitionInMode transitionInMode = destTransitionInMode;
		// The dest mode wins unless it is AUTO, in which case the source mode is used; if both are
		// AUTO, no case below matches and destFrame stays empty with the full clip.
		if (transitionInMode == CategoryTransitionInMode.AUTO)
		{
			transitionInMode = sourceTransitionInMode;
		}
		// use animation type to select source frame matching algorithm
		switch(transitionInMode)
		{
			// The selector's value is narrowed to float and becomes the value that every bucket
			// value and every point's value coordinate is pinned to.
			case FROMZERO:
													prepareSourceFrameFromZero(destFrame, sourceFrame, (float)valueSelector.invoke().doubleValue(), isVertical);
													break;
			// Sweep modes copy the data unchanged and only shrink the clip; accordion modes move
			// the data itself to an edge.
			case SWEEPFROMLEFT:
													prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, false);
													break;
			case SWEEPFROMRIGHT:
													prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, true);
													break;
			case SWEEPFROMTOP:
													prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, true);
													break;
			case SWEEPFROMBOTTOM:
													prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, false);
													break;
			case SWEEPFROMCENTER:
													// The copied data is clipped to a zero-size
													// rectangle at (0.5, 0.5), the centre of the same
													// unit square as the full-area clip.
													copyFrame(destFrame, sourceFrame);
													destFrame.setCustomClip(new Rect(0.5d, 0.5d, 0d, 0d));
													break;
			case ACCORDIONFROMLEFT:
													prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, false, isVertical, valueAxisRect);
													break;
			case ACCORDIONFROMRIGHT:
													prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, true, isVertical, valueAxisRect);
													break;
			case ACCORDIONFROMTOP:
													prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, true, isVertical, valueAxisRect);
													break;
			case ACCORDIONFROMBOTTOM:
													prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, false, isVertical, valueAxisRect);
													break;
			case EXPAND:
													prepareSourceFrameExpand(destFrame, sourceFrame);
													break;
			// Throughout the axis-relative cases, top/bottom choices read the source axis
			// inversion and left/right choices read the dest axis inversion. Category-axis modes
			// go top/bottom when isVertical is true and left/right otherwise.
			case SWEEPFROMCATEGORYAXISMINIMUM:
													if (isVertical)
													{
														prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, sourceAnimationValueAxisInverted);
													}
													else
													{
														prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, destAnimationValueAxisInverted);
													}
													break;
			// The MAXIMUM variants pass the negated flag, so they start from the edge opposite
			// their MINIMUM counterparts.
			case SWEEPFROMCATEGORYAXISMAXIMUM:
													if (isVertical)
													{
														prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, !sourceAnimationValueAxisInverted);
													}
													else
													{
														prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, !destAnimationValueAxisInverted);
													}
													break;
			// Value-axis modes take the direction opposite to the category-axis modes: left/right
			// when vertical, top/bottom otherwise.
			case SWEEPFROMVALUEAXISMINIMUM:
													if (isVertical)
													{
														prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, destAnimationValueAxisInverted);
													}
													else
													{
														prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, sourceAnimationValueAxisInverted);
													}
													break;
			case SWEEPFROMVALUEAXISMAXIMUM:
													if (isVertical)
													{
														prepareSourceFrameSweepFromLeftOrRight(destFrame, sourceFrame, !destAnimationValueAxisInverted);
													}
													else
													{
														prepareSourceFrameSweepFromTopOrBottom(destFrame, sourceFrame, !sourceAnimationValueAxisInverted);
													}
													break;
			// Same direction mapping as the sweep cases, but the data is moved to the chosen
			// valueAxisRect edge instead of being clipped.
			case ACCORDIONFROMCATEGORYAXISMINIMUM:
													if (isVertical)
													{
														prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, sourceAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													else
													{
														prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, destAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													break;
			case ACCORDIONFROMCATEGORYAXISMAXIMUM:
													if (isVertical)
													{
														prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, !sourceAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													else
													{
														prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, !destAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													break;
			case ACCORDIONFROMVALUEAXISMINIMUM:
													if (isVertical)
													{
														prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, destAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													else
													{
														prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, sourceAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													break;
			case ACCORDIONFROMVALUEAXISMAXIMUM:
													if (isVertical)
													{
														prepareSourceFrameFromLeftOrRight(destFrame, sourceFrame, !destAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													else
													{
														prepareSourceFrameFromTopOrBottom(destFrame, sourceFrame, !sourceAnimationValueAxisInverted, isVertical, valueAxisRect);
													}
													break;
		}
		// add speed modifiers
		TransitionInSpeedType speedType = destSpeedType;
		// Same AUTO fallback as the transition mode; if both are AUTO, no case matches and both
		// frames are left with cleared modifier lists.
		if (speedType == TransitionInSpeedType.AUTO)
		{
			speedType = sourceSpeedType;
		}
		// The helpers only append, so both frames are cleared first to keep one modifier per item
		// instead of accumulating across runs.
		destFrame.clearSpeedModifiers();
		sourceFrame.clearSpeedModifiers();
		switch(speedType)
		{
			// Counts come from destFrame after the rebuild, so each modifier list lines up index
			// for index with its data list. errorBuckets get no modifier list.
			case INDEXSCALED:
												applyIndexScaledSpeedModifiers(destFrame.buckets.getCount(), transitionInMode, destFrame.speedModifiers, sourceFrame.speedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyIndexScaledSpeedModifiers(destFrame.markers.getCount(), transitionInMode, destFrame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyIndexScaledSpeedModifiers(destFrame.trend.getCount(), transitionInMode, destFrame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyIndexScaledSpeedModifiers(destFrame.errorBars.getCount(), transitionInMode, destFrame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyIndexScaledSpeedModifiers(destFrame.errorBarSizes.getCount(), transitionInMode, destFrame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												break;
			case VALUESCALED:
												// The selector is invoked again here, separately
												// from the FROMZERO call above, and unboxed to
												// double.
												double scaledValue = valueSelector.invoke();
												applyValueScaledSpeedModifiersFromBuckets(destFrame.buckets.getCount(), scaledValue, transitionInMode, destFrame.buckets, sourceFrame.buckets, destFrame.speedModifiers, sourceFrame.speedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyValueScaledSpeedModifiersFromPoints(destFrame.markers.getCount(), scaledValue, transitionInMode, destFrame.markers, sourceFrame.markers, destFrame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyValueScaledSpeedModifiersFromPoints(destFrame.trend.getCount(), scaledValue, transitionInMode, destFrame.trend, sourceFrame.trend, destFrame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyValueScaledSpeedModifiersFromPoints(destFrame.errorBars.getCount(), scaledValue, transitionInMode, destFrame.errorBars, sourceFrame.errorBars, destFrame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												applyValueScaledSpeedModifiersFromDoubles(destFrame.errorBarSizes.getCount(), scaledValue, transitionInMode, destFrame.errorBarSizes, sourceFrame.errorBarSizes, destFrame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers, destAxis, sourceAxis, isVertical, valueAxisRect);
												break;
			case RANDOM:
												applyRandomSpeedModifiers(destFrame.buckets.getCount(), transitionInMode, destFrame.speedModifiers, sourceFrame.speedModifiers);
												applyRandomSpeedModifiers(destFrame.markers.getCount(), transitionInMode, destFrame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers);
												applyRandomSpeedModifiers(destFrame.trend.getCount(), transitionInMode, destFrame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers);
												applyRandomSpeedModifiers(destFrame.errorBars.getCount(), transitionInMode, destFrame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers);
												applyRandomSpeedModifiers(destFrame.errorBarSizes.getCount(), transitionInMode, destFrame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers);
												break;
		}
	}
	/**
	 * Appends one modifier of 1 plus a random draw to each list for every item. The dest and
	 * source lists get independent draws. A count of zero appends nothing.
	 */
	private void applyRandomSpeedModifiers(int count, CategoryTransitionInMode destTransitionInMode, DoubleList destModifiers, DoubleList sourceModifiers)
	{
		if (count == 0)
		{
			return;
		}
		for (int i = 0; i < count; i++)
		{
			destModifiers.add(1d + _rand.nextDouble());
			sourceModifiers.add(1d + _rand.nextDouble());
		}
	}
	/**
	 * Gives each bucket a modifier between 1 and 2 that grows as the middle of its value spread
	 * nears scaledValue. It reads source.inner for indices below count, so source must hold at
	 * least count buckets.
	 */
	private void applyValueScaledSpeedModifiersFromBuckets(int count, double scaledValue, CategoryTransitionInMode destTransitionInMode, List__1<float[]> dest, List__1<float[]> source, DoubleList destModifiers, DoubleList sourceModifiers, AxisImplementation destAxis, AxisImplementation sourceAxis, boolean isVertical, Rect valueAxisRect)
	{
		// safety test
		if (count == 0)
		{
			return;
		}
		// get axis inversion flag
		boolean inverted = false;
		// This helper reads the source axis for horizontal charts and the dest axis for vertical
		// ones.
		AxisImplementation axis = sourceAxis;
		if (isVertical)
		{
			axis = destAxis;
		}
		if (axis != null)
		{
			inverted = axis.getIsInverted();
		}
		// get axis min/max coord values
		double viewportMin = valueAxisRect._bottom;
		// The value-axis end and zero coordinates are _bottom/_top for horizontal charts and
		// _right/_left for vertical ones; inversion swaps them to _top/_bottom and _left/_right.
		double viewportMax = valueAxisRect._bottom;
		double zeroCoord = valueAxisRect._top;
		if (isVertical)
		{
			viewportMax = valueAxisRect._right;
			zeroCoord = valueAxisRect._left;
		}
		// The clamp below uses the smaller and larger of the two coordinates, so it yields the
		// same bounds whichever coordinate is treated as zero.
		if (inverted)
		{
			viewportMax = valueAxisRect._top;
			zeroCoord = valueAxisRect._bottom;
			if (isVertical)
			{
				viewportMax = valueAxisRect._left;
				zeroCoord = valueAxisRect._right;
			}
		}
		// keep value inside axis range
		scaledValue = Math.min(Math.max(scaledValue, Math.min(zeroCoord, viewportMax)), Math.max(zeroCoord, viewportMax));
		// calculate the widest range to scale all the ranges
		double maxRange = 0d;
		// With top 0 and bottom 300, a scaledValue of 350 is clamped to 300 and -20 to 0; maxRange
		// is then the largest distance from it to any finite bucket value across all buckets.
		for (int i = 0; i < count; i++)
		{
			float[] monitoredList;
			monitoredList = source.inner[i];
			// Starts at 1 to skip the category slot; NaN and infinite values add nothing.
			for (int j = 1; j < monitoredList.length; j++)
			{
				if (Double.isNaN(monitoredList[j]) || Double.isInfinite(monitoredList[j]))
				{
					continue;
				}
				// keep track of largest difference from scaled value
				maxRange = Math.max(maxRange, Math.abs(scaledValue - monitoredList[j]));
			}
		}
		// calculate range for each item
		for (int i = 0; i < count; i++)
		{
			float[] monitoredList;
			monitoredList = source.inner[i];
			// Both bounds are seeded from slot 1, so each bucket needs at least two slots. A NaN
			// in slot 1 keeps rangeMax NaN through Math.max, which makes rangeMid NaN and leaves
			// the modifier at 1.
			double rangeMax = Math.abs(monitoredList[1] - scaledValue);
			double rangeMin = Math.abs(monitoredList[1] - scaledValue);
			for (int j = 1; j < monitoredList.length; j++)
			{
				// ignore NaN and Infinity values
				if (Double.isNaN(monitoredList[j]) || Double.isInfinite(monitoredList[j]))
				{
					continue;
				}
				// keep track of largest and smallest difference from scaled value
				rangeMax = Math.max(Math.abs(monitoredList[j] - scaledValue), rangeMax);
				rangeMin = Math.min(Math.abs(monitoredList[j] - scaledValue), rangeMin);
			}
			// get the middle of the range
			double rangeMid = (rangeMax + rangeMin) / 2d;
			// calculate the speed modifier as proportion of mid range to max range
			double modifier = 1d;
			// With no finite spread (maxRange 0), each bucket keeps modifier 1.
			if (!Double.isNaN(rangeMid) && maxRange != 0d)
			{
				modifier = rangeMid / maxRange;
			}
			// Example: scaledValue 100 and values 40 and 80 give distances 60 and 20, so rangeMid
			// is 40; with maxRange 80 the modifier is 0.5 and 1.5 is appended.
			destModifiers.add(2d - modifier);
			sourceModifiers.add(2d - modifier);
		}
	}
	/**
	 * Same scheme for point lists: the value coordinate is X when isVertical and Y otherwise, and
	 * each point's own distance is scaled by the largest distance.
	 */
	private void applyValueScaledSpeedModifiersFromPoints(int count, double scaledValue, CategoryTransitionInMode destTransitionInMode, List__1<Point> dest, List__1<Point> source, DoubleList destModifiers, DoubleList sourceModifiers, AxisImplementation destAxis, AxisImplementation sourceAxis, boolean isVertical, Rect valueAxisRect)
	{
		// safety test
		if (count == 0)
		{
			return;
		}
		// get axis inversion flag
		boolean inverted = false;
		// Axis choice, coordinate mapping and clamping match the bucket variant.
		AxisImplementation axis = sourceAxis;
		if (isVertical)
		{
			axis = destAxis;
		}
		if (axis != null)
		{
			inverted = axis.getIsInverted();
		}
		// get axis min/max coord values
		double viewportMin = valueAxisRect._bottom;
		double viewportMax = valueAxisRect._bottom;
		double zeroCoord = valueAxisRect._top;
		if (isVertical)
		{
			viewportMax = valueAxisRect._right;
			zeroCoord = valueAxisRect._left;
		}
		if (inverted)
		{
			viewportMax = valueAxisRect._top;
			zeroCoord = valueAxisRect._bottom;
			if (isVertical)
			{
				viewportMax = valueAxisRect._left;
				zeroCoord = valueAxisRect._right;
			}
		}
		// keep value inside axis range
		scaledValue = Math.min(Math.max(scaledValue, Math.min(zeroCoord, viewportMax)), Math.max(zeroCoord, viewportMax));
		double maxRange = 0d;
		// First pass finds the largest finite distance from scaledValue, skipping NaN and infinite
		// coordinates.
		for (int i = 0; i < count; i++)
		{
			Point pt = source.inner[i];
			// evaluate value
			if (isVertical)
			{
				if (Double.isNaN(pt.getX()) || Double.isInfinite(pt.getX()))
				{
					continue;
				}
				// keep track of largest difference from scaled value
				maxRange = Math.max(maxRange, Math.abs(pt.getX() - scaledValue));
			}
			else
			{
				if (Double.isNaN(pt.getY()) || Double.isInfinite(pt.getY()))
				{
					continue;
				}
				// keep track of largest difference from scaled value
				maxRange = Math.max(maxRange, Math.abs(pt.getY() - scaledValue));
			}
		}
		for (int i = 0; i < count; i++)
		{
			Point pt = source.inner[i];
			// calculate the distance from scaled value
			double distance = 0d;
			if (isVertical)
			{
				// Non-finite points, or a list with no spread, get distance 1 and so modifier 1.
				if (Double.isNaN(pt.getX()) || Double.isInfinite(pt.getX()) || maxRange == 0d)
				{
					distance = 1d;
				}
				else
				{
					distance = Math.abs(pt.getX() - scaledValue) / maxRange;
				}
			}
			else
			{
				if (Double.isNaN(pt.getY()) || Double.isInfinite(pt.getY()) || maxRange == 0d)
				{
					distance = 1d;
				}
				else
				{
					distance = Math.abs(pt.getY() - scaledValue) / maxRange;
				}
			}
			// Finite distances are at most maxRange, so modifiers fall between 1 (farthest point)
			// and 2 (a point at scaledValue).
			destModifiers.add(2d - distance);
			sourceModifiers.add(2d - distance);
		}
	}
	/**
	 * Same two-pass scheme applied directly to the error bar size values, compared against the
	 * clamped coordinate.
	 */
	private void applyValueScaledSpeedModifiersFromDoubles(int count, double scaledValue, CategoryTransitionInMode destTransitionInMode, DoubleList dest, DoubleList source, DoubleList destModifiers, DoubleList sourceModifiers, AxisImplementation destAxis, AxisImplementation sourceAxis, boolean isVertical, Rect valueAxisRect)
	{
		// safety test
		if (count == 0)
		{
			return;
		}
		// get axis inversion flag
		boolean inverted = false;
		AxisImplementation axis = sourceAxis;
		if (isVertical)
		{
			axis = destAxis;
		}
		if (axis != null)
		{
			inverted = axis.getIsInverted();
		}
		// get axis min/max coord values
		double viewportMin = valueAxisRect._bottom;
		double viewportMax = valueAxisRect._bottom;
		double zeroCoord = valueAxisRect._top;
		if (isVertical)
		{
			viewportMax = valueAxisRect._right;
			zeroCoord = valueAxisRect._left;
		}
		if (inverted)
		{
			viewportMax = valueAxisRect._top;
			zeroCoord = valueAxisRect._bottom;
			if (isVertical)
			{
				viewportMax = valueAxisRect._left;
				zeroCoord = valueAxisRect._right;
			}
		}
		// keep value inside axis range
		scaledValue = Math.min(Math.max(scaledValue, Math.min(zeroCoord, viewportMax)), Math.max(zeroCoord, viewportMax));
		double maxRange = 0d;
		// Skips NaN and infinite sizes so they cannot set maxRange.
		for (int i = 0; i < count; i++)
		{
			double item = source.inner[i];
			if (Double.isNaN(item) || Double.isInfinite(item))
			{
				continue;
			}
			maxRange = Math.max(maxRange, Math.abs(item - scaledValue));
		}
		for (int i = 0; i < count; i++)
		{
			double item = source.inner[i];
			// calculate the distance from scaled value
			double distance = 0d;
			// Example: maxRange 50 and an item 10 from scaledValue give distance 0.2 and modifier
			// 1.8.
			if (maxRange == 0d || Double.isNaN(item) || Double.isInfinite(item))
			{
				distance = 1d;
			}
			else
			{
				distance = Math.abs(item - scaledValue) / maxRange;
			}
			destModifiers.add(2d - distance);
			sourceModifiers.add(2d - distance);
		}
	}
	/**
	 * Gives modifiers that fall linearly with index, from 2 for the first item down to 1 for the
	 * last. The axis inversion read here does not change the values.
	 */
	private void applyIndexScaledSpeedModifiers(int count, CategoryTransitionInMode destTransitionInMode, DoubleList destModifiers, DoubleList sourceModifiers, AxisImplementation destAxis, AxisImplementation sourceAxis, boolean isVertical, Rect valueAxisRect)
	{
		// safety test
		if (count == 0)
		{
			return;
		}
		// get axis inversion flag
		boolean inverted = false;
		AxisImplementation axis = destAxis;
		if (isVertical)
		{
			axis = sourceAxis;
		}
		if (axis != null)
		{
			inverted = axis.getIsInverted();
		}
		for (int i = 0; i < count; i++)
		{
			double distance = 0d;
			// A single item would divide by zero below, so it is given distance 1 and modifier 1.
			if (count == 1)
			{
				distance = 1d;
			}
			else
			{
				// Example with count 5: i = 0 gives 2, i = 2 gives 1.5 and i = 4 gives 1.
				distance = (double)i / (double)(count - 1);
			}
			// earlier items get the larger modifier
			destModifiers.add(1d + (1d - distance));
			sourceModifiers.add(1d + (1d - distance));
		}
	}
	/**
	 * Makes the start frame a collapsed copy of the source. Each bucket's values meet at the
	 * middle of their range, and error bar sizes are zeroed. Markers, trend and error bar points
	 * stay at their source positions.
	 */
	private void prepareSourceFrameExpand(CategoryFrame destFrame, CategoryFrame sourceFrame)
	{
		// clear dest lists
		destFrame.buckets.clear();
		destFrame.errorBuckets.clear();
		destFrame.markers.clear();
		destFrame.trend.clear();
		destFrame.errorBars.clear();
		destFrame.errorBarSizes.clear();
		// copy the source frame data into the dest frame
		copyBucketList(destFrame.buckets, sourceFrame.buckets);
		copyFloatList(destFrame.errorBuckets, sourceFrame.errorBuckets);
		copyPointList(destFrame.markers, sourceFrame.markers);
		copyPointList(destFrame.trend, sourceFrame.trend);
		copyPointList(destFrame.errorBars, sourceFrame.errorBars);
		copyDoubleList(destFrame.errorBarSizes, sourceFrame.errorBarSizes);
		// replace all the dest buckets with their middle values
		int bucketCount = destFrame.buckets.getCount();
		List__1<float[]> bucketList = destFrame.buckets;
		// Example: bucket [c, 10, 30, 20] has min 10 and max 30 and becomes [c, 20, 20, 20]; slot
		// 0 keeps its category position. A NaN value makes the middle NaN, because Math.min and
		// Math.max pass it through.
		for (int i = 0; i < bucketCount; i++)
		{
			float[] bucket = bucketList.inner[i];
			// get min and max of bucket
			float min = bucket[1];
			float max = bucket[1];
			// Starts at 2 because min and max are already seeded from slot 1.
			for (int j = 2; j < bucket.length; j++)
			{
				min = Math.min(min, bucket[j]);
				max = Math.max(max, bucket[j]);
			}
			// get the mid point between the min and max
			float middle = (min + max) / 2f;
			// set all points to middle point
			for (int j = 1; j < bucket.length; j++)
			{
				bucket[j] = middle;
			}
		}
		// replace all error bars with zero-length bars
		int barSizeCount = destFrame.errorBarSizes.getCount();
		DoubleList errorBarSizes = destFrame.errorBarSizes;
		// Sizes are overwritten in place so the list keeps the source count.
		for (int i = 0; i < barSizeCount; i++)
		{
			errorBarSizes.inner[i] = 0d;
		}
	}
	/**
	 * The data is copied unchanged; only the clip differs, collapsing to a zero-width strip at x =
	 * 1 (fromRight) or x = 0.
	 */
	private void prepareSourceFrameSweepFromLeftOrRight(CategoryFrame destFrame, CategoryFrame sourceFrame, boolean fromRight)
	{
		// copy the sourceFrame to destFrame
		if (fromRight)
		{
			copyFrame(destFrame, sourceFrame);
			destFrame.setCustomClip(new Rect(1d, 0d, 0d, 1d));
		}
		else
		{
			copyFrame(destFrame, sourceFrame);
			destFrame.setCustomClip(new Rect(0d, 0d, 0d, 1d));
		}
	}
	/**
	 * The data is copied unchanged; the clip collapses to a zero-height strip at y = 0 (sweepTop)
	 * or y = 1.
	 */
	private void prepareSourceFrameSweepFromTopOrBottom(CategoryFrame destFrame, CategoryFrame sourceFrame, boolean sweepTop)
	{
		// copy the sourceFrame to destFrame
		if (sweepTop)
		{
			copyFrame(destFrame, sourceFrame);
			destFrame.setCustomClip(new Rect(0d, 0d, 1d, 0d));
		}
		else
		{
			copyFrame(destFrame, sourceFrame);
			destFrame.setCustomClip(new Rect(0d, 1d, 1d, 0d));
		}
	}
	/**
	 * Clears the dest lists first, so calling it after prepareSourceFrame's own clearing is
	 * harmless. Buckets and points get new objects rather than shared references.
	 */
	private void copyFrame(CategoryFrame destFrame, CategoryFrame sourceFrame)
	{
		// clear dest lists
		destFrame.buckets.clear();
		destFrame.errorBuckets.clear();
		destFrame.markers.clear();
		destFrame.trend.clear();
		destFrame.errorBars.clear();
		destFrame.errorBarSizes.clear();
		// copy the source frame data into the dest frame
		copyBucketList(destFrame.buckets, sourceFrame.buckets);
		copyFloatList(destFrame.errorBuckets, sourceFrame.errorBuckets);
		copyPointList(destFrame.markers, sourceFrame.markers);
		copyPointList(destFrame.trend, sourceFrame.trend);
		copyPointList(destFrame.errorBars, sourceFrame.errorBars);
		copyDoubleList(destFrame.errorBarSizes, sourceFrame.errorBarSizes);
	}
	/**
	 * Appends one new point per source point, pinning a single coordinate to axisMin. X is pinned
	 * when xInverted equals isVertical, and Y otherwise. For example, xInverted true in a
	 * horizontal chart keeps X and sets Y to axisMin.
	 */
	private void preparePointListFromValue(List__1<Point> destList, List__1<Point> sourceList, boolean isVertical, double axisMin, boolean xInverted)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			Point item = sourceList.inner[i];
			// create the replacement point
			Point leftItem;
			// With xInverted true, the pinned coordinate is the value one (X when vertical, Y when
			// horizontal), matching the coordinate the value-scaled modifiers read.
			if (xInverted)
			{
				if (isVertical)
				{
					leftItem = new Point(axisMin, item.getY());
				}
				else
				{
					leftItem = new Point(item.getX(), axisMin);
				}
			}
			else
			{
				if (isVertical)
				{
					leftItem = new Point(item.getX(), axisMin);
				}
				else
				{
					leftItem = new Point(axisMin, item.getY());
				}
			}
			destList.add(leftItem);
		}
	}
	/**
	 * New Point instances keep later edits of the dest list from reaching the source points.
	 */
	private void copyPointList(List__1<Point> destList, List__1<Point> sourceList)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			Point item = sourceList.inner[i];
			destList.add(new Point(item.getX(), item.getY()));
		}
	}
	/**
	 * Copies every slot, including the category slot 0, into a new array of the same length.
	 */
	private void copyBucketList(List__1<float[]> destList, List__1<float[]> sourceList)
	{
		int count = sourceList.getCount();
		List__1<float[]> dest = destList;
		List__1<float[]> source = sourceList;
		for (int i = 0; i < count; i++)
		{
			float[] item = source.inner[i];
			float[] newItem = new float[item.length];
			// copy from item to newItem
			for (int j = 0; j < newItem.length; j++)
			{
				newItem[j] = item[j];
			}
			dest.add(newItem);
		}
	}
	/**
	 * Builds a new bucket per source bucket. xInverted true keeps the category slot and sets every
	 * value to axisMin; false moves the category slot to axisMin and keeps the values. isVertical
	 * does not affect the result.
	 */
	private void prepareBucketListFromValue(List__1<float[]> destList, List__1<float[]> sourceList, boolean isVertical, float axisMin, boolean xInverted)
	{
		int count = sourceList.getCount();
		List__1<float[]> dest = destList;
		List__1<float[]> source = sourceList;
		for (int i = 0; i < count; i++)
		{
			float[] item = source.inner[i];
			float[] newItem = new float[item.length];
			if (xInverted)
			{
				// keep the item's category position
				newItem[0] = item[0];
				// set all values to the given value
				for (int j = 1; j < newItem.length; j++)
				{
					newItem[j] = axisMin;
				}
			}
			else
			{
				// set the category position to the given value
				newItem[0] = axisMin;
				// keep the item's values
				for (int j = 1; j < newItem.length; j++)
				{
					newItem[j] = item[j];
				}
			}
			// add the new item to the dest list
			dest.add(newItem);
		}
	}
	/**
	 * Copies each error bucket value unchanged and unboxes it on the way.
	 */
	private void prepareFloatListFromValue(List__1<Float> destList, List__1<Float> sourceList)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			float item = sourceList.inner[i];
			float newItem = item;
			// set the new item in the destList
			destList.add(newItem);
		}
	}
	/**
	 * Value copy through unboxing; the dest list receives newly boxed values.
	 */
	private void copyFloatList(List__1<Float> destList, List__1<Float> sourceList)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			float item = sourceList.inner[i];
			float newItem = item;
			// set the new item in the destList
			destList.add(newItem);
		}
	}
	/**
	 * Appends each value after the existing dest entries; destination clearing is left to the
	 * caller.
	 */
	private void copyDoubleList(DoubleList destList, DoubleList sourceList)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			double item = sourceList.inner[i];
			double newItem = item;
			// set the new item in the destList
			destList.add(newItem);
		}
	}
	/**
	 * Appends every source value unchanged, so accordion and from-zero starts keep the full error
	 * bar sizes.
	 */
	private void prepareDoubleListFromValue(DoubleList destList, DoubleList sourceList, boolean isVertical, float axisMin, boolean xInverted)
	{
		int count = sourceList.getCount();
		for (int i = 0; i < count; i++)
		{
			double item = sourceList.inner[i];
			double newItem = item;
			// set the new item in the destList
			destList.add(newItem);
		}
	}
	/**
	 * Moves the data to the left or right edge of valueAxisRect. In a vertical chart the values
	 * are pinned there; in a horizontal chart the category positions are.
	 */
	private void prepareSourceFrameFromLeftOrRight(CategoryFrame destFrame, CategoryFrame sourceFrame, boolean fromRight, boolean isVertical, Rect valueAxisRect)
	{
		// get the edge coordinate of the viewport where animation should start
		double edge = valueAxisRect._right;
		if (!fromRight)
		{
			edge = valueAxisRect._left;
		}
		// should x and y be inverted in source frame conversion
		boolean inverted = false;
		// The flag selects which coordinate the FromValue builders pin, and here it equals
		// isVertical.
		if (isVertical)
		{
			inverted = true;
		}
		// build the dest frame from the sourceFrame
		prepareBucketListFromValue(destFrame.buckets, sourceFrame.buckets, isVertical, (float)edge, inverted);
		// Error buckets and error bar sizes are carried over as is; only buckets and points move
		// to the edge.
		prepareFloatListFromValue(destFrame.errorBuckets, sourceFrame.errorBuckets);
		preparePointListFromValue(destFrame.markers, sourceFrame.markers, isVertical, edge, inverted);
		preparePointListFromValue(destFrame.trend, sourceFrame.trend, isVertical, edge, inverted);
		preparePointListFromValue(destFrame.errorBars, sourceFrame.errorBars, isVertical, edge, inverted);
		prepareDoubleListFromValue(destFrame.errorBarSizes, sourceFrame.errorBarSizes, isVertical, (float)edge, inverted);
	}
	/**
	 * Moves the data to the top or bottom edge of valueAxisRect. In a horizontal chart the values
	 * are pinned there; in a vertical chart the category positions are.
	 */
	private void prepareSourceFrameFromTopOrBottom(CategoryFrame destFrame, CategoryFrame sourceFrame, boolean fromTop, boolean isVertical, Rect valueAxisRect)
	{
		// get the edge coordinate of the viewport where animation should start
		double edge = valueAxisRect._bottom;
		if (fromTop)
		{
			edge = valueAxisRect._top;
		}
		// should x and y be inverted in source frame conversion
		boolean inverted = true;
		// This is the opposite of the left/right case, because the top/bottom edge lies along the
		// other coordinate.
		if (isVertical)
		{
			inverted = false;
		}
		// build the dest frame from the sourceFrame
		prepareBucketListFromValue(destFrame.buckets, sourceFrame.buckets, isVertical, (float)edge, inverted);
		prepareFloatListFromValue(destFrame.errorBuckets, sourceFrame.errorBuckets);
		preparePointListFromValue(destFrame.markers, sourceFrame.markers, isVertical, edge, inverted);
		preparePointListFromValue(destFrame.trend, sourceFrame.trend, isVertical, edge, inverted);
		preparePointListFromValue(destFrame.errorBars, sourceFrame.errorBars, isVertical, edge, inverted);
		prepareDoubleListFromValue(destFrame.errorBarSizes, sourceFrame.errorBarSizes, isVertical, (float)edge, inverted);
	}
	/**
	 * With the flag always true, bucket values and each point's value coordinate start at
	 * zeroValue while category positions stay where the source puts them.
	 */
	private void prepareSourceFrameFromZero(CategoryFrame destFrame, CategoryFrame sourceFrame, float zeroValue, boolean isVertical)
	{
		// build the dest frame from the sourceFrame
		prepareBucketListFromValue(destFrame.buckets, sourceFrame.buckets, isVertical, zeroValue, true);
		// Like the accordion cases, error buckets and error bar sizes keep their source values.
		prepareFloatListFromValue(destFrame.errorBuckets, sourceFrame.errorBuckets);
		preparePointListFromValue(destFrame.markers, sourceFrame.markers, isVertical, zeroValue, true);
		preparePointListFromValue(destFrame.trend, sourceFrame.trend, isVertical, zeroValue, true);
		preparePointListFromValue(destFrame.errorBars, sourceFrame.errorBars, isVertical, zeroValue, true);
		prepareDoubleListFromValue(destFrame.errorBarSizes, sourceFrame.errorBarSizes, isVertical, zeroValue, true);
	}
}
