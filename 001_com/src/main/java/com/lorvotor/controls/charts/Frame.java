/*
 * Blends two snapshots of chart data toward each other for animation. Each static helper resizes a
 * result list in place to the longer input's length and then fills it entry by entry with a
 * weighted mix of the two inputs. Points and doubles use linear weights, 1 - fraction for from and
 * fraction for to. The speed variants scale the fraction per entry by a speed and cap it at 1, and
 * brushes are handed to BrushUtil.getInterpolation. When one input is shorter, its last entry
 * stands in for the missing ones; if it is empty, an origin point, a zero or a transparent brush
 * is used instead.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Base for animation frames: a frame fills itself from two others through interpolate, and the
 * protected static helpers do the per-list blending that such an implementation can call.
 */
public abstract class Frame {
    /**
     * Fills this frame with the state lying fraction of the way from from to to; with the linear
     * helpers, 0 yields from's values and 1 yields to's.
     */
    public abstract void interpolate(float fraction, Frame from, Frame to);

    /**
     * Example with fraction 0.5: from = [(0,0), (10,10)] and to = [(10,0), (20,20), (30,30)] give
     * [(5,0), (15,15), (20,20)]. The last entry mixes from's final point (10,10) with (30,30). The
     * inputs are only read, and result ends with exactly max(from count, to count) entries.
     */
    protected static void interpolate(List__1<Point> result, float fraction, List__1<Point> from, List__1<Point> to)
    {
        int originalSource1Length = from.getCount();
        int originalSource2Length = to.getCount();

        int maxLength = Math.max(originalSource1Length, originalSource2Length);
        // Weight given to from; fraction itself weights to, so the two always sum to 1.
        double scaleCurrent = 1 - fraction;
        int i;

        // Grows result so that every index up to the longer input exists before the loops write
        // result.inner directly by index.
        if (result.getCount() < maxLength){

            // placeholders only; every slot is overwritten below
            Point[] pointArray = new Point[maxLength - result.getCount()];

            // Appending at the current count keeps the slots contiguous from 0 to maxLength - 1.
            result.insertRange(result.getCount(), pointArray);
            
        }

        // Shrinks a longer result so no stale entries from an earlier frame remain; for example, 5
        // entries with maxLength 3 removes 2 starting at index 3.
        if (result.getCount() > maxLength)
        {
            result.removeRange(maxLength, result.getCount() - maxLength);
        }

        // interpolate the common entries
        for (i = 0; i < Math.min(originalSource1Length, originalSource2Length); i++)
        {
            // Puts a new Point in the slot instead of altering whatever object was there.
            result.inner[i] = new Point(
                    from.inner[i].getX() * scaleCurrent + to.inner[i].getX() * fraction,
                    from.inner[i].getY() * scaleCurrent + to.inner[i].getY() * fraction);
        }

        // if from has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length < originalSource2Length)
        {
            // An empty from has no last entry, so the extra points start from (0,0).
            Point lastPoint = originalSource1Length > 0 ? from.inner[originalSource1Length - 1] : new Point(0, 0);
            for (i = originalSource1Length; i < originalSource2Length; i++)
            {
                result.inner[i] = new Point(
                        lastPoint.getX() * scaleCurrent + to.inner[i].getX() * fraction,
                        lastPoint.getY() * scaleCurrent + to.inner[i].getY() * fraction);
            }
        }

        // if to has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length > originalSource2Length)
        {
            // An empty to makes the extra points move toward (0,0).
            Point lastPoint = originalSource2Length > 0 ? to.inner[originalSource2Length - 1] : new Point(0, 0);
            for (i = originalSource2Length; i < originalSource1Length; i++)
            {
                result.inner[i] = new Point(
                        from.inner[i].getX() * scaleCurrent + lastPoint.getX() * fraction,
                        from.inner[i].getY() * scaleCurrent + lastPoint.getY() * fraction);
            }
        }
    }

    /**
     * Works like the point interpolate, except that each index i gets its own weight, fraction *
     * speeds[i], capped at 1, so entries with larger speeds reach to sooner. speeds needs an entry
     * for every index below the longer input's length, because every loop reads speeds.inner[i].
     */
    protected static void interpolateWithSpeed(List__1<Point> result,
                                        float fraction,
                                        List__1<Point> from,
                                        List__1<Point> to,
                                        DoubleList speeds)
    {
        int originalSource1Length = from.getCount();
        int originalSource2Length = to.getCount();

        int maxLength = Math.max(originalSource1Length, originalSource2Length);
        double scaleCurrent = 1 - fraction;
        int i;

        if (result.getCount() < maxLength)
        {
            // placeholders only; every slot is overwritten below
            Point[] pointArray = new Point[maxLength - result.getCount()];

            result.insertRange(result.getCount(), pointArray);

        }

        if (result.getCount() > maxLength)
        {
            result.removeRange(maxLength, result.getCount() - maxLength);
        }

        // interpolate the common entries
        for (i = 0; i < Math.min(originalSource1Length, originalSource2Length); i++)
        {
            // Example: fraction 0.6 with speed 2 gives 1.2, which is capped to 1, so the entry
            // already equals to. Speed 0.5 gives 0.3, a 0.7/0.3 mix of from and to.
            float speed = (float)fraction * (float)speeds.inner[i];

            // The cap keeps scaleCurrent from going negative, which would push the point past its
            // target.
            if (speed > 1)
                speed = 1;

            scaleCurrent = 1 - speed;

            result.inner[i] = new Point(
                    from.inner[i].getX() * scaleCurrent + to.inner[i].getX() * speed,
                    from.inner[i].getY() * scaleCurrent + to.inner[i].getY() * speed);
        }

        // if from has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length < originalSource2Length)
        {
            Point lastPoint = originalSource1Length > 0 ? from.inner[originalSource1Length - 1] : new Point(0, 0);
            for (i = originalSource1Length; i < originalSource2Length; i++)
            {
                float speed = (float)fraction * (float)speeds.inner[i];

                if (speed > 1)
                    speed = 1;

                scaleCurrent = 1 - speed;

                result.inner[i] = new Point(
                        lastPoint.getX() * scaleCurrent + to.inner[i].getX() * speed,
                        lastPoint.getY() * scaleCurrent + to.inner[i].getY() * speed);
            }
        }

        // if to has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length > originalSource2Length)
        {
            Point lastPoint = originalSource2Length > 0 ? to.inner[originalSource2Length - 1] : new Point(0, 0);
            for (i = originalSource2Length; i < originalSource1Length; i++)
            {
                float speed = (float)fraction * (float)speeds.inner[i];

                if (speed > 1)
                    speed = 1;

                scaleCurrent = 1 - speed;

                result.inner[i] = new Point(
                        from.inner[i].getX() * scaleCurrent + lastPoint.getX() * speed,
                        from.inner[i].getY() * scaleCurrent + lastPoint.getY() * speed);
            }
        }
    }

    /**
     * Scalar version of the linear blend. Example with fraction 0.25: from = [2, 4] and to = [6]
     * give [3, 4.5], where the second value mixes 4 with to's last value 6.
     */
    protected static void interpolate(DoubleList result,
                               float fraction,
                               DoubleList from,
                               DoubleList to)
    {
        int originalSource1Length = from.getCount();
        int originalSource2Length = to.getCount();

        int maxLength = Math.max(originalSource1Length, originalSource2Length);
        double scaleCurrent = 1 - fraction;
        int i;

        if (result.getCount() < maxLength)
        {
            // Padding values appended so that result reaches maxLength; the loops below overwrite
            // every one of them.
            double[] pointArray = new double[maxLength - result.getCount()];
            for (i = 0; i < maxLength - result.getCount(); i++)
            {
                pointArray[i] = 0;
            }

            result.insertRange(result.getCount(), pointArray);

        }

        if (result.getCount() > maxLength)
        {
            result.removeRange(maxLength, result.getCount() - maxLength);
        }

        // interpolate the common entries
        for (i = 0; i < Math.min(originalSource1Length, originalSource2Length); i++)
        {
            result.inner[i] = from.inner[i] * scaleCurrent + to.inner[i] * fraction;
        }

        // if from has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length < originalSource2Length)
        {
            // An empty from contributes 0, so the extra values rise from zero.
            double lastValue = originalSource1Length > 0 ? from.inner[originalSource1Length - 1] : 0;
            for (i = originalSource1Length; i < originalSource2Length; i++)
            {
                result.inner[i] = lastValue * scaleCurrent + to.inner[i] * fraction;
            }
        }

        // if to has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length > originalSource2Length)
        {
            // An empty to pulls the extra values toward 0.
            double lastValue = originalSource2Length > 0 ? to.inner[originalSource2Length - 1] : 0;
            for (i = originalSource2Length; i < originalSource1Length; i++)
            {
                result.inner[i] = from.inner[i] * scaleCurrent + lastValue * fraction;
            }
        }
    }

    /**
     * Scalar counterpart of the point speed variant; speeds is indexed the same way and must cover
     * every index below maxLength.
     */
    protected static void interpolateWithSpeed(DoubleList result,
                                        float fraction,
                                        DoubleList from,
                                        DoubleList to,
                                         DoubleList speeds)
    {
        int originalSource1Length = from.getCount();
        int originalSource2Length = to.getCount();

        int maxLength = Math.max(originalSource1Length, originalSource2Length);
        double scaleCurrent = 1 - fraction;
        int i;

        if (result.getCount() < maxLength)
        {
            double[] pointArray = new double[maxLength - result.getCount()];
            for (i = 0; i < maxLength - result.getCount(); i++)
            {
                pointArray[i] = 0;
            }

            result.insertRange(result.getCount(), pointArray);

        }

        if (result.getCount() > maxLength)
        {
            result.removeRange(maxLength, result.getCount() - maxLength);
        }

        // interpolate the common entries
        for (i = 0; i < Math.min(originalSource1Length, originalSource2Length); i++)
        {
            // Per-entry weight: for example, fraction 0.5 and speed 1.5 give 0.75, so the value is
            // 0.25 of from plus 0.75 of to.
            float speed = (float)fraction * (float)speeds.inner[i];

            if (speed > 1)
                speed = 1;

            scaleCurrent = 1 - speed;

            result.inner[i] = from.inner[i] * scaleCurrent + to.inner[i] * speed;
        }

        // if from has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length < originalSource2Length)
        {
            double lastValue = originalSource1Length > 0 ? from.inner[originalSource1Length - 1] : 0;
            for (i = originalSource1Length; i < originalSource2Length; i++)
            {
                float speed = (float)fraction * (float)speeds.inner[i];

                if (speed > 1)
                    speed = 1;

                scaleCurrent = 1 - speed;

                result.inner[i] = lastValue * scaleCurrent + to.inner[i] * speed;
            }
        }

        // if to has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length > originalSource2Length)
        {
            // An empty to makes the extra values head toward 0 at each entry's own speed.
            double lastValue = originalSource2Length > 0 ? to.inner[originalSource2Length - 1] : 0;
            for (i = originalSource2Length; i < originalSource1Length; i++)
            {
                float speed = (float)fraction * (float)speeds.inner[i];

                if (speed > 1)
                    speed = 1;

                scaleCurrent = 1 - speed;

                result.inner[i] = from.inner[i] * scaleCurrent + lastValue * speed;
            }
        }
    }

    /**
     * Thin wrapper that reorders the arguments into what BrushUtil.getInterpolation takes: from
     * brush, amount, to brush, mode.
     */
    private static Brush interpolateBrushes(double amount, Brush fromBrush, Brush toBrush, InterpolationMode interpolationMode)
    {
        return BrushUtil.getInterpolation(fromBrush, amount, toBrush, interpolationMode);
    }

    /**
     * Blends brush lists through BrushUtil with the same resize and last-entry rules as the
     * numeric helpers; the blend amount is fraction, and the mode is passed through unchanged.
     */
    protected static void interpolate(List__1<Brush> result, float fraction,
                               List__1<Brush> from, List__1<Brush> to, InterpolationMode interpolationMode)
    {
        int originalSource1Length = from.getCount();
        int originalSource2Length = to.getCount();
        int maxLength = Math.max(originalSource1Length, originalSource2Length);

        final Brush nullBrush = new Brush();
        nullBrush.setFill("transparent");
        double scaleCurrent = 1 - fraction;

        if (result.getCount() < maxLength)
        {
            // Unlike the point helper, this one pads with fresh Brush objects, though the loops
            // below replace each one.
            Brush[] brushArray = new Brush[maxLength - result.getCount()];
            for (int i = 0; i < maxLength - result.getCount(); i++) {
                brushArray[i] = new Brush();
            }

            result.insertRange(result.getCount(), brushArray);

        }

        if (result.getCount() > maxLength)
        {
            result.removeRange(maxLength, result.getCount() - maxLength);
        }



        // interpolate the common entries
        for (int i = 0; i < Math.min(originalSource1Length, originalSource2Length); i++)
        {
            // Each slot takes whatever BrushUtil returns; from and to are passed as they are.
            result.inner[i] = interpolateBrushes(fraction, from.inner[i], to.inner[i], interpolationMode);
        }

        // if from has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length < originalSource2Length)
        {
            Brush lastItem = originalSource1Length > 0 ? from.inner[originalSource1Length - 1] : nullBrush;
            for (int i = originalSource1Length; i < originalSource2Length; i++)
            {
                result.inner[i] = interpolateBrushes(fraction, lastItem, to.inner[i], interpolationMode);
            }
        }

        // if to has fewer entries, repeat its last entry for all the remainging entries
        if (originalSource1Length > originalSource2Length)
        {
            Brush lastItem = originalSource2Length > 0 ? to.inner[originalSource2Length - 1] : nullBrush;
            for (int i = originalSource2Length; i < originalSource1Length; i++)
            {
                result.inner[i] = interpolateBrushes(fraction, from.inner[i], lastItem, interpolationMode);
            }
        }
    }
}
