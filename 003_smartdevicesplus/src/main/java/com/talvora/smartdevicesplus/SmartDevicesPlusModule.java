/*
 * Registers this module's custom controls and external APIs with the framework by name. Five user
 * controls go to UcFactory, each marked as not scrollable, and two API classes go to
 * ExternalApiFactory under several names each, so scripts using either the older or the newer name
 * reach the same class.
 */
package com.talvora.smartdevicesplus;

import android.content.Context;
import android.view.ViewGroup;

import com.artech.externalapi.ExternalApiDefinition;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.framework.GenexusModule;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.biometrics.BiometricsExternalApi;
import com.talvora.smartdevicesplus.common.DVFlowLayout;
import com.talvora.smartdevicesplus.controls.SDPMDFCombo;
import com.talvora.smartdevicesplus.controls.SDPProgressBar;
import com.talvora.smartdevicesplus.controls.SDPlusCalendar;
import com.talvora.smartdevicesplus.controls.SDPlusColorImage;
import com.talvora.smartdevicesplus.signature.SignaturePadEditControl;

public class SmartDevicesPlusModule implements GenexusModule {

    /**
     * Only registers definitions and never reads the supplied context.
     */
    public void initialize(Context applicationContext) {
        // One variable is reused for every control definition; each is fully set up, including the
        // scroll flag, before it is passed to addControl.
        UserControlDefinition uc = new UserControlDefinition("SDPMDFCombo", SDPMDFCombo.class);
        uc.IsScrollable = false;
        UcFactory.addControl(uc);

        uc = new UserControlDefinition("SDPSignaturePad", SignaturePadEditControl.class);
        uc.IsScrollable = false;
        UcFactory.addControl(uc);

        uc = new UserControlDefinition("SDPlusProgressBar", SDPProgressBar.class);
        uc.IsScrollable = false;
        UcFactory.addControl(uc);

        uc = new UserControlDefinition("SDPlusCalendar", SDPlusCalendar.class);
        uc.IsScrollable = false;
        UcFactory.addControl(uc);

        uc = new UserControlDefinition("SDPlusColorImage", SDPlusColorImage.class);
        uc.IsScrollable = false;
        UcFactory.addControl(uc);
        
        // One biometrics class is bound to three API names, so code calling any of these names
        // gets the same implementation.
        ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.Fingerprints", BiometricsExternalApi.class));
		ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.SDPBiometrics", BiometricsExternalApi.class));
		ExternalApiFactory.addApi(new ExternalApiDefinition("WorkWithPlus.NativeMobile.SDPBiometrics", BiometricsExternalApi.class));
		
		// DeviceFeaturesApi is resolved from this package, as no import is needed, and is bound
		// under two names.
		ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.SmartDevicesPlusUtil", DeviceFeaturesApi.class));
		ExternalApiFactory.addApi(new ExternalApiDefinition("WorkWithPlus.NativeMobile.SmartDevicesPlusUtil", DeviceFeaturesApi.class));
    }
	
	// Constructs DVFlowLayout and its LayoutParams so both classes are referenced
	public void compileDummy()
	{
		ViewGroup view = new DVFlowLayout(null, 0, 0.0);
		view.setLayoutParams(new DVFlowLayout.LayoutParams(0, 0, 0));
	}
}
