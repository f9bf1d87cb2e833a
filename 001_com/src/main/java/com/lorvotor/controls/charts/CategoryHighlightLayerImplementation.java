/*
 * Drives a chart annotation layer that highlights the category band under the current pointer
 * position. For each frame, prepareFrame maps that position from window to viewport coordinates
 * and asks one or all category axes for the bounding box of the category there. It stores one rect
 * per axis in a CategoryHighlightLayerFrame, and renderFrame then draws each rect into a pooled
 * Rectangle from the CategoryHighlightLayerView. The target axis, interpolation flag and band
 * width are dependency properties, and changing the first two forces a re-render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class CategoryHighlightLayerImplementation extends AnnotationLayerImplementation {

    /* -----------------------------------------------
        Initialization
    ------------------------------------------------ */

	public CategoryHighlightLayerImplementation() {
		CategoryHighlightLayerFrame emptyFrame = new CategoryHighlightLayerFrame();
		CategoryHighlightLayerFrame currentFrame = new CategoryHighlightLayerFrame();
		CategoryHighlightLayerFrame transitionFrame = new CategoryHighlightLayerFrame();

		double duration = ((double)this.getTransitionDuration()) / (double)1000;

		// Previous, current and transition state each get their own frame instance, so their rect
		// dictionaries are separate objects.
		this.setPreviousFrame(emptyFrame);
		this.setCurrentFrame(currentFrame);
		this.setTransitionFrame(transitionFrame);

		this.setDefaultStyleKey(CategoryHighlightLayerImplementation.class);

	}

    /* -----------------------------------------------
        View
    ------------------------------------------------ */

	protected SeriesView createView() {
		return new CategoryHighlightLayerView(this);
	}

	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// The cast relies on createView having built a CategoryHighlightLayerView; prepareRect and
		// renderFrame both read this reference, so they need the view to exist first.
		this.setHighlightView((CategoryHighlightLayerView)view);
	}

	private CategoryHighlightLayerView _highlightView;

	protected CategoryHighlightLayerView setHighlightView(CategoryHighlightLayerView value) {
		this._highlightView = value;
		return value;
	}

	protected CategoryHighlightLayerView getHighlightView() {
		return _highlightView;
	}

    /* -----------------------------------------------
        Dependency Properties
    ------------------------------------------------ */

    public final static String TargetAxisPropertyName = "TargetAxis";
	/**
	 * Defaults to null, in which case every valid category axis on the chart gets a highlight; a
	 * set axis limits the highlight to that one.
	 */
	public static DependencyProperty targetAxisProperty = DependencyProperty.register(TargetAxisPropertyName, CategoryAxisBaseImplementation.class, CategoryHighlightLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((CategoryHighlightLayerImplementation)d).raisePropertyChanged(TargetAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryAxisBaseImplementation setTargetAxis(CategoryAxisBaseImplementation value) {
		this.setValue(CategoryHighlightLayerImplementation.targetAxisProperty, (Object)value);
		return value;
	}

	public CategoryAxisBaseImplementation getTargetAxis() {
		return (CategoryAxisBaseImplementation)this.getValue(CategoryHighlightLayerImplementation.targetAxisProperty);
	}

    public final static String UseInterpolationPropertyName = "UseInterpolation";
	/**
	 * Defaults to false; the flag is passed to the axis when the category bounding box is
	 * computed.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, CategoryHighlightLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((CategoryHighlightLayerImplementation)d).raisePropertyChanged(UseInterpolationPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public boolean setUseInterpolation(boolean value) {
		this.setValue(CategoryHighlightLayerImplementation.useInterpolationProperty, value);
		return value;
	}

	public boolean getUseInterpolation() {
		return (boolean)this.getValue(CategoryHighlightLayerImplementation.useInterpolationProperty);
	}

    public final static String BandHighlightWidthPropertyName = "BAndHighlightWidth";
	/**
	 * Defaults to 10.0 and is passed as the band width argument of getCategoryBoundingBox.
	 */
	public static DependencyProperty bandHighlightWidthProperty = DependencyProperty.register(BandHighlightWidthPropertyName, Double.class, CategoryHighlightLayerImplementation.class, new PropertyMetadata(10.0, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((CategoryHighlightLayerImplementation)d).raisePropertyChanged(BandHighlightWidthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public double setBandHighlightWidth(double value) {
		this.setValue(CategoryHighlightLayerImplementation.bandHighlightWidthProperty, value);
		return value;
	}

	public double getBandHighlightWidth() {
		return ((Double)this.getValue(CategoryHighlightLayerImplementation.bandHighlightWidthProperty)).doubleValue();
	}

    /* -----------------------------------------------
        Extended Methods
    ------------------------------------------------ */

	protected void onDependentAxisRender(AxisImplementation axis, boolean suppress) {
		// Re-renders on an axis render only when the layer has no target axis or that axis is the
		// target, and only when the content info is not dirty.
		if ((this.getTargetAxis() == null || this.getTargetAxis() == axis) && this.getContentInfo().getIsDirty() == false) {
			this.renderSeries(suppress);
		}
	}

    /* -----------------------------------------------
        Framing
    ------------------------------------------------ */

	private boolean isAxisValid(CategoryAxisBaseImplementation axis) {
		// A null axis counts as invalid, so callers skip it without further checks.
		return (axis != null && axis.isValid());
	}

	protected void prepareFrame(Frame frame, SeriesView view) {
		super.prepareFrame(frame, view);
		CategoryHighlightLayerFrame catFrame = (CategoryHighlightLayerFrame)frame;

		// clear rectangles
		catFrame.getRects().clear();

		// use interpolation
		boolean useInterpolation = this.getUseInterpolation();

		// no position
        if (Double.isNaN(this.currentPosition.getX()) && Double.isNaN(this.currentPosition.getY()))
            { return; }

        // target axis
		if (this.getTargetAxis() != null) {

			// add single category series
			if (this.isAxisValid(this.getTargetAxis())) {
				// Only a valid target adds a rect; an invalid one leaves the frame empty, as its
				// rects were already cleared above.
				this.prepareSeries(this.getTargetAxis(), catFrame, useInterpolation);
			}

        // no explicit axis
		} else if (Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class) != null) {
			// Without a target axis the viewer must be a XamDataChartImplementation, and then one
			// rect is added for each valid category axis among its axes; other axis types are
			// skipped.
			IEnumerator__1 axes_enumerator = ((XamDataChartImplementation)this.getSeriesViewer()).getAxes().getEnumerator();
			while (axes_enumerator.moveNext()) {
				AxisImplementation axis = (AxisImplementation)axes_enumerator.getCurrent();

				if (Caster.dynamicCast(axis, CategoryAxisBaseImplementation.class) != null)
				{
					if (this.isAxisValid((CategoryAxisBaseImplementation)axis)) {
						this.prepareSeries((CategoryAxisBaseImplementation)axis, catFrame, useInterpolation);
					}
				}
			}
		}
	}

	private void prepareSeries(CategoryAxisBaseImplementation target, CategoryHighlightLayerFrame catFrame, boolean interpolate) {
		// control size not set or viewport not set
		if (this.getView() == null || this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
			{ return; }

        // get item viewport x from view projection
        double currentMouseX = this.currentPosition.getX();

        // A missing x is replaced by 0 for a vertical axis, and a missing y by 0 for a horizontal
        // one, so the point handed to the axis stays finite in that coordinate.
        if (target.getIsVertical() && Double.isNaN(currentMouseX))
        	currentMouseX = 0;
        // Maps window to viewport: with viewport left 0 and width 800, window left 0.5 and width
        // 0.5, an x of 0.75 gives 0 + 800 * (0.75 - 0.5) / 0.5 = 400.
        double mouseX = this.getView().getViewport()._left + this.getView().getViewport()._width * (currentMouseX - this.getView().getWindowRect()._left) / this.getView().getWindowRect()._width;

        // get item viewport y from view projection
        double currentMouseY = this.currentPosition.getY();

        if (!target.getIsVertical() && Double.isNaN(currentMouseY))
        	currentMouseY = 0;
        double mouseY = this.getView().getViewport()._top + this.getView().getViewport()._height * (currentMouseY - this.getView().getWindowRect()._top) / this.getView().getWindowRect()._height;
		// The axis returns the band at that point; an empty Rect here means prepareRect adds
		// nothing to the frame.
		Rect illuminatedCategory = target.getCategoryBoundingBox(new Point(mouseX, mouseY), interpolate, this.getBandHighlightWidth());

		// get rect
		this.prepareRect(illuminatedCategory, catFrame, target);
	}

	public void prepareRect(Rect illuminatedCategory, CategoryHighlightLayerFrame catFrame, AxisImplementation target) {
		CategoryHighlightFrameRect catLayerFrame = new CategoryHighlightFrameRect();
		catLayerFrame.setLeft(illuminatedCategory._left);
		catLayerFrame.setTop(illuminatedCategory._top);
		catLayerFrame.setRight(illuminatedCategory._right);
		catLayerFrame.setBottom(illuminatedCategory._bottom);
		catLayerFrame.setBrush(this.getCurrentBrush());
		catLayerFrame.setOutline(this.getCurrentOutline());

        // fall back to the axis stroke when no brush or outline is set
		if (catLayerFrame.getBrush() == null)
			catLayerFrame.setBrush(this.getHighlightView().getLightenedTranslucentBrush(target.getActualStroke()));

        if (catLayerFrame.getOutline() == null)
        	catLayerFrame.setOutline(this.getHighlightView().getLightenedTranslucentBrush(target.getActualStroke()));

        // thickness
        catLayerFrame.setStrokeThickness(this.getThickness());
        // The axis's hash code is used as the timestamp, which is also the dictionary key, so
        // rects from the same axis share a key from frame to frame and the interpolator can pair
        // them.
        catLayerFrame.setTimeStamp(target.hashCode());


		// The rect is built even when the category box is empty, but it is only stored when the
		// box is not empty.
		if (!illuminatedCategory.getIsEmpty()) {
			catFrame.getRects().add(catLayerFrame.getTimeStamp(), catLayerFrame);
		}
	}

    /* -----------------------------------------------
        Rendering
    ------------------------------------------------ */

	protected void renderFrame(Frame frame, SeriesView view) {
		super.renderFrame(frame, view);

        // get rectangle pool
        Pool__1<Rectangle> rectPool = this.getHighlightView().getRectPool();

        // track rectangle count
        int idx = 0;
        CategoryHighlightLayerFrame catFrame = (CategoryHighlightLayerFrame)frame;
        // render each rect of the frame
        IEnumerator__1 frames_enum = catFrame.getRects().getValues().getEnumerator();
        while (frames_enum.moveNext()) {
            // Each rect takes the pool item at the next index, so the n-th rect of the dictionary
            // reuses the n-th pooled Rectangle from frame to frame.
            CategoryHighlightFrameRect f = (CategoryHighlightFrameRect)frames_enum.getCurrent();

            // get item from pool
            Rectangle rectangle = (Rectangle)rectPool.getItem(idx);

            // render shape
            this.renderRect(f, rectangle);

            // next
            idx++;
        }

        // Trims the pool to the number of rects drawn this frame, which is 0 for an empty frame;
        // the view's deactivate hook collapses any Rectangle that the pool deactivates.
        rectPool.setCount(idx);
	}

	public void renderRect(CategoryHighlightFrameRect f, Rectangle rectangle)
	{
        // Any NaN edge or thickness, such as a rect whose end value vanished during interpolation,
        // collapses the shape instead of drawing it.
        if (Double.isNaN(f.getLeft()) || Double.isNaN(f.getTop()) || Double.isNaN(f.getBottom()) || Double.isNaN(f.getRight()) || Double.isNaN(f.getStrokeThickness()))
        {
        	rectangle.setVisibility(Visibility.COLLAPSED);
        }
        else
        {
        	// Width and height come from the edges, e.g. left 40 and right 90 give a width of 50;
        	// positionRectangle also makes the shape visible again after an earlier collapse.
        	this.getHighlightView().positionRectangle(rectangle, f.getLeft(), f.getTop(), f.getRight() - f.getLeft(), f.getBottom() - f.getTop());

            rectangle.setFill(f.getBrush());
            rectangle.setStroke(f.getOutline());
            rectangle.setStrokeThickness(f.getStrokeThickness());

            // stroke dash array
            if (this.getDashArray() != null) {
                rectangle.setStrokeDashArray(this.getDashArray());
            } else {
            	rectangle.setStrokeDashArray(null);
            }

            // stroke dash cap
            rectangle.setStrokeDashCap(this.getDashCap().getValue());
        }
    }

    /* -----------------------------------------------
        Property Changed
    ------------------------------------------------ */

    protected void propertyUpdatedOverride(Object target, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(target, propertyName, oldValue, newValue);

        // A null name must return here, because a switch on a null String throws
        // NullPointerException.
        if (propertyName == null) {
            return;
        }

        switch (propertyName) {
            // Both properties feed into prepareFrame, so changing either one re-renders the series
            // at once, with true passed to renderSeries.
            case TargetAxisPropertyName:
                this.renderSeries(true);
                break;
            case UseInterpolationPropertyName:
                this.renderSeries(true);
                break;
        }
    }

}
