/*
 * Exposes biometric checks, secure-data operations and a key/value cache as blocking calls that
 * return plain values, each delegating to BiometricsHelper. The three prompting methods funnel
 * into the three-argument authenticate, which starts the prompt on the current activity. It then
 * blocks the calling thread on mLock until a dialog callback records the outcome in authSucceeded
 * and wakes it.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.app.Activity;
import android.content.Context;

import com.artech.actions.UIContext;
import com.artech.activities.ActivityHelper;
import com.artech.application.MyApplication;

public class BiometricsAPIOffline {

	private Object mLock = new Object();

	/**
	 * Picks the activity that hosts the prompt: the application context itself if it is an
	 * Activity, the activity behind a UIContext, and otherwise whatever ActivityHelper reports as
	 * current.
	 */
	private Activity getCurrentActivity() {
		Activity activity;
		Context context = MyApplication.getAppContext();
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else if (context instanceof UIContext) {
			activity = ((UIContext) context).getActivity();
		} else {
			activity = ActivityHelper.getCurrentActivity();
		}
		return activity;
	}

	public boolean isAvailable() {
		return BiometricsHelper.isBiometricsAvailable(MyApplication.getAppContext());
	}

	public String getLastMessage() {
		return BiometricsHelper.getLastMessage();
	}

	/**
	 * The helper's outcome is not inspected, so this and the cache writers return true whenever
	 * the call does not throw.
	 */
	public boolean deleteSecureData() {
		BiometricsHelper.deleteSecureData(MyApplication.getAppContext());
		return true;
	}

	public boolean addCacheData(String key, String value) {
		BiometricsHelper.putCacheData(key, value);
		return true;
	}

	public String getCacheData(String key) {
		return BiometricsHelper.getCacheData(key);
	}

	public boolean removeCacheData(String key) {
		BiometricsHelper.removeCacheData(key);
		return true;
	}

	public void clearCacheData() {
		BiometricsHelper.clearCacheData();
	}

	public boolean authenticate(String title, String description) {
		return this.authenticate(title, description, BiometricsHelper.BiometricOperation.AUTHENTICATE);
	}

	public boolean storeSecureData(String title, String description) {
		return this.authenticate(title, description, BiometricsHelper.BiometricOperation.ENCRYPT);
	}

	public boolean getSecureData(String title, String description) {
		return this.authenticate(title, description, BiometricsHelper.BiometricOperation.DECRYPT);
	}

	private boolean authSucceeded;

	/**
	 * A false return from BiometricsHelper.authenticate is passed straight back. On true, the flag
	 * is cleared and the thread waits up to 60000 ms, so if no callback arrives within that
	 * minute, or the wait is interrupted, the result stays false.
	 */
	public boolean authenticate(String title, String description, BiometricsHelper.BiometricOperation authMode) {
		authSucceeded = BiometricsHelper.authenticate(getCurrentActivity(),
				new FingerprintAuthenticationDialogFragment.AuthenticationCallback() {
					@Override
					public void onSuccess() {
						authSucceeded = true;
						synchronized (mLock) {
							mLock.notifyAll();
						}
					}

					@Override
					public void onFailure(CharSequence message) {
						authSucceeded = false;
						synchronized (mLock) {
							mLock.notifyAll();
						}
					}

					@Override
					public void onCancel() {
						authSucceeded = false;
						synchronized (mLock) {
							mLock.notifyAll();
						}
					}
				}, title, description, authMode);
		boolean ret;
		if (authSucceeded) {
			authSucceeded = false;
			synchronized (mLock) {
				try {
					// wait for onSuccess, onError or onCancel to be called
					mLock.wait(60000);
				} catch (InterruptedException e) {
					// interrupted
				}
			}
			ret = authSucceeded;
		} else {
			ret = authSucceeded;
		}

		return ret;
	}

}
