/*
 * Checks that starting the runtime registers each custom control name and each external API name
 * with the class that implements it. For controls, it looks up the definition, checks that it
 * starts non-scrollable, asks the runner to create the control by name, and checks the created
 * view's class. For APIs, it asks the application's external API factory for an instance under
 * each name; several names, in both namespaces, resolve to the same class.
 */
package com.talvora.smartdevicesplus;

import com.artech.actions.ApiAction;
import com.artech.application.MyApplication;
import com.artech.launcher.StepRunner;
import com.artech.usercontrols.UcFactory;
import com.talvora.smartdevicesplus.biometrics.BiometricsExternalApi;
import com.talvora.smartdevicesplus.controls.SDPMDFCombo;
import com.talvora.smartdevicesplus.controls.SDPProgressBar;
import com.talvora.smartdevicesplus.controls.SDPlusCalendar;
import com.talvora.smartdevicesplus.controls.SDPlusColorImage;
import com.talvora.smartdevicesplus.signature.SignaturePadEditControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
	@Test
	public void everyRegisteredNameCreatesItsClass() throws Exception {
		// Starting the runner performs the registrations this test inspects; its output is
		// discarded.
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		Map<String, Class<?>> controls = Map.of("SDPMDFCombo", SDPMDFCombo.class, "SDPSignaturePad", SignaturePadEditControl.class,
				"SDPlusProgressBar", SDPProgressBar.class, "SDPlusCalendar", SDPlusCalendar.class, "SDPlusColorImage", SDPlusColorImage.class);
		for (Map.Entry<String, Class<?>> control : controls.entrySet()) {
			assertEquals(control.getValue(), UcFactory.getControlDefinition(control.getKey()).getControlClass());
			assertFalse(UcFactory.getControlDefinition(control.getKey()).IsScrollable);
			// The control step creates the view under its own name, which getControl then returns.
			runner.runStep(new JSONObject().put("control", control.getKey()));
			assertTrue(control.getValue().isInstance(runner.getControl(control.getKey())));
		}
		Map<String, Class<?>> apis = Map.of("SDPlusBaseObjects.Fingerprints", BiometricsExternalApi.class,
				"SDPlusBaseObjects.SDPBiometrics", BiometricsExternalApi.class, "WorkWithPlus.NativeMobile.SDPBiometrics", BiometricsExternalApi.class,
				"SDPlusBaseObjects.SmartDevicesPlusUtil", DeviceFeaturesApi.class, "WorkWithPlus.NativeMobile.SmartDevicesPlusUtil", DeviceFeaturesApi.class);
		// The API name is the failure message, so a broken mapping names itself. Each lookup gets
		// a fresh ApiAction.
		for (Map.Entry<String, Class<?>> api : apis.entrySet())
			assertTrue(api.getKey(), api.getValue().isInstance(MyApplication.getInstance().getExternalApiFactory().createInstance(api.getKey(), new ApiAction())));
	}
}
