/*
 * Holds one arc segment of a path figure as plain data: its end point, large-arc flag, direction,
 * the two radii and a rotation angle. It is built either from defaults or from a core ArcSegment.
 * It can be written as key-value text, rescaled into viewport-relative coordinates and asked for
 * its points.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

public class ArcSegmentData extends SegmentData {


    /**
     * The defaults are an end point at the origin, a small counter-clockwise arc and no rotation;
     * sizeX and sizeY keep Java's default of 0.
     */
    public ArcSegmentData()
    {

        setPoint(new Point());
        setIsLargeArc(false);
        setIsCounterClockwise(true);
        setRotationAngle(0);
    }

    public ArcSegmentData(ArcSegment arcSegment)
    {
        setPoint(arcSegment.getPoint());
        setIsLargeArc(arcSegment.getIsLargeArc());
        // The sweep direction becomes a boolean: only COUNTERCLOCKWISE maps to true, and every
        // other direction maps to false.
        setIsCounterClockwise(arcSegment.getSweepDirection() == SweepDirection.COUNTERCLOCKWISE);
        // The ArcSegment's size width and height become sizeX and sizeY, the arc's radii.
        setSizeX(arcSegment.getSize().getWidth());
        setSizeY(arcSegment.getSize().getHeight());
        setRotationAngle(arcSegment.getRotationAngle());
    }


    @Override
    public String getType()
    {
        return "Arc";
    }

    private Point _point;
    /**
     * Each setter returns the value it stored, so an assignment can be used as an expression.
     */
    public Point setPoint(Point value)  
    {  
        _point = value; 
        return value;
    }  
    public Point getPoint()  
    {        
        return _point;
    }

    private boolean _isLargeArc;
    public boolean setIsLargeArc(boolean value)  
    {  
        _isLargeArc = value; 
        return value;
    }  
    public boolean getIsLargeArc()  
    {        
        return _isLargeArc;
    }

    private boolean _isCounterClockwise;
    public boolean setIsCounterClockwise(boolean value)  
    {  
        _isCounterClockwise = value; 
        return value;
    }  
    public boolean getIsCounterClockwise()  
    {        
        return _isCounterClockwise;
    }

    private double _sizeX;
    public double setSizeX(double value)  
    {  
        _sizeX = value; 
        return value;
    }  
    public double getSizeX()  
    {        
        return _sizeX;
    }

    private double _sizeY;
    public double setSizeY(double value)  
    {  
        _sizeY = value; 
        return value;
    }  
    public double getSizeY()  
    {        
        return _sizeY;
    }

    private double _rotationAngle;
    public double setRotationAngle(double value)  
    {  
        _rotationAngle = value; 
        return value;
    }  
    public double getRotationAngle()  
    {        
        return _rotationAngle;
    }

    @Override
    protected String serializeOverride()
    {
        // Booleans are written as the literals true and false, and the numbers use Java's default
        // string conversion.
        return "point: { x: " + getPoint().getX() + ", y: " + getPoint().getY() + " }" +
                        ", isLargeArc: " + (getIsLargeArc() ? "true" : "false") +
                        ", isCounterClockwise: " + (getIsCounterClockwise() ? "true" : "false") +
                        ", sizeX: " + getSizeX() +
                        ", sizeY: " + getSizeY() +
                        ", rotationAngle: " + getRotationAngle();
    }

    /**
     * The point is shifted by the viewport origin and then divided by its size, while the radii
     * are only divided because they are lengths. For a viewport with left 10 and width 100, x 60
     * becomes 0.5 and sizeX 20 becomes 0.2. A zero-sized viewport gives infinite or NaN values,
     * and the rotation angle is left unchanged.
     */
    @Override
    public void scaleByViewport(Rect viewport)
    {
        setPoint(new Point((getPoint().getX() - viewport._left) / viewport._width,
                      (getPoint().getY() - viewport._top) / viewport._height));
        setSizeX(getSizeX() / viewport._width);
        setSizeY(getSizeY() / viewport._height);
    }

    /**
     * Only a copy of the end point is added; points along the curve are not sampled.
     */
    @Override
    public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
    {
        points.add(new Point(getPoint().getX(), getPoint().getY()));
    }
	
}
