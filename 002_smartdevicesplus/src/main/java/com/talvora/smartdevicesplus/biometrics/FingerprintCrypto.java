/*
 * Keeps a process-wide map of string session values in memory and, after a fingerprint check,
 * stores it as AES/CBC/PKCS7-encrypted JSON in client storage or restores it from there, using a
 * key in the Android KeyStore that requires user authentication. startAuthentication checks the
 * device, builds the keystore, key generator, cipher and key through initCrypto when needed, and
 * initialises the shared cipher for the mode, reading the stored IV for DECRYPT. It then shows the
 * dialog with a CryptoObject wrapping that cipher. On success a wrapper callback encrypts or
 * decrypts the session data with the now-authorised cipher before reporting to the caller. All
 * state is static, and failures are reported through getErrorMessage rather than exceptions.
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
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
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

final class FingerprintCrypto
{
	/**
	 * initCipher2 treats every mode other than DECRYPT as encryption, so AUTHENTICATE also
	 * prepares an encrypting cipher; only ENCRYPT and DECRYPT process session data after a
	 * successful scan.
	 */
	enum CipherMode
	{
		ENCRYPT,
		DECRYPT,
		AUTHENTICATE
	}

	// This can be key name you want. Should be unique for the app.
	private static final String KEY_NAME = "SmartDevicesPlus_Bio_key_5";
	private static final String SDPLUS_BIOMETRICS_DATA = "SmartDevicesPlus_Biometrics_Data";
	/**
	 * Plain-text values live here between calls: encryptSessionData serialises and then clears the
	 * map, and decryptSessionData replaces its contents with the stored entries.
	 */
	private static final HashMap<String, String> sessionValues = new HashMap<>();

	private static ClientStorage storage;
	private static KeyStore keyStore;
	private static KeyGenerator keyGenerator;
	/**
	 * A single cipher shared by every call; the dialog's CryptoObject wraps this same instance, so
	 * after the scan succeeds encrypt and decrypt use the authorised cipher. Setting it to null
	 * makes the next startAuthentication run initCrypto again.
	 */
	private static Cipher cipher;
	/**
	 * Usually holds an already translated text, because setErrorMessage translates it; the catch
	 * in checkRequirements stores the raw exception message instead.
	 */
	private static String errorMessage;

	private static ClientStorage getStorage()
	{
		if (storage == null)
			storage = Services.Application.getClientStorage("SDPBioStorageData");

		return storage;
	}

	static String getSessionValue(String key)
	{
		// A missing key and a key mapped to null both return null.
		if(FingerprintCrypto.sessionValues.containsKey(key)){
			return FingerprintCrypto.sessionValues.get(key);
		}else{
			return null;
		}
	}

	static void putSessionValue(String memberName, String value)
	{
		if(FingerprintCrypto.sessionValues.containsKey(memberName)){
			FingerprintCrypto.sessionValues.remove(memberName);
		}
		FingerprintCrypto.sessionValues.put(memberName, value);

	}

	static void removeSessionValue(String key)
	{
		if(FingerprintCrypto.sessionValues.containsKey(key)){
			FingerprintCrypto.sessionValues.remove(key);
		}
	}

	static void clearSessionValues()
	{
		FingerprintCrypto.sessionValues.clear();
	}

	/**
	 * Removes the stored blob, then deletes the KeyStore key; initCrypto runs first so keyStore is
	 * loaded. Because cipher becomes null, the next startAuthentication goes through initCrypto,
	 * which generates a new key. Any failure is caught here and not reported to the caller.
	 */
	static void clearBiometricData(Context context)
	{
		try
		{
			getStorage().remove(SDPLUS_BIOMETRICS_DATA);
			initCrypto(context);
			keyStore.deleteEntry(KEY_NAME);
			cipher = null;
		}
		catch (Exception e)
		{
		}
	}

	static String getErrorMessage()
	{
		// Never returns null; an empty string means no error was recorded.
		return errorMessage == null ? "" : errorMessage;
	}

	static void setErrorMessage(CharSequence errorMessage)
	{
		// Clears first, so passing null resets the message.
		FingerprintCrypto.errorMessage = null;
		if (errorMessage != null)
			FingerprintCrypto.errorMessage = Utils.translate(errorMessage.toString());
	}

	static String translate(String s)
	{
		return Utils.translate(s);
	}

	// Checks that the device fulfills the requirements for fingerprint authentication
	// and has at least one fingerprint registered.
	static boolean checkRequirements(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			setErrorMessage(context.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}

		try
		{
			KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
			FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

			// The checks run in a fixed order (secure lock screen, hardware, permission, enrolled
			// fingerprints), so the first failing one decides which message the user sees.
			if (!keyguardManager.isKeyguardSecure())
			{
				setErrorMessage(context.getString(R.string.fingerprint_error_lockscreen_needed));
				return false;
			}
			if (!fingerprintManager.isHardwareDetected())
			{
				setErrorMessage(context.getString(R.string.fingerprint_error_no_hardware));
				return false;
			}
			if (PermissionUtil.checkSelfPermissions(context, new String[]{Manifest.permission.USE_FINGERPRINT}))
				setErrorMessage(context.getString(R.string.fingerprint_error_permission_not_granted));

			if (!fingerprintManager.hasEnrolledFingerprints())
			{
				setErrorMessage(context.getString(R.string.fingerprint_error_fingerprint_not_registered));
				return false;
			}
		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Error checking requirements");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			// Stored directly, so this text is not passed through translation.
			errorMessage = e.getLocalizedMessage();
			return false;
		}

		return true;
	}

	// Starts the authentication dialog and deal with the encryption/decryption.
	static boolean startAuthentication(final Activity activity, final FingerprintAuthenticationDialogFragment.DialogCallback callback, String message, String hint, final CipherMode mode)
	{
		// checkRequirements sets its own message; only the OS check sets the unsupported-OS text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !checkRequirements(activity))
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setErrorMessage(activity.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}

		// Drops any message left by an earlier call, so after a true return getErrorMessage only
		// reflects this attempt.
		setErrorMessage(null);

		if (cipher == null)
			initCrypto(activity);

		// initCrypto has already set the error message when it leaves the cipher null.
		if (cipher == null)
		{
			return false;
		}

		String iv = null;
		// Decryption needs the IV saved with the data: the first 32 hex characters encode the
		// 16-byte AES block IV, so a missing or shorter string cannot hold any encrypted data.
		if (mode == CipherMode.DECRYPT)
		{
			iv = getStorage().getString(SDPLUS_BIOMETRICS_DATA, null);
			if (iv == null || iv.length() < 32)
			{
				setErrorMessage(activity.getString(R.string.fingerprint_encrypted_info_not_found));
				return false;
			}
		}
		// For ENCRYPT and AUTHENTICATE, initialisation makes the cipher generate a fresh IV, which
		// encrypt later reads with getIV.
		if (!initCipher2(KEY_NAME, mode, iv))
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Error initCipher(defaultCipher, DEFAULT_KEY_NAME))");
			setErrorMessage(activity.getString(R.string.fingerprint_error_sensor_setup));
			return false;
		}

		if (message == null)
			message = translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_message));

		if (hint == null)
			hint = translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_instructions));

		// Show the fingerprint dialog.
		FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
		fragment.setTranslator(sequence -> {
			if (sequence != null)
				return translate(sequence.toString());
			return null;
		});

		// The KeyStore key requires user authentication, so this cipher can only run doFinal after
		// the fingerprint dialog reports success.
		FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(FingerprintCrypto.cipher);
		FingerprintAuthenticationDialogFragment.DialogCallback dialogCallback;
		// In AUTHENTICATE mode a successful scan is itself the result, so the caller's callback is
		// handed straight to the dialog.
		if (mode != CipherMode.AUTHENTICATE)
		{
			dialogCallback = new FingerprintAuthenticationDialogFragment.DialogCallback()
			{
				@Override
				public void onSuccess()
				{
					boolean processed;
					if (mode == CipherMode.ENCRYPT)
						processed = encryptSessionData(activity);
					else
						processed = decryptSessionData(activity);

					// On failure, encryptSessionData or decryptSessionData has already set the
					// message that getErrorMessage returns.
					if (processed)
						callback.onSuccess();
					else
						callback.onError(getErrorMessage());
				}

				@Override
				public void onError(CharSequence errorMessage)
				{
					callback.onError(errorMessage);
				}

				@Override
				public void onCanceled()
				{
					callback.onCanceled();
				}
			};
		} else{

			dialogCallback = callback;
		}

		fragment.show(activity.getFragmentManager(), cryptoObject, dialogCallback, message, hint);

		return true;
	}

	// Initialize everything
	private static boolean initCrypto(Context context)
	{
		// Setup runs in order: keystore, key generator, cipher (only if none exists yet), then the
		// key. The first step that fails sets the sensor-setup message and returns false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !checkRequirements(context))
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setErrorMessage(context.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}

		try
		{
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		}
		catch (KeyStoreException e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyStore");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));
			return false;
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
			return false;
		}

		if (cipher == null)
		{
			try
			{
				cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
						+ KeyProperties.BLOCK_MODE_CBC + "/"
						+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
			}
			catch (NoSuchAlgorithmException | NoSuchPaddingException e)
			{
				Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of Cipher");
				Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
				setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));
				return false;
			}
		}

		try
		{
			// createKey wraps its checked exceptions in a RuntimeException, which is caught here
			// and turned into a false result.
			createKey(KEY_NAME, true);
		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Failed to save secure data");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			setErrorMessage(context.getString(R.string.fingerprint_error_sensor_setup));
			return false;
		}

		return true;
	}

	/**
	 * keyStore.load(null) must run before the AndroidKeyStore can be read. An existing key under
	 * the alias is reused. Otherwise an AES key restricted to CBC with PKCS7 padding is generated,
	 * and every use of it needs user authentication. A failed lookup counts as an absent key, so a
	 * new one is generated.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private static void createKey(String keyName, boolean invalidatedByBiometricEnrollment)
	{
		// Generates the key in the Android KeyStore unless it already exists.
		SecretKey defaultKey = null;
		try
		{
			keyStore.load(null);
			// Set the alias of the entry in Android KeyStore where the key will appear
			// and the constrains (purposes) in the constructor of the Builder
			KeyGenParameterSpec.Builder builder;

			try
			{
				defaultKey = (SecretKey) keyStore.getKey(keyName, null);
			}
			catch (Exception ex)
			{
			}

			if (defaultKey == null)
			{
				builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
						.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
						// Require the user to authenticate with a fingerprint to authorize every use
						// of the key
						.setUserAuthenticationRequired(true)
						.setEncryptionPaddings(
								KeyProperties.ENCRYPTION_PADDING_PKCS7);

				// KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
				// available on API level 24 and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					// With true, enrolling a new fingerprint permanently invalidates the key.
					// initCipher2 then fails, and startAuthentication reports the sensor-setup
					// error.
					builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
				}

				keyGenerator.init(builder.build());

				keyGenerator.generateKey();
			}

		}
		catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException");
			throw new RuntimeException(exc);
		}
	}

	/**
	 * Every exception, including a missing or invalidated key, becomes false so the caller can
	 * show one setup error.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private static boolean initCipher2(String keyName, CipherMode mode, String dataToDecrypt)
	{
		try
		{
			keyStore.load(null);
			SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
			if (mode != CipherMode.DECRYPT)
				cipher.init(Cipher.ENCRYPT_MODE, key);
			else
			{
				// The 32 hex characters decode to 16 bytes, the AES block size that CBC needs for
				// its IV.
				byte[] iv = HexEncoder.toByte(dataToDecrypt.substring(0, 32));
				IvParameterSpec spec = new IvParameterSpec(iv);
				cipher.init(Cipher.DECRYPT_MODE, key, spec);
			}
			return true;
		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "initCipher error ");
			Utils.logDebugMessage("SDPlusBiometrics", e.getMessage());
			return false;
		}
	}

	private static boolean encryptSessionData(Activity activity)
	{
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return false;
			}

			// Example: a map holding user=a becomes {"user":"a"}, which is encrypted and stored as
			// 32 hex IV characters followed by Base64 ciphertext.
			JSONObject json = new JSONObject(sessionValues);
			String iv = encrypt(json.toString());
			getStorage().putStringSecure(SDPLUS_BIOMETRICS_DATA, iv);
			// Clearing after a successful save means the plain values stay only in the encrypted
			// blob.
			clearSessionValues();
			return true;
		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Encrypt error");
			Utils.logDebugMessage("SDPlusBiometrics", e.getMessage());
			setErrorMessage(activity.getString(R.string.fingerprint_error_encrypt));
			return false;
		}
	}

	private static boolean decryptSessionData(Activity activity)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// The empty default makes decrypt fail on substring, which the catch below turns
				// into the decrypt error message.
				String secrets = getStorage().getString(SDPLUS_BIOMETRICS_DATA, "");
				String unencodedDecrypted = decrypt(secrets);
				JSONObject json = new JSONObject(unencodedDecrypted);
				// The map is cleared only after the JSON parses, so a failed decrypt or parse
				// leaves the current values in place.
				clearSessionValues();

				Iterator<String> iterator = json.keys();
				while (iterator.hasNext())
				{
					String key = iterator.next();
					// optString turns non-string JSON values into their string form.
					String value = json.optString(key);
					sessionValues.put(key, value);
				}

				return true;
			}

		}
		catch (Exception e)
		{
			Utils.logDebugMessage("SDPlusBiometrics", "Decrypt error");
			setErrorMessage(activity.getString(R.string.fingerprint_error_decrypt));
			return false;
		}

		// Reached only below API level M.
		return false;
	}

	// Returns the hex-encoded IV followed by the Base64-encoded encrypted data.
	@RequiresApi(api = Build.VERSION_CODES.M)
	private static String encrypt(String input) throws GeneralSecurityException, UnsupportedEncodingException
	{
		byte[] bytes = input.getBytes("UTF8");
		// doFinal completes the operation, so the cipher must be initialised again before another
		// use; initCipher2 does that on each startAuthentication.
		byte[] encryptedData = cipher.doFinal(bytes);
		String IV = HexEncoder.toHex(cipher.getIV());
		String encodedEncryptedData = Base64.encodeToString(encryptedData, Base64.DEFAULT);
		// A 16-byte IV gives exactly 32 hex characters, matching the fixed offset that decrypt and
		// startAuthentication rely on.
		return IV + encodedEncryptedData;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private static String decrypt(String data) throws GeneralSecurityException, UnsupportedEncodingException
	{
		// The first 32 characters hold the hex-encoded IV.
		data = data.substring(32);
		byte[] cipherData = Base64.decode(data, Base64.DEFAULT);
		byte[] plaintext = cipher.doFinal(cipherData);
		return new String(plaintext, "UTF8");
	}
}
