/*
 * A Bollinger band width indicator set up by two dependency properties, period (default 20) and
 * multiplier (default 2.0), whose computation is done by a new
 * BollingerBandWidthIndicatorStrategy. periodOverride and multiplierOverride hand the stored
 * values to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.BollingerBandWidthIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/**
 * Implementation of the Bollinger Band Width indicator.
 */
public class BollingerBandWidthIndicatorImplementation extends StrategyBasedIndicatorImplementation {
    /**
     * Static and shared by every instance; each instance stores its own value through setValue and
     * getValue.
     */
    public static DependencyProperty periodProperty = createPeriodProperty(20, BollingerBandWidthIndicatorImplementation.class);
    public static final String MultiplierPropertyName = "Multiplier";
    public static DependencyProperty multiplierProperty = createMultiplierProperty(2.0, BollingerBandWidthIndicatorImplementation.class);

    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy() {
        // Returns a new strategy object on each call.
        return new BollingerBandWidthIndicatorStrategy();
    }

    @Override
    protected Class<?> getStyleKeyType() {
        return BollingerBandWidthIndicatorImplementation.class;
    }

    /**
     * Sets the period of the indicator. The default is 20.
     */
    public int setPeriod(int value) {
        setValue(periodProperty, value);
        // Returns the argument, not a value read back from the property.
        return value;
    }

    public int getPeriod() {
        // The Integer cast holds for values written by setPeriod, since the int is autoboxed on
        // the way in.
        return (Integer)getValue(periodProperty);
    }

    @Override
    protected int periodOverride() {
        return getPeriod();
    }

    /**
     * Represents the multiplier for the standard deviation. The default is 2.
     */
    public double setMultiplier(double value) {
        setValue(multiplierProperty, value);
        return value;
    }

    public double getMultiplier() {
        // The Double cast matches the double that setMultiplier autoboxes and the 2.0 default.
        return (Double)getValue(multiplierProperty);
    }

    @Override
    protected double multiplierOverride() {
        return getMultiplier();
    }
}
