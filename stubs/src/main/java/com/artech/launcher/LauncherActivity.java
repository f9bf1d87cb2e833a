// Stand-in for the host runtime's form screen: a vertical panel holding the controls the launcher creates.
package com.artech.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.artech.activities.ActivityHelper;
import com.artech.externalapi.ExternalApiResult;

public class LauncherActivity extends Activity {
	LinearLayout panel;
	ExternalApiResult lastActivityResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(panel);
		setContentView(scroll);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastActivityResult = ActivityHelper.dispatchActivityResult(requestCode, resultCode, data);
	}
}
