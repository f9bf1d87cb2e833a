/*
 * Adapts a java.lang.Iterable to the IEnumerable__1 interface. Each getEnumerator or
 * getEnumeratorObject call asks the Iterable for an Iterator and wraps it, with the element
 * TypeInfo, in an IteratorWrapper__1. Because the Iterator is fetched per call, the sequence can
 * be walked again whenever the Iterable hands out a fresh Iterator.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

public class IterableWrapper__1<T> implements IHasTypeParameters, IEnumerable__1<T>
{
    
    protected TypeInfo typeInfo;
    
    // TypeInformation Methods:
    //***********************************************************
    
    public TypeInfo getTypeInfo()
    {
        // Describes the wrapper as its own class, with IEnumerable__1 of the element type as its
        // base and the element type as its one type parameter. A new object is built on each call.
        TypeInfo t1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {typeInfo});
        TypeInfo t2 = new TypeInfo(IterableWrapper__1.class);
        t2.baseTypeInfos = new TypeInfo[1];
        t2.baseTypeInfos[0] = t1;
        t2.typeParameters = new TypeInfo[] {typeInfo};  
        return t2;
    }    
    
	public IterableWrapper__1(TypeInfo newTypeInfo, Iterable<T> ie)
	{
        typeInfo = newTypeInfo;  
		_iterable = ie;
	}
	
    
    //****************************************************
    //Private Member.
    private Iterable<T> _iterable;
    
    //****************************************************

	// IEnumerable<T> Implementation:
    // Members:
	
    //****************************************************
	public IEnumerator__1<T> getEnumerator()
	{
        // The Iterator is fetched at call time rather than stored, so each enumerator gets its own
        // position.
        return new IteratorWrapper__1<T>(typeInfo, _iterable.iterator());
	}

	public IEnumerator getEnumeratorObject()
	{
        return new IteratorWrapper__1<T>(typeInfo, _iterable.iterator());
	}

}
