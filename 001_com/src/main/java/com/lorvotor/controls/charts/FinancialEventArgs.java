package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.collections.generic.IList__1;

/** @hidden 
Extends the generic 'EventArgs' type
*/
public class FinancialEventArgs extends EventArgs
{
/** The position into the indicator's internal data source.
*/

	private int _position;
	private int setPosition(int value)
	{
		_position = value;
		return value;
	}

	public int getPosition()
	{
		return _position;
	}

/** The number of items in the indicator's internal data source.
*/

	private int _count;
	private int setCount(int value)
	{
		_count = value;
		return value;
	}

	public int getCount()
	{
		return _count;
	}

/** The data source with the finance and external data.
*/

	private FinancialCalculationDataSource _dataSource;
	private FinancialCalculationDataSource setDataSource(FinancialCalculationDataSource value)
	{
		_dataSource = value;
		return value;
	}

	public FinancialCalculationDataSource getDataSource()
	{
		return _dataSource;
	}

/** The object in which the indicator can store its supporting data.
*/

	private FinancialCalculationSupportingCalculations _supportingCalculations;
	private FinancialCalculationSupportingCalculations setSupportingCalculations(FinancialCalculationSupportingCalculations value)
	{
		_supportingCalculations = value;
		return value;
	}

	public FinancialCalculationSupportingCalculations getSupportingCalculations()
	{
		return _supportingCalculations;
	}

/** For internal use. */

	private IList__1<String> _basedOn;
	public IList__1<String> setBasedOn(IList__1<String> value)
	{
		_basedOn = value;
		return value;
	}

	public IList__1<String> getBasedOn()
	{
		return _basedOn;
	}

/** @hidden 
Initializes a new instance of the 'FinancialEventArgs' class.
*/

	public FinancialEventArgs(int index, int count, FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// These four setters are private, so position, count, data source and supporting
		// calculations are fixed once constructed. Only basedOn can change later, and it starts
		// null.
		setPosition(index);
		setCount(count);
		setDataSource(dataSource);
		setSupportingCalculations(supportingCalculations);
	}

}
