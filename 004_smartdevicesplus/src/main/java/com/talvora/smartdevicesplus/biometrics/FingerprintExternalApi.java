/*
 * Bridges the platform's external-API actions to BiometricsHelper, with the constructor binding
 * each method name to an invoker. Authenticate, StoreDataWithBiometrics and ReadDataWithBiometrics
 * start a prompt with this object as listener. When the helper accepts it, they return
 * SUCCESS_WAIT so the action stays paused. The outcome later arrives through onSuccess, onError or
 * onCancel, which write a boolean action output, record the last message for GetLastMessage and
 * resume the paused action. The cache and delete methods run synchronously and turn exceptions
 * into a debug log entry plus a false, empty or failure result.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.Manifest;
import android.app.Activity;

import com.artech.actions.ActionExecution;
import com.artech.actions.ApiAction;
import com.artech.application.MyApplication;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.services.Services;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.SmartDevicesPlusUtilApi;

public final class FingerprintExternalApi extends ExternalApi implements FingerprintAuthenticationDialogFragment.AuthListener {

    private final IMethodInvoker isAvailableInvoker = parameters -> ExternalApiResult.success(BiometricsHelper.isAvailable(MyApplication.getAppContext()));
    private final IMethodInvoker lastMessageInvoker = parameters -> ExternalApiResult.success(BiometricsHelper.getLastMessage());

    /**
     * Both arguments are optional by position: with no parameters the helper gets a null title and
     * message, and with one only the title is set.
     */
    private final IMethodInvoker authenticateInvoker = parameters -> {
        String title = null, message = null;
        if(parameters.size() > 0) {
            title = parameters.get(0);
        }
        if(parameters.size() > 1) {
            message = parameters.get(1);
        }
        // True from the helper means the prompt is under way, so the action is suspended until a
        // listener callback continues it; false ends the action at once with a false result.
        if (BiometricsHelper.authenticate(getActivity(), this, title, message, BiometricsHelper.AuthMode.AUTHENTICATE)) {
            return ExternalApiResult.SUCCESS_WAIT;
        }
        return ExternalApiResult.success(false);
    };

    private final IMethodInvoker storeDataInvoker = parameters -> {
        String title = null, message = null;
        if(parameters.size() > 0) {
            title = parameters.get(0);
        }
        if(parameters.size() > 1) {
            message = parameters.get(1);
        }
        if (BiometricsHelper.authenticate(getActivity(), this, title, message, BiometricsHelper.AuthMode.ENCRYPT)) {
            return ExternalApiResult.SUCCESS_WAIT;
        }
        return ExternalApiResult.success(false);
    };

    private final IMethodInvoker readDataInvoker = parameters -> {
	    String title = null, message = null;
	    if(parameters.size() > 0) {
		    title = parameters.get(0);
	    }
	    if(parameters.size() > 1) {
		    message = parameters.get(1);
	    }
	    if (BiometricsHelper.authenticate(getActivity(), this, title, message, BiometricsHelper.AuthMode.DECRYPT)) {
		    return ExternalApiResult.SUCCESS_WAIT;
	    }
	    return ExternalApiResult.success(false);
    };

    /**
     * Unlike the cache methods, a failure here returns FAILURE instead of a false value.
     */
    private final IMethodInvoker deleteDataInvoker = parameters -> {
        try {
            BiometricsHelper.deleteSecureData(getActivity());
            return ExternalApiResult.SUCCESS_CONTINUE;
        } catch (Exception e) {
            Services.Log.debug("SDPlusBiometrics", e);
            return ExternalApiResult.FAILURE;
        }
    };
	/**
	 * Any exception thrown while reading the arguments or updating the cache is logged and
	 * reported as false, so the action still continues.
	 */
	private final IMethodInvoker addCacheInvoker = parameters -> {
		try {
			BiometricsHelper.addCacheData(parameters.get(0),  parameters.get(1));
			return ExternalApiResult.success(true);
		} catch (Exception e) {
			Services.Log.debug("SDPlusBiometrics", e);
			return ExternalApiResult.success(false);
		}
	};
	/**
	 * A lookup that throws is reported as an empty string, the same result a stored empty value
	 * would give.
	 */
	private final IMethodInvoker getCacheInvoker = parameters -> {
		try {
			return ExternalApiResult.success(BiometricsHelper.getCacheData(parameters.get(0)));
		} catch (Exception e) {
			Services.Log.debug("SDPlusBiometrics", e);
			return ExternalApiResult.success("");
		}
	};
	private final IMethodInvoker removeCacheInvoker = parameters -> {
		try {
			BiometricsHelper.removeCacheData(parameters.get(0));
			return ExternalApiResult.success(true);
		} catch (Exception e) {
			Services.Log.debug("SDPlusBiometrics", e);
			return ExternalApiResult.success(false);
		}
	};
	private final IMethodInvoker clearCacheInvoker = parameters -> {
		try {
			BiometricsHelper.clearCacheData();
			return ExternalApiResult.success(true);
		} catch (Exception e) {
			Services.Log.debug("SDPlusBiometrics", e);
			return ExternalApiResult.success(false);
		}
	};

    public FingerprintExternalApi() { this(null); }

    public FingerprintExternalApi(ApiAction action) {

        super(action);

        // IsAvailable and the three prompting methods ask for USE_FINGERPRINT; the message, delete
        // and cache methods are registered without a permission request.
        this.addMethodHandlerRequestingPermissions("IsAvailable", 0, new String[]{ Manifest.permission.USE_FINGERPRINT }, isAvailableInvoker);
        this.addMethodHandler("GetLastMessage", 0, lastMessageInvoker);
        this.addMethodHandlerRequestingPermissions("Authenticate", 2, new String[]{ Manifest.permission.USE_FINGERPRINT }, authenticateInvoker);
        this.addMethodHandlerRequestingPermissions("StoreDataWithBiometrics", 2, new String[]{ Manifest.permission.USE_FINGERPRINT }, storeDataInvoker);
        this.addMethodHandlerRequestingPermissions("ReadDataWithBiometrics", 2, new String[]{ Manifest.permission.USE_FINGERPRINT }, readDataInvoker);
        this.addMethodHandler("DeleteSecureData", 0, deleteDataInvoker);
		this.addMethodHandler("AddCacheData", 2, addCacheInvoker);
		this.addMethodHandler("GetCacheData", 1, getCacheInvoker);
		this.addMethodHandler("RemoveCacheData", 1, removeCacheInvoker);
		this.addMethodHandler("ClearCacheData", 0, clearCacheInvoker);
    }

    /**
     * Runs after a successful prompt: it sets the paused action's output to true, clears the last
     * message so GetLastMessage reports none, and resumes the action.
     */
    @Override
    public void onSuccess() {
        Activity activity = getActivity();
        ApiAction action = getAction();
        SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(true));
        BiometricsHelper.setLastMessage(null);
        ActionExecution.continueCurrent(activity, false, action);
    }

    /**
     * A failed prompt yields false and keeps the error text as the last message for a later
     * GetLastMessage call.
     */
    @Override
    public void onError(CharSequence errorMsg) {
        Activity activity = getActivity();
        ApiAction action = getAction();
        SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(false));
        BiometricsHelper.setLastMessage(errorMsg);
        ActionExecution.continueCurrent(activity, false, action);
    }

    /**
     * A dismissed prompt also yields false, so the fingerprint_error_canceled string left as the
     * last message is what separates a cancel from an error.
     */
    @Override
    public void onCancel() {
        Activity activity = getActivity();
        ApiAction action = getAction();
        SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(false));
        BiometricsHelper.setLastMessage(getContext().getString(R.string.fingerprint_error_canceled));
        ActionExecution.continueCurrent(activity, false, action);
    }
}
