/*
 * Turns Android touch input on a View into EventProxy events. The constructor attaches a touch
 * listener. HandleTouch raises mouse, contact and drag events for down, move and up, then passes
 * the same event to a pinch detector and a tap detector; their listeners raise pinch, double-tap
 * and hold events. Contact, drag and gesture points are taken relative to the viewport's top-left,
 * so a viewport must be set before the first touch arrives. While a pinch is active, the scale
 * listener sets _isScaling, which suppresses single-finger move events and mouse-up.
 */
package com.lorvotor.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.system.Point;

public class DroidEventProxy extends EventProxy {
	private ScaleGestureDetector _scaleDetector;
	private GestureDetector _gestureDetector;
	private View _container;
	private InteractionState _mode = InteractionState.NONE;
	private double _startX;
	private double _startY;

	/**
	 * Set by the scale listener from pinch begin until pinch end.
	 */
	private boolean _isScaling = false;

	public DroidEventProxy(View container) {
		_container = container;
		_scaleDetector = new ScaleGestureDetector(_container.getContext(),
				new DroidScaleGestureListener(this));
		_gestureDetector = new GestureDetector(_container.getContext(),
				new DroidGestureListener(DroidEventProxy.this));

		_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return HandleTouch(v, event);
			}
		});
	}

	public void setIsScaling(boolean isScaling)
	{
		_isScaling = isScaling;
	}

	boolean HandleTouch(Object sender, MotionEvent e) {
		double screenX = (double) e.getX();
		double screenY = (double) e.getY();

		// Mouse events below use view-local coordinates, while contact and drag events use these
		// viewport-relative ones.
		double x = screenX - this.getViewport().getLeft();
		double y = screenY - this.getViewport().getTop();

		// Touch click
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// Inform event proxy that contact has changed, and a drag is in
			// progress
			if( !_isScaling)
			{
				raiseOnContactMoved(new Point(x, y), true);
				// .. and relay drag delta
				raiseOnDragDelta(new Point(x, y));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Inform event proxy that contact has completed
			raiseOnContactCompleted(new Point(x, y), true);
			break;
		case MotionEvent.ACTION_UP:
			// During a pinch, the final lift still completes contact and drag but raises no
			// mouse-over or mouse-up.
			if( !_isScaling)
			{
				raiseOnMouseOver(new Point(screenX, screenY), false, true);
				raiseOnMouseUp(new Point(screenX, screenY));
			}
			
			// Inform event proxy that contact has completed
			raiseOnContactCompleted(new Point(x, y), true);

			// .. and relay drag completed
			raiseOnDragCompleted(new Point(x, y));
			break;
		case MotionEvent.ACTION_DOWN:
			_startX = x;
			_startY = y;
			raiseOnMouseOver(new Point(screenX, screenY), false, true);
			raiseOnMouseDown(new Point(screenX, screenY));
			
			// Inform event proxy that contact has started
			raiseOnContactStarted(new Point(x, y), true);

			// .. and relay drag started
			raiseOnDragStarted(new Point(x, y));
			break;
		}

		// Both detectors see every event, including ones already handled above. Returning true
		// keeps the view delivering the rest of the gesture after ACTION_DOWN.
		_scaleDetector.onTouchEvent(e);
		_gestureDetector.onTouchEvent(e);
		return true;
	}

	public class DroidGestureListener extends GestureDetector.SimpleOnGestureListener {
		DroidEventProxy _proxy;

		public DroidGestureListener(DroidEventProxy proxy) {
			_proxy = proxy;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean OnScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		/**
		 * Converts the tap point to viewport coordinates, as HandleTouch does, before raising the
		 * double-tap.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			double screenX = (double) e.getX();
			double screenY = (double) e.getY();

			double x = screenX - this._proxy.getViewport().getLeft();
			double y = screenY - this._proxy.getViewport().getTop();
			this._proxy.raiseOnDoubleTap(new Point(x, y));
			return super.onDoubleTap(e);
		}

		/**
		 * Hold events use the same viewport-relative point as double-taps.
		 */
		public void onLongPress(MotionEvent e) {
			double screenX = (double) e.getX();
			double screenY = (double) e.getY();

			double x = screenX - this._proxy.getViewport().getLeft();
			double y = screenY - this._proxy.getViewport().getTop();
			this._proxy.raiseOnHold(new Point(x, y));
			super.onLongPress(e);
		}
	}

	public class DroidScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		DroidEventProxy _proxy;
		/**
		 * Focus point of the previous scale event, in viewport coordinates, used to measure how
		 * far the pinch has moved.
		 */
		private double _scaleLastX = 0;
	    private double _scaleLastY = 0;
		private boolean _isTranslating = false;
		/**
		 * Scale factor seen at the previous onScale, reset to 1 whenever a pinch begins.
		 */
		private double _previousScale = 1;
		public DroidScaleGestureListener(DroidEventProxy proxy) {
			_proxy = proxy;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			double rawX = (double)detector.getFocusX();
			double rawY = (double)detector.getFocusY();
			double x = rawX - this._proxy.getViewport().getLeft();
			double y = rawY - this._proxy.getViewport().getTop();
			_previousScale = 1;
			_scaleLastX = x;
			_scaleLastY = y;
			
			_proxy.raiseOnPinchStarted(
	                new Point(x, y),
	                detector.getScaleFactor());

			// From here until onScaleEnd, HandleTouch stops raising single-contact moves and
			// mouse-up.
			_proxy.setIsScaling(true);
			return super.onScaleBegin(detector);
		}
		
		public void onScaleEnd (ScaleGestureDetector detector)
		{
			double rawX = (double)detector.getFocusX();
			double rawY = (double)detector.getFocusY();
			double x = rawX - this._proxy.getViewport().getLeft();
			double y = rawY - this._proxy.getViewport().getTop();
			_proxy.raiseOnGestureCompleted(
	                new Point(x, y), detector.getScaleFactor() );

			// Reset so the next pinch raises its own drag start.
			_isTranslating = false;
			_proxy.setIsScaling(false);
			super.onScaleEnd(detector);
		}

		public boolean onScale(ScaleGestureDetector detector) {

			// Pass pinch delta to proxy
			double rawX = (double)detector.getFocusX();
			double rawY = (double)detector.getFocusY();
			
			double x = rawX - this._proxy.getViewport().getLeft();
			double y = rawY - this._proxy.getViewport().getTop();
			
			double curScale = detector.getScaleFactor();
			// super.onScale returns false, so the detector treats the event as unhandled and keeps
			// its factor cumulative from the pinch start. Dividing by the last factor gives the
			// step: factors 1.2 then 1.5 produce deltas 1.2 and 1.25.
			double scaleDelta = curScale / this._previousScale;
			this._previousScale = curScale;
			
			this._proxy.raiseOnPinchDelta(
	                new Point(x, y), 
	                scaleDelta);
			
			// ... and pass drag movement to proxy
	        double _scaleMoveX = (x - _scaleLastX);
	        double _scaleMoveY = (y - _scaleLastY);
			
			
			_scaleLastX = x;
	        _scaleLastY = y;

	        // If there is any delta, then a drag is in progress
	        if (_scaleMoveX != 0 || _scaleMoveY != 0) {
	            // The first time translation occurs, fire something to start a translation
	            // in case only scaling has happened up to now
	            if (!_isTranslating) {
	                _isTranslating = true;
	                _proxy.raiseOnDragStarted(new Point(x, y));
	            }

	            // Inform event proxy that contact has changed, and a drag is in progress
	            _proxy.raiseOnContactMoved(new Point(x, y), true);

	            // .. and relay drag delta
	            _proxy.raiseOnDragDelta(new Point(x, y));
	        }
	        
			return super.onScale(detector);
		}
	}

	@Override
	public EventProxy clone() {
		return null;
	}

	@Override
	public void bindToSource(Object protoVersionContainer, String canvasId) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public Point getSourceOffsets() {
		return new Point(0, 0);
	}

	@Override
	public void unbindFromSource(Object protoVersionContainer2,
			String canvasId) {
	}
}
