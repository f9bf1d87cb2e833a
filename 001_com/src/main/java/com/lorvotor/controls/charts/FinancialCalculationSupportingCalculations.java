/*
 * Holds the helper calculations a financial indicator can draw on, as plain settable properties;
 * it computes nothing itself, and every property stays null until its setter is called. The moving
 * averages, standard deviation and moving sum are column calculations, while the four oscillator
 * averages are data source calculations. The remaining properties are functions: one maps a value
 * to a value, and two build a sequence of doubles from an index-to-value function plus one or two
 * integers. Each setter returns the value it was given, so a set can be used inside an expression.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.collections.generic.IEnumerable__1;

/**
 * The helper calculations a financial indicator may use: moving averages and sums, standard deviation, the oscillator averages and ways to turn indexed values into sequences.
 */
public class FinancialCalculationSupportingCalculations
{
	private ColumnSupportingCalculation _eMA;

	public ColumnSupportingCalculation setEMA(ColumnSupportingCalculation value)
	{
		_eMA = value;
		return value;
	}

	public ColumnSupportingCalculation getEMA()
	{
		return _eMA;
	}

	private ColumnSupportingCalculation _sMA;

	public ColumnSupportingCalculation setSMA(ColumnSupportingCalculation value)
	{
		_sMA = value;
		return value;
	}

	public ColumnSupportingCalculation getSMA()
	{
		return _sMA;
	}

	private ColumnSupportingCalculation _sTDEV;

	public ColumnSupportingCalculation setSTDEV(ColumnSupportingCalculation value)
	{
		_sTDEV = value;
		return value;
	}

	public ColumnSupportingCalculation getSTDEV()
	{
		return _sTDEV;
	}

	private ColumnSupportingCalculation _movingSum;

	public ColumnSupportingCalculation setMovingSum(ColumnSupportingCalculation value)
	{
		_movingSum = value;
		return value;
	}

	public ColumnSupportingCalculation getMovingSum()
	{
		return _movingSum;
	}

	/**
	 * Each oscillator has its short and long average in separate fields, so either one can be
	 * replaced without touching the other.
	 */
	private DataSourceSupportingCalculation _shortVolumeOscillatorAverage;

	public DataSourceSupportingCalculation setShortVolumeOscillatorAverage(DataSourceSupportingCalculation value)
	{
		_shortVolumeOscillatorAverage = value;
		return value;
	}

	public DataSourceSupportingCalculation getShortVolumeOscillatorAverage()
	{
		return _shortVolumeOscillatorAverage;
	}

	private DataSourceSupportingCalculation _longVolumeOscillatorAverage;

	public DataSourceSupportingCalculation setLongVolumeOscillatorAverage(DataSourceSupportingCalculation value)
	{
		_longVolumeOscillatorAverage = value;
		return value;
	}

	public DataSourceSupportingCalculation getLongVolumeOscillatorAverage()
	{
		return _longVolumeOscillatorAverage;
	}

	private DataSourceSupportingCalculation _shortPriceOscillatorAverage;

	public DataSourceSupportingCalculation setShortPriceOscillatorAverage(DataSourceSupportingCalculation value)
	{
		_shortPriceOscillatorAverage = value;
		return value;
	}

	public DataSourceSupportingCalculation getShortPriceOscillatorAverage()
	{
		return _shortPriceOscillatorAverage;
	}

	private DataSourceSupportingCalculation _longPriceOscillatorAverage;

	public DataSourceSupportingCalculation setLongPriceOscillatorAverage(DataSourceSupportingCalculation value)
	{
		_longPriceOscillatorAverage = value;
		return value;
	}

	public DataSourceSupportingCalculation getLongPriceOscillatorAverage()
	{
		return _longPriceOscillatorAverage;
	}

	/**
	 * A Double-to-Double function, stored as given; this class never invokes it.
	 */
	private Func__2<Double, Double> _makeSafe;

	public Func__2<Double, Double> setMakeSafe(Func__2<Double, Double> value)
	{
		_makeSafe = value;
		return value;
	}

	public Func__2<Double, Double> getMakeSafe()
	{
		return _makeSafe;
	}

	/**
	 * Takes a function from index to value plus one Integer and returns a sequence of doubles; it
	 * is only stored here, not called.
	 */
	private Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> _toEnumerable;

	public Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> setToEnumerable(Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> value)
	{
		_toEnumerable = value;
		return value;
	}

	public Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> getToEnumerable()
	{
		return _toEnumerable;
	}

	/**
	 * Like the previous function, but with two Integer arguments after the index function; the
	 * setter both stores and returns it.
	 */
	private Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> _toEnumerableRange;

	public Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> setToEnumerableRange(Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> value)
	{
		_toEnumerableRange = value;
		return value;
	}
}
