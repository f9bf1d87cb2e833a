/*
 * Multicast delegate for a callback that maps an int to a double. combineCore and removeCore
 * produce an anonymous handler whose invoke calls each entry of its delegate list in order with
 * the same int. It returns the last entry's result, or 0 when the list is empty. The entries come
 * from combineLists or removeLists in Delegate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** @exclude */
public abstract class GetUnscaledGroupCenterHandler extends Delegate
{
    /**
     * Single-handler computation that concrete subclasses implement.
     */
    public abstract double invoke(int val1);

    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetUnscaledGroupCenterHandler first = (GetUnscaledGroupCenterHandler) dlgt1;
        final GetUnscaledGroupCenterHandler second = (GetUnscaledGroupCenterHandler) dlgt2;

        GetUnscaledGroupCenterHandler result = new GetUnscaledGroupCenterHandler()
        {
            @Override
            public double invoke(int val1)
            {
                // 0 is returned for an empty list, the same value a handler could legitimately
                // return.
                double tempRetVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetUnscaledGroupCenterHandler) this.getDelegateList().get(i)).invoke(val1);
                }
                return tempRetVal;

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        // Operands are cast as in combineCore, so a delegate of another type throws
        // ClassCastException.
        final GetUnscaledGroupCenterHandler first = (GetUnscaledGroupCenterHandler) dlgt1;
        final GetUnscaledGroupCenterHandler second = (GetUnscaledGroupCenterHandler) dlgt2;

        GetUnscaledGroupCenterHandler result = new GetUnscaledGroupCenterHandler()
        {
            @Override
            public double invoke(int val1)
            {
                double tempRetVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetUnscaledGroupCenterHandler) this.getDelegateList().get(i)).invoke(val1);
                }
                return tempRetVal;

            }
        };
        removeLists(result, first, second);
        // When nothing remains in the result after removal, null is returned instead of an
        // empty delegate.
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
