/*
 * Serves as the view side of a range category series. It keeps a typed link to its range model and
 * turns per-point coordinate arrays into a top polyline, a bottom polyline and a closed area
 * polygon when the model delegates rasterizing to it. It also supplies a range-specific bucket
 * calculator and builds a default tooltip template from the category axis and the low and high
 * member paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Flattener;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class RangeCategorySeriesView extends CategorySeriesView {

    public RangeCategorySeriesView(RangeCategorySeriesImplementation implementation)
    {
            super(implementation);
            // Keeps the model in its range type so the low and high member paths can be read
            // without casting getModel().
            this.setRangeModel(implementation);
    }


    private RangeCategorySeriesImplementation _rangeModel;

    public RangeCategorySeriesImplementation setRangeModel(RangeCategorySeriesImplementation value)
    {
        _rangeModel = value;
        return value;
    }


    public RangeCategorySeriesImplementation getRangeModel()
    {
        return _rangeModel;
    }


    /**
     * Each coordinate entry holds the point's x at 0 and top y at 1. The bottom point is read from
     * 0 and 2 on the left-hand side, otherwise from 2 and 3.
     */
    public void rasterizePolygon(Polyline topLine, Polygon area, Polyline bottomLine, int level, List__1<float[]> coordinates, boolean getLeftHandSide) {
        // remove all points
        topLine.getPoints().clear();
        area.getPoints().clear();
        bottomLine.getPoints().clear();
        // Flattening runs twice at the model's resolution, once with true for the top edge and
        // once with false for the bottom. The two passes may keep different numbers of indices.
        IList__1<Integer> topIndices = Flattener.fastFlatten(level, coordinates, true, getLeftHandSide, this.getModel().getResolution());
        IList__1<Integer> bottomIndices = Flattener.fastFlatten(level, coordinates, false, getLeftHandSide, this.getModel().getResolution());
        int topCount = topIndices.getCount();
        int bottomCount = bottomIndices.getCount();
        for (int i = 0; i < topCount; i++)
        {
            int index = (int)topIndices.getItem(i);
            float[] point = coordinates.inner[index];
            double x = point[0];
            double y = point[1];
            topLine.getPoints().add(new Point(x, y));
            area.getPoints().add(new Point(x, y));
        }

        // Bottom indices are walked backwards so the area closes without crossing. Top indices
        // 0,1,2 and bottom indices 0,1,2 give area points t0,t1,t2,b2,b1,b0.
        for (int i = bottomCount - 1; i >= 0; i--)
        {
            int index = (int)bottomIndices.getItem(i);
            float[] point = coordinates.inner[index];
            double x;
            double y;
            if (getLeftHandSide)
            {
                x = point[0];
                y = point[2];
            }
            else
            {
                x = point[2];
                y = point[3];
            }
            bottomLine.getPoints().add(new Point(x, y));
            area.getPoints().add(new Point(x, y));
        }
        // A shape left with no points is made hit-test invisible so it catches no input.
        topLine.setIsHitTestVisible(topLine.getPoints().getCount() > 0);
        area.setIsHitTestVisible(area.getPoints().getCount() > 0);
        bottomLine.setIsHitTestVisible(bottomLine.getPoints().getCount() > 0);
    }

    /**
     * Create one of the bucket calculators
     */
    @Override
    public CategoryBucketCalculator createBucketCalculator()
    {
        return new RangeCategoryBucketCalculator(this);
    }

    /**
     *
     * @return The default template for the tooltip of this series
     */
    public String getDefaultTooltipTemplate()
    {
        String res = "<div class='ui-chart-default-tooltip-content'>";
        AxisImplementation labelAxis = null;
        // The x axis wins when both axes are category axes. If neither is, no label line is
        // written.
        if(this.getRangeModel().fetchXAxis().getIsCategory())
            labelAxis = this.getRangeModel().fetchXAxis();
        else if (this.getRangeModel().fetchYAxis().getIsCategory())
            labelAxis = this.getRangeModel().fetchYAxis();
        // A date-time axis supplies its date member path in place of its label.
        CategoryDateTimeXAxisImplementation dateAxis = (CategoryDateTimeXAxisImplementation)Caster.dynamicCast(labelAxis, CategoryDateTimeXAxisImplementation.class);
        if(dateAxis != null)
            res += "<span>${item." + dateAxis.getDateTimeMemberPath() + "}</span><br/>";
        else if(labelAxis != null && labelAxis.getLabel() != null)
            res += "<span>${item." + labelAxis.getLabel() + "}</span><br/>";

        res += "<span";
        if(this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null )
        {
            res += " style='color:" + this.getModel().getActualOutline().getFill() + "'";
        }
        res += ">";
        res += this.getRangeModel().getTitle() + ": </span><span class='ui-priority-primary'>";
        // With title Temp, low path Min and high path Max, this ends as "Temp: " followed by
        // "${item.Min} - ${item.Max}".
        res += "${item." + this.getRangeModel().getLowMemberPath() + "} - ${item." + this.getRangeModel().getHighMemberPath() + "}</span></div>";

        return res;
    }
}
