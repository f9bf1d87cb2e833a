// Stand-in for the host runtime's grid control contract: data loads through update, row actions through the listener.
package com.artech.controls;

import com.artech.actions.UIContext;
import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;

public interface IGridView {
	interface GridEventsListener {
		UIContext getHostUIContext();

		boolean runDefaultAction(UIContext context, Entity entity);
	}

	void addListener(GridEventsListener listener);

	void update(ViewData data);
}
