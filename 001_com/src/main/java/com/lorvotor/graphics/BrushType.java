/*
 * The kinds a Brush reports through getBrushType; SolidColorBrush answers SOLID_COLOR.
 */
package com.lorvotor.graphics;

public enum BrushType
{
    SOLID_COLOR,
    LINEAR_GRADIENT
}
