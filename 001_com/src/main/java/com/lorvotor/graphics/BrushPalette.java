/*
 * Starts empty and keeps brushes in insertion order; getBrushes returns the live list, not a copy.
 */
package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of brushes, e.g. one per pie slice; callers change it through getBrushes.
 */
public class BrushPalette
{
    private List<Brush> _brushes = new ArrayList<Brush>();

    public List<Brush> getBrushes()
    {
        return this._brushes;
    }
}
