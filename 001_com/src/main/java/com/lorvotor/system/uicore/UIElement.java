/*
 * Base of the drawable elements: visibility lives in the dependency property store inherited from
 * DependencyObject, while opacity, render transform and hit-test visibility are plain fields with
 * their own starting values.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.uicore.media.Transform;

public class UIElement extends DependencyObject
{
	/**
	 * Registered once when the class loads; the metadata supplies VISIBLE as the default.
	 */
	public static final DependencyProperty visibilityProperty = DependencyProperty.register("Visibility", Visibility.class, UIElement.class, new PropertyMetadata(Visibility.VISIBLE));

	public Visibility setVisibility(Visibility value)
	{
		setValue(visibilityProperty, value);
		return value;
	}
	public Visibility getVisibility()
	{
		return (Visibility)getValue(visibilityProperty);
	}

	private double _opacity = 1.0;
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}
	public double getOpacity()
	{
		return _opacity;
	}

	private Transform _renderTransform;
	public Transform setRenderTransform(Transform value)
	{
		_renderTransform = value;
		return value;
	}
	public Transform getRenderTransform()
	{
		return _renderTransform;
	}

	private boolean _isHitTestVisible = true;
	public boolean setIsHitTestVisible(boolean value)
	{
		_isHitTestVisible = value;
		return value;
	}
}
