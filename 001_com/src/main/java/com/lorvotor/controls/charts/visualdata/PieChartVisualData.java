/*
 * Holds a pie chart's visual data: its slices, an optional others slice, a name, width and height,
 * a viewport rectangle and a list of others objects. scaleByViewport passes the viewport to every
 * slice and to the others slice, and the isViewportScaled flag stops a second call from doing it
 * again. serialize writes the name, size, flag, slices and viewport in the same brace-and-bracket
 * text form that ChartVisualData uses. The constructor creates the slices list and the others
 * list, while the viewport and others slice start null.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
* @hide 
* The visual information about a pie chart.
*/
public class PieChartVisualData 
{
    /**
    * @hide 
    */
    private PieSliceVisualDataList _slices;
    /**
    * @hide 
    */
    public PieSliceVisualDataList setSlices(PieSliceVisualDataList value)
    {
        // Each setter stores the value without copying or checking it and returns that same value,
        // so a call can also be used as an expression.
        this._slices = value;
        return value;
    }

    public PieSliceVisualDataList getSlices()
    {
        return this._slices;
    }

    /**
    * @hide 
    */
    private PieSliceVisualData _othersSlice;
    /**
    * @hide 
    */
    public PieSliceVisualData setOthersSlice(PieSliceVisualData value)
    {
        this._othersSlice = value;
        return value;
    }

    public PieSliceVisualData getOthersSlice()
    {
        return this._othersSlice;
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
    private Rect _viewport;
    /**
    * @hide 
    */
    public Rect setViewport(Rect value)
    {
        this._viewport = value;
        return value;
    }

    public Rect getViewport()
    {
        return this._viewport;
    }

    /**
    * @hide 
    */
    private double _width;
    /**
    * @hide 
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
    */
    private double _height;
    /**
    * @hide 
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
    private List__1<Object> _others;
    /**
    * @hide 
    */
    public List__1<Object> setOthers(List__1<Object> value)
    {
        this._others = value;
        return value;
    }

    public List__1<Object> getOthers()
    {
        return this._others;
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
        // A second call returns here at once, so slices are mapped through the viewport once until
        // setIsViewportScaled(false) is called.
        if (this.getIsViewportScaled())
        {
            return;
        }

        // The flag is set before the loop runs, so it already reads true even if a slice throws
        // partway through.
        this.setIsViewportScaled(true);

        int length = this.getSlices().getCount();
        for (int i = 0; i < length; i++)
        {
            // Every slice gets the same viewport rectangle, read afresh on each pass.
            this.getSlices().inner[i].scaleByViewport(this.getViewport());
        }

        // The others slice is optional and is scaled only when present.
        if (this.getOthersSlice() != null)
        {
            this.getOthersSlice().scaleByViewport(this.getViewport());
        }
    }

    /**
    * @hide 
    */
    public PieChartVisualData()
    {
        this.setSlices(new PieSliceVisualDataList());
        // The others list is typed as plain Object, so it can hold items of any kind.
        this.setOthers(new List__1<Object>(new TypeInfo(Object.class)));
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();

        sb.appendLine("{");

        sb.appendLine("name: " + this.getName() + ",");
        sb.appendLine("width: " + this.getWidth() + ",");
        sb.appendLine("height: " + this.getHeight() + ",");
        // The flag is written as the literal true or false, after name, width and height.
        sb.appendLine("isViewportScaled: " + (this.getIsViewportScaled() ? "true" : "false") + ", ");

        sb.appendLine("slices: [");
        for (int i = 0; i < this.getSlices().getCount(); i++)
        {
            if (i != 0)
            {
                sb.append(", ");
            }

            // Slices are joined with ", " and nothing goes before the first; an empty list gives
            // just "[" and "],".
            sb.append(this.getSlices().inner[i].serialize());
        }
        sb.appendLine("],");

        // The viewport is dereferenced without a null check, so it must be set first; the others
        // slice and the others list are not written.
        sb.appendLine("viewport: { left: " + this.getViewport()._left + ", top: " + this.getViewport()._top + ", width: " + this.getViewport()._width + ", height: " + this.getViewport()._height + "}");

        sb.appendLine("}");

        return sb.toString();
    }
}
