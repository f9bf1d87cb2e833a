/*
 * Color interpolation modes taken by ColorUtil.getInterpolation; RGB is the only member.
 */
package com.lorvotor;

public enum InterpolationMode
{
	RGB
}
