/*
 * A list of pie slices; the constructor supplies PieSliceVisualData as the element TypeInfo that
 * List__1 expects.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class PieSliceVisualDataList extends List__1<PieSliceVisualData>
{
	public PieSliceVisualDataList()
	{
		super(new TypeInfo(PieSliceVisualData.class));
	}
}
