/*
 * Computes the accumulation/distribution line, a running total of close-location value times
 * volume. provideStream returns a lazy enumerable whose getEnumerator builds a fresh
 * ProvideStreamState and a switch-driven state machine that yields the running total once per row.
 * calculateIndicator drains that stream into the indicator column starting at index 0. Rows are
 * processed only up to the shortest of the indicator, close, low, high and volume columns.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Calculation strategy for accumulation-distribution
 */
@SuppressWarnings("unchecked")
public class AccumulationDistributionIndicatorStrategy extends com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy {
	
	/**
	 * Holds the iterator's locals so they survive between moveNext calls; each enumerator gets its
	 * own instance, so separate enumerations never share a running total.
	 */
	class ProvideStreamState {
		
		public double ad;
		public double min;
		public double max;
		public int indicatorCount;
		public int closeCount;
		public int lowCount;
		public int highCount;
		public int volumeCount;
		public int count;
		public int i;
		public double C;
		public double L;
		public double H;
		public double V;
		public double CLV;
		public com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource;
		public com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations;
	}
	
	@Override
	public com.lorvotor.system.collections.generic.IList__1<String> basedOn (final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> names = new List__1<String>(new com.lorvotor.TypeInfo(String.class));
		// These four names match the columns that the state machine reads.
		names.add("CloseColumn");
		names.add("LowColumn");
		names.add("HighColumn");
		names.add("VolumeColumn");
		return names;
	}
	
	@Override
	public boolean calculateIndicator (final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int i = 0;
		IEnumerator__1<Double> enumerator = provideStream(dataSource , supportingCalculations).getEnumerator();
		// The stream length is capped at the indicator column's count, so each write index stays
		// within that column.
		while (enumerator.moveNext())
		{
			double num = (Double)enumerator.getCurrent();
			dataSource.getIndicatorColumn().setItem(i, (double)num);
			i++;
		}
		return true;
	}
	
	@Override
	public com.lorvotor.system.collections.generic.IEnumerable__1<Double> provideStream (final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new com.lorvotor.system.collections.generic.EnumerableImpl__1 (new com.lorvotor.TypeInfo(Double.class)){
			
			public final com.lorvotor.system.collections.IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			
			public final com.lorvotor.system.collections.generic.IEnumerator__1<Double> getEnumerator()
			{
				final ProvideStreamState closure = new ProvideStreamState();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				// State machine yielding the running accumulation-distribution value per item.
				return new com.lorvotor.system.collections.generic.EnumeratorImpl__1<Double>(new com.lorvotor.TypeInfo(Double.class)){
					
					// State 0 sets up the totals and counts, 1 starts the loop, 5 tests the bound,
					// 2 computes a row and yields it, 3 and 4 advance i on resume, 6 finishes, and
					// -2 is terminal.
					public int state = 0;
					
					public Double current;
					
					public Object getCurrentObject()
					{
						return (Object)current;
					}
					
					public Double getCurrent()
					{
						return current;
					}
					
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2: return false;
								case 0: 
								{
									closure.ad = 0;
									closure.min = Double.POSITIVE_INFINITY;
									closure.max = Double.NEGATIVE_INFINITY;
									// A null column counts as length 0, so any missing column
									// makes count 0 and the stream empty.
									closure.indicatorCount = closure.dataSource.getIndicatorColumn() != null ? closure.dataSource.getIndicatorColumn().getCount() : 0;
									closure.closeCount = closure.dataSource.getCloseColumn() != null ? closure.dataSource.getCloseColumn().getCount() : 0;
									closure.lowCount = closure.dataSource.getLowColumn() != null ? closure.dataSource.getLowColumn().getCount() : 0;
									closure.highCount = closure.dataSource.getHighColumn() != null ? closure.dataSource.getHighColumn().getCount() : 0;
									closure.volumeCount = closure.dataSource.getVolumeColumn() != null ? closure.dataSource.getVolumeColumn().getCount() : 0;
									// For example, counts of 10, 10, 9, 10 and 10 yield 9 rows.
									closure.count = (int)Math.min(closure.indicatorCount, Math.min(closure.closeCount, Math.min(closure.lowCount, Math.min(closure.highCount, closure.volumeCount))));
									state = 1;
									break;
								}
								case 1: 
								{
									closure.i = 0;
									state = 5;
									break;
								}
								case 2: 
								{
									closure.C = (double)closure.dataSource.getCloseColumn().getItem(closure.i);
									closure.L = (double)closure.dataSource.getLowColumn().getItem(closure.i);
									closure.H = (double)closure.dataSource.getHighColumn().getItem(closure.i);
									closure.V = (double)closure.dataSource.getVolumeColumn().getItem(closure.i);
									// With C=14, L=10 and H=14, CLV is (4 - 0) / 4 = 1, so V=500
									// adds 500; H equal to L divides by zero, which is why the
									// product passes through makeSafe before being added.
									closure.CLV = ((closure.C - closure.L) - (closure.H - closure.C)) / (closure.H - closure.L);
									closure.ad += (double)closure.supportingCalculations.getMakeSafe().invoke(closure.CLV * closure.V);
									closure.min = Math.min(closure.min, closure.ad);
									closure.max = Math.max(closure.max, closure.ad);
									current = closure.ad;
									// The yield sets state 3, so the next moveNext resumes by
									// advancing i instead of recomputing this row.
									state = 3;
									return true;
								}
								case 3: 
								{
									state = 4;
									break;
								}
								case 4: 
								{
									closure.i += 1;
									state = 5;
									break;
								}
								case 5: 
								{
									if (closure.i < closure.count)
									{
										state = 2;
									}
									else
									{
										state = 6;
									}
									break;
								}
								case 6: 
								{
									// Once the state is -2, every later moveNext returns false
									// immediately.
									state = -2;
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}
	
}
