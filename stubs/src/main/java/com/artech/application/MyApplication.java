// Stand-in for the host runtime's application class: the app instance, its image URI maker, and the tracking of the resumed activity.
package com.artech.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.artech.activities.ActivityHelper;
import com.artech.externalapi.ExternalApiFactory;

public class MyApplication extends Application {
	private static MyApplication instance;
	public ImageUriMaker UriMaker = new ImageUriMaker("http://localhost/");

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) { ActivityHelper.setCurrentActivity(activity); }
			public void onActivityDestroyed(Activity activity) { if (ActivityHelper.getCurrentActivity() == activity) ActivityHelper.setCurrentActivity(null); }
			public void onActivityCreated(Activity activity, Bundle state) { }
			public void onActivityStarted(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
		});
	}

	public static Context getAppContext() {
		return instance;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication getApp() {
		return instance;
	}

	public ExternalApiFactory getExternalApiFactory() {
		return new ExternalApiFactory();
	}
}
