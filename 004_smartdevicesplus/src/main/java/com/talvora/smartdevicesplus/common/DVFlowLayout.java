/*
 * Arranges children left to right in rows, moving to a new row when a child would cross the right
 * padding edge or when the previous child asked for a break, and draws red markers that show each
 * child's spacing and breaks. onMeasure works out every child's position and stores it in the
 * child's LayoutParams. onLayout only reads those stored x and y values, so a measure pass must
 * come before layout. The gap after a child comes from LayoutParams.spacing when that is zero or
 * more, and otherwise from the layout's own horizontal spacing, which is fixed at zero. The
 * measured height is scaled by heightMultiplier.
 */
package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DVFlowLayout extends ViewGroup {

    /**
     * Factor applied to the summed row heights, top padding included, before bottom padding is
     * added; the XML constructor sets it to 1.5.
     */
    private final double heightMultiplier;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final Paint paint;

    /**
     * Per-child settings: breakAfter pushes the next child onto a new row and spacing sets the gap
     * after this child; onMeasure writes x and y and onLayout reads them.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean breakAfter;
        public int spacing;

        int x;
        int y;

        /**
         * Inflated params start with spacing -1, which means the layout's horizontal spacing is
         * used instead.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            spacing = -1;
            breakAfter = false;
        }

        /**
         * Here spacing keeps Java's default of 0, so the child gets no gap and no spacing marker.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int hSpacing) {
            super(width, height);
            spacing = hSpacing;
        }
    }

    public DVFlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 1.5);
    }

    public DVFlowLayout(Context context, int verticalSpacing, double heightMultiplier) {
        this(context, null, verticalSpacing, heightMultiplier);
    }

    public DVFlowLayout(Context context, AttributeSet attributeSet, int verticalSpacing, double heightMultiplier) {
        super(context, attributeSet);

        this.horizontalSpacing = 0;
        this.verticalSpacing = verticalSpacing;
        this.heightMultiplier = heightMultiplier;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Right edge available to children in this layout's coordinates; the x cursor is compared
        // with it to decide whether to wrap.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int height;
        int myWidth = 0;
        boolean newLine;
        boolean seenNewLine;
        // paddingTop and paddingLeft are reused as the running y and x cursors for the current
        // row.
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();

        int currentHeight = 0;
        int spacing = 0;
        int count;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, not even after breakAfter, so all children stay
        // on one row.
        boolean growHeight = mode != MeasureSpec.UNSPECIFIED;

        int hSpacing1 = horizontalSpacing;
        newLine = false;
        seenNewLine = false;
        count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            DVFlowLayout.LayoutParams layoutParams = (DVFlowLayout.LayoutParams) child.getLayoutParams();

            spacing = hSpacing1;
            if (layoutParams.spacing >= 0) {
                spacing = layoutParams.spacing;
            }

            // Wrap example: width 300, zero padding, three children 120 wide with spacing 10. The
            // first sits at x 0 and the second at 130, which moves the cursor to 260. Since 260 +
            // 120 exceeds 300, the third moves to x 0 on the next row and the first row's width is
            // recorded as 250.
            if (growHeight && (seenNewLine || paddingLeft + child.getMeasuredWidth() > width)) {
                paddingTop = paddingTop + currentHeight + verticalSpacing;
                currentHeight = 0;
                newLine = true;
                // Records the finished row's width by taking the trailing gap off the cursor.
                myWidth = Math.max(myWidth, paddingLeft - spacing);
                paddingLeft = getPaddingLeft();
            } else {
                newLine = false;
            }

            layoutParams.x = paddingLeft;
            layoutParams.y = paddingTop;

            paddingLeft += child.getMeasuredWidth() + spacing;
            currentHeight = Math.max(currentHeight, child.getMeasuredHeight());

            // Stored for the next child, so a break takes effect on the following iteration.
            seenNewLine = layoutParams.breakAfter;
        }

        // The last row's height and width are added here, whether or not the last child started
        // it.
        paddingTop += currentHeight;
        myWidth = Math.max(myWidth, paddingLeft - spacing);

        int realWidth = (myWidth + getPaddingRight());
        height = paddingTop;

        // Example: rows totalling 200 with multiplier 1.5 and bottom padding 10 give 310, before
        // resolveSize applies the parent's limit.
        height = (int) (height * heightMultiplier) + getPaddingBottom();

        setMeasuredDimension(resolveSize(realWidth, widthMeasureSpec),
          resolveSize(height, heightMeasureSpec));
    }

    /**
     * Places each child at the position stored during onMeasure; the l, t, r and b bounds are not
     * used, so positions are relative to this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            DVFlowLayout.LayoutParams layoutParams = (DVFlowLayout.LayoutParams) child.getLayoutParams();
            child.layout(layoutParams.x, layoutParams.y, layoutParams.x + child.getMeasuredWidth(),
              layoutParams.y + child.getMeasuredHeight());
        }
    }

    /**
     * Draws the child normally, then adds red markers on top: a bracket across the gap after a
     * child with positive spacing, and a small L-shaped tick at the right edge of a child that
     * forces a break.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        boolean b = super.drawChild(canvas, child, drawingTime);

        DVFlowLayout.LayoutParams layoutParams = (DVFlowLayout.LayoutParams) child.getLayoutParams();

        if (layoutParams.spacing > 0) {
            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2f;
            canvas.drawLine(x, y - 4, x, y + 4, paint);
            canvas.drawLine(x, y, x + layoutParams.spacing, y, paint);
            x += layoutParams.spacing;
            canvas.drawLine(x, y - 4, x, y + 4, paint);
        }

        if (layoutParams.breakAfter) {
            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2f;
            canvas.drawLine(x, y, x, y + 6, paint);
            canvas.drawLine(x, y + 6, x + 6, y + 6, paint);
        }

        return b;
    }

    /**
     * Requires children to carry this class's LayoutParams, because measure, layout and draw cast
     * to it without checking.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof DVFlowLayout.LayoutParams;
    }

    @Override
    protected DVFlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new DVFlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public DVFlowLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new DVFlowLayout.LayoutParams(getContext(), attributeSet);
    }

    /**
     * Converts other params by keeping only width and height, so spacing becomes 0 and breakAfter
     * false.
     */
    @Override
    protected DVFlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new DVFlowLayout.LayoutParams(layoutParams.width, layoutParams.height);
    }
}
