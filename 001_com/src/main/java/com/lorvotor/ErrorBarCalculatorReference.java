/*
 * The two values an error bar calculator can refer to: X or Y.
 */
package com.lorvotor;

public enum ErrorBarCalculatorReference
{
	X, Y
}
