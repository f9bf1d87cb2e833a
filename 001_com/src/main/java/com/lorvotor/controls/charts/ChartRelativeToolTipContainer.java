package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tooltip that hosts several child views in one window added through the WindowManager. Children
 * go in a FrameLayout inside a LinearLayout root.
 */
public class ChartRelativeToolTipContainer extends CompositeCustomContent
{
        // Constructor taking in an Android context to create the UI
        public ChartRelativeToolTipContainer(Context context)
        {
                _context = context;
                
                _view = new LinearLayout(_context);
                _frame = new FrameLayout(_context);
                
                _view.addView(_frame);
                
                // Making the background for the tooltip transparent
                _view.setBackgroundColor(0x00000000);

                _wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                _params = new WindowManager.LayoutParams();

                _params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                _params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                _params.type = WindowManager.LayoutParams.TYPE_TOAST;
                // The window animation is given as a raw resource id.
                _params.windowAnimations = 16973827;
                _params.format = PixelFormat.RGBA_8888;
                _params.setTitle("ToolTip");

                // The tooltip takes neither focus nor touches, so input
                // goes to the windows behind it.
                _params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        private Context _context = null;

        // Window layout parameters for the tooltip
        private WindowManager.LayoutParams _params;
        private FrameLayout _frame;

        private FrameLayout.LayoutParams _relativeParams = null;

        // Android's WindowManager is responsible for showing/hiding and updating LayoutParams
        private WindowManager _wm;

        // The root LinearLayout wraps the child views (which could be anything).
        // This allows all view types to be shown as custom content
        private LinearLayout _view;

        // We keep a list of child content for removal
        List<CustomContent> _content = new ArrayList<CustomContent>();

        @Override
        protected void addChildContentCore(CustomContent child)
        {
                // Each child is added once. A repeated add would otherwise throw, since the view
                // would already have a parent.
                if (!_content.contains(child))
                {
                        _content.add(child);

                        // NOTE: We don't actually show the view here; ensureShown shows it
                        _frame.addView((View)child.getCurrentContent());
                }
        }

        @Override
        protected void destroyCore()
        {
                ensureHidden();
        }

        @Override
        protected void ensureHiddenCore()
        {
                // We capture the View we are hiding to ensure we only hide this view
                // in the case that we get launched async
                final LinearLayout view = _view;

                // We only need to hide our view if WE have been previously added to the WindowManager
                if (_view != null && _view.getParent() != null)
                {
                        // We only want to hide this ToolTip on the UI thread
                        _view.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    
                                        if(view != null && view.getParent() != null)
                                        {
                                        // Be sure to hide the tooltip view
	                                try {
		                                // Failures from removeView are ignored; the view may
		                                // already be detached from the window.
		                                _wm.removeView(view);
		                        } catch (Exception ex) { }
                                        }
                                }
                        });
                }
        }

        @Override
        protected void ensureShownCore()
        {
                // A non-null parent means the view is already attached to the window, so adding it
                // again is skipped.
                if (_view != null && _view.getParent() == null)
                {
                        try {
                        // Failures from addView are ignored, but the position update below still
                        // runs.
                        _wm.addView(_view, _params);
		        } catch (Exception ex) { }

                        if (getIsPositionRelative())
                        {
                                updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
                        }
                        else
                        {
                                updatePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
                        }
                }
        }

        @Override
        protected void removeChildContentCore(CustomContent child)
        {
                _content.remove(child);
                _frame.removeView((View)child.getCurrentContent());
        }

        /**
         * Window coordinates are truncated to whole pixels and measured from the top-left because
         * of the gravity. The layout is only updated while the view is attached. Otherwise the new
         * values apply on the next show.
         */
        @Override
        protected void updatePositionCore(double newX, double newY)
        {
                _params.gravity = Gravity.LEFT | Gravity.TOP;
                _params.x = (int)newX;
                _params.y = (int)newY;

                if (_view != null && _view.getParent() != null)
                {
                        _wm.updateViewLayout(_view, _params);
                }
        }

        @Override
        protected void updateRelativePositionCore(double newX, double newY)
        {
                // One margin params object is created on first use and reused after that.
                // Fractional positions are truncated.
                if(_relativeParams == null)
                {
                        _relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }

                _relativeParams.leftMargin = (int)newX;
                _relativeParams.topMargin = (int)newY;

                if (_view != null && _view.getParent() != null)
                {
                        _frame.setLayoutParams(new LinearLayout.LayoutParams(_relativeParams));
                }
        }
}
