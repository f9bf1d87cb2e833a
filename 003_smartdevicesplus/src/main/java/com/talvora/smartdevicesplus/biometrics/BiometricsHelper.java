/*
 * Implements fingerprint-gated storage. An AES/CBC/PKCS7 key in the Android keystore, created to
 * require user authentication, encrypts a JSON snapshot of an in-memory string map, and the result
 * is persisted in client storage. All state is static and shared: the cache map, the lazily
 * fetched storage, the last user-facing message, and the keystore, key generator and cipher.
 * authenticate checks availability, makes sure the key exists and initializes the shared cipher
 * for the requested mode. It then shows a dialog that holds that cipher as its CryptoObject, and
 * the encrypt or decrypt step runs only after the dialog reports success. A stored payload is a
 * 32-character hex IV followed by Base64 ciphertext.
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
     * AUTHENTICATE only verifies the fingerprint; ENCRYPT and DECRYPT also save or load the cache
     * after a successful scan.
     */
    enum BiometricOperation{ ENCRYPT, DECRYPT, AUTHENTICATE }
    /**
     * Staging map that is serialized by saveSecureData and emptied once persisted; loadSecureData
     * replaces its contents with the decrypted entries.
     */
    final private static HashMap<String, String> cacheData = new HashMap<String, String>();
    private static ClientStorage storage = null;

    /**
     * Fetched on first use and reused afterwards; the payload is stored under a fixed key in this
     * storage.
     */
    private static ClientStorage getStorage() {
        if (storage == null) {
            storage = Services.Application.getClientStorage("SDPBioStorageData");
        }
        return storage;
    }

    static String getCacheData(String k) {
        if (cacheData.containsKey(k)) {
            return cacheData.get(k);
        }
        return null;
    }
    /**
     * The remove before put leaves the same result as a plain put: the key ends up mapped to the
     * new value.
     */
    static void putCacheData(String k,String v) {
        if (cacheData.containsKey(k)) {
            cacheData.remove(k);
        }
        cacheData.put(k,v);
    }
    static void removeCacheData(String k) {
        if (cacheData.containsKey(k)) {
            cacheData.remove(k);
        }

    }
    static void clearCacheData() {
        cacheData.clear();
    }

    static void deleteSecureData(Context context) {
        try {
            getStorage().remove("SmartDevicesPlus_Biometrics_Data"); //Remove secure preference
            initKeyStore(context);
            // Once the key entry is gone, the next initKeyStore call finds no key and createKey
            // generates a new one, so data encrypted under the old key can no longer be decrypted.
            keyStore.deleteEntry("SmartDevicesPlus_Bio_key_5"); //Reset KeyStore encryption key
            cipher = null; // the next operation sets up a new key
        } catch (Exception e) {
        }
    }

    private static String lastMessage = null;
    /**
     * Never returns null; an unset message comes back as an empty string.
     */
    static String getLastMessage() {
        if (lastMessage == null) return "";
        return lastMessage;
    }
    /**
     * Messages are translated when stored, so readers get translated text; passing null clears the
     * message.
     */
    static void setLastMessage(CharSequence message) {
        lastMessage = null;
        if (message != null) {
            lastMessage = Utils.translate(message.toString());
        }
    }

    /**
     * Checks run in order: API level 23 or higher, a secure lock screen, sensor hardware, and then
     * enrolled fingerprints. Each failing check records its own message, and authenticate and
     * initKeyStore both start with this check.
     */
    static boolean isBiometricsAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            //Build.VERSION_CODES.M
            setLastMessage(context.getString(R.string.fingerprint_error_unsupported_os));
            return false;
        }
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = (FingerprintManager) context
                    .getSystemService(FingerprintManager.class);

            if (!keyguardManager.isKeyguardSecure()) {
                setLastMessage(context.getString(R.string.fingerprint_error_lockscreen_needed));
                return false;
            }
            // Checks
            if (!fingerprintManager.isHardwareDetected()) {
                setLastMessage(context.getString(R.string.fingerprint_error_no_hardware));
                return false;
            }
            if (!PermissionUtil.checkSelfPermissions(context, new String[] {
                    Manifest.permission.USE_FINGERPRINT })) {
                setLastMessage(context.getString(R.string.fingerprint_error_permission_not_granted));
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                setLastMessage(context.getString(R.string.fingerprint_error_fingerprint_not_registered));
                return false;
            }
            return true;
        } catch (Exception e) {
            Utils.logDebugMessage("SDPlusBiometrics", "Error checking requirements");
            Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
            // Stored directly rather than through setLastMessage, so the exception text is not
            // translated.
            lastMessage = e.getLocalizedMessage();
            return false;
        }
    }
    static String translateMessage(String message) {
        return Utils.translate(message);
    }

    /**
     * Returns true only when the dialog is shown; the outcome reaches the callback later. On
     * false, the reason is already set in the last message.
     */
    final static boolean authenticate(final Activity activity, final FingerprintAuthenticationDialogFragment.AuthenticationCallback callback, String title, String content, final BiometricOperation operation) {
        if (Build.VERSION.SDK_INT < 23) {
            setLastMessage(activity.getString(R.string.fingerprint_error_unsupported_os));
            return false;
        }
        if (!isBiometricsAvailable(activity)) {
            return false;
        }
        setLastMessage(null);
        // The cipher is null on first use and after deleteSecureData. initKeyStore then creates
        // the keystore, generator and cipher and ensures the key exists, and a cipher still null
        // afterwards means setup failed.
        if (cipher == null) {
            initKeyStore(activity);
            if (cipher == null) return false;
        }
        String existingEncryptedData = null;
        // Decryption needs the stored IV: its first 32 hex characters decode to the 16-byte AES
        // block IV that CBC decryption must start with, so a shorter or missing payload counts as
        // not found.
        if (operation == BiometricOperation.DECRYPT) {
            existingEncryptedData = getStorage().getString("SmartDevicesPlus_Biometrics_Data", null);
            if (existingEncryptedData == null || existingEncryptedData.length() < 32) {
                setLastMessage(activity.getString(R.string.fingerprint_encrypted_info_not_found));
                return false;
            }
        }
        // The cipher must be initialized before the dialog because the dialog receives it in a
        // CryptoObject. Any error while loading the key or initializing the cipher is reported as
        // a sensor setup error.
        if (!initCipher2("SmartDevicesPlus_Bio_key_5", operation, existingEncryptedData)) {
            Utils.logDebugMessage("SDPlusBiometrics", "Error initCipher(defaultCipher, DEFAULT_KEY_NAME))");
            setLastMessage(activity.getString(R.string.fingerprint_error_sensor_setup));
            return false;
        }

        // Null title or content falls back to translated default strings from resources.
        if (title == null) {
            title = translateMessage(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_message));
        }
        if (content == null) {
            content = translateMessage(MyApplication.getAppContext().getString(R.string.fingerprint_dialog_instructions));
        }

        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.setMessageTranslator(message -> message !=null ? BiometricsHelper.translateMessage(message.toString()) : null);

        FingerprintAuthenticationDialogFragment.AuthenticationCallback cb = callback;

        // For AUTHENTICATE, dialog results go straight to the caller. Otherwise a wrapper runs the
        // save or load step on success and turns a crypto failure into onFailure with the last
        // message, while failures and cancels pass through unchanged.
        if (operation != BiometricOperation.AUTHENTICATE) {
            cb = new FingerprintAuthenticationDialogFragment.AuthenticationCallback() {
                @Override
                public void onSuccess() {
                    boolean res = false;
                    if (operation == BiometricOperation.ENCRYPT) {
                        // Both steps use the shared cipher that the fingerprint scan has just
                        // authorized.
                        res = saveSecureData(activity);
                    } else {
                        res = loadSecureData(activity);
                    }
                    if (res) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(getLastMessage());
                    }
                }

                @Override
                public void onFailure(CharSequence msg) {
                    callback.onFailure(msg);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };
        }

        fragment.showAuthenticationDialog(activity.getFragmentManager(), new FingerprintManager.CryptoObject(cipher), cb , title , content );
        return true;
    }

    private static KeyStore keyStore;
    //Used to call generate a new key or access an existing key
    private static KeyGenerator keyGenerator;
    //The cipher used to encrypt or decrypt information
    private static Cipher cipher;
    /**
     * Returns true only when the keystore, key generator and cipher are all obtained and the key
     * exists or was created. An existing cipher is kept, and every failure logs and sets the
     * sensor setup message.
     */
    static private boolean initKeyStore(Context context)  {
        if (Build.VERSION.SDK_INT < 23) {
            //Build.VERSION_CODES.M
            setLastMessage(context.getString(R.string.fingerprint_error_unsupported_os));
            return false;
        };
        if (!isBiometricsAvailable(context)) {
            return false;
        }
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyStore");
            Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
            setLastMessage(context.getString(R.string.fingerprint_error_sensor_setup));
            return false;
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of KeyGenerator");
            Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
            setLastMessage(context.getString(R.string.fingerprint_error_sensor_setup));
            return false;
        }
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" +
                        KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                Utils.logDebugMessage("SDPlusBiometrics", "Failed to get an instance of Cipher");
                Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
                setLastMessage(context.getString(R.string.fingerprint_error_sensor_setup));
                return false;
            }
        }
        try {
            // Passing true asks for the key to be invalidated when new biometrics are enrolled, on
            // API levels where that option is set.
            createKey("SmartDevicesPlus_Bio_key_5", true);
            return true;
        } catch (Exception e) {
            Utils.logDebugMessage("SDPlusBiometrics", "Failed to save secure data");
            Utils.logDebugMessage("SDPlusBiometrics", e.getLocalizedMessage());
            setLastMessage(context.getString(R.string.fingerprint_error_sensor_setup));
            return false;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            keyStore.load(null);
            //Check if the key has been generated before
            SecretKey key = null;
            try {
                key = (SecretKey) keyStore.getKey(keyName, null);
            } catch (Exception ex1) {
            }
            if (key != null) return;

            //Generate key
            KeyGenParameterSpec.Builder buildr = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // setInvalidatedByBiometricEnrollment exists only from API 24, hence the strictly
            // greater comparison with M.
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M) {
                buildr.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            keyGenerator.init(buildr.build());
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            Utils.logDebugMessage("SDPlusBiometrics", "NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException");
            throw new RuntimeException(exc);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean initCipher2(String keyName, BiometricOperation encryptionMode, String existingData){
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            if (encryptionMode != BiometricOperation.DECRYPT) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                byte[] ivhex = HexEncoder.toByte(existingData.substring(0, 32));
                IvParameterSpec ivspec = new IvParameterSpec(ivhex);
                cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
            }
        } catch (Exception ex) {
            Utils.logDebugMessage("SDPlusBiometrics", "initCipher error ");
            Utils.logDebugMessage("SDPlusBiometrics", ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Serializes the entire cache as one JSON object, encrypts it and stores it with
     * putStringSecure, then empties the cache. Any exception sets the encrypt error message and
     * returns false.
     */
    private static boolean saveSecureData(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            }
            String data = new JSONObject(cacheData).toString();
            data = encryptString(data);
            getStorage().putStringSecure("SmartDevicesPlus_Biometrics_Data", data);
            clearCacheData();
            return true;
        } catch (Exception exception) {
            Utils.logDebugMessage("SDPlusBiometrics", "Encrypt error");
            Utils.logDebugMessage("SDPlusBiometrics", exception.getMessage());
            setLastMessage(activity.getString(R.string.fingerprint_error_encrypt));
            return false;
        }
    }

    /**
     * Decrypts the stored payload and parses the JSON. The cache is cleared only after both steps
     * succeed, so a failed read leaves existing entries intact. optString turns non-string JSON
     * values into strings.
     */
    private static boolean loadSecureData(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                String data = getStorage().getString("SmartDevicesPlus_Biometrics_Data", "");
                data = decryptString(data);
                JSONObject obj = new JSONObject(data);
                clearCacheData();
                //add to cache
                Iterator<?> keys = obj.keys();
                while (keys.hasNext())
                {
                    String k = (String) keys.next();
                    String v = obj.optString(k);
                    cacheData.put(k,v);
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception exception) {
            Utils.logDebugMessage("SDPlusBiometrics", "Decrypt error");
            setLastMessage(activity.getString(R.string.fingerprint_error_decrypt));
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String encryptString(String plainText) throws Exception {
        byte[] plaintext = plainText.getBytes("UTF8");
        byte[] ciphertext = cipher.doFinal(plaintext);
        return HexEncoder.toHex(cipher.getIV()) + Base64.encodeToString(ciphertext, Base64.DEFAULT);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String decryptString(String plainText) throws Exception {
        byte[] plaintext = Base64.decode(plainText.substring(32), Base64.DEFAULT);
        byte[] ciphertext = cipher.doFinal(plaintext);
        return new String(ciphertext, "UTF8");
    }

}
