/*
 * Each public method records the request in the shared state before calling its Core counterpart,
 * so the getters reflect the last request even before the platform acts. updateContent passes the
 * previous content to updateContentCore, so the subclass can reuse its view, and it stores
 * whatever comes back.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Size;

/**
 * Platform content (for example an Android view) shown over the chart, such as a tooltip. The
 * public methods keep the shared state (open flag, position, current content) and hand the
 * platform work to the Core methods of the subclass.
 */
public abstract class CustomContent
{
	private boolean _isOpen;
	private boolean _isPositionRelative;
	/**
	 * Starts at the origin. updateRelativePosition always changes it; updatePosition changes it
	 * only while positioning is absolute.
	 */
	private Point _currentPosition = new Point(0, 0);
	private Object _currentContent;

	public boolean getIsOpen()
	{
		return this._isOpen;
	}

	public boolean getIsPositionRelative()
	{
		return this._isPositionRelative;
	}

	public Point getCurrentPosition()
	{
		return this._currentPosition;
	}

	public Object getCurrentContent()
	{
		return this._currentContent;
	}

	protected Object setCurrentContent(Object value)
	{
		this._currentContent = value;
		return value;
	}

	/**
	 * Rebuilds the content for the given data context; the result becomes the current content.
	 */
	public void updateContent(Object dataContext, boolean isLorvotorType)
	{
		// The subclass may update the old content in place or return a replacement; the returned
		// object, even null, replaces the stored one.
		this._currentContent = this.updateContentCore(dataContext, this._currentContent, isLorvotorType);
	}

	/**
	 * Moves the content to an absolute position. Content positioned relative to a parent keeps
	 * its relative position; the subclass re-applies it.
	 */
	public void updatePosition(double x, double y)
	{
		// The relative flag is never cleared, so after one relative placement absolute calls keep
		// the stored relative position.
		if (!this._isPositionRelative)
		{
			this._currentPosition = new Point(x, y);
		}
		this.updatePositionCore(x, y);
	}

	/**
	 * Positions the content relative to the container it was added to.
	 */
	public void updateRelativePosition(double x, double y)
	{
		this._isPositionRelative = true;
		this._currentPosition = new Point(x, y);
		this.updateRelativePositionCore(x, y);
	}

	public void ensureShown()
	{
		this._isOpen = true;
		this.ensureShownCore();
	}

	public void ensureHidden()
	{
		this._isOpen = false;
		this.ensureHiddenCore();
	}

	public void destroy()
	{
		this._isOpen = false;
		this.destroyCore();
	}

	public abstract Size getDesiredSize();

	protected abstract Object updateContentCore(Object dataContext, Object currentContent, boolean isLorvotorType);

	protected abstract void updatePositionCore(double x, double y);

	protected abstract void updateRelativePositionCore(double x, double y);

	protected abstract void ensureShownCore();

	protected abstract void ensureHiddenCore();

	protected abstract void destroyCore();
}
