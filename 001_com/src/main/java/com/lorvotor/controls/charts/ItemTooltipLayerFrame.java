package com.lorvotor.controls.charts;

import com.lorvotor.InterpolationMode;
import com.lorvotor.InterpolationUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

/** 
 Holds data about an individual model object that is used to help interpolate between frames.
*/
public class ItemTooltipLayerFrame extends Frame
{
	/** 
	 The top-left y coordinate of all of the tooltips contained in this ItemTooltipLayerFrame.
	 
	 <p>If tooltips are not using a stacking pattern, then each tooltip corresponds to an item. Otherwise
	 each tooltip correlates to a range of items. In either condition, the ordering of the tooltips is
	 the same as the items.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setTooltipYCoords(DoubleList value) {
		this._tooltipYCoords = value;
		return value;
	}
	public DoubleList getTooltipYCoords() {
		return this._tooltipYCoords;
	}

			 private DoubleList _tooltipYCoords;

	/** 
	 The top-left x coordinate of all of the tooltips contained in this ItemTooltipLayerFrame.
	 
	 <p>If tooltips are not using a stacking pattern, then each tooltip corresponds to an item. Otherwise
	 each tooltip correlates to a range of items. In either condition, the ordering of the tooltips is
	 the same as the items.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setTooltipXCoords(DoubleList value) {
		this._tooltipXCoords = value;
		return value;
	}
	public DoubleList getTooltipXCoords() {
		return this._tooltipXCoords;
	}

			 private DoubleList _tooltipXCoords;

	/** 
	 The top-left y coordinate of all of the visual tooltips contained in this ItemTooltipLayerFrame.
	 
	 <p>If the default Y coordinate for all tooltips depends on whether or not they are above the screen,
	 this tooltip y coordinate will be different from the TooltipYCoords coordinate. Visual tooltips are actual
	 tooltip containers that get re-used in this layer.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setActualTooltipYCoords(DoubleList value) {
		this._actualTooltipYCoords = value;
		return value;
	}
	public DoubleList getActualTooltipYCoords() {
		return this._actualTooltipYCoords;
	}

			 private DoubleList _actualTooltipYCoords;

	/** 
	 The top-left x coordinate of the visual tooltip contained in this ItemTooltipLayerFrame.
	 
	 <p>If the default Y coordinate for all tooltips depends on whether or not they are above the screen,
	 this tooltip y coordinate will be different from the TooltipYCoords coordinate. Visual tooltips are actual
	 tooltip containers that get re-used in this layer.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setActualTooltipXCoords(DoubleList value) {
		this._actualTooltipXCoords = value;
		return value;
	}
	public DoubleList getActualTooltipXCoords() {
		return this._actualTooltipXCoords;
	}

			 private DoubleList _actualTooltipXCoords;

	/** 
	 The tooltip container objects for all of the tooltips contained in this ItemTooltipLayerFrame.
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	 
	 <p>Each tooltip container represents a re-usable display object that the layer picks up
	 while rendering. The number of tooltip containers involved will never exceed the total number of
	 tooltips visible on the screen. A tooltip container has flexible content whose mark-up and style
	 is determined by DataTemplates.</p>
	*/
	public List__1<Object> setTooltipObjects(List__1<Object> value) {
		this._tooltipObjects = value;
		return value;
	}
	public List__1<Object> getTooltipObjects() {
		return this._tooltipObjects;
	}

			 private List__1<Object> _tooltipObjects;

	/** 
	 The tooltip data context for each tooltip that is in TooltipObjects.
	 
	 <p><see cref="F:Lorvotor.Controls.Charts.ItemTooltipLayerFrame.TooltipObjects">TooltipObjects</see> contains tooltips that are used and re-used by a layer while rendering. Each time
	 the tooltip is re-used, it may be displaying the contents of a different item at each frame during
	 rendering. The value of the tooltip data context represents the content used to populate the tooltip
	 contents at this frame.</p>
	 
	 <p>It's important to note that TooltipDataContexts isn't the currently selected tooltip data context for a model object,
	 it's the data context used to populate a tooltip container at a given frame.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public List__1<Object> setTooltipDataContexts(List__1<Object> value) {
		this._tooltipDataContexts = value;
		return value;
	}
	public List__1<Object> getTooltipDataContexts() {
		return this._tooltipDataContexts;
	}

			 private List__1<Object> _tooltipDataContexts;

	/** 
	 The tooltip containers for each tooltip displayed in this frame
	 
	 <p>Tooltip containers get re-used by the tooltip layer. The objects in this array at
	 TooltipContainers index <b>n</b> represent the current tooltip in use that is displaying the current
	 item at TooltipContainer index <b>n</b>.</p>
	 
	 <p>When frames are interpolated, the <i>To</i> ItemTooltipLayerFrame holds the container from which
	 the tooltip properties will be retrieved. The background image may be taken from the <i>From</i>
	 ItemTooltipLayerFrame if the <i>From</i> and <i>To</i> frames have resident tooltip container objects
	 for the same item.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public List__1<Object> setTooltipContainers(List__1<Object> value) {
		this._tooltipContainers = value;
		return value;
	}
	public List__1<Object> getTooltipContainers() {
		return this._tooltipContainers;
	}

			 private List__1<Object> _tooltipContainers;

	/** 
	 The width of all the tooltips that are in TooltipObjects.
	 
	 <p>The height and width are calculated before the tooltip is shown. If tooltip content changes at
	 various frames during this Navigator animation, the tooltip content will maintain its height and width
	 during the actual tooltip animation.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setTooltipWidths(DoubleList value) {
		this._tooltipWidths = value;
		return value;
	}
	public DoubleList getTooltipWidths() {
		return this._tooltipWidths;
	}

			 private DoubleList _tooltipWidths;

	/** 
	 The height of all the tooltips that are in TooltipObjects.
	 
	 <p>The height and width are calculated before the tooltip is shown. If tooltip content changes at
	 various frames during this Navigator animation, the tooltip content will maintain its height and width
	 during the actual tooltip animation.</p>
	 
	 <p>Array will be expanded if necessary, but never contracted.</p>
	*/
	public DoubleList setTooltipHeights(DoubleList value) {
		this._tooltipHeights = value;
		return value;
	}
	public DoubleList getTooltipHeights() {
		return this._tooltipHeights;
	}

			 private DoubleList _tooltipHeights;

	/** 
	 Leader line markers use an array of brushes.

	*/
	public List__1<Brush> setLeaderBrushes(List__1<Brush> value) {
		this._leaderBrushes = value;
		return value;
	}
	public List__1<Brush> getLeaderBrushes() {
		return this._leaderBrushes;
	}

			 private List__1<Brush> _leaderBrushes;

	/** 
	 Represents one frame within the ItemTooltipLayer view object's render.

	*/
	public ItemTooltipLayerFrame()
	{
		// All lists start empty rather than null, so interpolate and the layer can read and grow
		// them at once. Coordinates, sizes and objects share one index per tooltip, in item order.
		this.setTooltipYCoords(new DoubleList());
		this.setTooltipXCoords(new DoubleList());
		this.setActualTooltipYCoords(new DoubleList());
		this.setActualTooltipXCoords(new DoubleList());
		this.setTooltipObjects(new List__1(new TypeInfo(Object.class)));
		this.setTooltipDataContexts(new List__1(new TypeInfo(Object.class)));
		this.setTooltipContainers(new List__1(new TypeInfo(Object.class)));
		this.setTooltipWidths(new DoubleList());
		this.setTooltipHeights(new DoubleList());
		this.setLeaderBrushes(new List__1(new TypeInfo(Brush.class)));
	}
	
	
	/** 
	 Interpolates the ItemTooltipLayerFrame. Call to Update all tooltips within a single frame based on the elapsed time
	 of the animation.
	 
	 @param elapsedTime 
	 Elapsed time in the animation.
	 
	 @param startState 
	 The state of the Frame in the Category frame for the controller at the start of the animation.
	 
	 @param endState 
	 The state of the Frame in the Category frame for the controller at the end of the animation.
	*/
	public void interpolate(float elapsedTime, Frame startState, Frame endState)
	{
		// Both states must be ItemTooltipLayerFrame instances, or the casts throw.
		ItemTooltipLayerFrame startFrame = (ItemTooltipLayerFrame)startState;
		ItemTooltipLayerFrame endFrame = (ItemTooltipLayerFrame)endState;

		// Each numeric list is written into this frame's own list, blended between the start and
		// end lists by elapsedTime.
		super.interpolate(this.getTooltipYCoords(), elapsedTime, startFrame.getTooltipYCoords(), endFrame.getTooltipYCoords());
		super.interpolate(this.getTooltipXCoords(), elapsedTime, startFrame.getTooltipXCoords(), endFrame.getTooltipXCoords());
		super.interpolate(this.getActualTooltipYCoords(), elapsedTime, startFrame.getActualTooltipYCoords(), endFrame.getActualTooltipYCoords());
		super.interpolate(this.getActualTooltipXCoords(), elapsedTime, startFrame.getActualTooltipXCoords(), endFrame.getActualTooltipXCoords());
		// Widths and heights are blended like positions, so a tooltip's box size changes smoothly
		// even though its content jumps straight to the end frame.
		super.interpolate(this.getTooltipWidths(), elapsedTime, startFrame.getTooltipWidths(), endFrame.getTooltipWidths());
		super.interpolate(this.getTooltipHeights(), elapsedTime, startFrame.getTooltipHeights(), endFrame.getTooltipHeights());
		// Brushes are blended per colour channel in RGB space, unlike the object lists below,
		// which are not blended at all.
		super.interpolate(this.getLeaderBrushes(), elapsedTime, startFrame.getLeaderBrushes(), endFrame.getLeaderBrushes(), InterpolationMode.RGB);

		// Just pick the final state for these object arrays. We aren't going to do proper interpolation here.
		InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipObjects(), elapsedTime,
			startFrame.getTooltipObjects(), endFrame.getTooltipObjects(), new Func__1<Object>()
            {
                
				public Object invoke()
                {
                    return null;
                }
            }, new Func__5<Double, Double, Object, Object, Object>()
            {
                
				// This ignores the time and the start value and returns the end frame's entry, so
				// the result does not depend on elapsedTime. The first function supplies only
				// null.
				public Object invoke(Double t, Double v, Object x, Object y)
                {
                    return y;
                }
            });
		// Data contexts also take the end frame's entries, so each tooltip object stays paired
		// with the data context it was filled from.
		InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipDataContexts(), elapsedTime,
			startFrame.getTooltipDataContexts(), endFrame.getTooltipDataContexts(), new Func__1<Object>()
            {
                
				public Object invoke()
                {
                    return null;
                }
            }, new Func__5<Double, Double, Object, Object, Object>()
            {
                
				public Object invoke(Double t, Double v, Object x, Object y)
                {
                    return y;
                }
            });
		// Containers also come from the end frame, so the frame being drawn always refers to the
		// containers the end state placed.
		InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipContainers(), elapsedTime,
			startFrame.getTooltipContainers(), endFrame.getTooltipContainers(), new Func__1<Object>()
            {
                
				public Object invoke()
                {
                    return null;
                }
            }, new Func__5<Double, Double, Object, Object, Object>()
            {
                
				public Object invoke(Double t, Double v, Object x, Object y)
                {
                    return y;
                }
            });
	}
}
