/*
 * Registers this library's pieces with the host runtime when the module is initialized. Two user
 * controls are added to the control factory under their design-time names, and external API names
 * are added to the API factory so that calls using those names reach the handling classes. Both
 * biometric names map to BiometricsApi, so they resolve to the same implementation.
 */
package com.talvora.smartdevicesplus;

import android.content.Context;
import android.view.ViewGroup;

import com.artech.externalapi.ExternalApiDefinition;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.framework.GenexusModule;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.biometrics.BiometricsApi;
import com.talvora.smartdevicesplus.common.DVFlowLayout;
import com.talvora.smartdevicesplus.mdf.SDPMDFCombo;
import com.talvora.smartdevicesplus.signature.SignaturePadControl;

public class SmartDevicesPlusModule implements GenexusModule
{
	public SmartDevicesPlusModule()
	{
	}

	@Override
	public void initialize(Context instance)
	{
		UserControlDefinition sdpMdfCombo = new UserControlDefinition("SDPMDFCombo", SDPMDFCombo.class);
		// Both controls start non-scrollable; ToggleAndroidUCScroll in SmartDevicesPlusUtilApi can
		// flip this flag at runtime by looking the definition up by name.
		sdpMdfCombo.IsScrollable = false; 
		UcFactory.addControl(sdpMdfCombo);

		UserControlDefinition signaturePad = new UserControlDefinition("SDPSignaturePad", SignaturePadControl.class);
		signaturePad.IsScrollable = false;
		UcFactory.addControl(signaturePad);

		ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.Fingerprints", BiometricsApi.class));
		ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.SDPBiometrics", BiometricsApi.class));

		ExternalApiFactory.addApi(new ExternalApiDefinition("SDPlusBaseObjects.SmartDevicesPlusUtil", SmartDevicesPlusUtilApi.class));
	}

	/**
	 * Only references library classes so that they stay available to dependent projects.
	 */
	public void compileDummy()
	{
		((ViewGroup) new DVFlowLayout(null, 0, 0.0)).setLayoutParams(new DVFlowLayout.LayoutParams(0, 0, 0));
	}
}
