/*
 * Converts between BrushPalette and BrushCollection, passing each brush through
 * APIConverters.convertBrush. It records the palette on the collection so that a round trip yields
 * the original palette object.
 */
package com.lorvotor;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;

/**
 * Converts brush lists between the public BrushPalette and the internal BrushCollection.
 */
public class DVAPIConverters
{
	/**
	 * The palette is kept as the collection's original, so converting back returns the same
	 * palette object.
	 */
	public static BrushCollection convertBrushCollection(BrushPalette palette)
	{
		if (palette == null)
			return null;
		BrushCollection result = new BrushCollection();
		// A palette with no brush list gives an empty collection that still keeps the palette as
		// its original.
		if (palette.getBrushes() != null)
			for (Brush brush : palette.getBrushes())
				result.add(APIConverters.convertBrush(brush));
		result.setOriginalCollection(palette);
		return result;
	}

	public static BrushPalette convertBrushCollection(BrushCollection collection)
	{
		if (collection == null)
			return null;
		if (collection.getOriginalCollection() instanceof BrushPalette)
			return (BrushPalette)collection.getOriginalCollection();
		// A collection built without a palette gets a new palette on each call, so two conversions
		// give different objects.
		BrushPalette result = new BrushPalette();
		for (int i = 0; i < collection.getCount(); i++)
			result.getBrushes().add(APIConverters.convertBrush(collection.getItem(i)));
		return result;
	}
}
