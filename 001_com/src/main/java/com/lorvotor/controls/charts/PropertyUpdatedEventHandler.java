/*
 * Delegate type for property-updated events, with the combine and remove steps that build
 * multicast handlers. Each result is a new handler whose invoke calls every delegate in its list
 * in order, and combineLists or removeLists fills that list from the two operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class PropertyUpdatedEventHandler extends Delegate {
	public abstract void invoke(Object sender, PropertyUpdatedEventArgs e);

	public Delegate combineCore(Delegate a, Delegate b) {
		// Both operands are cast, so a non-null operand of another delegate type throws here.
		PropertyUpdatedEventHandler ad = (PropertyUpdatedEventHandler)a;
		PropertyUpdatedEventHandler bd = (PropertyUpdatedEventHandler)b;

		PropertyUpdatedEventHandler result = new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					((PropertyUpdatedEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		combineLists(result, ad, bd);

		return result;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		PropertyUpdatedEventHandler ad = (PropertyUpdatedEventHandler)a;
		PropertyUpdatedEventHandler bd = (PropertyUpdatedEventHandler)b;

		PropertyUpdatedEventHandler result = new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					((PropertyUpdatedEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		removeLists(result, ad, bd);

		// When result's list is empty after removal, null is returned and no handler is left.
		if (result.getDelegateList().size() < 1) {
			return null;
		}

		return result;
	}
}
