/*
 * Read-only view of a source list, ordered by a separate list of indices: position i reads
 * source[sortedIndices[i]]. No copy is made; both lists are read on every access, so later changes
 * to either show through. __t carries the runtime type of T, which Java erasure would otherwise
 * lose; it feeds getTypeInfo and both enumerators. Mutators, copyTo and the synchronization
 * getters throw NotImplementedException, while getIsReadOnly and getIsFixedSize return true.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class SortedListView__1<T> implements IHasTypeParameters, IList__1<T>
{
	public TypeInfo getTypeInfo()
	{
		TypeInfo typeInfo0 = new TypeInfo(IList__1.class, new TypeInfo[] { __t });
		TypeInfo typeInfo1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { __t });
		TypeInfo typeInfo2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo typeInfo3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo typeInfo4 = new TypeInfo(SortedListView__1.class);
		typeInfo4.baseTypeInfos = new TypeInfo[4];
		typeInfo4.baseTypeInfos[0] = typeInfo0;
		typeInfo4.baseTypeInfos[1] = typeInfo1;
		typeInfo4.baseTypeInfos[2] = typeInfo2;
		typeInfo4.baseTypeInfos[3] = typeInfo3;
		// Carrying __t here lets the descriptor report the concrete element type.
		typeInfo4.typeParameters = new TypeInfo[] { __t };
		return typeInfo4;
	}

	protected TypeInfo __t;

	/**
	 * Entry i is the source index shown at position i; with [1, 0], position 0 shows source[1].
	 */
	private IList__1<Integer> _sortedIndices = null;

	private IList__1<T> _source = null;

	public SortedListView__1(TypeInfo TType, IList__1<T> source, IList__1<Integer> sortedIndices)
	{
		this.__t = TType;
		this._sortedIndices = sortedIndices;
		this._source = source;
	}

	public void clear()
	{
		throw new NotImplementedException();
	}

	public boolean contains(T item)
	{
		return this._source.contains(item);
	}

	public int indexOf(T item)
	{
		// Finds the item's source index, then its place in _sortedIndices. With [1, 0] and the
		// item at source index 0, the result is 1.
		return this._sortedIndices.indexOf(this._source.indexOf(item));
	}

	public void insert(int index, T item)
	{
		throw new NotImplementedException();
	}

	public boolean getIsFixedSize()
	{
		return true;
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public void removeAt(int index)
	{
		throw new NotImplementedException();
	}

	public T setItem(int index, T item)
	{
		throw new NotImplementedException();
	}

	public T getItem(int index)
	{
		// Translates the view position first; with [1, 0], getItem(0) returns source[1].
		return this._source.getItem(this._sortedIndices.getItem(index).intValue());
	}

	public int getCount()
	{
		// This is the source's count, so _sortedIndices needs an entry for each position up to it.
		return this._source.getCount();
	}

	public boolean getIsSynchronized()
	{
		throw new NotImplementedException();
	}

	public Object getSyncRoot()
	{
		throw new NotImplementedException();
	}

	public IEnumerator getEnumeratorObject()
	{
		{
			class GetEnumeratorObjectClosure 
			{
				public int index;
			}
			// Non-generic enumeration: an anonymous enumerable is built and asked for its
			// enumerator at once, and each call makes a fresh cursor.
			return new EnumerableImpl()
			{
				public IEnumerator getEnumeratorObject()
				{
					GetEnumeratorObjectClosure closure = new GetEnumeratorObjectClosure();
					return new EnumeratorImpl()
					{
						public Object current;

						public int state = 0;

						public Object getCurrentObject()
						{
							return this.current;
						}

						// Yields the items in sorted order.
						public boolean moveNext()
						{
							do
							{
								// Index starts at 0 and is checked against the count in state 5.
								// Each true result stores getItem(index), and the next call
								// increments. Once index reaches the count, the state becomes -2,
								// and every later call returns false.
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
									this.current = SortedListView__1.this.getItem(closure.index);
									this.state = 3;
									return true;

								case 5:
									// The count is re-read on each step, so it follows any change
									// to the source during enumeration.
									if (closure.index < SortedListView__1.this.getCount())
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
			}.getEnumeratorObject();
		}
	}

	public void add(T item)
	{
		throw new NotImplementedException();
	}

	public boolean remove(T item)
	{
		throw new NotImplementedException();
	}

	public IEnumerator__1<T> getEnumerator()
	{
		{
			class GetEnumeratorClosure<T> 
			{
				public int index;
			}
			// Passing __t gives the typed enumerable and enumerator the runtime element type.
			return new EnumerableImpl__1<T>(this.__t)
			{
				public IEnumerator getEnumeratorObject()
				{
					return this.getEnumerator();
				}

				public IEnumerator__1<T> getEnumerator()
				{
					{
						GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();
						return new EnumeratorImpl__1<T>(__t)
						{
							public T current;

							public int state = 0;

							public Object getCurrentObject()
							{
								return this.current;
							}

							public T getCurrent()
							{
								return this.current;
							}

							// Yields the items in sorted order.
							public boolean moveNext()
							{
								do
								{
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
										// Goes through getItem, so items come out in the order
										// given by _sortedIndices.
										this.current = SortedListView__1.this.getItem(closure.index);
										this.state = 3;
										return true;

									case 5:
										if (closure.index < SortedListView__1.this.getCount())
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

	public void copyTo(T[] array, int arrayIndex)
	{
		// Copying is not supported, so callers enumerate or use getItem instead.
		throw new NotImplementedException();
	}
}
