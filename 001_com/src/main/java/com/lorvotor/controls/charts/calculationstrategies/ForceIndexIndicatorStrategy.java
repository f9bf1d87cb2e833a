/*
 * Computes a force index. fI lazily produces a raw series of volume times the close-to-close
 * change; when the data source's period is nonzero, that series is smoothed through the supporting
 * EMA strategy. The result is copied into the indicator column from index 0. fI's enumerator is a
 * hand-written state machine that yields 0 for the first bar and volume[i] * (close[i] -
 * close[i-1]) for each later bar, up to the shorter of the two columns.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class ForceIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));
        results.add("CloseColumn");
        results.add("VolumeColumn");
        results.addRange(supportingCalculations.getEMA().getBasedOn());
        return results;
    }

    /**
     * Returns a lazy sequence; nothing is read from the data source until an enumerator's first
     * moveNext.
     */
    protected IEnumerable__1<Double> fI(FinancialCalculationDataSource dataSource)
    {
        // Per-enumeration locals of the state machine: the column references, the usable length
        // and the loop index.
        class ForceIndexState
        {
            public FinancialCalculationDataSource dataSource;
            public int count;
            public IList__1<Double> closeColumn;
            public IList__1<Double> volumeColumn;
            public IList__1<Double> indicatorColumn;
            public int i;
        }
        return (EnumerableImpl__1<Double>) new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            @Override public IEnumerator getEnumeratorObject() {
    return getEnumerator();
}
            @Override public IEnumerator__1<Double> getEnumerator() {
    // Each enumeration gets its own state
    final ForceIndexState state = new ForceIndexState();
    state.dataSource = dataSource;
    return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
    {
        // Resume point of the state machine. Case 0 runs the setup on the first call, and the
        // yielding cases 5 and 9 leave a code that continues after the yield. Reaching -2 matches
        // no case, so the check after the switch makes every later moveNext return false.
        public int stateCode = 0;
        public Double current;
        @Override public Object getCurrentObject() {
    return current;
}
        @Override public Double getCurrent() {
    return current;
}
        @Override public boolean moveNext() {
    while (true) {
        switch (stateCode) {
            case 0:
                state.count = 0;
                state.closeColumn = state.dataSource.getCloseColumn();
                state.volumeColumn = state.dataSource.getVolumeColumn();
                state.indicatorColumn = state.dataSource.getIndicatorColumn();
                stateCode = 1;
                break;
            case 1:
                // If either column is null, count stays 0, so the sequence ends without yielding
                // anything.
                if (state.closeColumn != null && state.volumeColumn != null)
                    stateCode = 2;
                else
                    stateCode = 3;
                break;
            case 2:
                // Length is the shorter column; for example, 5 closes and 4 volumes give 4 values:
                // 0 and then indices 1 to 3.
                state.count = Math.min(state.closeColumn.getCount(), state.volumeColumn.getCount());
                stateCode = 3;
                break;
            case 3:
                stateCode = 4;
                break;
            case 4:
                if (state.count > 0)
                    stateCode = 5;
                else
                    stateCode = 7;
                break;
            case 5:
                // The first bar has no previous close, so it yields 0.
                current = 0.0;
                stateCode = 6;
                return true;
            case 6:
                stateCode = 7;
                break;
            case 7:
                stateCode = 8;
                break;
            case 8:
                state.i = 1;
                stateCode = 12;
                break;
            case 9:
                // Raw force for bar i; for example, volume 1000 with a close of 21 after 20 gives
                // 1000.
                current = state.volumeColumn.getItem(state.i) * (state.closeColumn.getItem(state.i) - state.closeColumn.getItem(state.i - 1));
                stateCode = 10;
                return true;
            // Resumed here after a yield; the next passes increment i and recheck the bound in
            // case 12.
            case 10:
                stateCode = 11;
                break;
            case 11:
                state.i++;
                stateCode = 12;
                break;
            case 12:
                if (state.i < state.count)
                    stateCode = 9;
                else
                    stateCode = 13;
                break;
            case 13:
                stateCode = -2;
                break;
        }
        if (stateCode <= 0) {
            return false;
        }
    }
}
    };
}
        };
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IEnumerable__1<Double> forceIndex = this.fI(dataSource);
        int period = dataSource.getPeriod();
        IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
        // With a period of 0 the raw force index is written unsmoothed.
        if (period != 0 && !Double.isNaN(period) && !Double.isInfinite(period))
            forceIndex = ((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(forceIndex, dataSource.getPeriod());
        int i = 0;
        // Enumerating here drives the whole lazy chain, including the EMA, and values go to
        // indices 0 upward.
        for (IEnumerator__1<Double> enumerator = forceIndex.getEnumerator(); enumerator.moveNext(); i++)
            indicatorColumn.setItem(i, enumerator.getCurrent());
        return true;
    }
}
