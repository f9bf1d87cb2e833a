/*
 * Exposes utility methods to the runtime as an external API. The constructor maps each method name
 * and parameter count to a lambda invoker, and the runtime calls the matching one. Most invokers
 * return SUCCESS_CONTINUE or FAILURE at once. ImageToBase64, BlobToBase64 and SelectBlob return
 * SUCCESS_WAIT and finish later: the first two from an AsyncTask's onPostExecute that continues or
 * cancels the current action, and SelectBlob through afterActivityResult when the picker returns.
 * The shake detector sits in a static field that every instance shares.
 */
package com.talvora.smartdevicesplus;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.artech.actions.ActionExecution;
import com.artech.actions.ActionResult;
import com.artech.actions.ApiAction;
import com.artech.activities.ActivityHelper;
import com.artech.android.api.EventDispatcher;
import com.artech.application.MyApplication;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.services.Services;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.externalapi.ExternalApiResult;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.shake.ShakeDetector;
import com.talvora.smartdevicesplus.common.ImageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class SmartDevicesPlusUtilApi extends ExternalApi
{

	/**
	 * Static so the detector outlives a single API instance; TurnOnShake replaces it and
	 * TurnOffShake detaches its listener.
	 */
	private static ShakeDetector shakeDetector;

	public SmartDevicesPlusUtilApi(ApiAction action)
	{
		super(action);

		addMethodHandler("ToggleAndroidChartsScroll", 1, toggleScroll);
		addMethodHandler("ToggleAndroidUCScroll", 2, toggleScroll);

		addMethodHandler("TakeScreenshot", 0, takeScreenshot);
		addMethodHandler("TakeScreenshot", 2, takeScreenshot);

		addMethodHandler("ImageFromBase64", 1, imageFromBase64);
		addMethodHandler("ImageToBase64", 1, imageToBase64);

		addMethodHandler("BlobToBase64", 1, blobToBase64);

		addMethodHandler("SelectBlob", 1, selectBlob);

		addMethodHandler("UrlEncode", 1, urlEncode);

		addMethodHandler("SetScreenBrightness", 1, setScreenBrightness);

		addMethodHandler("GetScreenBrightness", 0, getScreenBrightness);

		// Turn on/off sleep mode.

		addMethodHandler("TurnOffSleepMode", 0, turnOffSleepMode);
		addMethodHandler("TurnOnSleepMode", 0, turnOnSleepMode);

		// Activate/deactivate subscription to shake event

		addMethodHandler("TurnOnShake", 0, turnOnShake);
		addMethodHandler("TurnOffShake", 0, turnOffShake);

		// Add/Remove IF screen recording is blocked.

		addMethodHandler("TurnOnScreenRecording", 0, turnOnScreenRecording);
		addMethodHandler("TurnOffScreenRecording", 0, turnOffScreenRecording);

	}

	public SmartDevicesPlusUtilApi()
	{
		this(null);
	}

	/**
	 * With two non-null parameters, the second names a registered user control and the first is
	 * compared case-insensitively with "true" to set its IsScrollable flag. For example, ("TRUE",
	 * "SDPSignaturePad") makes that control scrollable, and any other first value makes it
	 * non-scrollable. Otherwise the parameters are forwarded unchanged to the API registered as
	 * SDPlusBaseObjects.SmartDevicesPlusChartUtil, using this action.
	 */
	private final IMethodInvoker toggleScroll = parameters -> {

		// With fewer than two parameters, we assume it's a call from the chart object

		if (parameters.size() > 1 && parameters.get(0) != null && parameters.get(1) != null)
		{

			String toggleScroll = parameters.get(0).toString();
			UserControlDefinition controlDefinition = UcFactory.getControlDefinition(parameters.get(1).toString());

			if (toggleScroll.equalsIgnoreCase("true"))
			{
				controlDefinition.IsScrollable = true;
			}
			else
			{
				controlDefinition.IsScrollable = false;
			}
		}
		else
		{
			ExternalApiFactory factory = MyApplication.getInstance().getExternalApiFactory();
			String apiName = "SDPlusBaseObjects.SmartDevicesPlusChartUtil";
			ExternalApi sdpChartUtil = factory.createInstance(apiName, getAction());
			sdpChartUtil.execute("ToggleAndroidChartsScroll", parameters);
		}

		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	/**
	 * Finishes an ImageToBase64 call that returned SUCCESS_WAIT; it runs on the UI thread from
	 * ImageLoadTask.onPostExecute. A null bitmap cancels the current action. Otherwise the bitmap
	 * is encoded to Base64 at quality 85 and stored as the action output, and the waiting action
	 * resumes.
	 */
	private void completeWithBitmap(Bitmap bitmap)
	{
		pendingBitmap = bitmap;

		if (pendingBitmap == null)
		{
			ActionExecution.cancelCurrent(getAction());
		}
		else
		{
			Activity activity = getActivity();
			ApiAction action = getAction();

			// Set action output, if any.
			if (action instanceof ApiAction)
			{
				setActionOutput(action, Expression.Value.newString(ImageUtils.getBase64(pendingBitmap, 85)));
			}

			ActionExecution.continueCurrent(activity, false, action);
		}
	}

	/**
	 * Written by ImageLoadTask: set through onProgressUpdate on success, set to null when loading
	 * throws, then read in onPostExecute.
	 */
	private Bitmap pendingBitmap;

	/**
	 * Loads the image named by the URI string off the UI thread. It hands the bitmap to the UI
	 * thread through publishProgress, then completes the action in onPostExecute.
	 */
	private class ImageLoadTask extends AsyncTask<String, Bitmap, Void>
	{
		@Override
		protected Void doInBackground(String... images)
		{
			try
			{
				String imageString = images[0];

				Bitmap bmp = Services.Images.getBitmap(getActivity(), imageString);
				publishProgress(bmp);
			}
			catch (Exception e)
			{
				pendingBitmap = null;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... bitmaps)
		{
			pendingBitmap = bitmaps[0];
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			super.onPostExecute(unused);

			completeWithBitmap(pendingBitmap);
		}
	}

	/**
	 * Same pattern as ImageLoadTask, used for BlobToBase64: the path is resolved to a File in the
	 * background. On the UI thread the action is cancelled when no file came back; otherwise the
	 * file's Base64 content becomes the output and the action continues.
	 */
	private class FileLoadTask extends AsyncTask<String, File, Void>
	{

		private File myFile;

		@Override
		protected Void doInBackground(String... filesPath)
		{
			String filePath = filesPath[0];

			myFile = ImageUtils.getFile(filePath);
			publishProgress(myFile);
			return null;
		}

		@Override
		protected void onProgressUpdate(File... files)
		{
			myFile = files[0];
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			super.onPostExecute(unused);

			if (myFile == null)
			{
				ActionExecution.cancelCurrent(getAction());
			}
			else
			{
				Activity activity = getActivity();
				ApiAction action = getAction();

				// Set action output, if any.
				if (action instanceof ApiAction)
				{
					setActionOutput(action, Expression.Value.newString(ImageUtils.getBase64(myFile)));
				}

				ActionExecution.continueCurrent(activity, false, action);
			}
		}
	}

	/**
	 * The capture uses the decor view, so it covers the whole window rather than one control.
	 * Width and height stay 0 when fewer than two parameters arrive or either fails to parse; for
	 * example, ("640", "abc") gives 0 and 0. The bitmap is saved to a random temp path and its URI
	 * is returned; any exception gives FAILURE.
	 */
	private final IMethodInvoker takeScreenshot = parameters -> {

		int width = 0;
		int height = 0;

		try
		{
			if (parameters.size() > 1)
			{
				try
				{
					width = Integer.parseInt(parameters.get(0).toString());
					height = Integer.parseInt(parameters.get(1).toString());
				}
				catch (Exception ex)
				{
					width = 0;
					height = 0;
				}
			}

			Bitmap bmp = ImageUtils.takeControlPrint(getActivity().getWindow().getDecorView(), width, height);
			Uri imageUri = ImageUtils.saveBitmapToRandomTempPath(getContext(), bmp);
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, imageUri);

		}
		catch (Exception e)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}

	};

	private final IMethodInvoker imageFromBase64 = parameters -> {
		try
		{
			String encodedImage = parameters.get(0).toString();
			Bitmap bmp = ImageUtils.getFromBase64(encodedImage);
			Uri imageUri = ImageUtils.saveBitmapToRandomTempPath(getContext(), bmp);
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, imageUri);
		}
		catch (Exception e)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}
	};

	/**
	 * Returns SUCCESS_WAIT immediately; the Base64 output is set later by completeWithBitmap.
	 */
	private final IMethodInvoker imageToBase64 = parameters -> {

		// Gets the string Uri to the image
		String imageString = parameters.get(0).toString();

		if (imageString == null)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}

		ImageLoadTask task = new ImageLoadTask();
		task.execute(imageString);

		return new ExternalApiResult(ActionResult.SUCCESS_WAIT);
	};

	private final IMethodInvoker urlEncode = parameters -> {

		try
		{
			// Uses form encoding, so a space becomes "+" and "a&b" becomes "a%26b".
			String result = URLEncoder.encode(parameters.get(0).toString(), "UTF-8");
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, result);

		}
		catch (Exception e)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}
	};

	private final IMethodInvoker blobToBase64 = parameters -> {

		// Gets the string Uri to the image
		String filePath = parameters.get(0).toString();

		if (filePath == null)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}

		FileLoadTask task = new FileLoadTask();
		task.execute(filePath);

		return new ExternalApiResult(ActionResult.SUCCESS_WAIT);
	};

	/**
	 * Opens the system document picker and waits. Only a type string containing "pdf" narrows the
	 * MIME filter to application/pdf; any other value allows every type. The chosen URI comes back
	 * through afterActivityResult.
	 */
	private final IMethodInvoker selectBlob = parameters -> {

		String fileTypes = parameters.get(0).toString();

		String mimeType = "*/*";

		if (fileTypes != null)
		{
			if (fileTypes.contains("pdf"))
				mimeType = "application/pdf";
		}

		Activity activity = getActivity();

		// Defines the action identifier that will be required when "onActivityResult" fires. This identifier
		// is never exposed to the user.
		final int idSelectBlob = 909;
		// Must equal selectBlobId in afterActivityResult, or the picker's result is not matched.
		ActivityHelper.registerActionRequestCode(idSelectBlob);

		// Configuration and starting of the picker intent
		String action = getPickerAction();

		Intent selectBlobIntent = new Intent(action);

		// Clear the picker from the task when it is reset
		selectBlobIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Filter to only show results that can be "opened", such as a
		// file (as opposed to a list of contacts or timezones)
		selectBlobIntent.setType(mimeType);
		selectBlobIntent.addCategory(Intent.CATEGORY_OPENABLE);

		// If it cannot find an activity to respond to the intent, log an error message.
		if (selectBlobIntent.resolveActivity(activity.getPackageManager()) == null)
		{
			// Returns FAILURE instead of starting an intent no activity can handle, which would
			// throw ActivityNotFoundException.
			Services.Log.error(Services.Strings.getResource(R.string.GXM_NoApplicationAvailable));
			return ExternalApiResult.FAILURE;
		}

		// Intent for receiving results from another activity
		activity.startActivityForResult(selectBlobIntent, idSelectBlob);

		return ExternalApiResult.SUCCESS_WAIT;
	};

	/**
	 * The percentage is parsed outside the try block. Inside, the change is only posted to the UI
	 * thread, so SUCCESS_CONTINUE is returned without waiting for it. On API 23+ without
	 * write-settings permission, this package's settings screen opens instead and no brightness is
	 * set.
	 */
	private final IMethodInvoker setScreenBrightness = parameters -> {

		String screenBrightness = parameters.get(0).toString();
		final int percentage = Integer.parseInt(screenBrightness);

		try
		{
			getActivity().runOnUiThread(() -> {
				boolean canWriteSettings = true;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
					canWriteSettings = Settings.System.canWrite(getActivity().getApplicationContext());

				// Below API 23 canWriteSettings stays true, as the permission is granted at
				// install time.
				if (!canWriteSettings)
				{
					Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					i.setData(Uri.parse("package:" + getContext().getPackageName()));
					getContext().startActivity(i);
				}
				else
				{
					Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					// Scales 0–100 to the 0–255 setting and truncates; for example, 50 gives
					// (int)127.5 = 127. Manual mode is set first so that automatic brightness does
					// not replace the value.
					Settings.System.putInt(getContext().getContentResolver(),
											Settings.System.SCREEN_BRIGHTNESS, (int)(percentage * 2.55));
				}
			});

		}
		catch (Exception exc)
		{
			return new ExternalApiResult(ActionResult.FAILURE);
		}

		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	/**
	 * Converts the 0–255 system value to a percentage with integer division. For example, 127
	 * gives 12700 / 255 = 49, so SetScreenBrightness(50) reads back as 49. A missing setting gives
	 * FAILURE.
	 */
	private final IMethodInvoker getScreenBrightness = parameters -> {

			// get screen brightness
			int brightness;
			ContextWrapper wrapper = getContext();
			try {
				brightness = Settings.System.getInt(wrapper.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				return new ExternalApiResult(ActionResult.FAILURE);
			}
			int percentage = brightness * 100 / 255;
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, percentage);
		};

	/**
	 * Uses ACTION_OPEN_DOCUMENT from KitKat on, except when the manufacturer string equals
	 * "Xiaomi"; that case and older releases use ACTION_GET_CONTENT.
	 */
	@NonNull
	private static String getPickerAction()
	{
		String action;
		if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && !Build.MANUFACTURER.equals("Xiaomi"))
		{
			action = Intent.ACTION_OPEN_DOCUMENT;
		}
		else
		{
			action = Intent.ACTION_GET_CONTENT;
		}
		return action;
	}

	public static Uri getIntentUri(Intent intent)
	{
		Uri result;

		if (intent != null && intent.getData() != null)
		{
			result = intent.getData();

			if (result.getScheme() == null)
				result = Uri.parse("file://" + result.toString());
		}
		else
		{
			result = null;
			Services.Log.debug("Intent or its data was null.");
		}
		return result;
	}

	/**
	 * Completes a waiting SelectBlob call. RESULT_OK with request code 909 returns
	 * SUCCESS_CONTINUE carrying the picked URI, and any other result code returns FAILURE. Every
	 * remaining case returns null, including other method names and RESULT_OK with another request
	 * code.
	 */
	public ExternalApiResult afterActivityResult(int requestCode, int resultCode, Intent data, String methodName, List<Object> parameters)
	{
		if ("SelectBlob".equals(methodName))
		{
			if (resultCode == Activity.RESULT_OK)
			{
				final int selectBlobId = 909;
				if (requestCode == selectBlobId)
				{
					Uri uri = getIntentUri(data);
					return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, uri);
				}
			}
			else
			{
				return ExternalApiResult.FAILURE;
			}
		}

		return null;
	}

	// Sets the action's output through whichever setOutputValue overload the runtime provides.
	public static void setActionOutput(ApiAction action, Expression.Value outputValue)
	{
		// Tries the Object overload first and the Expression.Value overload only if that lookup
		// fails. Exceptions while invoking are ignored, leaving the output unchanged.
		Method outputSetter = null;
		try
		{
			outputSetter = ApiAction.class.getMethod("setOutputValue", Object.class);
		}
		catch (Exception ignored)
		{
		}

		if (outputSetter == null)
		{
			try
			{
				outputSetter = ApiAction.class.getMethod("setOutputValue", Expression.Value.class);
			}
			catch (Exception ignored)
			{
			}
		}

		try
		{
			outputSetter.invoke(action, outputValue);
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Detaches the listener of any previous detector before creating a new one, so repeated calls
	 * leave only the newest detector firing. The listener is attached on the UI thread and fires
	 * an OnShake event with no parameters under this API's name.
	 */
	private final IMethodInvoker turnOnShake = parameters -> {

		Activity activity = getActivity();
		final ContextWrapper context = this.getContext();

		// A new detector on each call; the previous one is switched off before it is replaced.
		if (shakeDetector != null)
			shakeDetector.setOnShakeListener(null);
		shakeDetector = new ShakeDetector(context);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				shakeDetector.setOnShakeListener(() -> EventDispatcher.fireEvent(MyApplication.getAppContext(), "SDPlusBaseObjects.SmartDevicesPlusUtil", "OnShake", Collections.emptyList()));
			}
		});
		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	/**
	 * Only detaches the listener; the detector stays in the static field until the next
	 * TurnOnShake replaces it.
	 */
	private final IMethodInvoker turnOffShake = parameters -> {

		// If already shaking, turn it off
		if (shakeDetector != null)
			shakeDetector.setOnShakeListener(null);

		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	/**
	 * FLAG_SECURE keeps the window out of screenshots and screen recordings, and
	 * TurnOnScreenRecording clears it. Only exceptions raised before the UI-thread work is posted
	 * become FAILURE.
	 */
	private final IMethodInvoker turnOffScreenRecording = parameters -> {
		try
		{
			Activity activity = getActivity();
			activity.runOnUiThread(() -> activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE));
		}
		catch (Exception exc)
		{
			Services.Log.debug("SmartDevicesPlusEO", exc);
			return new ExternalApiResult(ActionResult.FAILURE);
		}
		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	private final IMethodInvoker turnOnScreenRecording = parameters -> {
		try
		{
			Activity activity = getActivity();
			activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
		}
		catch (Exception exc)
		{
			Services.Log.debug("SmartDevicesPlusEO", exc);
			return new ExternalApiResult(ActionResult.FAILURE);
		}
		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	/**
	 * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown; TurnOnSleepMode
	 * clears it to restore the normal timeout.
	 */
	private final IMethodInvoker turnOffSleepMode = parameters -> {
		try
		{
			Activity activity = getActivity();
			activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		}
		catch (Exception exc)
		{
			Services.Log.debug("SmartDevicesPlusEO", exc);
			return new ExternalApiResult(ActionResult.FAILURE);
		}

		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};

	private final IMethodInvoker turnOnSleepMode = parameters -> {
		try
		{
			Activity activity = getActivity();
			activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		}
		catch (Exception exc)
		{
			Services.Log.debug("SmartDevicesPlusEO", exc);
			return new ExternalApiResult(ActionResult.FAILURE);
		}

		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	};
}
