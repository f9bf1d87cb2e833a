/*
 * Thin wrapper that gives a listener the argument object it was built with, so changes made
 * through getArgs land in those same arguments.
 */
package com.lorvotor.controls.charts;

/**
 * Passed to a category series listener while the marker brush and outline of a range of items are assigned; the
 * listener changes them through the arguments.
 */
public class SeriesCategoryMarkerStyleEvent
{
	private final AssigningCategoryMarkerStyleEventArgs _args;

	public SeriesCategoryMarkerStyleEvent(AssigningCategoryMarkerStyleEventArgs args)
	{
		_args = args;
	}

	public AssigningCategoryMarkerStyleEventArgs getArgs()
	{
		return _args;
	}
}
