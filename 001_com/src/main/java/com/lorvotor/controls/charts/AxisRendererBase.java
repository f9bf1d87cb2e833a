package com.lorvotor.controls.charts;

import com.lorvotor.system.Action;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * 
 *  Base class for custom axis renderers.
 */
public class AxisRendererBase
{
	/**
	 * Creates a new instance of the AxisRendererBase class.
	 * 
	 *  @param manager The AxisLabelManager that this renderer will use to render labels.
	 */
	public AxisRendererBase(AxisLabelManager manager)
	{

		// The defaults do nothing. ShouldRender returns false, so an unconfigured renderer draws
		// nothing until the handlers are replaced.
		this.setClear(new Action() { 
			@Override
			public void invoke()
			{
			}
		});
		this.setShouldRender(new ShouldRenderHandler() { 
			@Override
			public boolean invoke(Rect window, Rect viewport)
			{
				return false;
			}
		});
		this.setOnRendering(new Action() { 
			@Override
			public void invoke()
			{
			}
		});
		this.setScaling(new ScaleValueHandler() { 
			@Override
			public double invoke(AxisRenderingParametersBase renderingParameters, double value)
			{
				// The default scaling is the identity, so values are used unchanged as locations.
				return value;
			}
		});
		this.setStrip(new RenderStripHandler() { 
			@Override
			public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection strips, double major1, double major2)
			{
			}
		});
		this.setLine(new RenderLineHandler() { 
			@Override
			public void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection lines, double value)
			{
			}
		});
		this.setShouldRenderLines(new ShouldRenderLinesHandler() { 
			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParameters, double scaledValue)
			{
				return false;
			}
		});
		this.setShouldRenderContent(new ShouldRenderContentHandler() { 
			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParameters, double scaledValue)
			{
				// By default content visibility follows the line check. The current
				// ShouldRenderLines handler is looked up on each call, so replacing it later also
				// changes this default.
				return AxisRendererBase.this.getShouldRenderLines().invoke(renderingParameters, scaledValue);
			}
		});
		this.setAxisLine(new RenderAxisLineHandler() { 
			@Override
			public void invoke(AxisRenderingParametersBase renderingParameters)
			{
			}
		});
		this.setDetermineCrossingValue(new DetermineCrossingValueHandler() { 
			@Override
			public void invoke(AxisRenderingParametersBase renderingParametersBase)
			{
			}
		});
		this.setShouldRenderLabel(new ShouldRenderLabelHandler() { 
			@Override
			public boolean invoke(AxisRenderingParametersBase renderingParameters, double location, boolean isLast)
			{
				return false;
			}
		});
		this.setGetLabelLocation(new GetLabelLocationHandler() { 
			@Override
			public LabelPosition invoke(AxisRenderingParametersBase renderingParameters, double scaledValue)
			{
				// By default a label sits exactly at the adjusted scaled location.
				return new LabelPosition(scaledValue);
			}
		});
		this.setTransformToLabelValue(new TransformToLabelValueHandler() { 
			@Override
			public double invoke(AxisRenderingParametersBase renderingParameters, double labelValue)
			{
				return labelValue;
			}
		});
		this.setGetLabelForItem(new GetLabelForItemHandler() { 
			@Override
			public Object invoke(Object value)
			{
				// The default returns null for every item.
				return null;
			}
		});
		this.setSnapMajorValue(new SnapMajorValueHandler() { 
			@Override
			public double invoke(AxisRenderingParametersBase renderingParameters, double majorValue, int index, double majorDivision)
			{
				return majorValue;
			}
		});
		this.setAdjustMajorValue(new AdjustMajorValueHandler() { 
			@Override
			public double invoke(AxisRenderingParametersBase renderingParameters, double scaledMajorValue, int index, double majorDivision)
			{
				return scaledMajorValue;
			}
		});

		this.setLabelManager(manager);
		this.setCreateRenderingParams(new CreateRenderingParamsHandler() { 
			@Override
			public AxisRenderingParametersBase invoke(Rect window, Rect viewport)
			{
				// The default returns null, so render resets the labels and draws nothing.
				return null;
			}
		});
	}

	private Action _clear;

	/**
	 * Gets or sets a method that performs all action of clearing data necessary prior to rendering. Called from the
	 * render method.
	 */
	public Action setClear(Action value)
	{
		return _clear = value;
	}

	public Action getClear()
	{
		return _clear;
	}

	private ShouldRenderHandler _shouldRender;

	/**
	 * Gets or sets a method which performs the main check in the render method on whether the axis should render.
	 * This is function is called immediately after the clear method and should return false if the axis should not
	 * render.
	 * The first argument is the current window of the axis, the second the current viewport.
	 */
	public ShouldRenderHandler setShouldRender(ShouldRenderHandler value)
	{
		return _shouldRender = value;
	}

	public ShouldRenderHandler getShouldRender()
	{
		return _shouldRender;
	}

	private Action _onRendering;

	/**
	 * Gets or sets a method that performs an action after the ShouldRender check but prior to the majority
	 * of the rendering activity
	 */
	public Action setOnRendering(Action value)
	{
		return _onRendering = value;
	}

	public Action getOnRendering()
	{
		return _onRendering;
	}

	private ScaleValueHandler _scaling;

	/**
	 * Gets or Sets a method that transforms a value to the coordinate system that will be used in various
	 * rendering activities.
	 * The second argument is the value to transform; the result is the transformed value.
	 */
	public ScaleValueHandler setScaling(ScaleValueHandler value)
	{
		return _scaling = value;
	}

	public ScaleValueHandler getScaling()
	{
		return _scaling;
	}

	private RenderStripHandler _strip;

	/**
	 * Sets a method to render the background strip between two scaled major locations.
	 * It is called for every other major tickmark.
	 */
	public RenderStripHandler setStrip(RenderStripHandler value)
	{
		return _strip = value;
	}

	public RenderStripHandler getStrip()
	{
		return _strip;
	}

	private RenderLineHandler _line;

	/**
	 * Sets a method that will render all lines for the axis. Checks for
	 * if a line should be rendered happen before this method is called.
	 * The second parameter is a GeometryCollection that corresponds to where this line
	 * will be rendered.
	 * The third parameter is a single double value where this line will be rendered.
	 */
	public RenderLineHandler setLine(RenderLineHandler value)
	{
		return _line = value;
	}

	public RenderLineHandler getLine()
	{
		return _line;
	}

	private ShouldRenderLinesHandler _shouldRenderLines;

	/**
	 * Sets a method that will determine whether a line should be drawn at the location based on pan and zoom windowing.
	 * The second parameter is the scaled location to check and the return value is a boolean as to whether it should be rendered.
	 */
	public ShouldRenderLinesHandler setShouldRenderLines(ShouldRenderLinesHandler value)
	{
		return _shouldRenderLines = value;
	}

	public ShouldRenderLinesHandler getShouldRenderLines()
	{
		return _shouldRenderLines;
	}

	private ShouldRenderContentHandler _shouldRenderContent;

	/**
	 * Sets a method that will determine whether custom content should be drawn at the location based on pan and zoom windowing.
	 * The second parameter is the scaled location to check and the return value is a boolean as to whether it should be rendered.
	 */
	public ShouldRenderContentHandler setShouldRenderContent(ShouldRenderContentHandler value)
	{
		return _shouldRenderContent = value;
	}

	public ShouldRenderContentHandler getShouldRenderContent()
	{
		return _shouldRenderContent;
	}

	private RenderAxisLineHandler _axisLine;

	/**
	 * Sets a method that will be used to render the line for the main axis.
	 * The parameter is a parameter object containing all necessary parameters for rendering.
	 */
	public RenderAxisLineHandler setAxisLine(RenderAxisLineHandler value)
	{
		return _axisLine = value;
	}

	public RenderAxisLineHandler getAxisLine()
	{
		return _axisLine;
	}

	private DetermineCrossingValueHandler _determineCrossingValue;

	/**
	 * Sets a method that will be used to determine the crossing value of an axis you can get and set the panel
	 * values from the parameter and possibly the rendering info
	 */
	public DetermineCrossingValueHandler setDetermineCrossingValue(DetermineCrossingValueHandler value)
	{
		return _determineCrossingValue = value;
	}

	public DetermineCrossingValueHandler getDetermineCrossingValue()
	{
		return _determineCrossingValue;
	}

	private ShouldRenderLabelHandler _shouldRenderLabel;

	/**
	 * Returns true if a label should be rendered at that location - basically it must be within the current
	 * window.
	 * The second parameter is the adjusted scaled location on the axis.
	 * The third parameter is whether this is the last label potentially being rendered.
	 */
	public ShouldRenderLabelHandler setShouldRenderLabel(ShouldRenderLabelHandler value)
	{
		return _shouldRenderLabel = value;
	}

	public ShouldRenderLabelHandler getShouldRenderLabel()
	{
		return _shouldRenderLabel;
	}

	private GetLabelLocationHandler _getLabelLocation;

	/**
	 * Method that should return the position to render a label for a given scaled location on the axis.
	 */
	public GetLabelLocationHandler setGetLabelLocation(GetLabelLocationHandler value)
	{
		return _getLabelLocation = value;
	}

	public GetLabelLocationHandler getGetLabelLocation()
	{
		return _getLabelLocation;
	}

	private TransformToLabelValueHandler _transformToLabelValue;

	/**
	 * Method that should take a scaled value representing a value somewhere along the axis and return
	 * the value used for formatting its label.
	 */
	public TransformToLabelValueHandler setTransformToLabelValue(TransformToLabelValueHandler value)
	{
		return _transformToLabelValue = value;
	}

	public TransformToLabelValueHandler getTransformToLabelValue()
	{
		return _transformToLabelValue;
	}

	private AxisLabelManager _labelManager;

	/**
	 * The AxisLabelManager that this renderer will use to render labels.
	 */
	public AxisLabelManager setLabelManager(AxisLabelManager value)
	{
		return _labelManager = value;
	}

	public AxisLabelManager getLabelManager()
	{
		return _labelManager;
	}

	private GetLabelForItemHandler _getLabelForItem;

	/**
	 * Method that should take a label item object and return the label for it.
	 */
	public GetLabelForItemHandler setGetLabelForItem(GetLabelForItemHandler value)
	{
		return _getLabelForItem = value;
	}

	public GetLabelForItemHandler getGetLabelForItem()
	{
		return _getLabelForItem;
	}

	private CreateRenderingParamsHandler _createRenderingParams;

	/**
	 * Method that should return a parameter object that the render method will render based off of.
	 * This method is called immediately after the OnRendering method is called.
	 * 
	 * The first parameter should be the window provided to the render method
	 * The second parameter is the viewport provided to the render method
	 */
	public CreateRenderingParamsHandler setCreateRenderingParams(CreateRenderingParamsHandler value)
	{
		return _createRenderingParams = value;
	}

	public CreateRenderingParamsHandler getCreateRenderingParams()
	{
		return _createRenderingParams;
	}

	private SnapMajorValueHandler _snapMajorValue;

	/**
	 * Allows you to determine the value to render the line for the major tick marks of the axis.
	 */
	public SnapMajorValueHandler setSnapMajorValue(SnapMajorValueHandler value)
	{
		return _snapMajorValue = value;
	}

	public SnapMajorValueHandler getSnapMajorValue()
	{
		return _snapMajorValue;
	}

	private AdjustMajorValueHandler _adjustMajorValue;

	/**
	 * Allows you to determine the value at which the ShouldRenderLabel will be checked on whether to show a label.
	 * If the returned value is NaN or infinite, no label is rendered.
	 */
	public AdjustMajorValueHandler setAdjustMajorValue(AdjustMajorValueHandler value)
	{
		return _adjustMajorValue = value;
	}

	public AdjustMajorValueHandler getAdjustMajorValue()
	{
		return _adjustMajorValue;
	}

	private GetGroupCenterHandler _getGroupCenter;

	/**
	 * Gets or sets a method that maps the grouping index to a value on the axis.
	 */
	public GetGroupCenterHandler setGetGroupCenter(GetGroupCenterHandler value)
	{
		return _getGroupCenter = value;
	}

	public GetGroupCenterHandler getGetGroupCenter()
	{
		return _getGroupCenter;
	}

	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;

	/**
	 * Gets or sets a method that maps an index in the grouping to an unscaled value along the axis.
	 */
	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
	{
		return _getUnscaledGroupCenter = value;
	}

	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter()
	{
		return _getUnscaledGroupCenter;
	}

	/**
	 * This method is responsible for rendering the axis.
	 *  @param window the current window of the axis
	 *  @param viewport the current viewport in pixels
	 */
	public void render(boolean isInitializing, Rect window, Rect viewport)
	{
		// Per-call state is kept in an object because the anonymous initializer below reads it.
		// Java only lets anonymous classes capture effectively final locals, not reassigned ones.
		RenderState localScopeVariables = new RenderState();
		this.clearLabels(viewport, window);
		if (this.getShouldRender().invoke(window, viewport))
		{
			this.getOnRendering().invoke();
			localScopeVariables.renderingParams = this.getCreateRenderingParams().invoke(window, viewport);
			// Labels are cleared a second time because OnRendering and CreateRenderingParams may
			// change label state after the first clear.
			this.clearLabels(viewport, window);
			// Null rendering parameters mean there is nothing to draw, so the labels are reset and
			// renderLabels is not reached.
			if (localScopeVariables.renderingParams == null)
				this.resetLabels();
			else
			{
				// Intervals are spread only when there are several ranges and the user has not set
				// an interval. A single range, or a user interval, keeps its own tick spacing.
				if (localScopeVariables.renderingParams.getRangeInfos().getCount() > 1 && !localScopeVariables.renderingParams.getHasUserInterval())
					this.spreadInterval(localScopeVariables.renderingParams);
				IEnumerator__1 en = localScopeVariables.renderingParams.getRangeInfos().getEnumerator();
				while (en.moveNext())
				{
					RangeInfo ri = (RangeInfo)en.getCurrent();
					localScopeVariables.renderingParams.setCurrentRangeInfo(ri);
					// A range is skipped when either visible bound is NaN or infinite, or when
					// both bounds are equal. A zero-width range cannot be divided into ticks and
					// cannot be scaled to a location.
					if (!(!Double.isNaN(ri.getVisibleMaximum()) && !Double.isInfinite(ri.getVisibleMaximum()) && !Double.isNaN(ri.getVisibleMinimum()) && !Double.isInfinite(ri.getVisibleMinimum()) && ri.getVisibleMinimum() != ri.getVisibleMaximum()))
						continue;
					this.getDetermineCrossingValue().invoke(localScopeVariables.renderingParams);
					// The label panel is floated to the crossing value that DetermineCrossingValue
					// has just set, so this must run after that handler.
					this.getLabelManager().floatPanel(localScopeVariables.renderingParams.getCrossingValue());
					localScopeVariables.mode = CategoryMode.MODE0;
					localScopeVariables.mode2GroupCount = 0;
					localScopeVariables.isInverted = false;
					// By default a group index maps to itself as an unscaled value, for example
					// group 3 maps to 3.0. A renderer that supplies a group-center mapping
					// replaces this.
					localScopeVariables.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() { 
						@Override
						public double invoke(int value)
						{
							return value;
						}
					};
					if (this.getGetGroupCenter() != null)
						localScopeVariables.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
					// Only category axes provide a mode, a mode-2 group count and inversion. Other
					// axes keep MODE0, 0 and false, which are reset for every range.
					if (com.lorvotor.Caster.dynamicCast(localScopeVariables.renderingParams, CategoryAxisRenderingParameters.class) != null)
					{
						localScopeVariables.mode = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getCategoryMode();
						localScopeVariables.mode2GroupCount = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getMode2GroupCount();
						localScopeVariables.isInverted = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getIsInverted();
					}
					// The TickmarkValues object comes from the parameters themselves and is stored
					// back. initialize then recomputes it for the current range.
					localScopeVariables.renderingParams.setTickmarkValues(this.getTickmarkValues(localScopeVariables.renderingParams));
					localScopeVariables.renderingParams.getTickmarkValues().initialize(
						new Object() {
							public TickmarkValuesInitializationParameters invoke()
							{
								TickmarkValuesInitializationParameters tvip = new TickmarkValuesInitializationParameters();
								tvip.setVisibleMinimum(localScopeVariables.renderingParams.getCurrentRangeInfo().getVisibleMinimum());
								tvip.setVisibleMaximum(localScopeVariables.renderingParams.getCurrentRangeInfo().getVisibleMaximum());
								tvip.setActualMinimum(localScopeVariables.renderingParams.getActualMinimumValue());
								tvip.setActualMaximum(localScopeVariables.renderingParams.getActualMaximumValue());
								tvip.setResolution(localScopeVariables.renderingParams.getCurrentRangeInfo().getResolution());
								tvip.setHasUserInterval(localScopeVariables.renderingParams.getHasUserInterval());
								tvip.setUserInterval(localScopeVariables.renderingParams.getInterval());
								tvip.setIntervalOverride(localScopeVariables.renderingParams.getCurrentRangeInfo().getIntervalOverride());
								tvip.setMinorCountOverride(localScopeVariables.renderingParams.getCurrentRangeInfo().getMinorCountOverride());
								tvip.setMode(localScopeVariables.mode);
								tvip.setMode2GroupCount(localScopeVariables.mode2GroupCount);
								tvip.setWindow(localScopeVariables.renderingParams.getWindowRect());
								tvip.setViewport(localScopeVariables.renderingParams.getViewportRect());
								tvip.setIsInverted(localScopeVariables.isInverted);
								tvip.setGetUnscaledGroupCenter(localScopeVariables.getUnscaledGroupCenter);
								return tvip;
							}
						}.invoke()
					);
					this.renderInternal(localScopeVariables.renderingParams);
				}
				// Labels are turned into visuals once, after all ranges have added their label
				// objects.
				this.renderLabels();
			}
		}
	}

	private void resetLabels()
	{
		this.getLabelManager().resetLabels();
	}

	private void spreadInterval(AxisRenderingParametersBase renderingParams)
	{
		// As in render, the state object lets the anonymous initializer read values that are
		// assigned during the loop.
		SpreadIntervalState localScopeVariables = new SpreadIntervalState();
		localScopeVariables.renderingParams = renderingParams;
		// These start at the lowest double and near the lowest int so that the first real interval
		// and minor count always replace them in Math.max.
		double maxInterval = -1.7976931348623157E+308;
		int maxMinorCount = -2147483647;
		localScopeVariables.mode = CategoryMode.MODE0;
		localScopeVariables.mode2GroupCount = 0;
		localScopeVariables.isInverted = false;
		localScopeVariables.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler() { 
			@Override
			public double invoke(int value)
			{
				return value;
			}
		};
		if (this.getGetGroupCenter() != null)
			localScopeVariables.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
		if (com.lorvotor.Caster.dynamicCast(localScopeVariables.renderingParams, CategoryAxisRenderingParameters.class) != null)
		{
			localScopeVariables.mode = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getCategoryMode();
			localScopeVariables.mode2GroupCount = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getMode2GroupCount();
			localScopeVariables.isInverted = ((CategoryAxisRenderingParameters)localScopeVariables.renderingParams).getIsInverted();
		}
		IEnumerator__1 rangeEnumerator = localScopeVariables.renderingParams.getRangeInfos().getEnumerator();
		while (rangeEnumerator.moveNext())
		{
			RangeInfo ri = (RangeInfo)rangeEnumerator.getCurrent();
			localScopeVariables.rangeInfo = ri;
			// Setting the current range keeps the parameters consistent with the range being
			// initialized, in the same way render does.
			localScopeVariables.renderingParams.setCurrentRangeInfo(localScopeVariables.rangeInfo);
			localScopeVariables.renderingParams.getTickmarkValues().initialize(
				new Object() {
					public TickmarkValuesInitializationParameters invoke()
					{
						TickmarkValuesInitializationParameters tvip = new TickmarkValuesInitializationParameters();
						tvip.setVisibleMinimum(localScopeVariables.rangeInfo.getVisibleMinimum());
						tvip.setVisibleMaximum(localScopeVariables.rangeInfo.getVisibleMaximum());
						tvip.setActualMinimum(localScopeVariables.renderingParams.getActualMinimumValue());
						tvip.setActualMaximum(localScopeVariables.renderingParams.getActualMaximumValue());
						tvip.setResolution(localScopeVariables.rangeInfo.getResolution());
						tvip.setHasUserInterval(localScopeVariables.renderingParams.getHasUserInterval());
						tvip.setUserInterval(localScopeVariables.renderingParams.getInterval());
						tvip.setIntervalOverride(localScopeVariables.rangeInfo.getIntervalOverride());
						tvip.setMinorCountOverride(localScopeVariables.rangeInfo.getMinorCountOverride());
						tvip.setMode(localScopeVariables.mode);
						tvip.setMode2GroupCount(localScopeVariables.mode2GroupCount);
						tvip.setWindow(localScopeVariables.renderingParams.getWindowRect());
						tvip.setViewport(localScopeVariables.renderingParams.getViewportRect());
						tvip.setIsInverted(localScopeVariables.isInverted);
						tvip.setGetUnscaledGroupCenter(localScopeVariables.getUnscaledGroupCenter);
						return tvip;
					}
				}.invoke()
			);
			// The computed interval and minor count are written back into the range first, so the
			// second loop can compare each range against the widest interval found.
			localScopeVariables.rangeInfo.setIntervalOverride(localScopeVariables.renderingParams.getTickmarkValues().getInterval());
			localScopeVariables.rangeInfo.setMinorCountOverride(localScopeVariables.renderingParams.getTickmarkValues().getMinorCount());
			// A NaN interval is left out of the maximum. If every range yields NaN, maxInterval
			// stays at -Double.MAX_VALUE and maxMinorCount at -2147483647, and the second loop
			// writes those values into every range.
			if (!Double.isNaN(localScopeVariables.renderingParams.getTickmarkValues().getInterval()))
			{
				maxInterval = Math.max(maxInterval, localScopeVariables.renderingParams.getTickmarkValues().getInterval());
				maxMinorCount = Math.max(maxMinorCount, localScopeVariables.renderingParams.getTickmarkValues().getMinorCount());
			}
		}
		// ranges already at the widest interval fall back to automatic, the others take the widest one
		IEnumerator__1 overrideEnumerator = localScopeVariables.renderingParams.getRangeInfos().getEnumerator();
		while (overrideEnumerator.moveNext())
		{
			RangeInfo ri = (RangeInfo)overrideEnumerator.getCurrent();
			// A range whose computed interval equals the widest one gets -1 overrides, so its next
			// initialization picks its own interval again. Every other range is forced to the
			// widest interval and its minor count. Exact equality is intended, because both values
			// come from the same TickmarkValues results.
			if (ri.getIntervalOverride() == maxInterval)
			{
				ri.setIntervalOverride(-1.0);
				ri.setMinorCountOverride(-1);
			}
			else
			{
				ri.setIntervalOverride(maxInterval);
				ri.setMinorCountOverride(maxMinorCount);
			}
		}
	}

	/**
	 * The order is the Clear handler first, then the label manager's clear, then a panel update,
	 * so the panel reflects the cleared state.
	 */
	protected void clearLabels(Rect viewport, Rect window)
	{
		// The Clear handler runs before every ShouldRender check, even when the axis then does not
		// render.
		this.getClear().invoke();
		this.getLabelManager().clear(viewport, window);
		this.getLabelManager().updateLabelPanel();
	}

	private void renderLabels()
	{
		this.getLabelManager().updateLabelPanel();
		if (!this.getLabelManager().getLabelsHidden())
		{
			int index = 0;
			IEnumerator__1 labelEnumerator = this.getLabelManager().getLabelDataContext().getEnumerator();
			while (labelEnumerator.moveNext())
			{
				Object item = labelEnumerator.getCurrent();
				// Items that are already FrameworkElements are added directly. All other items
				// reuse text blocks in order and show their toString value.
				FrameworkElement f = (FrameworkElement)com.lorvotor.Caster.dynamicCast(item, FrameworkElement.class);
				if (f == null)
				{
					((TextBlock)this.getLabelManager().getTextBlock(index)).setText(item.toString());
					index++;
				}
				else
					this.getLabelManager().addLabel(f);
			}
			// Trimming to the number of text blocks used hides any left over from an earlier
			// render with more labels.
			this.getLabelManager().setTextBlockCount(index);
		}
		else
			this.getLabelManager().setTextBlockCount(0);
	}

	private TickmarkValues getTickmarkValues(AxisRenderingParametersBase renderingParameters)
	{
		return renderingParameters.getTickmarkValues();
	}

	private void renderInternal(AxisRenderingParametersBase renderingParameters)
	{
		double[] majorValues = renderingParameters.getTickmarkValues().majorValuesArray();
		double[] minorValues = renderingParameters.getTickmarkValues().minorValuesArray();
		// The label interval is given in scaled units, so it matches the locations passed to the
		// label manager.
		this.getLabelManager().setLabelInterval(this.getScaling().invoke(renderingParameters, renderingParameters.getTickmarkValues().getInterval()));
		this.getAxisLine().invoke(renderingParameters);
		for (int pos = 0; pos < majorValues.length; pos++)
		{
			// posInt is the absolute tick index, FirstIndex plus the position in this array, so
			// index-based handlers and the strip parity stay stable while the window pans.
			int posInt = renderingParameters.getTickmarkValues().getFirstIndex() + pos;
			double majorValue = majorValues[pos];
			double nextValue;
			// The last major value has no successor. POSITIVE_INFINITY marks this case, and line
			// 689 then skips the strip.
			if (pos < majorValues.length - 1)
				nextValue = majorValues[pos + 1];
			else
				nextValue = Double.POSITIVE_INFINITY;
			double majorValueSnapped = this.getSnapMajorValue().invoke(renderingParameters, majorValue, posInt, renderingParameters.getTickmarkValues().getInterval());
			// The next value is snapped with the current index, not with posInt + 1.
			double nextValueSnapped = this.getSnapMajorValue().invoke(renderingParameters, nextValue, posInt, renderingParameters.getTickmarkValues().getInterval());
			double majorLocation = this.getScaling().invoke(renderingParameters, majorValueSnapped);
			double nextLocation = this.getScaling().invoke(renderingParameters, nextValueSnapped);
			if (this.getShouldRenderLines().invoke(renderingParameters, majorLocation))
			{
				// Strips are drawn only from even absolute tick indexes, so the bands alternate in
				// the same way across every range. The last tick has an infinite next location and
				// never opens a strip.
				if (posInt % 2 == 0 && (this.getShouldRenderContent().invoke(renderingParameters, nextLocation) && !Double.isInfinite(nextLocation)))
					this.getStrip().invoke(renderingParameters, renderingParameters.getStrips(), majorLocation, nextLocation);
				// The major rendering info is set only for the duration of the line call and then
				// cleared, so a line handler can tell major lines from minor ones. Calls made
				// outside these windows see null.
				renderingParameters.setCurrentRenderingInfo(renderingParameters.getMajorRenderingInfo());
				this.getLine().invoke(renderingParameters, renderingParameters.getMajor(), majorLocation);
				renderingParameters.setCurrentRenderingInfo(null);
			}
			double adjustedLocation = this.getAdjustMajorValue().invoke(renderingParameters, majorLocation, posInt, renderingParameters.getTickmarkValues().getInterval());
			// A NaN or infinite adjusted location suppresses the label, as the AdjustMajorValue
			// contract states. isLast is true only for the final entry of this range's major
			// array.
			if (!Double.isNaN(adjustedLocation) && !Double.isInfinite(adjustedLocation) && this.getShouldRenderLabel().invoke(renderingParameters, adjustedLocation, pos == majorValues.length - 1))
			{
				Object labelValue = this.getLabel(renderingParameters, majorValueSnapped, posInt, renderingParameters.getTickmarkValues().getInterval());
				// A null label object from getLabel adds nothing. The base getLabel always returns
				// null, so subclasses must override it to produce labels.
				if (labelValue != null)
					this.getLabelManager().addLabelObject(labelValue, this.getGetLabelLocation().invoke(renderingParameters, adjustedLocation));
			}
		}
		// Minor lines are drawn without any ShouldRenderLines check, unlike major lines.
		if (renderingParameters.getShouldRenderMinorLines())
			for (int pos2 = 0; pos2 < minorValues.length; pos2++)
			{
				double minorValue = minorValues[pos2];
				double minorLocation = this.getScaling().invoke(renderingParameters, minorValue);
				// Minor lines use the same Line handler as major lines. They are told apart only
				// by the collection passed in and by the current rendering info.
				renderingParameters.setCurrentRenderingInfo(renderingParameters.getMinorRenderingInfo());
				this.getLine().invoke(renderingParameters, renderingParameters.getMinor(), minorLocation);
				renderingParameters.setCurrentRenderingInfo(null);
			}
	}

	protected Object getLabel(AxisRenderingParametersBase renderingParameters, double value, int index, double interval)
	{
		return null;
	}

	/**
	 * Holds the per-call values of render that its anonymous initializer reads.
	 */
	class RenderState
	{
		public AxisRenderingParametersBase renderingParams;
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
	}
	/**
	 * Holds the per-call values of spreadInterval that its anonymous initializer reads.
	 */
	class SpreadIntervalState
	{
		public CategoryMode mode;
		public int mode2GroupCount;
		public boolean isInverted;
		public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
		public RangeInfo rangeInfo;
		public AxisRenderingParametersBase renderingParams;
	}
}
