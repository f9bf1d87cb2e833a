// Stand-in for the host runtime's data-bound wrapper: a layout holding the control's editor.
package com.artech.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DataBoundControl extends LinearLayout {
	private final IGxEdit editControl;

	public DataBoundControl(Context context, IGxEdit editControl) {
		super(context);
		this.editControl = editControl;
		if (editControl instanceof View)
			addView((View) editControl);
	}

	public IGxEdit getEditControl() {
		return editControl;
	}
}
