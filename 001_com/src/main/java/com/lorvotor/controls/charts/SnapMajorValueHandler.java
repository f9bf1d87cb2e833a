/*
 * Combines handlers that snap an axis major value into one handler. Each handler is given the axis
 * parameters, the minimum value, the major value's index and the major value. The combined invoke
 * built by combineCore or removeCore runs every listed handler and returns the last handler's
 * double, or 0.0 for an empty list. removeCore returns null once its list is empty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class SnapMajorValueHandler extends Delegate
{
	public abstract double invoke(AxisRenderingParametersBase sender, double minVal, int majorValueIndex, double majorValue);
	public Delegate combineCore(Delegate a, Delegate b)
	{
		SnapMajorValueHandler da = (SnapMajorValueHandler)a;
		SnapMajorValueHandler db = (SnapMajorValueHandler)b;

		SnapMajorValueHandler d = new SnapMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase sender, double minVal, int majorValueIndex, double majorValue)
			{double toRet= 0.0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					toRet = ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(sender, minVal, majorValueIndex, majorValue);
				}
				return toRet;
			}
		};

		combineLists(d, da, db);

		return d;
	}

	public Delegate removeCore(Delegate a, Delegate b)
	{
		SnapMajorValueHandler da = (SnapMajorValueHandler)a;
		SnapMajorValueHandler db = (SnapMajorValueHandler)b;

		SnapMajorValueHandler d = new SnapMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase sender, double minVal, int majorValueIndex, double majorValue)
			{double toRet= 0.0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					toRet = ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(sender, minVal, majorValueIndex, majorValue);
				}
				return toRet;
			}
		};

		removeLists(d, da, db);

		if (d.getDelegateList().size() < 1)
			return null;

		return d;
	}
 }
