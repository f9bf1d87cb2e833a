/*
 * Typed list of SeriesVisualData; the TypeInfo tells the base list its element class.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class SeriesVisualDataList extends List__1<SeriesVisualData>
{
	public SeriesVisualDataList()
	{
		super(new TypeInfo(SeriesVisualData.class));
	}
}
