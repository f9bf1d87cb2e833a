/*
 * Mutable parameter object for indicator calculations: raw price and volume columns, three
 * CalculatedColumn values, an indicator column, item window fields and tuning numbers. Every
 * setter stores its argument unchecked and returns it, so a negative period or a window past a
 * column's end is not rejected here.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * The inputs of a financial indicator calculation: the price and volume columns, the derived typical, true range and true low columns, the periods and the range of items to calculate.
 */
public class FinancialCalculationDataSource
{
	private IList__1<Double> _openColumn;

	public IList__1<Double> setOpenColumn(IList__1<Double> value)
	{
		_openColumn = value;
		return value;
	}

	public IList__1<Double> getOpenColumn()
	{
		return _openColumn;
	}

	private IList__1<Double> _highColumn;

	public IList__1<Double> setHighColumn(IList__1<Double> value)
	{
		_highColumn = value;
		return value;
	}

	public IList__1<Double> getHighColumn()
	{
		return _highColumn;
	}

	private IList__1<Double> _lowColumn;

	public IList__1<Double> setLowColumn(IList__1<Double> value)
	{
		_lowColumn = value;
		return value;
	}

	public IList__1<Double> getLowColumn()
	{
		return _lowColumn;
	}

	private IList__1<Double> _closeColumn;

	public IList__1<Double> setCloseColumn(IList__1<Double> value)
	{
		_closeColumn = value;
		return value;
	}

	public IList__1<Double> getCloseColumn()
	{
		return _closeColumn;
	}

	private IList__1<Double> _volumeColumn;

	public IList__1<Double> setVolumeColumn(IList__1<Double> value)
	{
		_volumeColumn = value;
		return value;
	}

	public IList__1<Double> getVolumeColumn()
	{
		return _volumeColumn;
	}

	/**
	 * The typical, true range and true low values are CalculatedColumn objects, unlike the plain
	 * IList__1<Double> price and volume columns.
	 */
	private CalculatedColumn _typicalColumn;

	public CalculatedColumn setTypicalColumn(CalculatedColumn value)
	{
		_typicalColumn = value;
		return value;
	}

	public CalculatedColumn getTypicalColumn()
	{
		return _typicalColumn;
	}

	private CalculatedColumn _trueRange;

	public CalculatedColumn setTrueRange(CalculatedColumn value)
	{
		_trueRange = value;
		return value;
	}

	public CalculatedColumn getTrueRange()
	{
		return _trueRange;
	}

	private CalculatedColumn _trueLow;

	public CalculatedColumn setTrueLow(CalculatedColumn value)
	{
		_trueLow = value;
		return value;
	}

	public CalculatedColumn getTrueLow()
	{
		return _trueLow;
	}

	/**
	 * The indicator column is a plain IList__1<Double>; nothing in this class fills it.
	 */
	private IList__1<Double> _indicatorColumn;

	public IList__1<Double> setIndicatorColumn(IList__1<Double> value)
	{
		_indicatorColumn = value;
		return value;
	}

	public IList__1<Double> getIndicatorColumn()
	{
		return _indicatorColumn;
	}

	/**
	 * calculateFrom and calculateCount both start at 0 and are stored separately from count.
	 */
	private int _calculateFrom;

	public int setCalculateFrom(int value)
	{
		_calculateFrom = value;
		return value;
	}

	public int getCalculateFrom()
	{
		return _calculateFrom;
	}

	private int _calculateCount;

	public int setCalculateCount(int value)
	{
		_calculateCount = value;
		return value;
	}

	public int getCalculateCount()
	{
		return _calculateCount;
	}

	/**
	 * Nothing here ties count to the two window fields or to the length of any column.
	 */
	private int _count;

	public int setCount(int value)
	{
		_count = value;
		return value;
	}

	public int getCount()
	{
		return _count;
	}

	/**
	 * The bounds start as NaN rather than 0, so an unset bound can be told apart from a real 0
	 * using Double.isNaN; a plain == test fails because NaN equals nothing, not even itself.
	 */
	private double _minimumValue = Double.NaN;

	public double setMinimumValue(double value)
	{
		_minimumValue = value;
		return value;
	}

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	private double _maximumValue = Double.NaN;

	public double setMaximumValue(double value)
	{
		_maximumValue = value;
		return value;
	}

	public double getMaximumValue()
	{
		return _maximumValue;
	}

	/**
	 * The three periods start at 0 because they are plain int fields with no initializer.
	 */
	private int _period;

	public int setPeriod(int value)
	{
		_period = value;
		return value;
	}

	public int getPeriod()
	{
		return _period;
	}

	private int _shortPeriod;

	public int setShortPeriod(int value)
	{
		_shortPeriod = value;
		return value;
	}

	public int getShortPeriod()
	{
		return _shortPeriod;
	}

	private int _longPeriod;

	public int setLongPeriod(int value)
	{
		_longPeriod = value;
		return value;
	}

	public int getLongPeriod()
	{
		return _longPeriod;
	}

	/**
	 * The multiplier also starts at 0 until set.
	 */
	private double _multiplier;

	public double setMultiplier(double value)
	{
		_multiplier = value;
		return value;
	}

	public double getMultiplier()
	{
		return _multiplier;
	}
}
