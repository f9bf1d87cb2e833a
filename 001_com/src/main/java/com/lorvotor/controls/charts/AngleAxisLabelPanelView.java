/*
 * Measures angle-axis labels for its AngleAxisLabelPanel model. determineLargestLabels walks the
 * model's text blocks together with their matching label positions. It builds one rectangle per
 * label, centred on the point that the model's getGetPoint function returns, and records the
 * largest widths and heights on the model, where the panel uses them to size its extent. With all
 * four margins set to zero here, each label size equals its render size.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

/**
 * 
 *  <strong>Lorvotor for Java Charts Controls:</strong><br />
 *     Represents a labels panel view for an axis intended for circular charts. 
 */
public class AngleAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private AngleAxisLabelPanel _angleModel;
    
    // Internal Property
	protected AngleAxisLabelPanel setAngleModel(AngleAxisLabelPanel value)
	{
	    this._angleModel = value;
	    return value;
	}

	protected AngleAxisLabelPanel getAngleModel()
	{
	    return this._angleModel;
	}
	
	public AngleAxisLabelPanelView(AngleAxisLabelPanel model) {
		super(model);
		this.setAngleModel(model);
	}
	@Override
	public void onInit()
	{
	    super.onInit();
	    // Clipping is turned on for the model when the view initializes.
	    this.getAngleModel().setClipLabelsToBounds(true);
	}

	public void determineLargestLabels(List__1<Rect> rects)
	{
		// Starting from -Double.MAX_VALUE lets the first label win every Math.max. With no text
		// blocks, the fields keep this value and nothing is added to rects.
		this.getAngleModel().setLargestWidth(-Double.MAX_VALUE);
		this.getAngleModel().setLargestHeight(-Double.MAX_VALUE);
		this.getAngleModel().setLargestRenderWidth(-Double.MAX_VALUE);
		this.getAngleModel().setLargestRenderHeight(-Double.MAX_VALUE);

		// Label positions are read with the same index as text blocks. createBoundsRectangles
		// checks that the two counts are equal before it calls this method.
		for (int i = 0; i < this.getModel().getTextBlocks().getCount(); i++)
		{
			FrameworkElement tb = ((FrameworkElement[]) this.getModel().getTextBlocks().inner)[i];
			LabelPosition pos = ((LabelPosition[]) this.getModel().getLabelPositions().inner)[i];
			Point location = this.getAngleModel().getGetPoint().invoke(pos.getValue());

			double tbWidth = this.getDesiredWidth(tb);
			double tbHeight = this.getDesiredHeight(tb);
			double labelWidth = tbWidth + this.getLabelLeftMargin() + this.getLabelRightMargin();
			double labelHeight = tbHeight + this.getLabelTopMargin() + this.getLabelBottomMargin();

			// For example, a 40 by 10 label at point (0, 0) gets a rectangle whose corner is at
			// (-20, -5).
			double panelX = location.getX() - labelWidth / 2.0;
			double panelY = location.getY() - labelHeight / 2.0;

			this.getAngleModel().setLargestRenderWidth (Math.max(tbWidth, this.getAngleModel().getLargestRenderWidth()));
			this.getAngleModel().setLargestRenderHeight(Math.max(tbHeight, this.getAngleModel().getLargestRenderHeight()));

			this.getAngleModel().setLargestWidth (Math.max(labelWidth, this.getAngleModel().getLargestWidth()));
			this.getAngleModel().setLargestHeight(Math.max(labelHeight, this.getAngleModel().getLargestHeight()));

			rects.add(new Rect(panelX, panelY, labelWidth, labelHeight));
		}
	}

	@Override
	public double getLabelBottomMargin() {
		return 0.0;
	}

	@Override
	public double getLabelLeftMargin() {
		return 0.0;
		
	}

	@Override
	public double getLabelRightMargin() {
		return 0.0;
	}

	@Override
	public double getLabelTopMargin() {
		return 0.0;
	}

}
