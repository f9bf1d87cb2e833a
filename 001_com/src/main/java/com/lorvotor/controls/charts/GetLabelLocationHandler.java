/*
 * Multicast delegate for a callback that takes axis rendering parameters and a double and returns
 * a LabelPosition. combineCore and removeCore return an anonymous handler whose invoke passes the
 * same arguments to each handler in its delegate list in order. It hands back only the last
 * LabelPosition, or null for an empty list. Filling the list is left to combineLists and
 * removeLists from Delegate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** @exclude */
public abstract class GetLabelLocationHandler extends Delegate
{
    /**
     * Concrete subclasses implement this; the anonymous combined handlers below implement it by
     * fanning out to their lists.
     */
    public abstract LabelPosition invoke(AxisRenderingParametersBase val1, double val2);

    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetLabelLocationHandler first = (GetLabelLocationHandler) dlgt1;
        final GetLabelLocationHandler second = (GetLabelLocationHandler) dlgt2;

        GetLabelLocationHandler result = new GetLabelLocationHandler()
        {
            @Override
            public LabelPosition invoke(AxisRenderingParametersBase val1, double val2)
            {
                // Starts as null so that an empty list returns null; each later handler's
                // LabelPosition replaces the previous one.
                LabelPosition tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetLabelLocationHandler) this.getDelegateList().get(i)).invoke(val1, val2);
                }
                return tempRetVal;

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        // Operand casts match combineCore: a null operand passes unchanged, and a delegate of
        // another type throws ClassCastException.
        final GetLabelLocationHandler first = (GetLabelLocationHandler) dlgt1;
        final GetLabelLocationHandler second = (GetLabelLocationHandler) dlgt2;

        GetLabelLocationHandler result = new GetLabelLocationHandler()
        {
            @Override
            public LabelPosition invoke(AxisRenderingParametersBase val1, double val2)
            {
                LabelPosition tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetLabelLocationHandler) this.getDelegateList().get(i)).invoke(val1, val2);
                }
                return tempRetVal;

            }
        };
        removeLists(result, first, second);
        // Null stands for an empty delegate once removal leaves the result without handlers.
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
