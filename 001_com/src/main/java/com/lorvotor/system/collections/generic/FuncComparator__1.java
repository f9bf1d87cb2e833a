/*
 * Adapts a three-type-argument function into a java.util.Comparator, which lets FloatList.sort
 * pass a caller's comparison to Arrays.sort. compare forwards both arguments and unboxes the
 * Integer result, so a null result throws NullPointerException. The sign of the result sets the
 * order.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;

import java.util.Comparator;

public class FuncComparator__1<T> implements IHasTypeParameters,
		Comparator<T> {
	protected TypeInfo __t;

	private Func__3<T, T, Integer> _comparisonMethod;

	public TypeInfo getTypeInfo() {
		TypeInfo interfaceInfo = new TypeInfo(Comparator.class,
				new TypeInfo[] { __t });
		TypeInfo info2 = new TypeInfo(FuncComparator__1.class);
		info2.baseTypeInfos = new TypeInfo[1];
		info2.baseTypeInfos[0] = interfaceInfo;
		info2.typeParameters = new TypeInfo[] { __t };
		return info2;
	}

	public FuncComparator__1(TypeInfo __t,
			Func__3<T, T, Integer> comparisonMethod) {
		this.__t = __t;
		_comparisonMethod = comparisonMethod;
	}

	public int compare(T x, T y) {
		return _comparisonMethod.invoke(x, y);
	}
}
