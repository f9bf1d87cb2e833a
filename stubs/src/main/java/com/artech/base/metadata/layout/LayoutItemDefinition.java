// Stand-in for the host runtime's layout item: a control's name, control info, theme class, own properties, data item and layout.
package com.artech.base.metadata.layout;

import com.artech.base.metadata.DataItem;
import com.artech.base.metadata.theme.ThemeClassDefinition;

public class LayoutItemDefinition {
	private final ControlInfo properties = new ControlInfo();
	private String name;
	private ControlInfo controlInfo = new ControlInfo();
	private ThemeClassDefinition themeClass;
	private DataItem dataItem;
	LayoutDefinition layout;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ControlInfo getControlInfo() {
		return controlInfo;
	}

	public void setControlInfo(ControlInfo controlInfo) {
		this.controlInfo = controlInfo;
	}

	public ThemeClassDefinition getThemeClass() {
		return themeClass;
	}

	public void setThemeClass(ThemeClassDefinition themeClass) {
		this.themeClass = themeClass;
	}

	public DataItem getDataItem() {
		return dataItem;
	}

	public void setDataItem(DataItem dataItem) {
		this.dataItem = dataItem;
	}

	public LayoutDefinition getLayout() {
		return layout;
	}

	public void setProperty(String name, Object value) {
		properties.setProperty(name, value);
	}

	public String optStringProperty(String name) {
		return properties.optStringProperty(name);
	}

	public boolean optBooleanProperty(String name) {
		return properties.optBooleanProperty(name);
	}
}
