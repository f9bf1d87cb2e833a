/*
 * Defines a multicast callback that turns a window rectangle and a viewport rectangle into axis
 * rendering parameters. Combining or removing handlers builds a fresh anonymous handler and passes
 * it, with the two inputs, to combineLists or removeLists. The new handler's invoke walks its own
 * delegate list in order and returns only the last entry's result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.Rect;

/**
*  @hidden 
*/public abstract class CreateRenderingParamsHandler extends Delegate
{
	/**
	 * Implementations return the parameters for one window/viewport pair; a combined handler
	 * returns whatever its last listed entry returns.
	 */
	public abstract AxisRenderingParametersBase invoke(Rect windowRect, Rect viewportRect);
	
	/**
	* Combines two delegates
	* @param del1 
	* @param del2 
	* @return Delegate
	*/
	@Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Both casts throw ClassCastException if either argument is a different Delegate subtype.
		CreateRenderingParamsHandler delegate1 = (CreateRenderingParamsHandler)del1;
		CreateRenderingParamsHandler delegate2 = (CreateRenderingParamsHandler)del2;
		CreateRenderingParamsHandler delegate = new CreateRenderingParamsHandler() 
		{
			@Override
			public AxisRenderingParametersBase invoke(Rect windowRect, Rect viewportRect)
			{
				AxisRenderingParametersBase result = null;
		    	// Each pass overwrites result, so with entries A then B only B's parameters come
		    	// back; an empty list yields null.
		    	for (int i = 0; i < getDelegateList().size(); i++)
				{
					result = (( CreateRenderingParamsHandler )getDelegateList().get(i)).invoke(windowRect, viewportRect);
				}
				return result;
			}
		};
		combineLists(delegate, delegate1, delegate2);
		return delegate;
	}
	
	/**
	* Removes delegate from a combined delegate
	* @param combined 
	* @param remove 
	* @return Delegate
	*/
	@Override
	public Delegate removeCore(Delegate combined, Delegate remove)
	{
		// The same casts and the same last-result-wins invoke body are used as in combineCore.
		CreateRenderingParamsHandler combinedDelegate = (CreateRenderingParamsHandler)combined;
		CreateRenderingParamsHandler removeDelegate = (CreateRenderingParamsHandler)remove;
		CreateRenderingParamsHandler result = new CreateRenderingParamsHandler() 
		{
			@Override
			public AxisRenderingParametersBase invoke(Rect windowRect, Rect viewportRect)
			{
				AxisRenderingParametersBase result = null;
		    	for (int i = 0; i < getDelegateList().size(); i++)
				{
					result = (( CreateRenderingParamsHandler )getDelegateList().get(i)).invoke(windowRect, viewportRect);
				}
				return result;
			}
		};
		removeLists(result, combinedDelegate, removeDelegate);
		// The size check is on the result's list; null means nothing remains to call.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return result;
		}
	}
}
