// Stand-in for the host runtime's UI context: a context bound to the activity that shows the form.
package com.artech.actions;

import android.app.Activity;
import android.content.ContextWrapper;

public class UIContext extends ContextWrapper {
	private final Activity activity;

	public UIContext(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
