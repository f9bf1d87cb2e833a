/*
 * Combines axis label render checks into one callable handler; each check gets the axis
 * parameters, a value and the selectedItemEnd flag. The anonymous handler from combineCore or
 * removeCore calls every listed handler in order and keeps only the last boolean. With two entries
 * answering true then false, the combined answer is false, and an empty list answers false.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderLabelHandler extends Delegate
{
	public abstract boolean invoke(AxisRenderingParametersBase sender, double value, boolean selectedItemEnd);
	public Delegate combineCore(Delegate a, Delegate b)
	{
		ShouldRenderLabelHandler da = (ShouldRenderLabelHandler)a;
		ShouldRenderLabelHandler db = (ShouldRenderLabelHandler)b;

		ShouldRenderLabelHandler d = new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase sender, double value, boolean selectedItemEnd)
			{boolean r= false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderLabelHandler)getDelegateList().get(i)).invoke(sender, value, selectedItemEnd);
				}
				return r;
			}
		};

		combineLists(d, da, db);

		return d;
	}

	public Delegate removeCore(Delegate a, Delegate b)
	{
		ShouldRenderLabelHandler da = (ShouldRenderLabelHandler)a;
		ShouldRenderLabelHandler db = (ShouldRenderLabelHandler)b;

		ShouldRenderLabelHandler d = new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase sender, double value, boolean selectedItemEnd)
			{boolean r= false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderLabelHandler)getDelegateList().get(i)).invoke(sender, value, selectedItemEnd);
				}
				return r;
			}
		};

		removeLists(d, da, db);

		// removeCore returns null rather than a handler with no entries.
		if (d.getDelegateList().size() < 1)
			return null;

		return d;
	}
 }
