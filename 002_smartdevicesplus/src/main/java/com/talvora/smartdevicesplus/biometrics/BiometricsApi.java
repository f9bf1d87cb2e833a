/*
 * Exposes biometric operations to the action framework as named external API methods, each bound
 * to an invoker lambda. Authenticate, StoreDataWithBiometrics and ReadDataWithBiometrics start a
 * prompt through FingerprintCrypto, passing this object as the dialog callback, and return
 * SUCCESS_WAIT so the action stays pending. The onSuccess, onError and onCanceled callbacks then
 * finish it by writing a boolean output, recording the message that GetLastMessage later returns,
 * and resuming the current action. The cache methods delegate to FingerprintCrypto's session
 * values and turn exceptions into a false or empty result rather than a failure.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.Manifest;
import android.app.Activity;

import com.artech.actions.ActionExecution;
import com.artech.actions.ActionResult;
import com.artech.actions.ApiAction;
import com.artech.application.MyApplication;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.services.Services;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.SmartDevicesPlusUtilApi;

public final class BiometricsApi extends ExternalApi implements FingerprintAuthenticationDialogFragment.DialogCallback
{
   /**
    * Returns the requirements check as a boolean output; the USE_FINGERPRINT permission is
    * requested before this runs.
    */
   private final IMethodInvoker isAvailableInvoker = parameters -> {
      boolean result = FingerprintCrypto.checkRequirements(MyApplication.getAppContext());
      return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, result);
   };

   /**
    * Returns the message stored by the most recent callback: null after a success, the error text
    * after onError, or the localized cancel text after onCanceled.
    */
   private final IMethodInvoker lastMessageInvoker = parameters -> {
          String value = FingerprintCrypto.getErrorMessage();
      
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, value);
   };
   /**
    * Both parameters are optional by position; a missing title or instructions string is passed on
    * as null.
    */
   private final IMethodInvoker authenticateInvoker = parameters -> {
       String title = null;
       String instructions = null;
       if (parameters.size() > 0) {
           title = parameters.get(0);
       }
       if (parameters.size() > 1) {
           instructions = parameters.get(1);
       }
      
       // SUCCESS_WAIT leaves the action suspended until one of this class's callbacks calls
       // continueCurrent.
       if (FingerprintCrypto.startAuthentication(getActivity(), BiometricsApi.this, title, instructions, FingerprintCrypto.CipherMode.AUTHENTICATE))
       {
           return new ExternalApiResult(ActionResult.SUCCESS_WAIT);
       }
      
       // Starting the prompt failed, so no callback will follow; the action continues at once with
       // a false output.
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };
   /**
    * Same flow as authenticateInvoker, but in ENCRYPT mode.
    */
   private final IMethodInvoker storeDataInvoker = parameters -> {
       String title = null;
       String instructions = null;
       if (parameters.size() > 0) {
           title = parameters.get(0);
       }
       if (parameters.size() > 1) {
           instructions = parameters.get(1);
       }
      
       if (FingerprintCrypto.startAuthentication(getActivity(), BiometricsApi.this, title, instructions, FingerprintCrypto.CipherMode.ENCRYPT))
       {
           return new ExternalApiResult(ActionResult.SUCCESS_WAIT);
       }
      
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };
   /**
    * Same flow as authenticateInvoker, but in DECRYPT mode.
    */
   private final IMethodInvoker readDataInvoker = parameters -> {
       String title = null;
       String instructions = null;
       if (parameters.size() > 0) {
           title = parameters.get(0);
       }
       if (parameters.size() > 1) {
           instructions = parameters.get(1);
       }
      
       if (FingerprintCrypto.startAuthentication(getActivity(), BiometricsApi.this, title, instructions, FingerprintCrypto.CipherMode.DECRYPT))
       {
           return new ExternalApiResult(ActionResult.SUCCESS_WAIT);
       }
      
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };
    /**
     * Delegates with a null ApiAction, so the same method handlers are registered.
     */
    public BiometricsApi()
    {
        this(null);
    }
    
   /**
    * Unlike the cache methods, an exception here returns FAILURE, and success carries no boolean
    * output.
    */
   private final IMethodInvoker deleteDataInvoker = parameters -> {
           try
           {
               FingerprintCrypto.clearBiometricData(getActivity());
               return ExternalApiResult.SUCCESS_CONTINUE;
           }
           catch(Exception ex) {
        	   Services.Log.debug("SDPlusBiometrics", ex);
           }
           return ExternalApiResult.FAILURE;
   };
   
   /**
    * Expects a name at index 0 and a value at index 1. Any exception, such as from a short
    * parameter list, is logged and gives a false output.
    */
   private final IMethodInvoker addCacheInvoker = parameters -> {
   try
   {
       FingerprintCrypto.putSessionValue(parameters.get(0), parameters.get(1));
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, true);
   }
   catch(Exception ex) {
	   Services.Log.debug("SDPlusBiometrics", ex);
   }
   return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };

   /**
    * On an exception the output is an empty string, not null.
    */
   private final IMethodInvoker getCacheInvoker = parameters -> {
   try
   {
       String value = FingerprintCrypto.getSessionValue((String) parameters.get(0));
       return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, value);
   }
   catch(Exception ex) {
	   Services.Log.debug("SDPlusBiometrics", ex);
   }
   return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, "");
};

   /**
    * As with addCacheInvoker, an exception gives false instead of failing the action.
    */
   private final IMethodInvoker removeCacheInvoker = parameters -> {
           try
           {
               FingerprintCrypto.removeSessionValue(parameters.get(0));
               return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, true);
           }
           catch(Exception ex) {
        	   Services.Log.debug("SDPlusBiometrics", ex);
           }
           return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };
   
   private final IMethodInvoker clearCacheInvoker = parameters -> {
       try
       {
           FingerprintCrypto.clearSessionValues();
           return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, true);
       }
       catch(Exception ex) {
    	   Services.Log.debug("SDPlusBiometrics", ex);
      }
      return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, false);
   };
   
   /**
    * Registers each method under its external name with the parameter count the framework matches
    * on. Only the prompt methods and IsAvailable ask for USE_FINGERPRINT before running.
    */
   public BiometricsApi(ApiAction action)
   {
      super(action);
      
      addMethodHandlerRequestingPermissions("IsAvailable", 0, new String[] { Manifest.permission.USE_FINGERPRINT}, isAvailableInvoker);
      addMethodHandler("GetLastMessage", 0, lastMessageInvoker);
      addMethodHandlerRequestingPermissions("Authenticate", 2, new String[] { Manifest.permission.USE_FINGERPRINT}, authenticateInvoker);
      addMethodHandlerRequestingPermissions("StoreDataWithBiometrics", 2, new String[] { Manifest.permission.USE_FINGERPRINT}, storeDataInvoker);
      addMethodHandlerRequestingPermissions("ReadDataWithBiometrics", 2, new String[] { Manifest.permission.USE_FINGERPRINT}, readDataInvoker);
      addMethodHandler("DeleteSecureData", 0, deleteDataInvoker);
      addMethodHandler("AddCacheData", 2, addCacheInvoker);
      addMethodHandler("GetCacheData", 1, getCacheInvoker);
      addMethodHandler("RemoveCacheData", 1, removeCacheInvoker);
      addMethodHandler("ClearCacheData", 0, clearCacheInvoker);
    }

   /**
    * Sets the output to true and clears the error message before resuming, so GetLastMessage
    * returns null after a success.
    */
   @Override
   public void onSuccess()
   {
	   Activity a = getActivity();
	   ApiAction action = getAction(); 
       SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(true));
       FingerprintCrypto.setErrorMessage(null);
       ActionExecution.continueCurrent(a, false, action);
   }

   /**
    * The received CharSequence is stored as the last message and the output is set to false.
    */
   @Override
   public void onError(CharSequence errorCode)
   {

	   Activity a = getActivity();
	   ApiAction action = getAction(); 
       SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(false));
       FingerprintCrypto.setErrorMessage(errorCode);
	   ActionExecution.continueCurrent(a, false, action);
   }

   /**
    * Stores the localized canceled string as the message so GetLastMessage can explain the false
    * result.
    */
   @Override
   public void onCanceled()
   {

	   Activity a = getActivity();
	   ApiAction action = getAction(); 
	   SmartDevicesPlusUtilApi.setActionOutput(action, Expression.Value.newBoolean(false));
	   FingerprintCrypto.setErrorMessage(getContext().getString(R.string.fingerprint_error_canceled));
	   ActionExecution.continueCurrent(a, false, action);
   }
}
