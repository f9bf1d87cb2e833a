// Stand-in for the host runtime's part in a run: creates the program's modules, then plays control, API and device steps, printing a line per step.
package com.artech.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artech.actions.ApiAction;
import com.artech.actions.UIContext;
import com.artech.android.api.EventDispatcher;
import com.artech.application.MyApplication;
import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.DataItem;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.model.Entity;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;
import com.artech.controls.IGridView;
import com.artech.controls.IGxEdit;
import com.artech.controls.IGxThemeable;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.artech.framework.GenexusModule;
import com.artech.ui.Coordinator;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class StepRunner {
	static final String[] MODULES = { "com.talvora.smartdevicesplus.SmartDevicesPlusModule", "com.talvora.smartdevicesplus.SmartDevicesPlusChartsModule" };

	private final PrintStream out;
	private final Application app;
	private final LauncherActivity activity;
	private final Coordinator coordinator = new FormCoordinator();
	private final Map<String, View> controls = new HashMap<>();
	private final Map<String, List<Entity>> rows = new HashMap<>();
	private final Map<String, Object> offlineObjects = new HashMap<>();
	private final List<String> notes = java.util.Collections.synchronizedList(new ArrayList<>());
	private String last; // the latest value a step gave: "$last" as an API parameter
	private Object fingerCallback; // the authentication the bad fingers count for
	private int badFingers;
	private Thread offlineWorker;

	private StepRunner(PrintStream out, Application app, LauncherActivity activity) {
		this.out = out;
		this.app = app;
		this.activity = activity;
	}

	/** Does what the runtime does at start: the device, the program's modules, and the form screen. */
	public static StepRunner start(PrintStream out) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT, Manifest.permission.NFC);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		installDevice(app);
		for (String module : MODULES)
			((GenexusModule) Class.forName(module).getDeclaredConstructor().newInstance()).initialize(app);
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		return new StepRunner(out, app, activity);
	}

	public void run(String json) throws Exception {
		JSONObject file = new JSONObject(json);
		JSONObject themes = file.optJSONObject("themes");
		if (themes != null)
			for (Iterator<String> names = themes.keys(); names.hasNext(); ) {
				String name = names.next();
				Services.Themes.putThemeClass(name, theme(themes.getJSONObject(name)));
			}
		// By default the screen's frames move the clock themselves, so an animation ends at once; "timedFrames" makes frames wait for the steps' waits.
		if (file.optBoolean("timedFrames"))
			ShadowChoreographer.setPaused(true);
		JSONArray steps = file.getJSONArray("steps");
		for (int i = 0; i < steps.length(); i++)
			out.println(runStep(steps.getJSONObject(i)));
	}

	/** Runs one step; returns its line, followed by the indented lines of what happened meanwhile. */
	public String runStep(JSONObject step) throws Exception {
		String line;
		if (step.has("control") && !step.has("device"))
			line = controlStep(step, createControl(step), "created " + step.getString("control") + " as " + step.optString("name", step.getString("control")));
		else if (step.has("with"))
			line = controlStep(step, controls.get(step.getString("with")), step.getString("with"));
		else if (step.has("api"))
			line = apiStep(step);
		else if (step.has("offline"))
			line = offlineStep(step);
		else if (step.has("device"))
			line = deviceStep(step);
		else if (step.has("wait")) {
			idleFor(step.getLong("wait"));
			line = "waited " + step.getLong("wait") + " ms";
		} else
			throw new IllegalArgumentException("Unknown step " + step);
		idle();
		if (offlineWorker != null && offlineWorker.isAlive() && !waiting(offlineWorker))
			offlineWorker.join(1000); // woken by this step: let it say what it returned
		StringBuilder text = new StringBuilder(line);
		synchronized (notes) {
			for (String note : notes)
				text.append("\n  ").append(note);
			notes.clear();
		}
		return text.toString();
	}

	private View createControl(JSONObject step) throws Exception {
		String type = step.getString("control");
		String name = step.optString("name", type);
		UserControlDefinition uc = UcFactory.getControlDefinition(type);
		if (uc == null)
			throw new IllegalArgumentException("No control is registered as " + type);
		LayoutItemDefinition definition = step.has("rows") ? new GridDefinition() : new LayoutItemDefinition();
		definition.setName(name);
		ControlInfo info = new ControlInfo();
		JSONObject properties = step.optJSONObject("properties");
		if (properties != null)
			for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
				String key = keys.next();
				info.setProperty(key, properties.get(key));
			}
		definition.setControlInfo(info);
		JSONObject layout = step.optJSONObject("layout");
		if (layout != null)
			for (Iterator<String> keys = layout.keys(); keys.hasNext(); ) {
				String key = keys.next();
				definition.setProperty(key, layout.get(key));
			}
		ThemeClassDefinition theme = step.has("theme") ? theme(step.getJSONObject("theme")) : null;
		definition.setThemeClass(theme);
		if (definition instanceof GridDefinition)
			((GridDefinition) definition).setDataSourceMember(step.optString("dataSourceMember", name));
		JSONObject dataItems = step.optJSONObject("dataItems");
		if (dataItems != null) {
			LayoutDefinition form = new LayoutDefinition();
			for (Iterator<String> keys = dataItems.keys(); keys.hasNext(); ) {
				LayoutItemDefinition item = new LayoutItemDefinition();
				item.setName(keys.next());
				item.setDataItem(new DataItem(dataItems.getString(item.getName())));
				form.addItem(definition, item);
			}
		}
		View view = (View) uc.getControlClass().getConstructor(Context.class, Coordinator.class, LayoutItemDefinition.class)
				.newInstance(activity, coordinator, definition);
		coordinator.addControl(name, view);
		controls.put(name, view);
		int height = step.has("height") ? Math.round(step.getInt("height") * activity.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.WRAP_CONTENT;
		activity.panel.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)); // the form's height for it, as the PNG's
		if (theme != null && view instanceof IGxThemeable)
			((IGxThemeable) view).setThemeClass(theme);
		if (view instanceof IGridView) {
			((IGridView) view).addListener(new GridListener(name));
			if (step.has("rows"))
				update((IGridView) view, name, step.getJSONArray("rows"));
		}
		return view;
	}

	private String controlStep(JSONObject step, View view, String line) throws Exception {
		StringBuilder text = new StringBuilder(line);
		if (view == null)
			throw new IllegalArgumentException("No control named " + step.opt("with"));
		JSONObject form = step.optJSONObject("form");
		if (form != null)
			for (Iterator<String> keys = form.keys(); keys.hasNext(); ) {
				String key = keys.next();
				coordinator.setValue(key, form.getString(key));
			}
		if (step.has("value")) {
			((IGxEdit) view).setGxValue(step.getString("value"));
			idle();
		}
		JSONObject set = step.optJSONObject("set");
		if (set != null)
			for (Iterator<String> keys = set.keys(); keys.hasNext(); ) {
				String key = keys.next();
				((IGxControlRuntime) view).setPropertyValue(key, Expression.Value.newString(set.getString(key)));
				idle();
			}
		if (step.has("rows") && step.has("with"))
			update((IGridView) view, step.getString("with"), step.getJSONArray("rows"));
		JSONArray calls = step.optJSONArray("call");
		if (calls != null)
			for (int i = 0; i < calls.length(); i++) {
				JSONArray call = calls.getJSONArray(i);
				List<Expression.Value> arguments = new ArrayList<>();
				for (int a = 1; a < call.length(); a++)
					arguments.add(Expression.Value.newString(call.getString(a)));
				Expression.Value result = ((IGxControlRuntime) view).callMethod(call.getString(0), arguments);
				text.append("; called ").append(call.getString(0)).append(arguments).append(result != null ? " -> " + result : "");
				idle();
			}
		if (step.has("wait"))
			idleFor(step.getLong("wait"));
		JSONArray get = step.optJSONArray("get");
		if (get != null)
			for (int i = 0; i < get.length(); i++)
				text.append("; ").append(get.getString(i)).append('=').append(brief(((IGxControlRuntime) view).getPropertyValue(get.getString(i))));
		if (step.optBoolean("getValue"))
			text.append("; value=").append(((IGxEdit) view).getGxValue());
		if (step.has("png"))
			text.append("; png ").append(savePng(view, step.optInt("width", 320), step.optInt("height", 0), step.getString("png")));
		return text.toString();
	}

	private String apiStep(JSONObject step) throws Exception {
		String name = step.getString("api");
		String method = step.getString("method");
		List<Object> parameters = new ArrayList<>();
		JSONArray values = step.optJSONArray("parameters");
		for (int i = 0; values != null && i < values.length(); i++)
			parameters.add(values.isNull(i) ? null : "$last".equals(values.get(i)) ? last : values.get(i).toString());
		JSONArray events = step.optJSONArray("events");
		for (int i = 0; events != null && i < events.length(); i++) {
			String event = name + "." + events.getString(i);
			EventDispatcher.setHandler(event, p -> notes.add("event " + event));
		}
		final boolean[] finished = { false };
		ApiAction action = new ApiAction();
		action.setContinuationListener((a, cancelled) -> {
			finished[0] = true;
			notes.add(name + "." + method + (cancelled ? " cancelled" : " continued, output " + String.valueOf(a.getOutputValue()).replace("\n", "")));
			if (!cancelled)
				last = String.valueOf(a.getOutputValue());
		});
		ExternalApi api = MyApplication.getInstance().getExternalApiFactory().createInstance(name, action);
		if (api == null)
			return "api " + name + " is not registered";
		int flags = activity.getWindow().getAttributes().flags;
		Map<String, Boolean> scrollable = new HashMap<>();
		for (Object parameter : parameters)
			if (parameter != null && UcFactory.getControlDefinition(parameter.toString()) != null)
				scrollable.put(parameter.toString(), UcFactory.getControlDefinition(parameter.toString()).IsScrollable);
		ExternalApiResult result = api.execute(method, parameters);
		String line = "api " + name + "." + method + parameters + " -> " + describe(result);
		if (result.getReturnValue() != null)
			last = result.getReturnValue().toString();
		if (result.getActionResult() == com.artech.actions.ActionResult.SUCCESS_WAIT)
			await(() -> finished[0], step.optLong("timeout", 3000));
		idle();
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null)
			notes.add("started " + started);
		if (flags != activity.getWindow().getAttributes().flags)
			notes.add("window flags " + Integer.toHexString(flags) + " -> " + Integer.toHexString(activity.getWindow().getAttributes().flags));
		for (Map.Entry<String, Boolean> control : scrollable.entrySet())
			if (UcFactory.getControlDefinition(control.getKey()).IsScrollable != control.getValue())
				notes.add("IsScrollable of " + control.getKey() + " " + control.getValue() + " -> " + !control.getValue());
		return line;
	}

	private String offlineStep(JSONObject step) throws Exception {
		String className = step.getString("offline");
		String method = step.getString("method");
		JSONArray values = step.optJSONArray("parameters");
		Object[] arguments = new Object[values == null ? 0 : values.length()];
		for (int i = 0; i < arguments.length; i++)
			arguments[i] = values.getString(i);
		Object target = offlineObjects.get(className);
		if (target == null)
			offlineObjects.put(className, target = Class.forName(className).getDeclaredConstructor().newInstance());
		Method found = null;
		for (Method candidate : target.getClass().getMethods())
			if (candidate.getName().equals(method) && candidate.getParameterCount() == arguments.length)
				found = candidate;
		if (found == null)
			throw new IllegalArgumentException("No method " + method + "/" + arguments.length + " in " + className);
		// The runtime calls these off the main thread: they may wait for the user.
		final Method call = found;
		final Object instance = target;
		final Object[] outcome = new Object[1];
		final boolean[] state = { false, false }; // done, gave up waiting
		Thread worker = new Thread(() -> {
			Object value;
			try {
				value = call.invoke(instance, arguments);
			} catch (Exception e) {
				value = e.getCause() != null ? e.getCause() : e;
			}
			synchronized (state) {
				outcome[0] = value;
				state[0] = true;
				if (state[1])
					notes.add(method + " returned " + value);
			}
		});
		offlineWorker = worker;
		worker.start();
		await(() -> { synchronized (state) { return state[0] || waiting(worker); } }, step.optLong("timeout", 2000));
		synchronized (state) {
			state[1] = !state[0];
			return "offline " + method + java.util.Arrays.toString(arguments) + (state[0] ? " -> " + outcome[0] : " is waiting");
		}
	}

	private String deviceStep(JSONObject step) throws Exception {
		String device = step.getString("device");
		switch (device) {
			case "fingerprint": {
				FingerprintManager manager = app.getSystemService(FingerprintManager.class);
				fingerprints(manager).setIsHardwareDetected(step.optBoolean("hardware", true));
				fingerprints(manager).setDefaultFingerprints(step.optInt("enrolled", 1));
				KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
				shadowOf(keyguard).setIsDeviceSecure(step.optBoolean("secure", true));
				shadowOf(keyguard).setIsKeyguardSecure(step.optBoolean("secure", true));
				return "device fingerprint sensor: hardware " + manager.isHardwareDetected() + ", enrolled " + manager.hasEnrolledFingerprints() + ", secure " + keyguard.isKeyguardSecure();
			}
			case "finger": {
				FingerprintManager manager = app.getSystemService(FingerprintManager.class);
				if (ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback") == null)
					return "device finger: nothing is listening for one";
				String shown = null;
				for (int i = 0; i < step.optInt("times", 1); i++) {
					if (step.optBoolean("good", true))
						fingerprints(manager).authenticationSucceeds();
					else
						badFinger(manager);
					idle();
					if (shown == null)
						shown = dialogTexts();
					idleFor(step.optLong("wait", 2000));
				}
				return "device finger " + (step.optBoolean("good", true) ? "recognized" : "not recognized") + (step.has("times") ? " " + step.getInt("times") + " times" : "") + "; the dialog showed " + shown;
			}
			case "shake": {
				SensorManager sensors = app.getSystemService(SensorManager.class);
				Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { 30f, 5f, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
				shadowOf(sensors).sendSensorEventToListeners(event);
				idle();
				return "device shaken";
			}
			case "pick": {
				ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
				if (request == null)
					return "device pick: nothing asked for a document";
				Intent data = new Intent().setData(Uri.fromFile(new File(step.getString("file")).getAbsoluteFile()));
				shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
				idle();
				if (activity.lastActivityResult != null && activity.lastActivityResult.getReturnValue() != null)
					last = activity.lastActivityResult.getReturnValue().toString();
				return "device picked " + data.getData() + " for request " + request.requestCode + " -> " + describe(activity.lastActivityResult);
			}
			case "press": {
				Dialog dialog = ShadowDialog.getLatestDialog();
				View button = dialog == null ? null : findText(dialog.getWindow().getDecorView(), step.getString("text"));
				if (button == null)
					return "device press: no \"" + step.getString("text") + "\" on screen";
				button.performClick();
				idle();
				return "device pressed \"" + step.getString("text") + "\"";
			}
			case "touch": {
				View view = controls.get(step.getString("control"));
				JSONArray points = step.getJSONArray("points");
				long down = SystemClock.uptimeMillis();
				for (int i = 0; i < points.length(); i++) {
					int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
					touch(view, down, action, points.getJSONArray(i));
					if (points.length() == 1)
						touch(view, down, MotionEvent.ACTION_UP, points.getJSONArray(i));
					idleFor(20);
				}
				idleFor(ViewConfiguration.getPressedStateDuration()); // a list item's tap clicks after its pressed state shows
				return "device touched " + step.getString("control") + " at " + points.length() + " points";
			}
			default:
				throw new IllegalArgumentException("Unknown device step " + device);
		}
	}

	/** The rest of the device the program meets: its key store, name, brightness, a document picker and one other app. */
	private static void installDevice(Application app) {
		AndroidKeyStoreProvider.install();
		Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, Build.MODEL);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
		packages.addActivityIfNotPresent(picker);
		IntentFilter pick = IntentFilter.create(Intent.ACTION_OPEN_DOCUMENT, "*/*");
		pick.addCategory(Intent.CATEGORY_DEFAULT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		packages.addIntentFilterForActivity(picker, pick);
		ComponentName calculator = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
		packages.addActivityIfNotPresent(calculator);
		IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(calculator, launch);
	}

	/** As the sensor does: after 5 bad fingers in a row it locks out and ends the authentication with an error. */
	private void badFinger(FingerprintManager manager) {
		// Unlike a real device, nothing here keeps the sensor locked for the 30 seconds after a
		// lockout. A new authentication callback resets the count, so it can succeed at once.
		FingerprintManager.AuthenticationCallback callback = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
		if (callback != fingerCallback)
			badFingers = 0;
		fingerCallback = callback;
		fingerprints(manager).authenticationFails();
		if (callback != null && ++badFingers == 5) {
			Resources system = Resources.getSystem();
			callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT,
					system.getString(system.getIdentifier("fingerprint_error_lockout", "string", "android")));
		}
	}

	/** Whether an offline call is waiting for the user (its helper waits with a time limit). */
	private static boolean waiting(Thread worker) {
		return worker.getState() == Thread.State.TIMED_WAITING;
	}

	private static ShadowFingerprintManager fingerprints(FingerprintManager manager) {
		return Shadow.extract(manager);
	}

	private static void touch(View view, long downTime, int action, JSONArray point) throws Exception {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, (float) point.getDouble(0), (float) point.getDouble(1), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = new ArrayList<>();
		if (dialog != null && dialog.isShowing())
			collectTexts(dialog.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private void update(IGridView grid, String name, JSONArray data) throws Exception {
		ViewData viewData = new ViewData();
		for (int i = 0; i < data.length(); i++)
			viewData.getEntities().add(entity(data.getJSONObject(i)));
		rows.put(name, viewData.getEntities());
		grid.update(viewData);
	}

	private static Entity entity(JSONObject row) throws Exception {
		Entity entity = new Entity();
		for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = row.get(key);
			entity.setProperty(key, value instanceof JSONObject ? entity((JSONObject) value) : value.toString());
		}
		return entity;
	}

	private static ThemeClassDefinition theme(JSONObject properties) throws Exception {
		ThemeClassDefinition theme = new ThemeClassDefinition();
		for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
			String key = keys.next();
			theme.setProperty(key, properties.getString(key));
		}
		return theme;
	}

	private String savePng(View view, int widthDips, int heightDips, String path) throws Exception {
		float density = activity.getResources().getDisplayMetrics().density;
		int width = Math.round(widthDips * density);
		for (int pass = 0; pass < 2; pass++) { // the second pass undoes a layout the screen ran meanwhile (e.g. for an image that came in)
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					heightDips > 0 ? View.MeasureSpec.makeMeasureSpec(Math.round(heightDips * density), View.MeasureSpec.EXACTLY)
							: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
			idle();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int pass = 0; pass < 2; pass++) { // the screen draws again what a draw asked to redraw (e.g. a chart after a change)
			canvas.drawColor(Color.WHITE);
			view.draw(canvas);
			idle();
		}
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
	}

	/** A long value (e.g. an image in Base64) as its start and length, on one line. */
	private static String brief(Object value) {
		String text = String.valueOf(value).replace("\n", "");
		return text.length() > 80 ? text.substring(0, 40) + "... (" + text.length() + " characters)" : text;
	}

	private static String describe(ExternalApiResult result) {
		if (result == null)
			return "no result";
		return result.getActionResult() + (result.getReturnValue() != null ? " " + result.getReturnValue() : "");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long millis) {
		// With timed frames a frame comes only when the clock reaches it: the clock moves a frame at a time.
		long frame = ShadowChoreographer.isPaused() ? Math.max(1, ShadowChoreographer.getFrameDelay().toMillis()) : Math.max(1, millis);
		for (long done = 0; done == 0 || done < millis; done += frame)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, millis - done)));
	}

	/** Lets the main thread run until the condition holds, for background work that takes real time. */
	private static void await(BooleanSupplier condition, long realMillis) throws InterruptedException {
		long end = System.nanoTime() + realMillis * 1_000_000;
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			idle();
			Thread.sleep(5);
		}
		idle();
	}

	public View getControl(String name) {
		return controls.get(name);
	}

	public Activity getActivity() {
		return activity;
	}

	private class FormCoordinator extends Coordinator {
		@Override
		public void onValueChanged(IGxEdit control, boolean fireControlValueChanged) {
			super.onValueChanged(control, fireControlValueChanged);
			notes.add("value changed " + nameOf((View) control) + " = " + control.getGxValue());
		}

		@Override
		public boolean runControlEvent(View control, String event) {
			notes.add("event " + nameOf(control) + "." + event);
			return super.runControlEvent(control, event);
		}

		private String nameOf(View control) {
			for (Map.Entry<String, View> entry : controls.entrySet())
				if (entry.getValue() == control)
					return entry.getKey();
			return String.valueOf(control);
		}
	}

	private class GridListener implements IGridView.GridEventsListener {
		private final String name;

		GridListener(String name) {
			this.name = name;
		}

		@Override
		public UIContext getHostUIContext() {
			return new UIContext(activity);
		}

		@Override
		public boolean runDefaultAction(UIContext context, Entity entity) {
			notes.add("default action of " + name + " on row " + rows.get(name).indexOf(entity));
			return true;
		}
	}
}
