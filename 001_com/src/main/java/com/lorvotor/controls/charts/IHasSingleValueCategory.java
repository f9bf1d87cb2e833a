/*
 * Exposes one column of values, one per item, for a category series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

public interface IHasSingleValueCategory
{
	IList__1<Double> getCategoryValueColumn();
}
