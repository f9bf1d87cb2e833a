/*
 * Shows a tooltip View in its own window through WindowManager, above other content and without
 * taking touch or focus. The View comes from the adapter in updateContentView. ensureShownCore
 * adds it as a window and then positions it, updatePositionCore moves an attached window to
 * absolute coordinates or passes to relative margins, and ensureHiddenCore removes it.
 * getDesiredSize measures the View against the current screen size, so it can be sized before it
 * is attached.
 */
package com.lorvotor.controls.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorvotor.CustomContent;
import com.lorvotor.system.uicore.Size;

public class ChartToolTipContent extends CustomContent
{
	private FrameLayout.LayoutParams _relativeParams = null;

	private Context _context = null;

	private WindowManager _wm;
	private WindowManager.LayoutParams _params;

	private Point _screenSize = new Point();

	private static int title = 0;

	@SuppressLint("NewApi")
	public ChartToolTipContent(Context context)
	{
		_context = context;

		// These window parameters serve for adding and moving the View, and for measuring it when
		// it has no other layout.
		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		_params = new WindowManager.LayoutParams();

		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.setTitle("ToolTip");
		_params.format = PixelFormat.RGBA_8888;
		_params.windowAnimations = 16973827;

		// The tooltip takes neither focus nor touches, so input
		// goes to the view behind it.
		_params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		Point activitySize = new Point();

		// noinspection deprecation
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			// The screen size read here is refreshed in getDesiredSize, where it bounds the
			// measurement.
			_wm.getDefaultDisplay().getSize(_screenSize);
		}
		else
		{
			// noinspection deprecation
			_screenSize.x = _wm.getDefaultDisplay().getWidth();
			// noinspection deprecation
			_screenSize.y = _wm.getDefaultDisplay().getHeight();
		}
	}

	public ChartToolTipContent(ChartToolTipAdapter adapter, Context context)
	{
		this(context);
		_adapter = adapter;
	}

	private ChartToolTipAdapter _adapter = null;

	public ChartToolTipAdapter getAdapter()
	{
		return _adapter;
	}

	@Override
	protected void updatePositionCore(double newX, double newY)
	{
		View currentView = (View) getCurrentContent();

		// A view without a parent is left alone; ensureShownCore positions it once it has been
		// added.
		if (currentView != null && currentView.getParent() != null)
		{
			if (this.getIsPositionRelative())
			{
				// The relative path uses the stored current position rather than the newX and newY
				// arguments.
				updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			}
			else
			{
				_params.gravity = Gravity.LEFT | Gravity.TOP;
				_params.x = (int) newX;
				_params.y = (int) newY;

				_wm.updateViewLayout(currentView, _params);
			}
		}
	}

	@Override
	protected Object updateContentCore(Object context, Object currentContent, boolean isLorvotor) {
		return updateContentView((DataContext)context, (View)currentContent, isLorvotor);
	}


  public View updateContentView(DataContext dataContext, View currentContent, boolean isLorvotorType) {
	  if (_adapter != null) {
		  // Without an adapter the current view is returned unchanged, and it may be null.
		  return _adapter.getView(new ChartDataContext(dataContext), currentContent);
	  }
	return currentContent;
  }
  
	@Override
	protected void ensureHiddenCore()
	{
		View currentView = (View) getCurrentContent();

		// Removal is attempted only for an attached view, and any exception from WindowManager is
		// ignored.
		if (currentView != null && currentView.getParent() != null)
		{
			try
			{
				_wm.removeView(currentView);
			}
			catch (Exception ex)
			{
			}
		}
	}

	@Override
	protected void ensureShownCore()
	{
		View currentView = (View) getCurrentContent();

		// A view that already has a parent is not added again.
		if (currentView != null && currentView.getParent() == null)
		{
			try
			{
				_wm.addView(currentView, _params);
			}
			catch (Exception ex)
			{
			}

			// Positioning comes after addView because updatePositionCore only acts on an attached
			// view.
			updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
		}
	}

	@Override
	protected void destroyCore()
	{
		ensureHidden();
	}

	@SuppressLint("NewApi")
	@Override
	public Size getDesiredSize()
	{
		// The view may not be attached yet, so it has no size until it is measured
		View currentView = (View) getCurrentContent();
		if (currentView != null)
		{
			// measure needs layout params on the view, so the window params are used until it has
			// its own.
			if (currentView.getLayoutParams() == null)
			{
				currentView.setLayoutParams(_params);
			}

			// Refresh the screen size, which may have changed with the orientation
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				_wm.getDefaultDisplay().getSize(_screenSize);
			}
			else
			{
				_screenSize.x = _wm.getDefaultDisplay().getWidth();
				_screenSize.y = _wm.getDefaultDisplay().getHeight();
			}

			// AT_MOST lets the view be smaller than the screen but never larger; on a 1080 by 1920
			// screen the result is at most 1080 by 1920.
			currentView.measure(View.MeasureSpec.makeMeasureSpec(_screenSize.x, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(_screenSize.y, View.MeasureSpec.AT_MOST));

			int measuredWidth = currentView.getMeasuredWidth();
			int measuredHeight = currentView.getMeasuredHeight();

			return new Size((double) measuredWidth, (double) measuredHeight);
		}
		else
		{
			// With no content the size is zero, so no space is reserved for it.
			return new Size(0, 0);
		}
	}

	@Override
	protected void updateRelativePositionCore(double newX, double newY)
	{
		if (_relativeParams == null)
		{
			_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		_relativeParams.leftMargin = (int) newX;
		_relativeParams.topMargin = (int) newY;

		View currentView = (View) getCurrentContent();

		// The margins are stored even while the view is unattached, and the next call that finds
		// it attached applies them.
		if (currentView != null && currentView.getParent() != null)
		{
			currentView.setLayoutParams(_relativeParams);
		}
	}
}
