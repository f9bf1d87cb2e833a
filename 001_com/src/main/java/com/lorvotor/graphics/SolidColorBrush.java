/*
 * A brush of one color; getBrushType always answers SOLID_COLOR, and the color is 0 until setColor
 * stores it.
 */
package com.lorvotor.graphics;

/**
 * A single ARGB color, as an android.graphics.Color int.
 */
public class SolidColorBrush extends Brush
{
    @Override
    public BrushType getBrushType()
    {
        return BrushType.SOLID_COLOR;
    }

    private int _color;

    public int getColor()
    {
        return this._color;
    }

    public int setColor(int value)
    {
        this._color = value;
        return value;
    }

    public SolidColorBrush()
    {
    }
}
