package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;

public class CategoryAxisRenderer extends AxisRendererBase
{
	/**
	* Initializes a new instance of the <see cref="CategoryAxisRenderer"/> class.
	* @param manager The label manager for this renderer.
	*/

	public CategoryAxisRenderer(AxisLabelManager manager)
	{
		super(manager);
	}

	/**
	* Gets the snapper information.
	* @param baseParameters The base rendering parameters.
	* @param interval Receives the interval.
	* @param minorCount Receives the minor count.
	* @param firstIterration Receives the first iteration.
	* @param lastIteration Receives the last iteration.
	*/

	public void getSnapperInfoInternal(AxisRenderingParametersBase baseParameters, ByRefParam<Double> interval, ByRefParam<Integer> minorCount, ByRefParam<Integer> firstIterration, ByRefParam<Integer> lastIteration)
	{
		CategoryAxisRenderingParameters crp = (CategoryAxisRenderingParameters)Caster.dynamicCast(baseParameters, CategoryAxisRenderingParameters.class);
		CategoryMode cm = CategoryMode.MODE0;

		if (crp != null)
		{
			cm = crp.getCategoryMode();
		}

		// With no category parameters, MODE0 is used for snapping.
		LinearCategorySnapper snapper = new LinearCategorySnapper(baseParameters.getCurrentRangeInfo().getVisibleMinimum(), baseParameters.getCurrentRangeInfo().getVisibleMaximum(), baseParameters.getCurrentRangeInfo().getResolution(), baseParameters.getInterval(), cm);

		interval.value = snapper.getInterval();

		// An override of -1 means none is set; any other value replaces the snapped interval.
		if (baseParameters.getCurrentRangeInfo().getIntervalOverride() != -1)
		{
			interval.value = baseParameters.getCurrentRangeInfo().getIntervalOverride();
		}

		// First and last iterations are interval steps from the actual minimum. For example,
		// visible 3 to 10 with minimum 0 and interval 2 gives floor(1.5)=1 and ceil(5)=5.
		double start = (double)Math.floor((baseParameters.getCurrentRangeInfo().getVisibleMinimum() - baseParameters.getActualMinimumValue()) / interval.value);
		double end = (double)Math.ceil((baseParameters.getCurrentRangeInfo().getVisibleMaximum() - baseParameters.getActualMinimumValue()) / interval.value);

		firstIterration.value = (int)start;
		lastIteration.value = (int)end;
		minorCount.value = (int)snapper.getMinorCount();

		if (baseParameters.getCurrentRangeInfo().getMinorCountOverride() != -1)
		{
			minorCount.value = baseParameters.getCurrentRangeInfo().getMinorCountOverride();
		}
	}

	/**
	* Gets label position.
	* @param baseParameters The parameters.
	* @param pos The  position.
	* @param index The i.
	* @param minor The minor.
	* @return The object to use as the label.
	*/

	@Override
	protected Object getLabel(AxisRenderingParametersBase baseParameters, double pos, int index, double minor)
	{
		CategoryAxisRenderingParameters crp = (CategoryAxisRenderingParameters)Caster.dynamicCast(baseParameters, CategoryAxisRenderingParameters.class);
		int idx = 0;

		if (crp == null)
		{
			return null;
		}

		// A minor of 1 or more steps across whole categories: index 3 with minor 2 maps to item 6.
		if (minor >= 1)
		{
			idx = index * (int)Math.floor(minor);
		}
		else
		{
			// Below 1, only indexes where index*minor*2 is even get a label. For example, with
			// minor 0.5, index 2 gives 2, which is even, so item 1 is used; index 1 gives 1, which
			// is odd, so -1 is used and no item is shown.
			double actualValue = index * minor * 2;

			if (actualValue % 2 == 0)
			{
				idx = (int)Math.floor(index * minor);
			}
			else
			{
				idx = -1;
			}
		}

		Object lbl = null;

		// With wraparound on, indexes past the end are reduced by the count until they fall in
		// range. An index of -1 still passes to the label delegate when wraparound is on.
		if (crp.getCount() > 0 && idx < crp.getCount() && idx >= 0 || crp.getWrapAround())
		{
			if (crp.getCount() > 0 && idx >= crp.getCount() && crp.getWrapAround())
			{
				while (idx >= crp.getCount() && crp.getWrapAround())
				{
					idx -= crp.getCount();
				}
			}

			lbl = (Object)getGetLabelForItem().invoke(idx);
		}

		return lbl;
	}

	/**
	* Renders minor gridlines of an axis.
	* @param baseParameters The base rendering parameters.
	* @param minorLineCount The minor line count.
	* @param index The index.
	* @param minorStart The minor start.
	* @param minorAdvance The minor advance.
	* @param lastLinePosition The last line position.
	*/

	private void renderMinorLines(AxisRenderingParametersBase baseParameters, double minorLineCount, int index, double minorStart, int minorAdvance, double lastLinePosition)
	{
CategoryAxisRenderingParameters crp = (CategoryAxisRenderingParameters)Caster.dynamicCast(baseParameters, CategoryAxisRenderingParameters.class);

// Minor lines are drawn per group only in a non-MODE0 mode with at least one group.
if (crp.getCategoryMode() == CategoryMode.MODE0 || crp.getMode2GroupCount() == 0)
{
return;
}

for (int i = 0; i < (int)minorLineCount; i++)
{
for (int j = 0; j < crp.getMode2GroupCount(); j++)
{
double groupCenter = (double)getGetGroupCenter().invoke(j, baseParameters.getWindowRect(), baseParameters.getViewportRect());

// Group offsets are negated on an inverted axis so they move in the same direction as the scaled
// position.
if (crp.getIsInverted())
{
groupCenter = -groupCenter;
}

double iteration = i + minorAdvance * minorLineCount;

double result = (double)getScaling().invoke(baseParameters, iteration);

double position = result + groupCenter;

// Minor rendering info is set only for the line call and cleared right after it.
baseParameters.setCurrentRenderingInfo(baseParameters.getMinorRenderingInfo());
getLine().invoke(baseParameters, baseParameters.getMinor(), position);
baseParameters.setCurrentRenderingInfo(null);
}
}
	}
}
