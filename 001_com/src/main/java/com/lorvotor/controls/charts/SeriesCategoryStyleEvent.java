/*
 * Wraps the arguments given at construction and returns that same object, so edits made through
 * getArgs reach the caller.
 */
package com.lorvotor.controls.charts;

/**
 * Passed to a category series listener while the brush and outline of a range of items are assigned; the
 * listener changes them through the arguments.
 */
public class SeriesCategoryStyleEvent
{
	private final AssigningCategoryStyleEventArgs _args;

	public SeriesCategoryStyleEvent(AssigningCategoryStyleEventArgs args)
	{
		_args = args;
	}

	public AssigningCategoryStyleEventArgs getArgs()
	{
		return _args;
	}
}
