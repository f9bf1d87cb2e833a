package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

// <summary>
// A delegate which must return a string value based on an
// input object value.
// </summary>
public abstract class AxisFormatLabelHandler 
	extends Delegate
{
	
	/**
	 * Returns the label text for one value.
	 */
	public abstract String invoke(Object value);
	
	@Override 
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final AxisFormatLabelHandler _a = (AxisFormatLabelHandler)a;
		final AxisFormatLabelHandler _b = (AxisFormatLabelHandler)b;
		
		AxisFormatLabelHandler _o = new AxisFormatLabelHandler() 
		{ 
			public String invoke(Object value) 
			{ 
				String rtnVal = null;
				// Every combined handler is invoked in list order, but only the last handler's
				// result is returned; an empty list yields null.
				for(int i = 0; i < this.getDelegateList().size();i++)
				{
					rtnVal = ((AxisFormatLabelHandler)this.getDelegateList().get(i)).invoke(value);
				}
				return rtnVal; 
			}
		};
		// The new delegate's list is built from a followed by b.
		combineLists(_o, _a, _b);
		return _o;
		
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final AxisFormatLabelHandler _a = (AxisFormatLabelHandler)a;
		final  AxisFormatLabelHandler _b = (AxisFormatLabelHandler)b;
		
		AxisFormatLabelHandler _o = new AxisFormatLabelHandler() 
		{ 
			public String invoke(Object value) 
			{ 
				String rtnVal = null;
				for(int i = 0; i < this.getDelegateList().size();i++)
				{
					rtnVal = ((AxisFormatLabelHandler)this.getDelegateList().get(i)).invoke(value);
				}
				return rtnVal; 
			}
		};
		removeLists(_o, _a, _b);
		// Returns null when the result's list is empty after removal, so callers holding
		// the result see no handler.
		if (_o.getDelegateList().size() < 1)
		{
			return null;
		}
		return _o;
	}
}
