/*
 * Renders the SDPlusColorImage control with the bundled grey circle as its value and checks two
 * pixels of the result: the centre, inside the circle, and a corner outside it. show() creates the
 * control and waits for the image to load. It then runs a step that applies extra properties and
 * writes a 48 by 48 PNG, which is decoded back into a bitmap. The expected pixels show the mode ""
 * tinting the circle, while "Background" tints what lies around it.
 */
package com.talvora.smartdevicesplus.controls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.artech.launcher.StepRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric draw real pixels, so the saved PNG holds the colours that
 * were painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDPlusColorImageTest {
	/**
	 * Colours are ARGB ints with full alpha. RED and BLUE match the "#D50000" and "#2962FF" passed
	 * below, and GREY is what the circle's centre shows untinted.
	 */
	private static final int RED = 0xFFD50000, BLUE = 0xFF2962FF, WHITE = 0xFFFFFFFF, GREY = 0xFF606060;

	/** A colour image of the example's grey circle, drawn by the launcher: its centre and corner pixels. */
	private static int[] show(StepRunner runner, String name, String color, String mode, String set) throws Exception {
		JSONObject step = new JSONObject().put("control", "SDPlusColorImage").put("name", name).put("value", "example/004_circle.png")
				.put("properties", new JSONObject().put("@SDPlusColorImageColor", color).put("@SDPlusColorImageColorMode", mode));
		runner.runStep(step);
		ImageView image = (ImageView) ((SDPlusColorImage) runner.getControl(name)).getChildAt(0);
		// The loop makes up to 200 tries of 5 ms, about one second. Idling the main looper runs
		// tasks posted to it, so a result delivered there can arrive.
		for (int i = 0; i < 200 && image.getDrawable() == null; i++) { // the image loads on another thread
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File png = File.createTempFile(name, ".png");
		// The set object is applied in the same step that writes the PNG, so property changes show
		// up in the pixels.
		runner.runStep(new JSONObject().put("with", name).put("set", new JSONObject(set)).put("png", png.getPath()).put("width", 48).put("height", 48));
		Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(png));
		// (24, 24) is the centre of the 48-pixel image, and (1, 1) is near the corner, outside the
		// circle.
		return new int[] { bitmap.getPixel(24, 24), bitmap.getPixel(1, 1) };
	}

	@Test
	public void theValueImageIsTintedByColorInEachMode() throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		int[] foreground = show(runner, "Foreground", "#D50000", "", "{}");
		assertEquals(RED, foreground[0]);
		assertEquals(WHITE, foreground[1]);
		int[] background = show(runner, "Background", "#D50000", "Background", "{}");
		assertEquals(GREY, background[0]);
		assertEquals(RED, background[1]);
		// Setting Color after creation retints the circle blue.
		assertEquals(BLUE, show(runner, "Recoloured", "#D50000", "", "{\"Color\": \"#2962FF\"}")[0]);
		// an unreadable colour removes the tint
		assertEquals(GREY, show(runner, "Untinted", "#D50000", "", "{\"Color\": \"reddish\"}")[0]);
	}
}
