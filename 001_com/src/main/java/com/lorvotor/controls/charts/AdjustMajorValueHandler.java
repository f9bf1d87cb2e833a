/*
 * Defines a multicast delegate that adjusts a major axis value. combineCore builds a new handler
 * whose invocation list is merged from the two operands, and removeCore builds one whose list is
 * the first operand's list with the second operand's entries taken out. Invoking either result
 * calls every listed handler in order with the same arguments and returns the last handler's
 * result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class AdjustMajorValueHandler extends Delegate 
{
	public abstract double invoke(AxisRenderingParametersBase axisParams,
            double value, int position, double angle);

	@Override
	public Delegate combineCore(Delegate a, Delegate b) {
		AdjustMajorValueHandler m1 = (AdjustMajorValueHandler)a;
		AdjustMajorValueHandler m2 = (AdjustMajorValueHandler)b;
		AdjustMajorValueHandler md = new AdjustMajorValueHandler() {
			@Override
			public double invoke(AxisRenderingParametersBase axisParams,
					double value, int position, double angle) {
				// Starts at 0, so an empty list returns 0. Each handler gets the original value,
				// not the previous handler's result, so only the last return value survives.
				double res = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					res = ((AdjustMajorValueHandler) this.getDelegateList().get(i)).invoke(axisParams, value, position,
							angle);
				}
				return res;
			}
		};
		// Fills md's delegate list from m1 and m2, and md's invoke reads that list each time it is
		// called.
		combineLists(md, m1, m2);
		return md;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b) {
		AdjustMajorValueHandler m1 = (AdjustMajorValueHandler)a;
		AdjustMajorValueHandler m2 = (AdjustMajorValueHandler)b;
		AdjustMajorValueHandler md = new AdjustMajorValueHandler() {
			@Override
			public double invoke(AxisRenderingParametersBase axisParams,
					double value, int position, double angle) {
				double res = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					res = ((AdjustMajorValueHandler) this.getDelegateList().get(i)).invoke(axisParams, value, position,
							angle);
				}
				return res;
			}
		};
		removeLists(md, m1, m2);
		// Returns null when the remaining list is empty.
		if (md.getDelegateList().size() < 1)
			return null;
		return md;
	}
}
