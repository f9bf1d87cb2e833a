/*
 * Records each accepted rectangle so that later tryAdd calls refuse any rectangle overlapping one
 * already accepted; clear empties the record so placement can start over.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public  class  CollisionAvoider
        implements IDetectsCollisions
{
     private List__1<Rect> rects = new List__1<Rect>(new TypeInfo(Rect.class));

    public CollisionAvoider()
    {
    }

     @Override
     public boolean tryAdd(Rect rect)
    {
         // rects are kept sorted by right edge, so the scan stops at the first one ending left of the new rect
         for (int i = rects.getCount() - 1; i >= 0 && !(rect._left > rects.inner[i]._right); i--)
         {
            if (rects.inner[i].intersectsWith(rect))
            {
                return false;
            }
        }

        // Appending keeps the right-edge order without sorting when the new rect ends at or past
        // the last one, e.g. last right 50, new right 60; a new right of 40 takes the sorting
        // branch.
        if (rects.getCount() == 0 || rect._right >= rects.inner[rects.getCount() - 1]._right)
        {
            rects.add(rect);
        }
        else
        {
            rects.add(rect);
             rects.sort(new Func__3<Rect, Rect, Integer>() {
                @Override
                public  Integer invoke(Rect a,Rect b) {
                    // signum keeps small gaps from truncating to zero, e.g. a difference of 0.4
                    // gives 1, not 0.
                    return (int)Math.signum(a._right - b._right);}});
        }

        return true;
    }

     @Override
     public void clear()
    {
        rects.clear();
    }

}
