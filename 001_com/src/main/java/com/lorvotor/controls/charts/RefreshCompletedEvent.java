package com.lorvotor.controls.charts;

/**
 * Passed to a refresh completed listener once the chart has finished a refresh.
 */
public class RefreshCompletedEvent
{
}
