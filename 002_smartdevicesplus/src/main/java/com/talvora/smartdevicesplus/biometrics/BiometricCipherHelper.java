/*
 * Keeps a set of name/value strings behind a fingerprint check on Android M and later, sealing
 * them with an AES/CBC/PKCS7 key held in the Android KeyStore that requires user authentication.
 * Callers fill the in-memory map, then showBiometricPrompt in ENCRYPT mode initialises the shared
 * cipher and shows the dialog; on success the map is serialised to JSON, encrypted, written to
 * client storage and cleared. In DECRYPT mode the stored IV prefix is read before the dialog so
 * the cipher can be set up for decryption, and on success the JSON is loaded back into the map for
 * getStoredValue. AUTHENTICATE mode only passes the dialog result through. All state is static, so
 * the key store, cipher, map and last error are shared by every call.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import com.artech.android.PermissionUtil;
import com.artech.application.MyApplication;
import com.artech.base.services.ClientStorage;
import com.artech.base.services.Services;
import com.artech.base.utils.HexEncoder;
import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.common.Utils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

final class BiometricCipherHelper
{
	/**
	 * Alias of the KeyStore entry; createKey generates it when absent and clearBiometricData
	 * deletes it.
	 */
	final static String DEFAULT_KEY_NAME				= "SmartDevicesPlus_Bio_key_5";
	/**
	 * Storage key under which the IV-prefixed cipher text is kept.
	 */
	final static private String STORAGE_KEY_NAME		= "SmartDevicesPlus_Biometrics_Data";

	private static KeyStore keyStore;
    private static KeyGenerator keyGenerator;
    /**
     * Shared cipher: initialised by initCipher2 before the dialog opens, and used by doFinal only
     * after the fingerprint succeeds. Set to null by clearBiometricData so the next prompt
     * rebuilds it through initKeyStore.
     */
    private static Cipher cipher;
    /**
     * Plain values waiting to be encrypted, or just decrypted; emptied after each successful
     * encrypt and before decrypted values are loaded.
     */
    private static final HashMap<String, String> pendingValues = new HashMap<String, String>();
    private static ClientStorage clientStorage;

    /**
     * Fetched on first use and cached in the static field for later calls.
     */
    private static ClientStorage getClientStorage()
    {
        if (clientStorage == null)
        {
            clientStorage = Services.Application.getClientStorage("SDPBioStorageData");
        }

        return clientStorage;
    }

    /**
     * Most recent failure text, replaced by each setErrorMessage call.
     */
    private static String lastErrorMessage;

	/**
	 * Chooses what happens after a successful fingerprint: ENCRYPT seals the pending values,
	 * DECRYPT restores them, AUTHENTICATE only reports success.
	 */
	enum BiometricMode
	{
		ENCRYPT, 
		DECRYPT, 
		AUTHENTICATE
	}
	
	static String getStoredValue(String name)
	{
		if (pendingValues.containsKey(name))
			return(pendingValues.get(name));

		return(null);
	}

	/**
	 * Overwrites any earlier value kept under the same name.
	 */
	static void putStoredValue(String name, String value)
	{
	    if (pendingValues.containsKey(name))
            pendingValues.remove(name);

		pendingValues.put(name, value);
	}
	
	static void removeStoredValue(String name)
	{
		if (pendingValues.containsKey(name))
			pendingValues.remove(name);
	}
	
	static void clearStoredValues()
	{
		pendingValues.clear();
	}
	
	/**
	 * initKeyStore is called so keyStore is set before deleteEntry; any failure, including an
	 * unavailable sensor, is swallowed. Nulling the cipher makes the next prompt run initKeyStore
	 * again, which generates a new key under the same alias.
	 */
	static void clearBiometricData(Context context)
	{
        try
        {
            getClientStorage().remove(STORAGE_KEY_NAME);

            initKeyStore(context);
            keyStore.deleteEntry(DEFAULT_KEY_NAME);
            cipher = null;
        }
        catch (Exception ignore)
		{
		}
	}	
	
    /**
     * Never returns null; callers get an empty string when nothing was recorded.
     */
    static String getErrorMessage()
    {
        if (lastErrorMessage == null)
            return("");

        return(lastErrorMessage);
    }

    /**
     * Null clears the last error; any other text is translated before it is kept.
     */
    static void setErrorMessage(CharSequence message)
    {
        lastErrorMessage = null;

        if (message != null)
            lastErrorMessage = Utils.translate(message.toString());
    }

	/********************/
	/* BIOMETRIC PROMPT */
	/********************/
	
	/**
	 * Checks if biometric methods are ready for use.
	 */
    static boolean isBiometricAvailable(Context context)
	{
        // FingerprintManager and the KeyStore key options used here need API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                // Check that the fingerprint sensor is available and configured.

                KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

                // Make sure the device has a keyguard, is secured and has fingerprint readers
                // Check if the app has permission to use the fingerprint sensor

                if (!keyguardManager.isKeyguardSecure())
                {
                    setErrorMessage(context.getString(R.string.fingerprint_error_lockscreen_needed));
                    return(false);
                }
                if (!fingerprintManager.isHardwareDetected())
                {
                    setErrorMessage(context.getString(R.string.fingerprint_error_no_hardware));
                    return(false);
                }
                if (PermissionUtil.checkSelfPermissions(context, new String[] { Manifest.permission.USE_FINGERPRINT }))
                {
                    setErrorMessage(context.getString(R.string.fingerprint_error_permission_not_granted));
                }

                if (!fingerprintManager.hasEnrolledFingerprints())
                {
                    setErrorMessage(context.getString(R.string.fingerprint_error_fingerprint_not_registered));
                    return(false);
                }

                return(true);
            }
            catch (Exception ex)
            {
                Utils.logDebugMessage("SDPlusBiometrics", "Error checking requirements");
                Utils.logDebugMessage("SDPlusBiometrics", ex.getLocalizedMessage());
                // Any exception, such as a missing system service, is logged and its raw,
                // untranslated message kept before false is returned.
                lastErrorMessage = ex.getLocalizedMessage();
            }
        }
        else
        {
            setErrorMessage(context.getString(R.string.fingerprint_error_unsupported_os));
		}

		return(false);
	}

    /**
     * Also used by the dialog's translator so its texts go through the same routine.
     */
    static String translate(String data)
    {
        return(Utils.translate(data));
    }

	/**
	 * Shows the biometric prompt, which is composed by a fragment (that shows a
	 * dialog) and the Android fingerprint functions.
	 */
    static boolean showBiometricPrompt(final Activity activity, final FingerprintAuthenticationDialogFragment.AuthCallback callback, final String caption, String message, final BiometricMode mode)
	{
		// Returns true only when the dialog was shown; the outcome arrives later through the
		// callback. On false, getErrorMessage explains why.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBiometricAvailable(activity))
		{
            // Clears any message left by an earlier call so a later failure is not mixed with
            // stale text.
            setErrorMessage(null);

			// Set up the crypto object for later. The object will be authenticated by use of the fingerprint.
			if (cipher == null)
				initKeyStore(activity);

			if (cipher != null)
			{
				// Another object that contains the stored string.
				String preData = null;
				
				// If we only want to decrypt, the stored string is needed.
				if (mode == BiometricMode.DECRYPT)
				{
					preData = getClientStorage().getString(STORAGE_KEY_NAME, null);
					// The first 32 characters hold the hex IV that initCipher2 reads, so anything
					// shorter is rejected before the dialog opens; a 20-character value fails
					// here.
					if (preData == null || preData.length() < 32)
					{
			            setErrorMessage(activity.getString(R.string.fingerprint_encrypted_info_not_found));
						return(false);
					}
				}

				// Initialize the cipher and show the fingerprint dialog.
				
				if (initCipher2(DEFAULT_KEY_NAME, mode, preData))
				{
                    String newMessage = caption;
                    // A null caption or message falls back to the translated default resource
                    // text.
                    if (newMessage == null)
                        newMessage = translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_message));

                    String instruction = message;
                    if (instruction == null)
                        instruction = translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_instructions));

                    FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();

                    fragment.setTranslator(new FingerprintAuthenticationDialogFragment.StringTranslator()
                    {
                        @Override
                        public String translate(CharSequence data)
                        {
                            if (data != null)
                                return(BiometricCipherHelper.translate(data.toString()));

                            return(null);
                        }
                    });

                    FingerprintAuthenticationDialogFragment.AuthCallback fragmentEvents = callback;

                    if (mode != BiometricMode.AUTHENTICATE)
                    {
                        // If we are storing or decrypting biometric data, the callback must not
                        // be called at this step, but rather at a later step.
                        // For this, create a custom callback that isolates this call, executes
                        // the actual encryption/decryption and then calls the actual
                        // callback if ok.

                        fragmentEvents = new FingerprintAuthenticationDialogFragment.AuthCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                boolean res;

                                if (mode == BiometricMode.ENCRYPT)
                                    res = encryptData(activity);
                                else
                                    res = decryptData(activity);

                                // A failed encrypt or decrypt is reported as an error with the
                                // message set by encryptData or decryptData, even though the
                                // fingerprint matched.
                                if (res)
                                    callback.onSuccess();
                                else
                                    callback.onError(getErrorMessage());
                            }

                            @Override
                            public void onError(CharSequence message)
                            {
                                callback.onError(message);
                            }

                            @Override
                            public void onCancel()
                            {
                                callback.onCancel();
                            }
                        };
                    }
					
                    // The same static cipher is later used by encryptString or decryptString once
                    // the framework has authorised it.
                    fragment.showDialog(activity.getFragmentManager(), new FingerprintManager.CryptoObject(cipher), fragmentEvents, newMessage, instruction);

					return(true);
				}
                else
                {
                    // Reached when initCipher2 fails, for example when the key cannot be read or
                    // the cipher rejects the key or IV.
                    Utils.logDebugMessage("SDPlusBiometrics", "Error initCipher(defaultCipher, DEFAULT_KEY_NAME))");
                    setErrorMessage(activity.getString(R.string.fingerprint_error_sensor_setup));
                }
			}
		}
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            setErrorMessage(activity.getString(R.string.fingerprint_error_unsupported_os));
		}
		
		// Also reached when the availability checks fail on M or later, leaving their message in
		// place, or when initKeyStore could not build the cipher.
		return(false);
	}

	/**
	 * Re-runs the availability checks, then fetches the key store and AES key generator on every
	 * call but creates the cipher only when none exists, and makes sure the key exists. Each
	 * failure logs, sets the sensor-setup message and returns false.
	 */
	private static boolean initKeyStore(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBiometricAvailable(context))
        {
            // Initialize keyStore.
            try
            {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
            }
            catch (KeyStoreException e)
            {
                Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyStore");
                Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
                setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));

                return (false);
            }

            try
            {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            }
            catch (NoSuchAlgorithmException | NoSuchProviderException e)
            {
                Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyGenerator");
                Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
                setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));

                return (false);
            }

            if (cipher == null)
            {
                try
                {
                    // Block mode and padding must match those the key is restricted to in
                    // createKey, or cipher.init fails.
                    cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                }
                catch (NoSuchAlgorithmException | NoSuchPaddingException e)
                {
                    Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of Cipher");
                    Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
                    setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));
                    return (false);
                }
            }

            boolean resp = false;

            try
            {
                // createKey rethrows its failures unchecked, so they are caught here and turned
                // into false.
                createKey(DEFAULT_KEY_NAME, true);
                resp = true;
            }
            catch (Exception e)
            {
                Utils.logDebugMessage("SDPlusBiometrics", "Failed to save secure data");
                Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
                setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));
            }

            return(resp);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            setErrorMessage(context.getString(R.string.fingerprint_error_unsupported_os));
        }

        return(false);
    }

    /**
     * With user authentication required and no validity duration, every use of the key must be
     * authorised, which is why the cipher goes through the fingerprint dialog. An existing key is
     * left untouched, so stored data stays readable across calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void createKey(String keyName, boolean invalidatedByBiometricEnrollment)
    {
        // Creates the key in the Android KeyStore if it doesn't exist yet.

        try
        {
            // The Android KeyStore must be loaded before entries can be read.
            keyStore.load(null);
            SecretKey key = null;

            try
            {
                // A failed lookup counts as a missing key, so a new one is generated below.
                key = (SecretKey) keyStore.getKey(keyName,null);
            }
            catch (Exception ex)
            {
                // The key does not exist, which is fine.
            }

            // If the key hasn't been created, create it once.
            if (key == null)
            {
                // Set the alias of the entry in Android KeyStore where the key will appear
                // and the constrains (purposes) in the constructor of the KeyGenParameterSpec.Builder
                // object.

                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

                // The enrolment option exists only from API 24; when true, enrolling a new
                // fingerprint permanently invalidates the key and later cipher.init calls fail.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);

                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
            }
        }
        catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException  ex)
        {
            Utils.logDebugMessage("SDPlusBiometrics", "NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException");
            // Checked exceptions are wrapped so initKeyStore's general catch handles them.
            throw new RuntimeException(ex);
        }
    }

    /**
     * ENCRYPT and AUTHENTICATE both init for encryption, letting the provider pick a random IV;
     * DECRYPT takes the IV from the first 32 hex characters of the stored text, which is 16 bytes,
     * one AES block. Any failure is logged and returned as false without a message; the caller
     * sets one.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean initCipher2(String keyName, BiometricMode mode, String data)
    {
        boolean res = false;

        try
        {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName,null);

            if (mode != BiometricMode.DECRYPT)
            {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            else
            {
                byte[] iv = HexEncoder.toByte(data.substring(0, 32));
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            }

            res = true;
        }
        catch (Exception ex)
        {
            Utils.logDebugMessage("SDPlusBiometrics", "initCipher error ");
            Utils.logDebugMessage("SDPlusBiometrics", ex.getMessage());
        }

        return(res);
    }

	/**
	 * Runs after the fingerprint succeeds. The map is cleared only after the store succeeds, so
	 * any failure keeps the pending values and sets the encrypt error. Example: a map holding
	 * user=a becomes JSON, then 32 hex IV characters followed by Base64 cipher text.
	 */
	private static boolean encryptData(Activity activity)
	{
		try
		{
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		        return(false);

            // Prepare the string to be stored.

			JSONObject obj = new JSONObject(pendingValues);
			String plaintext = obj.toString();

            // Encrypt.

			String encrypted = encryptString(plaintext);

			// Save to local storage.

			getClientStorage().putStringSecure(STORAGE_KEY_NAME, encrypted);

			// Delete temporary data.
			clearStoredValues();

			return(true);
		}
		catch (Exception e)
		{
            Utils.logDebugMessage("SDPlusBiometrics", "Encrypt error");
			Utils.logDebugMessage("SDPlusBiometrics", e.getMessage());
            setErrorMessage(activity.getString(R.string.fingerprint_error_encrypt));

            return(false);
		}
	}

	/**
	 * Runs after the fingerprint succeeds, using the cipher already initialised with the stored
	 * IV. The map is replaced only after decryption and parsing succeed, so a failure keeps
	 * earlier values and sets the decrypt error.
	 */
	private static boolean decryptData(Activity activity)
	{
		try
		{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return(false);

            // Obtain the string from ClientStorage.

			String stored = getClientStorage().getString(STORAGE_KEY_NAME, "");

			// Decrypt the string.
			String plaintext = decryptString(stored);

			// Parse JSON.
			JSONObject pars = new JSONObject(plaintext);

			// Delete temporary data.
			clearStoredValues();

			// Store the decrypted parameters.
			for (@SuppressWarnings("unchecked")
			Iterator<String> iter = pars.keys(); iter.hasNext(); )
			{
				String name = iter.next();
				// Each JSON member is read back as its string form, so every restored value is a
				// String.
				String value = pars.optString(name);
				pendingValues.put(name, value);
			}

			return(true);
		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Decrypt error");
            setErrorMessage(activity.getString(R.string.fingerprint_error_decrypt));

            return(false);
		}
	}
	
	// The result is the hex-encoded IV (32 characters) followed by the Base64-encoded cipher text.
	@RequiresApi(api = Build.VERSION_CODES.M)
    private static String encryptString(String initialText) throws Exception
	{
		byte[] clearText = initialText.getBytes("UTF8");

        byte[] encrypedText = cipher.doFinal(clearText);
        // In ENCRYPT mode the IV was chosen at init; it must be stored because decryption cannot
        // proceed without it.
        byte[] iv = cipher.getIV();
        String ivText = HexEncoder.toHex(iv);
        // Base64.DEFAULT may insert line breaks, which Base64.decode accepts when the text is read
        // back.
        String encodedString = Base64.encodeToString(encrypedText, Base64.DEFAULT);
        return(ivText + encodedString);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
    private static String decryptString(String encriptedText) throws Exception
	{
        // Skips the IV prefix that initCipher2 already used; the cipher must have been initialised
        // for decryption with that IV before this runs.
        byte[] encodedText = Base64.decode(encriptedText.substring(32), Base64.DEFAULT);
        byte[] clearText = cipher.doFinal(encodedText);

		return(new String(clearText, "UTF8"));
	}
}
