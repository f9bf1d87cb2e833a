/*
 * Holds the viewport geometry of a ring slice and computes it from window-space angles and radii.
 * getSliceCoords turns two angles and two radii around a center into four corner points A to D
 * plus outer and inner radius sizes, each mapped from window to viewport through ViewportUtils.
 * getRoundedSliceCoords first clamps the corner radii so they fit the slice. It then calls
 * getSliceCoords twice, once with narrowed angles and once with inset radii, and merges both
 * results so the primed points hold the extra corner points. The fields are plain setters with no
 * checks.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class SliceCoords {
    public SliceCoords() {
    }

    /**
     * A is the point at radiusStart on the smaller angle. B is radiusEnd on that same angle, C is
     * radiusEnd on the larger angle, and D is radiusStart on the larger angle, all in viewport
     * coordinates.
     */
    private Point _a;

    public Point setA(Point value) {
        _a = value;
        return value;
    }

    public Point getA() {
        return _a;
    }

    private Point _b;

    public Point setB(Point value) {
        _b = value;
        return value;
    }

    public Point getB() {
        return _b;
    }

    private Point _c;

    public Point setC(Point value) {
        _c = value;
        return value;
    }

    public Point getC() {
        return _c;
    }

    private Point _d;

    public Point setD(Point value) {
        _d = value;
        return value;
    }

    public Point getD() {
        return _d;
    }

    /**
     * Only getRoundedSliceCoords sets the primed points. A2 and C2 come from the radius-inset
     * pass, while B2 and D2 keep the angle-inset pass's B and D.
     */
    private Point _a2;

    public Point setA2(Point value) {
        _a2 = value;
        return value;
    }

    public Point getA2() {
        return _a2;
    }

    private Point _b2;

    public Point setB2(Point value) {
        _b2 = value;
        return value;
    }

    public Point getB2() {
        return _b2;
    }

    private Point _c2;

    public Point setC2(Point value) {
        _c2 = value;
        return value;
    }

    public Point getC2() {
        return _c2;
    }

    private Point _d2;

    public Point setD2(Point value) {
        _d2 = value;
        return value;
    }

    public Point getD2() {
        return _d2;
    }

    /**
     * This is true when the angular span exceeds pi, which is more than half a turn.
     */
    private boolean _isLargeArc;

    public boolean setIsLargeArc(boolean value) {
        _isLargeArc = value;
        return value;
    }

    public boolean getIsLargeArc() {
        return _isLargeArc;
    }

    /**
     * These are the viewport lengths of radiusEnd along x and y. InnerSize holds the same for
     * radiusStart.
     */
    private Size _outerSize;

    public Size setOuterSize(Size value) {
        _outerSize = value;
        return value;
    }

    public Size getOuterSize() {
        return _outerSize;
    }

    private Size _innerSize;

    public Size setInnerSize(Size value) {
        _innerSize = value;
        return value;
    }

    public Size getInnerSize() {
        return _innerSize;
    }

    /**
     * Only getRoundedSliceCoords sets this field, so it stays null otherwise. It holds the clamped
     * horizontal and vertical corner radii in viewport units.
     */
    private Size _cornerSize;

    public Size setCornerSize(Size value) {
        _cornerSize = value;
        return value;
    }

    public Size getCornerSize() {
        return _cornerSize;
    }

    public static SliceCoords getSliceCoords(Rect viewport, Rect window, double minStartAngle, double maxStartAngle, double radiusStart, double radiusEnd, Point centerPoint) {
        // The angles may come in either order. Sorting them keeps A and B on the smaller angle and
        // makes the large-arc test below non-negative.
        double mina = Math.min(minStartAngle, maxStartAngle);
        double maxa = Math.max(minStartAngle, maxStartAngle);
        double minCosine = Math.cos(mina);
        double minSine = Math.sin(mina);
        // A negative inner radius is treated as 0, which puts A and D on the center. radiusEnd is
        // not clamped.
        radiusStart = Math.max(0, radiusStart);

        // For center (0,0), angle 0 and radii 1 and 2, the window-space start is (1,0) and the end
        // is (2,0) before mapping.
        double minStartX = centerPoint.getX() + (minCosine * radiusStart);
        double minStartY = centerPoint.getY() + (minSine * radiusStart);
        double minEndX = centerPoint.getX() + (minCosine * radiusEnd);
        double minEndY = centerPoint.getY() + (minSine * radiusEnd);

        double maxCosine = Math.cos(maxa);
        double maxSine = Math.sin(maxa);
        double maxStartX = centerPoint.getX() + (maxCosine * radiusStart);
        double maxStartY = centerPoint.getY() + (maxSine * radiusStart);
        double maxEndX = centerPoint.getX() + (maxCosine * radiusEnd);
        double maxEndY = centerPoint.getY() + (maxSine * radiusEnd);

        // Points go through the position transforms. The radii below use the per-axis length
        // transforms instead, which gives separate x and y sizes.
        double a_x = ViewportUtils.transformXToViewport(minStartX, viewport, window);
        double a_y = ViewportUtils.transformYToViewport(minStartY, viewport, window);
        double b_x = ViewportUtils.transformXToViewport(minEndX, viewport, window);
        double b_y = ViewportUtils.transformYToViewport(minEndY, viewport, window);
        double c_x = ViewportUtils.transformXToViewport(maxEndX, viewport, window);
        double c_y = ViewportUtils.transformYToViewport(maxEndY, viewport, window);
        double d_x = ViewportUtils.transformXToViewport(maxStartX, viewport, window);
        double d_y = ViewportUtils.transformYToViewport(maxStartY, viewport, window);

        Point a = new Point(a_x, a_y);
        Point b = new Point(b_x, b_y);
        Point c = new Point(c_x, c_y);
        Point d = new Point(d_x, d_y);

        double outer_x = ViewportUtils.transformXToViewportLength(radiusEnd, viewport, window);
        double outer_y = ViewportUtils.transformYToViewportLength(radiusEnd, viewport, window);

        double inner_x = ViewportUtils.transformXToViewportLength(radiusStart, viewport, window);
        double inner_y = ViewportUtils.transformYToViewportLength(radiusStart, viewport, window);

        SliceCoords coords = new SliceCoords();
        coords.setA(a);
        coords.setB(b);
        coords.setC(c);
        coords.setD(d);
        // For angles 0 and 3.5 rad, the span of 3.5 exceeds pi (about 3.14), so the arc is large.
        coords.setIsLargeArc(maxa - mina > Math.PI);
        coords.setOuterSize(new Size(outer_x, outer_y));
        coords.setInnerSize(new Size(inner_x, inner_y));
        return coords;
    }

    // Returns null when the slice is too thin to draw rounded corners.
    public static SliceCoords getRoundedSliceCoords(Rect viewport, Rect window, double minStartAngle, double maxStartAngle, double radiusStart, double radiusEnd, Point centerPoint, double horizontalRadius, double verticalRadius) {
        // verticalRadius arrives in viewport units and is turned into a window length through the
        // x-axis transform. It is later subtracted from radiusEnd, so it sets each corner's radial
        // depth.
        double innerCornerRadius = ViewportUtils.transformXFromViewportLength(verticalRadius, viewport, window);
        double radiusWidth = radiusEnd - radiusStart;
        // Inverted radii give null. A ring narrower than 2 viewport units on the x axis also gives
        // null below.
        if (radiusWidth < 0) {
            return null;
        }
        if (ViewportUtils.transformXToViewportLength(radiusWidth, viewport, window) < 2) {
            return null;
        }
        // Two corners must fit across the ring width. With width 10 and corner radius 8, the
        // radius becomes 5 and verticalRadius is recomputed in viewport units.
        if (innerCornerRadius * 2 > radiusWidth) {
            innerCornerRadius = radiusWidth / 2;
            verticalRadius = ViewportUtils.transformXToViewportLength(innerCornerRadius, viewport, window);
        }
        // The corner's angular size is measured at this radius, one corner radius inside the outer
        // edge.
        double centerRadius = radiusEnd - innerCornerRadius;

        double horizontalRadiusWindow = ViewportUtils.transformXFromViewportLength(horizontalRadius, viewport, window);

        // Converts the horizontal corner length into an angle at centerRadius. A length of 1 at
        // radius 10 gives atan(0.1), about 0.0997 rad.
        double windowHorizontalRadius = Math.atan(horizontalRadiusWindow / centerRadius);

        // If two corner angles exceed the slice's span, each is cut to half the span and
        // horizontalRadius is recomputed from it. The narrowed angles below then meet exactly
        // instead of crossing.
        if (windowHorizontalRadius * 2 > Math.abs(maxStartAngle - minStartAngle)) {
            windowHorizontalRadius = Math.abs(maxStartAngle - minStartAngle) / 2;

            horizontalRadiusWindow = Math.tan(windowHorizontalRadius) * centerRadius;
            horizontalRadius = ViewportUtils.transformXToViewportLength(horizontalRadiusWindow, viewport, window);
        }

        // The first pass uses the full radii but narrows the angles by the corner angle. Its A and
        // C stay in the result, and its B and D move to B2 and D2.
        SliceCoords centerCoords = SliceCoords.getSliceCoords(viewport,
                window,
                minStartAngle + windowHorizontalRadius,
                maxStartAngle - windowHorizontalRadius,
                radiusStart,
                radiusEnd,
                centerPoint);
        // The inner inset is the corner radius scaled by radiusStart/radiusEnd. For radii 50 and
        // 100 and a corner of 8, the inner edge moves in by 4.
        double innerCenterRadius = innerCornerRadius * (radiusStart / radiusEnd);

        // The second pass keeps the original angles but pulls the radii in from both edges. Its
        // points supply A2, B, C2 and D.
        SliceCoords innerCoords = SliceCoords.getSliceCoords(viewport,
                window,
                minStartAngle,
                maxStartAngle,
                radiusStart + innerCenterRadius,
                radiusEnd - innerCornerRadius,
                centerPoint);
        // B and D are saved here before the lines below replace them with second-pass points.
        centerCoords.setB2(centerCoords.getB());
        centerCoords.setD2(centerCoords.getD());

        centerCoords.setA2(innerCoords.getA());
        centerCoords.setB(innerCoords.getB());
        centerCoords.setC2(innerCoords.getC());
        centerCoords.setD(innerCoords.getD());
        // The corner size holds the radii in viewport units, after any clamping above.
        centerCoords.setCornerSize(
                new Size(horizontalRadius, verticalRadius));
        return centerCoords;
    }
}
