// Stand-in for the host runtime's data-bound editor contract: value and data member tag, view/edit forms, editability and intent values.
package com.artech.controls;

import android.content.Intent;

public interface IGxEdit {
	String getGxValue();

	void setGxValue(String value);

	String getGxTag();

	void setGxTag(String tag);

	IGxEdit getViewControl();

	IGxEdit getEditControl();

	boolean isEditable();

	void setValueFromIntent(Intent data);
}
