/*
 * Defines a multicast delegate for property change notifications: combining or removing handlers
 * builds a new anonymous handler whose invoke forwards the same sender and arguments, in list
 * order, to every entry in its own delegate list. The Delegate helpers combineLists and
 * removeLists fill that list from the two operands.
 */
package com.lorvotor.system.componentmodel;

import com.lorvotor.Delegate;

/**
 * Delegate for property change notifications.
 */
public abstract class PropertyChangedEventHandler extends Delegate {
	/**
	 * Handles a property change raised by the sender.
	 */
	public abstract void invoke(Object sender, PropertyChangedEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b) {
		// These casts throw ClassCastException if either operand is a different Delegate subtype.
		final PropertyChangedEventHandler delegateA = (PropertyChangedEventHandler) a;
		final PropertyChangedEventHandler delegateB = (PropertyChangedEventHandler) b;
		final PropertyChangedEventHandler result = new PropertyChangedEventHandler() {
			public void invoke(Object sender, PropertyChangedEventArgs e) {
				// The list size is re-read on each pass, so invoke uses the list's contents at
				// call time.
				for (int i = 0; i < getDelegateList().size(); i++) {
					((PropertyChangedEventHandler) getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		combineLists(result, delegateA, delegateB);

		return result;

	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b) {
		final PropertyChangedEventHandler delegateA = (PropertyChangedEventHandler) a;
		final PropertyChangedEventHandler delegateB = (PropertyChangedEventHandler) b;
		final PropertyChangedEventHandler result = new PropertyChangedEventHandler() {
			public void invoke(Object sender, PropertyChangedEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					((PropertyChangedEventHandler) getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		// The result's list is filled before the emptiness check below.
		removeLists(result, delegateA, delegateB);

		// Returns null instead of a handler when the result's list is empty.
		if (result.getDelegateList().size() < 1)
			return null;

		return result;
	}
}
