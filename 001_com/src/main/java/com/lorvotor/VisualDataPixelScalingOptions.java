package com.lorvotor;

/**
 * Options passed down when exported visual data is converted from device pixels.
 */
public class VisualDataPixelScalingOptions
{
}
