/*
 * StraightNumericAxisBaseImplementation.getScaleMode picks between these two from the actual
 * logarithmic flag.
 */
package com.lorvotor.controls.charts;

/**
 * How a straight numeric axis maps values: evenly, or by their logarithm.
 */
public enum ScaleMode
{
	LINEAR, LOGARITHMIC
}
