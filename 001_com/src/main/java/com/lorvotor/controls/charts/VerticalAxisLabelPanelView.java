/*
 * Gives vertical axes their own label-panel view behaviour. It resolves the axis title font and
 * brush, using fallbacks when title settings are missing. It also moves label bounding rectangles
 * sideways inside the label viewport to match the label settings' horizontal alignment. The
 * constructor keeps the model as a typed vertical model, which the alignment step uses for offsets
 * and label span.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.util.StringHelper;

public class VerticalAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private VerticalAxisLabelPanel _verticalModel;
	protected VerticalAxisLabelPanel setVerticalModel(VerticalAxisLabelPanel value)
	{
		_verticalModel = value;
		return value;
	}
	protected VerticalAxisLabelPanel getVerticalModel()
	{
		return _verticalModel;
	}
	public VerticalAxisLabelPanelView(VerticalAxisLabelPanel model)
	{
		super(model);
		this.setVerticalModel(model);
	}

	/**
	 * Intentionally empty, so the model's bindExtent call has no effect for this view.
	 */
	public void bindExtent()
	{
		//nop
	}

	@Override
	public String getAxisTitleFont()
	{
		// The font is picked in this order: the title text style, then a non-empty default
		// vertical-axis font from the series viewer, then the series viewer's general font.
		String axisTitleFont = this.getModel().getAxis().getSeriesViewer().getFont();

		if (this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextStyle() != null)
		{
			axisTitleFont = this.getModel().getAxis().getTitleSettings().getTextStyle();
		}
		else
		{
			String overrideVal = this.getModel().getAxis().getSeriesViewer().getDefaultVerticalAxisFont();
			if (!StringHelper.isNullOrEmpty(overrideVal))
			{
				axisTitleFont = overrideVal;
			}
		}
		return axisTitleFont;
	}

	@Override
	public Brush getAxisTitleColor()
	{
		// The brush follows the same order as the font: the title text color, then a non-null
		// default vertical-axis brush, then the chart font brush.
		Brush axisTitleColor = this.getModel().getAxis().getChart().getFontBrush();
		if (this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextColor() != null)
		{
			axisTitleColor = this.getModel().getAxis().getTitleSettings().getTextColor();
		}
		else
		{
			Brush overrideVal = this.getModel().getAxis().getSeriesViewer().getDefaultverticalAxisColor();
			if (overrideVal != null)
			{
				axisTitleColor = overrideVal;
			}
		}
		return axisTitleColor;
	}

	public void handleHorizontalAlignment(List__1<Rect> rects, double largestWidth)
	{
		double labelLeftOffset = this.getVerticalModel().getLabelLeftOffset();
		double labelRightOffset = this.getVerticalModel().getLabelRightOffset();

		// With no label settings, labels are centered.
		HorizontalAlignment alignment = this.getModel().getLabelSettings() != null ? this.getModel().getLabelSettings().getHorizontalAlignment() : HorizontalAlignment.CENTER;

		double actualExtent = this.getModel().actualExtent;

		// Half the label span is the middle of the area between the title and tick offsets. For
		// example, with a span of 80 and a 40-wide rect, centering sets X to left + leftOffset +
		// 40 - 20.
		double flowDistance = this.getVerticalModel().getLabelSpan() / 2.0;
		Rect viewport = this.getModel().getLabelViewport();
		for (int i = 0; i < rects.getCount(); i++)
		{
			Rect labelBounds = rects.inner[i];
			double labelRenderWidth = labelBounds._width / 2.0;

			switch (alignment)
			{
				case LEFT:
					labelBounds.setX(viewport._left + labelLeftOffset);
					break;
				case CENTER:
				case STRETCH:
					labelBounds.setX(viewport._left + labelLeftOffset + flowDistance - labelRenderWidth);
					break;
				case RIGHT:
					labelBounds.setX(viewport._right - labelRightOffset - labelBounds._width);
					break;
				// Any other alignment value leaves X as the model computed it.
				default:
					break;
			}
		}
	}
}
