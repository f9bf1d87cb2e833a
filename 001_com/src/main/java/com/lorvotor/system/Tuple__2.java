/*
 * Holds two values together with a TypeInfo for each type parameter. getTypeInfo builds a new
 * TypeInfo on every call, with typeParameters set to the stored t1 and t2 in that order.
 */
package com.lorvotor.system;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;

public class Tuple__2<T1, T2> implements IHasTypeParameters
{
	protected TypeInfo __t1;
	protected TypeInfo __t2;

	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo ti = new TypeInfo(Tuple__2.class);
		ti.typeParameters = new TypeInfo[] { __t1, __t2 };
		return ti;
	}	
		private T1 _item1;
		/**
		 * Returns the value it stores, so an assignment can be used as an expression.
		 */
		public T1 setItem1(T1 value)
		{
			_item1 = value;
			return value;
		}

		public T1 getItem1()
		{
			return _item1;
		}
		private T2 _item2;
		public T2 setItem2(T2 value)
		{
			_item2 = value;
			return value;
		}

		public T2 getItem2()
		{
			return _item2;
		}
		/**
		 * Values are stored through the setters, so any change to the setters also applies during
		 * construction.
		 */
		public Tuple__2(TypeInfo t1, TypeInfo t2, T1 item1, T2 item2) {
			this.__t1 = t1;
			this.__t2 = t2;
			this.setItem1(item1);
			this.setItem2(item2);
		}

}
