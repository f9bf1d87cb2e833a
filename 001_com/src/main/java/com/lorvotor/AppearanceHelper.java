/*
 * Reads the appearance of core UI objects (shapes, text blocks, geometries, brushes) into plain
 * appearance-data objects, and writes visual data as JSON-like text. fromGeometry dispatches on
 * the geometry's runtime type and recurses through groups, flattening them into one list.
 * getShapeAppearance and fromTextElement fill a data object from brushes, visibility, opacity,
 * canvas position, font settings and rotation. serializeItem and serializeItems append named
 * entries to a shared string builder. Their boolean result tells the caller whether anything was
 * written, which it can use to decide the isFirst argument of the next call.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Shape;

public class AppearanceHelper {
	
	
	/**
	 * A null brush and a brush with no color both produce transparent black, with all four
	 * channels zero. Otherwise the brush's own color is returned, including for gradient brushes.
	 */
	public static Color fromBrush(Brush brush) {
        if(brush == null)
            return Color.fromArgb((byte) 0, (byte) 0, (byte) 0, (byte) 0);
		
		if (brush.getColor() == null)
        {
            return Color.fromArgb((byte) 0, (byte) 0, (byte) 0, (byte) 0);
        }
        
        return (Color)brush.getColor();
	}
	
	
	/**
	 * isGradient is tested before isRadialGradient, so a brush with both flags set takes the
	 * linear path. Gradient stops are copied in array order with their color and offset, along
	 * with the start and end coordinates. Any brush with neither flag becomes a
	 * SolidBrushAppearanceData.
	 */
	public static BrushAppearanceData fromBrushExtended(Brush brush) {
        if(brush == null)
            return null;

        if (brush.isGradient)
        {
            LinearGradientBrushAppearanceData result = new LinearGradientBrushAppearanceData();
            LinearGradientBrush _brush = (LinearGradientBrush)brush;

            result.setStartX(_brush.startX);
            result.setStartY(_brush.startY);
            result.setEndX(_brush.endX);
            result.setEndY(_brush.endY);

            for (int i = 0; i < _brush.gradientStops.length; i++) 
            {
                GradientStop _stop = _brush.gradientStops[i];
                GradientStopAppearanceData stop = new GradientStopAppearanceData();
                stop.setColorValue(_stop.getColor());
                stop.setOffset(_stop.offset);
                result.getStops().add(stop);
            }

            return result;
        }
        else if (brush.isRadialGradient)
        {
            // radial gradients are not converted
            return null;
        }
        else
        {
            SolidBrushAppearanceData result = new SolidBrushAppearanceData();
            result.setColorValue(brush.getColor());
            return result;
        }
	}
	
	
	/**
	 * The three canvas helpers only forward to the element, so the element must not be null.
	 */
	public static double getCanvasLeft(FrameworkElement element)
    {

        return element.getCanvasLeft();
    }

    public static double getCanvasTop(FrameworkElement element)
    {

        return element.getCanvasTop();
    }

    public static int getCanvasZIndex(FrameworkElement element)
    {

        return element.getCanvasZIndex();
    }

    public static List__1<GeometryData> fromPathData(Path path)
    {
        return fromGeometry(path.getData());
    }

    /**
     * A null geometry gives an empty list, not null. Groups are walked depth first and flattened:
     * a group holding a line and a nested group with a rectangle and an ellipse yields [line,
     * rectangle, ellipse]. Any geometry type not listed here throws a RuntimeException.
     */
    public static List__1<GeometryData> fromGeometry(Geometry geometry)
    {
        if (geometry == null)
        {
            return new List__1(new TypeInfo(GeometryData.class));
        }

        if (Caster.dynamicCast(geometry, GeometryGroup.class) != null)
        {
            List__1<GeometryData> appearance = new List__1(new TypeInfo(GeometryData.class));

            GeometryGroup group = (GeometryGroup)geometry;
            for (int i = 0; i < group.getChildren().getCount(); i++) 
            {
                // The loop reads the inner array directly but is bounded by getCount, not by the
                // length of inner.
                Geometry child = group.getChildren().inner[i];
                List__1<GeometryData> childResult = fromGeometry(child);
                for (int j = 0; j < childResult.getCount(); j++) 
                {
                    appearance.add(childResult.inner[j]);
                }
            }

            return appearance;
        }
        else if (Caster.dynamicCast(geometry, PathGeometry.class) !=  null)
        {
            return fromPathGeometry((PathGeometry)geometry);
        }

        else if (Caster.dynamicCast(geometry, LineGeometry.class) !=  null)
        {
            return fromLineGeometry((LineGeometry)geometry);
        }

        else if (Caster.dynamicCast(geometry, RectangleGeometry.class) !=  null)
        {
            return fromRectangleGeometry((RectangleGeometry)geometry);
        }

        else if (Caster.dynamicCast(geometry, EllipseGeometry.class) !=  null)
        {
            return fromEllipseGeometry((EllipseGeometry)geometry);
        }

        throw new RuntimeException("not supported");
    }


    /**
     * Each leaf converter returns a one-element list so its result has the same shape as a group's
     * result. The data object is added before its fields are set; the list keeps the reference, so
     * the later setters still show through.
     */
    private static List__1<GeometryData> fromEllipseGeometry(EllipseGeometry source)
    {
        List__1<GeometryData> appearance = new List__1(new TypeInfo(GeometryData.class));

        EllipseGeometryData result = new EllipseGeometryData();
        EllipseGeometry _source = source;
        appearance.add(result);
        result.setCenterX(_source.getCenter().getX());
        result.setCenterY(_source.getCenter().getY());
        result.setRadiusX(_source.getRadiusX());
        result.setRadiusY(_source.getRadiusY());
        return appearance;
    }

    private static List__1<GeometryData> fromRectangleGeometry(RectangleGeometry source)
    {
        List__1<GeometryData> appearance = new List__1(new TypeInfo(GeometryData.class));


        RectangleGeometryData result = new RectangleGeometryData();

        RectangleGeometry _source = source;
        appearance.add(result);
        // The rectangle's fields are read directly rather than through getters.
        result.setX(_source.getRect()._x);
        result.setY(_source.getRect()._y);
        result.setWidth(_source.getRect()._width);
        result.setHeight(_source.getRect()._height);
        return appearance;
    }

    private static List__1<GeometryData> fromLineGeometry(LineGeometry source)
    {
        List__1<GeometryData> appearance = new List__1(new TypeInfo(GeometryData.class));


        LineGeometryData result = new LineGeometryData();

        LineGeometry _source = source;
        appearance.add(result);
        result.setX1(_source.getStartPoint().getX());
        result.setY1(_source.getStartPoint().getY());
        result.setX2(_source.getEndPoint().getX());
        result.setY2(_source.getEndPoint().getY());
        return appearance;
    }

    /**
     * All figures go into one PathGeometryData, in order, each converted by the PathFigureData
     * constructor.
     */
    private static List__1<GeometryData> fromPathGeometry(PathGeometry source)
    {
    	 List__1<GeometryData> appearance = new List__1(new TypeInfo(GeometryData.class));

        PathGeometryData result = new PathGeometryData();
        PathGeometry _source = source;
        appearance.add(result);
        for (int i = 0; i < _source.getFigures().getCount(); i++) 
        {
            PathFigure _pathFigure = (PathFigure)_source.getFigures().inner[i];
            PathFigureData figure = new PathFigureData(_pathFigure);
            result.getFigures().add(figure);
        }

        return appearance;
    }

	/**
	 * Fills the given result in place. Stroke and fill each go through both fromBrush and
	 * fromBrushExtended, so the result carries a flat color as well as the detailed brush (which
	 * is null for radial gradients).
	 */
	public static void getShapeAppearance(PrimitiveAppearanceData result, Shape shape)
    {
        result.setStroke(fromBrush(shape.getStroke()));
        result.setFill(fromBrush(shape.getFill()));
        result.setStrokeExtended(fromBrushExtended(shape.getStroke()));
        result.setFillExtended(fromBrushExtended(shape.getFill()));
        result.setStrokeThickness(shape.getStrokeThickness());
        // The dash array is cleared first, so a reused result does not keep an earlier shape's
        // dashes when this shape has none.
        result.setDashArray(null);
        if (shape.getStrokeDashArray() != null)
        {
            result.setDashArray(shape.getStrokeDashArray().asArrayList());
        }
        result.setDashCap(shape.getStrokeDashCap());


        result.setVisibility(shape.getVisibility());
        result.setOpacity(shape.getOpacity());

        result.setCanvasLeft(getCanvasLeft(shape));
        result.setCanvasTop(getCanvasTop(shape));
        result.setCanvaZIndex(getCanvasZIndex(shape));
    }
	
    /**
     * The label must be a TextBlock, because it is cast without a check. Font fields are copied
     * only when set: a null family, weight, style or stretch, or a NaN size, leaves the result's
     * own value untouched.
     */
    public static LabelAppearanceData fromTextElement(FrameworkElement label, FontInfo fontInfo)
    {
        LabelAppearanceData result = new LabelAppearanceData();

        TextBlock format = (TextBlock)label;

        result.setText(format.getText());
        result.setLabelBrush(fromBrush(format.getFill()));
        result.setLabelBrushExtended(fromBrushExtended(format.getFill()));

        // Visibility is reduced to a boolean that is true only for VISIBLE.
        result.setVisibility(format.getVisibility() == Visibility.VISIBLE);
        result.setOpacity(format.getOpacity());
        if (fontInfo.getFontFamily() != null)
        {
            result.setFontFamily(fontInfo.getFontFamily());
        }
        if (!Double.isNaN(fontInfo.getFontSize()))
        {
            result.setFontSize(fontInfo.getFontSize());
        }
        if (fontInfo.getFontWeight() != null)
        {
            result.setFontWeight(fontInfo.getFontWeight());
        }
        if (fontInfo.getFontStyle() != null)
        {
            result.setFontStyle(fontInfo.getFontStyle());
        }

        if (fontInfo.getFontStretch() != null)
        {
            result.setFontStretch(fontInfo.getFontStretch());
        }

        // The angle is taken from a direct RotateTransform, or from the first RotateTransform
        // among a TransformGroup's direct children; otherwise it stays 0. For a group of [scale,
        // rotate 30, rotate 45] the result is 30. Groups nested inside the group are not searched.
        double angle = 0;
        Transform renderAngle = (Transform)format.getRenderTransform();
        if (Caster.dynamicCast(renderAngle, RotateTransform.class) !=  null)
        {
            angle = ((RotateTransform)Caster.dynamicCast(renderAngle, RotateTransform.class)).getAngle();
        }
        else if (Caster.dynamicCast(renderAngle, TransformGroup.class) != null)
        {
            TransformGroup t = (TransformGroup)Caster.dynamicCast(renderAngle, TransformGroup.class);
            for (IEnumerator__1 iterator = t.getChildren().getEnumerator(); iterator.moveNext();) 
            {
                Transform transform = (Transform)iterator.getCurrent();
                if (Caster.dynamicCast(transform, RotateTransform.class) !=  null)
                {
                    // first one, no need to continue
                    RotateTransform rt = (RotateTransform)Caster.dynamicCast(transform, RotateTransform.class);
                    angle = rt.getAngle();
                    break;
                }
            }
        }
        result.setAngle(angle);
        return result;
    }

    /**
     * Each channel is masked to 0..255, so a byte of -1 prints as 255; an opaque red prints as "{
     * r: 255, g: 0, b: 0, a: 255}".
     */
    public static String serializeColor(Color color)
    {
        return "{ r: " +  (color.getR() & 0xFF) + ", g: " +  (color.getG() & 0xFF) + ", b: " +  (color.getB() & 0xFF) + ", a: " +  (color.getA() & 0xFF) + "}";
    }

    /**
     * A null enumerable writes nothing and returns false. Otherwise the method writes ", " first
     * when isFirst is false, then "name: [item, item]" with ", " and a line break between items,
     * and returns true. An empty enumerable still writes "name: []" and returns true.
     */
    public static boolean serializeItems(IGStringBuilder sb, String itemName, IEnumerable__1<IVisualData> enumarable, boolean isFirst)
    {
        if (enumarable != null)
        {
            if (!isFirst)
            {
                sb.append(", ");
            }

            sb.append(itemName);
            sb.append(": [");
            boolean hasValue = false;
            for (IEnumerator__1 iterator3 = enumarable.getEnumerator(); iterator3.moveNext();) 
            {
                IVisualData item = (IVisualData)iterator3.getCurrent();
                // hasValue is false only before the first item, so separators appear only between
                // items, never before the first.
                if (hasValue)
                {
                    sb.appendLine(", ");
                }
                else
                {
                    hasValue = true;
                }

                sb.append(item.serialize());
            }

            sb.appendLine("]");

            return true;
        }

        return false;
    }

    /**
     * Works like serializeItems for a single value: a null value writes nothing and returns false,
     * and anything else writes "name: " followed by the value's serialized text on one line.
     */
    public static boolean serializeItem(IGStringBuilder sb, String itemName, IVisualData visualData, boolean isFirst)
    {
        if (visualData != null)
        {
            if (!isFirst)
            {
                sb.append(", ");
            }

            sb.append(itemName);
            sb.append(": ");
            sb.appendLine(visualData.serialize());

            return true;
        }

        return false;
    }
	
}
