/*
 * Contract that a render scheduler uses on a view: an index, a dirty flag with set, get and
 * undirty, and hooks called before and after rendering.
 */
package com.lorvotor.controls;

/**
 * A view whose rendering is driven by a CanvasRenderScheduler.
 */
public interface ISchedulableRender
{
	public int getIndex();
	public boolean setIsDirty(boolean value);
	public boolean getIsDirty();
	public void undirty(boolean clear);
	public void preRender();
	public void postRender();
}
