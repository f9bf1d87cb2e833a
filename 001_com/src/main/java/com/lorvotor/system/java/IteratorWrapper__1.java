/*
 * Adapts a java.util.Iterator to the IEnumerator__1 interface. moveNext advances the Iterator and
 * caches the element it returns, and getCurrent and getCurrentObject only read that cache. As a
 * result, each element is taken from the Iterator exactly once, however often current is read.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Iterator;

public class IteratorWrapper__1<T> implements IHasTypeParameters, 
        IEnumerator__1<T>
{
    protected TypeInfo typeInfo;
    
    // TypeInformation Methods:
    //***********************************************************
    
    public TypeInfo getTypeInfo()
    {
        TypeInfo t1 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] {typeInfo});
        TypeInfo t2 = new TypeInfo(IteratorWrapper__1.class);
        t2.baseTypeInfos = new TypeInfo[1];
        t2.baseTypeInfos[0] = t1;
        t2.typeParameters = new TypeInfo[] {typeInfo};  
        return t2;
    }    
	
    public IteratorWrapper__1(TypeInfo newTypeInfo, Iterator<T> it)
    {    
        typeInfo = newTypeInfo;  
        // Null until the first moveNext that returns true.
        _currrent = null;
        _iterator = it;
    }
	
    //****************************************************
    //Private Fields
    private Iterator<T> _iterator;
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
		// Same cached value as getCurrent, typed as Object for the non-generic IEnumerator view.
		return _currrent;
	}
	
	//****************************************************
	public boolean moveNext()
	{
        // Once the Iterator is exhausted, current keeps the last element. For elements x and y,
        // moveNext gives true (x), true (y), then false with current still y.
        if(!_iterator.hasNext())
            return false;

        // next is reached only after hasNext returned true, so the Iterator contract means it
        // yields an element here instead of throwing NoSuchElementException.
        _currrent = _iterator.next();
        
        return true;
	}
	
    //****************************************************
	public void reset()
	{
        throw new NotImplementedException();
	}	
   
  
	//****************************************************

}
