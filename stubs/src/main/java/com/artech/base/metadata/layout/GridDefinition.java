// Stand-in for the host runtime's grid layout item: a layout item bound to a data source member.
package com.artech.base.metadata.layout;

public class GridDefinition extends LayoutItemDefinition {
	private String dataSourceMember;

	public String getDataSourceMember() {
		return dataSourceMember;
	}

	public void setDataSourceMember(String dataSourceMember) {
		this.dataSourceMember = dataSourceMember;
	}
}
