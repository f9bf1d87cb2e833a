package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

public class LinearGradientBrush extends Brush 
{
    @Override
    public BrushType getBrushType()
    {
        return BrushType.LINEAR_GRADIENT;
    }

    /**
    * @hide 
    * Whether to use custom start and end point.
    */
    private boolean _useCustomDirection;
    /**
    * @hide 
    * Whether to use custom start and end point.
    */
    public boolean getUseCustomDirection()
    {
        return this._useCustomDirection;
    }

    public boolean setUseCustomDirection(boolean value)
    {
        this._useCustomDirection = value;
        return value;
    }

    /**
    * @hide 
    * The custom start X value. Valid only when useCustomDirection is true.
    */
    private double _startX;
    /**
    * @hide 
    * The custom start X value. Valid only when useCustomDirection is true.
    */
    public double getStartX()
    {
        return this._startX;
    }

    public double setStartX(double value)
    {
        this._startX = value;
        return value;
    }

    /**
    * @hide 
    * The custom start Y value. Valid only when useCustomDirection is true.
    */
    private double _startY;
    /**
    * @hide 
    * The custom start Y value. Valid only when useCustomDirection is true.
    */
    public double getStartY()
    {
        return this._startY;
    }

    public double setStartY(double value)
    {
        this._startY = value;
        return value;
    }

    /**
    * @hide 
    * The custom end X value. Valid only when useCustomDirection is true.
    */
    private double _endX;
    /**
    * @hide 
    * The custom end X value. Valid only when useCustomDirection is true.
    */
    public double getEndX()
    {
        return this._endX;
    }

    public double setEndX(double value)
    {
        this._endX = value;
        return value;
    }

    /**
    * @hide 
    * The custom end Y value. Valid only when useCustomDirection is true.
    */
    private double _endY;
    /**
    * @hide 
    * The custom end Y value. Valid only when useCustomDirection is true.
    */
    public double getEndY()
    {
        return this._endY;
    }

    public double setEndY(double value)
    {
        this._endY = value;
        return value;
    }

    /**
    * @hide 
    * Whether the coordinates are relative to canvas (if absolute).
    */
    private boolean _isAbsolute;
    /**
    * @hide 
    * Whether the coordinates are relative to canvas (if absolute).
    */
    public boolean getIsAbsolute()
    {
        return this._isAbsolute;
    }

    public boolean setIsAbsolute(boolean value)
    {
        this._isAbsolute = value;
        return value;
    }

    /**
    * @hide 
    * The gradient stops.
    */
    private List<GradientStop> _gradientStops;
    /**
    * @hide 
    * The gradient stops.
    */
    public List<GradientStop> getGradientStops()
    {
        return this._gradientStops;
    }

    /**
    * @hide 
    */
    public LinearGradientBrush()
    {
        // The stop list starts empty, and callers change it through the getter because there is no
        // setter.
        this._gradientStops = new ArrayList<GradientStop>();
        // Custom direction is off by default. The start and end points are still set to (0,0) and
        // (0,1), which describe a start-to-end direction along Y.
        this.setUseCustomDirection(false);
        this._startX = 0.0;
        this._startY = 0.0;
        this._endX = 0.0;
        this._endY = 1.0;

        // By default the coordinates are not absolute.
        this._isAbsolute = false;
    }
}
