/*
 * Holds the error-bar options of a scatter series, with a separate horizontal and vertical set of
 * the same seven settings: whether bars are shown, the calculator reference, the calculator, cap
 * length, stroke, stroke thickness and style. Each setting is a registered dependency property
 * whose change callback calls raisePropertyChanged with the property's name constant, and those
 * same constants are the cases matched by scatterErrorBarSettings_PropertyUpdated. That handler,
 * subscribed in the constructor, redraws the owning series and, for the two calculator properties,
 * moves a single shared Changed handler from the old calculator to the new one. The owning series
 * is a plain field set through setSeries, and nothing is redrawn while it is null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.ErrorBarCalculatorReference;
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

public class ScatterErrorBarSettings extends ErrorBarSettingsBase
{
	private static final String EnableErrorBarsHorizontalPropertyName = "EnableErrorBarsHorizontal";
	/**
	 * Horizontal bars start as EnableErrorBars.NONE. Like every property below, its callback
	 * passes the old and new values on under its own name constant, so renaming a constant also
	 * changes which switch case reacts to it.
	 */
	public static DependencyProperty enableErrorBarsHorizontalProperty = DependencyProperty.register(EnableErrorBarsHorizontalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(EnableErrorBarsHorizontalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String HorizontalCalculatorReferencePropertyName = "HorizontalCalculatorReference";
	/**
	 * The horizontal reference defaults to X; the vertical one below defaults to Y, so each axis
	 * points at its own coordinate unless set otherwise.
	 */
	public static DependencyProperty horizontalCalculatorReferenceProperty = DependencyProperty.register(HorizontalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.X, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String HorizontalCalculatorPropertyName = "HorizontalCalculator";
	/**
	 * Null by default, which the PropertyUpdated handler treats as having no calculator to attach
	 * to or detach from.
	 */
	public static DependencyProperty horizontalCalculatorProperty = DependencyProperty.register(HorizontalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	protected static final String HorizontalErrorBarCapLengthPropertyName = "HorizontalErrorBarCapLength";
	/**
	 * Registered as Integer with a default of 6, so getHorizontalErrorBarCapLength returns 6 until
	 * a value is set.
	 */
	public static DependencyProperty horizontalErrorBarCapLengthProperty = DependencyProperty.register(HorizontalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(6, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String HorizontalStrokePropertyName = "HorizontalStroke";
	public static DependencyProperty horizontalStrokeProperty = DependencyProperty.register(HorizontalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String HorizontalStrokeThicknessPropertyName = "HorizontalStrokeThickness";
	/**
	 * The (double) cast makes the default box as a Double, which the (Double) cast in
	 * getHorizontalStrokeThickness relies on; a plain 1 would box as an Integer.
	 */
	public static DependencyProperty horizontalStrokeThicknessProperty = DependencyProperty.register(HorizontalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata((double)1, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String HorizontalErrorBarStylePropertyName = "HorizontalErrorBarStyle";
	public static DependencyProperty horizontalErrorBarStyleProperty = DependencyProperty.register(HorizontalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(HorizontalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String EnableErrorBarsVerticalPropertyName = "EnableErrorBarsVertical";
	/**
	 * Vertical bars also start as NONE, so a new instance shows no bars on either axis until one
	 * of these two properties is set.
	 */
	public static DependencyProperty enableErrorBarsVerticalProperty = DependencyProperty.register(EnableErrorBarsVerticalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(EnableErrorBarsVerticalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String VerticalCalculatorReferencePropertyName = "VerticalCalculatorReference";
	public static DependencyProperty verticalCalculatorReferenceProperty = DependencyProperty.register(VerticalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.Y, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalCalculatorReferencePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String VerticalCalculatorPropertyName = "VerticalCalculator";
	/**
	 * Same null default and same calculator handling as the horizontal calculator; both names
	 * share one switch case.
	 */
	public static DependencyProperty verticalCalculatorProperty = DependencyProperty.register(VerticalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalCalculatorPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	protected static final String VerticalErrorBarCapLengthPropertyName = "VerticalErrorBarCapLength";
	/**
	 * Vertical cap length also defaults to 6, independent of the horizontal value.
	 */
	public static DependencyProperty verticalErrorBarCapLengthProperty = DependencyProperty.register(VerticalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(6, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalErrorBarCapLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String VerticalStrokePropertyName = "VerticalStroke";
	public static DependencyProperty verticalStrokeProperty = DependencyProperty.register(VerticalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private static final String VerticalStrokeThicknessPropertyName = "VerticalStrokeThickness";
	/**
	 * Defaults to 1.0 as a Double for the same reason as the horizontal thickness.
	 */
	public static DependencyProperty verticalStrokeThicknessProperty = DependencyProperty.register(VerticalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata((double)1, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String VerticalErrorBarStylePropertyName = "VerticalErrorBarStyle";
	public static DependencyProperty verticalErrorBarStyleProperty = DependencyProperty.register(VerticalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((ScatterErrorBarSettings) Caster.dynamicCast(sender, ScatterErrorBarSettings.class)).raisePropertyChanged(VerticalErrorBarStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * The single Changed handler attached to a calculator, so the same instance can be detached again.
	 */
	private final EventHandler__1<EventArgs> calculatorChangedHandler = new EventHandler__1<EventArgs>()
	{
		// Forwards to calculator_Changed, which receives the raising calculator as sender.
		public void invoke(Object sender, EventArgs e)
		{
			calculator_Changed(sender, e);
		}
	};

	/**
	 * Uses Delegate.combine so any PropertyUpdated handlers already present are kept rather than
	 * replaced.
	 */
	public ScatterErrorBarSettings()
	{
		this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				scatterErrorBarSettings_PropertyUpdated(sender, e);
			}
		}));
	}

	/**
	 * Each setter stores through setValue and returns its argument, not a value read back from the
	 * property.
	 */
	public EnableErrorBars setEnableErrorBarsHorizontal(EnableErrorBars value)
	{
        setValue(enableErrorBarsHorizontalProperty, value);
        return value;
	}
	public EnableErrorBars getEnableErrorBarsHorizontal()
	{
		return (EnableErrorBars)getValue(enableErrorBarsHorizontalProperty);
	}

	public ErrorBarCalculatorReference setHorizontalCalculatorReference(ErrorBarCalculatorReference value)
	{
        setValue(horizontalCalculatorReferenceProperty, value);
        return value;
	}
	public ErrorBarCalculatorReference getHorizontalCalculatorReference()
	{
		return (ErrorBarCalculatorReference)getValue(horizontalCalculatorReferenceProperty);
	}

	public IErrorBarCalculator setHorizontalCalculator(IErrorBarCalculator value)
	{
        setValue(horizontalCalculatorProperty, value);
        return value;
	}
	public IErrorBarCalculator getHorizontalCalculator()
	{
		return (IErrorBarCalculator)getValue(horizontalCalculatorProperty);
	}

	public int setHorizontalErrorBarCapLength(int value)
	{
        setValue(horizontalErrorBarCapLengthProperty, value);
        return value;
	}
	/**
	 * Unboxes the stored Integer; with the default of 6 an untouched property never yields null
	 * here.
	 */
	public int getHorizontalErrorBarCapLength()
	{
		return (Integer)getValue(horizontalErrorBarCapLengthProperty);
	}

	public Brush setHorizontalStroke(Brush value)
	{
        setValue(horizontalStrokeProperty, value);
        return value;
	}
	public Brush getHorizontalStroke()
	{
		return (Brush)getValue(horizontalStrokeProperty);
	}

	public double setHorizontalStrokeThickness(double value)
	{
        setValue(horizontalStrokeThicknessProperty, value);
        return value;
	}
	public double getHorizontalStrokeThickness()
	{
		return (Double)getValue(horizontalStrokeThicknessProperty);
	}

	public Style setHorizontalErrorBarStyle(Style value)
	{
        setValue(horizontalErrorBarStyleProperty, value);
        return value;
	}
	public Style getHorizontalErrorBarStyle()
	{
		return (Style)getValue(horizontalErrorBarStyleProperty);
	}

	public EnableErrorBars setEnableErrorBarsVertical(EnableErrorBars value)
	{
        setValue(enableErrorBarsVerticalProperty, value);
        return value;
	}
	public EnableErrorBars getEnableErrorBarsVertical()
	{
		return (EnableErrorBars)getValue(enableErrorBarsVerticalProperty);
	}

	public ErrorBarCalculatorReference setVerticalCalculatorReference(ErrorBarCalculatorReference value)
	{
        setValue(verticalCalculatorReferenceProperty, value);
        return value;
	}
	public ErrorBarCalculatorReference getVerticalCalculatorReference()
	{
		return (ErrorBarCalculatorReference)getValue(verticalCalculatorReferenceProperty);
	}

	public IErrorBarCalculator setVerticalCalculator(IErrorBarCalculator value)
	{
        setValue(verticalCalculatorProperty, value);
        return value;
	}
	public IErrorBarCalculator getVerticalCalculator()
	{
		return (IErrorBarCalculator)getValue(verticalCalculatorProperty);
	}

	public int setVerticalErrorBarCapLength(int value)
	{
        setValue(verticalErrorBarCapLengthProperty, value);
        return value;
	}
	public int getVerticalErrorBarCapLength()
	{
		return (Integer)getValue(verticalErrorBarCapLengthProperty);
	}

	public Brush setVerticalStroke(Brush value)
	{
        setValue(verticalStrokeProperty, value);
        return value;
	}
	public Brush getVerticalStroke()
	{
		return (Brush)getValue(verticalStrokeProperty);
	}

	public double setVerticalStrokeThickness(double value)
	{
        setValue(verticalStrokeThicknessProperty, value);
        return value;
	}
	public double getVerticalStrokeThickness()
	{
		return (Double)getValue(verticalStrokeThicknessProperty);
	}

	public Style setVerticalErrorBarStyle(Style value)
	{
        setValue(verticalErrorBarStyleProperty, value);
        return value;
	}
	public Style getVerticalErrorBarStyle()
	{
		return (Style)getValue(verticalErrorBarStyleProperty);
	}

	/**
	 * The series is a plain field, not a dependency property, so setting it raises no change and
	 * redraws nothing; later property changes only redraw once it is non-null.
	 */
	SeriesImplementation _series;
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	/**
	 * Reacts to a property change by name: calculator changes also rewire the Changed
	 * subscription, and every other listed property only triggers a redraw.
	 */
	private void scatterErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
	{
		String propertyName = e.getPropertyName();
		// A switch on a null String throws NullPointerException, so an update without a name
		// returns early.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Example: replacing VerticalCalculator A with B detaches the handler from A, redraws,
			// then attaches it to B, so afterwards a Changed raised by B redraws the series and
			// one raised by A does not.
			case VerticalCalculatorPropertyName:
			case HorizontalCalculatorPropertyName:
				// dynamicCast is applied to the old value, so the detach step only runs when the
				// previous value was a calculator; a null old value skips it.
				IErrorBarCalculator oldCalculator = (IErrorBarCalculator) Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
				if (oldCalculator != null)
				{
					// Detaching removes the handler attached below. Without this step, a replaced
					// calculator would keep triggering redraws of this series.
					oldCalculator.setChanged(Delegate.remove(oldCalculator.getChanged(), calculatorChangedHandler));
				}
				// The series is redrawn without waiting for the new calculator to be attached, and
				// the thumbnail is told its appearance changed only when the series also has a
				// viewer.
				if (getSeries() != null)
				{
					getSeries().renderSeries(false);

					if (getSeries().getSeriesViewer() != null)
					{
						getSeries().notifyThumbnailAppearanceChanged();
					}
				}
				IErrorBarCalculator newCalculator = (IErrorBarCalculator) Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
				if (newCalculator != null)
				{
					// The same handler instance is combined here and removed in the detach step
					// above; a different instance could not be removed later.
					newCalculator.setChanged(Delegate.combine(newCalculator.getChanged(), calculatorChangedHandler));
				}
				break;

			// These settings need no subscription management, only the same redraw and thumbnail
			// notice as the calculator case; a property name not listed anywhere in the switch is
			// ignored.
			case EnableErrorBarsVerticalPropertyName:
			case EnableErrorBarsHorizontalPropertyName:
			case VerticalCalculatorReferencePropertyName:
			case HorizontalCalculatorReferencePropertyName:
			case VerticalErrorBarCapLengthPropertyName:
			case HorizontalErrorBarCapLengthPropertyName:
			case VerticalStrokePropertyName:
			case HorizontalStrokePropertyName:
			case VerticalStrokeThicknessPropertyName:
			case HorizontalStrokeThicknessPropertyName:
			case VerticalErrorBarStylePropertyName:
			case HorizontalErrorBarStylePropertyName:
				if (getSeries() != null)
				{
					getSeries().renderSeries(false);

					if (getSeries().getSeriesViewer() != null)
					{
						getSeries().notifyThumbnailAppearanceChanged();
					}
				}
				break;
		}
	}

	/**
	 * Runs when an attached calculator raises Changed. The handler is removed before renderSeries
	 * and added back afterwards, so a Changed the calculator raises during the render does not
	 * reach this handler and start another render.
	 */
	private void calculator_Changed(Object sender, EventArgs e)
	{
		// A sender that is not a calculator is ignored, so no redraw happens for it.
		IErrorBarCalculator calc = (IErrorBarCalculator) Caster.dynamicCast(sender, IErrorBarCalculator.class);
		if (calc != null)
		{
			calc.setChanged(Delegate.remove(calc.getChanged(), calculatorChangedHandler));
			if (getSeries() != null)
			{
				// Unlike the property path, this redraw sends no thumbnail appearance notice; the
				// re-attach below still runs when no series is set.
				getSeries().renderSeries(false);
			}
			calc.setChanged(Delegate.combine(calc.getChanged(), calculatorChangedHandler));
		}
	}
}
