/*
 * Presents a list of doubles in a permuted order: position i reads the target entry at
 * _sortedIndices[i], and infinite or NaN values come back as 0. The constructor wraps the target
 * in a SafeReadOnlyDoubleCollection, and the other members delegate to that wrapper. Mutators cast
 * the wrapper back to IList__1 of Double and pass indexes through unchanged, not mapped through
 * the permutation. Enumeration and copyTo both walk positions 0 to count-1 through getItem.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class SafeSortedReadOnlyDoubleCollection implements IList__1<Double>
{
	public TypeInfo getTypeInfo()
	{
		// Builds the runtime type descriptor: the four interface entries, each parameterized by
		// Double, become baseTypeInfos, and typeParameters is empty because the class is not
		// generic.
		TypeInfo typeInfo0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo typeInfo1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo typeInfo2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo typeInfo3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo typeInfo4 = new TypeInfo(SafeSortedReadOnlyDoubleCollection.class);
		typeInfo4.baseTypeInfos = new TypeInfo[4];
		typeInfo4.baseTypeInfos[0] = typeInfo0;
		typeInfo4.baseTypeInfos[1] = typeInfo1;
		typeInfo4.baseTypeInfos[2] = typeInfo2;
		typeInfo4.baseTypeInfos[3] = typeInfo3;
		typeInfo4.typeParameters = new TypeInfo[0];
		return typeInfo4;
	}

	private SafeReadOnlyDoubleCollection _target;

	/**
	 * Entry i is the target index shown at position i, so [2, 0, 1] shows target[2] first.
	 */
	private IList__1<Integer> _sortedIndices;

	public double makeSafe(double value)
	{
		// Non-finite values become 0: 5.0 stays 5.0, while NaN, +Infinity and -Infinity all give
		// 0.
		if (Double.isInfinite(value) || Double.isNaN(value))
			return (0);

		return value;
	}

	public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices)
	{
		this._target = new SafeReadOnlyDoubleCollection(target);
		this._sortedIndices = sortedIndices;
	}

	public int indexOf(Double value)
	{
		// Inverts the mapping by finding where the value sits in the target, then where that
		// target index sits in _sortedIndices. With [2, 0, 1] and the value at target index 0, the
		// result is 1.
		int index1 = this._target.indexOf(value);
		int index2 = this._sortedIndices.indexOf(index1);
		return index2;
	}

	/**
	 * The index goes to the target unchanged, so it counts in target order, not sorted order.
	 */
	public void insert(int index, Double value)
	{
		((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).insert(index, value);
	}

	public void removeAt(int index)
	{
		((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).removeAt(index);
	}

	public Double setItem(int index, Double value)
	{
		((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).setItem(index, value);
		// Returns the argument itself, not a value read back from the target.
		return value;
	}

	public Double getItem(int index)
	{
		// With indices [2, 0, 1], getItem(0) reads target index 2 and then passes it through
		// makeSafe.
		int index1 = this._sortedIndices.getItem(index).intValue();
		Double value = makeSafe(this._target.getItem(index1));
		return value;
	}

	public void add(Double value)
	{
		((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).add(value);
	}

	public void clear()
	{
		((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).clear();
	}

	public boolean contains(Double value)
	{
		boolean flag1 = this._target.contains(value);
		return flag1;
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		{
			// Fills from arrayIndex onward with every item of the collection, in sorted order.
			int index2 = arrayIndex;
			// The step of one writes slots consecutively: arrayIndex 2 with count 3 fills array[2]
			// to array[4], so the array needs arrayIndex + count slots.
			int index3 = 1;

			while(true)
			{
				if (index2 - arrayIndex < this.getCount())
				{
					array[index2] = this.getItem(index2 - arrayIndex);
					index2 += index3;
				}
				else
				{
					break;
				}
			}

		}
	}

	public int getCount()
	{
		// This is the target's count, so reading positions 0 to count-1 needs _sortedIndices to
		// hold at least this many entries.
		int count1 = this._target.getCount();
		return count1;
	}

	public boolean getIsReadOnly()
	{
		boolean readOnly1 = ((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).getIsReadOnly();
		return readOnly1;
	}

	public boolean remove(Double value)
	{
		boolean flag1 = ((IList__1)Caster.genericDynamicCast(this._target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).remove(value);
		return flag1;
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		{
			class GetEnumeratorClosure 
			{
				public int index;
			}
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				public IEnumerator getEnumeratorObject()
				{
					return this.getEnumerator();
				}

				public IEnumerator__1<Double> getEnumerator()
				{
					{
						// Each enumerator gets its own cursor, so separate enumerations do not
						// share a position.
						GetEnumeratorClosure closure = new GetEnumeratorClosure();
						return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
						{
							public Double current;

							public int state = 0;

							public Object getCurrentObject()
							{
								return this.current;
							}

							public Double getCurrent()
							{
								return this.current;
							}

							// Yields the items in sorted order.
							public boolean moveNext()
							{
								do
								{
									// State 0 leads to 1, which sets index to 0 and goes to 5.
									// State 5 goes to 2 while index < count, and 2 stores the item
									// and returns true. The next call turns 3 into an increment
									// and returns to 5. At the end, 6 sets -2, which stops the
									// loop, and later calls return false. For a count of 2 the
									// calls give true, true, false.
									switch (this.state)
									{
									case 0:
										this.state = 1;
										break;

									case 3:
									case 4:
										closure.index++;
										this.state = 5;
										break;

									case -2:
										return false;

									case 1:
										closure.index = 0;
										this.state = 5;
										break;

									case 2:
										// Reading through getItem keeps the sorted order and the
										// zeroing of non-finite values.
										this.current = SafeSortedReadOnlyDoubleCollection.this.getItem(closure.index);
										this.state = 3;
										return true;

									case 5:
										if (closure.index < _target.getCount())
											this.state = 2;
										else
											this.state = 6;
										break;

									case 6:
										this.state = -2;
										break;
									}
								}
								while (this.state > 0);

								return false;
							}
						};
					}
				}
			}.getEnumerator();
		}
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}
}
