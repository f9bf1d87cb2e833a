package com.lorvotor.system.uicore;

/**
 * Named appearance settings that can be handed to elements and renderers.
 */
public class Style
{
}
