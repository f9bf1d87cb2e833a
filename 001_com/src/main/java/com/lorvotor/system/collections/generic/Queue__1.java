package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.Collection__1;

public class Queue__1<T> extends Collection__1<T> implements IHasTypeParameters
{
	protected TypeInfo __t;

	public TypeInfo getTypeInfo() {
		TypeInfo t1 = super.getTypeInfo();

		TypeInfo info = new TypeInfo(Queue__1.class);
        info.baseTypeInfos = new TypeInfo[1];
        info.baseTypeInfos[0] = t1;
        info.typeParameters = new TypeInfo[]{ __t };
        return info;
	}

	
	public Queue__1(TypeInfo t)
	{
		super(t);
		this.__t = t;
	}

	/**
	 * Takes from the front of the list, the oldest enqueued item, so the order is
	 * first-in-first-out. An empty queue is not checked here.
	 */
	public T dequeue()
	{
		 int pos = 0;
		 T result = inner[pos];
		 this.doRemoveItem(pos);
		 return result;
	}

	public void enqueue(T item)
	{
		 doAddItem(item);
	}

	public T peek()
	{
		 int topIndex = 0;
		 return (T)inner[topIndex];
	}
}
