/*
 * Measures, arranges and draws the labels, the tick path and the title of an axis label panel
 * model through a RenderingContext. The model supplies the labels, viewport, settings and axis,
 * while this view owns the tick Path built in onInit and the context handed to it by
 * onContextProvided. Both measure and render call ensureContextFont, which picks the label font
 * and refreshes the cached font height that getDesiredHeight returns, so heights are current only
 * after one of them has run. Label margins come from the label settings clamped at zero. Title
 * margins, fonts and colours fall back to series viewer defaults.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FontUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.util.StringHelper;

// <summary>
// The base element for the view of a LabelPanelBase element.
// </summary>
public class AxisLabelPanelBaseView 
{
	private AxisLabelPanelBase _model;
	
	// <summary>
        // The model of the view, if any.
        // </summary>
        protected AxisLabelPanelBase setModel(AxisLabelPanelBase value)
        {
        _model = value;
        return value;
        }
        protected AxisLabelPanelBase getModel()
        {
        return _model;
        }
    /**
     * Tick geometry, created in onInit with an empty GeometryGroup and excluded from hit testing;
     * it is null until onInit runs.
     */
    private Path _ticks;
        private Path setTicks(Path value)
        {
        _ticks = value;
        return value;
        }
        public Path getTicks()
        {
        return _ticks;
        }
        
        private RenderingContext _context;
        /**
         * Holds the label viewport that the last render pass used.
         */
        private Rect _renderedRect = Rect.getEmpty();
        private String _previousFont;
        /**
         * Cached label font height. A value of 0 means it has not been read yet, and
         * updateCurrentFontHeight then seeds it from the viewer's view.
         */
        private double _fontHeight = 0.0;
        /**
         * NaN marks the title height as not yet measured; getAxisTitleDesiredHeight fills it once
         * and returns the cached value from then on.
         */
        double _titleHeight = Double.NaN;
        
        public AxisLabelPanelBaseView(AxisLabelPanelBase model)
        {
            AxisLabelPanelBase m = model;
            this.setModel(m);
        }

        /**
         * Places a TextBlock at the rect's top-left corner, offset by the left and top margins,
         * and sizes it to the rect minus the margins, clamped at 0. For example, a width of 50
         * with left and right margins of 5 and 60 gives a width of 0. Labels that are not
         * TextBlocks are left untouched.
         */
        public void arrangeTextToBounds(FrameworkElement label, Rect boundingRect, double leftMargin, double topMargin, double rightMargin, double bottomMargin)
        {
            TextBlock textBlock = (TextBlock)Caster.dynamicCast(label, TextBlock.class);
            if (textBlock != null)
            {
                textBlock.setVisibility(Visibility.VISIBLE);

                // A rect with both width and height of 0 hides the label, but its position and
                // size are still set.
                if (boundingRect.getWidth() == 0 && boundingRect.getHeight() == 0)
                {
                    textBlock.setVisibility(Visibility.COLLAPSED);
                }

                double minusMargins = boundingRect.getHeight() - (topMargin + bottomMargin);
                double widthMinusMargins = boundingRect.getWidth() - (leftMargin + rightMargin);

                textBlock.setCanvasLeft(boundingRect.getLeft() + leftMargin);
                textBlock.setCanvasTop(boundingRect.getTop() + topMargin);

                if (widthMinusMargins < 0.0d) {
                    widthMinusMargins = 0.0d;
                }
                if (minusMargins < 0.0d)
                {
                    minusMargins = 0.0d;
                }

                textBlock.setActualHeight(minusMargins);
                textBlock.setActualWidth(widthMinusMargins);

                // Expects the render transform to be a TransformGroup whose first child is a
                // RotateTransform, as handleSetLabelRotationTransform builds it. The rotation
                // centre is shifted by the label's canvas offset, so a centre of (0,0) with left
                // 10 and top 20 becomes (10,20).
                if (textBlock.getRenderTransform() != null)
                {
                    TransformGroup transformGroup = (TransformGroup)textBlock.getRenderTransform();
                    RotateTransform rotateTransform = (RotateTransform)transformGroup.getChildren().inner[0];

                    rotateTransform.setCenterX(rotateTransform.getCenterX() + textBlock.getCanvasLeft());
                    rotateTransform.setCenterY(rotateTransform.getCenterY() + textBlock.getCanvasTop());
                }
            }
        }

        public void clearTransforms(FrameworkElement element)
        {
            element.setRenderTransform(null);
        }
        public void handleMeasureLabel(Object element){
        	
        }
        public void handleMeasureLabel(Object element, Size size){
        	
        }

        /**
         * Replaces any render transform with a group holding a single rotation by effAngle about
         * (0,0); arrangeTextToBounds later moves that centre to the label's canvas position.
         */
        public void handleSetLabelRotationTransform(FrameworkElement label, double effAngle)
        {
            FrameworkElement fwElement = (FrameworkElement)Caster.dynamicCast(label, FrameworkElement.class);
            double centerX = 0;
            double centerY = 0;
            TransformGroup transformGroup = new TransformGroup();
            RotateTransform rotateTransform = new RotateTransform();
            rotateTransform.setAngle(effAngle);
            rotateTransform.setCenterX(centerX);
            rotateTransform.setCenterY(centerY);
            transformGroup.getChildren().add(rotateTransform);
            fwElement.setRenderTransform(transformGroup);
        }

        /**
         * Drops one character at a time and appends a single suffix character until the width plus
         * margins fits or no characters remain. The block holds each candidate so that
         * getWidthBounds measures it, and the original text is restored before the trimmed string
         * is returned. For example, text of 7 characters that fits only at 4 loops with len 6, 5
         * and 4 and returns the first 4 characters plus the suffix.
         */
        public String trimTextBlock(TextBlock textBlock, double width)
        {
            int len = textBlock.getText().length();
            String origText;
            origText = textBlock.getText();
            String trimmedStr = origText;

            while (this.getWidthBounds(textBlock) > width && len > 0)
            {
                len--;
                trimmedStr = StringHelper.substring(trimmedStr, 0,len) +(char)8230;
                 textBlock.setText(trimmedStr);
               
            }

            textBlock.setText(origText);
            return trimmedStr;
        }

        /**
         * Walks the labels chosen by getLabels and lets the model process each one that is a
         * FrameworkElement. Every label, element or not, is then offered to the model's
         * longest-text-block check.
         */
        public void determineLongestLabel()
        {
            IEnumerable__1<Object> labels = this.getLabels();

        IEnumerator__1<Object> e = labels.getEnumerator();
        while(e.moveNext()){
        	Object label = e.getCurrent();
        	
        	FrameworkElement ele = (FrameworkElement)Caster.dynamicCast(label, FrameworkElement.class);
        	if(ele!=null)
        		getModel().onProcessTextBlock(ele);
        	getModel().considerForLongestTextBlock(label);
        }
        }

        /**
         * Uses every text block the model owns unless the axis is using a template, in which case
         * only the model's labels are used.
         */
        private IEnumerable__1<Object> getLabels(){
        	IEnumerable__1<Object> fullLabels = this.getModel().getAllTextBlocks();
            IEnumerable__1<Object> usedLabels = this.getModel().getLabels();

            if(!this.getModel().getAxis().getUsingTemplate()){
            	return fullLabels;
            }
            return usedLabels;
        }

        /**
         * Returns the cached label font height for any label, ignoring the argument, so the value
         * is current only after ensureContextFont has run.
         */
        public double getDesiredHeight(Object label){

        	return this._fontHeight;
        }
        /**
         * Adds the label top and bottom margins to the font height; for example, a height of 12
         * with margins of 2 and 3 gives 17.
         */
        public double getHeightBounds(Object label){
        	return getDesiredHeight(label) + getLabelTopMargin() + getLabelBottomMargin();
        }

        public void onInit(){
        	Path p = new Path();
        	p.setData(new GeometryGroup());
        	p.setIsHitTestVisible(false);
        	this.setTicks(p);
        }

        /**
         * Measures the text with whatever font the context currently has; a null label or null
         * text gives 0.
         */
        public double getDesiredWidth(Object label){
        	TextBlock tb = (TextBlock)label;
	       	if(tb != null && tb.getText() != null)
	            return getContext().measureTextWidth(tb.getText());
	        return 0;
        }

        /**
         * Adds the left and right label margins to the measured width, while a label without text
         * counts as 0 wide with no margins added.
         */
        public double getWidthBounds(Object labelObj){
        	TextBlock label = (TextBlock)labelObj;
	       	if(label != null && label.getText() != null)
	       		return this.getDesiredWidth(labelObj) + getLabelLeftMargin() + getLabelRightMargin();
	       	return 0.0;
        }
        /**
         * Copies the axis's user extent onto the model's extent.
         */
        public void  bindExtentToSettings(){
        	this.getModel().setExtent(this.getModel().getAxis().getUserExtent());
        }
        /**
         * Sets the label font on the context first, so the text widths taken during measureLabels
         * use it, then measures against an unbounded size.
         */
        public void measure(){
            ensureContextFont();
	        getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
        }
        
        protected RenderingContext setContext(RenderingContext value)
        {
        _context = value;
        return value;
        }
        protected RenderingContext getContext()
        {
        return _context;
        }
        
        public void onContextProvided(RenderingContext context){
	        this.setContext(context);
        }
       
        /**
         * Does nothing for an empty label viewport. Otherwise it arranges the labels to the
         * viewport size and compares the model's actual extent before and after.
         */
        public void arrange(){
        	if(getModel().getLabelViewport().getIsEmpty())
        		return;
        	double actualExtent = getModel().actualExtent;
        	getModel().arrangeLabels(new Size(getModel().getLabelViewport()._width, getModel().getLabelViewport()._height));
        	
        	// A changed extent invalidates the chart panels so layout runs again, then calls the
        	// subclass hook.
        	if(getModel().actualExtent != actualExtent){
        		getModel().getAxis().getChart().invalidatePanels();
        		//invalidate panels.
        		this.onExtentChangedAfterArrange();
        	}
        }
        /**
         * Runs only when arrange changed the model's actual extent.
         */
        protected void onExtentChangedAfterArrange(){
        	//Nothing needed in base model
        }

        /**
         * Draws the labels first, then the ticks, then the title, and skips everything when there
         * is no context or the context says not to render. A pixel scaling ratio other than 1
         * wraps the whole pass in a scale inside a save that is restored at the end, so any early
         * return added in between would leave the context scaled.
         */
        public void render(){
	        if(getContext() == null) return;
	        if(getContext().getShouldRender()){
	        	if(getModel().getAxis().getSeriesViewer()!=null && getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1){
	        		getContext().save();
	        		getContext().scale(getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio(),
							getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio());
	        	}
	        	ensureContextFont();
	        	_renderedRect = getModel().getLabelViewport();
	        	// Label fill is the label settings' text colour when set, and otherwise the
	        	// chart's font brush.
	        	Brush fillColor = this.getModel().getAxis().getChart().getFontBrush();
	        	if(this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextColor() != null){
	        		fillColor = this.getModel().getLabelSettings().getTextColor();
	        	}
	        	
	        	// draw the labels.
        		IEnumerator__1<Object> _e = getLabels().getEnumerator();
                while(_e.moveNext()){
                	Object labelObj = _e.getCurrent();
                	// Labels that are not TextBlocks are skipped when drawing.
                	TextBlock label = (TextBlock)Caster.dynamicCast(labelObj, TextBlock.class);
                	if(label != null){
                        label.setFill(fillColor);

        		        // Each label's transform is applied inside its own save/restore pair, so
        		        // it does not carry over to the next label.
        		        if (label.getRenderTransform() != null)
        		        {
        			        getContext().save();
            		        getContext().applyTransform(label.getRenderTransform());
        		        }

        		        getContext().renderTextBlock(label);

        		        if (label.getRenderTransform() != null)
        		            getContext().restore();
                	}
                }
        	
	        	// draw the ticks
	        	renderTicks();

                //draw the title
                Brush titleFillColor = getAxisTitleColor();
	        	// Switches the context to the title font after the labels and ticks are drawn;
	        	// ensureContextFont sets the label font again on the next measure or render.
	        	getContext().setFont(getAxisTitleFont());
                TextBlock titleLabel = (TextBlock)Caster.dynamicCast(getModel().getAxis().getTitleTextBlock(), TextBlock.class);
                if (titleLabel != null)
            	{
                    titleLabel.setFill(titleFillColor);

                    if (titleLabel.getRenderTransform() != null)
                    {
                        getContext().save();
                        getContext().applyTransform(titleLabel.getRenderTransform());
                    }

                    getContext().renderTextBlock(titleLabel);
            		if(titleLabel.getRenderTransform() != null)
            			getContext().restore();
            	}
        		if(getModel().getAxis().getSeriesViewer()!=null && getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1){
        			getContext().restore();
        		}
	        }
        }

        /**
         * Uses the title settings' text style when present, otherwise the viewer's default
         * horizontal axis font when it is non-empty, and otherwise the viewer's font.
         */
        public String getAxisTitleFont()
        {
            String retVal = getModel().getAxis().getSeriesViewer().getFont();
            if (getModel().getAxis().getTitleSettings() != null && getModel().getAxis().getTitleSettings().getTextStyle() != null)
            {
                retVal = getModel().getAxis().getTitleSettings().getTextStyle();
            }
            else
            {
                String defaultFont = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisFont();
                if (!StringHelper.isNullOrEmpty(defaultFont))
                {
                    retVal = defaultFont;
                }
            }
            return retVal;
        }

        /**
         * Uses the title settings' text colour when present, otherwise the viewer's default
         * horizontal axis colour when it is non-null, and otherwise the chart's font brush.
         */
        public Brush getAxisTitleColor()
        {
            Brush retVal = getModel().getAxis().getChart().getFontBrush();
            if (getModel().getAxis().getTitleSettings() != null && getModel().getAxis().getTitleSettings().getTextColor() != null)
            {
                retVal = getModel().getAxis().getTitleSettings().getTextColor();
            }
            else
            {
                Brush defaultColor = getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisColor();
                if (defaultColor != null)
                {
                    retVal = defaultColor;
                }
            }
            return retVal;
        }


        /**
         * Returns at once without a context. Otherwise it picks the label settings' text style
         * when set, or the viewer's font, and sets it on the context. The font height is refreshed
         * when the chosen string is not the same object as _previousFont, because the comparison
         * uses != rather than equals.
         */
        private void ensureContextFont()
        {
	        if(this.getContext() == null)
		        return;
            String font = this.getModel().getAxis().getSeriesViewer().getFont();

            if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null)
            {
                font = this.getModel().getLabelSettings().getTextStyle();
            }
            if (this._previousFont != font)
            {
                updateCurrentFontHeight();
            }	
		    this.getContext().setFont(font);
        }
        /**
         * Does nothing unless the axis and its series viewer exist. Without a label text style,
         * the height is read from the viewer's view. With one, the height is seeded from the view
         * on first use and then recomputed from the style's font; for example, a seeded 14 against
         * a measured 16 invalidates the viewer's panels so layout reruns with the new height.
         */
        private void updateCurrentFontHeight()
        {
            if (this.getModel().getAxis() != null &&
			    this.getModel().getAxis().getSeriesViewer() != null
                )
		    {
                if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null)
                {
                    if (this._fontHeight == 0)
                    {
                        this._fontHeight = this.getModel().getAxis().getSeriesViewer().getView().getFontHeight();
                    }
                    double previousFontHeight = this._fontHeight;


                    String font = this.getModel().getAxis().getSeriesViewer().getFont();
                    if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null)
                    {
                        font = this.getModel().getLabelSettings().getTextStyle();
                    }

                    this._fontHeight = FontUtil.getCurrentFontHeight(font);

                    if (previousFontHeight != this._fontHeight)
                    {
                        this.getModel().getAxis().getSeriesViewer().invalidatePanels();
                    }
                }
                else
                {
                    this._fontHeight = this.getModel().getAxis().getSeriesViewer().getView().getFontHeight();
                }
		    }
	    

        }


        /**
         * Returns 0 when the axis has no title; otherwise it measures the title font once and
         * returns the cached height on later calls.
         */
        public double getAxisTitleDesiredHeight()
        {
            if(getModel().getAxis().getTitle() == null)
	            return 0.0;
            if(!Double.isNaN(_titleHeight))
            {
	            return _titleHeight;
            }
            _titleHeight = FontUtil.getCurrentFontHeight(this.getAxisTitleFont());
            return _titleHeight;

        }

        /**
         * Leaves the context set to the title font after measuring; a missing title text block or
         * null text gives 0.
         */
        public double getAxisTitleDesiredWidth()
        {
            TextBlock labelTextBlock = (TextBlock)Caster.dynamicCast(this.getModel().getAxis().getTitleTextBlock(), TextBlock.class);
	        if(labelTextBlock != null && labelTextBlock.getText() != null){
                this.getContext().setFont(this.getAxisTitleFont());
                return this.getContext().measureTextWidth(labelTextBlock.getText());
	        }
	        return 0.0;
        }

        /**
         * Tick stroke falls back to the chart's axis line brush when the axis sets none, while the
         * thickness always comes from the axis.
         */
        protected void renderTicks()
        {

            if (this.getModel().getAxis().getTickStroke() == null)
            {
                this.getTicks().setStroke(getModel().getAxis().getChart().getAxisLineBrush());
            }
            else
            {
                this.getTicks().setStroke(this.getModel().getAxis().getTickStroke());
            }
            this.getTicks().setStrokeThickness(this.getModel().getAxis().getTickStrokeThickness());
            this.getContext().renderPath(this.getTicks());
        }
        public void arrangeTicks(Size size){
        	
        }

        /**
         * Each title margin takes the settings value clamped to at least 0 when settings exist and
         * the value is not NaN, and otherwise the viewer's default horizontal axis title margin;
         * for example, a top of -4 gives 0 and NaN gives the default top.
         */
        public double getTitleTopMargin()
        {
            if (this.getModel().getAxis().getTitleSettings() != null &&
                !Double.isNaN(this.getModel().getAxis().getTitleSettings().getTopMargin()))
            {
                return Math.max(0.0, this.getModel().getAxis().getTitleSettings().getTopMargin());
            }
	        return this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getTop();
        }
        public double getTitleBottomMargin()
        {
            if (this.getModel().getAxis().getTitleSettings() != null &&
                !Double.isNaN(this.getModel().getAxis().getTitleSettings().getBottomMargin()))
            {
                return Math.max(0.0, this.getModel().getAxis().getTitleSettings().getBottomMargin());
            }
	        return this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getBottom();
        }
        public double getTitleLeftMargin()
        {
            if (this.getModel().getAxis().getTitleSettings() != null &&
                !Double.isNaN(this.getModel().getAxis().getTitleSettings().getLeftMargin()))
            {
                return Math.max(0.0, this.getModel().getAxis().getTitleSettings().getLeftMargin());
            }
            return this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getLeft(); 
        }
        public double getTitleRightMargin()
        {
            if (this.getModel().getAxis().getTitleSettings() != null &&
                !Double.isNaN(this.getModel().getAxis().getTitleSettings().getRightMargin()))
            {
                return Math.max(0.0, this.getModel().getAxis().getTitleSettings().getRightMargin());
            }
	        return this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin().getRight();
        }        
        /**
         * Returns the children of the tick path's geometry group, which callers fill with tick
         * shapes; onInit must have run first.
         */
        public GeometryCollection getTicksGeometry(){
        	return ((GeometryGroup)Caster.dynamicCast(getTicks().getData(), GeometryGroup.class)).getChildren();
        }

        /**
         * Builds stroke info straight from the axis tick settings, without the axis line brush
         * fallback that renderTicks uses. Pixel alignment is requested only when the chart is of
         * the implementation type cast here, aligns grid lines to pixels, and is neither
         * drag-panning nor drag-zooming.
         */
        public PathRenderingInfo getThicksRenderingInfo(){
        	PathRenderingInfo retVal = new PathRenderingInfo();
        	
        	retVal.setStroke(this.getModel().getAxis().getTickStroke());
	        retVal.setStrokeThickness(this.getModel().getAxis().getTickStrokeThickness());

            if (this.getModel().getAxis() != null && 
                Caster.dynamicCast(this.getModel().getAxis().getChart(), XamDataChartImplementation.class) != null)	
	        {
                XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getAxis().getChart(), XamDataChartImplementation.class);
		        if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN &&
			        chart.getState() != InteractionState.DRAGZOOM)
			        retVal.setAlignToPixels(true);

	        }

	        return retVal;

        }        
        /**
         * Each label margin is 0 without label settings and is otherwise clamped to at least 0, so
         * a negative setting never pulls a label outward.
         */
        public double getLabelTopMargin(){
        	if(this.getModel().getLabelSettings() == null)
		        return 0.0;
	        return Math.max(0.0, this.getModel().getLabelSettings().getTopMargin());
        }
        public double getLabelLeftMargin(){
        	if(this.getModel().getLabelSettings() == null)
		        return 0.0;
	        return Math.max(0.0, this.getModel().getLabelSettings().getLeftMargin());
        }
        public double getLabelRightMargin(){
        	if(this.getModel().getLabelSettings() == null)
		        return 0.0;
	        return Math.max(0.0, this.getModel().getLabelSettings().getRightMargin());
        }
        public double getLabelBottomMargin(){
        	if(this.getModel().getLabelSettings() == null)
        		return 0.0;
        	return  Math.max(0.0, this.getModel().getLabelSettings().getBottomMargin());
        }
}
