/*
 * Base enumerable that records the element TypeInfo and reports itself as EnumerableImpl__1 with
 * IEnumerable__1 of that element type as its one base. Its getEnumerator returns null, so
 * subclasses such as the anonymous ones in DoubleList override it to yield items.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.EnumerableImpl;

public class EnumerableImpl__1<T> extends EnumerableImpl implements IHasTypeParameters, IEnumerable__1<T> {
    protected TypeInfo __t;

    public TypeInfo getTypeInfo() {
        TypeInfo enumerationInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
        TypeInfo typeInfo = new TypeInfo(EnumerableImpl__1.class);
        typeInfo.baseTypeInfos = new TypeInfo[1];
        typeInfo.baseTypeInfos[0] = enumerationInfo;
        typeInfo.typeParameters = new TypeInfo[] { __t };
        return typeInfo;
    }

    public EnumerableImpl__1(TypeInfo typeInfo) {
        this.__t = typeInfo;
    }

    public IEnumerator__1<T> getEnumerator() {
        return null;
    }

}
