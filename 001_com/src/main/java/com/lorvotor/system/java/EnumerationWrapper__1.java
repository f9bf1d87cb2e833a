/*
 * Adapts a java.util.Enumeration to the IEnumerator__1 interface using move-then-read: moveNext
 * pulls the next element into a cached field, and getCurrent and getCurrentObject return that
 * cached element. Callers must call moveNext and get true before reading the current element.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Enumeration;

public class EnumerationWrapper__1<T> implements IHasTypeParameters, 
    IEnumerator__1<T>
{
    protected TypeInfo typeInfo;
    
    // TypeInformation Methods:
    //***********************************************************
    
    public TypeInfo getTypeInfo()
    {
        // Same shape as the enumerable wrapper's TypeInfo, but with IEnumerator__1 of the element
        // type as the base type.
        TypeInfo t1 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] {typeInfo});
        TypeInfo t2 = new TypeInfo(EnumerationWrapper__1.class);
        t2.baseTypeInfos = new TypeInfo[1];
        t2.baseTypeInfos[0] = t1;
        t2.typeParameters = new TypeInfo[] {typeInfo};  
        return t2;
    }    
	
    public EnumerationWrapper__1(TypeInfo newTypeInfo, Enumeration<T> it)
    {
        typeInfo = newTypeInfo;  
        // Current starts as null, so reading it before the first moveNext gives null.
        _currrent = null;
        _iterator = it;
    }
	
    //****************************************************
    //Private Fields
    private Enumeration<T> _iterator;
    private T _currrent;
    //****************************************************
    
 
    //************************************************************
    // IEnumerator< T > Members:
    
    //****************************************************
	public T getCurrent()
	{
		return _currrent;
	}

	public Object getCurrentObject()
	{
		return _currrent;
	}
	
	//****************************************************
	public boolean moveNext()
	{
        // When the Enumeration is exhausted, the cached element is left as it is, so getCurrent
        // still gives the last element. For elements a and b, the calls give true with a, true
        // with b, then false with b still current.
        if(!_iterator.hasMoreElements())
            return false;

        // nextElement is reached only after hasMoreElements was true, so each call consumes
        // exactly one element.
        _currrent = _iterator.nextElement();
        
        return true;
	}
	
    //****************************************************
	public void reset()
	{
        throw new NotImplementedException();
	}	
   
  
	//****************************************************

}
