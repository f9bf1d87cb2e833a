/*
 * Drives a RenderingContext backed by DroidCanvasRenderer over a 100x60 ARGB bitmap and checks the
 * pixels that the drawing calls leave behind. Each test builds shapes, text or brushes with the
 * small static helpers at the bottom, renders them through the context, and reads pixels back with
 * getPixelAt. The assertions treat each pixel as red, green, blue, alpha. Native graphics mode
 * makes the drawing really rasterize into the bitmap, which every pixel assertion depends on.
 */
package com.lorvotor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorvotor.RenderingContext;
import com.lorvotor.system.FoundationRulesTest;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DroidCanvasRendererTest {
	/**
	 * Opaque red in the order getPixelAt returns channels: index 3 is alpha and index 2 is blue,
	 * as the text scan below relies on.
	 */
	private static final int[] RED = { 255, 0, 0, 255 };
	/**
	 * A fully transparent pixel, which is what a freshly created ARGB_8888 bitmap holds wherever
	 * nothing was drawn.
	 */
	private static final int[] NONE = { 0, 0, 0, 0 };

	/**
	 * JUnit makes a new instance for every test method, so each test starts on its own blank
	 * bitmap and nothing drawn in one test reaches another.
	 */
	private final RenderingContext context = context();

	@Test
	public void pathsAndTextLandOnTheBitmap() {
		// a pie wedge: centre, out along the x axis, a clockwise quarter arc down to the y axis
		PathFigure wedge = new PathFigure();
		// The wedge spans the quadrant right of and below (30,30), out to radius 25, with the arc
		// running from (55,30) to (30,55).
		wedge.setStartPoint(new Point(30, 30));
		wedge.getSegments().add(new LineSegment(new Point(55, 30)));
		ArcSegment arc = new ArcSegment();
		arc.setPoint(new Point(30, 55));
		arc.setSize(new Size(25, 25));
		arc.setSweepDirection(SweepDirection.CLOCKWISE);
		wedge.getSegments().add(arc);
		wedge.setIsClosed(true);
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(wedge);
		context.renderPath(path(geometry, brush("red")));
		// (38,38) is about 11.3 from the centre, inside the radius and between both straight
		// edges. (50,50) is about 28.3 away, past the arc. (20,20) lies up and left of the centre,
		// outside the quadrant.
		assertArrayEquals(RED, context.getPixelAt(38, 38));
		assertArrayEquals(NONE, context.getPixelAt(50, 50));
		assertArrayEquals(NONE, context.getPixelAt(20, 20));

		TextBlock text = new TextBlock();
		text.setText("Wg");
		text.setFill(brush("blue"));
		text.setCanvasLeft(60);
		text.setCanvasTop(10);
		context.renderTextBlock(text);
		// The scan starts at x 55, the wedge's right-most point, and covers the top 60 rows. Any
		// pixel with ink must sit at or right of x 60 and at or below y 10. Text whose baseline
		// was placed at its top, or text shifted left, would fail here.
		int inked = 0;
		for (int x = 55; x < 100; x++)
			for (int y = 0; y < 60; y++) {
				int[] pixel = context.getPixelAt(x, y);
				if (pixel[3] == 0)
					continue;
				// the text hangs below its top, in its own colour, not the wedge's
				assertTrue("ink above the text top at " + x + "," + y, y >= 10 && x >= 60);
				// Only strongly blue, weakly red pixels are counted, so faint antialiased edges
				// don't count but glyph bodies do. More than ten such pixels show that the text
				// used its own fill.
				if (pixel[2] > 200 && pixel[0] < 60)
					inked++;
			}
		assertTrue(inked > 10);
	}

	@Test
	public void transformsAndGradientsFollowTheShape() {
		// the label group (rotate, then shift) puts a 20x10 box at x 20..30, y 0..20
		context.save();
		// save and restore bracket the transform so the ellipse drawn later is untransformed.
		// Without restore, the marker would be rotated and miss its checked pixels.
		context.applyTransform(FoundationRulesTest.labelTransform());
		RectangleGeometry box = new RectangleGeometry();
		box.setRect(new Rect(0, 0, 20, 10));
		context.renderPath(path(box, brush("red")));
		context.restore();
		// (25,15) is inside the transformed box. (5,5) is where the untransformed 20x10 box would
		// have been, so red there would mean the transform was ignored.
		assertArrayEquals(RED, context.getPixelAt(25, 15));
		assertArrayEquals(NONE, context.getPixelAt(5, 5));

		// a gradient runs corner to corner across the marker ellipse's box (x 30..90, y 35..55)
		EllipseGeometry marker = new EllipseGeometry();
		marker.setCenter(new Point(60, 45));
		marker.setRadiusX(30);
		marker.setRadiusY(10);
		LinearGradientBrush gradient = new LinearGradientBrush();
		gradient.gradientStops = new GradientStop[] { stop(0, "red"), stop(1, "blue") };
		context.renderPath(path(marker, gradient));
		// The gradient position is the projection onto the box diagonal (60,20). For (33,45), the
		// offset from (30,35) is (3,10), and 3*60 + 10*20 = 380 of 4000 gives 0.095, so red is
		// about 231 and blue about 24. For (87,45) the position is 0.905, so the colours reverse.
		int[] left = context.getPixelAt(33, 45);
		int[] right = context.getPixelAt(87, 45);
		assertTrue(left[0] > 200 && left[2] < 55);
		assertTrue(right[2] > 200 && right[0] < 55);
		// Three pixels above the ellipse's top at y 35; zero alpha shows the fill stays inside the
		// shape.
		assertEquals(0, context.getPixelAt(60, 32)[3]);
	}

	@Test
	public void barsTakeTheirOwnGradientAndClearOnlyTheirArea() {
		// a gradient runs corner to corner across the bar's own box (x 10..40, y 5..55)
		LinearGradientBrush gradient = new LinearGradientBrush();
		gradient.gradientStops = new GradientStop[] { stop(0, "red"), stop(1, "blue") };
		// The first bar covers x 10..40, y 5..55. (11,7) projects onto the diagonal (30,50) at
		// (1*30 + 2*50)/3400, about 0.04, so it is almost pure red; (38,53) projects near 0.96,
		// almost pure blue. Full alpha shows the gradient is opaque.
		context.renderRectangle(bar(10, gradient));
		int[] top = context.getPixelAt(11, 7);
		int[] bottom = context.getPixelAt(38, 53);
		assertTrue(top[0] > 200 && top[2] < 55 && top[3] == 255);
		assertTrue(bottom[2] > 200 && bottom[0] < 55 && bottom[3] == 255);

		// clearing the first bar's box leaves a second bar beside it
		context.renderRectangle(bar(60, brush("red")));
		// The arguments match the first bar's left, top, width and height. The second bar, at x
		// 60..90, must keep its red at (75,30).
		context.clearRectangle(10, 5, 30, 50);
		assertArrayEquals(NONE, context.getPixelAt(25, 30));
		assertArrayEquals(RED, context.getPixelAt(75, 30));
	}

	/**
	 * Every bar is 30x50 with its top at y 5; only the left edge and the fill vary.
	 */
	private static Rectangle bar(double left, Brush fill) {
		Rectangle bar = new Rectangle();
		bar.setCanvasLeft(left);
		bar.setCanvasTop(5);
		bar.setWidth(30);
		bar.setHeight(50);
		bar.setFill(fill);
		return bar;
	}

	private static RenderingContext context() {
		// The 100x60 size bounds every coordinate the tests probe, and one bitmap both backs the
		// Canvas and is handed to setBitmap.
		Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		RenderingContext context = new RenderingContext(new DroidCanvasRenderer(), new Canvas(bitmap));
		context.setBitmap(bitmap);
		return context;
	}

	private static Path path(Geometry data, Brush fill) {
		Path path = new Path();
		path.setData(data);
		path.setFill(fill);
		return path;
	}

	/**
	 * stop reuses this helper to turn a colour name into a colour value.
	 */
	private static Brush brush(String color) {
		Brush brush = new Brush();
		brush.setFill(color);
		return brush;
	}

	private static GradientStop stop(double offset, String color) {
		GradientStop stop = new GradientStop();
		stop.offset = offset;
		stop.setColor(brush(color).getColor());
		return stop;
	}
}
