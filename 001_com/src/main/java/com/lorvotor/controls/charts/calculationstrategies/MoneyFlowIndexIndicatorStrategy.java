package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Money flow index: 100 * positive flow / (positive flow + negative flow) over a rolling window of
 * period points.
 */
public class MoneyFlowIndexIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.addRange(dataSource.getTypicalColumn().getBasedOn());
		result.add("VolumeColumn");

		return result;
	}
	
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		IEnumerator__1<Double> typicalStream = dataSource.getTypicalColumn().getEnumerator();
		IEnumerator__1<Double> volumeEnum = dataSource.getVolumeColumn().getEnumerator();
		int period = dataSource.getPeriod();
		int index = 0;

        // This is the optimized form of the calculation that lets us do a moving average based on the inputs.
        // Using fixed size arrays and tracking our current index, we can make any "average of X
        // inputs as they come along" method more efficient in memory.  Notice for example that we do not
        // need to keep around a 2D array of inputs and outputs.

        // For the most part, you can just take the algorithm here, and replace [CALCULATION] with your own
        // equation and the rest of this formula will be set up correctly to create your own indicator.
        // You may need to alter this formula to better suit your needs if your indicator requires 
        // a collection of outputs instead of just the moving average portion.

        // for money flow index we have two array of past money flow component and past positive money flow component
        double[] pastMoneyFlow = new double[period];
        // Both ring buffers start at zero, so the first period outputs sum fewer than period real
        // entries.
        for (int i = 0; i < period; i++) {
        	pastMoneyFlow[i] = 0;
        }

        double moneyFlow = 0;

        double[] pastPositiveMoneyFlow = new double[period];
        for (int i = 0; i < period; i++) {
            pastPositiveMoneyFlow[i] = 0;
        }

        double positiveMoneyFlow = 0;
        double prevMoneyFlow = 0;

		// Stops at whichever of the typical or volume streams ends first; index is the position
		// written in the indicator column.
		while (typicalStream.moveNext() && volumeEnum.moveNext()) {
            // Each slot holds the entry from period steps back. That entry is subtracted from the
            // running sums before the slot is overwritten.
            int slot = index % period;
            double newValue = (Double) typicalStream.getCurrent() * (Double) volumeEnum.getCurrent();
            double lostValue = pastMoneyFlow[slot];
            double lostPositiveValue = pastPositiveMoneyFlow[slot];

            // Subtract past value out for moving average
            moneyFlow -= lostValue;
            positiveMoneyFlow -= lostPositiveValue;

            // Add it to positive money flow in case of positive newValue - prevMoneyFlow
            
            switch ((int) Math.signum(newValue - prevMoneyFlow)) {
            	case 1:
            		// if newValue > prevMoneyFlow -> put newValue in the positive money flow and zero to money flow
            		pastPositiveMoneyFlow[slot] = newValue;
            		pastMoneyFlow[slot] = 0;
            		break;
            	case 0:
            		// if newValue == prevMoneyFlow -> put zero in the positive money flow and zero to money flow
            		pastPositiveMoneyFlow[slot] = 0;
                    pastMoneyFlow[slot] = 0;
            		break;
            	case -1:
            		// if newValue < prevMoneyFlow -> put zero in the positive money flow and newValue to money flow
            		pastPositiveMoneyFlow[slot] = 0;
                    pastMoneyFlow[slot] = newValue;
            		break;
            	// Math.signum of NaN gives NaN, which casts to 0, so that case is caught by case
            	// 0, not by default.
            	default:
            		break;
            }

            prevMoneyFlow = newValue;

            // Add it to output moving average
            moneyFlow += pastMoneyFlow[slot];
            positiveMoneyFlow += pastPositiveMoneyFlow[slot];

            // When both sums are 0, for example after equal consecutive flows, the division is
            // 0/0; makeSafe handles that result.
            double mfi = (Double) supportingCalculations.getMakeSafe().invoke((100 * positiveMoneyFlow) / (positiveMoneyFlow + moneyFlow));
            
			dataSource.getIndicatorColumn().setItem(index, mfi);

            index++;
		}

		return true;
	}
}
