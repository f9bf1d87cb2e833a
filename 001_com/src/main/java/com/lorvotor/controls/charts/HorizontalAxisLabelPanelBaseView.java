/*
 * A view for a horizontal axis label panel that measures its labels and then moves them
 * vertically. determineTallestLabel runs first: it builds one Rect per label from the model's text
 * blocks and label positions. It also records the largest label sizes on the horizontal model and
 * sets the model's collision flag. handleVerticalAlignment later takes those Rects and rewrites
 * only their Y coordinate, following the label settings' vertical alignment. The constructor
 * stores one parent object twice, as the base model returned by getModel and as the horizontal
 * model, and both methods read from both.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.VerticalAlignment;

public class HorizontalAxisLabelPanelBaseView extends AxisLabelPanelBaseView
{
	/**
	* Sets the value of the _horizontalModel property
	*/
	protected HorizontalAxisLabelPanelBase setHorizontalModel(HorizontalAxisLabelPanelBase value)
	{
		this._horizontalModel = value;
		return value;
	}
	/**
	* Gets the value of the _horizontalModel property
	*/
	protected HorizontalAxisLabelPanelBase getHorizontalModel()
	{
		return this._horizontalModel;
	}

	/**
	 * Holds the same object as the base model, typed as the horizontal model so that its
	 * horizontal-only members can be reached.
	 */
	private HorizontalAxisLabelPanelBase _horizontalModel;

	public HorizontalAxisLabelPanelBaseView(HorizontalAxisLabelPanelBase parent)
	{
		super(parent);
		// Runs after super, so getHorizontalModel returns null until the constructor has finished.
		setHorizontalModel(parent);
	}

	public void bindExtent()
	{
	}

	//#region Measurement

	public void determineTallestLabel(List__1<Rect> rects, double radians)
	{
		final double titleHeightBounds = getModel().getTitleHeightBounds();
		final double labelTopOffset = getHorizontalModel().getLabelTopOffset();
		// Resetting to -Double.MAX_VALUE lets the first label win every Math.max below; with no
		// labels the four values stay at -Double.MAX_VALUE.
		getHorizontalModel().setLargestHeight(-Double.MAX_VALUE);
		getHorizontalModel().setLargestWidth(-Double.MAX_VALUE);
		getHorizontalModel().setLargestRenderHeight(-Double.MAX_VALUE);
		getHorizontalModel().setLargestRenderWidth(-Double.MAX_VALUE);
		final double labelLeftMargin = this.getLabelLeftMargin();
		final double labelRightMargin = this.getLabelRightMargin();
		final double labelTopMargin = this.getLabelTopMargin();
		final double labelBottomMargin = this.getLabelBottomMargin();
		double yCoord;
		double xCoord;
		final double labelTopCoord = getModel().getLabelViewport()._top;
		// Vertical room left for a label once the title is taken out; for example, a height of 60
		// with a title of 20 leaves 40.
		final double maxSpace = getModel().getLabelViewport()._height - titleHeightBounds;
		boolean foundCollisions = false;
		for (int i = 0; i < getModel().getTextBlocks().getCount(); i++)
		{
			// Stops at the shorter of the text blocks and the label positions; null positions
			// produce no Rects at all.
			if (getModel().getLabelPositions() == null || i >= getModel().getLabelPositions().getCount())
			{
				break;
			}
			FrameworkElement block = getModel().getTextBlocks().inner[i];
			double desiredWidth = this.getDesiredWidth(block);
			double desiredHeight = this.getDesiredHeight(block);

			double totalWidth = desiredWidth + labelLeftMargin + labelRightMargin;
			double totalHeight = desiredHeight + labelTopMargin + labelBottomMargin;

			// With rotation the label starts at its position; without rotation it is centred on
			// it, so a position of 100 with a total width of 40 gives an x of 80.
			if (getModel().getUseRotation())
			{
				xCoord = getModel().getLabelPositions().inner[i].getValue();
			}
			else
			{
				xCoord = getModel().getLabelPositions().inner[i].getValue();

				xCoord -= totalWidth / 2;
			}

			// Every label gets the same top here; handleVerticalAlignment later replaces this Y.
			yCoord = labelTopCoord + labelTopOffset;

			getHorizontalModel().setLargestHeight(Math.max(totalHeight, getHorizontalModel().getLargestHeight()));
			getHorizontalModel().setLargestWidth(Math.max(totalWidth, getHorizontalModel().getLargestWidth()));
			getHorizontalModel().setLargestRenderHeight(Math.max(desiredHeight, getHorizontalModel().getLargestRenderHeight()));
			getHorizontalModel().setLargestRenderWidth(Math.max(desiredWidth, getHorizontalModel().getLargestRenderWidth()));
			rects.add(new Rect(xCoord, yCoord, totalWidth, totalHeight));

			// Width projected by |sin(radians)|: a total width of 50 at pi/2 gives 50, which
			// exceeds a maxSpace of 40 and counts as a collision, while at 0 radians it is 0 and
			// never collides.
			double renderedWidth = totalWidth * Math.abs(Math.sin(radians));
			// test to see if collisions exist
			foundCollisions |= renderedWidth > maxSpace;
			// The flag is cumulative, so once a label collides it stays true for the rest of the
			// loop; if the loop never runs, the model's flag is left as it was.
			getModel().setFoundCollisions(foundCollisions);
		}
	}

	public boolean shouldUseWrapping()
	{
		return false;
	}

	//#endregion Measurement

	//#region Arrangement

	public void handleVerticalAlignment(List__1<Rect> parentRects)
	{

		final double titleHeightBounds = getModel().getTitleHeightBounds();
		final double labelTopOffset = getHorizontalModel().getLabelTopOffset();
		final double labelBottomOffset = getHorizontalModel().getLabelBottomOffset();
		// Falls back to CENTER when no label settings exist.
		VerticalAlignment verticalAlignment = getModel().getLabelSettings() != null ? getModel().getLabelSettings().getVerticalAlignment() : VerticalAlignment.CENTER;
		double yCoord;
		double parentHeight = getModel().actualExtent;
		int count = parentRects.getCount();
		Rect rect;
		Rect rectContainer = getModel().getLabelViewport();
		double half = getHorizontalModel().getLabelSpan() / 2;
		for (int i = 0; i < count; i++)
		{
			rect = parentRects.inner[i];
			double halfHeight = rect._height / 2;

			switch (verticalAlignment)
			{
				case TOP:
					yCoord = rectContainer._top + labelTopOffset;
					rect.setY(yCoord);
					break;
				case CENTER:
				case STRETCH:
					// STRETCH is placed like CENTER; with top 0, offset 5, span 30 and height 10
					// the result is 0 + 5 + 15 - 5 = 15.
					yCoord = rectContainer._top + labelTopOffset + half - halfHeight;
					rect.setY(yCoord);
					break;
				case BOTTOM:
					// Aligns the bottom of the Rect with the container bottom less the bottom
					// offset.
					rect.setY(rectContainer._bottom - labelBottomOffset - rect._height);
					break;
			}
		}
	}

	//#endregion Arrangement
}
