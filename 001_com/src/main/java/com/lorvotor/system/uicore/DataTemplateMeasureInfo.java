/*
 * Mutable bag of public fields passed to a measure handler: the data item, its contexts, a pass
 * description, sizes and render offsets.
 */
package com.lorvotor.system.uicore;

public class DataTemplateMeasureInfo
{
	public Object context;
	public Object renderContext;
	public Object data;
	public DataTemplatePassInfo passInfo;
	public double width;
	public double height;
	public boolean isConstant;
	public double renderOffsetX;
	public double renderOffsetY;
}
