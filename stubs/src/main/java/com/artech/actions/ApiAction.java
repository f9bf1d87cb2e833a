// Stand-in for the host runtime's API action: holds the action's output and tells a listener when the action continues or is cancelled.
package com.artech.actions;

public class ApiAction {
	public interface ContinuationListener {
		void onFinished(ApiAction action, boolean cancelled);
	}

	private Object outputValue;
	ContinuationListener continuationListener;

	public void setOutputValue(Object value) {
		outputValue = value;
	}

	public Object getOutputValue() {
		return outputValue;
	}

	public void setContinuationListener(ContinuationListener listener) {
		continuationListener = listener;
	}
}
