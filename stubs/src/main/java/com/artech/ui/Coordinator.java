// Stand-in for the host runtime's form coordinator: the form's controls by name, its data by member path, value changes and control events.
package com.artech.ui;

import android.view.View;

import com.artech.android.api.EventDispatcher;
import com.artech.controls.IGxEdit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Coordinator {
	private final Map<String, View> controls = new HashMap<>();
	private final Map<String, Object> values = new HashMap<>();

	public void addControl(String name, View control) {
		controls.put(name, control);
	}

	public View getControl(String name) {
		return controls.get(name);
	}

	public void setValue(String member, Object value) {
		values.put(member, value);
	}

	public Object getValue(String path) {
		return values.get(path);
	}

	public void onValueChanged(IGxEdit control, boolean fireControlValueChanged) {
		if (control instanceof View && ((View) control).getTag() instanceof String)
			setValue(control.getGxTag(), control.getGxValue());
	}

	public boolean runControlEvent(View control, String event) {
		for (Map.Entry<String, View> entry : controls.entrySet())
			if (entry.getValue() == control)
				return EventDispatcher.runEvent(entry.getKey() + "." + event, Collections.emptyList());
		return false;
	}
}
