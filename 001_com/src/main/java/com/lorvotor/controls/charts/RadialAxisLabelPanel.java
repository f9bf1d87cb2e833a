/*
 * Lays out the labels of a radial axis on top of the horizontal label panel base, and hands
 * rotation and per-label transforms to the RadialAxisLabelPanelView kept by onViewCreated. Whether
 * labels count as embedded (no label settings, or an INSIDEBOTTOM or INSIDETOP location) decides
 * the panel rotation, the clipping and whether the crossing angle is taken off the effective
 * angle. When optional labels are hidden, the labels at the extreme position are recorded in
 * _toHide and left out of collision detection. shouldDisplay then suppresses them, and
 * showOptionalLabels empties the record.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class RadialAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	private RadialAxisLabelPanelView _radialView;
	
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new RadialAxisLabelPanelView(this);
	}
	
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// createView always builds a RadialAxisLabelPanelView, so this cast holds for views that
		// createView made.
		setRadialView((RadialAxisLabelPanelView)view);
	}
	
	public RadialAxisLabelPanelView setRadialView(RadialAxisLabelPanelView value)
	{
		_radialView = value;
		return value;
	}
	
	public RadialAxisLabelPanelView getRadialView()
	{
		return _radialView;
	}
	
	private Point _rotationCenter;
	
	public Point setRotationCenter(Point value)
	{
		_rotationCenter = value;
		return value;
	}
	
	public Point getRotationCenter()
	{
		return _rotationCenter;
	}
	
	private double _crossingAngle;
	
	public double setCrossingAngle(double value)
	{
		_crossingAngle = value;
		return value;
	}
	
	public double getCrossingAngle()
	{
		return _crossingAngle;
	}
	
	protected boolean getAxisIsNotEmbedded()
	{
		// Missing label settings count as embedded, the same as the two inside locations.
		if (getAxis().getLabelSettings() == null || getAxis().getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM || getAxis().getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP)
		{
			return false;
		}
		return true;
	}
	
	protected boolean getAxisIsEmbedded()
	{
		return !getAxisIsNotEmbedded();
	}

	@Override
	public boolean shouldTryStagger()
	{
		// Staggering is tried only after a collision was found, and then only if rotation is off
		// or the effective angle is exactly -180.
		if (getFoundCollisions() && (!getUseRotation() || getEffectiveAngle() == -180))
		{
			return true;
		}
		return false;
	}

	@Override
	protected boolean shouldVerticalAlign()
	{
		return !getUseStaggering();
	}

	@Override
	public void applyPanelRotation(Size baseSize)
	{
		super.applyPanelRotation(baseSize);
		// A crossing angle of 0 (or any multiple of 360), or labels placed outside, clear the
		// panel rotation; otherwise the view rotates the panel from baseSize.
		if (getCrossingAngle() % 360 == 0 || getAxisIsNotEmbedded())
		{
			getRadialView().clearPanelRotation();
			return;
		}
		getRadialView().applyPanelRotation(baseSize);
	}
	
	@Override
	public double getEffectiveAngle()
	{
		double ang = super.getEffectiveAngle();
		if (getAxisIsEmbedded())
		{
			// The crossing angle is held in radians and is converted to degrees before it is
			// subtracted; for example, a base angle of 0 with a crossing of PI/2 gives -90.
			ang -= (getCrossingAngle() * 180 / Math.PI);
		}
		return ang;
	}

	@Override
	public boolean shouldRotate()
	{
		// Any multiple of 360, including 0 and -360, leaves the labels unrotated.
		if (getEffectiveAngle() % 360 != 0)
		{
			return true;
		}
		return false;
	}


	@Override
	protected boolean shouldClip()
	{
		if (getAxisIsNotEmbedded())
		{
			return true;
		}
		// Clipping is used within 30 degrees of 0/360 or of 180; for example, a crossing of PI/4
		// is 45 degrees, which falls in neither band, so the labels are not clipped.
		double crossingDegrees = getCrossingAngle() * 180 / Math.PI;
		if (crossingDegrees < 30 || crossingDegrees > 330)
		{
			return true;
		}
		if (crossingDegrees > 150 && crossingDegrees < 210)
		{
			return true;
		}
		return false;
	}

	@Override
	public void setLabelRotationTransform(FrameworkElement label, double angle)
	{
		// val is the absolute sine of the label angle in degrees, negated for INSIDETOP; for
		// example, 30 degrees gives 0.5, or -0.5 inside the top.
		double val = Math.abs(Math.sin(angle * Math.PI / 180));

		if (getAxis().getLabelSettings() != null && getAxis().getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP)
		{
			val *= -1;
		}

	
		getRadialView().setLabelRotationalTransform(label, angle, val);

	}

	/**
	 * Indices into getLabelPositions of the labels to suppress; hideOptionalLabels fills it,
	 * showOptionalLabels replaces it with an empty list and shouldDisplay reads it.
	 */
	private IntList _toHide = new IntList();
	
	protected double minimumPosition()
	{
		// With no label positions this returns Double.MAX_VALUE, and maximumPosition returns
		// -Double.MAX_VALUE, so nothing will match them.
		double min = Double.MAX_VALUE;

		IEnumerator__1 enumer = getLabelPositions().getEnumerator();
		while(enumer.moveNext())
		{
			min = Math.min(((LabelPosition)enumer.getCurrent()).getValue(), min);
		}
		return min;
	}
	
	protected double maximumPosition()
	{
		double max = -Double.MAX_VALUE;

		IEnumerator__1 enumer = getLabelPositions().getEnumerator();
		while(enumer.moveNext())
		{
			max = Math.max(((LabelPosition)enumer.getCurrent()).getValue(), max);
		}
		return max;
	}
	
	@Override
	protected void hideOptionalLabels(List__1<Rect> rects)
	{
		final double extremePosition;

		// On an inverted axis the minimum value sits at the extreme end, so it is the one hidden.
		if (getAxis().getIsInverted())
		{
			extremePosition = minimumPosition();
		}
		else
		{
			extremePosition = maximumPosition();
		}
		
		// indices of the labels sitting at the extreme position
		_toHide = Enumerable.toList(
			Enumerable.select(
				new TypeInfo(LabelPosition.class),
				new TypeInfo(Integer.class),
				Enumerable.where(
					new TypeInfo(LabelPosition.class),
					getLabelPositions(),
					new Func__2<LabelPosition, Boolean>() {
						@Override
						public Boolean invoke(LabelPosition lp)
						{
							// The match is exact equality, so several labels sharing the extreme
							// value are all hidden.
							return lp.getValue() == extremePosition;
						}
					}
				),
				new Func__2<LabelPosition, Integer>() {
					@Override
					public Integer invoke(LabelPosition lp)
					{
						// The index is looked up in the full position list, not in the filtered
						// sequence, so it lines up with the rect index used below.
						return RadialAxisLabelPanel.this.getLabelPositions().indexOf(lp);
					}
				}
			)
		);

		// i is a rect's position in rects, so rects and label positions must share the same order
		// for hidden labels to be excluded from collision detection.
		setFoundCollisions(detectCollisions(Enumerable.toList(
			new TypeInfo(Rect.class),
			Enumerable.where(
				new TypeInfo(Rect.class),
				rects,
				new Func__3<Rect, Integer, Boolean>() {
					@Override
					public Boolean invoke(Rect r, Integer i)
					{
						return !RadialAxisLabelPanel.this._toHide.contains(i);
					}
				}
			)
		)));
	}
	
	@Override
	public boolean shouldDisplay(int index, Rect r)
	{
		// A hidden label stays hidden whatever the base class would decide.
		if (_toHide.contains(index))
		{
			return false;
		}
		return super.shouldDisplay(index, r);
	}
	
	@Override
	protected void showOptionalLabels()
	{
		// The list is emptied before the base shows labels again, so shouldDisplay stops
		// suppressing the old extreme labels.
		_toHide = new IntList();
		super.showOptionalLabels();
	}

	@Override
	protected void createTicks()
	{
		// No ticks in radial axis labels
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.INSIDEBOTTOM;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation loc)
	{
		// Only the four inside/outside top/bottom locations are accepted; any other location is
		// rejected.
		if (loc == AxisLabelsLocation.INSIDEBOTTOM 
			|| loc == AxisLabelsLocation.INSIDETOP
			|| loc == AxisLabelsLocation.OUTSIDEBOTTOM
			|| loc == AxisLabelsLocation.OUTSIDETOP)
		{
			return true;
		}
		return false;
	}
}
