// Stand-in for the host runtime's action execution: resumes or aborts an action chain waiting on an API, on the main thread.
package com.artech.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ActionExecution {
	public static void continueCurrent(Activity activity, boolean fromUserAction, ApiAction action) {
		finish(action, false);
	}

	public static void cancelCurrent(ApiAction action) {
		finish(action, true);
	}

	private static void finish(ApiAction action, boolean cancelled) {
		if (action != null && action.continuationListener != null)
			new Handler(Looper.getMainLooper()).post(() -> action.continuationListener.onFinished(action, cancelled));
	}
}
