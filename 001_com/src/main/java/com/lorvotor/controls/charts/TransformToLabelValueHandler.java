/*
 * Defines a multicast delegate for axis label value transforms: a subclass supplies invoke, and
 * combineCore and removeCore each build a new handler whose delegate list is merged from, or
 * pruned by, the two operands through the base Delegate list helpers.
 */
package com.lorvotor.controls.charts;

public abstract class TransformToLabelValueHandler extends com.lorvotor.Delegate
{

	public abstract double invoke(AxisRenderingParametersBase info, double value);

	@Override
	public com.lorvotor.Delegate combineCore(com.lorvotor.Delegate event1, com.lorvotor.Delegate event2)
	{
		TransformToLabelValueHandler left = (TransformToLabelValueHandler)event1;
		TransformToLabelValueHandler right = (TransformToLabelValueHandler)event2;
		
		TransformToLabelValueHandler combined = new TransformToLabelValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase info, double value)
			{
				double toReturn = 0;
				// Runs every delegate in list order with the same info and value; each result
				// overwrites the last, so only the final delegate's value is returned, and an
				// empty list yields 0.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					toReturn = ((TransformToLabelValueHandler)getDelegateList().get(i)).invoke(info, value);
				}
				return toReturn;
			}
		};
		
		combineLists(combined, left, right);
		return combined;
	}
	
	@Override
	public com.lorvotor.Delegate removeCore(com.lorvotor.Delegate event1, com.lorvotor.Delegate event2)
	{
		TransformToLabelValueHandler left = (TransformToLabelValueHandler)event1;
		TransformToLabelValueHandler right = (TransformToLabelValueHandler)event2;
		
		TransformToLabelValueHandler combined = new TransformToLabelValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase info, double value)
			{
				double toReturn = 0;
				// Same evaluation as the combined handler, so the last delegate's result wins.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					toReturn = ((TransformToLabelValueHandler)getDelegateList().get(i)).invoke(info, value);
				}
				return toReturn;
			}
		};
		
		removeLists(combined, left, right);
		
		// Returns null when the combined result holds no delegates after removal, so callers see an
		// empty handler as no handler.
		if (combined.getDelegateList().size() < 1)
		{
			return null;
		}
		
		return combined;
	}
}
