/*
 * The options an animation can use to pick its transition-in speed.
 */
package com.lorvotor.controls.charts;

public enum TransitionInSpeedType
{
	AUTO, NORMAL, VALUESCALED, INDEXSCALED, RANDOM
}
