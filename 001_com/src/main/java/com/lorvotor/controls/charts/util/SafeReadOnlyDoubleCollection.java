/*
 * Presents a list of doubles through a read-only wrapper and replaces NaN and infinite values with
 * 0 when items are read by index or enumerated. getItem and copyTo go through makeSafe, and
 * getEnumerator hands the wrapped collection to SafeEnumerable, so all three yield finite values.
 * The remaining members forward straight to the wrapper, either directly or after casting it to
 * IList__1, and see the stored values unchanged.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.objectmodel.ReadOnlyCollection__1;

/** 
* Wrapper for the readonly Collection that guarantees that it only ever returns finite values
*/
public class SafeReadOnlyDoubleCollection implements IList__1<Double>
{
	/**
	 * Read-only wrapper created over the source list in the constructor; every member reads
	 * through it.
	 */
	private ReadOnlyCollection__1<Double> _target;
	/**
	 * Lists IList__1, ICollection__1 and IEnumerable__1 of Double as base types; IEnumerable__1
	 * appears in two slots.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo basetype0 = new TypeInfo(IList__1.class,
			new TypeInfo[] { 
				new TypeInfo(Double.class)
			});
			
		TypeInfo basetype1 = new TypeInfo(ICollection__1.class,
			new TypeInfo[] { 
				new TypeInfo(Double.class)
			});
			
		TypeInfo basetype2 = new TypeInfo(IEnumerable__1.class,
			new TypeInfo[] { 
				new TypeInfo(Double.class)
			});
			
		TypeInfo basetype3 = new TypeInfo(IEnumerable__1.class,
			new TypeInfo[] { 
				new TypeInfo(Double.class)
			});
			
		TypeInfo returnType = new TypeInfo(SafeReadOnlyDoubleCollection.class);
		returnType.baseTypeInfos = new TypeInfo[4];
		returnType.baseTypeInfos[0] = basetype0;
		returnType.baseTypeInfos[1] = basetype1;
		returnType.baseTypeInfos[2] = basetype2;
		returnType.baseTypeInfos[3] = basetype3;
		returnType.typeParameters = new TypeInfo[0];

		return returnType;
	}


	/** 
	* Checks if the passed parameter value is a finite double and returns 0 if it is not.
	*/
	public double makeSafe(double val)
	{
		return Double.isInfinite(val) || Double.isNaN(val) ? 0 : val;
	}

	/** 
	* Initializes a new instance of the <see cref="SafeReadOnlyDoubleCollection"/> class.
	*/
	public SafeReadOnlyDoubleCollection(IList__1<Double> source)
	{
_target = new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class),source);		
	}

	public int indexOf(Double item)
	{

		// Searches the stored values, not the cleaned ones, so an index found here may hold a
		// value that getItem reports as 0.
		return _target.indexOf(item);
	}

	public void insert(int index, Double item)
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).insert(index, item);
	}

	public void removeAt(int index)
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).removeAt(index);
	}
	public Double setItem(int index, Double  value)
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).setItem(index, value);
			// Returns the argument as passed, not a cleaned copy.
			return value;
	}

	public Double getItem(int index)
	{

		// Unboxing the stored element means a null entry throws NullPointerException; any
		// non-finite value comes back as 0.
		return makeSafe((double)_target.getItem(index));
	}

	public void add(Double item)
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).add(item);
	}

	public void clear()
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).clear();
	}

	public boolean contains(Double value)
	{
		// Compares against the stored values, so a NaN entry is not matched by 0 even though
		// getItem returns 0 for it.
		return _target.contains(value);
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		// Stops at the end of the collection or the end of the array, whichever comes first, and
		// never throws for lack of room. With 5 items, an array of length 4 and arrayIndex 2, only
		// items 0 and 1 are copied, into slots 2 and 3.
		for (int i = 0; i < getCount() && arrayIndex + i < array.length; i++)
		{
			array[arrayIndex + i] = (double)getItem(i);
		}
	}

	public int getCount()
	{
		return _target.getCount();
	}

	public boolean getIsReadOnly()
	{
		return ((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).getIsReadOnly();
	}

	public boolean remove(Double item)
	{
		return ((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class) }))).remove(item);
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		// Enumerates through SafeEnumerable, so enumerated values are cleaned the same way as
		// getItem.
		return new SafeEnumerable(_target).getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}

}
