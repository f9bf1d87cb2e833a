/*
 * Computes the stochastic %K: for each bar, where the close sits between the lowest low and
 * highest high of a trailing window, as a percentage. provideStream yields these values lazily
 * through a hand-coded state machine. Its loop variables live in a ProvideStreamState object, so
 * iteration pauses after each value and resumes on the next moveNext. calculateIndicator drains
 * that stream into the indicator column, one row per bar.
 */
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

public class PercentKCalculationStrategy extends StreamingIndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.add("HighColumn");
		result.add("LowColumn");
		result.add("CloseColumn");

		return result;
	}

	@Override
	public IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		// Copied into final locals so the anonymous enumerable below can capture them.
		final FinancialCalculationDataSource ds = dataSource;
		final FinancialCalculationSupportingCalculations sc = supportingCalculations;

		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				// Delegates to the typed enumerator, so the untyped path also starts a fresh
				// enumeration.
				return getEnumerator();
			}

            @Override
            public IEnumerator__1<Double> getEnumerator() {
                // State machine equivalent of a generator yielding one %K value per data point.
                ProvideStreamState closure = new ProvideStreamState();
                // Each call builds a new state object, so separate enumerations never share index
                // or extremes, and each starts again at the first bar.
                closure.dataSource = ds;
                closure.supportingCalculations = sc;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    // current holds the value last yielded at state 13. A state of 0 means not yet
                    // started, and -2 means finished.
                    public Double current;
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
                        // Each continue jumps to the next state without returning. The loop exits
                        // only by yielding at state 13 or by returning false, which also covers
                        // any unlisted state.
                        while (true) {
                            switch (state) {
                            case -2: 
                                return false;
                            case 0: 
                                // Period and the columns are read on the first moveNext, not when
                                // the enumerator is created, so changes made before iteration
                                // begins are still seen.
                                closure.period = closure.dataSource.getPeriod();
                                closure.highColumn = closure.dataSource.getHighColumn();
                                closure.lowColumn = closure.dataSource.getLowColumn();
                                state = 1;
                                continue;
                            case 1: 
                                closure.index = 0;
                                // State 16 is the outer loop test, so an empty data source yields
                                // nothing.
                                state = 16;
                                continue;
                            case 2: 
                                // look back as far as is possible but stick to the settings if we can.
                                closure.lookback = Math.min(closure.period, closure.index);

                                // Extremes start at opposite sentinels so the first non-NaN values
                                // scanned replace them. Offsets 0 to lookback - 1 are scanned:
                                // with a period of 14, bar 5 looks at bars 5 down to 1, bar 20 at
                                // bars 20 down to 7, and bar 0 at none.
                                closure.highestHigh = -Double.MAX_VALUE;
                                closure.lowestLow = Double.MAX_VALUE;
                                state = 3;
                                continue;
                            case 3: 
                                closure.offset = 0;
                                state = 12;
                                continue;
                            case 4: 
                                state = 5;  
                                continue;
                            case 5: 
                                // NaN highs are skipped because Math.max would return NaN and
                                // spoil the maximum for the rest of the window.
                                if (!Double.isNaN(closure.highColumn.getItem(closure.index - closure.offset))) {
                                    state = 6;
                                    continue;
                                }
                                state = 7;  
                                continue;
                            case 6: 
                                closure.highestHigh = Math.max(closure.highestHigh, closure.highColumn.getItem(closure.index - closure.offset));
                                state = 7;  
                                continue;
                            case 7: 
                                state = 8;  
                                continue;
                            case 8: 
                                // Lows get the same NaN guard before Math.min.
                                if (!Double.isNaN(closure.lowColumn.getItem(closure.index - closure.offset))) {
                                    state = 9;
                                    continue;
                                }
                                state = 10;  
                                continue;
                            case 9: 
                                closure.lowestLow = Math.min(closure.lowestLow, closure.lowColumn.getItem(closure.index - closure.offset));
                                state = 10;  
                                continue;
                            case 10: 
                                state = 11;  
                                continue;
                            case 11: 
                                // Advancing the offset and returning to the test at state 12 forms
                                // the inner window loop.
                                closure.offset++;
                                state = 12;  
                                continue;
                            case 12: 
                                if (closure.offset < closure.lookback) {
                                    state = 4;
                                    continue;
                                }
                                state = 13;  
                                continue;
                            case 13: 
                                // Position of the close within the high-low range, as a percentage.
                                current = (Double) closure.supportingCalculations.getMakeSafe().invoke(((Double) closure.dataSource.getCloseColumn().getItem(closure.index) - closure.lowestLow) / (closure.highestHigh - closure.lowestLow) * 100.0);
                                // Setting state 14 before returning makes the next moveNext
                                // advance to the following bar. With a low of 10, a high of 20 and
                                // a close of 15, the yielded value is 50 after makeSafe.
                                state = 14;
                                return true;
                            case 14: 
                                state = 15;  
                                continue;
                            case 15: 
                                closure.index++;
                                state = 16;  
                                continue;
                            case 16: 
                                // The bar count is read again on every pass rather than cached.
                                if (closure.index < closure.dataSource.getCount()) {
                                    state = 2;
                                    continue;
                                }
                                state = 17;  
                                continue;
                            case 17: 
                                // Parking in -2 makes every later moveNext return false at once.
                                state = -2;  
                                continue;
                            }
                            return false;
                        }
                    }

                };
            }



		};
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		int index = 0;

		// Row n receives the nth yielded value, which is %K for bar n.
		IEnumerator__1<Double> kVals = provideStream(dataSource, supportingCalculations).getEnumerator();

		while (kVals.moveNext())
		{
			double val = (Double) kVals.getCurrent();

			dataSource.getIndicatorColumn().setItem(index, val);

			index++;
		}

		return true;
	}
	/**
	 * Keeps loop variables alive between moveNext calls, since the computation returns mid-loop
	 * and must resume where it stopped.
	 */
	class ProvideStreamState
	{
	    public int period;
	    public IList__1<Double> highColumn;
	    public IList__1<Double> lowColumn;
	    public int index;
	    public int lookback;
	    public double highestHigh;
	    public double lowestLow;
	    public int offset;
	    public FinancialCalculationDataSource dataSource;
	    public FinancialCalculationSupportingCalculations supportingCalculations;
	}
}
