/*
 * Converts between two parallel object models: the graphics types (Rect, Point, Brush,
 * CustomRenderTemplate) and the system.uicore core types. Each method has an overload that maps
 * the other way, and every one returns null for null input. Brushes are rebuilt as gradient or
 * solid brushes. Colors move between Android's packed int ARGB and four separate byte channels. A
 * converted data template keeps a reference to its source, so converting it back returns the same
 * CustomRenderTemplate instance.
 */
package com.lorvotor;

import android.graphics.Color;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushType;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.LinearGradientBrush;
import com.lorvotor.graphics.Point;
import com.lorvotor.graphics.Rect;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassHandler;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.GradientStop;

public class APIConverters {

	/**
	 * Copies left, top, width and height one field at a time into a new graphics Rect; the other
	 * overload does the same in the opposite direction.
	 */
	public static Rect convertRect(com.lorvotor.system.uicore.Rect coreRect) {
		if (coreRect == null)
			return null;
		Rect result = new Rect();
		result.setLeft(coreRect.getLeft());
		result.setTop(coreRect.getTop());
		result.setWidth(coreRect.getWidth());
		result.setHeight(coreRect.getHeight());
		return result;
	}

	public static com.lorvotor.system.uicore.Rect convertRect(Rect graphicsRect) {
		if (graphicsRect == null)
			return null;
		com.lorvotor.system.uicore.Rect result = new com.lorvotor.system.uicore.Rect();
		result.setLeft(graphicsRect.getLeft());
		result.setTop(graphicsRect.getTop());
		result.setWidth(graphicsRect.getWidth());
		result.setHeight(graphicsRect.getHeight());
		return result;
	}

	/**
	 * The parameter is named coreRect but holds a point; only X and Y are copied.
	 */
	public static Point convertPoint(com.lorvotor.system.Point coreRect) {
		if (coreRect == null)
			return null;
		Point result = new Point();
		result.setX(coreRect.getX());
		result.setY(coreRect.getY());
		return result;
	}

	public static com.lorvotor.system.Point convertPoint(Point graphicsRect) {
		if (graphicsRect == null)
			return null;
		com.lorvotor.system.Point result = new com.lorvotor.system.Point();
		result.setX(graphicsRect.getX());
		result.setY(graphicsRect.getY());
		return result;
	}
	
	/**
	 * The isGradient flag picks the branch, and the cast to the core LinearGradientBrush relies on
	 * that flag matching the brush's real type. Each channel is widened to int and masked with
	 * 0xFF before Color.argb, because the core color holds signed bytes: a channel of -1 becomes
	 * 255 rather than -1.
	 */
	public static Brush convertBrush(com.lorvotor.system.uicore.media.Brush coreBrush){
		if(coreBrush == null)
			return null;
		Brush result;
		if(coreBrush.isGradient){
			LinearGradientBrush gradientBrush = new LinearGradientBrush();
			result = gradientBrush;
			com.lorvotor.system.uicore.media.LinearGradientBrush lgbrush = (com.lorvotor.system.uicore.media.LinearGradientBrush)coreBrush;
			
			// Only the colors and stop offsets are copied; the gradient start and end points are
			// not carried over, so they keep the target defaults.
			for (int i = 0; i < lgbrush.gradientStops.length; i++) {
				com.lorvotor.system.uicore.media.GradientStop _gStop = lgbrush.gradientStops[i];
				com.lorvotor.graphics.GradientStop gStop = new com.lorvotor.graphics.GradientStop();
				gStop.setColor(Color.argb((int)_gStop.getColor().getA() & 0xFF, (int)_gStop.getColor().getR() & 0xFF, (int)_gStop.getColor().getG() & 0xFF, (int)_gStop.getColor().getB() & 0xFF));
				gStop.setOffset(_gStop.offset);
				gradientBrush.getGradientStops().add(gStop);
			}
			
		}else{
			SolidColorBrush solidBrush = new SolidColorBrush();
			result = solidBrush;
			solidBrush.setColor(Color.argb((int)coreBrush.getColor().getA() & 0xFF, (int)coreBrush.getColor().getR() & 0xFF, (int)coreBrush.getColor().getG() & 0xFF, (int)coreBrush.getColor().getB() & 0xFF));
		}
		
		return result;
	}
	
	/**
	 * Any brush whose type is not LINEAR_GRADIENT is treated as a SolidColorBrush.
	 * Color.alpha/red/green/blue return 0..255, and the byte casts wrap values above 127 (200
	 * becomes -56); the 0xFF mask in the opposite convertBrush turns them back into 200.
	 */
	public static com.lorvotor.system.uicore.media.Brush convertBrush(Brush brush){
		if(brush == null)
			return null;
		com.lorvotor.system.uicore.media.Brush result;
		
		if(brush.getBrushType().equals(BrushType.LINEAR_GRADIENT)){
			com.lorvotor.system.uicore.media.LinearGradientBrush gradientBrush = new com.lorvotor.system.uicore.media.LinearGradientBrush();
			result = gradientBrush;
			LinearGradientBrush lgBrush = (LinearGradientBrush)brush;
			
			// The array is sized to the stop count before the loop, so an empty stop list gives a
			// zero-length array rather than null.
			com.lorvotor.system.uicore.media.GradientStop[] _gradientStops = new com.lorvotor.system.uicore.media.GradientStop[lgBrush.getGradientStops().size()];
			
			for (int i = 0; i < lgBrush.getGradientStops().size(); i++) {
				com.lorvotor.graphics.GradientStop gStop = (com.lorvotor.graphics.GradientStop)lgBrush.getGradientStops().get(i);
				com.lorvotor.system.uicore.media.GradientStop _gStop = new com.lorvotor.system.uicore.media.GradientStop();
				com.lorvotor.system.uicore.media.Color _color = new com.lorvotor.system.uicore.media.Color();
				_color.setA((byte)Color.alpha(gStop.getColor()));
				_color.setR((byte)Color.red(gStop.getColor()));
				_color.setG((byte)Color.green(gStop.getColor()));
				_color.setB((byte)Color.blue(gStop.getColor()));				
				// Offsets are copied here as in the opposite convertBrush.
				_gStop.offset = (double)gStop.getOffset();						
				_gStop.setColor(_color);
				
				_gradientStops[i] = _gStop;
			}
			
			// The filled array replaces the brush's stops in one assignment after every slot is
			// set.
			gradientBrush.gradientStops = _gradientStops;
			
		}else{
			SolidColorBrush solidBrush = (SolidColorBrush)brush;
			// A solid color goes into a plain core Brush, not a subclass; its isGradient flag is
			// left as the core Brush sets it.
			result = new com.lorvotor.system.uicore.media.Brush();
			com.lorvotor.system.uicore.media.Color color = new com.lorvotor.system.uicore.media.Color();
			color.setA((byte)Color.alpha(solidBrush.getColor()));
			color.setR((byte)Color.red(solidBrush.getColor()));
			color.setG((byte)Color.green(solidBrush.getColor()));
			color.setB((byte)Color.blue(solidBrush.getColor()));
			result.setColor(color);
		}
		return result;
	}
	
	/**
	 * Returns the template stored by the other overload. The cast assumes the DataTemplate was
	 * built that way, with a CustomRenderTemplate as its original template.
	 */
	public static CustomRenderTemplate convertDataTemplate(com.lorvotor.system.uicore.DataTemplate template) {
		if (template == null)
			return null;

		return (CustomRenderTemplate) template.getOriginalTemplate();
	}

	/**
	 * Each of the four handlers forwards its info object to the matching template call: measure,
	 * render, startPass or endPass. The template is final so the anonymous handlers can capture
	 * it.
	 */
	public static com.lorvotor.system.uicore.DataTemplate convertDataTemplate(final CustomRenderTemplate template) {
		if (template == null)
			return null;

		DataTemplate dataTemplate = new DataTemplate();
		// Storing the source template lets convertDataTemplate(DataTemplate) return this same
		// instance instead of building another wrapper.
		dataTemplate.setOriginalTemplate(template);
		dataTemplate.setMeasure(new DataTemplateMeasureHandler() {

			@Override
			public void invoke(DataTemplateMeasureInfo p1) {
				template.measure(p1);
			}
		});
		dataTemplate.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo p1) {
				template.render(p1);
			}
		});
		dataTemplate.setPassStarting(new DataTemplatePassHandler() {

			@Override
			public void invoke(DataTemplatePassInfo p1) {
				template.startPass(p1);
			}
		});
		dataTemplate.setPassCompleted(new DataTemplatePassHandler() {

			@Override
			public void invoke(DataTemplatePassInfo p1) {
				template.endPass(p1);
			}
		});
		return dataTemplate;
	}
}
