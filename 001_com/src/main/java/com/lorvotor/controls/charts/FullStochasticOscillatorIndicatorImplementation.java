/*
 * Configures a full stochastic oscillator indicator. Three period dependency properties, Period
 * (default 14), SmoothingPeriod (default 3) and TriggerPeriod (default 3), are exposed through
 * getters and setters and reach the base class through the period overrides. The calculation
 * itself comes from a FullStochasticOscillatorIndicatorStrategy.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.FullStochasticOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

public class FullStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation {

    // region fields

    public static DependencyProperty periodProperty = createPeriodProperty(14,FullStochasticOscillatorIndicatorImplementation.class);


    public static final String SmoothingPeriodPropertyName = "SmoothingPeriod";
    public static DependencyProperty smoothingPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, SmoothingPeriodPropertyName);


    public static final String TriggerPeriodPropertyName = "TriggerPeriod";
    public static DependencyProperty triggerPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, TriggerPeriodPropertyName);


    // endregion

    // region constructors

    public FullStochasticOscillatorIndicatorImplementation(){
        // The constructor gives the trend line a blue brush, exponential averaging and a period of
        // 3. trendPeriodOverride below returns TriggerPeriod, whose default is also 3.
        Brush trendLineBrush = new Brush();
        trendLineBrush.setFill("Blue");
        this.setTrendLineBrush(trendLineBrush);
        this.setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
        this.setTrendLinePeriod(3);

    }
    /**
     * Returns a fresh strategy object on every call.
     */
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy() {
        return new FullStochasticOscillatorIndicatorStrategy();
    }

    /**
     * Style lookups use this class as their key.
     */
    @Override
    protected Class<?> getStyleKeyType() {
        return FullStochasticOscillatorIndicatorImplementation.class;
    }



    // endregion

    // region properties

    public int setPeriod(int value) {
        // Setters return the value they were given, not the stored value read back.
        setValue(periodProperty, value);
        return value; 
    }

    public int getPeriod() {
        // Casts the stored property value to int; the default registered for it is 14.
        return (int)getValue(periodProperty); 
    }

    /**
     * Supplies Period as the base class's main period.
     */
    @Override
    protected int periodOverride() {
        return getPeriod();
    }

    public int setSmoothingPeriod(int value) {
        setValue(smoothingPeriodProperty, value);
        return value; 
    }

    /**
    Smoothing period, used as the short period of the calculation.
    */
    public int getSmoothingPeriod() {
        return (int)getValue(smoothingPeriodProperty); 
    }

    @Override
    protected int shortPeriodOverride() {
        return getSmoothingPeriod();
    }

    public int setTriggerPeriod(int value) {
        setValue(triggerPeriodProperty, value);
        return value; 
    }

    /**
    Trigger period, used as both the long period and the trend line period.
    */
    public int getTriggerPeriod() {
        return (int)getValue(triggerPeriodProperty); 
    }

    @Override
    protected int longPeriodOverride() {
        return getTriggerPeriod();
    }

    @Override
    protected int trendPeriodOverride(){
        return getTriggerPeriod();
    }


    // endregion
}
