/*
 * Drives the SDPBiometrics external API through a StepRunner. The runner takes JSON steps (an API
 * call, a device setting, a finger touch, a dialog button press or a wait) and returns a String
 * report of what happened. The tests cover availability reasons, the outcomes of Authenticate, an
 * activity pause/resume while the dialog shows, and a cancel right after a finger. They also cover
 * storing and reading cache data under a key-store key, and the same calls made through the
 * offline class. The last message and the cache live on BiometricsHelper rather than on the
 * runner, so they are reset by hand before each test.
 */
package com.talvora.smartdevicesplus.biometrics;

import com.artech.launcher.LauncherActivity;
import com.artech.launcher.StepRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BiometricsExternalApiTest {
	/**
	 * Unclosed JSON prefix naming the offline class; each use appends the method, any parameters
	 * and the closing brace.
	 */
	private static final String OFFLINE = "{'offline': 'com.talvora.smartdevicesplus.biometrics.BiometricsAPIOffline', ";
	private StepRunner runner;

	@Before
	public void start() throws Exception {
		// The run log goes to an in-memory stream that is never read.
		runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		BiometricsHelper.setLastMessage(null);
		BiometricsHelper.clearCacheData();
	}

	private String step(String json) throws Exception {
		// org.json accepts the single-quoted strings the tests write, so the steps need no escaped
		// double quotes.
		return runner.runStep(new JSONObject(json));
	}

	/** Runs a method of the API as the runtime calls it; returns what it gave, or the whole line when it gave nothing. */
	private String api(String method, String... parameters) throws Exception {
		String line = step("{'api': 'SDPlusBaseObjects.SDPBiometrics', 'timeout': 0, 'method': '" + method + "', 'parameters': " + new org.json.JSONArray(parameters) + "}");
		// A finished call reports its result after "SUCCESS_CONTINUE ", so "... SUCCESS_CONTINUE
		// true" gives "true"; a line ending in "SUCCESS_CONTINUE" with no value, or a pending
		// call, has no match, and the whole line comes back.
		int value = line.indexOf("SUCCESS_CONTINUE ");
		return value < 0 ? line : line.substring(value + "SUCCESS_CONTINUE ".length());
	}

	@Test
	public void isAvailableTellsWhyNot() throws Exception {
		// Each row pairs a device setting that rules out fingerprints with the reason
		// GetLastMessage must then give.
		String[][] devices = { { "'hardware': false", "This device has no fingerprint sensor." },
				{ "'secure': false", "A secure lock screen must be set up first." },
				{ "'enrolled': 0", "No fingerprint is enrolled on this device." } };
		for (String[] device : devices) {
			step("{'device': 'fingerprint', " + device[0] + "}");
			assertEquals("false", api("IsAvailable"));
			assertEquals(device[1], api("GetLastMessage"));
		}
		// The message is cleared so that the final GetLastMessage returns "" and not the last
		// row's reason.
		BiometricsHelper.setLastMessage(null);
		step("{'device': 'fingerprint'}");
		assertEquals("true", api("IsAvailable"));
		assertEquals("", api("GetLastMessage"));
	}

	@Test
	public void authenticateEndsWithTheFingerOrTheCancel() throws Exception {
		step("{'device': 'fingerprint', 'enrolled': 0}");
		assertEquals("false", api("Authenticate", "Sign in", "Touch"));
		step("{'device': 'fingerprint'}");

		// Authenticate stays pending until the finger step, whose report ends with the call
		// continuing.
		api("Authenticate", "Sign in", "Touch");
		assertTrue(step("{'device': 'finger'}").endsWith("Authenticate continued, output true"));

		api("Authenticate", "Sign in", "Touch");
		String bad = step("{'device': 'finger', 'good': false}");
		assertTrue(bad, bad.endsWith("the dialog showed [Sign in, Touch, Fingerprint not recognized. Try again., Cancel]"));
		// Four more bad touches, five in all, end the call with false and a "Too many attempts."
		// message.
		assertTrue(step("{'device': 'finger', 'good': false, 'times': 4}").endsWith("Authenticate continued, output false"));
		assertTrue(api("GetLastMessage").startsWith("Too many attempts."));

		api("Authenticate", "Sign in", "Touch");
		assertTrue(step("{'device': 'press', 'text': 'Cancel'}").endsWith("Authenticate continued, output false"));
		assertEquals("Authentication was canceled.", api("GetLastMessage"));
	}

	@Test
	public void leavingTheAppWhileTheDialogShowsKeepsItWaitingForTheFinger() throws Exception {
		step("{'device': 'fingerprint'}");
		// The activity is set up before Authenticate so the dialog opens over a resumed screen,
		// which then goes through a full pause, stop, restart and resume cycle.
		ActivityController<LauncherActivity> screen = Robolectric.buildActivity(LauncherActivity.class).setup();
		api("Authenticate", "Sign in", "Touch");
		screen.pause().stop().restart().resume();
		assertEquals("waited 100 ms", step("{'wait': 100}"));
		String finger = step("{'device': 'finger'}");
		assertTrue(finger, finger.endsWith("the dialog showed [Sign in, Touch, Fingerprint recognized, Cancel]\n  SDPlusBaseObjects.SDPBiometrics.Authenticate continued, output true"));
	}

	@Test
	public void cancelRightAfterTheFingerEndsWithTheCancelOnly() throws Exception {
		step("{'device': 'fingerprint'}");
		api("DeleteSecureData");
		api("AddCacheData", "user", "ana");
		api("StoreDataWithBiometrics", "Save", "Touch");
		// The finger and a 100 ms wait come in one step; the Cancel pressed right after must still
		// end the call with false.
		step("{'device': 'finger', 'wait': 100}");
		assertTrue(step("{'device': 'press', 'text': 'Cancel'}").endsWith("StoreDataWithBiometrics continued, output false"));
		// The long wait gives any completion still pending from the finger time to run; the last
		// message must still be the cancel's.
		assertEquals("waited 2000 ms", step("{'wait': 2000}"));
		assertEquals("Authentication was canceled.", api("GetLastMessage"));
		// nothing was stored
		assertEquals("false", api("ReadDataWithBiometrics", "Read", "Touch"));
		assertEquals("No secure data is stored.", api("GetLastMessage"));
	}

	@Test
	public void storedDataComesBackOnlyUnderTheKeyStoreKey() throws Exception {
		step("{'device': 'fingerprint'}");
		api("DeleteSecureData");
		assertEquals("false", api("ReadDataWithBiometrics", "Read", "Touch"));
		assertEquals("No secure data is stored.", api("GetLastMessage"));

		api("AddCacheData", "user", "ana");
		api("AddCacheData", "token", "t1");
		// token is removed before storing, so only user goes into the secure data.
		api("RemoveCacheData", "token");
		api("StoreDataWithBiometrics", "Save", "Touch");
		assertTrue(step("{'device': 'finger'}").endsWith("StoreDataWithBiometrics continued, output true"));
		// After a store the cache no longer holds user: the report ends in "SUCCESS_CONTINUE" with
		// no value, so api returns the whole line.
		assertTrue(api("GetCacheData", "user").endsWith("SUCCESS_CONTINUE"));
		api("ReadDataWithBiometrics", "Read", "Touch");
		assertTrue(step("{'device': 'finger'}").endsWith("ReadDataWithBiometrics continued, output true"));
		// Reading restores user as ana, but not token, which was never stored.
		assertEquals("ana", api("GetCacheData", "user"));
		assertTrue(api("GetCacheData", "token").endsWith("SUCCESS_CONTINUE"));
		api("ClearCacheData");
		assertTrue(api("GetCacheData", "user").endsWith("SUCCESS_CONTINUE"));

		// under another key the stored data can't be read
		KeyStore store = KeyStore.getInstance("AndroidKeyStore");
		// A KeyStore must be loaded before its entries can be used; AndroidKeyStore takes null
		// here.
		store.load(null);
		// A fresh AES key is put at this alias; the read that follows must fail to decrypt, which
		// ties the stored data to the key held there.
		store.setKeyEntry("SmartDevicesPlus_Bio_key_5", KeyGenerator.getInstance("AES").generateKey(), null, null);
		api("ReadDataWithBiometrics", "Read", "Touch");
		assertTrue(step("{'device': 'finger'}").endsWith("ReadDataWithBiometrics continued, output false"));
		assertEquals("The data could not be decrypted.", api("GetLastMessage"));

		// after a delete, new data is stored under a new key
		api("DeleteSecureData");
		api("StoreDataWithBiometrics", "Save", "Touch");
		assertTrue(step("{'device': 'finger'}").endsWith("StoreDataWithBiometrics continued, output true"));
	}

	@Test
	public void offlineCallsWaitForTheFinger() throws Exception {
		step("{'device': 'fingerprint'}");
		// Offline calls report "-> value" when they return at once, "is waiting" when they need a
		// finger, and "<method> returned <value>" once the finger completes them.
		assertTrue(step(OFFLINE + "'method': 'isAvailable'}").endsWith("-> true"));
		step(OFFLINE + "'method': 'addCacheData', 'parameters': ['pin', '1234']}");
		assertTrue(step(OFFLINE + "'method': 'storeSecureData', 'parameters': ['Save', 'Touch']}").endsWith("is waiting"));
		assertTrue(step("{'device': 'finger'}").endsWith("storeSecureData returned true"));
		step(OFFLINE + "'method': 'getSecureData', 'parameters': ['Read', 'Touch']}");
		assertTrue(step("{'device': 'finger'}").endsWith("getSecureData returned true"));
		// The pin survives the store and read round trip.
		assertTrue(step(OFFLINE + "'method': 'getCacheData', 'parameters': ['pin']}").endsWith("-> 1234"));

		step(OFFLINE + "'method': 'authenticate', 'parameters': ['Sign in', 'Touch']}");
		assertTrue(step("{'device': 'press', 'text': 'Cancel'}").endsWith("authenticate returned false"));

		step(OFFLINE + "'method': 'deleteSecureData'}");
		// After a delete, getSecureData returns false at once, without waiting for a finger.
		assertTrue(step(OFFLINE + "'method': 'getSecureData', 'parameters': ['Read', 'Touch']}").endsWith("-> false"));
		assertTrue(step(OFFLINE + "'method': 'getLastMessage'}").endsWith("-> No secure data is stored."));
	}
}
