/*
 * Lays out axis label panels in two passes over a shared window rect. preparePanels resolves each
 * panel's label location, writes the location actually used onto the axis label settings, and
 * shrinks the window rect by the extent of outside panels. Inside panels that sit too close to an
 * edge of their crossing axis are flipped to the other side. resolveLabelLocation reads that
 * actual location back, so calling preparePanels first means arrangePanels uses the flipped or
 * defaulted locations. arrangePanels then places outside panels before inside ones, with each rect
 * computed from the shared LabelPanelsArrangeState edges, and polar panels take their paired
 * radius or angle axis as the crossing axis through ensurePolarCrossing.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

/** 
 Helper class for arranging positions of the <see cref="AxisLabelPanelBase"/>s on screen.
 
*/
public class LabelPanelArranger
{
	/** 
	 Measures label panels.
	 
	 @param labelPanels A list of the label panels for which measure will take place.
	 @param remWindowRect The window rect to reduce by the space the label panels take up.
	 @returns The remaining window rect.
	*/
	public static Rect preparePanels(List__1<AxisLabelPanelBase> labelPanels, Rect remWindowRect)
	{
		// Each panel is handled on its own, but remWindowRect is changed in place, so the
		// reductions from every outside panel add up on the same rect.
		IEnumerator__1 enumerator = labelPanels.getEnumerator();
		while (enumerator.moveNext())
		{
			AxisLabelPanelBase lbp = (AxisLabelPanelBase) enumerator.getCurrent();

			// the crossing axis effects the location
			AxisImplementation axis = lbp.getAxis();
			// For polar panels the crossing axis is swapped for the paired angle or radius axis; a
			// non-null crossing is what turns on the inside flip checks below.
			AxisImplementation resolvedCrossing = LabelPanelArranger.ensurePolarCrossing(lbp, axis, axis.getCrossingAxis());
	
			// The axis's actual location is used if the panel accepts it, otherwise the panel's
			// default location is used.
			AxisLabelsLocation location = LabelPanelArranger.resolveLabelLocation(lbp);
			double windowValue = 0;
			double crossingValue = 0;
	
			// A single extent serves as the height of horizontal panels and the width of vertical
			// ones.
			double labelPanelHeight = lbp.actualExtent;
			double labelPanelWidth = lbp.actualExtent;
			
			// Any visibility other than VISIBLE makes the panel reserve no space here, though its
			// location is still recorded below.
			if (lbp.getAxis().getLabelSettings() != null && lbp.getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
			{
				labelPanelHeight = 0;
				labelPanelWidth = 0;
			}
			
	
			// Horizontal panels only use top and bottom locations; any location not named in a
			// case falls to the outside bottom branch.
			if (Caster.dynamicCast(lbp, HorizontalAxisLabelPanelBase.class) != null)
			{
				switch (location)
				{
					case OUTSIDETOP:
						// Top moves down and height shrinks by the same amount, each clamped at 0;
						// for example top 0, height 300 and a 20-high panel give top 20 and height
						// 280.
						remWindowRect.setY(Math.max(0, remWindowRect._top + labelPanelHeight));
						remWindowRect.setHeight(Math.max(0, remWindowRect._height - labelPanelHeight));
						axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDETOP);
	
						break;
					case INSIDETOP:
						// The label is flipped below the axis when the crossing position lies less
						// than one panel height below the rect top; for example top 10, crossing
						// 25 and height 20 give 15 < 20, so INSIDEBOTTOM is used.
						if (resolvedCrossing != null && 
							lbp.getCrossingValue() - remWindowRect._top < labelPanelHeight && 
							Caster.dynamicCast(lbp, HorizontalAxisLabelPanel.class) != null)
						{
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDEBOTTOM);
						}
						else {
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDETOP);
						}
						break;
					case INSIDEBOTTOM:
						// This mirrors the inside top case, measuring from the crossing position
						// to the rect bottom and flipping to INSIDETOP when the gap is smaller
						// than the panel.
						if (resolvedCrossing != null && 
							remWindowRect._bottom - lbp.getCrossingValue() < labelPanelHeight && 
							Caster.dynamicCast(lbp, HorizontalAxisLabelPanel.class) != null)
						{
							if (axis.getLabelSettings() != null)
							{
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDETOP);
							}
						}
						else {
							if (axis.getLabelSettings() != null)
							{
								axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDEBOTTOM);
							}
						}
						break;
					// Only the height shrinks, because a bottom panel leaves the top edge where it
					// is.
					default: // outside bottom
						if (axis.getLabelSettings() != null)
						{
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDEBOTTOM);
						}
						remWindowRect.setHeight(Math.max(0, remWindowRect._height - labelPanelHeight));
						break;
				}
			}
	
			// Vertical panels follow the same scheme along x; any unnamed location falls to
			// outside left.
			if (Caster.dynamicCast(lbp, VerticalAxisLabelPanel.class) != null)
			{
				switch (location)
				{
					case OUTSIDERIGHT:
					{
						// Only the width shrinks, because a right panel leaves the left edge where
						// it is.
						remWindowRect.setWidth(Math.max(0, remWindowRect._width - labelPanelWidth));
						axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDERIGHT);
						break;					
					}
					case INSIDELEFT:
					{
						// The label is flipped to the right of the axis when the crossing position
						// is closer to the left edge than the panel width.
						if (resolvedCrossing != null && lbp.getCrossingValue() - remWindowRect._left < labelPanelWidth)
						{
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDERIGHT);
						}
						else {
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDELEFT);
						}
						break;
					}
					case INSIDERIGHT:
					{
						if (resolvedCrossing != null && remWindowRect._right - lbp.getCrossingValue() < labelPanelWidth)
						{
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDELEFT);
						}
						else {
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.INSIDERIGHT);
						}
						break;
					}
					default: // outside left
		
						if (axis.getLabelSettings() != null)
						{
							axis.getLabelSettings().setActualLocation(AxisLabelsLocation.OUTSIDELEFT);
						}
						// Left moves right and width shrinks, each clamped at 0; for example left
						// 0, width 500 and a 40-wide panel give left 40 and width 460.
						remWindowRect.setX(Math.max(0, remWindowRect._left + labelPanelWidth));
						remWindowRect.setWidth(Math.max(0, remWindowRect._width - labelPanelWidth));
						break;
				}
			}
	
			// Angle panels keep their resolved location and take no space from the window rect.
			if (Caster.dynamicCast(lbp, AngleAxisLabelPanel.class) != null)
			{
				if (axis.getLabelSettings() != null)
				{
					axis.getLabelSettings().setActualLocation(location);
				}
			}

			
		}

		// The returned rect is the same instance that was passed in, now reduced.
		return remWindowRect;
	}

	/**
	 * The given crossing axis is returned unless a radial panel on a numeric radius axis (which
	 * yields its angle axis) or an angle panel on a numeric or category angle axis (which yields
	 * its radius axis) matches.
	 */
	private static AxisImplementation ensurePolarCrossing(AxisLabelPanelBase lbp, AxisImplementation axis, AxisImplementation crossingAxisOriginal) {
		AxisImplementation resolvedCrossing = crossingAxisOriginal;

		if (Caster.dynamicCast(lbp, RadialAxisLabelPanel.class) != null &&
			Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null)
		{
			resolvedCrossing = ((NumericRadiusAxisImplementation)Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class)).getAngleAxis();
		}

		if (Caster.dynamicCast(lbp, AngleAxisLabelPanel.class) != null &&
			Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null)
		{
			resolvedCrossing = ((NumericAngleAxisImplementation)Caster.dynamicCast(axis, NumericAngleAxisImplementation.class)).getRadiusAxis();
		}

		if (Caster.dynamicCast(lbp, AngleAxisLabelPanel.class) != null &&
			Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
		{
			resolvedCrossing = ((CategoryAngleAxisImplementation)Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class)).getRadiusAxis();
		}

		return resolvedCrossing;
	}

	/** 
	 This function takes the current axes labels location and returns an AxisLabelsLocation value 
	 that is valid in the current context.
	*/
	public static AxisLabelsLocation resolveLabelLocation(AxisLabelPanelBase axisLabelPanel)
	{
		// A null panel resolves to outside bottom.
		if (axisLabelPanel == null)
		{
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}

		AxisImplementation axis = axisLabelPanel.getAxis();
		if (axis != null && axis.getLabelSettings() != null)
		{
			AxisLabelsLocation location = axis.getLabelSettings().getActualLocation();

			// Each panel type decides through validLocation which locations it can show; a
			// rejected location falls back to that panel's default.
			if (!axisLabelPanel.validLocation(location))
			{
				return axisLabelPanel.getDefaultLabelsLocation();
			}
			else
			{
				return location;
			}
		}
		else
		{
			// A panel with no axis or no label settings uses its default location.
			return axisLabelPanel.getDefaultLabelsLocation();
		}
	}


	/**
	 * Builds the rect for one panel and hands it to applyActualWindowRect. Outside locations stack
	 * against lpas outer edges, inside locations stack against lpas inner edges, and panels with a
	 * crossing axis are placed relative to the crossing value without changing lpas.
	 */
	private static void arrangeLabelPanel(AxisLabelPanelBase lbp, LabelPanelsArrangeState lpas, Rect windowRect, Action__2<AxisLabelPanelBase, Rect> applyActualWindowRect) {
		AxisImplementation axis = lbp.getAxis();
		AxisImplementation resolvedCrossingAxis = LabelPanelArranger.ensurePolarCrossing(lbp, axis, axis.getCrossingAxis());
		AxisLabelsLocation location = LabelPanelArranger.resolveLabelLocation(lbp);

		Rect geometry;
		double labelPanelHeight = lbp.actualExtent;
		double labelPanelWidth = lbp.actualExtent;

		// Only COLLAPSED skips the panel; other non-visible states still get a rect here and still
		// advance lpas by actualExtent.
		if (lbp.getAxis() != null && lbp.getAxis().getLabelSettings() != null 
			&& lbp.getAxis().getLabelSettings().getVisibility() == Visibility.COLLAPSED)
		{
			// do not apply window rects so panels that are not visible don't take up any space
			return;
		}

		switch (location)
		{
			case OUTSIDELEFT:
				// The panel starts at the current left edge, then both left and insideLeft advance
				// past it; with left 0 and width 30 the rect starts at x 0, and the next
				// outside-left panel starts at 30.
				geometry = new Rect(lpas.getLeft(), windowRect._top, labelPanelWidth, windowRect._height);
				applyActualWindowRect.invoke(lbp, geometry);
				lpas.setLeft(lpas.getLeft() + labelPanelWidth);
				lpas.setInsideLeft(lpas.getInsideLeft() + labelPanelWidth);
				break;
			case OUTSIDERIGHT:
				// Right edges are moved in first and the rect starts at the new edge; with right
				// 500 and width 30 the rect spans 470 to 500.
				lpas.setRight(lpas.getRight() - labelPanelWidth);
				lpas.setInsideRight(lpas.getInsideRight() - labelPanelWidth);
				geometry = new Rect(lpas.getRight(), windowRect._top, labelPanelWidth, windowRect._height);
				applyActualWindowRect.invoke(lbp, geometry);
				break;
			case INSIDELEFT:
				// Without a crossing axis the panel stacks from insideLeft. With a crossing axis
				// it ends at the crossing position, offset from lpas left, so left 40, crossing
				// 100 and width 30 give x 110.
				if (resolvedCrossingAxis == null)
				{
					geometry = new Rect(lpas.getInsideLeft(), windowRect._top, labelPanelWidth, windowRect._height);
					lpas.setInsideLeft(lpas.getInsideLeft() + labelPanelWidth);
					applyActualWindowRect.invoke(lbp, geometry);
				}
				else
				{
					geometry = new Rect(lpas.getLeft() + lbp.getCrossingValue() - labelPanelWidth, 
										windowRect._top, 
										labelPanelWidth, 
										windowRect._height);
					applyActualWindowRect.invoke(lbp, geometry);
				}
				break;
			case INSIDERIGHT:
				if (resolvedCrossingAxis == null)
				{
					lpas.setInsideRight(lpas.getInsideRight() - labelPanelWidth);
					geometry = new Rect(lpas.getInsideRight(), 
										windowRect._top, 
										labelPanelWidth, 
										windowRect._height);
					applyActualWindowRect.invoke(lbp, geometry);
				}
				else
				{
					// The panel starts at the crossing position offset from lpas left, so it sits
					// just right of the axis.
					geometry = new Rect(lpas.getLeft() + lbp.getCrossingValue(), 
										windowRect._top, 
										labelPanelWidth, 
										windowRect._height);
					applyActualWindowRect.invoke(lbp, geometry);
				}
				break;
			case OUTSIDETOP:
				// Outside top stacks downward from lpas top and pushes insideTop past it as well.
				applyActualWindowRect.invoke(lbp, new Rect(windowRect._left, lpas.getTop(), windowRect._width, labelPanelHeight));
				lpas.setTop(lpas.getTop() + labelPanelHeight);
				lpas.setInsideTop(lpas.getInsideTop() + labelPanelHeight);
				break;
			case OUTSIDEBOTTOM:
				// Bottom edges are moved up first and the rect starts at the new bottom edge.
				lpas.setBottom(lpas.getBottom() - labelPanelHeight);
				lpas.setInsideBottom(lpas.getInsideBottom() - labelPanelHeight);
				applyActualWindowRect.invoke(lbp, new Rect(windowRect._left, lpas.getBottom(), windowRect._width, labelPanelHeight));
				break;
			case INSIDETOP:
				// Inside top without a crossing axis stacks from insideTop; with one it ends at
				// the crossing position offset from lpas top.
				if (resolvedCrossingAxis == null)
				{
					geometry = new Rect(windowRect._left, lpas.getInsideTop(), windowRect._width, labelPanelHeight);
					lpas.setInsideTop(lpas.getInsideTop() + labelPanelHeight);
				}
				else
				{
					geometry = new Rect(windowRect._left, lpas.getTop() + lbp.getCrossingValue() - labelPanelHeight, windowRect._width, labelPanelHeight);
				}
				applyActualWindowRect.invoke(lbp, geometry);
				break;
			case INSIDEBOTTOM:
				if (resolvedCrossingAxis == null)
				{
					lpas.setInsideBottom(lpas.getInsideBottom() - labelPanelHeight);
					geometry = new Rect(windowRect._left, lpas.getInsideBottom(), windowRect._width, labelPanelHeight);
				}
				else
				{
					// Inside bottom with a crossing axis starts at the crossing position, just
					// below the axis.
					geometry = new Rect(windowRect._left, lpas.getTop() + lbp.getCrossingValue(), windowRect._width, labelPanelHeight);
				}
				applyActualWindowRect.invoke(lbp, geometry);
				break;
		}

		// Angle panels then get the whole window rect, so if a case above also applied a rect,
		// this one is applied after it.
		if (Caster.dynamicCast(lbp, AngleAxisLabelPanel.class) != null)
		{
			applyActualWindowRect.invoke(lbp, new Rect(windowRect._left, windowRect._top, windowRect._width, windowRect._height));
		}
	}

	/** 
	 Arranges a collection of <see cref="AxisLabelPanelBase"/> objects, outside panels first, then inside panels.
	 
	 @param labelPanels A list of the label panels.
	 @param lpas The arrange state that tracks the space used so far.
	 @param windowRect The source window rect.
	 @param applyActualWindowRect Applies the computed rect to a label panel.
	*/
	public static void arrangePanels(List__1<AxisLabelPanelBase> labelPanels, LabelPanelsArrangeState lpas, Rect windowRect, Action__2<AxisLabelPanelBase, Rect> applyActualWindowRect)
	{
		// Two lists keep the original panel order within each group.
		List__1<AxisLabelPanelBase> insideLabelPanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));
		List__1<AxisLabelPanelBase> outsideLabelPanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));

		IEnumerator__1 enumerator = labelPanels.getEnumerator();
		while (enumerator.moveNext())
		{
			AxisLabelPanelBase lbp = (AxisLabelPanelBase) enumerator.getCurrent();
			AxisLabelsLocation location = LabelPanelArranger.resolveLabelLocation(lbp);
			// A location outside these eight cases is added to neither list, so that panel is
			// never arranged.
			switch (location)
			{
				case INSIDEBOTTOM:
				case INSIDETOP:
				case INSIDELEFT:
				case INSIDERIGHT:
					insideLabelPanels.add(lbp);
					break;
				case OUTSIDEBOTTOM:
				case OUTSIDETOP:
				case OUTSIDELEFT:
				case OUTSIDERIGHT:
					outsideLabelPanels.add(lbp);
					break;
			}
		}

		// outside first
		IEnumerator__1 outsideEnumerator = outsideLabelPanels.getEnumerator();
		// Outside panels advance both the outer and inner edges of lpas, so they must be placed
		// before inside panels stack from the inner edges.
		while (outsideEnumerator.moveNext())
		{
			LabelPanelArranger.arrangeLabelPanel((AxisLabelPanelBase) outsideEnumerator.getCurrent(), lpas, windowRect, applyActualWindowRect);
		}

		// then inside
		IEnumerator__1 insideEnumerator = insideLabelPanels.getEnumerator();
		while (insideEnumerator.moveNext())
		{
			LabelPanelArranger.arrangeLabelPanel((AxisLabelPanelBase) insideEnumerator.getCurrent(), lpas, windowRect, applyActualWindowRect);
		}
	}
}
