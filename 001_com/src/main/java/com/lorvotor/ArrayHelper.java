/*
 * Reads the row or column count of a rectangular double array.
 */
package com.lorvotor;

public class ArrayHelper
{
	/**
	 * Length of a rectangular array along the given dimension (0 = rows, 1 = columns).
	 */
	public static int getDimensionLength(double[][] array, int dimension)
	{
		if (dimension == 0)
			return array.length;
		// Any dimension other than 0 gives the column count, taken from the first row. An array
		// with no rows gives 0.
		return array.length == 0 ? 0 : array[0].length;
	}
}
