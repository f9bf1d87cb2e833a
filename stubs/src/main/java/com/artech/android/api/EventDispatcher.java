// Stand-in for the host runtime's event dispatcher: runs the app's handler for "<object>.<event>" on the main thread.
package com.artech.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
	public interface Listener {
		void onEvent(List<Object> parameters);
	}

	private static final Map<String, Listener> handlers = new HashMap<>();

	public static void setHandler(String name, Listener listener) {
		handlers.put(name, listener);
	}

	public static void fireEvent(Context context, String apiName, String eventName, List<Object> parameters) {
		new Handler(Looper.getMainLooper()).post(() -> runEvent(apiName + "." + eventName, parameters));
	}

	public static boolean runEvent(String name, List<Object> parameters) {
		Listener listener = handlers.get(name);
		if (listener != null)
			listener.onEvent(parameters);
		return listener != null;
	}
}
