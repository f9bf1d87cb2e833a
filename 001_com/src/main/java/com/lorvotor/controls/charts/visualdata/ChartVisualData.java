/*
 * Holds a snapshot of a chart's layout: overall width and height, three rectangles (content,
 * central and plot area), a name, a viewport flag and a DIP scaling ratio, plus lists of axis and
 * series visual data and an optional title and subtitle. scaleByViewport and scaleFromDevicePixels
 * walk the same tree, forwarding to every axis, every series and whichever of title and subtitle
 * are present; the pixel variant also converts this object's own size and rectangles first.
 * serialize and getSerializedSeriesPoints flatten the tree into a brace-and-bracket text form
 * built with IGStringBuilder. The constructor creates both lists, while the title, subtitle,
 * rectangles and name start null.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.GetPointsSettings;
import com.lorvotor.NumberUtil;
import com.lorvotor.PrimitiveVisualDataList;
import com.lorvotor.TypeInfo;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
* @hide 
* Describes visual properties of a chart.
*/
public class ChartVisualData 
{
    /**
    * @hide 
    */
    private AxisVisualDataList _axes;
    /**
    * @hide 
    */
    public AxisVisualDataList setAxes(AxisVisualDataList value)
    {
        // Each setter in this class stores the value without copying or checking it and returns
        // that same value, so a call can also be used as an expression.
        this._axes = value;
        return value;
    }

    public AxisVisualDataList getAxes()
    {
        return this._axes;
    }

    /**
    * @hide 
    */
    private SeriesVisualDataList _series;
    /**
    * @hide 
    */
    public SeriesVisualDataList setSeries(SeriesVisualDataList value)
    {
        this._series = value;
        return value;
    }

    public SeriesVisualDataList getSeries()
    {
        return this._series;
    }

    /**
    * @hide 
    */
    private ChartTitleVisualData _title;
    /**
    * @hide 
    */
    public ChartTitleVisualData setTitle(ChartTitleVisualData value)
    {
        this._title = value;
        return value;
    }

    public ChartTitleVisualData getTitle()
    {
        return this._title;
    }

    /**
    * @hide 
    */
    private ChartTitleVisualData _subtitle;
    /**
    * @hide 
    */
    public ChartTitleVisualData setSubtitle(ChartTitleVisualData value)
    {
        this._subtitle = value;
        return value;
    }

    public ChartTitleVisualData getSubtitle()
    {
        return this._subtitle;
    }

    /**
    * @hide 
    * The width of the chart.
    */
    private double _width;
    /**
    * @hide 
    * The width of the chart.
    */
    public double setWidth(double value)
    {
        this._width = value;
        return value;
    }

    public double getWidth()
    {
        return this._width;
    }

    /**
    * @hide 
    * The height of the chart.
    */
    private double _height;
    /**
    * @hide 
    * The height of the chart.
    */
    public double setHeight(double value)
    {
        this._height = value;
        return value;
    }

    public double getHeight()
    {
        return this._height;
    }

    /**
    * @hide 
    */
    private Rect _contentArea;
    /**
    * @hide 
    */
    public Rect setContentArea(Rect value)
    {
        this._contentArea = value;
        return value;
    }

    public Rect getContentArea()
    {
        return this._contentArea;
    }

    /**
    * @hide 
    */
    private Rect _centralArea;
    /**
    * @hide 
    */
    public Rect setCentralArea(Rect value)
    {
        this._centralArea = value;
        return value;
    }

    public Rect getCentralArea()
    {
        return this._centralArea;
    }

    /**
    * @hide 
    */
    private Rect _plotArea;
    /**
    * @hide 
    */
    public Rect setPlotArea(Rect value)
    {
        this._plotArea = value;
        return value;
    }

    public Rect getPlotArea()
    {
        return this._plotArea;
    }

    /**
    * @hide 
    */
    private String _name;
    /**
    * @hide 
    */
    public String setName(String value)
    {
        this._name = value;
        return value;
    }

    public String getName()
    {
        return this._name;
    }

    /**
    * @hide 
    */
    private boolean _isViewportScaled;
    /**
    * @hide 
    */
    public boolean setIsViewportScaled(boolean value)
    {
        this._isViewportScaled = value;
        return value;
    }

    public boolean getIsViewportScaled()
    {
        return this._isViewportScaled;
    }

    /**
    * @hide 
    */
    public void scaleByViewport()
    {
        // Axes and series are reached through their enumerators, so both lists must be non-null;
        // the constructor ensures this unless a setter has since replaced them with null. This
        // method neither reads nor sets isViewportScaled.
        IEnumerator__1<AxisVisualData> axesEnum = this.getAxes().getEnumerator();
        while (axesEnum.moveNext())
        {
            axesEnum.getCurrent().scaleByViewport();
        }

        IEnumerator__1<SeriesVisualData> seriesEnum = this.getSeries().getEnumerator();
        while (seriesEnum.moveNext())
        {
            seriesEnum.getCurrent().scaleByViewport();
        }

        // Title and subtitle are optional and are skipped when null, unlike the two lists, which
        // are always dereferenced.
        if (this.getTitle() != null)
        {
            this.getTitle().scaleByViewport();
        }

        if (this.getSubtitle() != null)
        {
            this.getSubtitle().scaleByViewport();
        }
    }

    /**
    * @hide 
    */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // The chart's own size and rectangles are converted first, without options; options is
        // only passed on to the axes, series and titles.
        this.setWidth(DeviceUtils.fromPixelUnits(this.getWidth()));
        this.setHeight(DeviceUtils.fromPixelUnits(this.getHeight()));

        this.setCentralArea(DeviceUtils.fromPixelUnits(this.getCentralArea()));
        this.setPlotArea(DeviceUtils.fromPixelUnits(this.getPlotArea()));
        this.setContentArea(DeviceUtils.fromPixelUnits(this.getContentArea()));

        // Indexes the backing array inner directly and stops at getCount rather than at the
        // array's length.
        int length = this.getAxes().getCount();
        for (int i = 0; i < length; i++)
        {
            this.getAxes().inner[i].scaleFromDevicePixels(options);
        }

        length = this.getSeries().getCount();
        for (int i = 0; i < length; i++)
        {
            this.getSeries().inner[i].scaleFromDevicePixels(options);
        }

        if (this.getTitle() != null)
        {
            this.getTitle().scaleFromDevicePixels(options);
        }

        if (this.getSubtitle() != null)
        {
            this.getSubtitle().scaleFromDevicePixels(options);
        }
    }

    /**
    * @hide 
    */
    public Rect getBounds()
    {
        // The origin is fixed at 0,0 with the chart's own size, so a 300 by 200 chart gives
        // Rect(0, 0, 300, 200), whether the last two arguments are read as size or as far edges.
        return new Rect(0.0, 0.0, this.getWidth(), this.getHeight());
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();

        sb.appendLine("{");

        // The name is written bare, without quotes, and a null name comes out as the text null
        // through Java string concatenation.
        sb.appendLine("name: " + this.getName() + ",");
        sb.appendLine("width: " + this.getWidth() + ",");
        sb.appendLine("height: " + this.getHeight() + ",");
        // Plot, content and central areas are dereferenced without a null check, so all three must
        // be set before serialize is called.
        sb.appendLine("plotArea: { left: " + this.getPlotArea()._left + ", top: " + this.getPlotArea()._top + ", width: " + this.getPlotArea()._width + ", height: " + this.getPlotArea()._height + "}, ");
        sb.appendLine("contentArea: { left: " + this.getContentArea()._left + ", top: " + this.getContentArea()._top + ", width: " + this.getContentArea()._width + ", height: " + this.getContentArea()._height + "}, ");
        sb.appendLine("centralArea: { left: " + this.getCentralArea()._left + ", top: " + this.getCentralArea()._top + ", width: " + this.getCentralArea()._width + ", height: " + this.getCentralArea()._height + "}, ");
        // The flag is written as the literal true or false.
        sb.appendLine("isViewportScaled: " + (this.getIsViewportScaled() ? "true" : "false") + ", ");

        sb.appendLine("axes: [");
        // Items are joined with ", " and nothing goes before the first, so three axes A, B, C give
        // "A, B, C" inside the brackets; an empty list gives just the brackets.
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            if (i != 0)
            {
                sb.append(", ");
            }

            sb.append(this.getAxes().inner[i].serialize());
        }
        sb.appendLine("],");

        sb.appendLine("series: [");
        for (int i = 0; i < this.getSeries().getCount(); i++)
        {
            if (i != 0)
            {
                sb.append(", ");
            }

            sb.append(this.getSeries().inner[i].serialize());
        }
        // The series array closes without a trailing comma, so each optional title and subtitle
        // entry and the final dipScalingRatio entry carries its own leading ", ".
        sb.appendLine("]");

        if (this.getTitle() != null)
        {
            sb.appendLine(", title: " + this.getTitle().serialize());
        }

        if (this.getSubtitle() != null)
        {
            sb.appendLine(", subtitle: " + this.getSubtitle().serialize());
        }

        // Unlike width and height, which use plain concatenation, the ratio goes through
        // NumberUtil.doubleToString, and it is written even when it was never set and is still
        // zero.
        sb.append(", dipScalingRatio: " + NumberUtil.doubleToString(this.getDipScalingRatio()));

        sb.appendLine("}");

        return sb.toString();
    }

    /**
    * @hide 
    */
    public ChartVisualData()
    {
        // Only the two lists are created here; every other field keeps its Java default until a
        // setter is called.
        this.setAxes(new AxisVisualDataList());
        this.setSeries(new SeriesVisualDataList());
    }

    // A series can have multiple point sets, so the points are collected as a list of lists of points.
    /**
    * @hide 
    */
    public String getSerializedSeriesPoints(String seriesName, String tag, GetPointsSettings settings)
    {
        // The outer list's element type is described as List__1 with an empty type-argument array.
        TypeInfo ptstti = new TypeInfo(List__1.class, new TypeInfo[0]);

        List__1<List__1<Point>> pointsets = new List__1<List__1<Point>>(ptstti);

        // Every series whose name matches contributes, so two series with the same name merge
        // their point sets into pointsets in series order; a null seriesName matches only series
        // whose name is also null.
        for (int i = 0; i < this.getSeries().getCount(); i++)
        {
            // This compares the names by their contents, so an equal string from any source matches.
            if (this.getSeries().inner[i].getName() == seriesName || (seriesName != null && seriesName.equals(this.getSeries().inner[i].getName())))
            {
                // Only the shapes that containingTag returns for tag are asked for points, and
                // each one adds its point sets to the shared pointsets list using the same
                // settings.
                PrimitiveVisualDataList containingTag = this.getSeries().inner[i].getShapes().containingTag(tag);

                for (int j = 0; j < containingTag.getCount(); j++)
                {
                    containingTag.inner[j].getPointsOverride(pointsets, settings);
                }
            }
        }

        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("[");
        // Point sets are written one after another separated by ", ", and the points
        // inside a set are separated by ", ".
        for (int i = 0; i < pointsets.getCount(); i++)
        {
            List__1<Point> points = pointsets.inner[i];
            if (i != 0)
            {
                sb.append(", ");
            }
            sb.appendLine("[");

            for (int j = 0; j < points.getCount(); j++)
            {
                if (j != 0)
                {
                    sb.append(", ");
                }

                // One set holding points (1,2) and (3,4) is written as "[", then "{ x: 1, y: 2}, {
                // x: 3, y: 4}", then "]", with each number in the form produced by concatenating
                // getX and getY.
                sb.append("{ x: " + points.inner[j].getX() + ", y: " + points.inner[j].getY() + "}");
            }

            sb.appendLine("]");
        }
        // When no series matches or no shape has the tag, pointsets is empty and the result is
        // just the outer "[" and "]".
        sb.appendLine("]");

        return sb.toString();
    }

    /**
    * @hide 
    */
    private double _dipScalingRatio;
    /**
    * @hide 
    */
    public double setDipScalingRatio(double value)
    {
        this._dipScalingRatio = value;
        return value;
    }

    public double getDipScalingRatio()
    {
        return this._dipScalingRatio;
    }
}
