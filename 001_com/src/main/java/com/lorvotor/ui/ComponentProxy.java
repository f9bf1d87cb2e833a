/*
 * Hosts drawing for an Android View. Each rendering context it hands out gets its own ARGB bitmap
 * and canvas. On each invalidate, the shared renderer draws onto the view's canvas, pending
 * actions run, and every displayed context's bitmap is composited over it. Size changes may free
 * and reallocate those bitmaps with a 30-pixel margin, so small growth does not force a new
 * allocation. Timeouts run on Android Handlers keyed by an increasing integer id.
 */
package com.lorvotor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.lorvotor.APIHelpers;
import com.lorvotor.ComponentContainer;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.system.Action;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.input.ModifierKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentProxy extends ComponentContainer
{
	private DroidCanvasRenderer _renderer;
	private View _container;
	/**
	 * Bitmap allocation bounds start at -1, so the first size change with non-negative sizes
	 * always rebuilds the bitmaps.
	 */
	private int _maxWidth;
	private int _maxHeight;
	private boolean _duringInvalidate;
	/**
	 * Actions queued by makePending, run after the next invalidated event.
	 */
	private List<Action> _toContinue;
	private EventProxy _ep;
	private HashMap<Integer, Handler> _timeouts;
	private int _nextHandlerID;
	
	public NeedsInvalidateEventHandler NeedsInvalidate;
	
	/**
	 * Parallel lists: entry i of each belongs to the same rendering context, and doInvalidate
	 * pairs bitmap i with context i.
	 */
	List<RenderingContext> _contexts;
	List<Bitmap> _bitmaps;
	List<Canvas> _surfaces;
	
	public ComponentProxy(View container)
	{
		super();
		_renderer = new DroidCanvasRenderer();
		_container = container;
		_maxWidth = -1;
		_maxHeight = -1;
		_duringInvalidate = false;
		_toContinue = new ArrayList<Action>();
		_ep = null;
		_contexts = new ArrayList<RenderingContext>();
		_bitmaps = new ArrayList<Bitmap>();
		_surfaces = new ArrayList<Canvas>();
		_nextHandlerID = 0;
		_timeouts = new HashMap<Integer, Handler>();
	}
	
	public Size getOffsets()
	{
		Rect dest = new Rect();
		int offset = 0;
		if (_container.getContext() instanceof Activity)
		{
			((Activity)_container.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(dest); 
			offset = dest.top;
		}
	    int[] location = new int[2];
	    _container.getLocationOnScreen(location);
	    return new Size(location[0], location[1] - offset);
	}
	
	public String getCurrentFont()
	{
		int size = 12;
	    double scaledSize = APIHelpers.toPixelUnits(2, size);
		// Font strings use the "family;size" form that getCurrentFontHeight splits on the
		// semicolon.
		String t = "Verdana;" + Double.toString(scaledSize);
		return t;
	}
	
	public void destroy()
	{
		destroy(true);
	}
	
	public void destroy(boolean remake)
	{
		for(Bitmap bitmap : _bitmaps)
		{
			bitmap.recycle();
		}
		_bitmaps.clear();
		for(Canvas surface : _surfaces)
		{
		}
		_surfaces.clear();
		System.gc();
		System.runFinalization();
	}
	
	/**
	 * Keeps the bitmaps only when both dimensions stay strictly below the allocated bounds;
	 * otherwise frees them and returns true so the caller reallocates. With bounds 230x130, a size
	 * of 220x120 keeps them but 230x120 does not.
	 */
	public boolean potentiallyDestroy(boolean noMake, double width, double height)
	{
		if (width < _maxWidth && height < _maxHeight)
		{
			return false;
		}
		destroy(noMake);
		return true;
	}
	
	public void doSizeChanged(double width, double height)
	{
		if (width == getWidth() && height == getHeight())
		{
			return;
		}
		setWidth(width);
		setHeight(height);
		
		// The viewport is set once, from the first size that arrives after the event proxy exists,
		// and touch handling subtracts its origin.
		if (null != _ep && null == _ep.getViewport())
		{
			_ep.setViewport( new com.lorvotor.system.uicore.Rect( 0, 0, width, height ) );
		}

		if (potentiallyDestroy(false, width, height))
		{
			for ( RenderingContext context : _contexts )
			{ 
				// Bounds only grow, by a 30-pixel margin: a 200x100 view gives 230x130, and a
				// later shrink keeps them. Bitmaps are rebuilt in context order, so the parallel
				// lists stay aligned.
				_maxWidth = (int) Math.max((int)getWidth() + 30, _maxWidth);
				_maxHeight = (int) Math.max((int)getHeight() + 30, _maxHeight);
				Bitmap bitmap = Bitmap.createBitmap(_maxWidth, _maxHeight, Bitmap.Config.ARGB_8888);
				Canvas surface = new Canvas(bitmap);
				RenderingContext tempContext = new RenderingContext(new DroidCanvasRenderer(), surface);
				_surfaces.add(surface);
				_bitmaps.add(bitmap);
				tempContext.setBitmap(bitmap);
				
				DroidCanvasRenderer renderer = new DroidCanvasRenderer();
				renderer.setData(surface);
				// Swaps the context's renderer so it draws into the new canvas.
				context.updateRenderer(renderer);
			}
		}
		
		raiseSizeChanged(width, height);
	}
	
	@SuppressLint("NewApi")
	public void doInvalidate(Canvas surface)
	{
		if (_bitmaps.size() < 1)
		{
			doSizeChanged(getWidth(), getHeight());
		}
		_renderer.setData(surface);
		_duringInvalidate = true;
		raiseInvalidated(_renderer);
        _duringInvalidate = false;
        
        // Runs a snapshot and clears the queue first, so an action that calls makePending again
        // waits for the next cycle instead of changing the list while it is iterated.
        List<Action> actions = new ArrayList<Action>(_toContinue);
        _toContinue.clear();
        for (Action act : actions)
        {
            act.invoke();
        }
        
        Rect dim = new Rect();
        dim.left = 0;
        dim.top = 0;
		dim.right = (int) getWidth();
		dim.bottom = (int) getHeight();

		Rect source = new Rect();
		source.left = 0;
        source.top = 0;
        source.right = (int) getWidth();
        source.bottom = (int) getHeight();
        // Composites each displayed context's bitmap at the origin in creation order, so later
        // contexts paint over earlier ones.
        for (int i = 0; i < _bitmaps.size(); i++)
		{
			if (_contexts.get(i).getDisplayed())
			{
				surface.drawBitmap(_bitmaps.get(i), 0, 0, null);
			}
		}
		
		raiseAfterInvalidated(_renderer);
	}
	
	public void invalidate()
	{
		super.invalidate();
		if ( null != NeedsInvalidate )
		{
			NeedsInvalidate.invoke();
		}
	}
	
	public double getCurrentFontHeight()
	{
		//default font size, converted to pixels
        double size = APIHelpers.toPixelUnits(2, 12);
		if (_contexts.size() < 1)
		{
            size = APIHelpers.toPixelUnits(2, 12);
		}
		else
		{
			Paint paint = new Paint();
			// Only the first context's font is read. "Verdana;16" yields 16, and a string with no
			// size part falls back to the default. A non-numeric size makes parseDouble throw.
			String tempFont = (_contexts.get(0)).getFont();
			if (null == tempFont)
	        {
	            return Double.NaN;
	        }
			
			String font = "";
	        String[] split = tempFont.split(";");
	        if (split.length > 0)
	        {
	            font = split[0];
	        }
	        else
	        {
	            font = "Verdana";
	        }
	        
	        if (split.length > 1)
	        {
	            size = Double.parseDouble(split[1]);
	        }
	        else
	        {
	            size = APIHelpers.toPixelUnits(2, 12);
	        }
		}
		
        return size;
	}
	
	public void makePending(Action act)
	{
		//force an update cycle so the pending action gets run
		super.makePending(act);
		
		// doInvalidate drains this queue after raising the invalidated event.
		_toContinue.add(act);
		invalidate();
	}
	
	public EventProxy getEventProxy()
	{
		if (null == _ep)
		{
			// Created lazily with no modifier keys; building it installs the touch listener on the
			// container view.
			_ep = new DroidEventProxy(_container);
			_ep.setCurrentModifiers( ModifierKeys.NONE );
		}
		
		return _ep;
	}
	
	public RenderingContext getRenderingContext(boolean isMain)
	{
		// Sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero dimensions, so
		// a context made before layout starts as a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap((int) Math.max(1, getWidth()), (int) Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas surface = new Canvas(bitmap);
		RenderingContext tempContext = new RenderingContext(new DroidCanvasRenderer(), surface);
		tempContext.setContainer(this);
		tempContext.setDisplayed(true);
		tempContext.setBitmap(bitmap);
		
		_contexts.add(tempContext);
		_surfaces.add(surface);
		_bitmaps.add(bitmap);
		
		return tempContext;
	}
	
	public int setTimeout(final Action action, int frequency)
	{
		// A no-argument Handler binds to the calling thread's Looper, so the action runs on that
		// thread after frequency milliseconds.
		Handler tempHandler = new Handler();
		final int next = _nextHandlerID++;
		_timeouts.put(next, tempHandler);
		tempHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				// The id is dropped before the action runs, so calling clearTimeout with an id
				// that has already fired does nothing.
				_timeouts.remove(next);
				action.invoke();
			}
			
		}, frequency);
		return next;
	}
	
	public void clearTimeout(int timeoutID)
	{
		if (_timeouts.containsKey(timeoutID))
		{
			// Each timeout owns its own Handler, so removing all of that Handler's callbacks
			// cancels only this timeout.
			_timeouts.get(timeoutID).removeCallbacksAndMessages(null);
			_timeouts.remove(timeoutID);
		}
	}
}
