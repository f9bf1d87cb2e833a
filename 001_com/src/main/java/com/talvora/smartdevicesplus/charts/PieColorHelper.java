/*
 * A palette that returns the brush list passed in, so pie slices use the caller's brushes in that
 * order.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;

import java.util.List;

public final class PieColorHelper extends BrushPalette{

    private List<Brush> brushes;

    PieColorHelper(List<Brush> brushes) {
        this.brushes = brushes;
    }   

    @Override
    public List<Brush> getBrushes() {
        return brushes;
    }
}
