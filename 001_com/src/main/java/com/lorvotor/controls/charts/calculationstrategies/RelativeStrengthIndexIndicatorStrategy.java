package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A calculation strategy for Relative Strength Index Indicator
 */
public class RelativeStrengthIndexIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	/**
	 *  A strategy for Relative Strength Index Indicator
	 */
	public RelativeStrengthIndexIndicatorStrategy()
	{
	}
	
	/**
	 * An object that allows you to provide a list of the data member property names this object bases its calculation on.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column.
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return A list of the columns this calculation is based on such as the MACD Indicator Strategy which bases the calculation on the Value Column.
	 */
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> returnVal = new List__1<String>(new TypeInfo(String.class));
		returnVal.add("CloseColumn");
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Relative Strength Index indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Writes one indicator item per streamed value, in order, from index 0.
		int i = 0;
		for (IEnumerator__1<Double> e = provideStream(dataSource, supportingCalculations).getEnumerator(); e.moveNext(); i++)
		{
			double value = e.getCurrent();
			dataSource.getIndicatorColumn().setItem(i, value);
		}
		return true;
	}
	
	/**
	 * Provides the Relative Strength Index values as a lazily evaluated stream.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return A stream yielding one Relative Strength Index value per item of the indicator column.
	 */
	@Override
	public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator() {
				
				// Holds the loop state between moveNext calls, so the stream can yield one value
				// at a time.
				class ProvideStreamClosure
				{
					public double period;
					public double alpha;
					public double Uema;
					public double Dema;
					public IList__1<Double> indicatorColumn;
					public IList__1<Double> closeColumn;
					public int i;
					public double C;
					public double U;
					public double D;
					public int j;
					public double C1;
					public double U1;
					public double D1;
					public FinancialCalculationDataSource dataSource;
					public FinancialCalculationSupportingCalculations supportingCalculations;
				}
				ProvideStreamClosure closure = new ProvideStreamClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;

				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					public Double current;
					// Each state number marks a point to resume after a yielded value; -2 means
					// finished, and the loop runs until a state of 0 or below.
					public int state = 0;

					@Override
					public Object getCurrentObject() {
						return current;
					}

					@Override
					public Double getCurrent() {
						return current;
					}

					@Override
					public boolean moveNext() {
						do {
							switch (state)
							{
								case -2:
									return false;
								case 0:
									closure.period = closure.dataSource.getPeriod();
									// alpha is computed but not read by any state below.
									closure.alpha = 2.0 / (closure.period + 1);
									closure.Uema = 0.0;
									closure.Dema = 0.0;
									closure.indicatorColumn = closure.dataSource.getIndicatorColumn();
									closure.closeColumn = closure.dataSource.getCloseColumn();
									state = 1;
									break;
								case 1:
									// An empty indicator column yields nothing and goes straight
									// to the end of the stream.
									if (closure.indicatorColumn.getCount() > 0)
									{
										state = 2;
									}
									else
									{
										state = 4;
									}
									break;
								case 2:
									// Index 0 has no prior close, so it yields 0.
									current = 0.0;
									// yield return Statement
									state = 3;
									return true;
								case 3:
									state = 4;
									break;
								case 4:
									state = 5;
									break;
								case 5:
									closure.i = 1;
									state = 9;
									break;
								case 6:
									// Seeding phase for bars 1 to period - 1: up and down moves
									// are added up, each divided by period - 1, giving their
									// simple average.
									closure.C = closure.closeColumn.getItem( closure.i) - closure.closeColumn.getItem( closure.i - 1);
									closure.U = closure.C > 0.0 ? closure.C: 0.0;
									closure.D = closure.C > 0.0 ? 0.0: -closure.C;
									closure.Uema = closure.Uema + closure.U / (closure.period - 1);
									closure.Dema = closure.Dema + closure.D / (closure.period - 1);
									// No RSI is reported during seeding; each of these bars yields
									// 0.
									current = 0.0;
									// yield return Statement
									state = 7;
									return true;
								case 7:
									state = 8;
									break;
								case 8:
									closure.i++;
									state = 9;
									break;
								case 9:
									// Bounded by the indicator count too, so short series never
									// read past the end; period 1 skips seeding and divides by
									// zero above if it ran.
									if (closure.i < Math.min(closure.dataSource.getPeriod(), closure.indicatorColumn.getCount()))
									{
										state = 6;
									}
									else
									{
										state = 10;
									}
									break;
								case 10:
									state = 11;
									break;
								case 11:
									// Smoothed phase starts at index period, and the loop is
									// bounded only by the indicator column count, so the close
									// column must be at least as long.
									closure.j = closure.dataSource.getPeriod();
									state = 15;
									break;
								case 12:
									closure.C = closure.closeColumn.getItem( closure.j) - closure.closeColumn.getItem( closure.j - 1);
									closure.U = closure.C > 0.0 ? closure.C: 0.0;
									closure.D = closure.C > 0.0 ? 0.0: -closure.C;
									// Average of weight (period - 1) / period on the old value,
									// e.g. period 14: Uema = (Uema * 13 + U) / 14.
									closure.Uema = (closure.Uema * (closure.period - 1) + closure.U) / closure.period;
									closure.Dema = (closure.Dema * (closure.period - 1) + closure.D) / closure.period;
									// RSI = 100 * U / (U + D); a zero up average yields 0,
									// avoiding 0 / 0 when both averages are zero.
									current = (Double)closure.supportingCalculations.getMakeSafe().invoke(closure.Uema != 0.0 ? 100.0 * closure.Uema / (closure.Uema + closure.Dema): 0.0);
									// yield return Statement
									state = 13;
									return true;
								case 13:
									state = 14;
									break;
								case 14:
									closure.j++;
									state = 15;
									break;
								case 15:
									if (closure.j < closure.indicatorColumn.getCount())
									{
										state = 12;
									}
									else
									{
										state = 16;
									}
									break;
								case 16:
									state = -2;
									break;
								default:
									break;
							}
						} while (!(state <= 0));
						return false;
					}
				};
			}
		};
	}
	
}
