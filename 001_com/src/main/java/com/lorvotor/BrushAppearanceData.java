/*
 * Base for exported brushes: serialize wraps the subclass fields, after a type tag, in one object
 * literal.
 */
package com.lorvotor;

/** @hidden 
*/
public abstract class BrushAppearanceData
{
	public abstract String getType();

	protected abstract String serializeOverride();

	public String serialize()
	{
		return "{ type: '" + this.getType() + "', " + this.serializeOverride() + " }";
	}
}
