/*
 * Keeps a static map of string values in memory and moves it to and from client storage, encrypted
 * with an AES/CBC/PKCS7 key in the Android Keystore that requires user authentication, so each
 * encrypt or decrypt is gated by a fingerprint dialog. authenticate checks device requirements and
 * runs init lazily to get the keystore, key generator, cipher and key. It then prepares the shared
 * cipher for the mode, reading the stored IV for DECRYPT, and shows the dialog with that cipher
 * wrapped in a CryptoObject. For ENCRYPT and DECRYPT, a wrapping listener runs encrypt or decrypt
 * only after authentication succeeds, then reports to the caller's listener. Failures are kept as
 * a translated message for getLastError; all state is static and shared by every caller.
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
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.artech.android.PermissionUtil;
import com.artech.application.MyApplication;
import com.artech.base.services.ClientStorage;
import com.artech.base.services.Services;
import com.artech.base.utils.HexEncoder;
import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.common.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

final class BiometricsHelper  {


	/**
	 * Plain values: encrypt serializes and then empties this map, and decrypt replaces its
	 * contents with what was stored.
	 */
	static private final HashMap<String, String> cache = new HashMap<>();
	private static KeyStore keyStore;
	private static KeyGenerator keyGenerator;
	/**
	 * Set by init and reused across calls; a null cipher makes authenticate run init again, and
	 * reset sets it back to null.
	 */
	private static Cipher cipher;
	private static ClientStorage storage;
	private static String lastError;

	enum AuthMode {
		ENCRYPT,
		DECRYPT,
		AUTHENTICATE;
	}

	private static ClientStorage getStorage(){
		if (storage == null){
			// Created on first use and kept for every later read and write of the encrypted data.
			storage = Services.Application.getClientStorage("SDPBioStorageData");
		}
		return storage;
	}


	static String getValue(String key){
		if (cache.containsKey(key)){
			return cache.get(key);
		}
		return null;
	}

	static void putValue(String key, String value){
		if (cache.containsKey(key)){
			cache.remove(key);
		}
		cache.put(key, value);
	}

	static void removeValue(String key){
		if (cache.containsKey(key)){
			cache.remove(key);
		}
	}

	static void clearValues(){
		cache.clear();
	}

	/**
	 * init is needed so keyStore is loaded before the entry is deleted; init may create the key,
	 * which deleteEntry then removes, and nulling the cipher makes the next authenticate rebuild
	 * everything. Any exception skips the remaining steps without a report.
	 */
	static void reset(Context context){
		try {
			getStorage().remove("SmartDevicesPlus_Biometrics_Data");
			BiometricsHelper.init(context);
			keyStore.deleteEntry("SmartDevicesPlus_Bio_key_5");
			cipher = null;
		}
		catch (Exception ex){
			// ignored: stored data or key may not exist
		}
	}

	static String getLastError() {
		// Never returns null, so callers can pass it straight to onError.
		return lastError == null ? "" : lastError;
	}

	static void setLastError(CharSequence value) {
		// Null clears the error; other values are stored after translation.
		lastError = null;
		if (value!=null) lastError = Utils.translate(value.toString());
	}

	/**
	 * Checks run in order: secure lock screen, sensor hardware, then enrolled fingerprints. Each
	 * failing check that returns false leaves its own message in lastError.
	 */
	static boolean checkRequirements(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try{
				KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
				FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
				if (!keyguardManager.isKeyguardSecure()) {
					// The user hasn't set up a secure lock screen.
					setLastError(context.getString(R.string.fingerprint_error_lockscreen_needed));
					return false;
				}
				if ( !fingerprintManager.isHardwareDetected()) {
					setLastError(context.getString(R.string.fingerprint_error_no_hardware));
					return false;
				}
				if (PermissionUtil.checkSelfPermissions(context,new String[]{Manifest.permission.USE_FINGERPRINT})){
					setLastError(context.getString(R.string.fingerprint_error_permission_not_granted));
				}
				if (!fingerprintManager.hasEnrolledFingerprints()) {
					setLastError(context.getString(R.string.fingerprint_error_fingerprint_not_registered));
					return false;
				}
				return true;
			}
			catch(Exception ex){
				Utils.logDebugMessage("SDPlusBiometrics", "Error checking requirements");
				Utils.logDebugMessage("SDPlusBiometrics", ex.getLocalizedMessage());
				// The exception text is stored as is, without the translation setLastError
				// applies.
				lastError = ex.getLocalizedMessage();
				return false;
			}
		}
		else {
			setLastError(context.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}
	}

	static String translate(String text){
		return Utils.translate(text);
	}

	/**
	 *
	 * @param activity activity that hosts the fingerprint dialog
	 * @param listener Authentication listener to call when authentication succes or fails (cancelled by user or error)
	 * @param title    Dialog  Title value
	 * @param info     Dialog  Text value under the title
	 * @param mode     AuthMode Encrypt(Authenticate, encrypt the cached values, save in Storage)
	 *                          Decrypt(Authenticate, decrypt from Storage, load into the cached values)
	 *                          Authenticate
	 */
	static boolean authenticate(final Activity activity,final FingerprintAuthenticationDialogFragment.AuthListener listener, String title, String info, final AuthMode mode) {
		// False means the dialog was not shown and lastError says why; true only means the dialog
		// is up, and the real outcome arrives later through the listener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !checkRequirements(activity)){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setLastError(activity.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}

		setLastError(null);


		// Runs only on first use or after reset; a failed init leaves cipher null, and
		// authenticate then returns false.
		if (cipher == null){
			BiometricsHelper.init(activity);
		}

		if (cipher != null) {
			String ivData = null;
			if (mode == AuthMode.DECRYPT) {
				ivData = getStorage().getString("SmartDevicesPlus_Biometrics_Data", null);
				// The stored value starts with 32 hex characters of IV, which is 16 bytes, so
				// anything shorter cannot hold one.
				if (ivData == null || ivData.length() < 32){
					setLastError(activity.getString(R.string.fingerprint_encrypted_info_not_found));
					return false;
				}
			}

			if (BiometricsHelper.initCipher("SmartDevicesPlus_Bio_key_5", mode, ivData)) {
				// Show the fingerprint dialog.

				if (title==null) title = BiometricsHelper.translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_message));
				if (info==null) info = BiometricsHelper.translate(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_instructions));

				FingerprintAuthenticationDialogFragment dialogFragment = new FingerprintAuthenticationDialogFragment();
				// Dialog texts go through the same translation as the rest of the helper; null
				// stays null.
				dialogFragment.setTextLocalizer(textId -> {
					if (textId != null){
						return BiometricsHelper.translate(textId.toString());
					}
					return null;
				});

				FingerprintAuthenticationDialogFragment.AuthListener _listener = listener;

				// AUTHENTICATE hands over the caller's listener unchanged, since no data has to be
				// processed.
				if (mode != AuthMode.AUTHENTICATE){

					_listener = new FingerprintAuthenticationDialogFragment.AuthListener() {
						@Override
						public void onSuccess() {
							// The cipher only becomes usable after the fingerprint approves its
							// CryptoObject, so the crypto work must happen here and not before the
							// dialog.
							boolean result = false;
							if (mode == AuthMode.ENCRYPT) {
								result =  BiometricsHelper.encrypt(activity);
							}
							else {
								result =  BiometricsHelper.decrypt(activity);
							}

							if (result) {
								listener.onSuccess();
							}else{
								listener.onError(getLastError());
							}
						}

						@Override
						public void onError(CharSequence text) {
							listener.onError(text);
						}

						@Override
						public void onCancel() {
							listener.onCancel();
						}
					};
				}
				// The dialog receives the same static cipher that encrypt and decrypt use
				// afterwards.
				dialogFragment.show2(activity.getFragmentManager(), new FingerprintManager.CryptoObject(cipher), _listener, title, info);
				return true;
			}
			else {
				Utils.logDebugMessage("SDPlusBiometrics", "Error initCipher(defaultCipher, DEFAULT_KEY_NAME))");
				setLastError(activity.getString(R.string.fingerprint_error_sensor_setup));
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Each call fetches a new keystore and key generator but keeps an existing cipher; the key is
	 * generated only when the alias has none.
	 */
	private static boolean init(Context context){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !checkRequirements(context)){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setLastError(context.getString(R.string.fingerprint_error_unsupported_os));
			return false;
		}

		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (KeyStoreException e) {
			Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyStore");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			setLastError(context.getString(R.string.fingerprint_error_sensor_setup));
			return false;
		}
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyGenerator");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			setLastError(context.getString(R.string.fingerprint_error_sensor_setup));
			return false;
		}

		if (cipher == null){
			try {
				cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
						+ KeyProperties.BLOCK_MODE_CBC + "/"
						+ KeyProperties.ENCRYPTION_PADDING_PKCS7);

			} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
				Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of Cipher");
				Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
				setLastError(context.getString(R.string.fingerprint_error_sensor_setup));
				return false;
			}
		}

		try {
			createKey("SmartDevicesPlus_Bio_key_5", true);
			return true;
		} catch (Exception e) {
			Utils.logDebugMessage("SDPlusBiometrics", "Failed to save secure data");
			Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
			setLastError(context.getString(R.string.fingerprint_error_sensor_setup));
			return false;
		}
	}

	@RequiresApi(Build.VERSION_CODES.M)
	private static void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
		try {
			// The Android Keystore must be loaded before getKey can find an entry.
			keyStore.load(null);
			SecretKey key = null;
			try {
				key = (SecretKey)keyStore.getKey(keyName, null);
			} catch (Exception e) {
				// an unreadable key is treated as missing and generated again
			}
			if (key != null) {
				return;
			}
			KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
					KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(
							KeyProperties.ENCRYPTION_PADDING_PKCS7);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				// With true, enrolling a new fingerprint permanently invalidates the key, and the
				// next initCipher then fails and returns false.
				builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
			}

			keyGenerator.init(builder.build());
			keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException |
				InvalidAlgorithmParameterException
				| CertificateException | IOException exc) {
			Utils.logDebugMessage("SDPlusBiometrics", "NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException");
			// Wrapped so that init's catch turns it into a false result with a setup error.
			throw new RuntimeException(exc);
		}
	}

	/**
	 * Initialize the {@link Cipher} instance with the created key in the {@link #createKey(String, boolean)}
	 * method.
	 *
	 * @param keyName the key name to init the cipher
	 * @return {@code true} if initialization is successful, {@code false} if the key could not be
	 * loaded or the cipher could not be initialized.
	 */
	@RequiresApi(Build.VERSION_CODES.M)
	private static boolean initCipher(String keyName, AuthMode mode, String ivData) {
		try {
			keyStore.load(null);
			SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
			// ENCRYPT and AUTHENTICATE use encrypt mode, where the cipher picks a random IV;
			// DECRYPT must reuse the IV that was written in front of the data.
			if (mode != AuthMode.DECRYPT) {
				cipher.init(Cipher.ENCRYPT_MODE, key);
			}
			else {
				// The first 32 hex characters become the 16-byte IV; the rest of the string is
				// ciphertext, read later by decryptText.
				byte[] ivBin = HexEncoder.toByte(ivData.substring(0, 32));
				IvParameterSpec ivSpec = new IvParameterSpec(ivBin);
				cipher.init(Cipher.DECRYPT_MODE, key,ivSpec);
			}
			return true;
		}
		catch (Exception e) {
			Utils.logDebugMessage("SDPlusBiometrics", "initCipher error ");
			Utils.logDebugMessage("SDPlusBiometrics", e.getMessage());
			return false;
		}
	}

	private static boolean encrypt(Activity activity){

		try {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
			// The whole map becomes one JSON object, for example a map with one entry becomes a
			// single-member object, and all of it is encrypted in one doFinal.
			String data = encryptText(new JSONObject(cache).toString());

			getStorage().putStringSecure("SmartDevicesPlus_Biometrics_Data", data);
			// Runs only after the write succeeds, so on failure the plain values stay in the map.
			clearValues();
			return true;

		} catch (Exception e) {
			Utils.logDebugMessage("SDPlusBiometrics", "Encrypt error");
			Utils.logDebugMessage("SDPlusBiometrics", e.getMessage());
			setLastError(activity.getString(R.string.fingerprint_error_encrypt));
			return false;
		}
	}

	private static boolean decrypt(Activity activity){

		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The empty default would make decryptText fail on substring(32); authenticate has
				// already rejected stored values shorter than 32 characters.
				String data = getStorage().getString("SmartDevicesPlus_Biometrics_Data", "");

				data = decryptText(data);
				JSONObject json = new JSONObject(data);
				// The map is cleared only after decryption and parsing succeed, so on failure the
				// previous values are kept.
				clearValues();

				Iterator<String> keys = json.keys();

				while(keys.hasNext()) {
					String key = keys.next();
					// optString turns numbers and booleans in the stored JSON into their text
					// form.
					String value = json.optString(key);
					cache.put(key, value);
				}

				return true;
			}
			return false;
		}
		catch (Exception e) {
			Utils.logDebugMessage("SDPlusBiometrics", "Decrypt error");
			setLastError(activity.getString(R.string.fingerprint_error_decrypt));
			return false;
		}
	}

	//region ENCRYPT / DECRYPT METHODS FOR TEXT WITH CIPHER

	/**
	 *
	 * @param value text to encrypt
	 * @return [IV HEXA(32 chars) + Encrypt Bytes in base64]
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private static String encryptText(String value) throws GeneralSecurityException {
		byte[] inputBytes = value.getBytes(StandardCharsets.UTF_8);
		// With PKCS7 the ciphertext grows to the next multiple of 16 bytes: 10 input bytes give
		// 16, and 16 input bytes give 32.
		byte[] encodedBytes = cipher.doFinal(inputBytes);

		// Read after doFinal to get the IV this encryption used, so DECRYPT can rebuild it.
		String ivData = HexEncoder.toHex(cipher.getIV());
		String dataData = Base64.encodeToString(encodedBytes, Base64.DEFAULT);

		return ivData + dataData;
	}

	/**
	 *
	 * @param value [IV HEXA(32 chars) + Encrypt Bytes in base64]
	 * @return the decrypted text
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private static String decryptText(String value) throws GeneralSecurityException {
		// Skips the 32-character IV prefix, which initCipher has already given to the cipher, and
		// decodes only the Base64 ciphertext.
		byte[] inputBytes = Base64.decode(value.substring(32), Base64.DEFAULT);
		byte[] encodedBytes = cipher.doFinal(inputBytes);
		return new String(encodedBytes, StandardCharsets.UTF_8);
	}

	//endregion

}
