/*
 * Lays out the labels of a horizontal chart axis: it decides whether labels rotate, stagger into
 * rows, wrap or get clipped, sizes the panel's vertical extent, places the axis title and draws
 * the tick marks. createBoundsRectangles drives the layout: it resets the layout flags, has the
 * view build one rectangle per label, checks for collisions, then sets the extent, rotates,
 * staggers, clips and vertically aligns in that order. The largest-size properties hold label
 * sizes that feed the extent, the staggering test and the rotation pivot. onViewCreated must run
 * before any member that reaches the horizontal view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.GeometryUtil;
import com.lorvotor.MathUtil;
import com.lorvotor.RectUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

public abstract class HorizontalAxisLabelPanelBase extends AxisLabelPanelBase
{
	/**
	 * Stays null until onViewCreated runs, so bindExtent and createBoundsRectangles need the view
	 * to be created first.
	 */
	private HorizontalAxisLabelPanelBaseView _horizontalView;
	/**
	Gets or sets the HorizontalAxisLabelPanelBaseView for the HorizontalAxisLabelPanelBase.
	*/
	public HorizontalAxisLabelPanelBaseView setHorizontalView(HorizontalAxisLabelPanelBaseView value)
	{
		this._horizontalView = value;
		return value;
	}
	public HorizontalAxisLabelPanelBaseView getHorizontalView()
	{
		return this._horizontalView;
	}

	private double _largestWidth;
	/**
	Gets or sets a double containing the largest width for the HorizontalAxisLabelPanelBase.
	*/
	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}
	public double getLargestWidth()
	{
		return this._largestWidth;
	}

	/**
	 * Read as the tallest label height: it is the row height when staggering and sets the
	 * steepness threshold when clipping.
	 */
	private double _largestHeight;
	/**
	Gets or sets a double containing the largest height for the HorizontalAxisLabelPanelBase.
	*/
	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}
	public double getLargestHeight()
	{
		return this._largestHeight;
	}

	/**
	 * Used for the extent and the rotation pivot; clipping can only lower it, once a label's text
	 * is trimmed.
	 */
	private double _largestRenderWidth;
	/**
	Gets or sets a double containing the largest render width for the HorizontalAxisLabelPanelBase.
	*/
	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}
	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}

	private double _largestRenderHeight;
	/**
	Gets or sets a double containing the largest render height for the HorizontalAxisLabelPanelBase.
	*/
	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}
	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}

	/**
	Creates AxisLabelPanelBaseView for the HorizontalAxisLabelPanelBase.
	*/
	@Override
	public AxisLabelPanelBaseView createView()
	{
		// onViewCreated casts this view back to HorizontalAxisLabelPanelBaseView, so an override
		// that returns another view type makes that cast fail.
		return new HorizontalAxisLabelPanelBaseView(this);
	}
	/**
	Raised when the view for the AxisPanel has been created, the view is passed into this method.
	*/
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		this.setHorizontalView((HorizontalAxisLabelPanelBaseView)view);
	}

	/**
	Binds HorizontalView to an extent.
	*/
	@Override
	public void bindExtent()
	{
		this.getHorizontalView().bindExtent();
	}


	/**
	Gets a bool containing whether shouldrotate.
	*/
	public boolean shouldRotate()
	{
		// Rotation needs a user-set angle that is not a multiple of 360: 45 or -90 rotates, while
		// 360 or -720 leaves a zero remainder and does not.
		if (this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360 != 0)
		{
			return true;
		}
		return false;
	}

	/**
	Gets a bool containing whether tryshouldstagger.
	*/
	public boolean shouldTryStagger()
	{
		// Staggering is only tried on collisions without rotation, since rotated labels are spread
		// by their angle instead.
		if (this.getFoundCollisions() && !this.getUseRotation())
		{
			return true;
		}
		return false;
	}

	/**
	Creates bounds rectangles.
	*/
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		// Holds the row count from staggerLabels; it stays 0 when staggering is not tried or the
		// labels do not fit into two rows.
		final int[] staggerCount = new int[1];
		class BoundsRectanglesState
		{
			public List__1<Rect> rectangles;
		}
		BoundsRectanglesState state = new BoundsRectanglesState();
		state.rectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		// These flags are cleared each pass so one layout's choices do not carry over; the
		// collision flag is not cleared, and a true left by an earlier pass stays true.
		this.setUseStaggering(false);
		this.setUseRotation(false);
		this.setUseWrapping(false);
		double labelAngle = this.getLabelSettings() != null ? this.getLabelSettings().getAngle() : 0;
		double labelAngleRadians = labelAngle * Math.PI / 180;
		if (this.shouldRotate())
		{
			this.setUseRotation(true);
		}
		// The view gets the empty list and the angle in radians; later steps index the list in
		// step with the label positions and text blocks.
		this.getHorizontalView().determineTallestLabel(state.rectangles, labelAngleRadians);
		this.setFoundCollisions(this.getFoundCollisions() || this.detectCollisions(state.rectangles));
		if (this.getFoundCollisions())
		{
			// Both hooks do nothing in this class; subclasses can use them to drop or restore
			// optional labels.
			this.hideOptionalLabels(state.rectangles);
		}
		else
		{
			this.showOptionalLabels();
		}
		if (!this.getAxis().hasUserExtent())
		{
			double labelAngleRadiansTmp = labelAngle * (Math.PI / 180d);
			// Height of the rotated label box plus margins, title and ticks: |w·sin θ| + |h·cos
			// θ|. With w 60, h 20 and θ 30°, that gives 30 + 17.32 = 47.32 before the additions;
			// at 0° it is just 20.
			this.setExtent(Math.abs(this.getLargestRenderWidth() * Math.sin(labelAngleRadiansTmp)) + Math.abs(this.getLargestRenderHeight() * Math.cos(labelAngleRadiansTmp)) + (this.getView().getLabelTopMargin() + this.getView().getLabelBottomMargin()) + this.getTitleHeightBounds() + this.getAxis().getActualTickLength());
		}
		else
		{
			this.getView().bindExtentToSettings();
		}
		if (this.getUseRotation())
		{
			// Rotated labels keep their X at the label position itself instead of being centred on
			// it.
			for (int i = 0; i < state.rectangles.getCount(); i++)
			{
				Rect rect = state.rectangles.inner[i];
				rect.setX(this.getLabelPositions().inner[i].getValue());
				state.rectangles.inner[i] = rect;
			}
		}
		staggerCount[0] = 0;
		if (this.shouldTryStagger())
		{
			final int[] btempVar = new int[1];
			// The wrapper lets staggerLabels replace the list; the alias reads back whichever list
			// it ends up holding.
			ByRefParam tempByRef0 = new ByRefParam(state.rectangles);
			ByRefParam tempByRef1 = tempByRef0;
			btempVar[0] = this.staggerLabels(this.getLargestHeight(), tempByRef0);
			state.rectangles = (List__1<Rect>)tempByRef1.value;
			staggerCount[0] = btempVar[0];
		}
		// Wrapping is chosen when collisions remain after staggering was tried and rejected, yet
		// two or three rows would fit, and the view agrees.
		if (this.getFoundCollisions() && !this.getUseStaggering() && staggerCount[0] > 0 && this.getHorizontalView().shouldUseWrapping())
		{
			this.setUseWrapping(true);
		}
		if (this.getFoundCollisions() && this.shouldClip())
		{
			Rect labelViewport = this.getLabelViewport();
			double viewportWidth = labelViewport._width;
			double labelSpan = this.getLabelSpan();
			double labelRenderSpan = this.getLabelRenderSpan();
			double clipWidth = viewportWidth;
			// Spacing between the first two label positions, or the viewport width when fewer than
			// two exist; clipping keeps 80% of it, so positions 100 and 150 give 50 and a clip
			// width of 40.
			double intervalValue = this.getLabelPositions().getCount() > 1 ? this.getLabelPositions().inner[1].getValue() - this.getLabelPositions().inner[0].getValue() : viewportWidth;
			clipWidth = Math.abs((intervalValue * .8));
			double rotationAngle = 0;
			// A label is steep when its angle exceeds atan(height / interval): height 20 and
			// interval 50 give about 21.8 degrees.
			rotationAngle = Math.abs(Math.atan(this.getLargestHeight() / intervalValue) * 180 / Math.PI);
			for (int labelIterator = 0; labelIterator < state.rectangles.getCount(); labelIterator++)
			{
				if (this.getAreLabelsUnevenlySpaced())
				{
					if (labelIterator > 0 && labelIterator < state.rectangles.getCount() - 1)
					{
						// Inner labels of unevenly spaced axes clip to 80% of twice the smaller
						// gap to a neighbour: gaps 30 and 20 give min(60, 40) × 0.8 = 32.
						double leftInterval = this.getLabelPositions().getCount() > 1 ? this.getLabelPositions().inner[labelIterator].getValue() - (state.rectangles.inner[labelIterator - 1]._x + state.rectangles.inner[labelIterator - 1]._width) : viewportWidth;
						double rightInterval = this.getLabelPositions().getCount() > 1 ? state.rectangles.inner[labelIterator + 1]._x - this.getLabelPositions().inner[labelIterator].getValue() : viewportWidth;
						clipWidth = Math.abs((Math.min(Math.abs((leftInterval * 2)), Math.abs((rightInterval * 2))) * .8));
					}
					else
					{
						if (labelIterator == 0)
						{
							double rightInterval = this.getLabelPositions().getCount() > 1 ? state.rectangles.inner[labelIterator + 1]._x - this.getLabelPositions().inner[labelIterator].getValue() : viewportWidth;
							// The first label uses twice the general interval, so an interval of
							// 50 gives 80.
							clipWidth = Math.abs((intervalValue * 2d * .8));
						}
						if (labelIterator == state.rectangles.getCount() - 1)
						{
							double leftInterval = this.getLabelPositions().getCount() > 1 ? this.getLabelPositions().inner[labelIterator].getValue() - (state.rectangles.inner[labelIterator - 1]._x + state.rectangles.inner[labelIterator - 1]._width) : viewportWidth;
							// The last label uses only its gap to the previous rectangle's right
							// edge.
							clipWidth = Math.abs((leftInterval * 2d * .8));
						}
					}
				}
				double t = Math.min(state.rectangles.inner[labelIterator]._width, clipWidth);
				// Unrotated labels are centred on their position using the capped width: position
				// 100, width 60 and clip 40 give left 80.
				double left = this.getUseRotation() ? this.getLabelPositions().inner[labelIterator].getValue() : this.getLabelPositions().inner[labelIterator].getValue() - t / 2d;
				double effectiveAngle = GeometryUtil.simplifyAngle(labelAngle);
				// True inside the steep bands [r, 180−r] or [180+r, 360−r]; with r at 21.8, 45
				// degrees qualifies and 10 does not.
				boolean brotationAngle = (effectiveAngle >= rotationAngle && effectiveAngle <= 180.0 - rotationAngle) || (effectiveAngle >= 180.0 + rotationAngle && effectiveAngle <= 360.0 - rotationAngle);
				Rect rect = state.rectangles.inner[labelIterator];
				if (this.getUseRotation() && brotationAngle)
				{
					double widthBounds = this.getWidthBounds(this.getTextBlocks().inner[labelIterator]);
					// Steep rotated labels may be as long as fits the vertical span at that angle:
					// span 40 gives 40 at 90 degrees and 80 at 30, capped by the label's own width
					// bounds.
					clipWidth = Math.min((labelSpan / Math.abs(Math.sin(labelAngleRadians))), widthBounds);
				}
				rect.setX(left);
				rect.setWidth(Math.min(clipWidth, rect._width));
				state.rectangles.inner[labelIterator] = rect;
				// Elements that are not text blocks cannot be trimmed, so only their width is
				// limited.
				if (Caster.dynamicCast(this.getTextBlocks().inner[labelIterator], TextBlock.class) == null)
				{
					this.getTextBlocks().inner[labelIterator].setWidth(Math.min(clipWidth, rect._width));
				}
				TextBlock textBlock = ((TextBlock)Caster.dynamicCast(this.getTextBlocks().inner[labelIterator], TextBlock.class));
				if (textBlock != null)
				{
					// With wrapping, the text is kept and given the full render span as height;
					// otherwise it is replaced only if trimming changed it, and its width is then
					// measured again.
					String tempString = this.trimTextBlock(labelIterator, textBlock, clipWidth);
					if (this.getUseWrapping())
					{
						textBlock.setHeight(labelRenderSpan);
					}
					else if (!textBlock.getText().equals(tempString))
					{
						textBlock.setText(tempString);
						this.getTextBlocks().inner[labelIterator].setWidth(Math.min(clipWidth, this.getDesiredWidth(this.getTextBlocks().inner[labelIterator])));
						this.setLargestRenderWidth(Math.min(this.getLargestRenderWidth(), this.getTextBlocks().inner[labelIterator].getWidth()));
					}
				}
			}
		}
		// Vertical alignment only applies to the plain layout, with no staggering or rotation.
		if (this.shouldVerticalAlign())
		{
			this.doVerticalAlignment(state.rectangles);
		}
		return state.rectangles;
	}

	/**
	Performs do verticalalignment.
	*/
	private void doVerticalAlignment(List__1<Rect> bounds)
	{
		this.getHorizontalView().handleVerticalAlignment(bounds);
	}

	/**
	The label panel calls this method whenever there are label collisions.
	@param bounds is the bounds
	*/
	protected void hideOptionalLabels(List__1<Rect> bounds)
	{
	}

	/**
	The label panel calls this method when there are no label collisions.
	*/
	protected void showOptionalLabels()
	{
	}

	/**
	Sets label rotationtransform.
	*/
	@Override
	public void setLabelRotationTransform(FrameworkElement element, double angle)
	{
		class RotationState
		{
			public double centerX;
			public double centerY;
			public double effectiveAngle;
			public double yShift;
			public double xShift;
		}
		RotationState state = new RotationState();
		state.centerX = 0.0;
		// The pivot is the left edge at half the tallest render height, so the label turns about
		// its left middle.
		state.centerY = this.getLargestRenderHeight() / 2.0;
		TransformGroup transform = new TransformGroup();
		state.effectiveAngle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());
		RotateTransform rotateTransform = new RotateTransform();
		rotateTransform.setAngle(state.effectiveAngle);
		rotateTransform.setCenterX(state.centerX);
		rotateTransform.setCenterY(state.centerY);
		state.yShift = 0.0;
		state.xShift = 0.0;
		if (state.effectiveAngle == 0 || state.effectiveAngle == 360)
		{
		}
		else if (state.effectiveAngle > 0 && state.effectiveAngle < 180)
		{
			// Angles between 0 and 180 lift the label by sin θ times half the height: at 90
			// degrees and height 20 the shift is −10.
			state.yShift = -Math.sin(MathUtil.radians(state.effectiveAngle)) * (this.getLargestRenderHeight() / 2);
		}
		else
		{
			// For angles from 180 to 360 the pivot moves to the right edge and the label shifts
			// left by its full width; the lift uses θ − 180, so 270 gives the same −10.
			rotateTransform.setCenterX(this.getLargestRenderWidth());
			state.xShift = -this.getLargestRenderWidth();
			state.yShift = -Math.sin(MathUtil.radians(state.effectiveAngle - 180)) * (this.getLargestRenderHeight() / 2);
		}
		TranslateTransform translateTransform = new TranslateTransform();
		translateTransform.setY(state.yShift);
		translateTransform.setX(state.xShift);
		// Rotation is added before translation, so the shifts apply to the rotated label.
		transform.getChildren().add(rotateTransform);
		transform.getChildren().add(translateTransform);
		element.setRenderTransform(transform);
	}

	/**
	Gets a bool containing whether label sverticallyalign.
	*/
	protected boolean shouldVerticalAlign()
	{
		if (!this.getUseStaggering() && !this.getUseRotation())
		{
			return true;
		}
		return false;
	}

	/**
	Gets a bool containing whether label sclip.
	*/
	protected boolean shouldClip()
	{
		// Always true here; subclasses can return false to skip the clipping pass.
		return true;
	}

	/**
	Staggers labels in two or three rows so that they do not overlap. Returns the number of rows used, or zero if the labels do not fit into two rows.
	@param bounds is the bounds
	*/
	@Override
	protected int staggerLabels(double maximumHeight, ByRefParam<List__1<Rect>> bounds)
	{
		int numLevels = 0;
		List__1<Rect> staggeredRectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		double min = this.getLabelTopOffset() + this.getLabelViewport()._top;
		double spanLength = this.getLabelSpan();
		double max = min + spanLength;
		// The row test uses the full extent, not the label span: with a tallest label of 20, an
		// extent of 70 gives 3 rows, 50 gives 2, and 30 gives 0.
		double maxNumLevels = actualExtent;
		if (maximumHeight * 3 <= maxNumLevels)
		{
			numLevels = 3;
		}
		else if (maximumHeight * 2 <= maxNumLevels)
		{
			numLevels = 2;
		}
		else
		{
			return numLevels;
		}
		// Labels take rows in turn: remainder 0 sits at the top of the span, remainder n−1 sits
		// against its bottom, and the middle row is centred; with two rows there is no middle row.
		for (int i = 0; i < bounds.value.getCount(); i++)
		{
			// Copies let the original rectangles stay untouched when the staggered layout is
			// rejected.
			Rect newBounds = RectUtil.duplicate(bounds.value.inner[i]);
			if (i % numLevels == 0)
			{
				newBounds.setY(min);
			}
			else if (i % numLevels == numLevels - 1)
			{
				newBounds.setY(max - newBounds._height);
			}
			else
			{
				newBounds.setY(min + spanLength / 2 - newBounds._height / 2);
			}
			staggeredRectangles.add(newBounds);
		}
		// The collision flag takes the staggered result; the list is replaced only when that
		// result is collision-free, but the row count is returned either way.
		this.setFoundCollisions(this.detectCollisions(staggeredRectangles));
		if (!this.getFoundCollisions())
		{
			this.setUseStaggering(true);
			bounds.value = staggeredRectangles;
		}
		return numLevels;
	}

	/**
	Gets a Rect containing the bounds for the title.
	*/
	@Override
	public Rect getTitleBounds()
	{
		AxisTitlePosition position = this.getTitlePosition(this.getAxis().getTitleSettings());
		double titleHeight = this.getTitleHeightBounds();
		double y = 0.0;
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		// A top title starts at the viewport top and moves down past the ticks when labels sit at
		// the bottom; a bottom title moves up by the tick length when labels sit at the top.
		if (position == AxisTitlePosition.TOP)
		{
			y += this.getLabelViewport()._top;
			if (labelLocation == AxisLabelsLocation.OUTSIDEBOTTOM || labelLocation == AxisLabelsLocation.INSIDEBOTTOM)
			{
				y += this.getAxis().getActualTickLength();
			}
		}
		else
		{
			y = this.getLabelViewport()._bottom - titleHeight;
			if (labelLocation == AxisLabelsLocation.INSIDETOP || labelLocation == AxisLabelsLocation.OUTSIDETOP)
			{
				y -= this.getAxis().getActualTickLength();
			}
		}
		double width = this.getTitleWidthBounds();
		// Missing title settings mean centred: viewport left 0, width 400 and title width 100 give
		// x = 150.
		HorizontalAlignment alignment = this.getAxis().getTitleSettings() == null ? HorizontalAlignment.CENTER : this.getAxis().getTitleSettings().getHorizontalAlignment();
		double x = 0.0;
		if (alignment == HorizontalAlignment.LEFT)
		{
			x = this.getLabelViewport()._left;
		}
		else if (alignment == HorizontalAlignment.RIGHT)
		{
			x = this.getLabelViewport()._right - width;
		}
		else
		{
			x = this.getLabelViewport()._left + this.getLabelViewport()._width / 2 - width / 2;
		}
		return new Rect(x, y, width, titleHeight);
	}

	/**
	Measures labels.
	@param availableSize the available size
	*/
	@Override
	public Size measureLabels(Size availableSize)
	{
		// The title text block is added as a child only once, even across repeated measures.
		if (!this.getChildren().contains(this.getAxis().getTitleTextBlock()) && this.getAxis().getTitleTextBlock() != null)
		{
			this.getChildren().add(this.getAxis().getTitleTextBlock());
		}
		IEnumerator__1 enumerator = this.getChildren().getEnumerator();
		while (enumerator.moveNext())
		{
			UIElement child = (UIElement)enumerator.getCurrent();
			// The title and tick elements are left out, so only label elements go to the view's
			// label measuring.
			if (child != this.getAxis().getTitleTextBlock() && child != this.getView().getTicks())
			{
				this.getView().handleMeasureLabel(child);
			}
		}
		// Width is always 50; height uses the computed extent when it is positive and not NaN, or
		// the user extent for an axis without series, capped at the available height, and
		// infinities fall back to 50.
		double width = 50;
		double height = 50;
		if (this.getAxis() != null && (!(this.actualExtent <= 0) && !Double.isNaN(this.actualExtent)))
		{
			height = this.actualExtent;
		}
		else
		{
			height = 50;
		}
		if (this.getAxis() != null && (this.getAxis().getSeries() == null || this.getAxis().getSeries().getCount() == 0) && this.getAxis().hasUserExtent())
		{
			height = this.getAxis().getUserExtent();
		}
		if (height > availableSize.getHeight())
		{
			height = availableSize.getHeight();
		}
		Size result = new Size(width, height);
		if (Double.isInfinite(result.getWidth()))
		{
			result.setWidth(50);
		}
		if (Double.isInfinite(result.getHeight()))
		{
			result.setHeight(50);
		}
		return result;
	}

	/**
	Gets a double containing the top offset for the label.
	*/
	public double getLabelTopOffset()
	{
		// Title height counts only for a top title, and tick length only when labels are at the
		// bottom: title 15 and ticks 5 give 20.
		double offset = 0.0;
		if (this.getTitlePosition(this.getAxis().getTitleSettings()) == AxisTitlePosition.TOP)
		{
			offset += this.getTitleHeightBounds();
		}
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		if (labelLocation == AxisLabelsLocation.OUTSIDEBOTTOM || labelLocation == AxisLabelsLocation.INSIDEBOTTOM)
		{
			offset += this.getAxis().getActualTickLength();
		}
		return offset;
	}

	/**
	Gets a double containing the bottom offset for the label.
	*/
	public double getLabelBottomOffset()
	{
		// Mirrors the top offset: a bottom title, plus tick length when labels are at the top.
		double offset = 0.0;
		if (this.getTitlePosition(this.getAxis().getTitleSettings()) == AxisTitlePosition.BOTTOM)
		{
			offset += this.getTitleHeightBounds();
		}
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		if (labelLocation == AxisLabelsLocation.OUTSIDETOP || labelLocation == AxisLabelsLocation.INSIDETOP)
		{
			offset += this.getAxis().getActualTickLength();
		}
		return offset;
	}

	/**
	Gets a double containing the span of the label.
	*/
	public double getLabelSpan()
	{
		// Extent 60 with offsets 20 and 0 leaves 40; negative results are held at 0.
		double span = this.actualExtent - this.getLabelTopOffset() - this.getLabelBottomOffset();
		if (span < 0)
		{
			span = 0;
		}
		return span;
	}

	/**
	Gets a double containing the render span for the label.
	*/
	public double getLabelRenderSpan()
	{
		// Subtracts the view's label margins from the span, again never below 0.
		double renderSpan = this.getLabelSpan() - this.getView().getLabelTopMargin() - this.getView().getLabelBottomMargin();
		if (renderSpan < 0)
		{
			renderSpan = 0;
		}
		return renderSpan;
	}

	/**
	Creates ticks for the HorizontalAxisLabelPanelBase.
	*/
	@Override
	protected void createTicks()
	{
		GeometryCollection ticks = this.getView().getTicksGeometry();
		// Old marks are cleared first, so redrawing does not pile up ticks, and a hidden label set
		// or zero tick length leaves none.
		this.getAxis().clearMarks(ticks);
		if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
		{
		}
		else
		{
			return;
		}
		if (this.getAxis().getActualTickLength() == 0)
		{
			return;
		}
		IEnumerable__1<Double> tickValues = this.getTickValues();
		if (tickValues == null)
		{
			return;
		}
		// These ticks should be at the top of the viewport
		double top = this.getLabelViewport()._top;
		double bottom = 0.0;
		AxisLabelsLocation labelLocation = this.getActualLabelLocation();
		// With labels on top, ticks run up from the viewport bottom; otherwise they run down from
		// the viewport top, each one tick length long.
		if (labelLocation == AxisLabelsLocation.OUTSIDETOP || labelLocation == AxisLabelsLocation.INSIDETOP)
		{
			top = this.getLabelViewport()._bottom;
			bottom = top - this.getAxis().getActualTickLength();
		}
		else
		{
			bottom = top + this.getAxis().getActualTickLength();
		}
		PathRenderingInfo thicksRenderingInfo = this.getView().getThicksRenderingInfo();
		IEnumerator__1 enumerator = tickValues.getEnumerator();
		while (enumerator.moveNext())
		{
			this.verticalTick(ticks, (Double)enumerator.getCurrent(), top, bottom, this.getViewportRect(), thicksRenderingInfo);
		}
		// The ticks element joins the children only once, even when ticks are rebuilt.
		if (!this.getChildren().contains(this.getView().getTicks()))
		{
			this.getChildren().add(this.getView().getTicks());
		}
	}
}
