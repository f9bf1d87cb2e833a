/*
 * Selects whether prices are drawn as candlesticks or as OHLC bars.
 */
package com.lorvotor.controls.charts;

public enum PriceDisplayType
{
	CANDLESTICK, OHLC
}
