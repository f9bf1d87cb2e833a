/*
 * Drawing contract for one surface. Callers attach the platform target with setData, then draw
 * chart shapes, text and images. State changes go through transforms, clipping, opacity, font and
 * drop shadow.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * Draws shapes, text and images onto a platform drawing surface (the data object).
 */
public interface IRenderer
{
	/**
	 * Returns the value passed, like the other setters in this package.
	 */
	public Object setData(Object data);
	public Object getData();
	public Object getUnderlyingContext();

	public void renderRectangle(Rectangle rectangle);
	public void renderPath(Path path);
	public void renderGeometry(Geometry geometry);
	public void renderLine(Line line);
	public void renderPolygon(Polygon polygon);
	public void renderPolyline(Polyline polyline);
	public void renderTextBlock(TextBlock textBlock);
	public void renderTextBlockInRect(TextBlock textBlock, Rect clipRect);
	public void renderContentControl(DataTemplateRenderInfo info, ContentControl control);

	public void applyTransform(Transform transform);
	public void applyStyle(Shape shape, Style style);

	public void save();
	public void restore();
	public void scale(double x, double y);
	public void translate(double x, double y);
	public void setRectangleClip(Rect rect);
	public void clearRectangle(double left, double top, double width, double height);
	public void setOpacity(double opacity);

	public void drawImage(Object image, double x, double y, double width, double height, double opacity);
	/**
	 * Copies the source rectangle (sx, sy, sw, sh) of the image into the destination rectangle
	 * (dx, dy, dw, dh) at the given opacity. The six-argument form draws the whole image into one
	 * rectangle.
	 */
	public void drawImage(Object image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh, double opacity);
	/**
	 * Returns the pixel components at one integer position as an int array.
	 */
	public int[] getPixelAt(int x, int y);

	public void setFont(String font);
	public String getFont();
	public double measureTextWidth(String text);

	/**
	 * The shadow color is given as a string, and disableDropShadow turns the shadow off.
	 */
	public void enableDropShadow(String color, double offsetX, double offsetY, double blur);
	public void disableDropShadow();
}
