/*
 * Defines a delegate that turns a FinancialCalculationDataSource into a sequence of doubles and
 * supports multicast combine and remove. Both combineCore and removeCore build an anonymous
 * instance and fill its delegate list from the two operands through combineLists or removeLists.
 * That instance's invoke calls each listed delegate in list order with the same data source and
 * keeps only the value from the last call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.collections.generic.IEnumerable__1;

public abstract class ProvideColumnValuesStrategy extends Delegate
{

	public ProvideColumnValuesStrategy()
	{
	}

	public abstract IEnumerable__1<Double> invoke(FinancialCalculationDataSource actualDataSource);

	@Override
	public Delegate combineCore(Delegate delegateA, Delegate delegateTB)
	{
		// Each cast throws ClassCastException if an operand is not a ProvideColumnValuesStrategy,
		// so both delegates being joined must be of this type.
		final ProvideColumnValuesStrategy ncastA = (ProvideColumnValuesStrategy)delegateA;
		final ProvideColumnValuesStrategy ncastTB = (ProvideColumnValuesStrategy)delegateTB;
		ProvideColumnValuesStrategy ncastC;
		
			ncastC = new ProvideColumnValuesStrategy()
			{
				@Override
				public IEnumerable__1<Double> invoke(FinancialCalculationDataSource actualDataSource)
				{
					IEnumerable__1<Double> r = null;
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						// Each call overwrites r, so the results of earlier delegates are
						// discarded. An empty list returns null.
						r = (IEnumerable__1<Double>)((ProvideColumnValuesStrategy)this.getDelegateList().get(i)).invoke(actualDataSource);
					}
					return r;
				}


			};
		combineLists(ncastC, ncastA, ncastTB);
		return ncastC;
	}

	@Override
	public Delegate removeCore(Delegate delegateA, Delegate delegateTB)
	{
		final ProvideColumnValuesStrategy ncastA = (ProvideColumnValuesStrategy)delegateA;
		final ProvideColumnValuesStrategy ncastTB = (ProvideColumnValuesStrategy)delegateTB;
		ProvideColumnValuesStrategy ncastC;
		
			ncastC = new ProvideColumnValuesStrategy()
			{
				@Override
				public IEnumerable__1<Double> invoke(FinancialCalculationDataSource actualDataSource)
				{
					IEnumerable__1<Double> r = null;
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						// Same last-result-wins loop as in combineCore, run over the list left
						// after removal.
						r = (IEnumerable__1<Double>)((ProvideColumnValuesStrategy)this.getDelegateList().get(i)).invoke(actualDataSource);
					}
					return r;
				}


			};
		removeLists(ncastC, ncastA, ncastTB);
		// Returns null rather than a combined delegate when ncastC's list is empty after removal.
		if (ncastC.getDelegateList().size() < 1)
			return null;
		return ncastC;
	}


}
