/*
 * Holds one animation frame of a category chart's geometry (value buckets, marker, trend and
 * error-bar points, error-bar sizes and a custom clip) and can blend two frames into itself for a
 * progress p. interpolate resizes this frame's bucket list to the larger of the two input counts.
 * It blends the buckets both frames share directly, and blends surplus buckets from or toward the
 * shorter frame's last bucket. Optional per-item speed modifier lists, used whenever the start
 * frame has any, scale p per item so items can finish at different times. Each change stamps the
 * frame with a version taken from a counter shared by all instances.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class CategoryFrame extends Frame
{

	/**
	 * Unit rect (0, 0, 1, 1) stands in whenever a frame has no custom clip, so clip blending
	 * always has numbers on both sides; clearFrame assigns this same instance.
	 */
	private Rect _fullClip = new Rect(0, 0, 1, 1);
	/**
	 * Each bucket is a float array of length cnt. interpolate allocates new ones at that length
	 * and reads indices 0 to cnt - 1 from both input frames, so all frames blended together must
	 * share the same cnt.
	 */
	public List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class));
	public List__1<Float> errorBuckets = new List__1<Float>(new TypeInfo(Float.class));
	public DoubleList errorSpeedModifiers = new DoubleList();

	public List__1<com.lorvotor.system.Point> markers = new List__1<com.lorvotor.system.Point>(new TypeInfo(com.lorvotor.system.Point.class));
	public DoubleList markerSpeedModifiers = new DoubleList();

	public List__1<com.lorvotor.system.Point> trend = new List__1<com.lorvotor.system.Point>(new TypeInfo(com.lorvotor.system.Point.class));
	public DoubleList trendSpeedModifiers = new DoubleList();

	public List__1<com.lorvotor.system.Point> errorBars = new List__1<com.lorvotor.system.Point>(new TypeInfo(com.lorvotor.system.Point.class));
	public DoubleList errorBarsSpeedModifiers = new DoubleList();
	public DoubleList errorBarSizes = new DoubleList();

	/**
	 * Per-bucket multipliers of p: bucket i uses t = min(1, p * speedModifiers[i]), so at p 0.6 a
	 * modifier of 2 gives t 1 (already at its end value) and 0.5 gives t 0.3.
	 */
	public DoubleList speedModifiers = new DoubleList();

	/**
	 * cnt fixes the length of every bucket array this frame creates; construction also takes a
	 * fresh version.
	 */
	public CategoryFrame(int cnt)
	{
		this.cnt = cnt;
		this.incrementFrameVersion();
	}

	/**
	 * Shared by every CategoryFrame, so versions handed out between wraparounds are distinct
	 * across instances.
	 */
	public static int _categoryFrameVersion = 0;

	private int _frameVersion;
	public int setFrameVersion(int value)
	{
		this._frameVersion = value;
		return value;
	}
	public int getFrameVersion()
	{
		return this._frameVersion;
	}

	private int cnt;

	@Override
	public void interpolate(float p, Frame start, Frame end)
	{
		// Each blend counts as a change and gets a new version.
		this.incrementFrameVersion();

		CategoryFrame startFrame = (CategoryFrame)Caster.dynamicCast(start, CategoryFrame.class);
		CategoryFrame endFrame = (CategoryFrame)Caster.dynamicCast(end, CategoryFrame.class);

		int startC = startFrame.buckets.getCount();
		int endC = endFrame.buckets.getCount();
		int resultC = Math.max(startC, endC);

		int startMarkerCount = startFrame.markers.getCount();
		int endMarkerCount = endFrame.markers.getCount();
		int resultMarkerCount = Math.max(startMarkerCount, endMarkerCount);

		int startTrendCount = startFrame.trend.getCount();
		int endTrendCount = endFrame.trend.getCount();
		int resultTrendCount = Math.max(startTrendCount, endTrendCount);

		int startErrorCount = startFrame.errorBuckets.getCount();
		int endErrorCount = endFrame.errorBuckets.getCount();
		int resultErrorCount = Math.max(startErrorCount, endErrorCount);

		int startErrorBarsCount = startFrame.errorBars.getCount();
		int endErrorBarsCount = endFrame.errorBars.getCount();
		int resultErrorBarsCount = Math.max(startErrorBarsCount, endErrorBarsCount);

		// Speed mode for each list is chosen only by whether the start frame carries modifiers;
		// the end frame's modifiers matter only inside reconcileSpeedModifiers.
		boolean speed = (startFrame.speedModifiers.getCount() > 0);
		boolean markerSpeed = (startFrame.markerSpeedModifiers.getCount() > 0);
		boolean trendSpeed = (startFrame.trendSpeedModifiers.getCount() > 0);
		boolean errorSpeed = (startFrame.errorSpeedModifiers.getCount() > 0);
		boolean errorBarsSpeed = (startFrame.errorBarsSpeedModifiers.getCount() > 0);

		// Reconciling before blending pads the modifier list to at least the result count, so the
		// bucket loops below can index it at every index up to resultC - 1.
		if (speed)
		{
			this.reconcileSpeedModifiers(this.speedModifiers, p, startFrame.speedModifiers, endFrame.speedModifiers, resultC);
		}

		if (markerSpeed)
		{
			this.reconcileSpeedModifiers(this.markerSpeedModifiers, p, startFrame.markerSpeedModifiers, endFrame.markerSpeedModifiers, resultMarkerCount);
		}

		if (trendSpeed)
		{
			this.reconcileSpeedModifiers(this.trendSpeedModifiers, p, startFrame.trendSpeedModifiers, endFrame.trendSpeedModifiers, resultTrendCount);
		}

		if (errorSpeed)
		{
			this.reconcileSpeedModifiers(this.errorSpeedModifiers, p, startFrame.errorSpeedModifiers, endFrame.errorSpeedModifiers, resultErrorCount);
		}

		if (errorBarsSpeed)
		{
			this.reconcileSpeedModifiers(this.errorBarsSpeedModifiers, p, startFrame.errorBarsSpeedModifiers, endFrame.errorBarsSpeedModifiers, resultErrorBarsCount);
		}

		// normalize array lengths first
		if (this.buckets.getCount() < resultC)
		{
			// Added arrays start as zeros and are overwritten below, because every index from
			// min(startC, endC) to resultC - 1 falls into one of the growth or shrink branches.
			while (this.buckets.getCount() < resultC)
			{
				this.buckets.add(new float[this.cnt]);
			}
		}

		if (this.buckets.getCount() > resultC)
		{
			// Drops trailing buckets left over from an earlier, longer blend; the second argument
			// is the number removed.
			this.buckets.removeRange(resultC, this.buckets.getCount() - resultC);
		}

		if (speed)
		{
			float currModifier = 0;
			// Only indices present in both frames are blended pairwise here.
			for (int i = 0; i < Math.min(startC, endC); i++)
			{
				float[] bucket = this.buckets.inner[i];

				float t = p * (float)this.speedModifiers.inner[i];
				t = t > 1 ? 1 : t;
				for (int j = 0; j < this.cnt; j++)
				{
					bucket[j] = (float)(startFrame.buckets.inner[i][j] + t * (endFrame.buckets.inner[i][j] - startFrame.buckets.inner[i][j]));
				}


			}
		}
		else
		{
			for (int i = 0; i < Math.min(startC, endC); i++)
			{
				float[] bucket = this.buckets.inner[i];
				float p1 = p;
				for (int j = 0; j < this.cnt; j++)
				{
					bucket[j] = (float)(startFrame.buckets.inner[i][j] + p1 * (endFrame.buckets.inner[i][j] - startFrame.buckets.inner[i][j]));
				}
			}
		}

		// End has more buckets, so new buckets grow out of the start frame's last bucket (zeros if
		// start is empty). Example: startC 3 and endC 5 blend indices 3 and 4 from start bucket 2
		// toward end buckets 3 and 4.
		if (startC < endC)
		{
			float[] padding = new float[this.cnt];
			for (int i = this.cnt - 1; i >= 0; i--)
			{
				padding[i] = startFrame.buckets.getCount() > 0 ? startFrame.buckets.inner[startFrame.buckets.getCount() - 1][i] : 0;
			}


			if (speed)
			{
				float currModifier = 0;
				for (int i = startC; i < endC; i++)
				{
					float[] bucket = this.buckets.inner[i];

					float t = p * (float)this.speedModifiers.inner[i];
					t = t > 1 ? 1 : t;
					for (int j = this.cnt - 1; j >= 0; j--)
					{
						bucket[j] = (float)(padding[j] + t * (endFrame.buckets.inner[i][j] - padding[j]));
					}


				}
			}
			else
			{
				for (int i = startC; i < endC; i++)
				{
					float[] bucket = this.buckets.inner[i];
					float p1 = p;
					for (int j = this.cnt - 1; j >= 0; j--)
					{
						bucket[j] = (float)(padding[j] + p1 * (endFrame.buckets.inner[i][j] - padding[j]));
					}
				}
			}
		}

		// Start has more buckets, so the surplus collapses toward the end frame's last bucket (or
		// toward zero if end is empty) and coincides with it once t reaches 1.
		if (startC > endC)
		{
			float[] padding = new float[this.cnt];
			for (int i = this.cnt - 1; i >= 0; i--)
			{
				padding[i] = endFrame.buckets.getCount() > 0 ? endFrame.buckets.inner[endFrame.buckets.getCount() - 1][i] : 0;
			}


			if (speed)
			{
				float currModifier = 0;
				for (int i = endC; i < startC; i++)
				{
					float[] bucket = this.buckets.inner[i];

					float t = p * (float)this.speedModifiers.inner[i];
					t = t > 1 ? 1 : t;
					for (int j = this.cnt - 1; j >= 0; j--)
					{
						bucket[j] = (float)(startFrame.buckets.inner[i][j] + t * (padding[j] - startFrame.buckets.inner[i][j]));
					}


				}
			}
			else
			{
				for (int i = endC; i < startC; i++)
				{
					float[] bucket = this.buckets.inner[i];
					float p1 = p;
					for (int j = this.cnt - 1; j >= 0; j--)
					{
						bucket[j] = (float)(startFrame.buckets.inner[i][j] + p1 * (padding[j] - startFrame.buckets.inner[i][j]));
					}
				}
			}
		}

		// Point lists go through the inherited helpers, with or without the matching modifier
		// list.
		if (markerSpeed)
		{
			interpolateWithSpeed(this.markers, p, startFrame.markers, endFrame.markers, this.markerSpeedModifiers);
		}
		else
		{
			interpolate(this.markers, p, startFrame.markers, endFrame.markers);
		}

		if (trendSpeed)
		{
			interpolateWithSpeed(this.trend, p, startFrame.trend, endFrame.trend, this.trendSpeedModifiers);
		}
		else
		{
			interpolate(this.trend, p, startFrame.trend, endFrame.trend);
		}

		if (errorSpeed)
		{
			interpolateWithSpeed(this.errorBars, p, startFrame.errorBars, endFrame.errorBars, this.errorSpeedModifiers);
		}
		else
		{
			interpolate(this.errorBars, p, startFrame.errorBars, endFrame.errorBars);
		}

		if (errorBarsSpeed)
		{
			interpolateWithSpeed(this.errorBarSizes, p, startFrame.errorBarSizes, endFrame.errorBarSizes, this.errorBarsSpeedModifiers);
		}
		else
		{
			interpolate(this.errorBarSizes, p, startFrame.errorBarSizes, endFrame.errorBarSizes);
		}

		// custom clip
		Rect sc = startFrame.getCustomClip();
		Rect ec = endFrame.getCustomClip();

		if (sc == null)
		{
			sc = _fullClip;
		}

		if (ec == null)
		{
			ec = _fullClip;
		}

		// interpolate rect scale values
		double left = sc._left + (ec._left - sc._left) * p;
		double top = sc._top + (ec._top - sc._top) * p;
		double width = sc._width + (ec._width - sc._width) * p;
		double height = sc._height + (ec._height - sc._height) * p;

		this.setCustomClip(new Rect(left, top, width, height));
	}

	/**
	 * Prepares one modifier list. When the end frame has none, the start values are appended into
	 * the end frame's list; otherwise modifiers becomes the blend of both lists. Then it is padded
	 * with 1 (normal speed) up to resultCount, so every item index has a modifier.
	 */
	private void reconcileSpeedModifiers(DoubleList modifiers, float p, DoubleList startModifiers, DoubleList endModifiers, int resultCount)
	{
		// handle speed modifier setup
		if (endModifiers.getCount() == 0) // no target speed modifiers, so reuse the start ones
		{
			for (int i = 0; i < startModifiers.getCount(); i++)
			{
				endModifiers.add(startModifiers.inner[i]);
			}
		}
		else // speed modifiers present on both start and end frames, so we can do speed with speed interp
		{
			interpolate(modifiers, p, startModifiers, endModifiers);
		}
		// add modifiers if needed
		if (modifiers.getCount() < resultCount)
		{
			int oldSpeedModifierCount = modifiers.getCount();
			for (int i = 0; i < resultCount - oldSpeedModifierCount; i++)
			{
				modifiers.add(1);
			}
		}
	}


	/**
	 * Empties all five modifier lists, so a blend that starts from this frame runs every item at
	 * plain p.
	 */
	public void clearSpeedModifiers()
	{
		this.speedModifiers.clear();
		this.trendSpeedModifiers.clear();
		this.markerSpeedModifiers.clear();
		this.errorSpeedModifiers.clear();
		this.errorBarsSpeedModifiers.clear();
	}

	/**
	 * Resets version, modifiers and clip; buckets and point lists are left as they are.
	 */
	public void clearFrame()
	{
		this.incrementFrameVersion();
		this.clearSpeedModifiers();
		this.setCustomClip(_fullClip);
	}

	/**
	*  Keeps track of frame version
	*/
	public void incrementFrameVersion()
	{
		// Wraps to 0 just short of Integer.MAX_VALUE so the shared counter never overflows to a
		// negative value; the instance then copies the new value.
		_categoryFrameVersion++;
		if (_categoryFrameVersion >= Integer.MAX_VALUE - 1)
		{
			_categoryFrameVersion = 0;
		}
		this.setFrameVersion(_categoryFrameVersion);
	}


	/**
	 * Null means no custom clip, and interpolate uses the full unit rect for that side.
	 */
	private Rect _customClip;
	public Rect setCustomClip(Rect value)
	{
		this._customClip = value;
		return value;
	}
	public Rect getCustomClip()
	{
		return this._customClip;
	}
}
