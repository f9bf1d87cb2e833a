/*
 * Public fields handed to a render handler: the data item, contexts, pass, position, available
 * space, offsets and a hit-test flag.
 */
package com.lorvotor.system.uicore;

public class DataTemplateRenderInfo
{
	public Object context;
	public Object renderContext;
	public Object data;
	public DataTemplatePassInfo passInfo;
	public boolean isHitTestRender;
	public double xPosition;
	public double yPosition;
	public double availableWidth;
	public double availableHeight;
	public double renderOffsetX;
	public double renderOffsetY;
}
