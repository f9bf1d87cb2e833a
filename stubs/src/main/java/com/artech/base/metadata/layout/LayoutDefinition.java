// Stand-in for the host runtime's layout: which items sit inside which, so an item's data-bound children can be listed.
package com.artech.base.metadata.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutDefinition {
	private final Map<LayoutItemDefinition, List<LayoutItemDefinition>> children = new HashMap<>();

	public void addItem(LayoutItemDefinition parent, LayoutItemDefinition item) {
		parent.layout = this;
		item.layout = this;
		children.computeIfAbsent(parent, key -> new ArrayList<>()).add(item);
	}

	public void getDataItems(LayoutItemDefinition item, List<LayoutItemDefinition> dataItems) {
		for (LayoutItemDefinition child : children.getOrDefault(item, Collections.emptyList())) {
			if (child.getDataItem() != null)
				dataItems.add(child);
			getDataItems(child, dataItems);
		}
	}
}
