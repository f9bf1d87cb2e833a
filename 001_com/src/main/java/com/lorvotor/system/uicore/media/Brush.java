/*
 * Stores one Color. The fill string form goes through Color's own parsing when set and through
 * getColorString when read, and null in either direction means no color.
 */
package com.lorvotor.system.uicore.media;

/**
 * A solid color brush; gradient subclasses set isGradient and keep their colors in stops.
 */
public class Brush
{
    /**
     * Plain brushes leave both flags false; LinearGradientBrush sets isGradient in its
     * constructor.
     */
    public boolean isGradient;
    public boolean isRadialGradient;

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

    /**
     * Sets the color from a color string (a name such as "black", "transparent", "#rrggbb" or
     * "rgba(r,g,b,a)").
     */
    public String setFill(String value)
    {
        Color color = null;
        if (value != null)
        {
            color = new Color();
            color.setColorString(value);
        }
        setColor(color);
        return value;
    }

    public String getFill()
    {
        return _color == null ? null : _color.getColorString();
    }
}
