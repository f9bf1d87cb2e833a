/*
 * Draws one chart axis as four retained Path objects: the axis line, the strips, the major lines
 * and the minor lines. Each path holds a GeometryGroup whose children the model fills through the
 * geometry getters. The path-info getters pair that geometry with the model's stroke settings. The
 * view registers with the chart's canvas render scheduler: makeDirty flags it and asks for a
 * schedule, and undirty clears the flag and runs render, which copies the model's styles onto the
 * paths and draws them clipped to the viewport. Before rendering or geometry access,
 * onContextProvided must supply both contexts and onInit must create the paths. Label text blocks
 * are pooled in the model's label panel, and label layout and export queries are forwarded to that
 * panel.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.ReflectionUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.ISchedulableRender;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.VisualExportHelper;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.reflection.PropertyInfo;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * One view per axis model. The model given to the constructor supplies strokes, rects, the chart
 * and the label panel, so every method past the plain accessors dereferences it.
 */
public class AxisView
	implements ISchedulableRender {
    //#region Variables
    
    private AxisImplementation _model;
    /**
     * Returns the value it stored, like every setter in this class.
     */
    protected AxisImplementation setModel(AxisImplementation value)
    {
        this._model = value;
        return value;
    }
    protected AxisImplementation getModel()
    {
        return this._model;
    }
    /**
     * A single reused holder: getAxisComponentsFromView refreshes its four path references on each
     * call and returns this same instance.
     */
    private AxisComponentsFromView _axisComponentsFromView = new AxisComponentsFromView();	
    //#endregion end of Variables
    
    //#region Render System
    
    /**
     * Implements setter and getter for <code>HitContext</code> property.
     * Sets or gets the RenderingContext which is used for hit testing and other purposes.
     *
     * @see #getHitContext
     * @see #setHitContext
    
     */
    private RenderingContext _hitContext;
    /**
     * Render only clears this context, and only on forced passes after something has been drawn.
     * It reads the context without a null check, so it must be set together with the main context.
     */
    protected RenderingContext setHitContext(RenderingContext value)
    {
        this._hitContext = value;
        return value;
    }
    protected RenderingContext getHitContext()
    {
        return this._hitContext;
    }

        /**
     * Implements setter and getter for <code>Context</code> property.
     * Sets or gets the RenderingContext which is used for rendering.
     *
     * @see #getContext
     * @see #setContext
    
     */
    private RenderingContext _context;
    /**
     * When this is null, render returns at once and isDisabled reports true.
     */
    protected RenderingContext setContext(RenderingContext value)
    {
        this._context = value;
        return value;
    }
    protected RenderingContext getContext()
    {
        return this._context;
    }	
    /*#endregion end of Render System*/
    /*#region Model Control*/
    /**
     * Creates the path components of the axis and sets the default stroke thicknesses.
     */
    public void onInit()
    {

            // The axis-line path keeps the default hit-testing and stroke; the other three paths
            // are made hit-test invisible.
            Path axisLines = new Path();
            axisLines.setData(new GeometryGroup());

            this.setAxisLines(axisLines);

            // Strips are filled areas, so their stroke is cleared here, and renderOverride later
            // sets only their fill.
            Path strips = new Path();
            strips.setData(new GeometryGroup());
            strips.setIsHitTestVisible(false);
            strips.setStroke(null);

            this.setStrips(strips);

            Path majorLines = new Path();
            majorLines.setData(new GeometryGroup());
            majorLines.setIsHitTestVisible(false);

            this.setMajorLines(majorLines);

            Path minorLines = new Path();
            minorLines.setData(new GeometryGroup());
            minorLines.setIsHitTestVisible(false);

            this.setMinorLines(minorLines);

            // These defaults go onto the model, not the paths. renderOverride copies the model's
            // thicknesses onto the paths on every render, so later model changes win. The minor
            // thickness is left at the model's own value.
            this.getModel().setMajorStrokeThickness(1.0);
            this.getModel().setStrokeThickness(1.0);


    }	
    /*#endregion end of Model Control*/
    /*#region Model Model Attached Behaviors*/

    public void onLabelPanelStyleChanged(Object previousStyle)
    {
    }  	
    /*#endregion end of Model Model Attached Behaviors*/
    /**
     * a path component that shows the axis lines (for instance, the main horizontal line of a horizontal axis).
     *
     * @see #setAxisLines
    
     */
    private Path _axisLines;
    /**
     * Private: the four path instances are created only in onInit. Afterwards only their geometry
     * and styling change.
     */
    private Path setAxisLines(Path value)
    {
        this._axisLines = value;
        return value;
    }
    public Path getAxisLines()
    {
        return this._axisLines;
    }

    /**
     * a path component that shows the major lines on the axis.
     *
     * @see #setMajorLines
    
     */
    private Path _majorLines;
    private Path setMajorLines(Path value)
    {
        this._majorLines = value;
        return value;
    }
    public Path getMajorLines()
    {
        return this._majorLines;
    }

    /**
     * a path component that shows the strips on the axis.
     *
     * @see #setStrips
    
     */
    private Path _strips;
    private Path setStrips(Path value)
    {
        this._strips = value;
        return value;
    }
    public Path getStrips()
    {
        return this._strips;
    }

    /**
     * a path component that shows the minor lines on the axis.
     *
     * @see #setMinorLines
    
     */
    private Path _minorLines;
    private Path setMinorLines(Path value)
    {
        this._minorLines = value;
        return value;
    }
    public Path getMinorLines()
    {
        return this._minorLines;
    }
    /*#region Textblock rendering*/
    /**
     * Creates a text block for the label panel.
     */
    public TextBlock textBlockCreate()
    {
        // The new block is not attached anywhere; textBlockActivate adds it to the label panel the
        // first time it is activated.
        return new TextBlock();
    }

    /**
     * Prepares a textblock for usage.
     */
    public void textBlockActivate(TextBlock obj)
    {
        // Only a parentless block is added. Reactivating a block that is already in a panel, such
        // as one collapsed by textBlockDisactivate, just makes it visible again without adding a
        // duplicate child.
        obj.setVisibility(Visibility.VISIBLE);
        if (obj.getParent() == null)
        {
            this.getModel().getLabelPanel().getChildren().add(obj);
        }
    }

    /**
     * Disactivates a textblock
     */
    public void textBlockDisactivate(TextBlock obj)
    {
        // Collapsed rather than removed, so the block stays in the panel and can be reactivated
        // cheaply; textBlockDestroy is the removal path.
        obj.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * Called when the textbox needs to be removed completely from the visual tree.
     */
    public void textBlockDestroy(TextBlock obj)
    {
        // The contains check makes destroying a block that was never added, or was already
        // removed, a no-op.
        if (this.getModel().getLabelPanel().getChildren().contains(obj))
        {
            this.getModel().getLabelPanel().getChildren().remove(obj);
        }
    }
    /*#endsection*/	
    //#region Attached Behaviors
    /**
     * A callback that should be overriden to catch when the view for
     * this control was reloaded
     */
    public void onTemplateProvided()
    {
    }
    //#endregion end of Attached Behaviors

    //#region ISchedulableRender Members




        /// <summary>
        /// Returns whether the view is ready to render.
        /// </summary>
        public boolean ready()
        {
            return true;
        }

        public int getIndex()
        {
            // Gives the draw order: the axis's position in the chart's axis list, shifted past
            // every series when grid mode is BEFORESERIES. For example, with 3 series,
            // BEFORESERIES, and this axis second in the list, the result is 3 + 1 = 4; in any
            // other grid mode it is 1. A host that is not the chart implementation gives 0, and an
            // axis missing from the list contributes indexOf's -1.
            XamDataChartImplementation xdc = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);

            if (xdc == null)
            {
                return 0;
            }
            else
            {
                int offSet = 0;
                if(xdc != null && xdc.getGridMode() == GridMode.BEFORESERIES)
                {
                    offSet = xdc.getSeries().getCount();
                }
                return offSet + xdc.getAxes().indexOf(this.getModel());
            }
        }

        public void labelNeedRearrange()
        {
            // Runs a full layout pass of the label panel, measuring before arranging.
            this.getLabelPanel().measure();
            this.getLabelPanel().arrange();
        }

        public void ensureAutoExtent()
        {
            this.getLabelPanel().ensureExtentSet();
        }

        public void clearAllMarks()
        {
            // Only the label panel is null-guarded; the four paths below must already exist from
            // onInit.
            if (this.getLabelPanel() != null)
            {
                this.getLabelPanel().getChildren().clear();
            }

            // Empties the geometry of all four paths but keeps the Path objects and their
            // GeometryGroups, so the geometry getters keep returning the same groups' children for
            // refilling.
            clearMarks(((GeometryGroup)Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class)).getChildren());

            clearMarks(((GeometryGroup)Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class)).getChildren());

            clearMarks(((GeometryGroup)Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class)).getChildren());
            clearMarks(((GeometryGroup)Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class)).getChildren());


            // Schedules a redraw so the emptied paths and labels reach the canvas.
            makeDirty();
        }

        public void updateLineVisibility(Visibility visibility)
        {
            // Affects only the four paths; the label panel's visibility is not touched.
            this.getAxisLines().setVisibility(visibility);
            this.getMajorLines().setVisibility(visibility);
            this.getStrips().setVisibility(visibility);
            this.getMinorLines().setVisibility(visibility);
        }

        public void resetLabelPanel()
        {

        }

        public void changeLabelSettings(AxisLabelSettings newSettings)
        {
            // The labels are flagged for regeneration before the panels are invalidated and the
            // axis re-rendered, so renderAxis sees the flag.
            this.getModel().setMustInvalidateLabels(true);
            if (this.getModel().getSeriesViewer() != null)
            {
                this.getModel().getSeriesViewer().invalidatePanels();
            }

            this.getModel().renderAxis();
        }

        public AxisComponentsFromView getAxisComponentsFromView()
        {
            // Re-read on every call so the holder reflects the current path instances.
            this._axisComponentsFromView.setAxisLines(this.getAxisLines());
            this._axisComponentsFromView.setMajorLines(this.getMajorLines());
            this._axisComponentsFromView.setMinorLines(this.getMinorLines());
            this._axisComponentsFromView.setStrips(this.getStrips());
            return this._axisComponentsFromView;
        }

        public void clearMarks(GeometryCollection geometryCollection)
        {
            // A null collection is ignored.
            if (geometryCollection != null)
            {
                geometryCollection.clear();
            }
        }
        public GeometryCollection getAxisLinesGeometry()
        {
            // The cast assumes the Data set in onInit is still a GeometryGroup.
            return ((GeometryGroup)Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class)).getChildren();
        }

        public PathRenderingInfo getAxisLinesPathInfo()
        {	
            // A new info object is built on each call from the model's axis-line stroke, thickness
            // and dash array.
            PathRenderingInfo defineInfo = new PathRenderingInfo();
            defineInfo.setStroke(this.getModel().getStroke());
            defineInfo.setStrokeThickness(this.getModel().getStrokeThickness());
            defineInfo.setDashArray(this.getModel().getStrokeDashArray());

            // The dynamic cast serves as a type test; the next line then casts directly. Pixel
            // alignment is set only when the host is the chart implementation, grid-line pixel
            // alignment is on, and the chart is neither drag-panning nor drag-zooming; otherwise
            // it is never set to true here.
            if(Caster.dynamicCast(this.getModel().getChart(),XamDataChartImplementation.class) != null){
                XamDataChartImplementation xamDataChart = (XamDataChartImplementation)this.getModel().getChart();
                if(xamDataChart.getAlignsGridLinesToPixels() && xamDataChart.getState() != InteractionState.DRAGPAN && xamDataChart.getState() != InteractionState.DRAGZOOM)
                    defineInfo.setAlignToPixels(true);
            }

            return defineInfo;
        }	

        public GeometryCollection getStripsGeometry()
        {
            return ((GeometryGroup)Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class)).getChildren();
        }

        public GeometryCollection getMajorLinesGeometry()
        {
            return ((GeometryGroup)Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class)).getChildren();
        }

        public PathRenderingInfo getMajorLinesPathInfo()
        {		
            // Same rule as getAxisLinesPathInfo, using the model's major-line stroke settings.
            PathRenderingInfo defineInfo = new PathRenderingInfo();
            defineInfo.setStroke(this.getModel().getMajorStroke());
            defineInfo.setStrokeThickness(this.getModel().getMajorStrokeThickness());
            defineInfo.setDashArray(this.getModel().getMajorStrokeDashArray());

            if(Caster.dynamicCast(this.getModel().getChart(),XamDataChartImplementation.class) != null){
                XamDataChartImplementation xamDataChart = (XamDataChartImplementation)this.getModel().getChart();
                if(xamDataChart.getAlignsGridLinesToPixels() && xamDataChart.getState() != InteractionState.DRAGPAN && xamDataChart.getState() != InteractionState.DRAGZOOM)
                    defineInfo.setAlignToPixels(true);
            }
            return defineInfo;
        }

        public GeometryCollection getMinorLinesGeometry()
        {
            return ((GeometryGroup)Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class)).getChildren();
        }

        public PathRenderingInfo getMinorLinesPathInfo()
        {
            // Same rule as getAxisLinesPathInfo, using the model's minor-line stroke settings.
            PathRenderingInfo defineInfo = new PathRenderingInfo();
            defineInfo.setStroke(this.getModel().getMinorStroke());
            defineInfo.setStrokeThickness(this.getModel().getMinorStrokeThickness());
            defineInfo.setDashArray(this.getModel().getMinorStrokeDashArray());

            if(Caster.dynamicCast(this.getModel().getChart(),XamDataChartImplementation.class) != null){
                XamDataChartImplementation xamDataChart = (XamDataChartImplementation)this.getModel().getChart();
                if(xamDataChart.getAlignsGridLinesToPixels() && xamDataChart.getState() != InteractionState.DRAGPAN && xamDataChart.getState() != InteractionState.DRAGZOOM)
                    defineInfo.setAlignToPixels(true);
            }
            return defineInfo;
        }

        protected AxisLabelPanelBase getLabelPanel()
        {
            // Reached through the model's components-for-view, while the text-block methods use
            // the model's getLabelPanel directly.
            return this.getModel().getAxisComponentsForView().getLabelPanel();
        }
        public void updateLabelPanel(AxisImplementation axis, Rect viewRect, Rect vpRect)
        {
            // Hands the panel its axis, window rect and viewport rect, then schedules a redraw to
            // show the new layout.
            AxisLabelPanelBase lpb = this.getLabelPanel();
            lpb.setAxis(axis);
            lpb.setWindowRect(viewRect);
            lpb.setViewportRect(vpRect);
            this.makeDirty();
        }

        public void clearLabelPanel()
        {
            // Unlike clearAllMarks, this assumes the label panel exists.
            this.getLabelPanel().getChildren().clear();
            this.makeDirty();		
        }

        public void setLabelPanelInterval(double interval)
        {
            this.getLabelPanel().setInterval(interval);
            this.makeDirty();
        }

        public void updateLabelPanelContent(List__1<Object> labels,
        List__1<LabelPosition> positions)
        {
            // Sets the label objects and their positions without calling makeDirty, so a redraw
            // depends on another call scheduling one.
            this.getLabelPanel().setLabelDataContext(labels);
            this.getLabelPanel().setLabelPositions(positions);
        }

        public void setLabelPanelCrossingValue(double crossingValue)
        { 
            // Also does not schedule a redraw.
            this.getLabelPanel().setCrossingValue(crossingValue);
        }

        public void bindLabelPanelStyle()
        {
        }

       public Object getLabelValue(Object sourceItem)
       {
           // Gets the label for one data item. A FormatLabel function on the model takes
           // precedence, and its result is returned as is. Otherwise the model's Label, turned
           // into a string, names a property looked up by reflection on the item's runtime class,
           // and that property's value is returned through toString. For example, Label "Name" on
           // an item whose Name property holds "Q1" gives "Q1". A null item, a null label, an
           // unknown property or a null value each give an empty string.
           Object result = "";
           if (this.getModel().getFormatLabel() != null)
           {
               result = this.getModel().getFormatLabel().invoke(sourceItem);
           }
           else
           {
               Object labelName = this.getModel().getLabel();
               if (sourceItem != null && labelName != null)
               {
                   PropertyInfo propertyInfo = ReflectionUtil.getProperty(sourceItem.getClass(), labelName.toString());
                   if (propertyInfo == null)
                   {
                       result = "";
                   }
                   else
                   {
                       Object valueResult = propertyInfo.getValue(sourceItem, null);
                       if (valueResult == null)
                       {
                           result = "";
                       }
                       else
                       {
                           result = valueResult.toString();
                       }
                   }
               } 
               else
               {
                   result = "";
               }
           }
           return result;
       }
        /**
        * Registers this implementation with a RenderScheduler implementation.
        */
        public void attachToChart(SeriesViewerImplementation scheduler){
            // A null scheduler is ignored. After registering, makeDirty requests the first draw.
            if(scheduler==null) return;
            scheduler.getCanvasRenderScheduler().register(this);
            makeDirty();
	    }

	   /**
	    * Unregisters this implementation from a RenderScheduler implementation.
	    */
	   public void detachFromChart(SeriesViewerImplementation scheduler){
			if(scheduler==null) return;
			// Unregistering does not reset the dirty flag.
			scheduler.getCanvasRenderScheduler().unRegister(this);
	   }

	  
        //#endregion

        //#region IDirtySchedulable Members

	   /**
	    * Returns true if the render target for the provider does not exist.
	    */
	   public boolean isDisabled(){
			// Depends only on the main context; the hit context is not checked.
			return this.getContext() == null;
	   }

	   private boolean _isDirty;
	   public boolean setIsDirty(boolean value)
	   {
           this._isDirty = value;
           return value;
	   }

        public boolean getIsDirty(){
			return _isDirty;
	   }

	   /**
	    * Indicate this series view needs to be re-rendered
	    */
	   protected void makeDirty(){

			// Without a chart there is no scheduler to notify, so the call returns and the flag
			// stays unset; a later makeDirty will schedule once a chart exists.
			if( this.getModel().getChart() == null )
                return;

			// Only the change from clean to dirty requests a schedule, so many changes between
			// frames collapse into one scheduled render.
			if(this.getIsDirty() == false)
			{
				this.setIsDirty(true);
				this.getModel().getChart().getCanvasRenderScheduler().schedule();
			}
	   }

		public void undirty(boolean isForced)
		{
			// The flag is cleared before rendering, so a makeDirty that fires during render
			// schedules another pass instead of being absorbed.
			this.setIsDirty(false);
			this.render(isForced);
		}
		

        //#endregion

        //#region IView members
		protected void render(boolean isForced)
		{	   
			// On the main context, render scales for the pixel ratio, clears and repaints the
			// background on forced passes, then draws the clipped paths. After that it clears the
			// hit context on forced passes once something has been rendered.
			if(this.getContext() == null)
				return;

		    if (this.getContext().getShouldRender())
		    {

				// A ratio other than 1 wraps the drawing in save and scale. The matching restore
				// further down re-tests the same condition, so the ratio must not change between
				// the two checks.
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
					this.getContext().save();
					this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
				}


	    		Rect cr = this.getModel().getChart().getContainerRect();

			// Only forced renders wipe the whole container rect; unforced renders draw over what
			// is already there.
			if (isForced)
				this.getContext().clearRectangle(cr._left, cr._top, cr._width, cr._height);

				// update background

			if (isForced && this.getModel().getSeriesViewer().getPlotAreaBackground() != null) {
				// The reused background rectangle is placed on the model's viewport and painted
				// only on forced passes, right after the clear.
				this._backgroundRect.setCanvasTop(this.getModel().getViewportRect()._top);
				this._backgroundRect.setCanvasLeft(this.getModel().getViewportRect()._left);
				this._backgroundRect.setWidth(this.getModel().getViewportRect()._width);
				this._backgroundRect.setHeight(this.getModel().getViewportRect()._height);
				this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
				this.getContext().renderRectangle(this._backgroundRect);

			}

		    // The inner save and restore limit the viewport clip to renderOverride, leaving the
		    // outer scale state in place for its own restore.
		    this.getContext().save();
			this.getContext().setRectangleClip(this.getModel().getViewportRect());

			this.renderOverride();

		    this.getContext().restore();

				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
					this.getContext().restore();


		    }
		           
			if(this.getHitContext().getShouldRender())
		    {
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
					this.getHitContext().save();
					this.getHitContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
				}

				// _renderedRect stays empty until renderOverride has drawn once, so the hit
				// context is not cleared before the first real draw.
				Rect oldIsEnabledRect =  this._renderedRect;

				Rect cr = this.getModel().getChart().getContainerRect();
				{
					if(!oldIsEnabledRect.getIsEmpty() && isForced)
							this.getHitContext().clearRectangle(cr._left, cr._top, cr._width, cr._height);
				}

				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
				this.getHitContext().restore();
		    }
		}

        public void postRender() {
                // The label panel draws itself here, separately from the path drawing in render.
                this.getLabelPanel().render();
        }

	   protected void renderOverride()
	   {

		// Styles are pushed from the model onto the paths on every render, so a model property
		// change needs only makeDirty to show. Strokes come from the model's "actual" getters,
		// while thicknesses and dash arrays come straight from the model.
		if(this.getContext().getShouldRender())
            {
				// update axis line
                this.getAxisLines().setStroke(this.getModel().getActualStroke());

				// update strips
                this.getStrips().setFill(this.getModel().getStrip());

				// update minor line
                this.getMinorLines().setStroke(this.getModel().getActualMinorStroke());

				// update major line
                this.getMajorLines().setStroke(this.getModel().getActualMajorStroke());

				// update minor stroke thickness
                this.getMinorLines().setStrokeThickness(this.getModel().getMinorStrokeThickness());

				// update major stroke thickness
                this.getMajorLines().setStrokeThickness(this.getModel().getMajorStrokeThickness());

				// update stroke thickness
                this.getAxisLines().setStrokeThickness(this.getModel().getStrokeThickness());

				// update minor stroke dash array
                this.getMinorLines().setStrokeDashArray(this.getModel().getMinorStrokeDashArray());

				// update major stroke dash array
                this.getMajorLines().setStrokeDashArray(this.getModel().getMajorStrokeDashArray());

				// update stroke dash array
                this.getAxisLines().setStrokeDashArray(this.getModel().getStrokeDashArray());

				// Recorded before drawing; later render passes read it to decide whether the hit
				// context may be cleared.
				this._renderedRect = this.getModel().getViewportRect();
				// Paths are drawn in this order, so strips paint over the axis line where they
				// overlap and minor lines are drawn last.
				this.getContext().renderPath(this.getAxisLines());
				this.getContext().renderPath(this.getStrips());
				this.getContext().renderPath(this.getMajorLines());
				this.getContext().renderPath(this.getMinorLines());                             
            }
	   }

		/*
		 * Schedules the axis view to be redrawn.
		 */
		public void ensureRender(){
			// Public entry point that only schedules a redraw; it does not draw at once.
			this.makeDirty();
		}
	   
	   
	   /**
	    * Starts empty and is set on the first main-context draw.
	    */
	   private Rect _renderedRect = Rect.getEmpty();
       /**
        * Created once in the constructor and repositioned on each forced render.
        */
       private Rectangle _backgroundRect;
	   //#endregion

	   //#region Constructor
		public AxisView(AxisImplementation model)
		{			
            // Only the model and the background rectangle are set here; the paths come from onInit
            // and the contexts from onContextProvided.
            this.setModel(model);

            this._backgroundRect = new Rectangle();
		}
	   //#endregion

        /**
         * Creates, updates or removes the title text block of a non-angular, non-radial axis.
         */
        public void onTitleChange()
        {
            // Angular and radial axes are skipped entirely. A null title drops the title text
            // block. Otherwise an existing block is reused and given the new text and title
            // settings, or a new one is created. Either way the labels are invalidated before the
            // axis is re-rendered.
            if (!this.getModel().getIsAngular() && !this.getModel().getIsRadial())
            {
                if (this.getModel().getTitle() == null)
                {
                    this.getModel().setTitleTextBlock(null);
                    this.getModel().setMustInvalidateLabels(true);
                    this.getModel().renderAxis();
                    return;
                }

                if (this.getModel().getTitleTextBlock() == null)
                {
                    TextBlock titleBlock = new TextBlock();
                    titleBlock.setText(this.getModel().getTitle());
                    titleBlock.setDataContext(this.getModel().getTitleSettings());
                    this.getModel().setTitleTextBlock(titleBlock);
                }
                else
                {
                    this.getModel().getTitleTextBlock().setText(this.getModel().getTitle());
                    this.getModel().getTitleTextBlock().setDataContext(this.getModel().getTitleSettings());
                }

                this.getModel().setMustInvalidateLabels(true);
                this.getModel().renderAxis();
            }
        }

        /**
         * Applies label settings that depend on the axis orientation.
         */
        public void applyDefaultSettings()
        {
            // Each call replaces the model's label settings with a fresh object. Location is
            // chosen in this order: angular axes get zero margin and keep the default location,
            // vertical axes get OUTSIDELEFT, radial orientation gets INSIDEBOTTOM, and all others
            // get OUTSIDEBOTTOM. For example, a horizontal axis gets OUTSIDEBOTTOM, top and bottom
            // margins of 5 converted by DeviceUtils, and centered vertical alignment.
            AxisLabelSettings settings = new AxisLabelSettings();
            if (this.getModel().getIsAngular())
            {
                settings.setMargin(0.0);
            }
            else if (this.getModel().getIsVertical())
            {
                settings.setLocation(AxisLabelsLocation.OUTSIDELEFT);
            }
            else if (this.getModel().getOrientation() == AxisOrientation.RADIAL)
            {
                settings.setLocation(AxisLabelsLocation.INSIDEBOTTOM);
            }
            else
            {
                settings.setLocation(AxisLabelsLocation.OUTSIDEBOTTOM);
            }

            if (this.getModel().getIsVertical())
            {
                // Vertical axes get horizontal padding and right-aligned labels, whatever location
                // was chosen above.
                settings.setLeftMargin(DeviceUtils.toPixelUnits(5.0));
                settings.setRightMargin(DeviceUtils.toPixelUnits(5.0));
                settings.setHorizontalAlignment(HorizontalAlignment.RIGHT);
            }

            if (!this.getModel().getIsVertical() && !this.getModel().getIsAngular())
            {
                // Any axis that is neither vertical nor angular, radial ones included, gets
                // vertical padding and centered labels.
                settings.setTopMargin(DeviceUtils.toPixelUnits(5.0));
                settings.setBottomMargin(DeviceUtils.toPixelUnits(5.0));
                settings.setVerticalAlignment(VerticalAlignment.CENTER);
            }

            this.getModel().setLabelSettings(settings);
        }

        public void preRender()
        {
            if (this.getModel().getSeriesViewer() != null)
            {
                // Lets the series viewer settle its size before the axis draws; without a viewer,
                // nothing is done.
                this.getModel().getSeriesViewer().ensureCorrectSize();
            }
        }

        //#region Exports

        public Point exportLabelPosition(TextBlock labelRef)
        {
            // The label's canvas left and top, taken as its position.
            return new Point(labelRef.getCanvasLeft(), labelRef.getCanvasTop());
        }

        public Point exportLabelsPanelPosition()
        {
            // The top-left corner of the label panel's label viewport.
            return new Point(
                this.getModel().getLabelPanel().getLabelViewport()._left,
                this.getModel().getLabelPanel().getLabelViewport()._top
            );
        }

        public Rect exportLabelsPanelViewport()
        {
            return this.getModel().getLabelPanel().getLabelViewport();
        }

        public Point exportTitlePosition(TextBlock titleRef)
        {
            return new Point(titleRef.getCanvasLeft(), titleRef.getCanvasTop());
        }

        public Rect exportTitleBounds(TextBlock titleRef)
        {
            // The bounds account for the title's rotation, and the result is cast to Rect.
            return (Rect)VisualExportHelper.getRotatedBounds(titleRef);
        }

        public Thickness exportTitleMargin(TextBlock titleRef)
        {
            // The title margins come from the label panel's view, not from the title block passed
            // in.
            double left = this.getModel().getLabelPanel().getView().getTitleLeftMargin();
            double top = this.getModel().getLabelPanel().getView().getTitleTopMargin();
            double right = this.getModel().getLabelPanel().getView().getTitleRightMargin();
            double bottom = this.getModel().getLabelPanel().getView().getTitleBottomMargin();
            return new Thickness(left, top, right, bottom);
        }

        public void onContextProvided(RenderingContext context, RenderingContext hitContext)
        {
            // render needs both contexts: it returns when the main one is null and otherwise reads
            // the hit context without a null check.
            this.setContext(context);
            this.setHitContext(hitContext);
        }		
        //#endregion
}
