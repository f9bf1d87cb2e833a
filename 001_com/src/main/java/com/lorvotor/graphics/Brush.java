/*
 * Base of the public brushes; getBrushType lets callers pick the kind without instanceof checks.
 */
package com.lorvotor.graphics;

/**
 * Public brush type of the chart API; converted to the internal media brush by APIConverters.
 */
public abstract class Brush
{
    public abstract BrushType getBrushType();
}
