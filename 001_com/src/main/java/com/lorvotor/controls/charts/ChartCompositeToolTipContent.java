/*
 * Shows the series tooltips in their own window through WindowManager. Each child content view is
 * added to a vertical LinearLayout, and attachContent puts that stack (or the adapter's view built
 * around it) inside a FrameLayout root. The root is the only view ever added to or removed from
 * the window manager. _content mirrors the stack so duplicates are rejected, and _params keeps the
 * window's size, flags and last position across show, hide and move calls.
 */
package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's tooltip window: the tooltips of the series under the pointer are stacked
 * vertically, optionally wrapped by a ChartToolTipContainerAdapter, in a window added through the
 * WindowManager.
 */
public class ChartCompositeToolTipContent extends CompositeCustomContent
{
	private final ChartToolTipContainerAdapter _adapter;
	private final LinearLayout _stack;
	private final FrameLayout _root;
	private View _adapted;
	private final WindowManager _wm;
	private final WindowManager.LayoutParams _params = new WindowManager.LayoutParams();
	private final List<CustomContent> _content = new ArrayList<CustomContent>();

	public ChartCompositeToolTipContent(Context context)
	{
		this(null, context);
	}

	public ChartCompositeToolTipContent(ChartToolTipContainerAdapter adapter, Context context)
	{
		_adapter = adapter;
		_stack = new LinearLayout(context);
		_stack.setOrientation(LinearLayout.VERTICAL);
		_root = new FrameLayout(context);
		_root.setBackgroundColor(0x00000000);
		_wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// The size follows the content, and LEFT|TOP gravity makes params x and y offsets from the
		// top-left corner.
		_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_params.type = WindowManager.LayoutParams.TYPE_TOAST;
		_params.format = PixelFormat.RGBA_8888;
		_params.gravity = Gravity.LEFT | Gravity.TOP;
		_params.setTitle("ToolTip");
		// The window is neither touchable nor focusable, so touches and key focus go to the window
		// beneath; LAYOUT_NO_LIMITS lets it extend past the screen edges.
		_params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		attachContent();
	}

	// Puts the stack (or the adapter's view around it) into the root.
	private void attachContent()
	{
		View shown = _stack;
		if (_adapter != null)
		{
			// A View can have only one parent, so the stack is detached from the previously
			// adapted view before the adapter gets it to place in whatever view it returns.
			if (_stack.getParent() != null)
			{
				((ViewGroup) _stack.getParent()).removeView(_stack);
			}
			View adapted = _adapter.getView(_stack, _adapted);
			// If the adapter returns null, the bare stack is shown. The result is kept and passed
			// back as convertView on the next call.
			shown = adapted != null ? adapted : _stack;
			_adapted = adapted;
		}
		if (shown.getParent() != _root)
		{
			_root.removeAllViews();
			if (shown.getParent() != null)
			{
				((ViewGroup) shown.getParent()).removeView(shown);
			}
			_root.addView(shown);
		}
	}

	@Override
	protected void addChildContentCore(CustomContent child)
	{
		// A child that is already present is ignored. The cast requires the child's current
		// content to be a View.
		if (!_content.contains(child))
		{
			_content.add(child);
			View v = (View) child.getCurrentContent();
			if (v.getParent() != null)
			{
				((ViewGroup) v.getParent()).removeView(v);
			}
			_stack.addView(v);
			attachContent();
		}
	}

	@Override
	protected void removeChildContentCore(CustomContent child)
	{
		if (_content.remove(child))
		{
			_stack.removeView((View) child.getCurrentContent());
			attachContent();
		}
	}

	@Override
	protected void destroyCore()
	{
		ensureHidden();
	}

	@Override
	protected void ensureShownCore()
	{
		if (_root.getParent() == null)
		{
			try
			{
				_wm.addView(_root, _params);
			}
			catch (Exception ex)
			{
				// the window can be refused (e.g. while the activity is finishing); the tooltip
				// then stays hidden
				return;
			}
			// The window is added with the stored params, then moved to the current position,
			// which may have changed since it was last stored.
			updatePositionCore(getCurrentPosition().getX(), getCurrentPosition().getY());
		}
	}

	@Override
	protected void ensureHiddenCore()
	{
		final FrameLayout view = _root;
		if (view.getParent() != null)
		{
			// The removal is posted to the root's queue instead of running now. The parent is
			// checked again when it runs, because the window may already be gone.
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (view.getParent() != null)
					{
						try
						{
							_wm.removeView(view);
						}
						catch (Exception ex)
						{
							// already detached
						}
					}
				}
			});
		}
	}

	@Override
	protected void updatePositionCore(double newX, double newY)
	{
		// Coordinates are truncated toward zero, so 12.7 becomes 12 and -0.5 becomes 0. They are
		// stored even while the window is hidden, but the window is only moved when it is
		// attached.
		_params.x = (int) newX;
		_params.y = (int) newY;
		if (_root.getParent() != null)
		{
			_wm.updateViewLayout(_root, _params);
		}
	}

	@Override
	protected void updateRelativePositionCore(double newX, double newY)
	{
		updatePositionCore(newX, newY);
	}
}
