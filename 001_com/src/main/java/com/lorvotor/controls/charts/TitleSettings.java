/*
 * Adds a position property to the axis label settings. A change of position invalidates the axis
 * labels, asks the series viewer to lay out its panels again, and renders the axis again.
 */
package com.lorvotor.controls.charts;

/**
 * Settings of an axis title: the label settings plus the side of the axis the title sits on.
 */
public class TitleSettings extends AxisLabelSettings
{
	public static final String PositionPropertyName = "Position";

	private AxisTitlePosition _position = AxisTitlePosition.AUTO;
	public AxisTitlePosition getPosition()
	{
		return _position;
	}
	public AxisTitlePosition setPosition(AxisTitlePosition value)
	{
		// The old value is kept before the assignment so that the change event carries both
		// values. The event is raised even when the value does not change.
		AxisTitlePosition oldValue = _position;
		_position = value;
		this.raisePropertyChanged(PositionPropertyName, oldValue, value);
		return value;
	}

	/**
	 * A new position moves the title to another side, so the panels are laid out again.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// Skipped while the settings have no axis or the axis has no chart, so a position set
		// before the axis is attached is only stored.
		if (PositionPropertyName.equals(propertyName) && this.getAxis() != null && this.getAxis().getChart() != null)
		{
			this.getAxis().setMustInvalidateLabels(true);
			if (this.getAxis().getSeriesViewer() != null)
				this.getAxis().getSeriesViewer().invalidatePanels();
			this.getAxis().renderAxis();
		}
	}
}
