package com.talvora.smartdevicesplus.charts;

/**
 * Indica el modo en el cual se debe actualizar el grafico.
 */
enum UpdateType
{
	/**
	 * Se deben actualizar los valores y las categorías.
	 * Se requiere una actualización completa del gráfico.
	 * Esto provoca una animación en el gráfico si se
	 * indicó tal comportamiento.
	 */
	FullUpdate,

	/**
	 * Se deben actualizar sólo las categorías del gráfico.
	 */
	CategoriesUpdate,

	/**
	 * Se deben actualizar sólo los valores del gráfico.
	 */
	ValuesUpdate,

	/**
	 * No hay cambios en los datos, por lo que no
	 * se requieren actualizar los datos en el gráfico.
	 */
	NoChanges,
}
