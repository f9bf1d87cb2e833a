/*
 * Rotates a radius axis label panel by the model's crossing angle. applyPanelRotation stores a
 * rotation as the model's render transform, clearPanelRotation removes it, and render wraps the
 * base rendering in that transform. Single labels get their own rotation and a shift across the
 * axis.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

/**
 * View of the label panel of a radius axis. When the axis is embedded at a crossing angle, the
 * whole panel is drawn rotated by that angle around the panel's rotation center.
 */
public class RadialAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private final RadialAxisLabelPanel _radialModel;

	public RadialAxisLabelPanelView(RadialAxisLabelPanel model)
	{
		super(model);
		_radialModel = model;
	}

	public void applyPanelRotation(Size baseSize)
	{
		RotateTransform rotate = new RotateTransform();
		// Converts radians to degrees, so a crossing angle of pi/2 becomes 90.
		rotate.setAngle(_radialModel.getCrossingAngle() * 180 / Math.PI);
		if (_radialModel.getRotationCenter() != null)
		{
			rotate.setCenterX(_radialModel.getRotationCenter().getX());
			rotate.setCenterY(_radialModel.getRotationCenter().getY());
		}
		else
		{
			// Without a rotation center, the middle of baseSize is used, for example (100,20) for
			// a panel 200 by 40.
			rotate.setCenterX(baseSize.getWidth() / 2);
			rotate.setCenterY(baseSize.getHeight() / 2);
		}
		_radialModel.setRenderTransform(rotate);
	}

	public void clearPanelRotation()
	{
		_radialModel.setRenderTransform(null);
	}

	/**
	 * Rotates the label by angle and moves it offset half label heights across the axis, so
	 * rotated labels clear the axis line.
	 */
	public void setLabelRotationalTransform(FrameworkElement label, double angle, double offset)
	{
		// The cast below needs this call to leave a TransformGroup as the label's render
		// transform.
		this.handleSetLabelRotationTransform(label, angle);
		TranslateTransform shift = new TranslateTransform();
		// An offset of 1 and a label 20 high give a shift of +10 in y.
		shift.setY(offset * this.getDesiredHeight(label) / 2.0);
		((TransformGroup)label.getRenderTransform()).getChildren().add(shift);
	}

	@Override
	public void render()
	{
		// The context is saved and restored only when a transform is applied, so the rotation does
		// not carry over to anything drawn after this panel.
		boolean rotated = this.getContext() != null && this.getContext().getShouldRender() && _radialModel.getRenderTransform() != null;
		if (rotated)
		{
			this.getContext().save();
			this.getContext().applyTransform(_radialModel.getRenderTransform());
		}
		super.render();
		if (rotated)
			this.getContext().restore();
	}
}
