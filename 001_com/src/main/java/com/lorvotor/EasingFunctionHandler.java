/*
 * Easing function mapping an input t to an output value, combinable like any Delegate. combineCore
 * and removeCore both build an anonymous handler whose invoke calls each handler in its list in
 * order with the same t and returns the last result, or 0 when the list is empty.
 */
package com.lorvotor;

public abstract class EasingFunctionHandler extends Delegate
{
	public abstract double invoke(double t);
	
	public Delegate combineCore(Delegate a, Delegate b) {
		
		final EasingFunctionHandler a_ = (EasingFunctionHandler)a;
		final EasingFunctionHandler b_ = (EasingFunctionHandler)b;
		

		// Handlers are not chained: combining f and g runs f(t) and then g(t), and returns only
		// g(t).
		EasingFunctionHandler combinedDelegate = new EasingFunctionHandler()
		{
			@Override
			public double invoke(double t)
			{
				double returnVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                	returnVal = ((EasingFunctionHandler)this.getDelegateList().get(i)).invoke(t);
                }
				return returnVal;
			}
		};

		Delegate.combineLists(combinedDelegate, a_, b_);
		return (Delegate)combinedDelegate;
	}
	
	public Delegate removeCore(Delegate a, Delegate b) {
		
		final EasingFunctionHandler a_ = (EasingFunctionHandler)a;
		final EasingFunctionHandler b_ = (EasingFunctionHandler)b;
		
		EasingFunctionHandler combinedDelegate = new EasingFunctionHandler()
		{
			@Override
			public double invoke(double t)
			{
				double returnVal = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                	returnVal = ((EasingFunctionHandler)this.getDelegateList().get(i)).invoke(t);
                }
				return returnVal;
			}
		};

		// Unlike combineCore, an empty list after removal yields null rather than a handler.
		Delegate.removeLists(combinedDelegate, a_, b_);

		// Returns null when nothing is left in the new handler's list.
		if (combinedDelegate.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return combinedDelegate;
		}
	}
}
