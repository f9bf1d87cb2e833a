/*
 * Produces tick values for a logarithmic axis. initialize must run first: it fixes the interval at
 * 1, takes the minor count from a LogarithmicNumericSnapper and sets first and last exponent
 * indexes around the visible range. Majors are the base raised to each index, and minors add
 * multiples of that power. Both kinds come from a counting pass and then a filling pass into a
 * reused array.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.MathHelpers;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class LogarithmicTickmarkValues extends TickmarkValues
{

	private final static String LogarithmBasePropertyName = "LogarithmBase";

	/**
	 * Double.MIN_VALUE is the smallest positive double, so clamping to it keeps the logarithm
	 * finite when a visible bound is zero or negative.
	 */
	private final static double MINIMUM_VALUE_GREATER_THAN_ZERO = Double.MIN_VALUE;

	public LogarithmicTickmarkValues() {
	}

	@Override
	public void initialize(TickmarkValuesInitializationParameters parameters) {
		super.initialize(parameters);

		LogarithmicNumericSnapper snapper = new LogarithmicNumericSnapper(parameters.getVisibleMinimum(),
				parameters.getVisibleMaximum(), getLogarithmBase(), parameters.getResolution());
		setInterval(1);
		setMinorCount((int) snapper.getMinorCount());		
		// With base 10 and a visible range of 3 to 450, log10(3)≈0.48 floors to 0 and
		// log10(450)≈2.65 ceils to 3, so the indexes run from 0 to 3.
		setFirstIndex((int)Math.floor(MathHelpers.logBase(Math.max(MINIMUM_VALUE_GREATER_THAN_ZERO, parameters.getVisibleMinimum()), getLogarithmBase())));
		setLastIndex((int)Math.ceil(MathHelpers.logBase(Math.max(MINIMUM_VALUE_GREATER_THAN_ZERO, parameters.getVisibleMaximum()), getLogarithmBase())));		
	}

	/**
	 * Defaults to base 10; the change callback does nothing.
	 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName,
			Integer.class, LogarithmicTickmarkValues.class,
			new PropertyMetadata(10, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs eventArgs) {
				}
			}));

	public int setLogarithmBase(int value) {		
		setValue(logarithmBaseProperty, value);
		return value;
	}

	public int getLogarithmBase() {		
		return (Integer) getValue(logarithmBaseProperty);
	}

	private double majorValueAt(int index) {
		// With the interval fixed at 1 by initialize, index 2 in base 10 gives 10^2 = 100.
		final double actual = index * getInterval();
		return Math.pow(getLogarithmBase(), actual);
	}

	private double[] _majorValues = null;

	@Override
	public double[] majorValuesArray() {
		int startIndex = getFirstIndex();
		int tillIndex = getLastIndex();

		//Assign the visible maximum to a local variable for faster evaluation
		double visibleMaximum = getVisibleMaximum();
		
		
		//first pass calculate the size of array we need
		int length = 0;
		// Continuing the example, indexes 0 to 3 give 1, 10, 100 and 1000; 1000 exceeds 450 and is
		// skipped, so length is 3. Only the upper bound is tested.
		for (int i = startIndex; i <= tillIndex; i++) {

			double currentMajor = majorValueAt(i);
			
			//verify major is in the visible part
			if (currentMajor > visibleMaximum) {
				continue;
			}
			
			length++;
		}
		
		// The array is reused when the count is unchanged, so successive calls return the same
		// instance with overwritten contents.
		if (_majorValues == null || _majorValues.length != length) {
			_majorValues = new double[length];
		}
	
		double[] values = _majorValues;

		// second pass actually populating data
		int currentOffset = 0;
		for (int i = startIndex; i <= tillIndex; i++) {
			double currentMajor = majorValueAt(i);
			if (currentMajor > visibleMaximum) {
				continue;
			}
			
			values[currentOffset++] = currentMajor;
		}

		return values;
	}

	private double[] _minorValues = null;
	
	@Override
	public double[] minorValuesArray() {
		int startIndex = getFirstIndex();
		int tillIndex = getLastIndex();
		int base = getLogarithmBase();
		int minorCount = getMinorCount();
		//Assign the visible maximum to a local variable for faster evaluation
		double visibleMaximum = getVisibleMaximum();
		//first pass calculate the size of array we need
		int length = 0;
		for (int i = startIndex; i <= tillIndex; i++) {
			double currentMajor = majorValueAt(i);
			double intervalStart = Math.pow(base, i);

			// delta runs from 1 to minorCount - 2; with base 10, a minor count of 10 and i = 1,
			// the major 10 gets minors 20 through 90, and any above the visible maximum is
			// dropped.
			for (int delta = 1; delta < getMinorCount() - 1; delta++) {
				//verify minor  is in the visible part
				if ((currentMajor + delta * intervalStart) > visibleMaximum) {
					continue;
				}
				
				length++;
			}
		}
		
		if (_minorValues == null || _minorValues.length != length) {
			_minorValues = new double[length];
		}
		
		double[] values = _minorValues;

		// second pass actually populating data
		int currentOffset = 0;
		for (int i = startIndex; i <= tillIndex; i++) {
			double currentMajor = majorValueAt(i);
			double intervalStart = Math.pow(base, i);

			// The same skip test as the counting pass keeps currentOffset within the array's
			// length.
			for (int delta = 1; delta < getMinorCount() - 1; delta++) {
				double currentMinor = currentMajor + delta * intervalStart;
				
				// verify minor  is in the visible part
				if (currentMinor > visibleMaximum) {
					continue;
				}
				
				values[currentOffset++] = currentMinor;
				
			}
		}

		return values;
	}

}
