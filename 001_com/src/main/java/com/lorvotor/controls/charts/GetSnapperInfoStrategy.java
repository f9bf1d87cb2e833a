/*
 * Multicast delegate for a callback that takes axis parameters, a mouse intersection point and
 * three ints, and returns nothing. combineCore and removeCore each build an anonymous handler
 * whose invoke runs every handler in its delegate list in order with identical arguments. Because
 * nothing is returned, any effect comes from what the handlers themselves do. The list is filled
 * by combineLists or removeLists from Delegate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** @exclude */
public abstract class GetSnapperInfoStrategy extends Delegate
{
    /**
     * Returns nothing, so the combined version just runs each handler and has no result to pass
     * back.
     */
    public abstract void invoke(AxisRenderingParametersBase axisParam, double mouseIntersectionPoint, int val1, int snapValuesBegin, int snapValuesEnd);

    public Delegate combineCore(Delegate dlgt1, Delegate dlgt2)
    {
        final GetSnapperInfoStrategy first = (GetSnapperInfoStrategy) dlgt1;
        final GetSnapperInfoStrategy second = (GetSnapperInfoStrategy) dlgt2;

        GetSnapperInfoStrategy result = new GetSnapperInfoStrategy()
        {
            @Override
            public void invoke(AxisRenderingParametersBase axisParam, double mouseIntersectionPoint, int val1, int snapValuesBegin, int snapValuesEnd)
            {
                // Handlers run in list order with identical arguments; an exception thrown by one
                // stops the ones after it.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((GetSnapperInfoStrategy) this.getDelegateList().get(i)).invoke(axisParam, mouseIntersectionPoint, val1, snapValuesBegin, snapValuesEnd);
                }

            }
        };
        combineLists(result, first, second);
        return result;
    }

    public Delegate removeCore(Delegate dlgt1, Delegate dlgt2)
    {
        // Same casts as combineCore: a null operand passes unchanged, and another delegate type
        // throws ClassCastException.
        final GetSnapperInfoStrategy first = (GetSnapperInfoStrategy) dlgt1;
        final GetSnapperInfoStrategy second = (GetSnapperInfoStrategy) dlgt2;

        GetSnapperInfoStrategy result = new GetSnapperInfoStrategy()
        {
            @Override
            public void invoke(AxisRenderingParametersBase axisParam, double mouseIntersectionPoint, int val1, int snapValuesBegin, int snapValuesEnd)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((GetSnapperInfoStrategy) this.getDelegateList().get(i)).invoke(axisParam, mouseIntersectionPoint, val1, snapValuesBegin, snapValuesEnd);
                }

            }
        };
        removeLists(result, first, second);
        // Returns null when removal leaves the result empty, so callers see no delegate at
        // all.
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
