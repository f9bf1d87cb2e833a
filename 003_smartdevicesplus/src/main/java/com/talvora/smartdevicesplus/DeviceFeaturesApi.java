/*
 * Exposes device utilities to the host action runtime. The constructor registers one invoker per
 * method name and parameter count, and the runtime sends each call to the matching invoker. Most
 * invokers return a value at once, or return SUCCESS_CONTINUE after posting a window or settings
 * change to the UI thread. ImageToBase64 and BlobToBase64 return SUCCESS_WAIT; an AsyncTask later
 * writes the output through setActionOutput and then resumes or cancels the current action.
 * SelectBlob opens a document picker, and afterActivityResult matches request code 909 to return
 * the chosen URI.
 */
package com.talvora.smartdevicesplus;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.artech.actions.ActionExecution;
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
import com.talvora.smartdevicesplus.common.ImageUtils;
import com.talvora.smartdevicesplus.common.Utils;
import com.talvora.smartdevicesplus.deviceapis.ShakeDetector;
import com.talvora.smartdevicesplus.deviceapis.TagDispatch;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class DeviceFeaturesApi extends ExternalApi
{
	/**
	 * Passes the loaded bitmap from ImageLoadTask's callbacks to onBitmapLoaded; it stays null
	 * when loading failed, which makes the action cancel.
	 */
	private Bitmap pendingBitmap;
	/**
	 * Static, so TurnOffShake on any instance of this API reaches the detector that TurnOnShake
	 * created on another.
	 */
	private static ShakeDetector shakeDetector;

	public DeviceFeaturesApi()
	{
		// Builds the API with no parent action; the handler registration in the other constructor
		// still runs.
		this(null);
	}

	public DeviceFeaturesApi(ApiAction parent)
	{
		super(parent);

		// Both names share one invoker, and the argument count picks its path: one argument is
		// forwarded to the chart utility API, two set the flag on the control definition directly.
		addMethodHandler("ToggleAndroidChartsScroll", 1, chartScrollInvoker);
		addMethodHandler("ToggleAndroidUCScroll", 2, chartScrollInvoker);
		// Registered for 0 and 2 arguments; with 0, the capture uses offsets 0,0.
		addMethodHandler("TakeScreenshot", 0, screenshotInvoker);
		addMethodHandler("TakeScreenshot", 2, screenshotInvoker);
		addMethodHandler("ImageFromBase64", 1, imageFromBase64Invoker);
		addMethodHandler("ImageToBase64", 1, imageToBase64Invoker);
		addMethodHandler("BlobToBase64", 1, blobToBase64Invoker);
		addMethodHandler("SelectBlob", 1, selectBlobInvoker);
		addMethodHandler("UrlEncode", 1, urlEncodeInvoker);
		addMethodHandler("GetPixelsFromDips", 1, pixelsFromDipsInvoker);
		addMethodHandler("GetDipsFromPixels", 1, dipsFromPixelsInvoker);
		addMethodHandler("GetScreenWidth", 0, screenWidthInvoker);
		addMethodHandler("GetScreenHeight", 0, screenHeightInvoker);
		addMethodHandler("SetScreenBrightness", 1, setBrightnessInvoker);
		addMethodHandler("GetScreenBrightness", 0, getBrightnessInvoker);
		addMethodHandler("TurnOffSleepMode", 0, sleepOffInvoker);
		addMethodHandler("TurnOnSleepMode", 0, sleepOnInvoker);
		addMethodHandler("TurnOnShake", 0, shakeOnInvoker);
		addMethodHandler("TurnOffShake", 0, shakeOffInvoker);
		addMethodHandler("TurnOnScreenRecording", 0, screenRecordingOnInvoker);
		addMethodHandler("TurnOffScreenRecording", 0, screenRecordingOffInvoker);
        addMethodHandler("ReadNFCStart", 0, nfcReadStartInvoker);
        addMethodHandler("ReadNFCStop", 0, nfcReadStopInvoker);
        addMethodHandler("GetDeviceName", 0, getDeviceNameInvoker);
        addMethodHandler("OpenApplication", 1, openApplicationInvoker);

		addMethodHandler("GetUnicode", 1, getUnicodeInvoker);
	}

	/**
	 * Converts a whole number of dips to device pixels through Services.Device. Any parse failure,
	 * such as "1.5" or a missing argument, returns FAILURE instead of throwing.
	 */
	private final IMethodInvoker pixelsFromDipsInvoker = new IMethodInvoker() {

		public ExternalApiResult invoke(List<Object> parameters)
		{
			try {
			    int dipValue = Integer.parseInt(parameters.get(0).toString());
                return ExternalApiResult.success(
                        Services.Device.dipsToPixels(dipValue));
			} catch (Exception e) {
			    return ExternalApiResult.FAILURE;
			}
		}
	};

    /**
     * Mirror of pixelsFromDipsInvoker, converting whole pixels to dips; failures return FAILURE.
     */
    private final IMethodInvoker dipsFromPixelsInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try {
                int pixelValue = Integer.parseInt(parameters.get(0).toString());
                return ExternalApiResult.success(
                        Services.Device.pixelsToDips(pixelValue));
            } catch (Exception e) {
                return ExternalApiResult.FAILURE;
            }
        }
    };

    /**
     * Screen width as reported by Services.Device; any exception becomes FAILURE.
     */
    private final IMethodInvoker screenWidthInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try {

                return ExternalApiResult.success(Services.Device.getScreenWidth());
            } catch (Exception e) {
                return ExternalApiResult.FAILURE;
            }
        }
    };

    private final IMethodInvoker screenHeightInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try {

                return ExternalApiResult.success(Services.Device.getScreenHeight());
            } catch (Exception e) {
                return ExternalApiResult.FAILURE;
            }
        }
    };

    /**
     * Sets whether a user control can scroll. With two non-null arguments, the first is read as
     * the flag and the second as the control name. Any other input is forwarded unchanged to
     * another external API created by name.
     */
    private final IMethodInvoker chartScrollInvoker = new IMethodInvoker() {

		public ExternalApiResult invoke(List<Object> parameters)
		{
			if (parameters.size() > 1 && parameters.get(0) != null && parameters.get(1) != null) {
				// Two parameters: the first one is a boolean indicating if charts should be draggable (scrollable),
				// the second one is a composite ID unique to each chart
                String chartID = parameters.get(0).toString();
                UserControlDefinition uc = UcFactory.getControlDefinition(parameters.get(1).toString());
                // Only the text "true", in any letter case, enables scrolling; "1" or "yes"
                // disable it.
                if (chartID.equalsIgnoreCase("true")){

                    uc.IsScrollable = true;
                } else {

                    uc.IsScrollable = false;
                }
			}
			else {
				// The delegate API is created with this call's action and is always run as
				// ToggleAndroidChartsScroll, even when this call arrived as ToggleAndroidUCScroll
				// with one argument.
				ExternalApiFactory actionFactory = MyApplication.getInstance().getExternalApiFactory();
				ExternalApi api = actionFactory.createInstance("SDPlusBaseObjects.SmartDevicesPlusChartUtil", getAction());
				api.execute("ToggleAndroidChartsScroll", parameters);
			}
			return ExternalApiResult.SUCCESS_CONTINUE;
		}
	};

	/**
	 * Captures the window's decor view into a bitmap, saves it to a random temporary file and
	 * returns that file's absolute path as text. Any failure, including having no current
	 * activity, returns FAILURE.
	 */
	private final IMethodInvoker screenshotInvoker = new IMethodInvoker(){


		public ExternalApiResult invoke(List<Object> parameters)
		{
			try {
				int xPos = 0;
				int yPos = 0;
				int parameterLength = parameters.size();
				// Offsets are read only when at least two arguments are given. If either one fails
				// to parse, both drop to 0 rather than keeping one valid value.
				if(parameterLength > 1){
					try
					{
						xPos = Integer.parseInt(parameters.get(0).toString());
						yPos = Integer.parseInt(parameters.get(1).toString());
					}
					catch (final Exception ex)
					{
						xPos = 0;
						yPos = 0;
					}
				}
				final Activity activity = getActivity();
				final View view = activity.getWindow().getDecorView();
				Bitmap bm = ImageUtils.takeControlPrint(view, xPos, yPos);
				String absoluteScreenshotPath =  ImageUtils.saveBitmapToRandomTempPath(bm).toString();
				return ExternalApiResult.success(absoluteScreenshotPath);
			} catch (Exception e) {
				return ExternalApiResult.FAILURE;
			}
		}
	};


	/**
	 * Decodes a Base64 string into a bitmap, saves it to a random temporary file and returns the
	 * path, so the caller gets a file rather than image data.
	 */
	private final IMethodInvoker imageFromBase64Invoker = new IMethodInvoker(){

		public ExternalApiResult invoke(List<Object> parameters)
		{
			try {
				Bitmap bitmap = ImageUtils.getFromBase64(parameters.get(0).toString());
				String absoluteScreenshotPath =  ImageUtils.saveBitmapToRandomTempPath(bitmap).toString();
				return ExternalApiResult.success(absoluteScreenshotPath);
			} catch (Exception e) {
				return ExternalApiResult.FAILURE;
			}
		}
	};

	/**
	 * Reads the image file on a background thread and returns SUCCESS_WAIT; the action resumes
	 * only when onBitmapLoaded calls continueCurrent or cancelCurrent.
	 */
	private final IMethodInvoker imageToBase64Invoker = new IMethodInvoker (){

		public ExternalApiResult invoke(List<Object> parameters)
		{
			final String imagePath = parameters.get(0).toString();

			if (imagePath == null)
				return ExternalApiResult.FAILURE;

			ImageLoadTask loadTask = new ImageLoadTask();
			loadTask.execute(imagePath);

			return ExternalApiResult.SUCCESS_WAIT;
		}
	};

	/**
	 * Form-encodes the argument as UTF-8, so "a b&c" becomes "a+b%26c".
	 */
	private final IMethodInvoker urlEncodeInvoker = new IMethodInvoker(){

		public ExternalApiResult invoke(List<Object> parameters)
		{
			try {
				return ExternalApiResult.success(URLEncoder.encode(parameters.get(0).toString(), "UTF-8"));
			} catch (Exception e) {
				return ExternalApiResult.FAILURE;
			}
		}
	};

	/**
	 * Same wait pattern as imageToBase64Invoker, but BlobToBase64Task encodes the raw file bytes,
	 * so any file type works, not only images.
	 */
	private final IMethodInvoker blobToBase64Invoker = new IMethodInvoker() {
		public ExternalApiResult invoke(List<Object> parameters) {
			final String imagePath = parameters.get(0).toString();

			if (imagePath == null)
				return ExternalApiResult.FAILURE;

			BlobToBase64Task loadTask = new BlobToBase64Task();
			loadTask.execute(imagePath);

			return ExternalApiResult.SUCCESS_WAIT;
		}
	};

	private final IMethodInvoker selectBlobInvoker = new IMethodInvoker() {
		@Override
		public ExternalApiResult invoke(List<Object> parameters) {
			final String blobTypeFilter = parameters.get(0).toString();
			// Any filter containing "pdf" (for example "pdf" or "application/pdf") limits the
			// picker to PDF files; any other filter allows every type.
			String mimeType = "*/*";
			if (blobTypeFilter != null && blobTypeFilter.contains("pdf"))
				mimeType = "application/pdf";

			Activity activity = getActivity();
			// The request code here must match both startActivityForResult below and the check in
			// afterActivityResult, or the picked URI is never returned.
			ActivityHelper.registerActionRequestCode(909);
			Intent intent = new Intent(getOpenDocumentAction());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.setType(mimeType);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// If no installed app can handle the intent, the error is logged and the call fails
			// instead of starting an activity that does not exist.
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				Utils.logError(Services.Strings.getResource(R.string.GXM_NoApplicationAvailable));
				return ExternalApiResult.FAILURE;
			}
			activity.startActivityForResult(intent, 909);

			return ExternalApiResult.SUCCESS_WAIT;
		}
	};

	/**
	 * Uses ACTION_OPEN_DOCUMENT from KitKat on, except on devices whose manufacturer string
	 * matches the one tested; all other cases fall back to ACTION_GET_CONTENT.
	 */
	@NonNull
	private static String getOpenDocumentAction() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
			!Build.MANUFACTURER.equals("Xiaomi")
				? Intent.ACTION_OPEN_DOCUMENT
				: Intent.ACTION_GET_CONTENT;
	}

	/**
	 * Returns the picked URI, or null when the intent or its data is missing.
	 */
	public static Uri getIntentUri(Intent data) {
		Uri uri = null;
		if (data == null || data.getData() == null) {
			Services.Log.debug("Intent or its data was null.");
		}
		else {
			uri = data.getData();
			if (uri.getScheme() == null)
				uri = Uri.parse("file://" + uri.toString());
		}
		return uri;
	}

	/**
	 * Takes brightness as a percentage and applies it to the system setting on the UI thread. When
	 * write permission is missing, it opens the system permission screen and applies nothing, so
	 * the caller must call again after the grant.
	 */
	private final IMethodInvoker setBrightnessInvoker = new IMethodInvoker (){

		public ExternalApiResult invoke(List<Object> parameters)
		{
            final int newVal = Integer.parseInt(parameters.get(0).toString());
			try{
			    // The result is returned before the UI-thread code runs, so SUCCESS_CONTINUE does
			    // not mean the brightness was written or that the permission screen closed.
			    final ExternalApiResult result = ExternalApiResult.SUCCESS_CONTINUE;
				getActivity().runOnUiThread(() -> {
                    boolean settingsCanWrite = true;

                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                        settingsCanWrite = Settings.System.canWrite(getActivity().getApplicationContext());
                    }

                    // Before Android M there is no runtime check, so settingsCanWrite stays true
                    // and the value is applied directly.
                    if (!settingsCanWrite) {
                        Intent changeSettingsPermission = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        changeSettingsPermission.setData(Uri.parse("package:" + getContext().getPackageName()));
                        getContext().startActivity(changeSettingsPermission);
                    }
                    else {
                        // Switches to manual brightness mode first, so the fixed value written
                        // next is the one the system uses.
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // Scales 0–100 to the system range 0–255 and truncates; 50 becomes
                        // (int)127.5 = 127.
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int)(newVal * 2.55));
                    }
                });

				return result;
			} catch(Exception e){
				return ExternalApiResult.FAILURE;
			}
		}
	};

    /**
     * Returns the system brightness as a percentage, using integer division. Stored values from
     * SetScreenBrightness do not round-trip exactly: 127 gives 12700/255 = 49, not 50. FAILURE is
     * returned only if the setting is absent.
     */
    private final IMethodInvoker getBrightnessInvoker = new IMethodInvoker (){

        public ExternalApiResult invoke(List<Object> parameters)
        {
            Context ctx = getContext();
            int systemBrightness = 0;
            try {
                systemBrightness = android.provider.Settings.System.getInt(ctx.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                return ExternalApiResult.FAILURE;
            }

            return ExternalApiResult.success(systemBrightness*100/255);

        }
    };



    /**
     * Keeps the screen awake while the current activity's window is shown, by adding
     * FLAG_KEEP_SCREEN_ON on the UI thread. The flag belongs to that window only, so another
     * activity is not affected.
     */
    private final IMethodInvoker sleepOffInvoker = new IMethodInvoker (){

		public ExternalApiResult invoke(List<Object> parameters)
		{
		    try{
                final ExternalApiResult result = ExternalApiResult.SUCCESS_CONTINUE;
                final Activity currentActivity = getActivity();

                currentActivity.runOnUiThread(() -> currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

                return result;
            } catch(Exception e) {
		        Services.Log.debug("WorkWithPlusNMEO", e);
                return ExternalApiResult.FAILURE;
            }
		}
	};

	/**
	 * Clears FLAG_KEEP_SCREEN_ON from the current window so the normal sleep timeout applies
	 * again.
	 */
	private final IMethodInvoker sleepOnInvoker = new IMethodInvoker() {

		public ExternalApiResult invoke(List<Object> parameters)
		{
            try{
                final ExternalApiResult result = ExternalApiResult.SUCCESS_CONTINUE;
                final Activity currentActivity = getActivity();

                currentActivity.runOnUiThread(() -> currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

                return result;
            } catch(Exception e) {
                Services.Log.debug("WorkWithPlusNMEO", e);
                return ExternalApiResult.FAILURE;
            }
		}
	};

	/**
	 * Creates a shake detector on the app context and, on the UI thread, attaches a listener that
	 * raises an OnShake event with no arguments each time a shake is detected.
	 */
	private final IMethodInvoker shakeOnInvoker = new IMethodInvoker() {

		public ExternalApiResult invoke(List<Object> parameters)
		{

            final Activity currentActivity = getActivity();
            // The detector is static, so enabling shake again replaces the previous instance
            // shared by all instances of this API; the previous one stops listening first.
            if (shakeDetector != null)
                shakeDetector.unregisterSensor();
            shakeDetector = new ShakeDetector(getContext());

			currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The event is dispatched with the application context, not the activity
                    // captured above.
                    shakeDetector.setOnShakeListener(() -> {

                        EventDispatcher.fireEvent(MyApplication.getAppContext(),
                                "WorkWithPlus.NativeMobile.SmartDevicesPlusUtil",
                                "OnShake",
                                Collections.<Object>emptyList());

                    });
                }
            });

            return ExternalApiResult.SUCCESS_CONTINUE;
		}
	};

    /**
     * Removes the listener and unregisters the sensor, but keeps the detector object; calling it
     * when shake was never enabled just returns SUCCESS_CONTINUE.
     */
    private final IMethodInvoker shakeOffInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            if (shakeDetector != null) {
                shakeDetector.setOnShakeListener(null);
                shakeDetector.unregisterSensor();
            }
            return ExternalApiResult.SUCCESS_CONTINUE;
        }
    };

    /**
     * Clears FLAG_SECURE on the current window, so its content can appear again in screenshots and
     * screen recordings.
     */
    private final IMethodInvoker screenRecordingOnInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try{
                final ExternalApiResult result = ExternalApiResult.SUCCESS_CONTINUE;
                final Activity currentActivity = getActivity();

                currentActivity.runOnUiThread(() -> currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));

                return result;
            } catch(Exception e) {
                Services.Log.debug("WorkWithPlusNMEO", e);
                return ExternalApiResult.FAILURE;
            }
        }
    };

	/**
	 * Sets FLAG_SECURE on the current window so the system blocks screenshots and recordings of
	 * its content; it applies only to that activity's window.
	 */
	private final IMethodInvoker screenRecordingOffInvoker = new IMethodInvoker() {

		public ExternalApiResult invoke(List<Object> parameters)
		{
            try{
                final ExternalApiResult result = ExternalApiResult.SUCCESS_CONTINUE;
                final Activity currentActivity = getActivity();

                currentActivity.runOnUiThread(() -> currentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE));

                return result;
            } catch(Exception e) {
                Services.Log.debug("WorkWithPlusNMEO", e);
                return ExternalApiResult.FAILURE;
            }
		}
	};

    /**
     * Launches the named app, or opens its store details page when it is not installed. Every
     * outcome returns SUCCESS_CONTINUE, including errors, so the calling action never stops here.
     */
    private final IMethodInvoker openApplicationInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try{
                String packageName = null;
                if (parameters != null && parameters.size() > 0)
                    packageName = parameters.get(0).toString().trim();

                // A missing, empty or whitespace-only package name is logged as an error and
                // skipped.
                if (packageName == null || packageName.length() == 0)
                {
                    Services.Log.error("Package cannot be empty");
                    return ExternalApiResult.SUCCESS_CONTINUE;
                }

                final Context ctx = getContext();
                openPackageOrStore(ctx, packageName);

                return ExternalApiResult.SUCCESS_CONTINUE;
            } catch(Exception e) {
                Services.Log.error(e);
                return ExternalApiResult.SUCCESS_CONTINUE;
            }
        }
    };

    /**
     * Passes the trimmed text to Utils.getUnicode; on failure the error is logged and the action
     * continues without an output value.
     */
    private final IMethodInvoker getUnicodeInvoker = new IMethodInvoker(){

        public ExternalApiResult invoke(List<Object> parameters)
        {
            try {
                String str = parameters.get(0).toString().trim();
                return ExternalApiResult.success(Utils.getUnicode(str));
            } catch (Exception e) {
                Services.Log.error(e);
                return ExternalApiResult.SUCCESS_CONTINUE;
            }
        }
    };

    /**
     * Looks up the device name through a chain of settings keys and uses the first value that is
     * not blank. If none of the settings has a value, it falls back to the Bluetooth adapter name.
     * It always succeeds, returning "" when every source is empty.
     */
    private final IMethodInvoker getDeviceNameInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            String name = getSystemSetting(Settings.Global.DEVICE_NAME);

            // The blank test trims, so a whitespace-only value found by getSystemSetting still
            // moves the chain on to the next key.
            if (name == null || name.trim().length() == 0)
            {
                name = getSystemSetting("bluetooth_name");
            }

            if (name == null || name.trim().length() == 0)
            {
                name = getSystemSetting("lock_screen_owner_info");
            }

            if (name == null || name.trim().length() == 0)
            {
                // The exception is swallowed, so a device without Bluetooth, where the default
                // adapter is null, simply leaves the name unset.
                try {
                    name = BluetoothAdapter.getDefaultAdapter().getName();
                } catch (Exception ex) { }
            }

            if (name == null)
            {
                name = "";
            }

            return ExternalApiResult.success(name);
        }
    };

    /**
     * Held as its own class so activity results can be routed back through
     * IMethodInvokerWithActivityResult.
     */
    private final NfcReadStarter nfcReadStartInvoker = new NfcReadStarter();

    private final IMethodInvoker nfcReadStopInvoker = new IMethodInvoker() {

        public ExternalApiResult invoke(List<Object> parameters)
        {
            return ExternalApiResult.SUCCESS_CONTINUE;
        }
    };

    /**
     * Runs on the UI thread from ImageLoadTask.onPostExecute. A null bitmap cancels the waiting
     * action. Otherwise the bitmap is Base64-encoded into the action output and the action is
     * resumed.
     */
    private void onBitmapLoaded(Bitmap bitmap)
	{
		pendingBitmap = bitmap;

		if (pendingBitmap == null)
		{
			ActionExecution.cancelCurrent(getAction());
		}
		else
		{
			Activity currentActivity = getActivity();
			ApiAction currentAction = getAction();

			// getAction already returns an ApiAction, so this test only guards against a null
			// action; the continue call below runs either way.
			if (currentAction instanceof ApiAction)
			{
				setActionOutput(currentAction,
						Expression.Value.newString(ImageUtils.getBase64(pendingBitmap, 85)));
			}

			ActionExecution.continueCurrent(currentActivity, false, currentAction);
		}
	}

	/**
	 * Loads the bitmap off the UI thread. publishProgress hands it to onProgressUpdate on the UI
	 * thread, which stores it before onPostExecute passes pendingBitmap on.
	 */
	private final class ImageLoadTask extends AsyncTask<String, Bitmap, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				String imagePath = params[0];
				Bitmap bitmap = Services.Images.getBitmap(getActivity(), imagePath);
				// If loading throws, publishProgress never runs, pendingBitmap stays null and
				// onBitmapLoaded cancels the action.
				publishProgress(bitmap);
			} catch (Exception e) {
				pendingBitmap = null;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			pendingBitmap = values[0];
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			onBitmapLoaded(pendingBitmap);
		}
	}

	/**
	 * Resolves the path to a File in the background and, in onPostExecute, encodes the whole file
	 * as Base64 into the action output. If no file is resolved, the waiting action is cancelled.
	 */
	private class BlobToBase64Task extends AsyncTask<String, File, Void> {
		private File cachedFile;

		@Override
		protected Void doInBackground(String... params) {
			File file = ImageUtils.getFile(params[0]);
			cachedFile = file;
			publishProgress(file);
			return null;
		}


		@Override
		protected void onProgressUpdate(File... values) {
			cachedFile = values[0];
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (cachedFile == null)
			{
				ActionExecution.cancelCurrent(getAction());
			}
			else
			{
				Activity currentActivity = getActivity();
				ApiAction currentAction = getAction();

				if (currentAction instanceof ApiAction)
				{
					setActionOutput(currentAction, Expression.Value.newString(
						ImageUtils.getBase64(cachedFile)));
				}

				ActionExecution.continueCurrent(currentActivity, false, currentAction);
			}
		}
	}

	/**
	 * Sets the action's output through reflection, trying setOutputValue(Object) first and then
	 * setOutputValue(Expression.Value), so it works with whichever signature ApiAction declares.
	 */
	public static void setActionOutput(ApiAction action, Expression.Value newState) {
		Method method = null;
		try {
			method = ApiAction.class.getMethod("setOutputValue", Object.class);
		}
		catch (Exception e) {
			// ignore
		}

		if (method == null) {
			try {
				method = ApiAction.class.getMethod("setOutputValue", Expression.Value.class);
			}
			catch (Exception e) {
				// ignore
			}
		}
		// When neither signature exists, method is null and the exception raised here is caught,
		// so the output just stays unset.
		try {
			method.invoke(action, newState);
		}
		catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Handles activity results only for SelectBlob. A cancelled pick returns FAILURE, and a
	 * successful pick with request code 909 returns the picked URI. Returning null leaves other
	 * methods and request codes to the default handling.
	 */
	@Override
	public ExternalApiResult afterActivityResult(
			int requestCode, int resultCode, Intent data, String method, List<Object> parameters) {

		if ("SelectBlob".equals(method)) {
			if (resultCode != Activity.RESULT_OK)
				return ExternalApiResult.FAILURE;

			if (requestCode == 909) {
				return ExternalApiResult.success(getIntentUri(data));
			}
		}

		return null;
	}

	public void openPackageOrStore(Context context, String packageName){
		Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);

		if (i != null){
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
			// starting an activity from a non-activity context requires it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		else {
			i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(i);
		}
    }

	/**
	 * Reads one key from the Global, System and Secure settings tables in that order, stopping at
	 * the first non-empty value. If a lookup throws, it returns whatever was found before the
	 * failure, which may be null.
	 */
	private String getSystemSetting(String setting)
	{
		String name = null;
		try {
			name = Settings.Global.getString(getContext().getContentResolver(), setting);

			if (name == null || name.length() == 0) {
				name = Settings.System.getString(getContext().getContentResolver(), setting);
			}

			if (name == null || name.length() == 0) {
				name = Settings.Secure.getString(getContext().getContentResolver(), setting);
			}

			return name;
		}
		catch (Exception ex) {
			return name;
		}
	}

    /**
     * Opens the TagDispatch activity for NFC reading and returns SUCCESS_CONTINUE right away, so
     * the action does not wait for a tag to be read.
     */
    class NfcReadStarter implements IMethodInvokerWithActivityResult
    {
        @NonNull
        @Override
        public ExternalApiResult invoke(List<Object> parameters) {

            try {

                Intent tagDispatchIntent = new Intent(getActivity(), TagDispatch.class);
                tagDispatchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // CLEAR_TOP with SINGLE_TOP reuses an existing TagDispatch instance instead of
                // stacking a new one when reading is started again.
                startActivityForResult(tagDispatchIntent, TagDispatch.REQUEST_CODE);

                return ExternalApiResult.SUCCESS_CONTINUE;

            } catch(Exception e) {
                Services.Log.debug("WorkWithPlusNMEO", e);
                return ExternalApiResult.FAILURE;
            }
        }

        @NonNull
        @Override
        public ExternalApiResult handleActivityResult(int requestCode, int resultCode, Intent data) {

            return ExternalApiResult.SUCCESS_CONTINUE;
        }
    }
}
