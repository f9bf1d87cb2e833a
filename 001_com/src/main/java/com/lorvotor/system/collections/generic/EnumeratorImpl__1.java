/*
 * Typed enumerator base that keeps the element TypeInfo and reports itself as an implementation of
 * IEnumerator__1 over that type. getCurrent yields null unless a subclass, such as the enumerators
 * in FloatList, overrides it.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.EnumeratorImpl;

public class EnumeratorImpl__1<T> extends EnumeratorImpl implements
		IHasTypeParameters, IEnumerator__1<T> {
	protected TypeInfo __t;

	public TypeInfo getTypeInfo() {
		TypeInfo interfaceInfo = new TypeInfo(IEnumerator__1.class,
				new TypeInfo[] { __t });
		TypeInfo info2 = new TypeInfo(EnumeratorImpl__1.class);
		info2.baseTypeInfos = new TypeInfo[1];
		info2.baseTypeInfos[0] = interfaceInfo;
		info2.typeParameters = new TypeInfo[] { __t };
		return info2;
	}

	public EnumeratorImpl__1(TypeInfo __t) {
		this.__t = __t;
	}

	public T getCurrent() {
		return null;
	}
}
