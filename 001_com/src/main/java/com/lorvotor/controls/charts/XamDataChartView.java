/*
 * Holds the visual defaults for a data chart and pushes them into the chart implementation. The
 * constructor passes the implementation to the base view and keeps a typed reference through
 * setChartModel, which setDefaultBrushes relies on. setDefaultBrushes asks the view manager for
 * the default palette and the chart-specific defaults. It copies margins, axis strokes, and series
 * and marker brushes onto the model, and caches the font, axis and opacity values in this view's
 * fields. renderOverride later reads the cached font brush for the crosshair lines, so until
 * setDefaultBrushes has run the crosshairs get a null stroke.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.system.uicore.media.Brush;

/**
 * View for the XamDataChart.
 */
public class XamDataChartView extends com.lorvotor.controls.SeriesViewerView  {
	
	/**
	* Reference to the data chart implementation to use with this view.
	*/
	private XamDataChartImplementation _chartModel;
	
	/**
	 * Font brush from the default palette; renderOverride also uses it as the stroke of both
	 * crosshair lines.
	 */
	private Brush _fontBrush;
	
	private Brush _axisLineBrush;
	
	/**
	 * Axis stroke from the chart-specific defaults, kept only on this view; the chart model's
	 * default axis strokes receive the palette's axis line brush instead.
	 */
	private Brush _cssAxisStroke;
	
	private Brush _cssAxisMajorStroke;
	
	/**
	 * Set from the chart-specific defaults, which start at 1 if the view manager leaves the value
	 * unchanged.
	 */
	private double _defaultAreaFillOpacity;
	
	private double _defaultCategoryAxisTickLength;
	
	private String _font;
	
	/**
	* Creates the view for the given chart implementation.
	*/
	public XamDataChartView (XamDataChartImplementation model)
	{
		super(model);
		// Store a reference to the implementation.
		this.setChartModel(model);
	}
	
	/**
	* Store a reference to the Chart Implementation that this view is using.
	*/
	protected XamDataChartImplementation setChartModel (XamDataChartImplementation model)
	{
		// Returns the stored value, as every setter in this class does.
		_chartModel = model;
		return model;
	}
	
	protected XamDataChartImplementation getChartModel ()
	{
		return _chartModel;
	}
	
	public void updateGridMode (Object args)
	{
		// The argument is not read; the change is handled by having the canvas render scheduler
		// re-sort its dirty items.
		this.getModel().getCanvasRenderScheduler().sortDirty();
	}
	
	@Override
	
	protected void preRenderOverride ()
	{
		super.preRenderOverride();
		// With no attached axes the whole container area is cleared; a null main context skips the
		// clear.
		if (this.getAttachedAxes().getCount() == 0)
		{
			if (this.getMainContext() != null)
			{
				this.getMainContext().clearRectangle(0, 0, this.getContainerWidth(), this.getContainerHeight());
			}
			
		}
		
	}
	
	@Override
	public void setDefaultBrushes ()
	{
		// Each local is wrapped in a ByRefParam so the view manager can write several outputs in
		// one call, and each value is read back after that call.
		BrushCollection brushList = null;
		BrushCollection brushListOutline = null;
		Brush fontBrush = null;
		String font = null;
		Brush axisLineBrush = null;
		Brush axisStroke = null;
		Brush axisMajorStroke = null;
		double areaFillOpacity = 1;
		boolean alignsGridLines = false;
		double categoryAxisTickLength = 0;
		double[] chartMargins = null;
		ByRefParam<BrushCollection > tempRef_brushList =new ByRefParam<BrushCollection> (
				brushList);
		ByRefParam<BrushCollection > tempRef_brushListOutline =new ByRefParam<BrushCollection> (
				brushListOutline);
		ByRefParam<Brush > tempRef_fontBrush =new ByRefParam<Brush> (fontBrush);
		ByRefParam<String > tempRef_font =new ByRefParam<String> (font);
		ByRefParam<Brush > tempRef_axisLineBrush =new ByRefParam<Brush> (axisLineBrush);
		this.getViewManager().getDefaultPalette(tempRef_brushList, tempRef_brushListOutline, tempRef_fontBrush, tempRef_font, tempRef_axisLineBrush);
		brushList = tempRef_brushList.value;
		brushListOutline = tempRef_brushListOutline.value;
		fontBrush = tempRef_fontBrush.value;
		font = tempRef_font.value;
		axisLineBrush = tempRef_axisLineBrush.value;
		// The initial 1 for opacity and false for grid alignment remain in effect if the view
		// manager does not assign them.
		ByRefParam<Double > tempRef_areaFillOpacity =new ByRefParam<Double> (areaFillOpacity);
		ByRefParam<double[] > tempRef_chartMargins =new ByRefParam<double[]> (chartMargins);
		ByRefParam<Brush > tempRef_axisStroke =new ByRefParam<Brush> (axisStroke);
		ByRefParam<Brush > tempRef_axisMajorStroke =new ByRefParam<Brush> (axisMajorStroke);
		ByRefParam<Double > tempRef_categoryAxisTickLength =new ByRefParam<Double> (categoryAxisTickLength);
		ByRefParam<Boolean > tempRef_alignsGridLines =new ByRefParam<Boolean> (alignsGridLines);
		this.getViewManager().getChartSpecificDefaults(tempRef_areaFillOpacity, tempRef_chartMargins, tempRef_axisStroke, tempRef_axisMajorStroke, tempRef_categoryAxisTickLength, tempRef_alignsGridLines);
		areaFillOpacity = tempRef_areaFillOpacity.value;
		chartMargins = tempRef_chartMargins.value;
		axisStroke = tempRef_axisStroke.value;
		axisMajorStroke = tempRef_axisMajorStroke.value;
		categoryAxisTickLength = tempRef_categoryAxisTickLength.value;
		alignsGridLines = tempRef_alignsGridLines.value;
		// chartMargins must hold at least four entries in the order top, right, bottom, left; a
		// null or shorter array throws here.
		this.getModel().setTopMargin(chartMargins[0]);
		this.getModel().setRightMargin(chartMargins[1]);
		this.getModel().setBottomMargin(chartMargins[2]);
		this.getModel().setLeftMargin(chartMargins[3]);
		// All three default axis strokes use the palette's axis line brush, while the
		// chart-specific axisStroke and axisMajorStroke go only to the Css properties below.
		this.getChartModel().setDefaultAxisStroke(axisLineBrush);
		this.getChartModel().setDefaultAxisMajorStroke(axisLineBrush);
		this.getChartModel().setDefaultAxisMinorStroke(axisLineBrush);
		this.getChartModel().setAlignsGridLinesToPixels(alignsGridLines);
		this.setCssAxisStroke(axisStroke);
		this.setCssAxisMajorStroke(axisMajorStroke);
		// Series and markers share the same brush and outline lists, so markers take the series
		// colours by default.
		this.getChartModel().setBrushes(brushList);
		this.getChartModel().setOutlines(brushListOutline);
		this.getChartModel().setMarkerBrushes(brushList);
		this.getChartModel().setMarkerOutlines(brushListOutline);
		this.setFontBrush((Brush)fontBrush);
		this.setFont((String)font);
		this.setAxisLineBrush((Brush)axisLineBrush);
		this.setDefaultAreaFillOpacity(areaFillOpacity);
		this.setDefaultCategoryAxisTickLength(categoryAxisTickLength);
	}
	
	public Brush setFontBrush (Brush value)
	{
		_fontBrush = value;
		return value;
	}
	
	public Brush getFontBrush ()
	{
		return _fontBrush;
	}
	
	public Brush setAxisLineBrush (Brush value)
	{
		_axisLineBrush = value;
		return value;
	}
	
	public Brush getAxisLineBrush ()
	{
		return _axisLineBrush;
	}
	
	public Brush setCssAxisStroke (Brush value)
	{
		_cssAxisStroke = value;
		return value;
	}
	
	public Brush getCssAxisStroke ()
	{
		return _cssAxisStroke;
	}
	
	public Brush setCssAxisMajorStroke (Brush value)
	{
		_cssAxisMajorStroke = value;
		return value;
	}
	
	public Brush getCssAxisMajorStroke ()
	{
		return _cssAxisMajorStroke;
	}
	
	public double setDefaultAreaFillOpacity (double value)
	{
		_defaultAreaFillOpacity = value;
		return value;
	}
	
	public double getDefaultAreaFillOpacity ()
	{
		return _defaultAreaFillOpacity;
	}
	
	public double setDefaultCategoryAxisTickLength (double value)
	{
		_defaultCategoryAxisTickLength = value;
		return value;
	}
	
	public double getDefaultCategoryAxisTickLength ()
	{
		return _defaultCategoryAxisTickLength;
	}
	
	@Override
	public void onContainerProvided (Object value)
	{
		super.onContainerProvided(value);
	}
	
	@Override
	
	protected void renderOverride ()
	{
		// Crosshairs are restyled on every render, before the base render draws, so they always
		// use the current font brush at thickness 1.
		this.getHorizontalCrosshairLine().setStrokeThickness(1);
		this.getVerticalCrosshairLine().setStrokeThickness(1);
		this.getHorizontalCrosshairLine().setStroke(this.getFontBrush());
		this.getVerticalCrosshairLine().setStroke(this.getFontBrush());
		super.renderOverride();
	}
	
	public String setFont (String value)
	{
		_font = value;
		return value;
	}
	
	public String getFont ()
	{
		return _font;
	}
	
}
