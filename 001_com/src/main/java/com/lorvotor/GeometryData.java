/*
 * Base for exported path geometries: subclasses name their type, scale their coordinates to a
 * viewport, add their point lists and write their fields for serialize.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Serializable copy of one geometry of a drawn path.
 */
public abstract class GeometryData implements IVisualData
{
	public abstract String getType();

	public abstract void scaleByViewport(Rect viewport);

	public abstract void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings);

	/**
	 * Writes an object literal holding the type tag followed by the subclass fields.
	 */
	@Override
	public String serialize()
	{
		// Each part goes on its own line. The type line ends in a comma, so serializeOverride must
		// give the remaining fields without braces.
		IGStringBuilder builder = new IGStringBuilder();
		builder.appendLine("{");
		builder.appendLine("type: '" + getType() + "', ");
		builder.appendLine(serializeOverride());
		builder.appendLine("}");
		return builder.toString();
	}

	protected abstract String serializeOverride();
}
