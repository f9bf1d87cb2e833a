/*
 * Defines an abstract two-argument comparison delegate that returns an int, along with its
 * multicast forms. combineCore and removeCore each create a new anonymous CompareCallback and pass
 * it, together with the operands, to Delegate.combineLists or Delegate.removeLists.
 */
package com.lorvotor.system.collections;

import com.lorvotor.Delegate;

public abstract class CompareCallback extends Delegate {

	@Override
	public Delegate combineCore(Delegate a, Delegate b) {
		CompareCallback da = (CompareCallback) a;
		CompareCallback db = (CompareCallback) b;
		// The combined comparer's result is that of its last entry. For example, entries returning
		// -1 and then 1 give 1, and an empty list gives 0.
		CompareCallback newD = new CompareCallback() {
			@Override
			public int invoke(Object arg1, Object arg2) {
				int retVal = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					retVal = ((CompareCallback) this.getDelegateList().get(i)).invoke(arg1, arg2);
				}
				return retVal;
			}
		};
		
		Delegate.combineLists(newD, da, db);
		return newD;
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b) {
		// These casts throw ClassCastException if either operand is not a CompareCallback.
		CompareCallback da = (CompareCallback) a;
		CompareCallback db = (CompareCallback) b;
		CompareCallback newD = new CompareCallback() {
			@Override
			public int invoke(Object arg1, Object arg2) {
				int retVal = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					retVal = ((CompareCallback) this.getDelegateList().get(i)).invoke(arg1, arg2);
				}
				return retVal;
			}
		};
		
		Delegate.removeLists(newD, da, db);
		// An empty list on newD after removal returns null instead of a comparer that always yields
		// 0.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}

	public abstract int invoke(Object arg1, Object arg2);
}
