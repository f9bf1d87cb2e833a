/*
 * Keeps a growable set of reusable items split into an active list, whose size is the pool's
 * count, and an inactive cache. setCount drives everything: growing pulls items back from the
 * cache and calls the activate callback, or calls the create function once the cache is empty.
 * Shrinking calls the deactivate callback and caches each removed item up to a limit set by the
 * previous count, destroying the rest. getItem and clear are thin routes into setCount. Activate,
 * deactivate and destroy are optional, while the create function is called whenever growth finds
 * the cache empty.
 */
package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

public class Pool__1<T> implements IHasTypeParameters, IIndexedPool__1<T> {
    protected TypeInfo __t;
    
    private Func__1<T> _create;
	public Func__1<T> setCreate(Func__1<T> value) { 
	
		_create = value;
		return value;
	}
	public Func__1<T> getCreate(){
		return _create; 
	}
	
	private Action__1<T> _disactivate;
	public Action__1<T> setDisactivate(Action__1<T> value) { 
	
		_disactivate = value;
		return value;
	}
	public Action__1<T> getDisactivate(){
		return _disactivate; 
	}
	
	private Action__1<T> _activate;
	public Action__1<T> setActivate(Action__1<T> value) { 
	
		_activate = value;
		return value;
	}
	public Action__1<T> getActivate(){
		return _activate; 
	}
	
	private Action__1<T> _destroy;
	public Action__1<T> setDestroy(Action__1<T> value) { 
	
		_destroy = value;
		return value;
	}
	public Action__1<T> getDestroy(){
		return _destroy; 
	}
	
	@SuppressWarnings("unchecked")
	public T getItem(int index)
	{
		// Reading past the end grows the pool to index + 1 items, so getItem(4) on an empty pool
		// creates or reactivates five items before returning the last one.
		if (index >= getCount())
			setCount(index + 1);
    
		return (T)getActive().inner[index];
	}
    
	public void clear()
	{
        setCount(0);
	}
	public int setCount(int value)
	{
		// Captured before any change because the inactive cap below depends on the count the pool
		// had on entry, not the requested one.
		int prevValue = getActive().getCount();
        
        // activate existing items
        while (value > getActive().getCount() && getInactive().getCount() > 0) {
			@SuppressWarnings("unchecked")
			T item = (T)getInactive().inner[getInactive().getCount() - 1];
            
            getActive().add(item);
            getInactive().removeAt(getInactive().getCount() - 1);
                
            if (getActivate() != null)
                getActivate().invoke(item);
        }
        
        // create new items
        while (value > getActive().getCount() && getInactive().getCount() == 0) {
			// Runs only when the cache is empty; the create function is called without a null
			// guard, so it must be set before the pool can grow beyond its cached items.
			T item = getCreate().invoke();
            
            getActive().add(item);
                
            if (getActivate() != null)
                getActivate().invoke(item);
        }
    
	 	// keep at most 2 * the next power of two above the previous count as inactive items
	 	int maxInactive = 2;
        // Shifts the cap once per bit of prevValue: for prevValue 5 (binary 101) it goes 2, 4, 8,
        // 16, so 16 items may stay cached; for prevValue 0 it stays 2.
        for (int y = prevValue; y != 0; y >>= 1)
            maxInactive <<= 1;
    
        // Removes from the end of the active list, so surviving items keep their indices; each
        // removed item is deactivated first, then cached if there is room, otherwise handed to the
        // destroy callback or simply dropped.
        while (value < getActive().getCount()) {
			@SuppressWarnings("unchecked")
			T item = (T)getActive().inner[getActive().getCount() - 1];
            
            getActive().removeAt(getActive().getCount() - 1);
            
            if (getDisactivate() != null)
                getDisactivate().invoke(item);
                
            if (getInactive().getCount() < maxInactive)
                getInactive().add(item);
            else if (getDestroy() != null)
                getDestroy().invoke(item);
        }
        
        // Trims a cache left larger by an earlier call with a bigger count: after setCount(100)
        // then setCount(0) the cache holds 100 items under a cap of 256, and a further setCount(0)
        // lowers the cap to 2, destroying items from index 2 on and keeping the first two.
        if (maxInactive < getInactive().getCount()) {
            if (getDestroy() != null) {
                for (int y = maxInactive; y < getInactive().getCount(); y++) {
                    getDestroy().invoke((T)getInactive().inner[y]);
                }
            }
            
            getInactive().removeRange(maxInactive, getInactive().getCount() - maxInactive);
        }
		return value;
	}
	
	/**
	 * Builds a runtime type descriptor naming the pool class, two pool interfaces each
	 * parameterised by the element type, and that element type as its single type parameter.
	 */
	public TypeInfo getTypeInfo() {
				
		TypeInfo typeInfo0;
		TypeInfo typeInfo1;
		typeInfo0 = new TypeInfo(IIndexedPool__1.class, new TypeInfo[] 
		{
		 __t
		}
		); 
	  typeInfo1 = new TypeInfo(IPool__1.class, new TypeInfo[] 
		{
		 __t
		}
		); 
		
		TypeInfo typeInfo = new TypeInfo(Pool__1.class);
			typeInfo.baseTypeInfos = new TypeInfo[2];

			typeInfo.baseTypeInfos[0] = typeInfo0;
			typeInfo.baseTypeInfos[1] = typeInfo1;
			typeInfo.typeParameters = new TypeInfo[]{
				 __t
				}; 
		return typeInfo;
	}
	
	/**
	 * The element type info is kept for getTypeInfo and passed to both lists, which start empty.
	 */
	public Pool__1(TypeInfo arg__t) { 
		__t = arg__t;
		
		setActive(new List__1<T>(arg__t));
		setInactive(new List__1<T>(arg__t));
	}
	
	/**
	 * Cached inactive items are not counted.
	 */
	public int getCount() {
		return getActive().getCount();
	}
	
	private List__1<T> _active;
	public List__1<T> setActive(List__1<T> value) { 
	
		_active = value;
		return value;
	}
	public List__1<T> getActive(){
		return _active; 
	}
	
	private List__1<T> _inactive;
	public List__1<T> setInactive(List__1<T> value) { 
	
		_inactive = value;
		return value;
	}
	public List__1<T> getInactive(){
		return _inactive; 
	}
	
	/**
	 * Visits cached items before active ones, so the callback reaches every item the pool
	 * currently holds.
	 */
	public void doToAll(Action__1<T> f) 
	{ 
		IEnumerator__1<T> en = getInactive().getEnumerator();
		while (en.moveNext())
		{
			f.invoke(en.getCurrent());
		}
		IEnumerator__1<T> en2 = getActive().getEnumerator();
		while (en2.moveNext())
		{
			f.invoke(en2.getCurrent());
		}
	}

}
