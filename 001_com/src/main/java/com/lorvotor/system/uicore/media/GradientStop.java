/*
 * offset is a public field with no range check; the color is a settable reference, null until set.
 */
package com.lorvotor.system.uicore.media;

/**
 * A color at an offset from 0 to 1 along a gradient.
 */
public class GradientStop
{
    public double offset;

    private Color _color;

    public Color setColor(Color value)
    {
        _color = value;
        return value;
    }

    public Color getColor()
    {
        return _color;
    }
}
