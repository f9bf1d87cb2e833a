/*
 * Base for custom edit controls that keeps the control's value as a string and its member name in
 * the view tag. The value reaches the coordinator only when saveInternalValueToData is called. At
 * construction it takes the host activity's image loader, and it serves as both its own view
 * control and its own edit control.
 */
package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.artech.activities.IGxBaseActivity;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.controls.IGxEdit;
import com.artech.ui.Coordinator;
import com.artech.utils.Cast;
import com.fedorvlasov.lazylist.ImageLoader;

/**
 * Simple implementation of IGxEdit, providing common run-time features shared
 * by most controls.
 */
public abstract class SimpleEditControlBase extends SimpleControlBase implements IGxEdit
{
	/**
	 * Null when the context is not an IGxBaseActivity or the loader lookup threw.
	 */
	protected ImageLoader mImageLoader;
	protected String mGxValue;
	/**
	 * Holds the last value passed to setEnabled, which isEditable reports.
	 */
	protected boolean mIsEnabled;

	public SimpleEditControlBase(Context context, Coordinator coordinator, LayoutItemDefinition definition)
	{
		super(context, coordinator, definition);

		try
		{
			IGxBaseActivity activity = Cast.as(IGxBaseActivity.class, context);
			if (activity != null)
				mImageLoader = activity.getImageLoader();
		}
		catch (Exception ex)
		{
			logDebug("could not create image loader.");
		}
	}

	protected View getControlFromCoordinator(String controlName)
	{
		View control = null;

		if (mCoordinator != null)
			control = mCoordinator.getControl(controlName);

		return control;
	}

	public boolean isEditable()
	{
		return mIsEnabled;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		mIsEnabled = enabled;
	}

	public String getGxValue()
	{
		return mGxValue;
	}

	/**
	 * Only stores the value; the coordinator sees it after saveInternalValueToData runs.
	 */
	public void setGxValue(String value)
	{
		mGxValue = value;
	}

	public String getGxTag()
	{
		Object oTag = getTag();
		// With no tag set this returns null.
		String sTag = oTag != null ? oTag.toString() : null;
		return sTag;
	}

	public void setGxTag(String tag)
	{
		setTag(tag);
	}

	/**
	 * Writes mGxValue to the coordinator under the member named by the tag. Nothing happens when
	 * the tag is null or empty or there is no coordinator, and any exception is swallowed.
	 */
	protected void saveInternalValueToData()
	{
		try
		{
			String memberName = getGxTag();
			if (memberName != null && !memberName.equals("") && mCoordinator != null)
			{
				String value = mGxValue;
				mCoordinator.setValue(memberName, value);
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * The same object serves as both view and edit control, so no separate read-only view is
	 * built.
	 */
	@Override
	public IGxEdit getViewControl()
	{
		return this;
	}

	@Override
	public IGxEdit getEditControl()
	{
		return this;
	}
}
