/*
 * Combines axis line render checks, each taking the axis parameters and a value, into one handler.
 * Its combined invoke runs the listed handlers in list order, and each one overwrites the result.
 * The last handler's boolean is returned, or false for an empty list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class ShouldRenderLinesHandler extends Delegate
{
	public abstract boolean invoke(AxisRenderingParametersBase sender, double value);
	public Delegate combineCore(Delegate a, Delegate b)
	{
		ShouldRenderLinesHandler da = (ShouldRenderLinesHandler)a;
		ShouldRenderLinesHandler db = (ShouldRenderLinesHandler)b;

		ShouldRenderLinesHandler d = new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase sender, double value)
			{boolean r= false;
				// There is no short-circuit, so a false from an early handler does not stop later
				// ones from running.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderLinesHandler)getDelegateList().get(i)).invoke(sender, value);
				}
				return r;
			}
		};

		combineLists(d, da, db);

		return d;
	}

	public Delegate removeCore(Delegate a, Delegate b)
	{
		ShouldRenderLinesHandler da = (ShouldRenderLinesHandler)a;
		ShouldRenderLinesHandler db = (ShouldRenderLinesHandler)b;

		ShouldRenderLinesHandler d = new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase sender, double value)
			{boolean r= false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderLinesHandler)getDelegateList().get(i)).invoke(sender, value);
				}
				return r;
			}
		};

		removeLists(d, da, db);

		if (d.getDelegateList().size() < 1)
			return null;

		return d;
	}
 }
