/*
 * A mutable x/y pair of the public graphics API, separate from com.lorvotor.system.Point; the
 * setters store and return the value unchanged.
 */
package com.lorvotor.graphics;

public class Point
{
    private double _x;

    public double getX()
    {
        return this._x;
    }

    public double setX(double value)
    {
        this._x = value;
        return value;
    }

    private double _y;

    public double getY()
    {
        return this._y;
    }

    public double setY(double value)
    {
        this._y = value;
        return value;
    }
}
