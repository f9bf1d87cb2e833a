/*
 * Custom content that draws into the main rendering context of its chart container, reports the
 * container's current size as its desired size, and keeps the content object given at
 * construction.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.Size;

/**
 * Custom content whose picture is drawn through a rendering context of its own container.
 */
public abstract class CustomRenderingContainer extends CustomContent
{
	private ComponentContainer _container;
	private RenderingContext _renderingContext;

	protected CustomRenderingContainer(ComponentContainer container, Object content)
	{
		this._container = container;
		// Fetched once with isMain true and kept for the lifetime of this object.
		this._renderingContext = container.getRenderingContext(true);
		this.setCurrentContent(content);
	}

	public RenderingContext getRenderingContext()
	{
		return this._renderingContext;
	}

	/**
	 * Resizes the drawing surface to the given pixel size.
	 */
	public abstract void setSize(int width, int height);

	@Override
	public Size getDesiredSize()
	{
		// Read from the container on each call, so resizing the container changes the result
		// without any notice.
		return new Size(this._container.getWidth(), this._container.getHeight());
	}

	/**
	 * The drawn content does not depend on the data context, so the current content is kept.
	 */
	@Override
	protected Object updateContentCore(Object dataContext, Object currentContent, boolean isLorvotorType)
	{
		return currentContent;
	}
}
