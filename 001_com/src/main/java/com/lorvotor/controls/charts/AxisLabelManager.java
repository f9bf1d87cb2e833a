/*
 * Collects label data items and their positions for one axis and hands them to a target label
 * panel. The lists, panel and axis must be set before clear is called, because clear dereferences
 * all of them. A typical pass is clear with the window and viewport rectangles, then
 * addLabelObject for each label, then updateLabelPanel, which gives the panel these same list
 * references. Label text blocks live on the axis, so sizing them goes through the axis's text
 * block collection rather than through this class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;

public class AxisLabelManager 
{
	// <summary>
	    // Sets the label data context.
	    // </summary>

	    private List__1<Object> _labelDataContext;
	    public List__1<Object> setLabelDataContext(List__1<Object> value)
	    {
	    _labelDataContext = value;
	    return value;
	    }
	    public List__1<Object> getLabelDataContext()
	    {
	    return _labelDataContext;
	    }

	    // <summary>
	    // Sets the label positions.
	    // </summary>

	    private List__1<LabelPosition> _labelPositions;
	    public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	    {
	    _labelPositions = value;
	    return value;
	    }
	    public List__1<LabelPosition> getLabelPositions()
	    {
	    return _labelPositions;
	    }

	    // <summary>
	    // Sets the target panel.
	    // </summary>

	    private AxisLabelPanelBase _targetPanel;
	    public AxisLabelPanelBase setTargetPanel(AxisLabelPanelBase value)
	    {
	    _targetPanel = value;
	    return value;
	    }
	    public AxisLabelPanelBase getTargetPanel()
	    {
	    return _targetPanel;
	    }

	    // <summary>
	    // Sets the axis for which this manager manages the labels.
	    // </summary>

	    private AxisImplementation _axis;
	    public AxisImplementation setAxis(AxisImplementation value)
	    {
	    _axis = value;
	    return value;
	    }
	    public AxisImplementation getAxis()
	    {
	    return _axis;
	    }

	    // <summary>
	    // An action which will be called to float the contents of the manager's panel by the specified amount.
	    // </summary>

	    private Action__1<Double> _floatPanelAction;
	    public Action__1<Double> setFloatPanelAction(Action__1<Double> value)
	    {
	    _floatPanelAction = value;
	    return value;
	    }
	    public Action__1<Double> getFloatPanelAction()
	    {
	    return _floatPanelAction;
	    }
	    

	    /**
	     * Starts with a no-op float action, so floatPanel can be called before a real action is
	     * assigned.
	     */
	    public AxisLabelManager()
	    {
	        setFloatPanelAction(new Action__1<Double>()
	        {
	            public void invoke(Double f)
	            {
	            }
	        });
	    }

	    /**
	     * Empties both label lists and pushes the axis and both rectangles onto the target panel
	     * before any labels are added again.
	     */
	    public void clear(Rect windowRect, Rect viewportRect)
	    {
	        getLabelDataContext().clear();
	        getLabelPositions().clear();

	        getTargetPanel().setAxis(getAxis());
	        getTargetPanel().setWindowRect(windowRect);
	        getTargetPanel().setViewportRect(viewportRect);

	        // Clear out all of the text blocks when there is nothing to render into.
	        if (viewportRect.getIsEmpty() || windowRect.getIsEmpty())		
	        {
	            // With an empty viewport or window, for example one of width 0, the axis's text
	            // block count drops to 0, which then lets the panel children be cleared below.
	            setTextBlockCount(0);
	        }

	        // Clear the panel children only once the text block list is empty.
	        if (getAxis().getTextBlocks().getCount() == 0)
	        {
	            // Children are left in place while the axis still holds text blocks.
	            getTargetPanel().getChildren().clear();
	        }
	    }


	    /**
	     * Appends to both lists in one step, so the data item at index i matches the position at
	     * index i.
	     */
	    public void addLabelObject(Object labelDataItem, LabelPosition labelPosition)
	    {
	        getLabelDataContext().add(labelDataItem);
	        getLabelPositions().add(labelPosition);
	    }

	    /**
	     * Hands the panel the two lists built up since the last clear.
	     */
	    public void updateLabelPanel()
	    {
	        getTargetPanel().setLabelDataContext(getLabelDataContext());
	        getTargetPanel().setLabelPositions(getLabelPositions());
	    }

	    public static void bindLabel(FrameworkElement element)
	    {

	    }

	    public static void bindTitleLabel(FrameworkElement element)
	    {

	    }


	    public void addLabel(FrameworkElement element)
	    {
	        getTargetPanel().getChildren().add(element);
	    }

	    public void setLabelInterval(double interval)
	    {
	        getTargetPanel().setInterval(interval);
	    }

	    public void floatPanel(double f)
	    {
	        getFloatPanelAction().invoke(f);
	    }

	    /**
	     * Casts the axis's text block at that index to TextBlock, so any other element type stored
	     * there throws a ClassCastException.
	     */
	    public FrameworkElement getTextBlock(int index)
	    {
	        return (TextBlock)getAxis().getTextBlocks().getItem(index);
	    }

	    /**
	     * Resizes the axis's text block collection, and does nothing when no axis is set.
	     */
	    public void setTextBlockCount(int value)
	    {
	        if (this.getAxis() == null)
	        {
	            return;
	        }

	        (this.getAxis()).getTextBlocks().setCount(value);
	    }

	    /**
	     * True only when an axis with label settings exists and their visibility is anything other
	     * than VISIBLE. A missing axis or missing settings counts as shown.
	     */
	    public boolean getLabelsHidden()
	    {
	        if (this.getAxis() != null && this.getAxis().getLabelSettings() != null)
	        {
	            if (this.getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
	            {
	                return true;
	            }
	        }

	        return false;
	    }

	    /**
	     * Sets the axis's text block count to 0 and clears the label panel's text block list;
	     * unlike setTextBlockCount, it needs an axis to be set.
	     */
	    public void resetLabels()
	    {
	        (this.getAxis()).getTextBlocks().setCount(0);
	        this.getAxis().getLabelPanel().getTextBlocks().clear();
	    }
}
