package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.SlowStochasticOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Slow stochastic oscillator whose defaults are a blue exponential trend line over 3 bars and a
 * 14-bar period.
 */
public class SlowStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation {

	/**
     * Initializes a new instance of the <see cref="SlowStochasticOscillatorIndicatorImplementation"/> class.
     */
    public SlowStochasticOscillatorIndicatorImplementation()
    {
    	Brush tempBrush = new Brush();
    	tempBrush.setFill("Blue");
        this.setTrendLineBrush(tempBrush);
        this.setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
        this.setTrendLinePeriod(3);
    }

    /**
     * Gets the calculation strategy.
     * 
     * @return The calculation strategy.
     */
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        return new SlowStochasticOscillatorIndicatorStrategy();
    }

	protected Class<?> getStyleKeyType()
	{
		return SlowStochasticOscillatorIndicatorImplementation.class;
	}
    
    /**
     * Period property.
     */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(14, SlowStochasticOscillatorIndicatorImplementation.class);
    

    /**
     * Gets or sets the period value(number of bars) for the calculation of the indicator.
     */
	public int setPeriod(int value)
    {
        this.setValue(periodProperty, value);
        return value;
    }

    public int getPeriod()
    {
        // The stored value is unboxed from Integer, so a value of any other type set on the
        // property throws here.
        return ((Integer)this.getValue(periodProperty));
    }
    

    /**
     * Period property implementation override.
     * 
     * @return The period value.
     */
    protected int periodOverride()
    {
        // Supplies this class's own period to the strategy-based base class.
        return ((int)this.getPeriod());
    }

}
