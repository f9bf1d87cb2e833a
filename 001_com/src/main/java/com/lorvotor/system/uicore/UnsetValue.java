/*
 * Carries no state; only its class and identity set it apart.
 */
package com.lorvotor.system.uicore;

/**
 * Marker for a dependency property that holds no value.
 */
public class UnsetValue
{
	public UnsetValue()
	{
	}
}
