/*
 * Keeps the open flag and position of a container that groups custom content. Every public call
 * updates that state, then passes on to the matching abstract Core method. Children are added
 * through addChildContent and removed through removeToolTipContent, and both go straight to the
 * subclass.
 */
package com.lorvotor;

import com.lorvotor.system.Point;

/**
 * Platform container that groups several pieces of custom content so they are positioned, shown
 * and hidden together. The subclass does the platform work in the Core methods.
 */
public abstract class CompositeCustomContent
{
	private boolean _isOpen;
	private boolean _isPositionRelative;
	private Point _currentPosition = new Point(0, 0);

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

	public void addChildContent(CustomContent child)
	{
		this.addChildContentCore(child);
	}

	public void removeToolTipContent(CustomContent child)
	{
		this.removeChildContentCore(child);
	}

	public void updatePosition(double x, double y)
	{
		// Once updateRelativePosition has run, the relative flag stays set, since nothing clears
		// it. Absolute moves still reach the subclass but no longer change the recorded position.
		if (!this._isPositionRelative)
		{
			this._currentPosition = new Point(x, y);
		}
		this.updatePositionCore(x, y);
	}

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
		// Destroying also marks the container closed, so getIsOpen reports false afterwards.
		this._isOpen = false;
		this.destroyCore();
	}

	protected abstract void addChildContentCore(CustomContent child);

	protected abstract void removeChildContentCore(CustomContent child);

	protected abstract void updatePositionCore(double x, double y);

	protected abstract void updateRelativePositionCore(double x, double y);

	protected abstract void ensureShownCore();

	protected abstract void ensureHiddenCore();

	protected abstract void destroyCore();
}
