/*
 * Comparison of an IComparable that puts null first. When a is non-null, the whole comparison goes
 * to compareTo, including a null b.
 */
package com.lorvotor;

import com.lorvotor.system.IComparable;

public class Compare
{
	/**
	 * Negative, zero or positive as a orders before, with or after b; null orders first.
	 */
	public static Integer compare(IComparable a, Object b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		return a.compareTo(b);
	}
}
