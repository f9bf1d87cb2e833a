/*
 * Runs a fingerprint prompt synchronously by starting it through FingerprintCrypto and blocking
 * the caller until the dialog callback reports a result. The other methods are thin pass-throughs
 * to FingerprintCrypto's static state: the availability check, the last error message, wiping
 * stored biometric data and the session key/value cache. authLock and authSucceeded are the only
 * state, shared between the waiting thread and the callback that wakes it.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.app.Activity;
import android.content.Context;

import com.artech.actions.UIContext;
import com.artech.activities.ActivityHelper;
import com.artech.application.MyApplication;

public class BiometricsAPIOffline
{
   /**
    * Monitor that authenticate waits on and that each callback branch signals with notifyAll.
    */
   private Object authLock;
   /**
    * Written by the callback and read by the waiting thread once it wakes or the wait times out.
    */
   private boolean authSucceeded;
   
   public BiometricsAPIOffline()
   {
      authLock = new Object();
   }
   
   /**
    * Prefers the application context if it is itself an Activity, then a UIContext's activity, and
    * otherwise falls back to ActivityHelper's current activity.
    */
   private Activity resolveActivity()
   {
      Context c = MyApplication.getAppContext();
      return c instanceof Activity ? (Activity)c : (c instanceof UIContext ? ((UIContext)c).getActivity() : ActivityHelper.getCurrentActivity()); 
   }
   
   public boolean isAvailable()
   {
      return FingerprintCrypto.checkRequirements(MyApplication.getAppContext());
   }
   
   public String getLastMessage()
   {
      return FingerprintCrypto.getErrorMessage();
   }
   
   /**
    * Returns true whatever clearBiometricData does; it does not report a failure.
    */
   public boolean deleteSecureData()
   {
      FingerprintCrypto.clearBiometricData(MyApplication.getAppContext());
      return true;
   }
   
   /**
    * Like removeCacheData, reports true without checking the store's outcome.
    */
   public boolean addCacheData(String dataName, String dataValue)
   {
      FingerprintCrypto.putSessionValue(dataName, dataValue);
      return true;
   }
   
   public String getCacheData(String dataName)
   {
      return FingerprintCrypto.getSessionValue(dataName);
   }
   
   public boolean removeCacheData(String dataName)
   {
      FingerprintCrypto.removeSessionValue(dataName);
      return true;
   }
   
   public void clearCacheData()
   {
      FingerprintCrypto.clearSessionValues();
   }
   
   /**
    * The three public prompt methods differ only in the cipher mode passed on: AUTHENTICATE,
    * ENCRYPT or DECRYPT.
    */
   public boolean authenticate(String promptTitle, String promptDescription)
   {
      return authenticate(promptTitle, promptDescription, FingerprintCrypto.CipherMode.AUTHENTICATE);
   }
   
   public boolean storeSecureData(String promptTitle, String promptDescription)
   {
      return authenticate(promptTitle, promptDescription, FingerprintCrypto.CipherMode.ENCRYPT);
   }
   
   public boolean getSecureData(String promptTitle, String promptDescription)
   {
      return authenticate(promptTitle, promptDescription, FingerprintCrypto.CipherMode.DECRYPT);
   }
   
   /**
    * Blocks the calling thread for up to 60 seconds. The result is true only when onSuccess fires
    * before the wait ends, and false on error, cancel, timeout or a failed start.
    */
   public boolean authenticate(String promptTitle, String promptDescription, FingerprintCrypto.CipherMode mode)
   {
      FingerprintAuthenticationDialogFragment.DialogCallback callback = new FingerprintAuthenticationDialogFragment.DialogCallback() {
         @Override
         public void onSuccess() {
            authSucceeded = true;
            synchronized(authLock) {
               authLock.notifyAll();
            }
         }
         
         @Override
         public void onError(CharSequence errorMessage) {
            authSucceeded = false;
            synchronized(authLock) {
               authLock.notifyAll();
            }
         }
         
         @Override
         public void onCanceled() {
            authSucceeded = false;
            synchronized(authLock) {
               authLock.notifyAll();
            }
         }
      };
      
      // False here means no prompt was started, so the method returns false at once without
      // waiting.
      authSucceeded = FingerprintCrypto.startAuthentication(resolveActivity(), callback, promptTitle, promptDescription, mode);
      
      if (authSucceeded)
      {
         // Wait a limited amount of time to get the result.
         authSucceeded = false;
         
         synchronized(authLock)
         {
            try
            {
               // The timeout is given in milliseconds, so 60000 is one minute. An
               // InterruptedException ends the wait early, and the method then returns whatever
               // authSucceeded holds.
               authLock.wait(60000);
            }
            catch (InterruptedException e)
            {
            }
         }
      }
      
      return authSucceeded;
   }
}
