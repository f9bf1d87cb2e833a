// Stand-in for the host runtime's external API base: method handlers by (name, parameter count), permission checks, errors as failures, and activity results.
package com.artech.externalapi;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.artech.actions.ApiAction;
import com.artech.activities.ActivityHelper;
import com.artech.android.PermissionUtil;
import com.artech.application.MyApplication;
import com.artech.base.services.Services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExternalApi {
	public interface IMethodInvoker {
		ExternalApiResult invoke(List<Object> parameters);
	}

	public interface IMethodInvokerWithActivityResult extends IMethodInvoker {
		ExternalApiResult handleActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static ExternalApi lastApi;
	private static String lastMethod;
	private static List<Object> lastParameters;
	private static final Map<Integer, IMethodInvokerWithActivityResult> pendingResults = new HashMap<>();

	private final ApiAction action;
	private final Map<String, IMethodInvoker> invokers = new HashMap<>();
	private final Map<String, String[]> permissions = new HashMap<>();
	private IMethodInvoker runningInvoker;

	protected ExternalApi(ApiAction action) {
		this.action = action;
	}

	protected void addMethodHandler(String method, int parameterCount, IMethodInvoker invoker) {
		invokers.put(method + "/" + parameterCount, invoker);
	}

	protected void addMethodHandlerRequestingPermissions(String method, int parameterCount, String[] requiredPermissions, IMethodInvoker invoker) {
		addMethodHandler(method, parameterCount, invoker);
		permissions.put(method + "/" + parameterCount, requiredPermissions);
	}

	protected ApiAction getAction() {
		return action;
	}

	protected Activity getActivity() {
		return ActivityHelper.getCurrentActivity();
	}

	protected ContextWrapper getContext() {
		Activity activity = getActivity();
		return activity != null ? activity : MyApplication.getInstance();
	}

	public ExternalApiResult execute(String method, List<Object> parameters) {
		String key = method + "/" + parameters.size();
		IMethodInvoker invoker = invokers.get(key);
		String[] required = permissions.get(key);
		if (invoker == null || (required != null && !PermissionUtil.checkSelfPermissions(getContext(), required)))
			return ExternalApiResult.FAILURE;
		lastApi = this;
		lastMethod = method;
		lastParameters = parameters;
		runningInvoker = invoker;
		try {
			return invoker.invoke(parameters);
		} catch (RuntimeException e) {
			// an error in an API method fails the action; the app goes on
			Services.Log.error("ExternalApi", method + " failed", e);
			return ExternalApiResult.FAILURE;
		}
	}

	public ExternalApiResult afterActivityResult(int requestCode, int resultCode, Intent data, String method, List<Object> parameters) {
		return null;
	}

	protected void startActivityForResult(Intent intent, int requestCode) {
		if (runningInvoker instanceof IMethodInvokerWithActivityResult)
			pendingResults.put(requestCode, (IMethodInvokerWithActivityResult) runningInvoker);
		getActivity().startActivityForResult(intent, requestCode);
	}

	public static ExternalApiResult deliverActivityResult(int requestCode, int resultCode, Intent data, boolean actionRequestCode) {
		if (actionRequestCode && lastApi != null)
			return lastApi.afterActivityResult(requestCode, resultCode, data, lastMethod, lastParameters);
		IMethodInvokerWithActivityResult invoker = pendingResults.remove(requestCode);
		return invoker != null ? invoker.handleActivityResult(requestCode, resultCode, data) : null;
	}
}
