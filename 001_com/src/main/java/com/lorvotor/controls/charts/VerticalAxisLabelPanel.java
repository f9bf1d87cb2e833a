package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.GeometryUtil;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

public class VerticalAxisLabelPanel extends AxisLabelPanelBase
{
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new VerticalAxisLabelPanelView(this);
	}
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		this.setVerticalView((VerticalAxisLabelPanelView) view);
	}
	private VerticalAxisLabelPanelView _verticalView;
	public VerticalAxisLabelPanelView setVerticalView(VerticalAxisLabelPanelView value)
	{
		_verticalView = value;
		return value;
	}
	public VerticalAxisLabelPanelView getVerticalView()
	{
		return _verticalView;
	}

	private double _largestWidth;
	public double setLargestWidth(double value)
	{
		_largestWidth = value;
		return value;
	}
	public double getLargestWidth()
	{
		return _largestWidth;
	}
	private double _largestHeight;
	public double setLargestHeight(double value)
	{
		_largestHeight = value;
		return value;
	}
	public double getLargestHeight()
	{
		return _largestHeight;
	}
	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value)
	{
		_largestRenderWidth = value;
		return value;
	}
	public double getLargestRenderWidth()
	{
		return _largestRenderWidth;
	}
	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value)
	{
		_largestRenderHeight = value;
		return value;
	}
	public double getLargestRenderHeight()
	{
		return _largestRenderHeight;
	}
	@Override
	public void bindExtent()
	{
		this.getVerticalView().bindExtent();
	}
	@Override
	public double getTitleEffectiveAngle()
	{
		return this.getAxis().getTitleSettings() != null ? this.getAxis().getTitleSettings().getAngle() : -90;
	}
	/**
	 * Gets the left offset of labels.
	 */
	public double getLabelLeftOffset()
	{
		// offset values depending on titles and ticks
		double offset = 0;
		// add space for the title, if the title
		// is on the left side of the axis
		if (this.getTitlePosition(this.getAxis().getTitleSettings()) == AxisTitlePosition.LEFT)
		{
			offset += this.getTitleWidthBounds();
		}
		// add space for ticks if the labels are on
		// the right side of the axis
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		if (labelLocation == AxisLabelsLocation.OUTSIDERIGHT || labelLocation == AxisLabelsLocation.INSIDERIGHT)
		{
			offset += this.getAxis().getActualTickLength();
		}
		return offset;
	}
	/**
	 * Gets the right offset of labels.
	 */
	public double getLabelRightOffset()
	{
		double offset = 0;
		if (this.getTitlePosition(this.getAxis().getTitleSettings()) == AxisTitlePosition.RIGHT)
		{
			offset += this.getTitleWidthBounds();
		}
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		if (labelLocation == AxisLabelsLocation.OUTSIDELEFT || labelLocation == AxisLabelsLocation.INSIDELEFT)
		{
			offset += this.getAxis().getActualTickLength();
		}
		return offset;
	}
	/**
	 * Gets the width left for labels within the extent, excluding title and tick offsets.
	 */
	public double getLabelSpan()
	{
		double span = this.actualExtent - this.getLabelLeftOffset() - this.getLabelRightOffset();
		if (span < 0)
		{
			span = 0;
		}
		return span;
	}
	/**
	 * Gets the label span excluding the left and right label margins.
	 */
	public double getLabelRenderSpan()
	{
		double span = this.getLabelSpan() - this.getView().getLabelLeftMargin() - this.getView().getLabelRightMargin();
		if (span < 0)
		{
			span = 0;
		}
		return span;
	}
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rects = new List__1<Rect>(new TypeInfo(Rect.class));

		this.setUseStaggering(false);
		this.setUseRotation(false);

		// Rotation only applies when the user set an angle and that angle is not a whole turn, so
		// 360 or -720 keeps the labels unrotated.
		if (this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360 != 0)
		{
			this.setUseRotation(true);
		}

		// Starting at -Double.MAX_VALUE lets the first label set each maximum. With no text blocks
		// the maxima stay at that value, and the extent and later comparisons use it as it stands.
		this.setLargestWidth(-Double.MAX_VALUE);
		this.setLargestHeight(-Double.MAX_VALUE);

		this.setLargestRenderWidth(-Double.MAX_VALUE);
		this.setLargestRenderHeight(-Double.MAX_VALUE);

		double labelLeftMargin = this.getView().getLabelLeftMargin();
		double labelTopMargin = this.getView().getLabelTopMargin();
		double labelRightMargin = this.getView().getLabelRightMargin();
		double labelBottomMargin = this.getView().getLabelBottomMargin();

		double labelLeftOffset = this.getLabelLeftOffset();

		for (int i = 0; i < this.getTextBlocks().getCount(); i++)
		{
			FrameworkElement tb = this.getTextBlocks().inner[i];
			double desiredHeight = this.getDesiredHeight(tb);
			double desiredWidth = this.getDesiredWidth(tb);

			double boundsHeight = desiredHeight + labelTopMargin + labelBottomMargin;
			double boundsWidth = desiredWidth + labelLeftMargin + labelRightMargin;

			double boundsX = this.getLabelViewport()._left + labelLeftOffset;
			// Bounds are centred on each label position, so a 20 high bound at y 100 starts at 90.
			double boundsY = this.getLabelPositions().inner[i].getValue() - (boundsHeight / 2);

			this.setLargestWidth(Math.max(boundsWidth, this.getLargestWidth()));
			this.setLargestHeight(Math.max(boundsHeight, this.getLargestHeight()));

			this.setLargestRenderWidth(Math.max(desiredWidth, this.getLargestRenderWidth()));
			this.setLargestRenderHeight(Math.max(desiredHeight, this.getLargestRenderHeight()));

			rects.add(new Rect(boundsX, boundsY, boundsWidth, boundsHeight));
		}

		double angle = 0;

		if (this.getUseRotation())
		{
			// The angle is normalised to [0, 360), so -30 becomes 330. The stagger test and the
			// quadrant checks below assume this range.
			angle = this.getEffectiveAngle() % 360;

			if (angle < 0)
			{
				angle += 360;
			}
		}

		// Try to calculate the extent for the labels
		if (!this.getAxis().hasUserExtent())
		{
			double angleRadians = angle * 0.017453292519943295;
			// Without a user extent, the extent is the horizontal footprint of the largest rotated
			// label plus margins, title and tick length. For example, at 30 degrees with a 100
			// wide, 20 high label, the label part is 100*0.866 + 20*0.5 = 96.6.
			this.setExtent(Math.abs(this.getLargestRenderWidth() * Math.cos(angleRadians)) + Math.abs(this.getLargestRenderHeight() * Math.sin(angleRadians)) + labelLeftMargin + labelRightMargin + this.getTitleWidthBounds() + this.getAxis().getActualTickLength());
		}
		else
		{
			this.getView().bindExtentToSettings();
		}

		// For rotation, all the bounds have the same
		// height so that the rotation origin is set
		// the middle of the longest label
		if (this.getUseRotation())
		{
			for (int i = 0; i < rects.getCount(); i++)
			{
				Rect rect = rects.inner[i];
				// Rotated labels all take the largest height, so each rotation origin sits at the
				// same vertical offset from its position.
				rect.setY(this.getLabelPositions().inner[i].getValue() - this.getLargestHeight() / 2);
				rects.inner[i] = rect;
			}
		}

		// Check to see if labels fit
		boolean fits = false;
		// Unrotated labels fit when the widest bound, margins included, is no wider than the
		// actual extent. Rotated labels always go through the trimming pass below.
		if (!this.getUseRotation())
		{
			if (this.getLargestWidth() <= this.actualExtent)
			{
				fits = true;
			}
		}

		if (!fits)
		{
			double viewportHeight = this.getLabelViewport()._height;
			double labelSpan = this.getLabelSpan();
			double availableWidth = labelSpan;
			// Spacing comes from the first two positions, so positions are assumed to be evenly
			// spaced. A single label uses the viewport height instead.
			double labelSpacing = this.getLabelPositions().getCount() > 1 ? Math.abs(this.getLabelPositions().inner[1].getValue() - this.getLabelPositions().inner[0].getValue()) : viewportHeight;
			//the acute angle to the width edge at which the the two vertical edges (height) of the labels
			//would touch the next label at that angle
			double degreesAt = Math.abs(Math.asin(labelSpacing / this.getLargestWidth()) * 57.29577951308232);
			//if it's > that angle &  < 180-that angle
			boolean staggerLabels = angle >= degreesAt && angle <= 180 - degreesAt;
			if (!staggerLabels)
			{
				//or if it's >180+that angle and 180+<360- that angle, then staggering is needed
				staggerLabels = angle - 180 >= degreesAt && angle - 180 <= 180 - degreesAt;
			}

			for (int i = 0; i < rects.getCount(); i++)
			{
				if (this.getUseRotation())
				{
					//we need to calculate the width of the labels (which is the actual visible
					// text width and not the desired width that TextBlock.Measure produces) give the
					//available space as defined by the axis extent and label angle.
					double angleRadians = angle * 0.017453292519943295;
					double widthBounds = this.getWidthBounds(this.getTextBlocks().inner[i]);
					// Along a tilted label, the horizontal span stretches by 1/cos(angle). For
					// example, a span of 50 at 60 degrees gives 100, capped at the label's own
					// width bound. Near 90 degrees the division approaches infinity, so the cap
					// decides.
					availableWidth = Math.min(labelSpan / Math.abs(Math.cos(angleRadians)), widthBounds);

					if (staggerLabels)
					{
						double staggerAngle = 0;
						if (angle > 0 && angle < 90)
						{
							staggerAngle = (90 - angle) * 0.017453292519943295;
						}
						else if (angle > 270 && angle < 360)
						{
							staggerAngle = (angle - 270) * 0.017453292519943295;
						}
						// Staggered labels are limited by the spacing to the next label, measured
						// along the label direction. Angles outside (0,90) and (270,360) leave
						// staggerAngle at 0, so the width is just the spacing.
						availableWidth = labelSpacing / Math.cos(staggerAngle);
					}

				}

				//available space needs to be padded with margins
				Rect rect = rects.inner[i];
				// A bound is only narrowed, never widened, and the margins are added back around
				// the text width.
				rect.setWidth(Math.min(rect._width, availableWidth + labelLeftMargin + labelRightMargin));
				rects.inner[i] = rect;
				FrameworkElement tb = this.getTextBlocks().inner[i];

				// Non-text elements cannot be trimmed, so they are constrained to the available
				// width instead.
				if (Caster.dynamicCast(tb, TextBlock.class) == null)
				{
					this.getTextBlocks().inner[i].setWidth(availableWidth);
				}

				//now trim the text so ellipsis show up
				TextBlock tblock = (TextBlock) Caster.dynamicCast(tb, TextBlock.class);
				if (tblock != null)
				{
					String newText = this.trimTextBlock(i, tblock, availableWidth);
					// The width is set only when trimming changed the text, so labels that already
					// fit keep their measured width.
					if (!tblock.getText().equals(newText))
					{
						tblock.setText(newText);
						this.getTextBlocks().inner[i].setWidth(availableWidth);
					}
				}
			}
		}

		//if we do not need to rotate or stagger, then go ahead and horizontal align the labels
		if (shouldHorizontalAlign())
		{
			this.doHorizontalAlignment(rects);
		}

		return rects;
	}
	private void doHorizontalAlignment(List__1<Rect> rects)
	{
		this.getVerticalView().handleHorizontalAlignment(rects, this.getLargestWidth());
	}
	/**
	 * Sets the transform needed to rotate the specified text block.
	 */
	@Override
	public void setLabelRotationTransform(FrameworkElement textElement, double angle)
	{
		//We rotate around middle left of label panel
		double centerX = 0.0;
		// The rotation pivot is the vertical middle of the tallest label at its left edge. Rects
		// are given equal heights so this pivot lines up for every label.
		double centerY = this.getLargestRenderHeight() / 2;

		TransformGroup transformGroup = new TransformGroup();
		//We need to simplify the angle to ensure the translate transform position is accurate
		angle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());

		//create the rotate transform
		RotateTransform rotateTransform = new RotateTransform();
		rotateTransform.setAngle(angle);
		rotateTransform.setCenterX(centerX);
		rotateTransform.setCenterY(centerY);

		//Create the translate transform
		double translateX = 0;
		double translateY = 0;

		//once rotated, we want to translate down to the middle-bottom of the panel
		if (angle != 0 && angle != 360)
		{
			// Shifting by 90 splits the angle into cases. A shifted angle in (0,180) means an
			// original in (90,270), where the text would read leftward. Those labels pivot on
			// their right end and are moved back left by their width.
			angle = angle - 90.0;
			if (angle > 0 && angle < 180)
			{
				//rotate around middle right
				rotateTransform.setCenterX(this.getLargestRenderWidth());
				//Translate left the full distance, so we can be positioned at the end
				translateX = -this.getLargestRenderWidth() + this.getLargestRenderHeight() / 2;
				//Add back in the x offset
				translateX += Math.sin(MathUtil.radians(angle - 180.0)) * (this.getLargestRenderHeight() / 2);
			}
			else if (angle >= 180)
			{
				// Only X is translated. Y stays 0 because the pivot is already at the vertical
				// middle.
				translateX -= Math.cos(MathUtil.radians(angle)) * (this.getLargestRenderHeight() / 2);
			}
			else
			{
				translateX += Math.cos(MathUtil.radians(angle)) * (this.getLargestRenderHeight() / 2);
			}
		}
		TranslateTransform translateTransform = new TranslateTransform();
		translateTransform.setX(translateX);
		translateTransform.setY(translateY);
		transformGroup.getChildren().add(rotateTransform);
		transformGroup.getChildren().add(translateTransform);
		textElement.setRenderTransform(transformGroup);
	}
	@Override
	protected void createTicks()
	{
		GeometryCollection coll = this.getView().getTicksGeometry();
		this.getAxis().clearMarks(coll);

		// Ticks are cleared first, so hidden labels or a zero tick length leave no stale marks
		// behind.
		if (this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return;
		}

		double tickLength = this.getAxis().getActualTickLength();

		if (tickLength == 0)
		{
			return;
		}

		IEnumerable__1 tickValues = this.getTickValues();
		if (tickValues == null)
		{
			return;
		}

		double xmin = this.getLabelViewport()._left;
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		double xmax = xmin + tickLength;

		//if we are on the left, we need to adjust for right-justified ticks
		if (labelLocation == AxisLabelsLocation.OUTSIDELEFT || labelLocation == AxisLabelsLocation.INSIDELEFT)
		{
			xmin = this.getLabelViewport()._right;
			xmax = xmin - tickLength;
		}

		PathRenderingInfo renderingInfo = this.getView().getThicksRenderingInfo();

		IEnumerator__1 enumerator = tickValues.getEnumerator();
		while (enumerator.moveNext())
		{
			//we have to calculate the y positions based on the value
			this.horizontalTick(coll, (Double) enumerator.getCurrent(), xmin, xmax, this.getViewportRect(), renderingInfo);
		}
		// The tick path is added once and reused on later passes.
		if (!this.getChildren().contains(this.getView().getTicks()))
		{
			this.getChildren().add(this.getView().getTicks());
		}
	}

	protected boolean shouldHorizontalAlign()
	{
		return !this.getUseStaggering() && !this.getUseRotation();
	}

	/**
	 * Gets the bounds of the title.
	 */
	@Override
	public Rect getTitleBounds()
	{
		AxisTitlePosition position = this.getTitlePosition(this.getAxis().getTitleSettings());

		double titleWidth = this.getTitleWidthBounds();
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();

		double x = 0;

		if (position == AxisTitlePosition.LEFT)
		{
			x += this.getLabelViewport()._left;

			// A left title sits outside the ticks when the ticks are on the left, so the tick
			// length shifts it right. The right case mirrors this.
			if (labelLocation == AxisLabelsLocation.OUTSIDERIGHT || labelLocation == AxisLabelsLocation.INSIDERIGHT)
			{
				x += this.getAxis().getActualTickLength();
			}
		}
		else
		{
			x = this.getLabelViewport()._right - titleWidth;

			if (labelLocation == AxisLabelsLocation.INSIDELEFT || labelLocation == AxisLabelsLocation.OUTSIDELEFT)
			{
				x -= this.getAxis().getActualTickLength();
			}
		}

		// For a title angle of -90, the width of the title represents its height.
		// For a title angle of 0, the height of the title represents its height.
		double titleHeight = this.getTitleHeightBounds();

		double y = 0;

		// With no title settings, the title is centred vertically.
		VerticalAlignment verticalAligment = this.getAxis().getTitleSettings() == null ? VerticalAlignment.CENTER : this.getAxis().getTitleSettings().getVerticalAlignment();

		if (verticalAligment == VerticalAlignment.TOP)
		{
			y = this.getLabelViewport()._top;
		}
		else if (verticalAligment == VerticalAlignment.BOTTOM)
		{
			y = this.getLabelViewport()._bottom - titleHeight;
		}
		else
		{
			y = this.getLabelViewport()._top + this.getLabelViewport()._height / 2.0 - titleHeight / 2.0;
		}

		return new Rect(x, y, titleWidth, titleHeight);
	}

	// Title position: Top, Bottom, Left, Right
	@Override
	public AxisTitlePosition getTitlePosition(TitleSettings titleSettings)
	{
		if (titleSettings == null)
		{
			return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition(this.getAxis());
		}
		else if (titleSettings.getPosition() == AxisTitlePosition.AUTO)
		{
			// AUTO falls back to LEFT when there is no axis or viewer. The null-settings branch
			// above has no such guard.
			if (this.getAxis() != null && this.getAxis().getSeriesViewer() != null)
				return this.getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition(this.getAxis());
			else
				return AxisTitlePosition.LEFT;
		}
		else
		{
			return titleSettings.getPosition();
		}
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDELEFT;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		if (location == AxisLabelsLocation.OUTSIDELEFT ||
				location == AxisLabelsLocation.OUTSIDERIGHT ||
				location == AxisLabelsLocation.INSIDELEFT ||
				location == AxisLabelsLocation.INSIDERIGHT)
		{
			return true;
		}
		return false;
	}
	@Override
	public Size measureLabels(Size availableSize)
	{
		Size desiredSize;
		if (!this.getChildren().contains(this.getAxis().getTitleTextBlock()))
		{
			if (this.getAxis().getTitleTextBlock() != null)
			{
				this.getChildren().add(this.getAxis().getTitleTextBlock());
			}
		}
		// The desired size must be the extent determined by Axis
		IEnumerator__1 enumerator = this.getChildren().getEnumerator();
		while (enumerator.moveNext())
		{
			UIElement child = (UIElement) enumerator.getCurrent();
			// The title and the tick path are skipped, so only label children are measured.
			if (child != this.getAxis().getTitleTextBlock())
			{
				if (child != this.getView().getTicks())
				{
					this.getView().handleMeasureLabel(child);
				}
			}
		}

		// The width follows the axis extent, falling back to 50 when it is unset, zero, negative
		// or NaN. It is capped to the available width, and an infinite result also falls back to
		// 50. The height is always 50.
		double width = this.getAxis() == null || this.actualExtent <= 0 || Double.isNaN(this.actualExtent) ? 50.0 : this.actualExtent;
		if (width > availableSize.getWidth())
		{
			width = availableSize.getWidth();
		}
		desiredSize = new Size(width, 50.0);
		if (Double.isInfinite(desiredSize.getWidth()))
		{
			desiredSize.setWidth(50.0);
		}
		if (Double.isInfinite(desiredSize.getHeight()))
		{
			desiredSize.setHeight(50.0);
		}
		return desiredSize;
	}
}
