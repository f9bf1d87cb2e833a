package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * Defines the signature of the callback executed to determine if content should render.
 * 
 * @param param_value - the axis rendering parameters
 * @param param_value2 - the value of the label to determine if it should render
*/
public abstract class ShouldRenderContentHandler extends Delegate
{
	/**
	 * A combined handler calls every delegate in order and returns only the last delegate's
	 * result. The composite returns false if the list is empty.
	 */
	public abstract boolean invoke(AxisRenderingParametersBase param_value,final double param_value2);

	@Override
	public Delegate combineCore(Delegate delegateA, Delegate delegateB)
	{
		ShouldRenderContentHandler a = (ShouldRenderContentHandler)delegateA;
		ShouldRenderContentHandler b = (ShouldRenderContentHandler)delegateB;
		ShouldRenderContentHandler composite =
		    	new ShouldRenderContentHandler()
			  {
			  public boolean invoke(AxisRenderingParametersBase param_value,final double param_value2)
			  {
			    boolean rval=false;
			    for (int i=0; i<getDelegateList().size(); i++)
			    {
			      rval =
			      	 ((ShouldRenderContentHandler)this.getDelegateList().get(i)).invoke(param_value,param_value2);
    }
			    return rval;
  }
	  };
		combineLists((composite),(a),(b));
		return composite;
	}

	@Override
	public Delegate removeCore(Delegate delegateA, Delegate delegateB)
	{
		ShouldRenderContentHandler a = (ShouldRenderContentHandler)delegateA;
		ShouldRenderContentHandler b = (ShouldRenderContentHandler)delegateB;
		ShouldRenderContentHandler composite =
		    	new ShouldRenderContentHandler()
			  {
			  public boolean invoke(AxisRenderingParametersBase param_value,final double param_value2)
			  {
			    boolean rval=false;
			    for (int i=0; i<getDelegateList().size(); i++)
			    {
			      rval =
			      	 ((ShouldRenderContentHandler)this.getDelegateList().get(i)).invoke(param_value,param_value2);
    }
			    return rval;
  }
	  };
		// Returns null when the composite's list is empty after the removal.
		removeLists((composite),(a),(b));
		if (composite.getDelegateList().size() < 1)
			return null;
		return composite;
	}

}
