/*
 * A mutable rectangle of the public graphics API, given by left and top plus width and height
 * rather than by right and bottom edges. The setters store and return values unchecked, so
 * negative sizes are kept. It is separate from the uicore Rect.
 */
package com.lorvotor.graphics;

public class Rect
{
    private double _left;

    public double getLeft()
    {
        return this._left;
    }

    public double setLeft(double value)
    {
        this._left = value;
        return value;
    }

    private double _top;

    public double getTop()
    {
        return this._top;
    }

    public double setTop(double value)
    {
        this._top = value;
        return value;
    }

    private double _width;

    public double getWidth()
    {
        return this._width;
    }

    public double setWidth(double value)
    {
        this._width = value;
        return value;
    }

    private double _height;

    public double getHeight()
    {
        return this._height;
    }

    public double setHeight(double value)
    {
        this._height = value;
        return value;
    }
}
