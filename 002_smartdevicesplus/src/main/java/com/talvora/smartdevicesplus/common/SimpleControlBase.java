package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.artech.activities.IGxBaseActivity;
import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controls.IGxEdit;
import com.artech.controls.IGxThemeable;
import com.artech.ui.Coordinator;
import com.artech.utils.Cast;
import com.fedorvlasov.lazylist.ImageLoader;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The Class SimpleControlBase.
 */
public abstract class SimpleControlBase extends LinearLayout
		implements IGxEdit, IGxControlRuntime, IGxThemeable 
{
	
	/** The m theme class. */
	protected ThemeClassDefinition mThemeClass;

	/** The m context. */
	protected Context mContext;
	
	/** The m definition. */
	protected LayoutItemDefinition mDefinition;
	
	/** The m control info. */
	protected ControlInfo mControlInfo;
	
	/** The m coordinator. */
	protected Coordinator mCoordinator;
	
	/** The m control name. */
	protected String mControlName;
	
	/** The m gx value. */
	protected String mGxValue;
	
	/** The m is enabled. */
	protected boolean mIsEnabled;
	
	/** The m image loader. */
	protected ImageLoader mImageLoader;

	/**
	 * Instantiates a new simple control base.
	 *
	 * @param context the context
	 * @param coordinator the coordinator
	 * @param definition the definition
	 * @param controlName the control name
	 */
	public SimpleControlBase(Context context, Coordinator coordinator, LayoutItemDefinition definition, String controlName) {
		super(context);
		mContext = context;
		mDefinition = definition;
		mCoordinator = coordinator;
		mControlInfo = mDefinition.getControlInfo();
		mControlName = controlName;
		// Property keys are built as the control name plus the property name, so the name is given
		// an "@" prefix once; an empty name stays empty.
		if ((mControlName != null) && (mControlName != "") && (!mControlName.startsWith("@"))) {
			mControlName = "@" + mControlName;
		}

		try {
			// Reuses the activity's image loader so the cache is shared, and makes a new loader
			// when the context is not such an activity.
			IGxBaseActivity baseActivity = Cast.as(IGxBaseActivity.class, context);
			if (baseActivity != null) {
				mImageLoader = baseActivity.getImageLoader();
			}
			else mImageLoader = new ImageLoader();
		}
		catch (Exception e) {
			logDebug("could not create image loader.");
		}

	}
	
	/**
	 * Gets the control from coordinator.
	 *
	 * @param controlName the control name
	 * @return the control from coordinator
	 */
	protected View getControlFromCoordinator(String controlName) {
		View view = null;
		if (mCoordinator != null) {
			view = mCoordinator.getControl(controlName);
		}
		return view;
	}
	
	/**
	 * Gets the translated property.
	 *
	 * @param name the name
	 * @return the translated property
	 */
	protected String getTranslatedProperty(String name) {
		// The name is appended directly to mControlName, so it must carry any separator the key
		// needs.
		return mControlInfo.getTranslatedProperty(mControlName + name);
	}
	
	/**
	 * Opt control string property.
	 *
	 * @param name the name
	 * @return the string
	 */
	protected String optControlStringProperty(String name) {
		return mControlInfo.optStringProperty(mControlName + name);
	}
	
	/**
	 * Opt control bool property.
	 *
	 * @param name the name
	 * @return true, if successful
	 */
	protected boolean optControlBoolProperty(String name) {
		return mControlInfo.optBooleanProperty(mControlName + name);
	}
	
	/**
	 * Opt control int property.
	 *
	 * @param name the name
	 * @return the int
	 */
	protected int optControlIntProperty(String name) {
		return mControlInfo.optIntProperty(mControlName + name);
	}
	
	/**
	 * Sets the theme class.
	 *
	 * @param themeClass the new theme class
	 */
	@Override
	public void setThemeClass(ThemeClassDefinition themeClass) {
		mThemeClass = themeClass; 
		applyClass(mThemeClass);
	}
	
	
	/**
	 * Gets the theme class.
	 *
	 * @return the theme class
	 */
	@Override
	public ThemeClassDefinition getThemeClass() {
		return mThemeClass;
	}
	
	/**
	 * Run method.
	 *
	 * @param method the method
	 * @param parameters the parameters
	 */
	public void runMethod(String method, List<Object> parameters) {
		try {
			if (method != null) {
			    if (parameters != null && !parameters.isEmpty()) {
			    	// Only a public method that takes a List is found; a parameter list, when
			    	// present, is passed as a single List argument.
			    	Method m = getClass().getMethod(method, List.class);
			        m.invoke(this, parameters);
			    }
			    else {
			    	// With null or empty parameters, a public method with no arguments is called.
			    	Method m = getClass().getMethod(method);
			        m.invoke(this);
			    }
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Checks if is editable.
	 *
	 * @return true, if is editable
	 */
	@Override
	public boolean isEditable() {
		return mIsEnabled;
	}
	
	/**
	 * SetEnabled.
	 *
	 * @param enabled the new enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The flag is stored for isEditable, which returns it rather than View.isEnabled.
		mIsEnabled = enabled;
	}
	
	/**
	 * Gets the gx value.
	 *
	 * @return the gx value
	 */
	@Override
	public String getGxValue() {
		return mGxValue;
	}

	/**
	 * Sets the gx value.
	 *
	 * @param value the new gx value
	 */
	@Override
	public void setGxValue(String value) {
		mGxValue = value;
	}

	/**
	 * Save internal value to data.
	 */
	protected void saveInternalValueToData() {
		try {
			String tagName = getGxTag();
			// The != "" test compares references; an empty tag built elsewhere still reaches
			// setValue.
			if ((tagName != null) && (tagName != "") && (mCoordinator != null)) {
				mCoordinator.setValue(tagName, mGxValue);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Gets the gx tag.
	 *
	 * @return the gx tag
	 */
	@Override
	public String getGxTag() {
		// With no tag set, getTag returns null and so does this method.
		Object tag = getTag();
		return (tag != null) ? tag.toString() : null;
	}
	
	/**
	 * Sets the gx tag.
	 *
	 * @param tag the new gx tag
	 */
	@Override
	public void setGxTag(String tag) {
		setTag(tag);
	}
	
	/**
	 * Gets the view control.
	 *
	 * @return the view control
	 */
	@Override
	public IGxEdit getViewControl() {
		return this;
	}
	
	/**
	 * Gets the edits the control.
	 *
	 * @return the edits the control
	 */
	@Override
	public IGxEdit getEditControl() {
		return this;
	}
	
	/**
	 * Log debug.
	 *
	 * @param message the message
	 */
	protected void logDebug(String message) {
		Utils.logDebugMessage(mControlName, message);
	}
	
	/**
	 * Log error.
	 *
	 * @param message the message
	 */
	protected void logError(String message) {
		Services.Log.error(mControlName, message);
	}
	
	/**
	 * Log message.
	 *
	 * @param message the message
	 */
	protected void logMessage(String message) {
		Services.Log.info(mControlName, message);
	}
	
}
