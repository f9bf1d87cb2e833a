/*
 * A gradient brush whose stops and direction are public fields; clone gives a copy whose stops can
 * be changed without affecting the brush it was made from.
 */
package com.lorvotor.system.uicore.media;

/**
 * A linear gradient. With useCustomDirection the start and end points are fractions of the
 * painted bounds (0,0 top left, 1,1 bottom right); otherwise the gradient runs corner to corner.
 */
public class LinearGradientBrush extends Brush
{
    public boolean useCustomDirection;
    public double startX;
    public double startY;
    public double endX;
    /**
     * With every other coordinate at 0, a custom direction left unset runs from (0,0) to (0,1),
     * straight down.
     */
    public double endY = 1.0;
    public GradientStop[] gradientStops = new GradientStop[0];

    public LinearGradientBrush()
    {
        isGradient = true;
    }

    /**
     * Copies the direction and the stops, each stop with its own copy of the color, so the copy
     * can be changed without touching this brush.
     */
    public LinearGradientBrush clone()
    {
        LinearGradientBrush result = new LinearGradientBrush();
        result.useCustomDirection = useCustomDirection;
        result.startX = startX;
        result.startY = startY;
        result.endX = endX;
        result.endY = endY;
        // The base color is passed on as the same object, unlike the stop colors.
        result.setColor(getColor());
        result.gradientStops = new GradientStop[gradientStops.length];
        for (int i = 0; i < gradientStops.length; i++)
        {
            GradientStop stop = new GradientStop();
            stop.offset = gradientStops[i].offset;
            Color c = gradientStops[i].getColor();
            // fromArgb builds a new Color from the four channels; a null stop color stays null.
            stop.setColor(c == null ? null : Color.fromArgb(c.getA(), c.getR(), c.getG(), c.getB()));
            result.gradientStops[i] = stop;
        }
        return result;
    }
}
