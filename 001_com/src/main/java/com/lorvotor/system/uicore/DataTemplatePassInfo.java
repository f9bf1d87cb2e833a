/*
 * Public fields describing one render pass: its id, a hit-test flag and the visible viewport
 * rectangle.
 */
package com.lorvotor.system.uicore;

public class DataTemplatePassInfo
{
	public Object context;
	public boolean isHitTestRender;
	public String passID;
	public double viewportLeft;
	public double viewportTop;
	public double viewportWidth;
	public double viewportHeight;
}
