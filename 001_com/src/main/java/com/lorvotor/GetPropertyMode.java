/*
 * Enumerates property-reading modes; traditional reflection is its single constant.
 */
package com.lorvotor;

public enum GetPropertyMode
{
	TRADITIONALREFLECTION
}
