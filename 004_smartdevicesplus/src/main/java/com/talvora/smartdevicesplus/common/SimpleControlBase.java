/*
 * Shared base for simple user controls built on a LinearLayout. It keeps the context, layout
 * definition and coordinator passed to the constructor, stores and applies a theme class, and
 * offers helpers that read control properties and log under the subclass's control name.
 * Subclasses supply getControlName and the applyClass logic that setThemeClass calls. Runtime
 * method calls arrive through runMethod, which dispatches by reflection to public methods of the
 * concrete class.
 */
package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.widget.LinearLayout;

import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controls.IGxThemeable;
import com.artech.ui.Coordinator;
import com.artech.usercontrols.IGxUserControl;

import java.util.List;

public abstract class SimpleControlBase extends LinearLayout implements IGxUserControl, ControlInfoProvider, IGxControlRuntime, IGxThemeable {

	protected final Context mContext;
	protected final LayoutItemDefinition mDefinition;
	protected final Coordinator mCoordinator;

	/**
	 * Last theme class passed to setThemeClass; null until one is set.
	 */
	protected ThemeClassDefinition mThemeClassDefinition;


	public SimpleControlBase(Context context, Coordinator coordinator, LayoutItemDefinition definition) {
		super(context);
		mContext = context;
		mDefinition = definition;
		mCoordinator = coordinator;
	}

	@Override
	public ControlInfo getControlInfo() {
		return mDefinition.getControlInfo();
	}

	public abstract String getControlName();
	
	/**
	 * Looks the name up through the theme service, then stores and applies the result.
	 */
	protected void setThemeClassFromName(String themeClassName) {
		ThemeClassDefinition theme = Services.Themes.getThemeClass(themeClassName);
		setThemeClass(theme);
	}

	/**
	 * Stores the class before applying it, so getThemeClass already returns it while applyClass
	 * runs.
	 */
	@Override
	public void setThemeClass(ThemeClassDefinition classDefinition) {
		mThemeClassDefinition = classDefinition;
		applyClass(classDefinition);
	}

	@Override
	public ThemeClassDefinition getThemeClass() {
		return mThemeClassDefinition;
	}

	protected String getTranslatedProperty(String name) {
		return Utils.getTranslatedControlProperty(this, name);
	}

	protected String getControlStringProperty(String name) {
		return Utils.getControlProperty(this, name);
	}

	protected boolean getControlBoolProperty(String name) {
		return Utils.getBoolControlProperty(this, name);
	}

	protected int getControlIntProperty(String name) {
		return Utils.getIntControlProperty(this, name);
	}

    /**
     * The logging helpers tag every message with the subclass's getControlName.
     */
    protected void logDebug(String message) {
        Utils.logDebugMessage(getControlName(), message);
    }

    protected void logError(String message) {
        Utils.logError(getControlName(), message);
    }

    protected void logMessage(String message) {
        Utils.logInfo(getControlName(), message);
    }

	/**
	 * Calls a public method named methodName on the concrete class: one that takes a List when
	 * properties has items, otherwise one with no arguments. A null name does nothing. Any
	 * failure, including an exception thrown by the invoked method, is logged as a missing method
	 * and not rethrown.
	 */
	@Override
	public void runMethod(String methodName, List<Object> properties) {
		if (methodName != null) {
			try {
				if (properties != null && !properties.isEmpty())
					getClass().getMethod(methodName, List.class).invoke(this, properties);
				else
					getClass().getMethod(methodName).invoke(this);
			}
            catch (Exception e) {
				logError("User Control Does not contain method " + methodName);
			}
		}
    }

}
