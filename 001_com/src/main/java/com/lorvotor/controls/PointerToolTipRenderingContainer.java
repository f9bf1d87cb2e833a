/*
 * Shows a tooltip on an Android View whose drawing goes through a ComponentProxy: the proxy's
 * invalidate request calls View.invalidate, and onDraw hands the canvas back to the proxy. Size is
 * pushed in through setSize and reported through onMeasure. Position and visibility map directly
 * onto View properties, and destroyCore detaches the view before destroying its proxy.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

/**
 * Android view on which a pointer tooltip box is drawn. The view has its own ComponentProxy, so
 * drawing into the rendering context lands on the view's canvas when it redraws.
 */
public class PointerToolTipRenderingContainer extends CustomRenderingContainer
{
	private final TooltipView _view;

	public PointerToolTipRenderingContainer(Context context)
	{
		this(new TooltipView(context));
	}

	private PointerToolTipRenderingContainer(TooltipView view)
	{
		// The public constructor chains here so that one TooltipView instance supplies both the
		// proxy and the view to super().
		super(view.proxy, view);
		this._view = view;
	}

	/**
	 * The view measures to this size; the proxy's surfaces are resized at once so drawing that
	 * follows in the same pass is not clipped.
	 */
	@Override
	public void setSize(int width, int height)
	{
		this._view.desiredWidth = width;
		this._view.desiredHeight = height;
		this._view.proxy.doSizeChanged(width, height);
		this._view.requestLayout();
	}

	@Override
	protected void updatePositionCore(double x, double y)
	{
		this._view.setX((float)x);
		this._view.setY((float)y);
	}

	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
		this._view.setX((float)x);
		this._view.setY((float)y);
	}

	@Override
	protected void ensureShownCore()
	{
		this._view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void ensureHiddenCore()
	{
		// INVISIBLE rather than GONE, so the view keeps its place in layout while hidden.
		this._view.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void destroyCore()
	{
		// Only a ViewGroup parent can remove a child; a view that was never attached is skipped.
		if (this._view.getParent() instanceof ViewGroup)
		{
			((ViewGroup)this._view.getParent()).removeView(this._view);
		}
		this._view.proxy.destroy();
	}

	private static class TooltipView extends View
	{
		final ComponentProxy proxy;
		// Starts at one pixel: a view of size zero is never drawn, and the first draw is what
		// sizes the tooltip.
		int desiredWidth = 1;
		int desiredHeight = 1;

		TooltipView(Context context)
		{
			super(context);
			this.proxy = new ComponentProxy(this);
			this.proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
				@Override
				public void invoke()
				{
					TooltipView.this.invalidate();
				}
			};
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The parent's measure specs are ignored, so the view always takes the size last
			// passed to setSize, or 1x1 until then.
			setMeasuredDimension(this.desiredWidth, this.desiredHeight);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// The proxy is told the size the view actually received after layout.
			this.proxy.doSizeChanged(w, h);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			this.proxy.doInvalidate(canvas);
		}
	}
}
