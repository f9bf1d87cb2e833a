package com.lorvotor.system;

/**
 * Base for the argument objects passed to event handlers.
 */
public class EventArgs
{
}
