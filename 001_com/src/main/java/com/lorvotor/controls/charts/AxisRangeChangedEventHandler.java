package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
Represents a method that will handle axis range changed events
*/

public abstract class AxisRangeChangedEventHandler extends Delegate
{
	/** 
	 Called whenever the axis range has changed
	*/
	public abstract void invoke(Object sender, AxisRangeChangedEventArgs e);

    /**
     * The combined delegate loops over its own list at invoke time, so the handlers run in list
     * order with the same sender and args.
     */
    @Override
    public Delegate combineCore(Delegate a, Delegate b)
    {
		AxisRangeChangedEventHandler aDel = (AxisRangeChangedEventHandler)a;
		AxisRangeChangedEventHandler bDel = (AxisRangeChangedEventHandler)b;
        AxisRangeChangedEventHandler d = new AxisRangeChangedEventHandler(){public void invoke(Object sender, AxisRangeChangedEventArgs e){for ( int i = 0; i < getDelegateList().size(); i++ ){ ((AxisRangeChangedEventHandler)getDelegateList().get( i )).invoke( sender, e ); }}};
        combineLists(d, aDel, bDel);
        return d;
    }
    @Override
    public Delegate removeCore(Delegate a, Delegate b)
    {
		AxisRangeChangedEventHandler aDel = (AxisRangeChangedEventHandler)a;
		AxisRangeChangedEventHandler bDel = (AxisRangeChangedEventHandler)b;
        AxisRangeChangedEventHandler d = new AxisRangeChangedEventHandler(){public void invoke(Object sender, AxisRangeChangedEventArgs e){for ( int i = 0; i < getDelegateList().size(); i++ ){ ((AxisRangeChangedEventHandler)getDelegateList().get( i )).invoke( sender, e ); }}};
        removeLists(d, aDel, bDel);
        // It returns null when nothing remains, so a caller can test for null to detect that no
        // handlers are left. The check reads d's list after removeLists.
        return d.getDelegateList().size() < 1 ? null : d;
    }

}
