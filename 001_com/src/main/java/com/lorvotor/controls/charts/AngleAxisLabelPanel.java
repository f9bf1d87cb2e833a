/*
 * Lays out the labels of a circular chart's angle axis. In createBoundsRectangles, the view
 * measures every label into a rectangle centred on the point that getGetPoint returns for the
 * label's position, and collisions between the rectangles are recorded. The panel extent is then
 * either computed here or bound to settings by the view, and each rectangle is placed again around
 * its label point. The computed extent is half the largest label width plus an offset from
 * otherExtentValues, which stacks this panel outward from other angle axes of the same chart.
 * getGetPoint has to be set, and the view has to be received through onViewCreated, before layout
 * runs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

/**
 * 
 *  <strong>Lorvotor for Java Charts Controls:</strong><br />
 *     Represents a labels panel view for an axis intended for circular charts. 
 */
public class AngleAxisLabelPanel extends AxisLabelPanelBase
{
	/**
	 * Holds the same view that the base class receives in onViewCreated, kept with its concrete
	 * type so that angle-specific methods such as determineLargestLabels can be called.
	 */
	private AngleAxisLabelPanelView _angleView;

	@Override
	public AxisLabelPanelBaseView createView() {
		return new AngleAxisLabelPanelView(this);
	}
	
	@Override
	public void onViewCreated(AxisLabelPanelBaseView value) {
	    super.onViewCreated(value);
	    this.setAngleView((AngleAxisLabelPanelView)value);
	}

	/**
	 * 
	 * Internal property, do not use
	 * 
	 */
	public AngleAxisLabelPanelView setAngleView(AngleAxisLabelPanelView value)
	{
	    this._angleView = value;
	    return value;
	}
	public AngleAxisLabelPanelView getAngleView()
	{
	    return this._angleView;
	}
	
	private boolean _clipLabelsToBounds;
	
    // Internal Property
	public boolean setClipLabelsToBounds(boolean value)
	{
		this._clipLabelsToBounds = value;
		return value;
	}
	public boolean getClipLabelsToBounds()
	{
		return this._clipLabelsToBounds;
	}

	// Internal Property
	private Func__2<Double, Point> _getPoint;
	public Func__2<Double, Point> setGetPoint(Func__2<Double, Point> value)
	{
		this._getPoint = value;
		return value;
	}
	public Func__2<Double, Point> getGetPoint()
	{
		return this._getPoint;
	}

	/**
	 * Labels whose bounds are not plottable are never displayed.
	 * 
	 */
	@Override
	public boolean shouldDisplay(int index, Rect rect)
	{
		// Bounds that are not plottable are rejected first. After that, if the axis has a
		// non-empty viewport, every label is shown, and only otherwise does the base rule decide.
		if (!Extensions.isPlottable(rect))
			return false;
		if (this.getAxis() != null)
		{
			if (!this.getAxis().getViewportRect().getIsEmpty())
				return true;
		}
		return super.shouldDisplay(index, rect);
	}

	private double _largestWidth;

    // Internal Property
	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}

	public double getLargestWidth()
	{
		return this._largestWidth;
	}

	private double _largestHeight;

    // Internal Property
	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}

	public double getLargestHeight()
	{
		return this._largestHeight;
	}

	private double _largestRenderWidth;

    // Internal Property
	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}

	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}

	private double _largestRenderHeight;

    // Internal Property
	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}

	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}

    // Method
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
	    List__1<Rect> rects = new List__1<Rect>(new TypeInfo(Rect.class));

	    // Text blocks and label positions are paired by index, so if their counts differ an empty
	    // list is returned.
	    if (this.getTextBlocks().getCount() != this.getLabelPositions().getCount())
	    {
	        return rects;
	    }

	    // Adds one rectangle per text block, in order, and sets the largest-size fields that the
	    // extent calculation below reads.
	    this.getAngleView().determineLargestLabels(rects);

	    this.setFoundCollisions(this.detectCollisions(rects));

		boolean __setExtent = false;
		if (!this.getAxis().hasUserExtent())
		{
			__setExtent = true;
		}

		if (__setExtent)
		{
			// The half-width is stored first so that getExtent on the next line can read it back.
			// For example, a largest width of 40 with an offset of 5 gives 40 / 2 + 5 = 25.
			this.setExtent(this.getLargestWidth() / 2.0);
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{
			this.getAngleView().bindExtentToSettings();
			// label positions are still recomputed when the extent comes from the settings
			__setExtent = true;
		}

		if (__setExtent)
		{
			// Only X and Y are changed here, and the width and height measured by the view stay as
			// they were.
			for (int i = 0; i < rects.getCount(); i++)
			{
				FrameworkElement tb = ((FrameworkElement[]) this.getTextBlocks().inner)[i];
				LabelPosition pos = ((LabelPosition[]) this.getLabelPositions().inner)[i];
				Rect r = ((Rect[]) rects.inner)[i];

				// For example, a point at (100, 50) with a text block of 30 by 12 puts the
				// rectangle's corner at (85, 44).
				Point location = this.getGetPoint().invoke(pos.getValue());
				double panelX = location.getX() - this.getDesiredWidth(tb) / 2.0;
				double panelY = location.getY() - this.getDesiredHeight(tb) / 2.0;

				r.setX(panelX);
				r.setY(panelY);
				((Rect[]) rects.inner)[i] = r;
			}

			return rects;
		}
		return rects;
	}

	private double otherExtentValues()
	{

		// Holds the axis and chart looked up below so that the anonymous filter can read the axis
		// through it.
		__closure_AngleAxisLabelPanel_OtherExtentValues __closure = new __closure_AngleAxisLabelPanel_OtherExtentValues();

		__closure.owningChart = null;
		__closure.axis = null;
		__closure.axis = this.getAxis();
		__closure.owningChart = null;

		if (__closure.axis != null)
		{
			Object owner = __closure.axis.getSeriesViewer();
			__closure.owningChart = (XamDataChartImplementation)Caster.dynamicCast(owner, XamDataChartImplementation.class);
		}

		// Returns 0 when there is no axis or when its series viewer is not a
		// XamDataChartImplementation.
		if (__closure.owningChart == null || __closure.axis == null)
		{
			return 0;
		}

		// angle axes of the same chart whose label panels stack outward
		List__1<AxisImplementation> list = Enumerable.toList
		(
		    new TypeInfo(AxisImplementation.class),
		    Enumerable.where
		    (
		        new TypeInfo(AxisImplementation.class),
		        __closure.owningChart.getAxes(),
		        new Func__2<AxisImplementation,Boolean> ()
		        {
		            @Override
		            public Boolean invoke (AxisImplementation axis)
		            {
		                if ((Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null ? true : false) 
		                	|| (Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null ? true : false)) 
		                {
		                    if ((Caster.dynamicCast(axis.getLabelPanel(), AngleAxisLabelPanel.class) != null ? true : false) 
		                    		&& ((AngleAxisLabelPanel)Caster.dynamicCast(axis.getLabelPanel(), AngleAxisLabelPanel.class)).getTextBlocks().getCount() > 0) 
		                    {
		                        // An axis with a user extent or a crossing value is left out. A
		                        // remaining axis qualifies when either crossing axis is missing,
		                        // or when both radius crossing axes report the same actual radius
		                        // extent scale.
		                        if (!axis.hasUserExtent() && !axis.hasCrossingValue()) 
		                        {
		                            if (axis.getCrossingAxis() == null || AngleAxisLabelPanel.this.getAxis().getCrossingAxis() == null || 
		                            		((NumericRadiusAxisImplementation)Caster.dynamicCast(axis.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale() == 
		                            		((NumericRadiusAxisImplementation)Caster.dynamicCast(__closure.axis.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale()) 
		                            {
		                                return true;
		                            }
		                        }
		                    }
		                }

		                return false;
		            }
		        }
		    )
		);

		// Where this axis falls among the qualifying axes, in the chart's axis order, decides how
		// far out its labels sit. An axis that is not in the list gets no offset.
		int index = list.indexOf(__closure.axis);

		if (index == -1)
		{
			return 0;
		}

		double spacerWidth = 5;
		double extent = 0;
		// The first axis gets only the 5-unit spacer. A later one adds the previous panel's
		// extent, twice the current extent of the panel at this index, and the spacer. For
		// example, a previous extent of 20 and a current extent of 15 give 20 + 30 + 5 = 55.
		if (index == 0)
		{
			extent += spacerWidth;
		}
		else
		{
			extent += ((AxisImplementation[]) list.inner)[index - 1].getLabelPanel().getExtent();
			extent += (((AxisImplementation[]) list.inner)[index].getLabelPanel().getExtent() * 2) + spacerWidth;
		}

		return extent;
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.INSIDETOP;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// Only the two inside locations are accepted, and every other location returns false.
		if (location == AxisLabelsLocation.INSIDETOP || location == AxisLabelsLocation.INSIDEBOTTOM)
		{
			return true;
		}
		return false;
	}
	
	class __closure_AngleAxisLabelPanel_OtherExtentValues {
	    public XamDataChartImplementation owningChart;
	    public AxisImplementation        axis;
	}
}
