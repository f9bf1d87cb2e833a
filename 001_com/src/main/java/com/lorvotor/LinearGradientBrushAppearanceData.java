/*
 * Describes a linear gradient brush: start and end coordinates plus an ordered list of gradient
 * stops, reported with type "linear". The constructor installs an empty stops list so that
 * serialization works before any stop is added. serializeOverride writes the coordinates in the
 * order startX, endX, startY, endY, followed by each stop's serialization in a bracketed,
 * comma-separated list.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;

/** @hidden 
*/
public class LinearGradientBrushAppearanceData extends BrushAppearanceData
{
	public LinearGradientBrushAppearanceData()
	{
		this.setStops(new List__1<GradientStopAppearanceData>(new TypeInfo(GradientStopAppearanceData.class)));
	}

	public String getType()
	{
		return "linear";
	}


	private double _startX;
	public double setStartX(double value)
	{
		_startX = value;
		return value;
	}
	public double getStartX()
	{
		return _startX;
	}

	private double _startY;
	public double setStartY(double value)
	{
		_startY = value;
		return value;
	}
	public double getStartY()
	{
		return _startY;
	}

	private double _endX;
	public double setEndX(double value)
	{
		_endX = value;
		return value;
	}
	public double getEndX()
	{
		return _endX;
	}

	private double _endY;
	public double setEndY(double value)
	{
		_endY = value;
		return value;
	}
	public double getEndY()
	{
		return _endY;
	}

	private List__1<GradientStopAppearanceData> _stops;
	public List__1<GradientStopAppearanceData> setStops(List__1<GradientStopAppearanceData> value)
	{
		_stops = value;
		return value;
	}
	public List__1<GradientStopAppearanceData> getStops()
	{
		return _stops;
	}

	protected String serializeOverride()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.append("startX: " + this.getStartX() + ", endX: " + this.getEndX() + ", startY: " + this.getStartY() + ", endY: " + this.getEndY());
		sb.append(", stops: [");

		// With no stops the output ends in "stops: []".
		for (int i = 0; i < this.getStops().getCount(); i++)
		{
			if (i > 0)
			{
				sb.append(", ");
			}
			sb.append(this.getStops().inner[i].serialize());
		}
		sb.append("]");

		return sb.toString();
	}
}
