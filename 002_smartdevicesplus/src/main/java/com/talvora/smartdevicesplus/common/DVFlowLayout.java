package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Class DVFlowLayout.
 */
public class DVFlowLayout extends ViewGroup {
	
	/**
     * Instantiates a new DV flow layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
	public DVFlowLayout(Context context, AttributeSet attrs) {
		// Spacing between wrapped lines defaults to 0 and the measured content height is scaled by
		// 1.5.
		this(context, attrs, 0,1.5);
	}

	/**
     * Instantiates a new DV flow layout.
     *
     * @param context the context
     * @param textFlowSpacing the text flow spacing
     * @param numLinesFactor the num lines factor
     */
	public DVFlowLayout(Context context, int textFlowSpacing, double numLinesFactor) {
		this(context, null, textFlowSpacing,numLinesFactor);
	}

	/**
	 * Paint for the marks drawn after children that have spacing or a line break.
	 */
	private final Paint paint;

	/**
	 * Used as the gap after a child only when its LayoutParams.spacing is negative.
	 */
	private final int horizontalSpacing = 0;

	private final int verticalSpacing;
	private final double lineHeightFactor;
	/**
     * Instantiates a new DV flow layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param textFlowSpacing the text flow spacing
     * @param numLinesFactor the num lines factor
     */
	public DVFlowLayout(Context context, AttributeSet attrs, int textFlowSpacing, double numLinesFactor) {
		super(context, attrs);

		this.verticalSpacing = textFlowSpacing;
		this.lineHeightFactor = numLinesFactor;

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.RED);
		this.paint.setStrokeWidth(2.0f);
	}
			
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In this method x holds the vertical offset and y the horizontal offset, the reverse of
		// the usual naming, so each padding lands on the axis of the other name.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
		// Children are wrapped to a new line only when the parent gives a width limit; with
		// UNSPECIFIED everything stays on one line.
		boolean hasWrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

		int width = 0;

		int x = getPaddingTop();
		int y = getPaddingLeft();

		int maxHeight = 0;

        boolean isPreviousLineBreak = false;
        boolean hasPreviousLineWrapped = false;
        int horizontalMargin = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // A negative spacing means "not set", so the layout-wide default applies; zero is a
            // real gap of zero.
            int spacing = lp.spacing >= 0 ? lp.spacing : horizontalSpacing;

            // A line break flag on the previous child forces a wrap even when this child would
            // still fit.
            boolean shouldWrap = hasWrap && (isPreviousLineBreak || y + child.getMeasuredWidth() > widthSize);
			if (shouldWrap) {
				// Move down by the tallest child of the finished line plus the line gap.
				x += maxHeight + verticalSpacing;
				maxHeight = 0;
				// Subtract the trailing gap of the line's last child so it does not widen the
				// layout.
				width = Math.max(width, y - horizontalMargin);
				y = getPaddingLeft();
			}
            // Only the last child's value matters after the loop; it records whether the final
            // line was opened by a wrap.
            hasPreviousLineWrapped = shouldWrap;

            // Positions are stored on the LayoutParams here and applied unchanged in onLayout, so
            // layout relies on this measure pass.
            lp.left = y;
            lp.top = x;

			y += child.getMeasuredWidth() + spacing;

			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());

            isPreviousLineBreak = lp.lineBreak;
            horizontalMargin = spacing;
		}

        {
            // The final line's height and width are added here, whether or not the last child
            // opened it.
            x += maxHeight;
            width = Math.max(width, y - horizontalMargin); // remove right margin in last item.
        }

        width += getPaddingRight();
        // The content height is scaled by lineHeightFactor; with 1.5, content 100 px high measures
        // as 150 px plus bottom padding.
        int height = (int)(x * lineHeightFactor) + getPaddingBottom();

        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);

		setMeasuredDimension(width, height);
};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			// Offsets are used exactly as computed in onMeasure, without adding the l and t passed
			// in.
			child.layout(lp.left, lp.top,
				lp.left + child.getMeasuredWidth(),
				lp.top + child.getMeasuredHeight());
		}
	}

	    @Override
	    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
	        boolean more = super.drawChild(canvas, child, drawingTime);

	        LayoutParams lp = (LayoutParams)child.getLayoutParams();
	        // Draws a bracket as wide as the spacing to the right of the child, centred on its
	        // height.
	        if (lp.spacing > 0) {
	            float x = child.getRight();
	            float y = child.getTop() + child.getHeight() / 2f;

	            canvas.drawLine(x, y - 4f, x, y + 4f, this.paint);
	            canvas.drawLine(x, y, x + lp.spacing, y, this.paint);
	            canvas.drawLine(x + lp.spacing, y - 4f, x + lp.spacing, y + 4f, this.paint);
	        }

	        // Draws a small L-shaped mark at the child's right edge for children that end a line.
	        if (lp.lineBreak) {
	            float x = child.getRight();
	            float y = child.getTop() + child.getHeight() / 2f;

	            canvas.drawLine(x, y, x, y + 6f, this.paint);
	            canvas.drawLine(x, y + 6f, x + 6f, y + 6f, this.paint);
	        }

	        return more;
	    }

		    /* (non-Javadoc)
		     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
		     */
		    @Override
		    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		        // Only this class's LayoutParams are accepted, because measure and layout cast to
		        // it.
		        return p instanceof LayoutParams;
		    }

		    /* (non-Javadoc)
		     * @see android.view.ViewGroup#generateDefaultLayoutParams()
		     */
		    @Override
		    protected LayoutParams generateDefaultLayoutParams() {
		        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    }

		    /* (non-Javadoc)
		     * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
		     */
		    @Override
		    public LayoutParams generateLayoutParams(AttributeSet attrs) {
		        return new LayoutParams(getContext(), attrs);
		    }

		    /* (non-Javadoc)
		     * @see android.view.ViewGroup#generateLayoutParams(android.view.ViewGroup.LayoutParams)
		     */
		    @Override
		    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		        return new LayoutParams(p.width, p.height);
		    }

		    /**
		     * Per-child layout information associated with DVFlowLayout.
		     */
		    public static class LayoutParams extends ViewGroup.LayoutParams {
		        /**
		         * The horizontal spacing, in pixels, that should be placed <strong>after
		         * </strong>this view.
		         */
		        public int spacing;

		        /**
		         * Whether a line break should be placed <strong>after</strong> this view.
		         */
		        public boolean lineBreak;

		        int left, top;

		        /**
		         * Instantiates a new layout params.
		         *
		         * @param c the c
		         * @param attrs the attrs
		         */
		        public LayoutParams(Context c, AttributeSet attrs) {
		            super(c, attrs);

		            this.lineBreak = false;
		            // spacing -1 selects the layout-wide horizontal spacing in onMeasure.
		            this.spacing = -1;
		        }

		        /**
		         * Instantiates a new layout params.
		         *
		         * @param width the width
		         * @param height the height
		         * @param spacing the spacing
		         */
		        public LayoutParams(int width, int height, int spacing) {
		            super(width, height);

		            this.spacing = spacing;
		        }

		        /**
		         * Instantiates a new layout params.
		         *
		         * @param width the width
		         * @param height the height
		         */
		        public LayoutParams(int width, int height) {
		            // Java leaves spacing at 0 here, which is a gap of zero, not the default.
		            super(width, height);
		        }
		    }

}
