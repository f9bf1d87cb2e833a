/*
 * Exposes biometric checks, fingerprint-gated storage and an in-memory key/value cache to the
 * action runtime by registering named method handlers, each a lambda that forwards to
 * BiometricsHelper. Authenticate, StoreDataWithBiometrics and ReadDataWithBiometrics show a
 * fingerprint dialog and return a wait result. The suspended action resumes when the dialog
 * reports back through onSuccess, onFailure or onCancel on this object; each of these sets the
 * boolean output, records the last message and continues the action. Cache entries added here are
 * what StoreDataWithBiometrics encrypts, and ReadDataWithBiometrics refills the cache, so callers
 * add data before storing and read it with GetCacheData afterwards.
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
import com.talvora.smartdevicesplus.DeviceFeaturesApi;
import com.talvora.smartdevicesplus.R;

/**
 * Instances act as the dialog callback, so the action passed to the constructor is the one that
 * the three callback methods resume.
 */
public final class BiometricsExternalApi extends ExternalApi implements FingerprintAuthenticationDialogFragment.AuthenticationCallback {
    public BiometricsExternalApi() {
        this(null);
    }
    public BiometricsExternalApi(ApiAction action) {
        super(action);

        // Uses the application context rather than the activity; on false the reason is left in
        // the helper's last message, where GetLastMessage can read it.
        IMethodInvoker isAvailable = parms -> ExternalApiResult.success(BiometricsHelper.isBiometricsAvailable(MyApplication.getAppContext()));
        IMethodInvoker getLastMessage = parms -> {
            String lastMessage = BiometricsHelper.getLastMessage();
            return ExternalApiResult.success(lastMessage);
        };

        // Title is parameter 0 and body text is parameter 1; either one stays null when fewer are
        // passed, and the helper then substitutes its translated default text.
        IMethodInvoker authenticate = parms -> {
            String title = null;
            String content = null;

            if (parms.size() > 0) {
                title = (String) parms.get(0);
            }
            if (parms.size() > 1) {
                content = (String) parms.get(1);
            }

            boolean result = BiometricsHelper.authenticate(getActivity(),BiometricsExternalApi.this, title, content, BiometricsHelper.BiometricOperation.AUTHENTICATE );
            // True means the dialog was shown, and SUCCESS_WAIT suspends the action until a
            // callback resumes it; false means setup failed before any dialog, so the action gets
            // false at once.
            return result ? ExternalApiResult.SUCCESS_WAIT : ExternalApiResult.success(false);
        };


        // Takes the same parameters as Authenticate, but ENCRYPT makes a successful scan
        // serialize, encrypt and persist the current cache contents.
        IMethodInvoker storeData = parms -> {
            String title = null;
            String content = null;

            if (parms.size() > 0) {
                title = (String) parms.get(0);
            }
            if (parms.size() > 1) {
                content = (String) parms.get(1);
            }

            boolean result = BiometricsHelper.authenticate(BiometricsExternalApi.this.getActivity(),BiometricsExternalApi.this, title, content, BiometricsHelper.BiometricOperation.ENCRYPT);
            return result ? ExternalApiResult.SUCCESS_WAIT : ExternalApiResult.success(false);
        };

        // With DECRYPT, a successful scan replaces the cache with the decrypted stored entries.
        IMethodInvoker readData = parms -> {
            String title = null;
            String content = null;

            if (parms.size() > 0) {
                title = (String) parms.get(0);
            }
            if (parms.size() > 1) {
                content = (String) parms.get(1);
            }

            boolean result = BiometricsHelper.authenticate(BiometricsExternalApi.this.getActivity(),BiometricsExternalApi.this, title, content, BiometricsHelper.BiometricOperation.DECRYPT);
            return result ? ExternalApiResult.SUCCESS_WAIT : ExternalApiResult.success(false);
        };

        IMethodInvoker deleteData = parms -> {
            try {
                // Removes the persisted payload and the keystore key; FAILURE is returned only if
                // an exception escapes the helper.
                BiometricsHelper.deleteSecureData(BiometricsExternalApi.this.getActivity());
                return ExternalApiResult.SUCCESS_CONTINUE;
            } catch (Exception ex) {
                Services.Log.debug("SDPlusBiometrics", ex);
                return ExternalApiResult.FAILURE;
            }
        };

        IMethodInvoker addCache = parms -> {
            try {
                // Parameter 0 is the key and parameter 1 the value; an existing key gets the new
                // value. Any exception is logged and reported as false instead of failing the
                // action.
                BiometricsHelper.putCacheData((String) parms.get(0), (String) parms.get(1));
                return ExternalApiResult.success(true);
            } catch (Exception ex) {
                Services.Log.debug("SDPlusBiometrics", ex);
                return ExternalApiResult.success(false);
            }
        };

        IMethodInvoker getCache = parms -> {
            try {
                // An absent key yields null from the helper; only an exception produces the empty
                // string.
                String value = BiometricsHelper.getCacheData((String) parms.get(0));
                return ExternalApiResult.success(value);
            } catch (Exception ex) {
                Services.Log.debug("SDPlusBiometrics", ex);
                return ExternalApiResult.success("");            }
        };

        IMethodInvoker removeCache = parms -> {
            try {
                String key = (String) parms.get(0) ;
                BiometricsHelper.removeCacheData(key);
                return ExternalApiResult.success(true);
            } catch (Exception ex) {
                Services.Log.debug("SDPlusBiometrics", ex);
                return ExternalApiResult.success(false);
            }
        };

        IMethodInvoker clearCache = parms -> {
            try {
                BiometricsHelper.clearCacheData();
                return ExternalApiResult.success(true);
            } catch (Exception ex) {
                Services.Log.debug("SDPlusBiometrics", ex);
                return ExternalApiResult.success(false);
            }
        };

        // The numbers are declared parameter counts. Handlers that use the fingerprint sensor
        // request USE_FINGERPRINT before running, while the message and cache handlers need no
        // permission.
        addMethodHandlerRequestingPermissions("IsAvailable", 0, new String[]{Manifest.permission.USE_FINGERPRINT}, isAvailable);
        addMethodHandler("GetLastMessage", 0, getLastMessage);
        addMethodHandlerRequestingPermissions("Authenticate", 2, new String[]{Manifest.permission.USE_FINGERPRINT}, authenticate);
        addMethodHandlerRequestingPermissions("StoreDataWithBiometrics", 2, new String[]{Manifest.permission.USE_FINGERPRINT}, storeData);
        addMethodHandlerRequestingPermissions("ReadDataWithBiometrics", 2, new String[]{Manifest.permission.USE_FINGERPRINT}, readData);
        addMethodHandler("DeleteSecureData", 0, deleteData);
        addMethodHandler("AddCacheData", 2, addCache);
        addMethodHandler("GetCacheData", 1, getCache);
        addMethodHandler("RemoveCacheData", 1, removeCache);
        addMethodHandler("ClearCacheData", 0, clearCache);
    }

    @Override
    public void onSuccess() {
        // Reached after the scan succeeds and, for store or read, after the crypto step also
        // succeeds; the last message is cleared so GetLastMessage returns an empty string.
        Activity currentActivity = getActivity();
        ApiAction action = getAction();
        DeviceFeaturesApi.setActionOutput(action, Expression.Value.newBoolean(true));
        BiometricsHelper.setLastMessage(null);
        ActionExecution.continueCurrent(currentActivity, false, action);
    }

    @Override
    public void onFailure(CharSequence msg) {
        // The failure text comes from the dialog or from the helper's crypto step, and it is kept
        // in translated form for GetLastMessage.
        Activity currentActivity = getActivity();
        ApiAction action = getAction();
        DeviceFeaturesApi.setActionOutput(action, Expression.Value.newBoolean(false));
        BiometricsHelper.setLastMessage(msg);
        ActionExecution.continueCurrent(currentActivity, false, action);
    }

    @Override
    public void onCancel() {
        // Cancellation reports false, the same as a failure, but records a fixed canceled message.
        Activity currentActivity = getActivity();
        ApiAction action = getAction();
        DeviceFeaturesApi.setActionOutput(action, Expression.Value.newBoolean(false));
        BiometricsHelper.setLastMessage(getContext().getString(R.string.fingerprint_error_canceled));
        ActionExecution.continueCurrent(currentActivity, false, action );
    }
}
