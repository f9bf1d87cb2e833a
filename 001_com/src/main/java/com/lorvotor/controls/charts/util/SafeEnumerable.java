/*
 * Wraps a source sequence of doubles so that enumerating it yields each source value with NaN and
 * infinities replaced by 0. Each call to getEnumerator builds a new lazy enumerable and enumerator
 * whose moveNext walks a small state machine: it opens the source enumerator, pulls one value per
 * call, cleans it and reports it as current. A null source gives an empty sequence.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/** 
* Ensures that any attached enumeration to a double source does not contain non finite values
*/
public class SafeEnumerable implements IEnumerable__1<Double>
{
	/**
	 * Source sequence, never modified here; may be null, which enumerates as empty.
	 */
	private IEnumerable__1<Double> _target;
	@Override
	public TypeInfo getTypeInfo()
	{
		// Builds the runtime type description that reports SafeEnumerable as an IEnumerable__1 of
		// Double with no type parameters of its own.
		TypeInfo basetype0 = new TypeInfo(IEnumerable__1.class,
			new TypeInfo[] { 
				new TypeInfo(Double.class)
			});
			
		TypeInfo returnType = new TypeInfo(SafeEnumerable.class);
		returnType.baseTypeInfos = new TypeInfo[1];
		returnType.baseTypeInfos[0] = basetype0;
		returnType.typeParameters = new TypeInfo[0];

		return returnType;
	}

	/** 
	* Initializes a new instance of the <see cref="SafeEnumerable"/> class.
	*/
	public SafeEnumerable(IEnumerable__1<Double> sourceReadOnly)
	{
		_target = sourceReadOnly;
	}

	/** 
	* Checks if value is infinite or NaN. If yes return 0. Else return the value passed as parameter
	*/
	public double makeSafe(double val)
	{
		// For example NaN and positive infinity both become 0, while -2.5 comes back as -2.5.
		return Double.isInfinite(val) || Double.isNaN(val) ? 0 : val;
	}

	/**
	 * Holds the source enumerator and the last raw value for a single enumeration, so separate
	 * enumerators never share position.
	 */
	class MakeSafeClosure
	{
		public double value;
		public IEnumerator__1<Double> enumerator;
	}

	private IEnumerable__1<Double> makeSafe()
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}

				public IEnumerator__1<Double> getEnumerator()
				{
					// A new closure per getEnumerator call keeps concurrent enumerations
					// independent.
					final MakeSafeClosure men = new MakeSafeClosure();


					return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						 // Null until the first moveNext that returns true.
						 public Double current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return getCurrent();
							}

							public Double getCurrent()
							{
								return current;
							}

							public boolean moveNext()
							{
								// Steps without a return simply advance state and loop again; the
								// loop exits only once state reaches -2 or below.
								do {
									switch (state)
									{
											case -2:
											return false;
											case 0:
											state = 1; break;
											case 1:
											// A null source jumps through state 2 to -2, so the
											// first call returns false.
											if (_target == null)
											{
												state = 2; break;
											}
											state = 4; break;
											case 2:
											state = -2;
											return false;
											case 3:

											
											state = 4; break;
											case 4:
											
											
											state = 5; break;
											case 5:
											// The source enumerator is opened lazily, on the first
											// moveNext, not when the enumerator is created.
											men.enumerator = _target.getEnumerator();
											state = 8; break;
											case 6:
											
											// State 7 is stored before returning so that the next
											// call resumes by asking the source for its next
											// element.
											men.value = men.enumerator.getCurrent();
											current = makeSafe(men.value);
											state = 7;
											return true;

											case 7:
											state = 8; break;
											case 8:
											if (men.enumerator.moveNext())
											{
												
												
												state = 6; break;
											}
											state = 9; break;
											case 9:
											
											// The exhausted state -2 makes every later moveNext
											// return false at once.
											state = -2; break;
									}
								} while (state > 0);

								return false;}
					};

				}
		};
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return makeSafe().getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}

}
