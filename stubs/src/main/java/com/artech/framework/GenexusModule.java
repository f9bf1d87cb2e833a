// Stand-in for the host runtime's module contract: a plug-in module registers its controls and APIs in initialize.
package com.artech.framework;

import android.content.Context;

public interface GenexusModule {
	void initialize(Context context);
}
