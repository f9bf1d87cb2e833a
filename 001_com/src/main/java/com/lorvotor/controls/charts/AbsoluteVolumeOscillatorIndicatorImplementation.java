/*
 * Supplies the settings for the absolute volume oscillator indicator. A static initializer
 * registers a short-period dependency property with a default of 10 and a long-period one with a
 * default of 30. The accessors read and write these through getValue and setValue. The two period
 * overrides pass those values to the base class, and getCalculationStrategy provides the strategy
 * that does the calculation.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.AbsoluteVolumeOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class AbsoluteVolumeOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    // Fields
    public static DependencyProperty shortPeriodProperty = null;
    public static DependencyProperty longPeriodProperty = null;

    /**
     * Initializes static members of the AbsoluteVolumeOscillatorIndicatorImplementation class.
     */
    static
    {
        // Both properties are created once, when the class is initialized, so they exist before
        // any instance's accessors read these static fields.
        AbsoluteVolumeOscillatorIndicatorImplementation.shortPeriodProperty = createShortPeriodProperty(10, AbsoluteVolumeOscillatorIndicatorImplementation.class);
        AbsoluteVolumeOscillatorIndicatorImplementation.longPeriodProperty = createLongPeriodProperty(30, AbsoluteVolumeOscillatorIndicatorImplementation.class);
    }

    // Properties
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // Each call returns a new strategy instance.
        return new AbsoluteVolumeOscillatorIndicatorStrategy();
    }

    @Override
    protected Class<?> getStyleKeyType()
    {
        return AbsoluteVolumeOscillatorIndicatorImplementation.class;
    }

    /**
     * Gets or sets the short period.
     */
    public int setShortPeriod(int value)
    {
        // Returns the argument it was given, not a value read back from the property.
        this.setValue(shortPeriodProperty, value);
        return value;
    }

    public int getShortPeriod()
    {
        // The cast unboxes the stored Integer, so a stored null would throw a NullPointerException
        // here.
        return (Integer)this.getValue(shortPeriodProperty);
    }

    @Override
    protected int shortPeriodOverride()
    {
        return this.getShortPeriod();
    }

    /**
     * Gets or sets the long period.
     */
    public int setLongPeriod(int value)
    {
        this.setValue(longPeriodProperty, value);
        return value;
    }

    public int getLongPeriod()
    {
        return (Integer)this.getValue(longPeriodProperty);
    }

    @Override
    protected int longPeriodOverride()
    {
        return this.getLongPeriod();
    }
}
