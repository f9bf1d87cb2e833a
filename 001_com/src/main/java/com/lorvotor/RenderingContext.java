/*
 * Binds a renderer to a drawing surface and forwards every drawing, state and text call to it,
 * adding a bitmap-backed pixel lookup and a few bookkeeping fields. The surface reaches the
 * renderer only once, in the constructor; updateRenderer swaps the renderer without passing any
 * surface. The forwarding methods dereference the renderer directly, so they need a non-null
 * renderer, and getShouldRender tells whether one with a surface is present.
 */
package com.lorvotor;

import android.graphics.Bitmap;

import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * A drawing surface (for example an android.graphics.Canvas) with the renderer that draws on it.
 * Every drawing call is forwarded to the renderer. A context without renderer or surface does not
 * render (getShouldRender is false).
 */
public class RenderingContext
{
	private IRenderer _renderer;
	private Bitmap _bitmap;
	/**
	 * Starts true; nothing in this class reads it except its getter.
	 */
	private boolean _displayed = true;
	private ComponentContainer _container;

	public RenderingContext(IRenderer renderer, Object surface)
	{
		this._renderer = renderer;
		// A null surface is not passed on, so the renderer's existing data is left as it is.
		if (renderer != null && surface != null)
		{
			renderer.setData(surface);
		}
	}

	/**
	 * Switches to a renderer that draws on a new surface, e.g. after the container was resized.
	 */
	public void updateRenderer(IRenderer renderer)
	{
		// The new renderer is not given a surface here; it must already hold one for
		// getShouldRender to be true, and a null renderer makes it false.
		this._renderer = renderer;
	}

	public boolean getShouldRender()
	{
		// Both checks are needed: a renderer without data has nothing to draw on.
		return this._renderer != null && this._renderer.getData() != null;
	}

	public Object getUnderlyingContext()
	{
		// With no renderer set this throws a NullPointerException.
		return this._renderer.getUnderlyingContext();
	}

	public Bitmap setBitmap(Bitmap value)
	{
		this._bitmap = value;
		return value;
	}
	public Bitmap getBitmap()
	{
		return this._bitmap;
	}

	public boolean setDisplayed(boolean value)
	{
		this._displayed = value;
		return value;
	}
	public boolean getDisplayed()
	{
		return this._displayed;
	}

	public ComponentContainer setContainer(ComponentContainer value)
	{
		this._container = value;
		return value;
	}
	public ComponentContainer getContainer()
	{
		return this._container;
	}

	public void renderRectangle(Rectangle rectangle)
	{
		this._renderer.renderRectangle(rectangle);
	}

	public void renderPath(Path path)
	{
		this._renderer.renderPath(path);
	}

	public void renderLine(Line line)
	{
		this._renderer.renderLine(line);
	}

	public void renderPolygon(Polygon polygon)
	{
		this._renderer.renderPolygon(polygon);
	}

	public void renderPolyline(Polyline polyline)
	{
		this._renderer.renderPolyline(polyline);
	}

	public void renderTextBlock(TextBlock textBlock)
	{
		this._renderer.renderTextBlock(textBlock);
	}

	public void renderContentControl(DataTemplateRenderInfo info, ContentControl control)
	{
		this._renderer.renderContentControl(info, control);
	}

	public void applyTransform(Transform transform)
	{
		this._renderer.applyTransform(transform);
	}

	public void applyStyle(Shape shape, Style style)
	{
		this._renderer.applyStyle(shape, style);
	}

	public void save()
	{
		this._renderer.save();
	}

	public void restore()
	{
		this._renderer.restore();
	}

	public void scale(double x, double y)
	{
		this._renderer.scale(x, y);
	}

	public void setRectangleClip(Rect rect)
	{
		this._renderer.setRectangleClip(rect);
	}

	public void clearRectangle(double left, double top, double width, double height)
	{
		this._renderer.clearRectangle(left, top, width, height);
	}

	public void setOpacity(double opacity)
	{
		this._renderer.setOpacity(opacity);
	}

	public void drawImage(Object image, double opacity, double x, double y, double width, double height)
	{
		// The order differs from the renderer's: opacity moves from second place to last.
		this._renderer.drawImage(image, x, y, width, height, opacity);
	}

	/**
	 * Returns the pixel as {red, green, blue, alpha}, read from this context's bitmap when it has
	 * one; a point outside the bitmap gives an empty array.
	 */
	public int[] getPixelAt(int x, int y)
	{
		// Without a usable bitmap, including a recycled one, the renderer is asked instead and its
		// result is returned without the bounds check below.
		if (this._bitmap == null || this._bitmap.isRecycled())
		{
			return this._renderer.getPixelAt(x, y);
		}
		// Bounds are checked first because Bitmap.getPixel throws for coordinates outside the
		// bitmap.
		if (x < 0 || y < 0 || x >= this._bitmap.getWidth() || y >= this._bitmap.getHeight())
		{
			return new int[0];
		}
		// getPixel returns a packed ARGB int that the Color helpers unpack, e.g. 0x80FF0000 gives
		// {255, 0, 0, 128}.
		int pixel = this._bitmap.getPixel(x, y);
		return new int[] { android.graphics.Color.red(pixel), android.graphics.Color.green(pixel), android.graphics.Color.blue(pixel), android.graphics.Color.alpha(pixel) };
	}

	public void setFont(String font)
	{
		this._renderer.setFont(font);
	}

	public String getFont()
	{
		return this._renderer.getFont();
	}

	public double measureTextWidth(String text)
	{
		return this._renderer.measureTextWidth(text);
	}

	public void enableDropShadow(String color, double blur, double offsetX, double offsetY)
	{
		// Arguments are reordered for the renderer, which takes the offsets before the blur.
		this._renderer.enableDropShadow(color, offsetX, offsetY, blur);
	}

	public void disableDropShadow()
	{
		this._renderer.disableDropShadow();
	}
}
