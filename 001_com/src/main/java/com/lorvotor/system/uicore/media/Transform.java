package com.lorvotor.system.uicore.media;

/**
 * A 2-D transformation applied to an element when it is rendered.
 */
public abstract class Transform
{
}
