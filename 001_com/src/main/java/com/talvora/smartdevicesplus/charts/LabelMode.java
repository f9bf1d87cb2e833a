package com.talvora.smartdevicesplus.charts;

/**
 * "Mostrar etiquetas" en torta.
 */
enum LabelMode
{
	/**
	 * Las etiquetas no se muestran.
	 */
	None,

	/**
	 * Se muestran los valores de las porciones de la torta.
	 */
	ShowValues,

	/**
	 * Se muestran los porcentajes de cada porción de la torta.
	 */
	ShowPercentage,

	/**
	 * Se muestra el label de cada categoría.
	 */
	ShowLabels,
}
