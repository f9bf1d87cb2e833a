/*
 * Checks the SDPSignaturePad control end to end through the launcher, and the stroke geometry
 * classes on their own. A touch step draws a horizontal line of closely spaced points, after which
 * the pad's value becomes a PNG file path. The test saves the signature, reads the file back and
 * counts inked columns to tell a joined line from scattered dots. inked() is the pixel probe used
 * by every image check: it counts the columns that have at least one dark enough pixel in a band
 * of rows.
 */
package com.talvora.smartdevicesplus.signature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.artech.launcher.StepRunner;
import com.talvora.smartdevicesplus.common.TimedPoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaturePadEditControlTest {
	/** A slow stroke: points 3 pixels apart, from (20, 50) to (182, 50). */
	private static final String STROKE = "{\"device\": \"touch\", \"control\": \"Pad\", \"points\": "
			+ java.util.stream.IntStream.rangeClosed(0, 54).mapToObj(i -> "[" + (20 + 3 * i) + ", 50]").collect(java.util.stream.Collectors.toList()) + "}";

	@Test
	public void aStrokeIsSavedAsTheValueImage() throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		runner.runStep(new JSONObject("{\"control\": \"SDPSignaturePad\", \"name\": \"Pad\"}"));
		SignaturePadEditControl pad = (SignaturePadEditControl) runner.getControl("Pad");
		pad.setGxValue(new String(""));
		// no licence key: the trial watermark is in the image before any stroke
		assertTrue(inked(decode((String) pad.getProperty("ImageBase64")), 250, 0, 100) > 100);
		// the value given was an empty string other than the literal: after a stroke the value is the temp image path
		String line = runner.runStep(new JSONObject(STROKE));
		// (?s) lets .* cross the line breaks in the step output, and the value must be an absolute
		// path ending in .png.
		assertTrue(line, line.matches("(?s).*value changed Pad = /.*\\.png"));
		runner.runStep(new JSONObject("{\"with\": \"Pad\", \"call\": [[\"saveSignature\"]]}"));
		// The value is a file path, so the saved image is read back from disk.
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(pad.getGxValue()));
		// Rows 45 to 55 around y = 50 are searched for red below 128. The stroke spans x 20 to
		// 182, about 162 columns, so 160 or more inked columns means the points were joined.
		assertTrue(inked(saved, 128, 45, 56) >= 160); // a line, not dots
		// (100, 90) lies well below the stroke, so the background there must be plain white.
		assertEquals(Color.WHITE, saved.getPixel(100, 90));
		line = runner.runStep(new JSONObject("{\"with\": \"Pad\", \"call\": [[\"clear\"]], \"getValue\": true}"));
		// After clear the value is empty: "value=" is followed directly by the line break, and the
		// change to an empty value is reported.
		assertTrue(line, line.contains("value=\n  value changed Pad = "));
		// a read-only pad takes no strokes
		runner.runStep(new JSONObject("{\"control\": \"SDPSignaturePad\", \"name\": \"Pad\", \"layout\": {\"@readonly\": \"true\"}}"));
		// Creating "Pad" again with @readonly in its layout replaces the control, and the same
		// stroke then changes no value.
		assertFalse(runner.runStep(new JSONObject(STROKE)).contains("value changed"));
	}

	@Test
	public void strokeGeometry() {
		// Four points 10 apart on the x axis form a straight cubic Bézier, so positions along it
		// grow linearly with t.
		TimedPoint a = new TimedPoint(0, 0), b = new TimedPoint(10, 0), c = new TimedPoint(20, 0), d = new TimedPoint(30, 0);
		CubicBezier curve = new CubicBezier(a, b, c, d);
		assertEquals(0, curve.interpolate(0, 0, 10, 20, 30), 1e-6);
		// At t = 0.5 the cubic weights are 1/8, 3/8, 3/8 and 1/8: 0 + 3.75 + 7.5 + 3.75 = 15.
		assertEquals(15, curve.interpolate(0.5f, 0, 10, 20, 30), 1e-6);
		assertEquals(30, curve.interpolate(1, 0, 10, 20, 30), 1e-6);
		// The length is checked only loosely, within 10 of the straight distance 30.
		assertEquals(30, curve.getLength(), 10);
		// A 3-4-5 triangle: the distance is 5.
		assertEquals(5, new TimedPoint(0, 0).distanceTo(new TimedPoint(3, 4)), 1e-6);
		// The speed from a point to itself must be exactly 0, with a delta of 0, so no NaN may
		// come out.
		assertEquals(0, a.speedTo(a), 0);
	}

	private static Bitmap decode(String base64) {
		// decodeByteArray returns null when the bytes are not a readable image, which would make
		// the later pixel reads fail.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** How many columns have a pixel with less red than level in rows top to bottom (excluded). */
	private static int inked(Bitmap bitmap, int level, int top, int bottom) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = top; y < bottom; y++)
				if (Color.red(bitmap.getPixel(x, y)) < level) {
					count++;
					break;
				}
		return count;
	}
}
