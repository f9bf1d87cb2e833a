/*
 * A plain holder for one gradient stop. Both setters store and return their value without checks,
 * so an offset outside 0 to 1 is kept as given, and both fields start at 0.
 */
package com.lorvotor.graphics;

/**
 * A color (android.graphics.Color int) at an offset from 0 to 1 along a gradient.
 */
public class GradientStop
{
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

    private double _offset;

    public double getOffset()
    {
        return this._offset;
    }

    public double setOffset(double value)
    {
        this._offset = value;
        return value;
    }
}
