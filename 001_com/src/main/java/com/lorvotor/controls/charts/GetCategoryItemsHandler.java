/*
 * Multicast delegate for a callback that takes two ints and returns an Object array. combineCore
 * and removeCore each build a new anonymous handler whose invoke runs every handler in its
 * delegate list in order, with the same arguments. It returns only the last result, or null when
 * the list is empty. combineLists and removeLists from Delegate fill that list from the two
 * operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** @exclude */
public abstract class GetCategoryItemsHandler extends Delegate
{
    /**
     * Single-handler entry point that concrete subclasses implement.
     */
    public abstract Object[] invoke(int val1, int val2);

    /**
     * Both operands are cast to this type, so a delegate of another type makes the cast throw
     * ClassCastException.
     */
    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetCategoryItemsHandler first = (GetCategoryItemsHandler) dlgt1;
        final GetCategoryItemsHandler second = (GetCategoryItemsHandler) dlgt2;

        GetCategoryItemsHandler result = new GetCategoryItemsHandler()
        {
            @Override
            public Object[] invoke(int val1, int val2)
            {
                // Earlier handlers' results are overwritten, and only the last one is returned.
                Object[] tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetCategoryItemsHandler) this.getDelegateList().get(i)).invoke(val1, val2);
                }
                return tempRetVal;

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetCategoryItemsHandler first = (GetCategoryItemsHandler) dlgt1;
        final GetCategoryItemsHandler second = (GetCategoryItemsHandler) dlgt2;

        GetCategoryItemsHandler result = new GetCategoryItemsHandler()
        {
            @Override
            public Object[] invoke(int val1, int val2)
            {
                Object[] tempRetVal = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    tempRetVal = ((GetCategoryItemsHandler) this.getDelegateList().get(i)).invoke(val1, val2);
                }
                return tempRetVal;

            }
        };
        removeLists(result, first, second);
        // An empty result list after removal means no handlers remain, so null is returned instead
        // of an empty delegate.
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
