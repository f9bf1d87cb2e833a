/*
 * Multicast delegate for a callback that takes an int and two Rects and returns a double. Both
 * combineCore and removeCore create an anonymous handler that calls each entry of its delegate
 * list in order with the same arguments and returns the last entry's value. With an empty list it
 * returns 0. The list is filled by combineLists or removeLists from Delegate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.Rect;

/** @exclude */
public abstract class GetGroupCenterHandler extends Delegate
{
    public abstract double invoke(int val1, Rect val2, Rect val3);

    /**
     * Operands are cast to GetGroupCenterHandler, so passing another delegate type throws
     * ClassCastException.
     */
    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetGroupCenterHandler first = (GetGroupCenterHandler) dlgt1;
        final GetGroupCenterHandler second = (GetGroupCenterHandler) dlgt2;

        GetGroupCenterHandler result = new GetGroupCenterHandler()
        {
            @Override
            public double invoke(int val1, Rect val2, Rect val3)
            {
                // 0 is also what an empty list yields, so a caller cannot tell it apart from a
                // handler that returned 0.
                double tempRetVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetGroupCenterHandler) this.getDelegateList().get(i)).invoke(val1, val2, val3);
                }
                return tempRetVal;

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        // Same casts as combineCore; the anonymous invoke below is identical, and only how its
        // list is built differs.
        final GetGroupCenterHandler first = (GetGroupCenterHandler) dlgt1;
        final GetGroupCenterHandler second = (GetGroupCenterHandler) dlgt2;

        GetGroupCenterHandler result = new GetGroupCenterHandler()
        {
            @Override
            public double invoke(int val1, Rect val2, Rect val3)
            {
                double tempRetVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetGroupCenterHandler) this.getDelegateList().get(i)).invoke(val1, val2, val3);
                }
                return tempRetVal;

            }
        };
        removeLists(result, first, second);
        // Returns null rather than an empty delegate when the result has nothing left after
        // removal.
        if (result.getDelegateList().size() < 1)
        {
            return null;
        }
        else
        {
            return result;
        }
    }
}
