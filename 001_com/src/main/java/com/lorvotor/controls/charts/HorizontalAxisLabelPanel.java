/*
 * Rebuilds the tick geometry of a horizontal axis. Old marks are cleared first, then one vertical
 * tick is added for each tick value, spanning the tick length from the edge of the label viewport.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Label panel of a horizontal axis: labels above or below the plot area, with vertical ticks.
 */
public class HorizontalAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	@Override
	protected void createTicks()
	{
		GeometryCollection coll = this.getView().getTicksGeometry();
		// The clear happens before any early return, so hidden labels, a zero tick length or
		// missing tick values leave no stale ticks behind.
		this.getAxis().clearMarks(coll);

		if (this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return;
		}

		double tickLength = this.getAxis().getActualTickLength();
		if (tickLength == 0)
		{
			return;
		}

		IEnumerable__1 tickValues = this.getTickValues();
		if (tickValues == null)
		{
			return;
		}

		// Ticks start at the edge that touches the plot area.
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		// Example: label viewport top 40, bottom 70, tick length 5: bottom labels get ticks from
		// 40 to 45, top labels from 70 to 65.
		double ymin = this.getLabelViewport()._top;
		double ymax = ymin + tickLength;
		if (labelLocation == AxisLabelsLocation.OUTSIDETOP || labelLocation == AxisLabelsLocation.INSIDETOP)
		{
			ymin = this.getLabelViewport()._bottom;
			ymax = ymin - tickLength;
		}

		PathRenderingInfo renderingInfo = this.getView().getThicksRenderingInfo();
		IEnumerator__1 enumerator = tickValues.getEnumerator();
		while (enumerator.moveNext())
		{
			this.verticalTick(coll, (Double) enumerator.getCurrent(), ymin, ymax, this.getViewportRect(), renderingInfo);
		}
		// The ticks element is added as a child only once, however often this method runs.
		if (!this.getChildren().contains(this.getView().getTicks()))
		{
			this.getChildren().add(this.getView().getTicks());
		}
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// Only the four top and bottom locations are valid; any other location is rejected.
		return location == AxisLabelsLocation.OUTSIDEBOTTOM
			|| location == AxisLabelsLocation.OUTSIDETOP
			|| location == AxisLabelsLocation.INSIDEBOTTOM
			|| location == AxisLabelsLocation.INSIDETOP;
	}
}
