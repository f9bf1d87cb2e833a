package com.lorvotor.controls.charts;

/**
 * An area series drawn as steps; the frame preparer only asks whether a host is one.
 */
public abstract class StepAreaSeriesImplementation extends AreaSeriesImplementation
{
}
