/*
 * Maps numeric data values to vertical pixel positions and renders a vertical numeric axis. The
 * constructor builds a renderer whose handlers draw horizontal gridlines and strips, draw a
 * vertical axis line at a crossing x position, and keep labels whose pixel falls within the
 * viewport's top and bottom. All four scaling methods use cachedActualScaler when it is set and
 * getActualScaler() otherwise. createRenderingParams turns the viewport's bottom and top edges
 * into a visible value range, and a change in viewport height triggers updateRange.
 * createScalerOverride picks a vertical linear or logarithmic scaler.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/** 
 * The vertical axis implementation containing the logic and item implementations.
 */
public class NumericYAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler
{
	/**
	 * Scratch fields shared by every handler of one createRenderer call; each handler writes a
	 * field before reading it, so no value is carried from one call to the next.
	 */
	static class RendererCaptures {
		public ScalerParams sParams;
		public ScalerParams sParams2;
		public CategoryAxisBaseImplementation categoryAxis;
		public double offset;
		public double pixelValue;
	}
	
	/**
	 * Holds createRenderingParams working values; a fresh instance is made on each call, so calls
	 * do not share it.
	 */
	static class RenderingParamsCaptures {
		public Rect viewportRect;
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
	}
	
	@Override
	public AxisView createView()
	{
		return new NumericYAxisView(this);
	}
	
	/** 
	 * Initializes a new instance of <see cref="NumericYAxisImplementation"/>.
	 */
	public NumericYAxisImplementation()
	{
		this.setDefaultStyleKey(NumericYAxisImplementation.class);
		// The renderer and all its handlers are created here, so they are in place before any
		// render pass.
		this.setRenderer(this.createRenderer());	
	}

	/** 
	 * Creates a new instance of the <see cref="LabelPanelBase"/>. 
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new VerticalAxisLabelPanel();
	}

	/** 
	 * This is the orientation of the axis
	 */
	@Override
	public boolean getIsVertical()
	{
		return true;
	}

	/** 
	 * Returns the scaled value.
	 * @param unscaledValue - The unscaled value.
	 * @param scaleParams - Parameters for scaling.
	 * @return 
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParams scaleParams)
	{
		// cachedActualScaler wins when non-null; otherwise the scaler is fetched through
		// getActualScaler(), and the other three scaling methods choose the same way.
		if (cachedActualScaler != null)
			return cachedActualScaler.getScaledValue(unscaledValue, scaleParams);
		else
		{
			return this.getActualScaler().getScaledValue(unscaledValue, scaleParams);
		}
	}

	/** 
	 * Returns the scaled value for an array of values.
	 * @param unscaledValueArray - The unscaled value array.
	 * @param startIndex - At what index to start writing to the output array.
	 * @param count - The number of values to scale.
	 * @param scaleParams - Parameters for scaling.
	 */
	@Override
	public void getScaledValueList(IList__1<Double> unscaledValueArray, int startIndex, int count, ScalerParams scaleParams)
	{
		if (cachedActualScaler != null)
			cachedActualScaler.getScaledValueList(unscaledValueArray, startIndex, count, scaleParams);
		else
			this.getActualScaler().getScaledValueList(unscaledValueArray, startIndex, count, scaleParams);
	}

	/** 
	 * Returns the unscaled value.
	 * @param scaledValue - The scaled value.
	 * @param scaleParams - Parameters for scaling.
	 * @return 
	 */
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams scaleParams)
	{
		if (cachedActualScaler != null)
			return cachedActualScaler.getUnscaledValue(scaledValue, scaleParams);
		else
			return this.getActualScaler().getUnscaledValue(scaledValue, scaleParams);
	}

	/** 
	 * Returns the unscaled value for an array of values.
	 * @param scaledValueArray - The scaled value array.
	 * @param startIndex - At what index to start writing to the output array.
	 * @param count - The number of values to scale.
	 * @param scaleParams - Parameters for scaling.
	 */
	@Override
	public void getUnscaledValueList(IList__1<Double> scaledValueArray, int startIndex, int count, ScalerParams scaleParams)
	{
		if (cachedActualScaler != null)
			cachedActualScaler.getUnscaledValueList(scaledValueArray, startIndex, count, scaleParams);
		else
			this.getActualScaler().getUnscaledValueList(scaledValueArray, startIndex, count, scaleParams);
	}



	@Override
	public NumericAxisRenderer createRenderer()
	{
		final RendererCaptures captures = new RendererCaptures();

		NumericAxisRenderer renderer = super.createRenderer();

		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
		{	
			@Override
			public void invoke(Double arg) {
				// Labels float only when no label settings exist or they are visible; the panel
				// takes the crossing value, and the viewer is asked to invalidate panels only for
				// the INSIDERIGHT and INSIDELEFT locations.
				if (NumericYAxisImplementation.this.getLabelSettings() == null
					|| NumericYAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
				{
					NumericYAxisImplementation.this.getLabelPanel().setCrossingValue(arg);
					if (NumericYAxisImplementation.this.getLabelSettings() != null
						&& (NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDERIGHT
						|| NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDELEFT))
					{
						NumericYAxisImplementation.this.getSeriesViewer().invalidatePanels();
					}
				}
			}
		});



		renderer.setLine(new RenderLineHandler() {
			@Override
			public void invoke(AxisRenderingParametersBase renderParams, GeometryCollection collection, double layoutValue) {
				// Each gridline is a horizontal line across the viewport at the pixel y for that
				// layout value.
				NumericYAxisImplementation.this.horizontalLine(collection, layoutValue, renderParams.getViewportRect(), renderParams.getCurrentRenderingInfo());
			}
			
		});
		


		renderer.setStrip(new RenderStripHandler(){
	
				@Override
				public void invoke(AxisRenderingParametersBase renderParams, GeometryCollection collection, double layoutValue1, double layoutValue2) {
                        NumericYAxisImplementation.this.horizontalStrip(collection, layoutValue1, layoutValue2, renderParams.getViewportRect());
				}
			
		});
		
		renderer.setScaling(new ScaleValueHandler() {
			@Override
			public double invoke(AxisRenderingParametersBase renderParams, double unscaledValue) {
				// Scaler params are rebuilt on every call from this render's window and viewport
				// rects and the cached inverted flag.
				captures.sParams = new ScalerParams(renderParams.getWindowRect(), renderParams.getViewportRect(), NumericYAxisImplementation.this.getIsInvertedCached());
				return NumericYAxisImplementation.this.getScaledValue(unscaledValue, captures.sParams);
			}
			
		});


		renderer.setShouldRenderLines(new ShouldRenderLinesHandler(){
			
			@Override
			public boolean invoke(AxisRenderingParametersBase renderParams, double layoutValue) {
				// Every layout value gets its gridline; no value is filtered out here.
				return true;
			}
			
		});
		
		
		renderer.setAxisLine(new RenderAxisLineHandler(){
			
			@Override
			public void invoke(AxisRenderingParametersBase renderParams) {
				 // The axis line is vertical, at the x pixel that the crossing handler stored in
				 // renderParams.
				 NumericYAxisImplementation.this.verticalLine(renderParams.getAxisGeometry(), renderParams.getCrossingValue(), renderParams.getViewportRect(), renderParams.getAxisRenderingInfo());	
			}
			
		});
		
		
		
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
		{			
			@Override
			public void invoke(AxisRenderingParametersBase renderParams)
			{
				// Default crossing is the viewport's left edge, kept when there is no crossing
				// axis or that axis has no series viewer.
				renderParams.setCrossingValue(renderParams.getViewportRect()._left);

				if (NumericYAxisImplementation.this.getCrossingAxis() != null && NumericYAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
				{
					captures.sParams2 = new ScalerParams(renderParams.getWindowRect(), renderParams.getViewportRect(), NumericYAxisImplementation.this.getCrossingAxis().getIsInverted());
					// The crossing value is in the crossing axis's units and is turned into pixels
					// by that axis's own scaler and inverted flag.
					renderParams.setCrossingValue((double)NumericYAxisImplementation.this.getCrossingValue());
					
					renderParams.setCrossingValue(NumericYAxisImplementation.this.getCrossingAxis().getScaledValue(renderParams.getCrossingValue(), captures.sParams2));
					captures.categoryAxis = Caster.dynamicCast(NumericYAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
					if (captures.categoryAxis != null && captures.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
					{
						// In MODE2 the crossing shifts by half a category width, negated when the
						// category axis is inverted; a category size of 40 gives +20, or -20 when
						// inverted.
						captures.offset = .5 * captures.categoryAxis.getCategorySize(renderParams.getWindowRect(), renderParams.getViewportRect());
						
						if (captures.categoryAxis.getIsInverted())
							captures.offset = -captures.offset;

						renderParams.setCrossingValue(renderParams.getCrossingValue() + captures.offset);
					}
					// The relative value is taken from the unclamped crossing pixel, then both
					// values are clamped separately. Example: viewport left 100, width 300,
					// crossing pixel 450 gives relative 350 clamped to 300, and crossing 450
					// clamped to the right edge 400.
					renderParams.setRelativeCrossingValue(renderParams.getCrossingValue() - renderParams.getViewportRect()._left);
					if (renderParams.getCrossingValue() < renderParams.getViewportRect()._left)
						renderParams.setCrossingValue(renderParams.getViewportRect()._left);
					else if (renderParams.getCrossingValue() > renderParams.getViewportRect()._right)
						renderParams.setCrossingValue(renderParams.getViewportRect()._right);

					if (renderParams.getRelativeCrossingValue() < 0)
						renderParams.setRelativeCrossingValue(0);
					else if (renderParams.getRelativeCrossingValue() > renderParams.getViewportRect()._width)
						renderParams.setRelativeCrossingValue(renderParams.getViewportRect()._width);
				}
			}
		});
		
		
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler(){

			@Override
			public boolean invoke(AxisRenderingParametersBase renderParams, double layoutValue, boolean quadrantChanged) {
				// The rounded pixel is compared with floor(top) and ceil(bottom), so labels at
				// fractional edges still pass; with top 10.4, a layout value of 9.6 rounds to 10,
				// which is not below floor 10, so the label renders.
				captures.pixelValue = (double)Math.round(layoutValue);
				if (captures.pixelValue >= Math.floor(renderParams.getViewportRect()._top) && captures.pixelValue <= Math.ceil(renderParams.getViewportRect()._bottom))
					return true;
				return false;
			}
		});



		return renderer;
	}

	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect) {
		final RenderingParamsCaptures captures = new RenderingParamsCaptures();
		captures.viewportRect = viewportRect;
		// The base parameters are built first; this override only appends one RangeInfo for the
		// vertical extent.
		NumericAxisRenderingParameters ret = super.createRenderingParams(captures.viewportRect, windowRect);

		// the visible interval has a resolution, now we need to tell the axis where we are.
		ScalerParams p = new ScalerParams(windowRect, captures.viewportRect, this.getIsInverted());

		double left = Double.NaN;
		double right = Double.NaN;

		// Here left holds the bottom value and right the top value. When not inverted and the
		// window is scrolled to top 0, the top value is taken straight from getActualMaximumValue
		// instead of unscaling the top pixel; when inverted with window bottom at 1, the bottom
		// value is taken that way.
		if (!this.getIsInverted() && windowRect._top == 0)
			right = this.getActualMaximumValue();
		else if (this.getIsInverted() && windowRect._bottom == 1)
			left = this.getActualMaximumValue();
		// Any value still NaN comes from unscaling the matching viewport edge.
		if (Double.isNaN(left))
			left = this.getUnscaledValue(captures.viewportRect._bottom, p);
		if (Double.isNaN(right))
			right = this.getUnscaledValue(captures.viewportRect._top, p);
		// Taking the min and max makes the range come out ordered whether or not the axis is
		// inverted.
		captures.trueVisibleMinimum = Math.min(left, right);
		captures.trueVisibleMaximum = Math.max(left, right);

		RangeInfo rinfo = new RangeInfo();
		rinfo.setVisibleMinimum(captures.trueVisibleMinimum);
		rinfo.setVisibleMaximum(captures.trueVisibleMaximum);
		// Resolution is the viewport height in pixels, the vertical extent this axis spans.
		rinfo.setResolution(captures.viewportRect._height);

		ret.getRangeInfos().add(rinfo);
		return ret;
	}

	@Override
	protected void renderAxisOverride(boolean zoom)
	{
		super.renderAxisOverride(zoom);
		// render the visual elements of the axis.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		// The viewport rect is passed as is, even when the window rect is empty.
		Rect viewportRect = this.getViewportRect();
		this.getRenderer().render(zoom, viewportRect, windowRect);
	}

	/** 
	 * Framework function.  Invalidates the scaler/renderer(s) when the viewport size changes.
	 * @param oldRect - The old viewport rect.
	 * @param newRect - The new viewport rect.
	 */
	@Override
	protected void viewportChangedOverride(Rect oldRect, Rect newRect)
	{
		super.viewportChangedOverride(oldRect, newRect);
		// The range is refreshed only when the height changes; a width-only change skips
		// updateRange.
		if (newRect._height != oldRect._height)
			this.updateRange();
	}
	/** 
	 * Gets the orientation of the axis.
	 */
	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}

	/** 
	 * Returns the orientation of the scaler.
	 */
	@Override
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence over the scale mode; a scale mode matching neither
		// case returns null.
		if (this.getIsLogarithmic())
		{
			return new VerticalLogarithmicScaler();
		}
		else
		{
			switch (this.getScaleMode())
			{
				case LINEAR:
					return new VerticalLinearScaler();
				case LOGARITHMIC:
					return new VerticalLogarithmicScaler();
			}
		}
		return null;

	}

	/** 
	 * Creates a new instance of a <see cref="NumericScaler"/>
	 * @return 
	 */
	@Override
	protected NumericScaler createLinearScaler()
	{
		// The linear scaler is always the vertical variant, whatever the other axis settings are.
		return new VerticalLinearScaler();
	}
}
