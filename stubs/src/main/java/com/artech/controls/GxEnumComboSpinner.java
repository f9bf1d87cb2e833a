// Stand-in for the host runtime's enumerated-values combo: a Spinner showing the descriptions of its values, bound by value.
package com.artech.controls;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.artech.base.metadata.EnumValuesDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.ui.Coordinator;

import java.util.ArrayList;
import java.util.List;

public class GxEnumComboSpinner extends Spinner implements IGxEdit {
	private final List<EnumValuesDefinition> values = new ArrayList<>();

	public GxEnumComboSpinner(Context context, Coordinator coordinator, LayoutItemDefinition definition) {
		super(context);
	}

	public void setComboValues(List<? extends EnumValuesDefinition> newValues) {
		values.clear();
		values.addAll(newValues);
		List<String> descriptions = new ArrayList<>();
		for (EnumValuesDefinition value : values)
			descriptions.add(value.getDescription());
		setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, descriptions));
	}

	public void setGxValue(String value) {
		for (int i = 0; i < values.size(); i++)
			if (value != null && value.equalsIgnoreCase(values.get(i).getValue())) {
				setSelection(i);
				return;
			}
	}

	public String getGxValue() {
		int position = getSelectedItemPosition();
		return position >= 0 && position < values.size() ? values.get(position).getValue() : "";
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
		return isEnabled();
	}

	public void setValueFromIntent(Intent data) {
	}
}
