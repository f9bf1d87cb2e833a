/*
 * Leader line styles; only straight lines are defined.
 */
package com.lorvotor.controls.charts;

public enum LeaderLineType
{
	STRAIGHT
}
