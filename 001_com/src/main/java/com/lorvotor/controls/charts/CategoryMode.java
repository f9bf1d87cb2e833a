/*
 * Category placement modes; MODE0 is the default in the parameter and tickmark classes.
 */
package com.lorvotor.controls.charts;

public enum CategoryMode
{
	MODE0, MODE1, MODE2
}
