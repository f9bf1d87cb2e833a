/*
 * Holds one handler slot per input event and raise methods that a platform subclass calls, each
 * applying its own gate before invoking its slot. Contact and drag events share the flag decided
 * when a contact starts, pinch events check only the disabled flag, double tap and hold run the
 * full interaction test at their own point, and mouse events are never gated. Subclasses bind to
 * and unbind from a platform source, report its offset and implement destroy.
 */
package com.lorvotor.controls;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.input.ModifierKeys;

/**
 * Turns platform input into the chart's pointer, drag, pinch and key events. Contact and drag
 * points are relative to the viewport. A contact that starts where the chart should not interact
 * (see setShouldInteract), or while interaction is disabled, is ignored until the next contact
 * starts; pinches, double taps and holds are dropped while interaction is disabled.
 */
public abstract class EventProxy
{
	/**
	 * Its left and top convert viewport points into container points for the shouldInteract test;
	 * a null viewport counts as offset zero.
	 */
	private Rect _viewport;
	/**
	 * Stored for handlers to read; nothing in this class updates it.
	 */
	private ModifierKeys _currentModifiers;
	/**
	 * Read at every check, so changing it mid-contact affects pinch events at once but contact
	 * events only from the next contact start.
	 */
	private boolean _isInteractionDisabled;
	private Func__2<Point, Boolean> _shouldInteract;
	/**
	 * Drag events follow this flag too, not only the contact events.
	 */
	private boolean _contactIgnored;

	public Rect setViewport(Rect value)
	{
		// Read live by canInteract, so a new viewport takes effect on the next check.
		this._viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return this._viewport;
	}

	public ModifierKeys setCurrentModifiers(ModifierKeys value)
	{
		this._currentModifiers = value;
		return value;
	}
	public ModifierKeys getCurrentModifiers()
	{
		return this._currentModifiers;
	}

	public boolean setIsInteractionDisabled(boolean value)
	{
		this._isInteractionDisabled = value;
		return value;
	}

	/**
	 * Decides, for a point in container coordinates, whether a contact there should interact.
	 */
	public Func__2<Point, Boolean> setShouldInteract(Func__2<Point, Boolean> value)
	{
		// A null predicate lets every point interact while interaction is enabled.
		this._shouldInteract = value;
		return value;
	}

	private ContactHandler _onContactStarted;
	public ContactHandler setOnContactStarted(ContactHandler value)
	{
		// Replaces any earlier handler; several handlers have to be combined into one before being
		// set.
		this._onContactStarted = value;
		return value;
	}
	public ContactHandler getOnContactStarted()
	{
		return this._onContactStarted;
	}

	private ContactHandler _onContactMoved;
	public ContactHandler setOnContactMoved(ContactHandler value)
	{
		this._onContactMoved = value;
		return value;
	}
	public ContactHandler getOnContactMoved()
	{
		return this._onContactMoved;
	}

	private ContactHandler _onContactCompleted;
	public ContactHandler setOnContactCompleted(ContactHandler value)
	{
		this._onContactCompleted = value;
		return value;
	}
	public ContactHandler getOnContactCompleted()
	{
		return this._onContactCompleted;
	}

	private TouchHandler _onDragStarted;
	public TouchHandler setOnDragStarted(TouchHandler value)
	{
		this._onDragStarted = value;
		return value;
	}
	public TouchHandler getOnDragStarted()
	{
		return this._onDragStarted;
	}

	private TouchHandler _onDragDelta;
	public TouchHandler setOnDragDelta(TouchHandler value)
	{
		this._onDragDelta = value;
		return value;
	}
	public TouchHandler getOnDragDelta()
	{
		return this._onDragDelta;
	}

	private TouchHandler _onDragCompleted;
	public TouchHandler setOnDragCompleted(TouchHandler value)
	{
		this._onDragCompleted = value;
		return value;
	}
	public TouchHandler getOnDragCompleted()
	{
		return this._onDragCompleted;
	}

	private MouseHandler _onMouseDown;
	public MouseHandler setOnMouseDown(MouseHandler value)
	{
		this._onMouseDown = value;
		return value;
	}
	public MouseHandler getOnMouseDown()
	{
		return this._onMouseDown;
	}

	private MouseHandler _onMouseUp;
	public MouseHandler setOnMouseUp(MouseHandler value)
	{
		this._onMouseUp = value;
		return value;
	}
	public MouseHandler getOnMouseUp()
	{
		return this._onMouseUp;
	}

	private MouseOverHandler _onMouseOver;
	public MouseOverHandler setOnMouseOver(MouseOverHandler value)
	{
		this._onMouseOver = value;
		return value;
	}
	public MouseOverHandler getOnMouseOver()
	{
		return this._onMouseOver;
	}

	private TouchHandler _onMouseLeave;
	public TouchHandler setOnMouseLeave(TouchHandler value)
	{
		this._onMouseLeave = value;
		return value;
	}
	public TouchHandler getOnMouseLeave()
	{
		return this._onMouseLeave;
	}

	private MouseWheelHandler _onMouseWheel;
	public MouseWheelHandler setOnMouseWheel(MouseWheelHandler value)
	{
		this._onMouseWheel = value;
		return value;
	}
	public MouseWheelHandler getOnMouseWheel()
	{
		return this._onMouseWheel;
	}

	private KeyHandler _onKeyDown;
	public KeyHandler setOnKeyDown(KeyHandler value)
	{
		this._onKeyDown = value;
		return value;
	}
	public KeyHandler getOnKeyDown()
	{
		return this._onKeyDown;
	}

	private GestureHandler _onPinchStarted;
	public GestureHandler setOnPinchStarted(GestureHandler value)
	{
		this._onPinchStarted = value;
		return value;
	}
	public GestureHandler getOnPinchStarted()
	{
		return this._onPinchStarted;
	}

	private GestureHandler _onPinchDelta;
	public GestureHandler setOnPinchDelta(GestureHandler value)
	{
		this._onPinchDelta = value;
		return value;
	}
	public GestureHandler getOnPinchDelta()
	{
		return this._onPinchDelta;
	}

	private GestureHandler _onGestureCompleted;
	public GestureHandler setOnGestureCompleted(GestureHandler value)
	{
		this._onGestureCompleted = value;
		return value;
	}
	public GestureHandler getOnGestureCompleted()
	{
		return this._onGestureCompleted;
	}

	private TouchHandler _onDoubleTap;
	public TouchHandler setOnDoubleTap(TouchHandler value)
	{
		this._onDoubleTap = value;
		return value;
	}
	public TouchHandler getOnDoubleTap()
	{
		return this._onDoubleTap;
	}

	private TouchHandler _onHold;
	public TouchHandler setOnHold(TouchHandler value)
	{
		this._onHold = value;
		return value;
	}
	public TouchHandler getOnHold()
	{
		return this._onHold;
	}

	private boolean canInteract(Point viewportPoint)
	{
		// The disabled flag wins over everything and no predicate means true; otherwise the point
		// is shifted into container coordinates, e.g. (5, 5) in a viewport at (100, 20) is asked
		// about as (105, 25), and a null answer counts as false.
		if (this._isInteractionDisabled)
		{
			return false;
		}
		if (this._shouldInteract == null)
		{
			return true;
		}
		double left = this._viewport != null ? this._viewport.getLeft() : 0;
		double top = this._viewport != null ? this._viewport.getTop() : 0;
		Boolean result = this._shouldInteract.invoke(new Point(viewportPoint.getX() + left, viewportPoint.getY() + top));
		return result != null && result.booleanValue();
	}

	public void raiseOnContactStarted(Point pt, boolean isTouch)
	{
		// Evaluated even without a start handler, because the same flag gates the move, complete
		// and drag events that follow.
		this._contactIgnored = !this.canInteract(pt);
		if (!this._contactIgnored && this._onContactStarted != null)
		{
			this._onContactStarted.invoke(pt, isTouch);
		}
	}

	public void raiseOnContactMoved(Point pt, boolean isTouch)
	{
		// No canInteract call here: a contact that started allowed keeps its moves even if
		// interaction is disabled later.
		if (!this._contactIgnored && this._onContactMoved != null)
		{
			this._onContactMoved.invoke(pt, isTouch);
		}
	}

	public void raiseOnContactCompleted(Point pt, boolean isTouch)
	{
		if (!this._contactIgnored && this._onContactCompleted != null)
		{
			this._onContactCompleted.invoke(pt, isTouch);
		}
	}

	public void raiseOnDragStarted(Point pt)
	{
		// The drag point itself is never tested; only the flag from the contact start counts.
		if (!this._contactIgnored && this._onDragStarted != null)
		{
			this._onDragStarted.invoke(pt);
		}
	}

	public void raiseOnDragDelta(Point pt)
	{
		if (!this._contactIgnored && this._onDragDelta != null)
		{
			this._onDragDelta.invoke(pt);
		}
	}

	public void raiseOnDragCompleted(Point pt)
	{
		if (!this._contactIgnored && this._onDragCompleted != null)
		{
			this._onDragCompleted.invoke(pt);
		}
	}

	public void raiseOnMouseDown(Point pt)
	{
		// Mouse down, up and over are raised regardless of the disabled flag or shouldInteract.
		if (this._onMouseDown != null)
		{
			this._onMouseDown.invoke(pt);
		}
	}

	public void raiseOnMouseUp(Point pt)
	{
		if (this._onMouseUp != null)
		{
			this._onMouseUp.invoke(pt);
		}
	}

	public void raiseOnMouseOver(Point pt, boolean isMove, boolean isTouch)
	{
		if (this._onMouseOver != null)
		{
			this._onMouseOver.invoke(pt, isMove, isTouch);
		}
	}

	public void raiseOnPinchStarted(Point pt, double scale)
	{
		// Only the disabled flag is checked, not shouldInteract or the contact flag, so a pinch
		// over an ignored area still reaches the handler.
		if (!this._isInteractionDisabled && this._onPinchStarted != null)
		{
			this._onPinchStarted.invoke(pt, scale);
		}
	}

	public void raiseOnPinchDelta(Point pt, double scale)
	{
		if (!this._isInteractionDisabled && this._onPinchDelta != null)
		{
			this._onPinchDelta.invoke(pt, scale);
		}
	}

	public void raiseOnGestureCompleted(Point pt, double scale)
	{
		// Also dropped while disabled, so a pinch that began enabled gets no completion if
		// interaction is disabled midway.
		if (!this._isInteractionDisabled && this._onGestureCompleted != null)
		{
			this._onGestureCompleted.invoke(pt, scale);
		}
	}

	public void raiseOnDoubleTap(Point pt)
	{
		// Tested at the tap point itself, independent of the contact flag; canInteract runs even
		// without a handler, so the predicate is called either way.
		if (this.canInteract(pt) && this._onDoubleTap != null)
		{
			this._onDoubleTap.invoke(pt);
		}
	}

	public void raiseOnHold(Point pt)
	{
		// Same test as double tap, at the hold point.
		if (this.canInteract(pt) && this._onHold != null)
		{
			this._onHold.invoke(pt);
		}
	}

	/**
	 * Starts listening to the input of the given platform source under the given id.
	 */
	public abstract void bindToSource(Object source, String id);

	/**
	 * Counterpart of bindToSource for the same source and id.
	 */
	public abstract void unbindFromSource(Object source, String id);

	/**
	 * Offset of the bound source within its window.
	 */
	public abstract Point getSourceOffsets();

	/**
	 * Left to subclasses; nothing in this class releases the handler slots.
	 */
	public abstract void destroy();
}
