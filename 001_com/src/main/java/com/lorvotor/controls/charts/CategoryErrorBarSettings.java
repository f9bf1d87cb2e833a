/*
 * Holds the appearance settings for category error bars as dependency properties and redraws the
 * attached series when they change. Each property's change callback passes the property name and
 * its old and new values to raisePropertyChanged. The constructor subscribes a handler to
 * PropertyUpdated. For the five appearance properties, that handler re-renders the series. When
 * Calculator changes, it also moves one shared Changed subscription from the old calculator to the
 * new one. Nothing is redrawn until setSeries has supplied a series, because every redraw path
 * checks getSeries for null first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;

	public class CategoryErrorBarSettings extends ErrorBarSettingsBase
	{
/**
 * Property name constant.
 */

	private static final String EnableErrorBarsPropertyName = "EnableErrorBars";
	
/**
 * Dependency Property.
 */
	
	public static DependencyProperty enableErrorBarsProperty = DependencyProperty.register(EnableErrorBarsPropertyName, EnableErrorBars.class, CategoryErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(EnableErrorBarsPropertyName, e.getOldValue(), e.getNewValue()); }}));

/**
 * Gets or sets which error bars are enabled.
 * @see com.lorvotor.controls.charts.CategoryErrorBarSettings#enableErrorBarsProperty
 */

	public EnableErrorBars setEnableErrorBars(EnableErrorBars value)
	{
		this.setValue(enableErrorBarsProperty, value);
		// Returns the argument itself rather than reading it back through getValue.
		return value;
	}
	public EnableErrorBars getEnableErrorBars()
	{
		// When the property has never been set, the registered default is EnableErrorBars.NONE.
		return (EnableErrorBars)this.getValue(enableErrorBarsProperty);
	}

/**
 * Property name constant.
 */

	private static final String ErrorBarCapLengthPropertyName = "ErrorBarCapLength";
	
/**
 * Dependency Property.
 */
	
	public static DependencyProperty errorBarCapLengthProperty = DependencyProperty.register(ErrorBarCapLengthPropertyName, Integer.class, CategoryErrorBarSettings.class, new PropertyMetadata(Integer.valueOf(6), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(ErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue()); }}));

/**
 * Gets or sets the length of the error bar caps.
 * @see com.lorvotor.controls.charts.CategoryErrorBarSettings#errorBarCapLengthProperty
 */

	public int setErrorBarCapLength(int value)
	{
		// The int is boxed to Integer, which matches the Integer.class type given at registration.
		this.setValue(errorBarCapLengthProperty, value);
		return value;
	}
	public int getErrorBarCapLength()
	{
		// The stored Integer is cast and then unboxed. A null stored value would throw
		// NullPointerException here, but the registered default is 6, so an unset property reads
		// as 6.
		return (int)this.getValue(errorBarCapLengthProperty);
	}

/**
 * Property name constant.
 */

	private static final String CalculatorPropertyName = "Calculator";
	
/**
 * Dependency Property.
 */
	
	public static DependencyProperty calculatorProperty = DependencyProperty.register(CalculatorPropertyName, IErrorBarCalculator.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(CalculatorPropertyName, e.getOldValue(), e.getNewValue()); }}));

/**
 * Gets or sets the calculator used for the error bars.
 * @see com.lorvotor.controls.charts.CategoryErrorBarSettings#calculatorProperty
 */

	public IErrorBarCalculator setCalculator(IErrorBarCalculator value)
	{
		this.setValue(calculatorProperty, value);
		return value;
	}
	public IErrorBarCalculator getCalculator()
	{
		// The registered default is null, so callers must expect no calculator until one is
		// assigned.
		return (IErrorBarCalculator)this.getValue(calculatorProperty);
	}

/**
 * Property name constant.
 */

	private static final String StrokePropertyName = "Stroke";
	
/**
 * Dependency Property.
 */
	
	public static DependencyProperty strokeProperty = DependencyProperty.register(StrokePropertyName, Brush.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue()); }}));

/**
 * Gets or sets the stroke brush of the error bars.
 * @see com.lorvotor.controls.charts.CategoryErrorBarSettings#strokeProperty
 */

	public Brush setStroke(Brush value)
	{
		this.setValue(strokeProperty, value);
		return value;
	}
	public Brush getStroke()
	{
		// The registered default is null, so an unset stroke reads as null.
		return (Brush)this.getValue(strokeProperty);
	}

/**
 * Property name constant.
 */

	private static final String StrokeThicknessPropertyName = "StrokeThickness";
	
/**
 * Dependency Property.
 */
	
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, CategoryErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); }}));

/**
 * Gets or sets the stroke thickness of the error bars.
 * @see com.lorvotor.controls.charts.CategoryErrorBarSettings#strokeThicknessProperty
 */

	public double setStrokeThickness(double value)
	{
		this.setValue(strokeThicknessProperty, value);
		return value;
	}
	public double getStrokeThickness()
	{
		// The stored Double is cast and then unboxed; an unset property reads as the registered
		// default of 1.0.
		return (double)this.getValue(strokeThicknessProperty);
	}

	/**
 * Property name constant.
 */

	public static final String ErrorBarStylePropertyName = "ErrorBarStyle";
	
	/**
 * Dependency Property.
 */
	
	public static DependencyProperty errorBarStyleProperty = DependencyProperty.register(ErrorBarStylePropertyName, Style.class, CategoryErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((CategoryErrorBarSettings)Caster.dynamicCast(o, CategoryErrorBarSettings.class)).raisePropertyChanged(ErrorBarStylePropertyName, e.getOldValue(), e.getNewValue()); }}));

	/**
 * Gets or sets the style of the error bars.
	* @see com.lorvotor.controls.charts.CategoryErrorBarSettings#errorBarStyleProperty
	 */

	public Style setErrorBarStyle(Style value)
	{
		this.setValue(errorBarStyleProperty, value);
		return value;
	}
	public Style getErrorBarStyle()
	{
		// The registered default is null, so an unset style reads as null.
		return (Style)this.getValue(errorBarStyleProperty);
	}

	/**
	* Internal storage for the property Series
 */

	SeriesImplementation _series;
	/**
	 * The series is a plain field, not a dependency property, so assigning it raises no change
	 * notification and causes no render.
	 */
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		return (_series = value);
	}
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	public CategoryErrorBarSettings() {
		// Delegate.combine appends this handler to any existing PropertyUpdated subscribers
		// instead of replacing them.
		setPropertyUpdated(Delegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs e) { categoryErrorBarSettings_PropertyUpdated(sender, e); }}));
	}

	private void categoryErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e) {
		String propertyName = e.getPropertyName();

		// These are literal copies of the five appearance property name constants. If a constant
		// is renamed, the matching string here must change with it, or that property will silently
		// stop causing redraws.
		if ("ErrorBarStyle".equals(propertyName) || "ErrorBarCapLength".equals(propertyName) || "StrokeThickness".equals(propertyName) || "Stroke".equals(propertyName) || "EnableErrorBars".equals(propertyName)) {
			if (this.getSeries() != null) {
				this.getSeries().renderSeries(false);

				// The thumbnail is notified only when the series is attached to a viewer.
				if (this.getSeries().getSeriesViewer() != null) {
					this.getSeries().notifyThumbnailAppearanceChanged();
				}
			}
			// Returns early because an appearance property needs only the redraw above, not the
			// calculator rewiring below.
			return;
		}

		if ("Calculator".equals(propertyName)) {
			// The old calculator is unhooked first, so a replaced calculator can no longer trigger
			// redraws of this series.
			IErrorBarCalculator oldCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);

			if (oldCalc != null) {
				// The same handler instance that was combined earlier is removed here.
				oldCalc.setChanged(Delegate.remove(oldCalc.getChanged(), _calculatorChangedHandler));
			}

			// The series is redrawn even when the new calculator is null, so removing a calculator
			// also updates the display.
			if (this.getSeries() != null) {
				this.getSeries().renderSeries(false);

				if (this.getSeries().getSeriesViewer() != null) {
					this.getSeries().notifyThumbnailAppearanceChanged();
				}
			}

			IErrorBarCalculator newCalc = (IErrorBarCalculator)Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);

			// A null new calculator leaves nothing subscribed until another calculator is
			// assigned.
			if (newCalc != null) {
				newCalc.setChanged(Delegate.combine(newCalc.getChanged(), _calculatorChangedHandler));
			}
		}
	}

	/**
	 * Instance field initializers run before the constructor body, so this handler already exists
	 * when the constructor registers the PropertyUpdated handler that uses it.
	 */
	private final EventHandler__1<EventArgs> _calculatorChangedHandler = new EventHandler__1<EventArgs>() {
		public void invoke(Object sender2, EventArgs e2) {
			calculator_Changed(sender2, e2);
		} };

	private void calculator_Changed(Object sender, EventArgs e) {
		// Only senders that cast to IErrorBarCalculator are handled; any other sender is ignored.
		// The handler is re-subscribed on the sender itself, not on whatever getCalculator
		// currently returns.
		IErrorBarCalculator oldCalc = (IErrorBarCalculator)Caster.dynamicCast(sender, IErrorBarCalculator.class);

		if (oldCalc != null) {
			// While renderSeries runs, this handler is detached from the sender. A Changed event
			// raised by that calculator during rendering therefore does not call back into this
			// method.
			oldCalc.setChanged(Delegate.remove(oldCalc.getChanged(), _calculatorChangedHandler));

			if (this.getSeries() != null) {
				this.getSeries().renderSeries(false);
			}

			// Re-subscribing after the render leaves the sender with exactly one subscription to
			// this handler, which is the state it had before the event arrived.
			oldCalc.setChanged(Delegate.combine(oldCalc.getChanged(), _calculatorChangedHandler));
		}
	}
}
