/*
 * A list of axes; the constructor passes AxisVisualData as the element TypeInfo that List__1
 * needs.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class AxisVisualDataList extends List__1<AxisVisualData>
{
	public AxisVisualDataList()
	{
		super(new TypeInfo(AxisVisualData.class));
	}
}
