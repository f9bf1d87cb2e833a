// Stand-in for the host runtime's read-only text control: the value is the text.
package com.artech.controls;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.artech.base.metadata.layout.LayoutItemDefinition;

public class GxTextView extends TextView implements IGxEdit {
	public GxTextView(Context context, LayoutItemDefinition definition) {
		super(context);
	}

	public String getGxValue() {
		return getText().toString();
	}

	public void setGxValue(String value) {
		setText(value);
	}

	public String getGxTag() {
		return (String) getTag();
	}

	public void setGxTag(String tag) {
		setTag(tag);
	}

	public IGxEdit getViewControl() {
		return this;
	}

	public IGxEdit getEditControl() {
		return this;
	}

	public boolean isEditable() {
		return false;
	}

	public void setValueFromIntent(Intent data) {
	}
}
