// Stand-in for the host runtime's activity helper: the resumed activity, and activity results routed to external APIs.
package com.artech.activities;

import android.app.Activity;
import android.content.Intent;

import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;

import java.util.HashSet;
import java.util.Set;

public class ActivityHelper {
	private static final Set<Integer> actionRequestCodes = new HashSet<>();
	private static volatile Activity currentActivity;

	public static void registerActionRequestCode(int requestCode) {
		actionRequestCodes.add(requestCode);
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static ExternalApiResult dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		return ExternalApi.deliverActivityResult(requestCode, resultCode, data, actionRequestCodes.contains(requestCode));
	}
}
