package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Exposes a list of source column names alongside a values sequence; enumeration is passed
 * straight through to the provider, so the column holds no values of its own.
 */
public class CalculatedColumn implements IEnumerable__1<Double>
{
	@Override
	public TypeInfo getTypeInfo()
	{
		// Reports IEnumerable__1 of Double as the base type and no type parameters, which lets
		// type checks treat this column as a plain sequence of doubles.
		TypeInfo ti = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo result = new TypeInfo(CalculatedColumn.class);
		result.baseTypeInfos = new TypeInfo[] { ti };
		result.typeParameters = new TypeInfo[] { };
		return result;
	}

	private IEnumerable__1<Double> _valuesProvider;

/**
 * Internal storage for the property BasedOn.
 */

	private List__1<String> _basedOn;

	/**
	* Initializes a new instance of the <see cref="CalculatedColumn"/> class.
	* @param valuesProvider The values provider.
	* @param basedOn An array of column names this column is based on.
	*/

	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, String[] basedOn)
	{
		_valuesProvider = valuesProvider;
		// The names are copied into a new List__1, so later changes to the caller's array do not
		// reach getBasedOn.
		_basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}

	/**
	* Initializes a new instance of the <see cref="CalculatedColumn"/> class.
	* @param valuesProvider The values provider.
	* @param basedOn A list of column names this column is based on.
	*/

	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, IList__1<String> basedOn)
	{
		_valuesProvider = valuesProvider;
		_basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}

	/**
	 * Gets the basedOn.
	 */

	public IList__1<String> getBasedOn()
	{
		// Returns the internal list itself, so callers that modify it change this column's names.
		return _basedOn;
	}
	/**
	* Returns an enumerator that iterates through the collection.
	* A <see cref="T:System.Collections.Generic.IEnumerator`1"></see> that can be used to iterate through the collection.
	*/

	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		// Each call asks the provider for a fresh enumerator, so the column is re-read every time
		// and never cached here.
		return _valuesProvider.getEnumerator();
	}

	/**
	* Returns an enumerator that iterates through a collection.
	* An <see cref="T:System.Collections.IEnumerator"></see> object that can be used to iterate through the collection.
	*/

	@Override
	public IEnumerator getEnumeratorObject()
	{
		return _valuesProvider.getEnumerator();
	}
}
