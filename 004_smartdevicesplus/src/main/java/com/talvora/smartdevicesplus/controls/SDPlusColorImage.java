/*
 * Image control that shows an image loaded from a data value and tints it with a color filter
 * built from a color string and a blend mode. The color and mode come first from control
 * properties in the constructor. A theme class or a runtime "Color" property can later replace the
 * color. Every change to either value goes through applyColorFilter, so the filter always reflects
 * the latest color and mode pair. Scale type and padding come from the theme class, and setGxValue
 * hands the value to the image service with this control as the display target.
 */
package com.talvora.smartdevicesplus.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.artech.base.metadata.enums.ImageScaleType;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.LayoutBoxMeasures;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.artech.controls.common.IViewDisplayImage;
import com.artech.ui.Coordinator;
import com.talvora.smartdevicesplus.common.SimpleEditControlBase;

import java.util.List;

public final class SDPlusColorImage extends SimpleEditControlBase implements IViewDisplayImage
{
	private final ImageView imageView;

	private Integer colorValue;
	/**
	 * Stays SRC_ATOP unless setColorMode finds "background" or "overlay"; it is read on each
	 * filter application.
	 */
	private PorterDuff.Mode colorMode = PorterDuff.Mode.SRC_ATOP;

	private ImageScaleType scaleType;

	public SDPlusColorImage(Context context, Coordinator coordinator, LayoutItemDefinition definition)
	{
		super(context, coordinator, definition);

		// Add the image view + make it to fill all available width/height in
		// the container.
		imageView = new ImageView(getContext());
		LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 17f);
		addView(imageView, imageLayoutParams);

		// Color and mode are each set here and each reapply the filter, so after both calls the
		// filter uses the final color and mode together.
		String color = getControlStringProperty("Color");
		setColor(color);
		color = getControlStringProperty("ColorMode");
		setColorMode(color);

		if (mThemeClassDefinition == null)
		{
			setThemeClass(mDefinition.getThemeClass());
		}
	}

	private void setColor(String color)
	{
		// A null result, from an empty or unparsable string, removes any existing tint instead of
		// keeping the old one.
		colorValue = parseColor(color);
		applyColorFilter();
	}

	private void applyColorFilter()
	{
		if (this.colorValue != null)
		{
			imageView.setColorFilter(this.colorValue.intValue(), this.colorMode);
		}
		else
		{
			imageView.setColorFilter(null);
		}
	}

	private Integer parseColor(String colorStr)
	{
		Integer color = null;
		if (colorStr != null && colorStr.length() > 0)
		{
			if (Services.Strings.hasValue(colorStr))
			{
				try
				{
					// Color.parseColor throws on formats it does not recognise; the exception is
					// swallowed, so a bad string yields null and thus no tint.
					color = Color.parseColor(colorStr);
				}
				catch (Exception ex)
				{}
			}
		}

		return color;
	}

	private void setColorMode(String property)
	{
		// Here we set the color mode accepting only these parameters:
		// Foreground, Background and Overlay
		colorMode = PorterDuff.Mode.SRC_ATOP;
		{
			if (property != null)
			{
				if (property.equalsIgnoreCase("background"))
				{
					colorMode = PorterDuff.Mode.DST_OVER;
				} else if (property.equalsIgnoreCase("overlay"))
				{
					colorMode = PorterDuff.Mode.OVERLAY;
				}
			}
		}
		applyColorFilter();
	}

	private void applyScaleType()
	{
		// A null or unrecognised scale type ends in CENTER, which shows the image unscaled.
		if (scaleType == ImageScaleType.FILL)
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		else if (scaleType == ImageScaleType.FIT)
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		else if (scaleType == ImageScaleType.FILL_KEEPING_ASPECT)
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		else
			imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	public void setValueFromIntent(Intent data)
	{
	}

	@Override
	public String getGxValue()
	{
		return mGxValue;
	}

	@Override
	public void setGxValue(String value)
	{
		// Null or empty values are ignored, so the image currently shown stays on screen.
		if (value == null || value.length() == 0)
		{ return;
		}

		// Don't reload the image if the same value is already loaded
		if (Strings.hasValue(value) && Strings.hasValue(mGxValue) && value.equals(mGxValue))
		{
			logDebug("not loading image, already loaded.");
		} else
		{
			mGxValue = value;
			// The image service receives this control as the IViewDisplayImage target, so the
			// loaded image is expected through the setImage methods below.
			Services.Images.showDataImage(getContext(), this, mGxValue, false, false);
		}
	}

	@Override
	public void applyClass(ThemeClassDefinition cls)
	{
		if (cls != null)
		{
			LayoutBoxMeasures padding = cls.getPadding();
			setPadding(padding.left, padding.top, padding.right, padding.bottom);

			// the class image width and height are read but not used
			int width = cls.getImageWidth();
			int height = cls.getImageHeight();

			// scale type of images is taken from the class
			ImageScaleType newScale = cls.getImageScaleType();
			// The scale type is applied only on change, which avoids resetting the ImageView each
			// time the same class is applied again.
			if (newScale != scaleType)
			{
				scaleType = newScale;
				applyScaleType();
			}

			// apply the class color, if any
			String color = cls.getColor();
			// The class color replaces whatever the "Color" property set; a null class color keeps
			// the current tint.
			if (color != null) setColor(color);
		}
	}

	@Override
	public String getControlName()
	{
		return "SDPlusColorImage";
	}

	public void setPropertyValue(String property, Expression.Value value)
	{
		// Only "Color" is handled here, matched without regard to case; other property names are
		// silently ignored.
		if (property.equalsIgnoreCase("Color"))
		{
			String color = value.coerceToString();
			setColor(color);
		}
	}

	public Expression.Value getPropertyValue(String property)
	{
		logDebug("DBG.GetProperty");

		return null;
	}

	public Expression.Value callMethod(String methodName, List<Expression.Value> parameters)
	{
		return null;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable)
	{
		imageView.setImageDrawable(drawable);
	}

	public void setImageResource(int resourceId)
	{
		try
		{
			// If the resource id cannot be loaded, the error is only logged and the previous image
			// remains.
			imageView.setImageResource(resourceId);
		} catch (Exception e)
		{
			logDebug("ERROR. Could not load image from resourceId");
		}
	}

	public String getImageTag()
	{
		// The image tag has no storage of its own and shares the control's tag through getGxTag
		// and setGxTag.
		return getGxTag();
	}

	public void setImageTag(String tag)
	{
		setGxTag(tag);
	}

}
