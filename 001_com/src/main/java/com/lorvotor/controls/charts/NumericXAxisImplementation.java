package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/** 
 * The horizontal axis implementation containing the logic and item implementations.
 */
public class NumericXAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler
{
	/**
	 * Holder for values the renderer callbacks write into; anonymous handlers cannot assign
	 * enclosing locals, so state lives in fields of this one shared instance and is overwritten on
	 * every call.
	 */
	static class RendererCaptures {
		public ScalerParams sParams;
		public ScalerParams sParams2;
		public CategoryAxisBaseImplementation categoryAxis;
		public double offset;
		public double pixelValue;
	}
	
	/**
	 * Mutable holder for values computed while building rendering parameters; fields are
	 * overwritten on each call.
	 */
	static class RenderingParamsCaptures {
		public Rect viewportRect;
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
	}
	@Override
	public AxisView createView()
	{
		return new NumericXAxisView(this);
	}
	@Override
	public void onViewCreated(AxisView view){
		super.onViewCreated(view);
		// The cast assumes the view was produced by createView, which always returns a
		// NumericXAxisView; any other view type throws ClassCastException here.
		setXView((NumericXAxisView) view);
	}
	private NumericXAxisView _xView;
	public NumericXAxisView setXView(NumericXAxisView value)
	{
		return _xView = value;
	}
	public NumericXAxisView getXView()
	{
		return _xView;
	}
	
	/** 
	 * Initializes a new instance of <see cref="NumericXAxis"/>.
	 */
	public NumericXAxisImplementation()
	{
		this.setDefaultStyleKey(NumericXAxisImplementation.class);

		// Runs during construction, so the overridden createRenderer executes before any subclass
		// field initializers have run.
		this.setRenderer(this.createRenderer());	
	}

	/** 
	 * Creates a new instance of the <see cref="LabelPanelBase"/>. 
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new HorizontalAxisLabelPanel();
	}

	/** 
	 * Creates a new instance of the <see cref="AxisRouteRenderer"/> that is responsible for rendering the axis. 
	 */
	@Override
	public NumericAxisRenderer createRenderer()
	{
		// One captures instance is shared by every handler below and by every render pass, so its
		// fields hold only the latest call's values.
		final RendererCaptures captures = new RendererCaptures();
		NumericAxisRenderer renderer = super.createRenderer();

		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
		{	
			@Override
			public void invoke(Double arg) {
				// Labels float only when there are no label settings or they are visible; the
				// crossing value is pushed only when a crossing axis exists.
				if (NumericXAxisImplementation.this.getLabelSettings() == null
					|| NumericXAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
				{
					if (NumericXAxisImplementation.this.getCrossingAxis() != null)
					{
						NumericXAxisImplementation.this.getLabelPanel().setCrossingValue(arg);
						// Inside placements put labels over the plot area, so the viewer's panels
						// are invalidated to reposition them.
						if (NumericXAxisImplementation.this.getLabelSettings() != null
							&& (NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP
							|| NumericXAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM))
						{
							NumericXAxisImplementation.this.getSeriesViewer().invalidatePanels();
						}
					}
				}
			}
		});


		renderer.setLine(new RenderLineHandler()
		{
			@Override
			public void invoke(AxisRenderingParametersBase renderParams, GeometryCollection collection, double layoutValue) {
				NumericXAxisImplementation.this.verticalLine(collection, layoutValue, renderParams.getViewportRect(), renderParams.getCurrentRenderingInfo());
			}
		});
		


		renderer.setStrip(new RenderStripHandler()
        {
			@Override
			public void invoke(AxisRenderingParametersBase renderParams, GeometryCollection collection, double layoutValue1, double layoutValue2) {
                NumericXAxisImplementation.this.verticalStrip(collection, layoutValue1, layoutValue2, renderParams.getViewportRect());
            }
        });
		
		renderer.setScaling(new ScaleValueHandler() {
			@Override
			public double invoke(AxisRenderingParametersBase renderParams, double unscaledValue) {
				// Scaler parameters are rebuilt per value from the current window and viewport,
				// using the cached inversion flag.
				captures.sParams = new ScalerParams(renderParams.getWindowRect(), renderParams.getViewportRect(), NumericXAxisImplementation.this.getIsInvertedCached());
				return NumericXAxisImplementation.this.getScaledValue(unscaledValue, captures.sParams);
			}
		});

		renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
        {
			@Override
			public boolean invoke(AxisRenderingParametersBase renderParams, double layoutValue) {
                // Every gridline value is rendered; no filtering applies on this axis.
                return true;
            }
        });
		
		renderer.setAxisLine(new RenderAxisLineHandler(){
			@Override
			public void invoke(AxisRenderingParametersBase renderParams) {
				NumericXAxisImplementation.this.horizontalLine(renderParams.getAxisGeometry(), renderParams.getCrossingValue(), renderParams.getViewportRect(), renderParams.getAxisRenderingInfo());	
			}	
		});
		
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler(){
			@Override
			public void invoke(AxisRenderingParametersBase renderParams) {
				
				// Default crossing is the viewport bottom, used when there is no crossing axis
				// attached to a viewer.
				renderParams.setCrossingValue(renderParams.getViewportRect()._bottom);
				if (NumericXAxisImplementation.this.getCrossingAxis() != null && NumericXAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
				{
					captures.sParams2 = new ScalerParams(renderParams.getWindowRect(), renderParams.getViewportRect(), NumericXAxisImplementation.this.getCrossingAxis().getIsInverted());
					renderParams.setCrossingValue((double)NumericXAxisImplementation.this.getCrossingValue());
					
					// The crossing value is converted from data units to pixels using the crossing
					// axis's own scaler.
					renderParams.setCrossingValue(NumericXAxisImplementation.this.getCrossingAxis().getScaledValue(renderParams.getCrossingValue(), captures.sParams2));
					captures.categoryAxis = Caster.dynamicCast(NumericXAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
					// For this category mode the crossing moves half a category, toward the top
					// unless the category axis is inverted. Example: category size 40 gives offset
					// -20, so a crossing at 300 becomes 280.
					if (captures.categoryAxis != null && captures.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
					{
						captures.offset = .5 * captures.categoryAxis.getCategorySize(renderParams.getWindowRect(), renderParams.getViewportRect());
						if (!captures.categoryAxis.getIsInverted())
							captures.offset = -captures.offset;

						renderParams.setCrossingValue(renderParams.getCrossingValue() + captures.offset);
					}
					// Relative value is measured from the viewport top before clamping, so it
					// keeps the unclamped offset until clamped separately below.
					renderParams.setRelativeCrossingValue(renderParams.getCrossingValue() - renderParams.getViewportRect()._top);
					if (renderParams.getCrossingValue() < renderParams.getViewportRect()._top)
						renderParams.setCrossingValue(renderParams.getViewportRect()._top);
					else if (renderParams.getCrossingValue() > renderParams.getViewportRect()._bottom)
						renderParams.setCrossingValue(renderParams.getViewportRect()._bottom);

					// Relative crossing is kept within 0..viewport height.
					if (renderParams.getRelativeCrossingValue() < 0)
						renderParams.setRelativeCrossingValue(0);
					else if (renderParams.getRelativeCrossingValue() > renderParams.getViewportRect()._height)
						renderParams.setRelativeCrossingValue(renderParams.getViewportRect()._height);
				}


			}

		});
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler(){
			@Override
			public boolean invoke(AxisRenderingParametersBase renderParams, double layoutValue, boolean quadrantChanged) {

				// Labels are kept when the rounded pixel lies in the viewport's horizontal span
				// widened outward to whole pixels. Example: left 10.4, right 99.6 accepts pixels
				// 10 through 100.
				captures.pixelValue = (double)Math.round(layoutValue);
				if (captures.pixelValue >= Math.floor(renderParams.getViewportRect()._left) && captures.pixelValue <= Math.ceil(renderParams.getViewportRect()._right))
					return true;
				return false;
			}
		});



		return renderer;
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
		// The cached scaler is preferred; otherwise the actual scaler is fetched on every call.
		if (cachedActualScaler != null)
			return cachedActualScaler.getScaledValue(unscaledValue, scaleParams);
		else
			return this.getActualScaler().getScaledValue(unscaledValue, scaleParams);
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
		{
			cachedActualScaler.getScaledValueList(unscaledValueArray, startIndex, count, scaleParams);
		}
		else
			this.getActualScaler().getScaledValueList(unscaledValueArray, startIndex, count, scaleParams);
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
		{
			cachedActualScaler.getUnscaledValueList(scaledValueArray, startIndex, count, scaleParams);
		}
		else
			this.getActualScaler().getUnscaledValueList(scaledValueArray, startIndex, count, scaleParams);
	}

	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect)
	{
		final RenderingParamsCaptures captures = new RenderingParamsCaptures();
		captures.viewportRect = viewportRect;
		// The base parameters are created first; this method only appends one range entry for the
		// visible interval.
		NumericAxisRenderingParameters ret = super.createRenderingParams(captures.viewportRect, windowRect);

		// the visible interval has a resolution, now we need to tell the axis where we are.
		ScalerParams p = new ScalerParams(windowRect, captures.viewportRect, this.getIsInverted());

		double left = Double.NaN;
		double right = Double.NaN;

		// When the window reaches the far edge, the actual maximum is used directly instead of
		// unscaling the viewport edge, so the range ends exactly on the maximum.
		if (!this.getIsInverted() && windowRect._right == 1)
			right = this.getActualMaximumValue();
		else if (this.getIsInverted() && windowRect._left == 0)
			left = this.getActualMaximumValue();
		if (Double.isNaN(left))
			left = this.getUnscaledValue(captures.viewportRect._left, p);
		if (Double.isNaN(right))
			right = this.getUnscaledValue(captures.viewportRect._right, p);

		// Min and max are taken because inversion can make left the larger value.
		captures.trueVisibleMinimum = Math.min(left, right);
		captures.trueVisibleMaximum = Math.max(left, right);
		RangeInfo rinfo = new RangeInfo();
		rinfo.setVisibleMinimum(captures.trueVisibleMinimum);
		rinfo.setVisibleMaximum(captures.trueVisibleMaximum);
		// Resolution is the viewport width in pixels.
		rinfo.setResolution(captures.viewportRect._width);

		ret.getRangeInfos().add(rinfo);
		return ret;
	}

	@Override
	protected void renderAxisOverride(boolean zoom)
	{
		super.renderAxisOverride(zoom);
		// render the visual elements of the axis.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		// An empty window rect forces an empty viewport so the renderer gets nothing to lay out.
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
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
		// Only a width change triggers a range update; height-only changes do not.
		if (newRect._width != oldRect._width)
			this.updateRange();
	}

	/** 
	 * Gets the orientation of the axis.
	 */
	@Override
	public AxisOrientation getOrientation(){

		return AxisOrientation.HORIZONTAL;
	}

	/** 
	 * Returns the orientation of the scaler.
	 */
	@Override
	public NumericScaler createScalerOverride()
	{
		// A logarithmic flag takes precedence over the scale mode.
		if (this.getIsLogarithmic())
		{
			return new HorizontalLogarithmicScaler();
		}
		else
		{
			switch (this.getScaleMode())
			{
			case LINEAR:
				return new HorizontalLinearScaler();
			case LOGARITHMIC:
				return new HorizontalLogarithmicScaler();
			}
		}
		// Reached for a scale mode other than the two handled cases.
		return null;

	}
}
