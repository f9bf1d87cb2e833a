/*
 * Multicast delegate for a callback that takes one Object and returns an Object. combineCore and
 * removeCore wrap the two operands in a new anonymous handler whose invoke calls each handler in
 * its delegate list in order. It returns the last handler's value, or null if the list is empty.
 * The list itself is filled by combineLists or removeLists from Delegate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** @exclude */
public abstract class GetLabelForItemHandler extends Delegate
{
    public abstract Object invoke(Object val1);

    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetLabelForItemHandler first = (GetLabelForItemHandler) dlgt1;
        final GetLabelForItemHandler second = (GetLabelForItemHandler) dlgt2;

        GetLabelForItemHandler result = new GetLabelForItemHandler()
        {
            @Override
            public Object invoke(Object val1)
            {
                // Every handler receives the same argument, not the previous handler's output, and
                // the final handler's return value wins.
                Object tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetLabelForItemHandler) this.getDelegateList().get(i)).invoke(val1);
                }
                return tempRetVal;

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetLabelForItemHandler first = (GetLabelForItemHandler) dlgt1;
        // A null operand passes the cast unchanged; any other non-handler delegate throws
        // ClassCastException.
        final GetLabelForItemHandler second = (GetLabelForItemHandler) dlgt2;

        GetLabelForItemHandler result = new GetLabelForItemHandler()
        {
            @Override
            public Object invoke(Object val1)
            {
                Object tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetLabelForItemHandler) this.getDelegateList().get(i)).invoke(val1);
                }
                return tempRetVal;

            }
        };
        removeLists(result, first, second);
        // An empty list after removal yields null rather than a handler with nothing to call.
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
