/*
 * Base class for the platform host of a chart: it stores width and height and one handler per
 * event. Subclasses supply offsets, the event proxy, rendering contexts and timers, and call the
 * protected raise methods to notify the single registered handler. Each setter replaces the
 * previous handler rather than adding one, and returns the assigned value.
 */
package com.lorvotor;

import com.lorvotor.controls.EventProxy;
import com.lorvotor.system.Action;
import com.lorvotor.system.uicore.Size;

/**
 * Platform host of a chart: owns its size and rendering contexts, raises Invalidated when it is
 * redrawn, AfterInvalidated after the redraw and SizeChanged when resized.
 */
public abstract class ComponentContainer
{
	private double _width;
	private double _height;

	public double setWidth(double value)
	{
		this._width = value;
		return value;
	}
	public double getWidth()
	{
		return this._width;
	}

	public double setHeight(double value)
	{
		this._height = value;
		return value;
	}
	public double getHeight()
	{
		return this._height;
	}

	private ContainerInvalidatedEventHandler _invalidated;
	public ContainerInvalidatedEventHandler setInvalidated(ContainerInvalidatedEventHandler value)
	{
		this._invalidated = value;
		return value;
	}
	public ContainerInvalidatedEventHandler getInvalidated()
	{
		return this._invalidated;
	}

	private ContainerInvalidatedEventHandler _afterInvalidated;
	public ContainerInvalidatedEventHandler setAfterInvalidated(ContainerInvalidatedEventHandler value)
	{
		this._afterInvalidated = value;
		return value;
	}
	public ContainerInvalidatedEventHandler getAfterInvalidated()
	{
		return this._afterInvalidated;
	}

	private ContainerSizeChangedEventHandler _sizeChanged;
	public ContainerSizeChangedEventHandler setSizeChanged(ContainerSizeChangedEventHandler value)
	{
		this._sizeChanged = value;
		return value;
	}
	public ContainerSizeChangedEventHandler getSizeChanged()
	{
		return this._sizeChanged;
	}

	protected void raiseInvalidated(IRenderer renderer)
	{
		// With no handler registered, the notification is dropped.
		if (this._invalidated != null)
		{
			this._invalidated.invoke(renderer);
		}
	}

	protected void raiseAfterInvalidated(IRenderer renderer)
	{
		if (this._afterInvalidated != null)
		{
			this._afterInvalidated.invoke(renderer);
		}
	}

	protected void raiseSizeChanged(double width, double height)
	{
		if (this._sizeChanged != null)
		{
			// The new size is passed as arguments. The stored width and height change only through
			// their setters, so a subclass updates them separately.
			this._sizeChanged.invoke(width, height);
		}
	}

	/**
	 * Requests a redraw; the platform subclass schedules it.
	 */
	public void invalidate()
	{
	}

	/**
	 * Queues an action to run on the next redraw; the platform subclass keeps the queue.
	 */
	public void makePending(Action action)
	{
	}

	public abstract Size getOffsets();

	public abstract EventProxy getEventProxy();

	/**
	 * CustomRenderingContainer passes true for isMain.
	 */
	public abstract RenderingContext getRenderingContext(boolean isMain);

	/**
	 * Returns an id that clearTimeout takes to cancel the pending action.
	 */
	public abstract int setTimeout(Action action, int milliseconds);

	public abstract void clearTimeout(int timeoutID);
}
