/*
 * Holds one chart point: its axis label, a custom label, the series values, and a date or numeric
 * category. It also keeps the source entity and the point's position in its series, which
 * selection and label placement read.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;

import java.util.Date;

public final class ChartDataItem {

	String mLabel;
	String mCustomLabel;

	/**
	 * The getValueN methods read mValues[N-1], so getValue1 is mValues[0]. The array must hold at
	 * least N entries, and the entry must be non-null when unboxed.
	 */
	Double[] mValues;

	Date mDateCategory;
	int mNumericCategory;

	public String getLabel() {
		return mLabel;
	}	
	public String getCustomLabel() {
		return mCustomLabel;
	}

	private double getSeriesValue(int index) {
		return mValues[index - 1];
	}	

	public double getValue1() {
		return getSeriesValue(1);
	}
	public double getValue2() {
		return getSeriesValue(2);
	}
	public double getValue3() {
		return getSeriesValue(3);
	}
	public double getValue4() {
		return getSeriesValue(4);
	}
	public double getValue5() {
		return getSeriesValue(5);
	}
	public double getValue6() {
		return getSeriesValue(6);
	}
	public double getValue7() {
		return getSeriesValue(7);
	}
	public double getValue8() {
		return getSeriesValue(8);
	}
	public double getValue9() {
		return getSeriesValue(9);
	}
	public double getValue10() {
		return getSeriesValue(10);
	}	

	public Date getDate() {
		return mDateCategory;
	}
	public double getValue() {
		return getSeriesValue(1);
	}

	/**
	 * DVChartEngine.onItemSelected passes this entity to the grid's default action. A point with
	 * no entity does nothing when tapped.
	 */
	private Entity mEntity;
	/**
	 * ChartLabelTemplate compares this index with 0 and with the series size minus one to shift
	 * the first and last labels.
	 */
	private int mIndex;
	public Entity getEntity() {
		return mEntity;
	}
	public void setEntity(Entity entity) {
		mEntity = entity;
	}
	public Integer getIndex() {
		return mIndex;
	}
	public void setIndex(int index) {
		mIndex =index;
	}

	/**
	 * Two items match on label, numeric category and date category, never on values. The label and
	 * date are compared with ==, which compares references.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return super.equals(o);			
		if (o instanceof ChartDataItem) {
			ChartDataItem item2 = (ChartDataItem)o;
			return 	mLabel==item2.mLabel && 
					mNumericCategory==item2.mNumericCategory &&
					mDateCategory==item2.mDateCategory; 
		}
		return super.equals(o);
	}
}
