/*
 * Exercises the device-utility external API through a StepRunner: each call takes one JSON step
 * and returns a text line describing what happened. api wraps a method name and string parameters
 * into an API step. step sends raw JSON, including simulated device events such as shakes and file
 * picks. value keeps only what follows the success marker. The Robolectric qualifiers fix the
 * screen at 320x470 dp at xhdpi, and the dimension and screenshot expectations derive from that.
 * Each test starts a new runner whose printed output is discarded.
 */
package com.talvora.smartdevicesplus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import com.artech.launcher.StepRunner;
import com.artech.usercontrols.UcFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp-xhdpi")
public class DeviceFeaturesApiTest {
	/**
	 * Passed as the ImageFromBase64 parameter; the round trip below checks the image that comes
	 * back.
	 */
	private static final String RED_4X4 = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGN4amkKRwzEcQAyMhUxCReApQAAAABJRU5ErkJggg==";
	private StepRunner runner;

	@Before
	public void start() throws Exception {
		runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
	}

	private String api(String method, String... parameters) throws Exception {
		// The API name is fixed, and parameters always travel as a JSON array of strings.
		return runner.runStep(new JSONObject().put("api", "SDPlusBaseObjects.SmartDevicesPlusUtil").put("method", method).put("parameters", new JSONArray(Arrays.asList(parameters))));
	}

	private String step(String json) throws Exception {
		return runner.runStep(new JSONObject(json));
	}

	private static String value(String line) {
		// If the marker is absent, indexOf gives -1 and the result is the line from index 16
		// onward. value is therefore only meaningful on successful calls.
		return line.substring(line.indexOf("SUCCESS_CONTINUE ") + "SUCCESS_CONTINUE ".length());
	}

	@Test
	public void screenAndTextMethodsFollowTheirInput() throws Exception {
		// At xhdpi one dip is two pixels: 100 dips give 200 pixels and 300 pixels give 150 dips.
		// Width and height come back in dips, matching the qualifier.
		assertEquals("200", value(api("GetPixelsFromDips", "100")));
		assertEquals("150", value(api("GetDipsFromPixels", "300")));
		assertEquals("320", value(api("GetScreenWidth")));
		assertEquals("470", value(api("GetScreenHeight")));
		assertEquals("\u20ac", value(api("GetUnicode", "20AC")));
		// Form encoding: the space becomes a plus and the ampersand becomes %26.
		assertEquals("a+b%26c", value(api("UrlEncode", "a b&c")));
		// a bad parameter fails the call
		assertTrue(api("GetPixelsFromDips", "wide").endsWith("FAILURE"));
	}

	@Test
	public void imagesAndBlobsComeBackAsPathsAndBase64() throws Exception {
		// TakeScreenshot answers with a file URI, and the image is read from its path.
		Bitmap screen = BitmapFactory.decodeStream(new FileInputStream(Uri.parse(value(api("TakeScreenshot"))).getPath()));
		Bitmap scaled = BitmapFactory.decodeStream(new FileInputStream(Uri.parse(value(api("TakeScreenshot", "160", "0"))).getPath()));
		// Full width is 320 dp times 2, which is 640 pixels. With 160 and 0 the width becomes 160,
		// and the height scales by the same quarter, as the next assertion checks.
		assertEquals(640, screen.getWidth());
		assertEquals(160, scaled.getWidth());
		assertEquals(screen.getHeight() / 4, scaled.getHeight());

		String path = value(api("ImageFromBase64", RED_4X4));
		String encoded = api("ImageToBase64", path);
		// ImageToBase64 reports its result after "output ", so the 7 characters of that marker are
		// skipped before decoding.
		byte[] png = Base64.decode(encoded.substring(encoded.indexOf("output ") + 7), Base64.DEFAULT);
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(4, image.getWidth());
		assertEquals(Color.rgb(229, 57, 53), image.getPixel(3, 3));
		// A missing file ends the call as cancelled instead of failing it.
		assertTrue(api("ImageToBase64", "/nothing/here.png").endsWith("ImageToBase64 cancelled"));

		// Only the pdf filter maps to its own MIME type in the chooser intent.
		assertTrue(api("SelectBlob", "pdf").contains("typ=application/pdf"));
		// any other filter lets every document be picked
		assertTrue(api("SelectBlob", "txt").contains("typ=*/*"));
		File note = new File("example/note.txt").getAbsoluteFile();
		// The simulated pick resolves the relative path to an absolute file URI.
		assertTrue(step("{'device': 'pick', 'file': 'example/note.txt'}").endsWith("SUCCESS_CONTINUE " + Uri.fromFile(note)));
		String blob = api("BlobToBase64", "$last");
		// Decoding the BlobToBase64 output yields the note file's text, so the picked document was
		// read and encoded.
		assertEquals("Hello from SmartDevicesPlus\n", new String(Base64.decode(blob.substring(blob.indexOf("output ") + 7), Base64.DEFAULT), "UTF-8"));
	}

	@Test
	public void windowAndDeviceMethodsActOnTheDevice() throws Exception {
		api("SetScreenBrightness", "80");
		assertEquals("80", value(api("GetScreenBrightness")));
		// Each Turn-Off call reports the flags before and after, and the matching Turn-On call
		// restores the value the Turn-Off started from.
		assertTrue(api("TurnOffSleepMode").endsWith("window flags 81810100 -> 81810180"));
		assertTrue(api("TurnOnSleepMode").endsWith("window flags 81810180 -> 81810100"));
		assertTrue(api("TurnOffScreenRecording").endsWith("window flags 81810100 -> 81812100"));
		assertTrue(api("TurnOnScreenRecording").endsWith("window flags 81812100 -> 81810100"));

		// The events list registers OnShake, so the next shake is reported as that event.
		step("{'api': 'WorkWithPlus.NativeMobile.SmartDevicesPlusUtil', 'method': 'TurnOnShake', 'events': ['OnShake']}");
		assertTrue(step("{'device': 'shake'}").endsWith("event WorkWithPlus.NativeMobile.SmartDevicesPlusUtil.OnShake"));
		api("TurnOffShake");
		// After TurnOffShake, a shake produces only the device line, with no event.
		assertEquals("device shaken", step("{'device': 'shake'}"));
		// turned on twice, a shake is still one event
		step("{'api': 'WorkWithPlus.NativeMobile.SmartDevicesPlusUtil', 'method': 'TurnOnShake', 'events': ['OnShake']}");
		step("{'api': 'WorkWithPlus.NativeMobile.SmartDevicesPlusUtil', 'method': 'TurnOnShake', 'events': ['OnShake']}");
		assertEquals("device shaken\n  event WorkWithPlus.NativeMobile.SmartDevicesPlusUtil.OnShake", step("{'device': 'shake'}"));
		api("TurnOffShake");

		// NFC reading starts an intent aimed at the TagDispatch component in the test's own
		// package.
		assertTrue(api("ReadNFCStart").contains("cmp=com.talvora.smartdevicesplus/.deviceapis.TagDispatch"));
		assertEquals("robolectric", value(api("GetDeviceName")));
		// A package that resolves is launched by its component. An unknown one falls back to a
		// VIEW intent on a market: URI.
		assertTrue(api("OpenApplication", "com.android.calculator2").contains("cmp=com.android.calculator2/.Calculator"));
		assertTrue(api("OpenApplication", "com.example.unknown").contains("act=android.intent.action.VIEW dat=market:"));

		// The second parameter names the control. "TRUE" turns scrolling on, while "yes" leaves it
		// off, so only the literal word counts as true.
		api("ToggleAndroidUCScroll", "TRUE", "SDPlusCalendar");
		assertTrue(UcFactory.getControlDefinition("SDPlusCalendar").IsScrollable);
		api("ToggleAndroidUCScroll", "yes", "SDPlusCalendar");
		assertFalse(UcFactory.getControlDefinition("SDPlusCalendar").IsScrollable);
	}
}
