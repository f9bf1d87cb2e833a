// Stand-in for the host runtime's combo editor contract: an editor that exposes its layout definition.
package com.artech.controls;

import com.artech.base.metadata.layout.LayoutItemDefinition;

public interface IGxComboEdit extends IGxEdit {
	LayoutItemDefinition getDefinition();
}
