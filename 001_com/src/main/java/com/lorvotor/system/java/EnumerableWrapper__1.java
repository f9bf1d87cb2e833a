/*
 * Adapts a java.util.Enumeration to the IEnumerable__1 interface so code written against that
 * interface can loop over it. getEnumerator and getEnumeratorObject both pass the stored
 * Enumeration and the element TypeInfo to a new EnumerationWrapper__1, and getTypeInfo describes
 * the wrapper for the TypeInfo system.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Enumeration;

public class EnumerableWrapper__1<T> implements IHasTypeParameters, 
    IEnumerable__1<T>
{
    /**
     * TypeInfo of the element type T, given by the caller. It is passed unchanged to every
     * enumerator and reported as the single type parameter.
     */
    protected TypeInfo typeInfo;
    
    // TypeInformation Methods:
    //***********************************************************
    
    public TypeInfo getTypeInfo()
    {
        // A new TypeInfo is built on each call. It names the wrapper's own class, with
        // IEnumerable__1 of the element type as its one base type.
        TypeInfo t1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {typeInfo});
        TypeInfo t2 = new TypeInfo(EnumerableWrapper__1.class);
        t2.baseTypeInfos = new TypeInfo[1];
        t2.baseTypeInfos[0] = t1;
        t2.typeParameters = new TypeInfo[] {typeInfo};  
        return t2;
    }
    				
    public EnumerableWrapper__1(TypeInfo newTypeInfo, Enumeration<T> ie)
    {
    	typeInfo = newTypeInfo;  
        _iterator = ie;
    }
	
    //****************************************************
    //Private Member:
    private Enumeration<T> _iterator;
    //****************************************************
    
    // Exposed Interface Methods:
    //***********************************************************
    
	public IEnumerator__1<T> getEnumerator()
	{
        // Every enumerator wraps the same Enumeration, so elements taken by one enumerator are
        // gone for the next, and the sequence can be walked only once.
        return new EnumerationWrapper__1<T>(typeInfo, _iterator);
	}

	public IEnumerator getEnumeratorObject()
	{
        return new EnumerationWrapper__1<T>(typeInfo, _iterator);
	}	    

}
