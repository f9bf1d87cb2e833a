/*
 * Computes the average directional index as a chain of lazy sequences that only run when
 * calculateIndicator pulls values from them. Directional moves come from consecutive highs and
 * lows. The supporting EMA strategy smooths them, and they are divided by the EMA of the true
 * range to give plus and minus direction ratios. The absolute normalized difference of those
 * ratios is smoothed again and scaled by 100. Each generator is a hand-written state machine:
 * moveNext resumes at the stored state, and a per-enumeration Locals object carries its variables
 * between calls, so each getEnumerator call starts an independent pass over the data.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class AverageDirectionalIndexIndicatorStrategy extends com.lorvotor.controls.charts.IndicatorCalculationStrategy
{
	/**
	 * The high and low column names come first, followed by the true range's own dependencies and
	 * then the EMA's, in that order.
	 */
	@Override
	public IList__1<String> basedOn(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> str = new List__1<String>(new TypeInfo(String.class));
		str.add("LowColumn");
		str.add("HighColumn");
	
			str.addRange(dataSource.getTrueRange().getBasedOn());
			str.addRange(supportingCalculations.getEMA().getBasedOn());
		return str;
	
	}

	/**
	 * Rise of the high from bar i-1 to bar i; i must be at least 1. For example, highs 10 then 12
	 * give 2.
	 */
	private double upMove(int i, IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
	
			return highColumn.getItem(i) - highColumn.getItem(i - 1);
	
	}

	/**
	 * Fall of the low from bar i-1 to bar i, positive when the low drops. For example, lows 10
	 * then 8 give 2.
	 */
	private double downMove(int i, IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
	
			return lowColumn.getItem(i - 1) - lowColumn.getItem(i);
	
	}

	// Yields 0 for the first item, then the positive directional movement for each following item.
	private IEnumerable__1<Double> plusDM(final IList__1<Double> highColumn, final IList__1<Double> lowColumn)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					// Fresh locals for each enumerator, so two passes over the same sequence never
					// share the loop index or the moves.
					PlusDMLocals locals = new PlusDMLocals();
					locals.highColumn=highColumn;
					locals.lowColumn=lowColumn;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						// current is what getCurrent returns; state is where moveNext resumes, 0
						// before the first call and -2 once the sequence is exhausted.
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							// Cases that break move on to the next state within the same call,
							// while cases that return true pause the generator with current set;
							// the loop exits with false once state is no longer positive.
							do
							{
								switch (state)
								{
									// The leading 0 is yielded even when the high column is empty,
									// so the sequence is never empty, and for a non-empty column
									// it has one value per bar.
									case 0:
										current = 0.0;
										state = 1;
										return true;
									case 1:
										locals.upMove = 0.0;
										locals.downMove = 0.0;
										state = 2;
										break;
									case 2:
										// Goes to the bound check before computing anything, so a
										// single-bar column yields only the leading 0.
										locals.i = 1;
										state = 11;
										break;
									case 3:
										locals.upMove = upMove(locals.i, locals.highColumn, locals.lowColumn);
										locals.downMove = downMove(locals.i, locals.highColumn, locals.lowColumn);
										state = 4;
										break;
									case 4:
										// Only a rise larger than the low's fall counts. Highs
										// 10,12 with lows 9,10 give up 2 and down -1, so 2 is
										// yielded. Highs 12,11 with lows 10,8 give up -1 and down
										// 2, so 0 is yielded.
										if (locals.upMove > locals.downMove && locals.upMove > 0)
										{
											state = 5;
											break;
										}
										else
										{
											state = 7;
											break;
										}
									case 5:
										current = locals.upMove;
										state = 6;
										return true;
									case 6:
										state = 9;
										break;
									case 7:
										current = 0.0;
										state = 8;
										return true;
									case 8:
										state = 9;
										break;
									case 9:
										state = 10;
										break;
									case 10:
										locals.i = locals.i + 1;
										state = 11;
										break;
									case 11:
										// The bar count comes from the high column, so the low
										// column must hold at least as many items.
										if (locals.i < locals.highColumn.getCount())
										{
											state = 3;
											break;
										}
										else
										{
											state = 12;
											break;
										}
									// -2 is not positive, so the loop ends here, and every later
									// moveNext also returns false by way of the default case.
									case 12:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	// Yields 0 for the first item, then the negative directional movement for each following item.
	private IEnumerable__1<Double> minusDM(final IList__1<Double> highColumn, final IList__1<Double> lowColumn)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					MinusDMLocals locals = new MinusDMLocals();
					locals.highColumn=highColumn;
					locals.lowColumn=lowColumn;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							do
							{
								switch (state)
								{
									case 0:
										current = 0.0;
										state = 1;
										return true;
									case 1:
										locals.upMove = 0.0;
										locals.downMove = 0.0;
										state = 2;
										break;
									case 2:
										locals.i = 1;
										state = 11;
										break;
									case 3:
										locals.upMove = upMove(locals.i, locals.highColumn, locals.lowColumn);
										locals.downMove = downMove(locals.i, locals.highColumn, locals.lowColumn);
										state = 4;
										break;
									case 4:
										// Mirror of the plus case: highs 12,11 with lows 10,8 give
										// down 2 against up -1, so 2 is yielded. When up and down
										// are equal, both this sequence and the plus sequence
										// yield 0.
										if (locals.downMove > locals.upMove && locals.downMove > 0)
										{
											state = 5;
											break;
										}
										else
										{
											state = 7;
											break;
										}
									case 5:
										current = locals.downMove;
										state = 6;
										return true;
									case 6:
										state = 9;
										break;
									case 7:
										current = 0.0;
										state = 8;
										return true;
									case 8:
										state = 9;
										break;
									case 9:
										state = 10;
										break;
									case 10:
										locals.i = locals.i + 1;
										state = 11;
										break;
									case 11:
										if (locals.i < locals.highColumn.getCount())
										{
											state = 3;
											break;
										}
										else
										{
											state = 12;
											break;
										}
									case 12:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	private IEnumerable__1<Double> plusDI(final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					PlusDILocals locals = new PlusDILocals();
					locals.dataSource=dataSource;
					locals.supportingCalculations=supportingCalculations;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							do
							{
								switch (state)
								{
									case 0:
										// Both smoothed sequences are built on the first moveNext,
										// with the data source's period used for the EMA of the
										// plus moves and for the EMA of the true range.
										locals.emaPlusDM = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)locals.supportingCalculations.getEMA().getStrategy()).invoke(plusDM(locals.dataSource.getHighColumn(), locals.dataSource.getLowColumn()), locals.dataSource.getPeriod()).getEnumerator();
										locals.averageTrueRange = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)locals.supportingCalculations.getEMA().getStrategy()).invoke(locals.dataSource.getTrueRange(), locals.dataSource.getPeriod()).getEnumerator();
										state = 1;
										break;
									case 1:
										state = 4;
										break;
									case 2:
										// The ratio goes through the MakeSafe calculation before
										// it is yielded and is not scaled by 100 here. For
										// example, a smoothed move of 0.6 over a smoothed range of
										// 2 gives 0.3.
										current = (Double)locals.supportingCalculations.getMakeSafe().invoke(locals.emaPlusDM.getCurrent() / locals.averageTrueRange.getCurrent());
										state = 3;
										return true;
									case 3:
										state = 4;
										break;
									case 4:
										// The two enumerators advance together and are read at the
										// same position; because of &&, the range EMA is not
										// advanced once the move EMA has run out, and the sequence
										// ends when either is exhausted.
										if (locals.emaPlusDM.moveNext() && locals.averageTrueRange.moveNext())
										{
											state = 2;
											break;
										}
										else
										{
											state = 5;
											break;
										}
									case 5:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	private IEnumerable__1<Double> minusDI(final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					MinusDILocals locals = new MinusDILocals();
					locals.dataSource=dataSource;
					locals.supportingCalculations=supportingCalculations;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							do
							{
								switch (state)
								{
									case 0:
										// Same shape as plusDI, but the numerator is the EMA of
										// the minus moves; the true range EMA is built again here
										// instead of being shared.
										locals.emaMinusDM = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)locals.supportingCalculations.getEMA().getStrategy()).invoke(minusDM(locals.dataSource.getHighColumn(), locals.dataSource.getLowColumn()), locals.dataSource.getPeriod()).getEnumerator();
										locals.averageTrueRange = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)locals.supportingCalculations.getEMA().getStrategy()).invoke(locals.dataSource.getTrueRange(), locals.dataSource.getPeriod()).getEnumerator();
										state = 1;
										break;
									case 1:
										state = 4;
										break;
									case 2:
										current = (Double)locals.supportingCalculations.getMakeSafe().invoke(locals.emaMinusDM.getCurrent() / locals.averageTrueRange.getCurrent());
										state = 3;
										return true;
									case 3:
										state = 4;
										break;
									case 4:
										if (locals.emaMinusDM.moveNext() && locals.averageTrueRange.moveNext())
										{
											state = 2;
											break;
										}
										else
										{
											state = 5;
											break;
										}
									case 5:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	private IEnumerable__1<Double> aDXHelper(final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					ADXHelperLocals locals = new ADXHelperLocals();
					locals.dataSource=dataSource;
					locals.supportingCalculations=supportingCalculations;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							do
							{
								switch (state)
								{
									case 0:
										// Each helper pass builds its own plusDI and minusDI pass,
										// and each of those builds its own EMAs.
										locals.plusDI = plusDI(locals.dataSource, locals.supportingCalculations).getEnumerator();
										locals.minusDI = minusDI(locals.dataSource, locals.supportingCalculations).getEnumerator();
										// The first pair of ratios is consumed and thrown away
										// here, so the helper's first value comes from the second
										// position of each ratio sequence.
										locals.plusDI.moveNext();
										locals.minusDI.moveNext();
										state = 1;
										break;
									case 1:
										state = 4;
										break;
									case 2:
										// Normalized spread of the two ratios, made absolute after
										// MakeSafe. For example, plus 0.3 and minus 0.1 give |0.2
										// / 0.4| = 0.5.
										current = Math.abs((Double)locals.supportingCalculations.getMakeSafe().invoke(((locals.plusDI.getCurrent() - locals.minusDI.getCurrent()) / (locals.plusDI.getCurrent() + locals.minusDI.getCurrent()))));
										state = 3;
										return true;
									case 3:
										state = 4;
										break;
									case 4:
										if (locals.plusDI.moveNext() && locals.minusDI.moveNext())
										{
											state = 2;
											break;
										}
										else
										{
											state = 5;
											break;
										}
									case 5:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	private IEnumerable__1<Double> aDX(final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
			return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
			{
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@Override
				public IEnumerator__1<Double> getEnumerator()
				{
					ADXLocals locals = new ADXLocals();
					locals.dataSource=dataSource;
					locals.supportingCalculations=supportingCalculations;
					 return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
					{
						public Double current;
						public int state = 0;

						@Override
						public Object getCurrentObject()
						{
							return current;
						}

						@Override
						public Double getCurrent()
						{
							return current;
						}

						@Override
						public boolean moveNext()
						{
							do
							{
								switch (state)
								{
									case 0:
										// The first call builds the EMA of the helper sequence and
										// yields a leading 0 before any smoothed value.
										locals.adxHelperEMA = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)locals.supportingCalculations.getEMA().getStrategy()).invoke(aDXHelper(locals.dataSource, locals.supportingCalculations), locals.dataSource.getPeriod()).getEnumerator();
										current = 0.0;
										state = 1;
										return true;
									case 1:
										state = 2;
										break;
									case 2:
										state = 5;
										break;
									case 3:
										// For example, a smoothed helper value of 0.25 is yielded
										// as 25.
										current = locals.adxHelperEMA.getCurrent() * 100;
										state = 4;
										return true;
									case 4:
										state = 5;
										break;
									case 5:
										if (locals.adxHelperEMA.moveNext())
										{
											state = 3;
											break;
										}
										else
										{
											state = 6;
											break;
										}
									case 6:
										state = -2;
										break;
									default:
										break;
								}
							}
							while (state > 0);
							return false;
						}
					};
				}
			};
	
	}

	@Override
	public boolean calculateIndicator(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
		// Pulling from this enumerator drives the whole chain of lazy sequences; nothing is
		// computed before the first moveNext.
		IEnumerator__1<Double> enumerator = aDX(dataSource, supportingCalculations).getEnumerator();
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
		// Writes one value per column slot starting at index 0. If the sequence runs out first,
		// moveNext keeps returning false and the remaining slots keep whatever they held. Values
		// beyond the column's count are never pulled.
		for (int i = 0; i < indicator.getCount(); i++)
		{
			if (enumerator.moveNext())
			{
				indicator.setItem(i, enumerator.getCurrent());
			}
		}
		// Returns true no matter how many slots were filled.
		return true;
	
	}

	/**
	 * Variables of one aDX pass kept between moveNext calls; adxHelperEMA is created on the first
	 * call.
	 */
	class ADXLocals
	{
		public IEnumerator__1<Double> adxHelperEMA;
		public com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource;
		public com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations;
	}

	/**
	 * State of one aDXHelper pass: the two ratio enumerators it advances in step, plus the inputs
	 * needed to create them.
	 */
	class ADXHelperLocals
	{
		public IEnumerator__1<Double> plusDI;
		public IEnumerator__1<Double> minusDI;
		public com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource;
		public com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations;
	}

	/**
	 * State of one minusDI pass; both enumerators are created on the first moveNext and are then
	 * read at matching positions.
	 */
	class MinusDILocals
	{
		public IEnumerator__1<Double> emaMinusDM;
		public IEnumerator__1<Double> averageTrueRange;
		public com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource;
		public com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations;
	}

	/**
	 * Loop state of one minusDM pass: i is the current bar, starting at 1, and the moves compare
	 * bar i with bar i-1.
	 */
	class MinusDMLocals
	{
		public double upMove;
		public double downMove;
		public int i;
		public IList__1<Double> highColumn;
		public IList__1<Double> lowColumn;
	}

	/**
	 * State of one plusDI pass, laid out the same way as MinusDILocals.
	 */
	class PlusDILocals
	{
		public IEnumerator__1<Double> emaPlusDM;
		public IEnumerator__1<Double> averageTrueRange;
		public com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource;
		public com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations;
	}

	/**
	 * Loop state of one plusDM pass, laid out the same way as MinusDMLocals.
	 */
	class PlusDMLocals
	{
		public double upMove;
		public double downMove;
		public int i;
		public IList__1<Double> highColumn;
		public IList__1<Double> lowColumn;
	}
}
