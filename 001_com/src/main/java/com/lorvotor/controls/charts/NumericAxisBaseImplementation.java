/*
 * Defines the shared behaviour of a numeric chart axis: user-settable minimum, maximum, interval,
 * reference value, logarithmic flag, logarithm base and tickmark values, plus the actual values it
 * resolves from them. Each registered property forwards its change as a named notification, and
 * propertyUpdatedOverride reacts by name: it recomputes the range, re-renders series, rebuilds
 * labels or redraws the axis. updateRangeOverride asks AutoRangeCalculator for the actual minimum
 * and maximum from the user limits and the logarithmic settings. It publishes them only when they
 * differ or a logarithmic setting has changed. createRenderer wires a NumericAxisRenderer to this
 * axis through callbacks, and createRenderingParams packs the view's geometry and the resolved
 * values for each render pass.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathHelpers;
import com.lorvotor.system.Action;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * @remarks
 The numeric axis is intended for plotting values of linear and logarithmic data sets.
*/
public abstract class NumericAxisBaseImplementation extends AxisImplementation
{
	/**
	 * Typed reference to the view, stored by onViewCreated; it is null until then, so
	 * updateActualTickmarkValues on the logarithmic branch needs a view to exist first.
	 */
	private NumericAxisBaseView _numericView;

	@Override
	public AxisView createView()
	{
		return new NumericAxisBaseView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView above always builds a NumericAxisBaseView, and the
		// base setup runs before the typed reference is stored.
		this.setNumericView((NumericAxisBaseView)view);
	}

	public NumericAxisBaseView setNumericView(NumericAxisBaseView value)
	{
		this._numericView = value;
		return value;
	}
	public NumericAxisBaseView getNumericView()
	{
		return this._numericView;
	}

	@Override
	public boolean getIsNumeric()
	{
		return true;
	}

	protected NumericAxisBaseImplementation()
	{
		// Seeds the cached base with 10, the same value as the logarithmBaseProperty default, so
		// getIsReallyLogarithmic sees a valid base before any LogarithmBase change has been
		// handled.
		this.setLogarithmBaseCached(10);
	}

	// MinimumValue
	/**
	 * <p class="body">This property is used to set the minimum value of the axis as a number. If set to NaN, the axis determines the minimum itself.</p>
	 * @see #getMinimumValue()
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	/**
	 * Defaults to NaN, which getHasUserMinimum reads as "no user minimum"; the callback only
	 * forwards old and new values as a MinimumValue notification, and propertyUpdatedOverride then
	 * recomputes the range.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double . NaN, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public double setMinimumValue(double value)
	{
		this.setValue(minimumValueProperty, value);
		return value;
	}
	/**
	 * <p class="body">This property is used to set the minimum value of the axis as a number. If set to NaN, the axis determines the minimum itself.</p>
	 * @see #setMinimumValue(double)
	 */
	public double getMinimumValue()
	{
		return (double)this.getValue(NumericAxisBaseImplementation.minimumValueProperty);
	}

	// ActualMinimumValue
	public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	/**
	 * Stores the resolved minimum and its natural logarithm together so the log form is always in
	 * step. Because NaN != NaN, assigning NaN always counts as a change and raises the
	 * notification. Math.log gives -Infinity for 0 and NaN for negatives, so the log copy is only
	 * meaningful for positive minimums.
	 */
	public double setActualMinimumValue(double value)
	{
		if (this.getActualMinimumValue() != value)
		{
			double oldValue = this.actualMinimumValue;
			this.actualMinimumValue = value;
			this.setlogActualMinimumValue(Math.log((double)(this.getActualMinimumValue())));
			this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, this.getActualMinimumValue());
		}
		return value;
	}
	/**
	 * Resolved lower bound written by updateRangeOverride; it is distinct from the user
	 * MinimumValue, which may be NaN.
	 */
	private double actualMinimumValue;
	public double getActualMinimumValue()
	{
		return this.actualMinimumValue;
	}

	/**
	 * Natural log of actualMinimumValue, refreshed only inside setActualMinimumValue.
	 */
	private double _logActualMinimumValue;
	private double setlogActualMinimumValue(double value)
	{
		this._logActualMinimumValue = value;
		return value;
	}
	public double getlogActualMinimumValue()
	{
		return this._logActualMinimumValue;
	}

	// MaximumValue
	/**
	 * <p class="body">This property determines the maximum value for the axis range. If set to NaN, the axis determines the maximum itself.</p>
	 * @see #getMaximumValue()
	 */
	public static final String MaximumValuePropertyName = "MaximumValue";
	/**
	 * NaN default means automatic; a change is forwarded as a MaximumValue notification, which
	 * triggers updateRange and a redraw.
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double . NaN, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public double setMaximumValue(double value)
	{
		this.setValue(maximumValueProperty, value);
		return value;
	}
	/**
	 * <p class="body">This property determines the maximum value for the axis range. If set to NaN, the axis determines the maximum itself.</p>
	 * @see #setMaximumValue(double)
	 */
	public double getMaximumValue()
	{
		return (double)this.getValue(NumericAxisBaseImplementation.maximumValueProperty);
	}

	// ActualMaximumValue
	public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	/**
	 * Works like setActualMinimumValue: it refreshes the natural-log copy and raises
	 * ActualMaximumValue only on change, and NaN always counts as changed.
	 */
	public double setActualMaximumValue(double value)
	{
		if (this.getActualMaximumValue() != value)
		{
			double oldValue = this.actualMaximumValue;
			this.actualMaximumValue = value;
			this.setlogActualMaximumValue(Math.log((double)(this.getActualMaximumValue())));
			this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, this.getActualMaximumValue());
		}
		return value;
	}
	private double actualMaximumValue;
	public double getActualMaximumValue()
	{
		return this.actualMaximumValue;
	}

	/**
	 * Natural log of actualMaximumValue, kept in step by setActualMaximumValue.
	 */
	private double _logActualMaximumValue;
	private double setlogActualMaximumValue(double value)
	{
		this._logActualMaximumValue = value;
		return value;
	}
	public double getlogActualMaximumValue()
	{
		return this._logActualMaximumValue;
	}

	// Interval
	/**
	 * <p class="body">This property determines the spacing of major tickmarks on the axis. If set to &lt;b&gt;double.NaN&lt;/b&gt;, the axis determines an appropriate interval.</p>
	 * @see #getInterval()
	 */
	public static final String IntervalPropertyName = "Interval";
	/**
	 * NaN means the axis picks the spacing; hasUserInterval tests exactly this, and a change
	 * forces a label rebuild and redraw.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double . NaN, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public double setInterval(double value)
	{
		this.setValue(intervalProperty, value);
		return value;
	}
	/**
	 * <p class="body">This property determines the spacing of major tickmarks on the axis. If set to &lt;b&gt;double.NaN&lt;/b&gt;, the axis determines an appropriate interval.</p>
	 * @see #setInterval(double)
	 */
	public double getInterval()
	{
		return (double)this.getValue(NumericAxisBaseImplementation.intervalProperty);
	}

	// ReferenceValue
	/**
	 * @see #getReferenceValue()
	 */
	public static final String ReferenceValuePropertyName = "ReferenceValue";
	/**
	 * Defaults to 0.0 rather than NaN; a change raises a range-changed event without changing the
	 * actual range.
	 */
	public static DependencyProperty referenceValueProperty = DependencyProperty.register(ReferenceValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(ReferenceValuePropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public double setReferenceValue(double value)
	{
		this.setValue(referenceValueProperty, value);
		return value;
	}
	/**
	 * @see #setReferenceValue(double)
	 */
	public double getReferenceValue()
	{
		return (double)this.getValue(NumericAxisBaseImplementation.referenceValueProperty);
	}

	// IsLogarithmic
	/**
	 * @see #getIsLogarithmic()
	 */
	public static final String IsLogarithmicPropertyName = "IsLogarithmic";
	/**
	 * User-facing flag; on change, propertyUpdatedOverride marks the log state dirty and copies
	 * the value into ActualIsLogarithmic, and that copy drives the range and tickmark updates.
	 */
	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, NumericAxisBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public boolean setIsLogarithmic(boolean value)
	{
		this.setValue(isLogarithmicProperty, value);
		return value;
	}
	/**
	 * @see #setIsLogarithmic(boolean)
	 */
	public boolean getIsLogarithmic()
	{
		return (boolean)this.getValue(NumericAxisBaseImplementation.isLogarithmicProperty);
	}

	// ActualIsLogarithmic
	private static final String ActualIsLogarithmicPropertyName = "ActualIsLogarithmic";
	private boolean _actualIsLogarithmic;
	/**
	 * The notification is raised only when the stored flag really flips, so setting the same value
	 * twice triggers no second range update.
	 */
	public boolean setActualIsLogarithmic(boolean value)
	{
		if (this.getActualIsLogarithmic() != value)
		{
			boolean oldValue = this._actualIsLogarithmic;
			if (oldValue != value)
			{
				this._actualIsLogarithmic = value;
				this.raisePropertyChanged(ActualIsLogarithmicPropertyName, oldValue, this.getActualIsLogarithmic());
			}
		}
		return value;
	}
	public boolean getActualIsLogarithmic()
	{
		return this._actualIsLogarithmic;
	}

	/**
	 * <p class="body">This value will return true if ActualIsLogarithmic is true, the actual minimum value is greater than 0 and the cached logarithm base is greater than 1.</p>
	 */
	public boolean getIsReallyLogarithmic()
	{
		// All three conditions must hold. For example, ActualIsLogarithmic true with an actual
		// minimum of 0 returns false, since a log scale cannot start at zero; so does a cached
		// base of 1.
		if (this.getActualIsLogarithmic() && this.getActualMinimumValue() > 0.0 && this.getLogarithmBaseCached() > 1)
			return true;
		return false;
	}

	// LogarithmBase
	/**
	 * <p class="body">This property determines the numeric base for a logarithmic axis. The default is 10.</p>
	 * @see #getLogarithmBase()
	 */
	public static final String LogarithmBasePropertyName = "LogarithmBase";
	/**
	 * Registered as Integer with a default of 10; a change updates the cached copy and re-ranges
	 * only while the axis is actually logarithmic.
	 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, NumericAxisBaseImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public int setLogarithmBase(int value)
	{
		this.setValue(logarithmBaseProperty, value);
		return value;
	}
	/**
	 * <p class="body">This property determines the numeric base for a logarithmic axis. The default is 10.</p>
	 * @see #setLogarithmBase(int)
	 */
	public int getLogarithmBase()
	{
		return (int)this.getValue(NumericAxisBaseImplementation.logarithmBaseProperty);
	}

	/**
	 * Plain-field copy of LogarithmBase, read by getIsReallyLogarithmic; it is set by the
	 * constructor and on each LogarithmBase change.
	 */
	private int _logarithmBaseCached;
	public int setLogarithmBaseCached(int value)
	{
		this._logarithmBaseCached = value;
		return value;
	}
	public int getLogarithmBaseCached()
	{
		return this._logarithmBaseCached;
	}

	/**
	 * The renderer for the numeric axis. It creates the geometries and manages the label panel for the labels of the axis.
	 */
	private NumericAxisRenderer _renderer;
	public NumericAxisRenderer setRenderer(NumericAxisRenderer value)
	{
		this._renderer = value;
		return value;
	}
	public NumericAxisRenderer getRenderer()
	{
		return this._renderer;
	}

	/**
	 * Set when IsLogarithmic or LogarithmBase changes, so that the next updateRangeOverride
	 * publishes a range change even if the computed numbers are unchanged; it is cleared there.
	 */
	private boolean _logDirty = false;
	protected boolean setLogDirty(boolean value)
	{
		this._logDirty = value;
		return value;
	}
	protected boolean getLogDirty()
	{
		return this._logDirty;
	}

	@Override
	protected void renderAxisOverride(boolean invalidateScale)
	{
		super.renderAxisOverride(invalidateScale);
		// Tickmark switching applies only to a truly logarithmic axis attached to a series viewer;
		// otherwise the base rendering is all that happens.
		if (this.getIsReallyLogarithmic() && this.getSeriesViewer() != null)
		{
			Rect viewportRect = this.getViewportRect();
			Rect windowRect = this.getSeriesViewer().getActualWindowRect();
			NumericAxisRenderingParameters parameters = this.createRenderingParams(viewportRect, windowRect);
			// Without rendering parameters there are no visible ranges to inspect, so the tickmark
			// choice is left as it is.
			if (parameters == null)
			{
				return;
			}
			double minValue;
			double maxValue;
			// Each visible range is examined in turn and each pass overwrites
			// _actualTickmarkValues, so the last range info decides the final choice.
			for (int i = 0; (i < parameters.getRangeInfos().getCount()); i++)
			{
				int logBase = this.getLogarithmBase();
				RangeInfo r = parameters.getRangeInfos().get((i));
				// Ordering with min and max makes the decade count work even when the visible
				// range is reported inverted.
				minValue = Math.min(r.getVisibleMinimum(), r.getVisibleMaximum());
				maxValue = Math.max(r.getVisibleMinimum(), r.getVisibleMaximum());
				double logMin = MathHelpers.logBase(minValue, logBase);
				double logMax = MathHelpers.logBase(maxValue, logBase);
				double logMinFlr = Math.floor(logMin);
				// Example with base 10: a visible range of 5 to 80 gives logs 0.70 and 1.90, floor
				// 0 and ceiling 2, a span of 2, so logarithmic ticks stay. A range of 20 to 80
				// gives floor 1 and ceiling 2, a span of 1, so linear ticks are used.
				double logMaxCeiling = Math.ceil(logMax);
				// fewer than two decades visible: fall back to linear tickmarks
				if ((logMaxCeiling - logMinFlr) < 2)
				{
					// Only automatically chosen logarithmic ticks are swapped out; any other
					// tickmark object, including user ones, is kept. The field is written
					// directly, so no ActualTickmarkValues notification is raised here.
					if (Caster.dynamicCast(this._actualTickmarkValues, LogarithmicTickmarkValues.class) != null)
					{
						this._actualTickmarkValues = new LinearTickmarkValues();
					}
				}
				else
				{
					// User-supplied tickmarks take priority over the automatic logarithmic ones
					// once at least two decades are visible.
					if (this.getTickmarkValues() != null)
					{
						this._actualTickmarkValues = this.getTickmarkValues();
					}
					else
					{
						this._actualTickmarkValues = new LogarithmicTickmarkValues();
						((LogarithmicTickmarkValues)Caster.dynamicCast(this._actualTickmarkValues, LogarithmicTickmarkValues.class)).setLogarithmBase(logBase);
					}
				}
			}
		}
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name carries no property to dispatch on, so only the base handling applies.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case "CrossingValue":  case "CrossingAxis":  case "Interval":
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			case "ReferenceValue":
				// Old and new bounds are identical, so listeners are told to refresh without any
				// actual change of range.
				this.raiseRangeChanged(new AxisRangeChangedEventArgs(this.getActualMinimumValue(), this.getActualMinimumValue(), this.getActualMaximumValue(), this.getActualMaximumValue()));
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			case "IsLogarithmic":
				// Setting the dirty flag first makes the range update started by the
				// ActualIsLogarithmic change report a change even if the bounds stay the same.
				this.setLogDirty(true);
				this.setActualIsLogarithmic(this.getIsLogarithmic());
				break;
			case "ActualIsLogarithmic":
				this.updateRange();
				this.invalidateSeries();
				this.setMustInvalidateLabels(true);
				// Order matters: the range is recomputed under the new scale before the tickmarks
				// are reselected and the axis is redrawn.
				this.updateActualTickmarkValues();
				this.renderAxis(false);
				break;
			case "TickmarkValues":
				this.updateActualTickmarkValues();
				break;
			case "ActualTickmarkValues":
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			case "LabelSettings":
				// Label settings are captured when the renderer is built, so a new renderer is
				// created instead of updating the old one.
				this.setRenderer(this.createRenderer());
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
			case "LogarithmBase":
				this.setLogDirty(true);
				// The cached base is updated even on a linear axis, but the costly re-range and
				// series redraw happen only while the axis is actually logarithmic.
				this.setLogarithmBaseCached(this.getLogarithmBase());
				if (this.getActualIsLogarithmic())
				{
					this.updateRange();
					this.invalidateSeries();
					this.renderAxis(false);
				}
				break;
			case "MinimumValue":  case "MaximumValue":
				this.updateRange();
				this.renderAxis(false);
				break;
		}
	}

	protected void invalidateSeries()
	{
		// Renders each series registered directly on this axis with false, the same argument
		// renderAxis gets for ordinary property changes.
		IEnumerator__1 enumerator = this.directSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			SeriesImplementation s = (SeriesImplementation)enumerator.getCurrent();
			s.renderSeries(false);
		}
	}

	/**
	 * @return the combined range of the series tied directly to this axis, or null if none reports a range
	 */
	public AxisRange getAxisRange()
	{
		// Starts from +Infinity and -Infinity so the first reported range replaces both bounds.
		double minimum = Double.POSITIVE_INFINITY, maximum = Double.NEGATIVE_INFINITY;
		boolean assoc = false;
		if (this.getSeriesViewer() != null)
		{
			IEnumerator__1 enumerator = this.directSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation ser = (SeriesImplementation)enumerator.getCurrent();
				AxisRange range = ser.getRange(this);
				if (range != null)
				{
					assoc = true;
					// Example: series ranges [2, 8] and [-1, 5] fold to minimum -1 and maximum 8.
					// Series that return null are skipped, and assoc records whether any range was
					// seen.
					AxisRange workingRange = new AxisRange(minimum, maximum);
					minimum = Math.min((double)(workingRange.getMinimum()), range.getMinimum());
					maximum = Math.max((double)(workingRange.getMaximum()), range.getMaximum());
				}
			}
		}
		if (assoc)
		{
			return new AxisRange(minimum, maximum);
		}
		return null;
	}

	/**
	 * Thin adapter over AutoRangeCalculator that copies the incoming values into fresh holders and
	 * then writes the results back into the caller's holders. The calculation uses target, not
	 * necessarily this axis.
	 */
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
		ByRefParam<Double> minimumParam = new ByRefParam<>(actualMinimumValue.value);
		ByRefParam<Double> maximumParam = new ByRefParam<>(actualMaximumValue.value);
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, isLogarithmic, logarithmBase, minimumParam, maximumParam);
		actualMinimumValue.value = minimumParam.value;
		actualMaximumValue.value = maximumParam.value;
	}

	private static final String TickmarkValuesPropertyName = "TickmarkValues";
	/**
	 * Has no default value, so getTickmarkValues returns null until set, which selects automatic
	 * linear or logarithmic ticks.
	 */
	public static DependencyProperty tickmarkValuesProperty = DependencyProperty.register(TickmarkValuesPropertyName, TickmarkValues.class, NumericAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		    ((NumericAxisBaseImplementation)Caster.dynamicCast(d, NumericAxisBaseImplementation.class)).raisePropertyChanged(TickmarkValuesPropertyName, e.getOldValue(), e.getNewValue());
		}}));
	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		this.setValue(tickmarkValuesProperty, value);
		return value;
	}
	public TickmarkValues getTickmarkValues()
	{
		return (TickmarkValues)Caster.dynamicCast(this.getValue(NumericAxisBaseImplementation.tickmarkValuesProperty), TickmarkValues.class);
	}

	private static final String ActualTickmarkValuesPropertyName = "ActualTickmarkValues";
	private TickmarkValues _actualTickmarkValues;
	/**
	 * Compares by reference, so only a different tickmark object raises ActualTickmarkValues,
	 * which rebuilds labels and redraws.
	 */
	public TickmarkValues setActualTickmarkValues(TickmarkValues value)
	{
		TickmarkValues oldValue = this._actualTickmarkValues;
		if (oldValue != value)
		{
			this._actualTickmarkValues = value;
			this.raisePropertyChanged(ActualTickmarkValuesPropertyName, oldValue, value);
		}
		return value;
	}
	public TickmarkValues getActualTickmarkValues()
	{
		// Built lazily on first read, so callers such as createRenderingParams never receive null
		// for tickmarks.
		if (this._actualTickmarkValues == null)
		{
			this.updateActualTickmarkValues();
		}
		return this._actualTickmarkValues;
	}
	private void updateActualTickmarkValues()
	{
		if (this.getTickmarkValues() != null)
		{
			this.setActualTickmarkValues(this.getTickmarkValues());
		}
		else
		{
			// With no user tickmarks, the actual logarithmic flag decides the kind. The
			// logarithmic kind is bound to the base on the numeric view, so it depends on
			// onViewCreated having run.
			if (this.getActualIsLogarithmic())
			{
				this.setActualTickmarkValues(new LogarithmicTickmarkValues());
				this.getNumericView().bindLogarithmBaseToActualTickmarks();
			}
			else
			{
				this.setActualTickmarkValues(new LinearTickmarkValues());
			}
		}
	}

	/*! This method determines whether the current range has changed. If it is different from the current actual range, it will update the actual min and max and raise the RangeChanged event. */
	@Override
	public boolean updateRangeOverride()
	{
		// getLogarithmBase is an int, so once widened it is never NaN or infinite, and only the >
		// 1 test can turn logarithmic ranging off. For example, a base of 1 means a linear range
		// calculation even while ActualIsLogarithmic is true.
		boolean isLogarithmic = this.getActualIsLogarithmic() && !Double.isNaN(this.getLogarithmBase()) && !Double.isInfinite(this.getLogarithmBase()) && this.getLogarithmBase() > 1;
		ByRefParam<Double> internalActualMinimum = new ByRefParam<>(0.0);
		ByRefParam<Double> internalActualMaximum = new ByRefParam<>(0.0);
		this.calculateRange(this, this.getMinimumValue(), this.getMaximumValue(), isLogarithmic, this.getLogarithmBase(), internalActualMinimum, internalActualMaximum);
		if (internalActualMinimum.value != this.getActualMinimumValue() || internalActualMaximum.value != this.getActualMaximumValue() || this.getLogDirty())
		{
			this.setLogDirty(false);
			// The event args are built before the setters run, so they carry the previous bounds
			// as old values and the new results as new values.
			AxisRangeChangedEventArgs e = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), internalActualMinimum.value, this.getActualMaximumValue(), internalActualMaximum.value);
			this.setActualMinimumValue(internalActualMinimum.value);
			this.setActualMaximumValue(internalActualMaximum.value);
			// The range-changed event and the onRangeChanged hook fire only after both actual
			// bounds are stored, so handlers read a consistent range; the axis is then rendered
			// with scale invalidation.
			this.raiseRangeChanged(e);
			this.onRangeChanged(e);
			this.renderAxis(true);
			return true;
		}
		return false;
	}

	/**
	 * Hook for subclasses, called after RangeChanged with the same event args.
	 */
	public void onRangeChanged(AxisRangeChangedEventArgs e)
	{
	}

	@Override
	public boolean registerSeries(SeriesImplementation series)
	{
		// The range is recomputed only when the base class accepted the series, so a rejected or
		// duplicate registration triggers no update.
		boolean result = super.registerSeries(series);
		if (result)
		{
			this.updateRange();
		}
		return result;
	}

	@Override
	public boolean deregisterSeries(SeriesImplementation series)
	{
		// As with registration, an unsuccessful removal leaves the range untouched.
		boolean result = super.deregisterSeries(series);
		if (result)
		{
			this.updateRange();
		}
		return result;
	}

	public NumericAxisRenderer createRenderer()
	{
		// The label manager reads positions, data context and target panel from this axis when it
		// is built, which is why a LabelSettings change rebuilds the renderer.
		AxisLabelManager labelManager = new AxisLabelManager();
		labelManager.setAxis(this);
		labelManager.setLabelPositions(this.getLabelPositions());
		labelManager.setLabelDataContext(this.getLabelDataContext());
		labelManager.setTargetPanel(this.getLabelPanel());
		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}
		NumericAxisRenderer renderer = new NumericAxisRenderer(labelManager);
		// The clear callback reads the geometry collections from the current view each time it
		// runs, and it updates line visibility before emptying all four.
		renderer.setClear(new Action() {
			@Override
			public void invoke() {
				GeometryCollection axisGeometry = getView().getAxisLinesGeometry();
				GeometryCollection stripsGeometry = getView().getStripsGeometry();
				GeometryCollection majorGeometry = getView().getMajorLinesGeometry();
				GeometryCollection minorGeometry = getView().getMinorLinesGeometry();
				updateLineVisibility();
				clearMarks(axisGeometry);
				clearMarks(stripsGeometry);
				clearMarks(majorGeometry);
				clearMarks(minorGeometry);
			}
				});
		
		renderer.setShouldRender(new ShouldRenderHandler() {
			@Override
			public boolean invoke(Rect viewportRect, Rect windowRect) {
			// Rendering is skipped when either rectangle is empty, since nothing could be mapped
			// onto it.
			if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
			{
				return false;
			}
			return true;
			}
		});
		
		// Delegates to createRenderingParams, so subclass overrides of that method or of
		// createRenderingParamsInstance reach the renderer.
		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() {
			@Override
			public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect) {
			return createRenderingParams(viewportRect, windowRect);
			}
		});
		
		renderer.setGetLabelForItem(new GetLabelForItemHandler() {
			@Override
			public Object invoke(Object item) {
			return getLabel(item);
			}
		});
		
		return renderer;
	}

	/**
	 * Factory used by createRenderingParams; subclasses can return a derived parameters type
	 * without rewriting the filling code.
	 */
	public NumericAxisRenderingParameters createRenderingParamsInstance()
	{
		return new NumericAxisRenderingParameters();
	}

	public void floatLabelPanel()
	{
	}

	public NumericScaler createScalerOverride()
	{
		return null;
	}

	/**
	 * @param viewportRect the viewport rectangle
	 * @param windowRect the window rectangle
	 */
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
	{
		// Each call creates new parameters but points them at the view's shared geometry
		// collections and path infos, so rendering writes into the view's own geometry.
		NumericAxisRenderingParameters renderingParams = createRenderingParamsInstance();
		
		GeometryCollection axisLines = this.getView().getAxisLinesGeometry();
		GeometryCollection strips = this.getView().getStripsGeometry();
		GeometryCollection major = this.getView().getMajorLinesGeometry();
		GeometryCollection minor = this.getView().getMinorLinesGeometry();
		
		PathRenderingInfo axisRenderingInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorRenderingInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorRenderingInfo = this.getView().getMinorLinesPathInfo();
		
		renderingParams.setAxisGeometry(axisLines);
		renderingParams.setStrips(strips);
		renderingParams.setMajor(major);
		renderingParams.setMinor(minor);
		renderingParams.setAxisRenderingInfo(axisRenderingInfo);
		renderingParams.setMajorRenderingInfo(majorRenderingInfo);
		renderingParams.setMinorRenderingInfo(minorRenderingInfo);
		renderingParams.setActualMaximumValue(this.getActualMaximumValue());
		renderingParams.setActualMinimumValue(this.getActualMinimumValue());
		renderingParams.setHasUserMax(this.getHasUserMaximum());
		// Goes through the lazy getter, so tickmarks are resolved here if nothing has selected
		// them yet.
		renderingParams.setTickmarkValues(this.getActualTickmarkValues());
		renderingParams.setViewportRect(viewportRect);
		renderingParams.setWindowRect(windowRect);
		renderingParams.setHasUserInterval(this.hasUserInterval());
		renderingParams.setInterval(this.getInterval());
		renderingParams.setLabel(this.getLabel());
		// This keeps the label slot non-null whenever either a Label or a FormatLabel is set.
		if (this.getLabel() == null && this.getFormatLabel() != null)
		{
			renderingParams.setLabel("Format");
		}
		renderingParams.setShouldRenderMinorLines(this.getShouldRenderMinorLines());
		return renderingParams;
	}

	/**
	 * <p class="body">Converts a scaled value back to an axis value, using the series viewer's window rectangle and effective viewport.</p>
	 * @param val Type: double
	 * @return double
	 */
	public double unscaleValue(double val)
	{
		// Requires an attached series viewer, because the window rectangle and effective viewport
		// both come from it.
		ScalerParams scalerParams = new ScalerParams(this.getSeriesViewer().getWindowRect(), this.getViewportRect(), this.getIsInverted());
		scalerParams.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();
		return this.getUnscaledValue(val, scalerParams);
	}

	/**
	 * NaN is the marker for an automatic interval, so any other value, including zero, counts as
	 * user-set.
	 */
	public boolean hasUserInterval()
	{
		return !Double.isNaN(this.getInterval());
	}

	/**
	 * Same NaN convention as hasUserInterval, applied to MinimumValue.
	 */
	public boolean getHasUserMinimum()
	{
		return !Double.isNaN(this.getMinimumValue());
	}

	/**
	 * Passed to the rendering parameters as setHasUserMax.
	 */
	public boolean getHasUserMaximum()
	{
		return !Double.isNaN(this.getMaximumValue());
	}

}
