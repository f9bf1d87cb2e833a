package com.talvora.smartdevicesplus.common;

import com.artech.base.services.Services;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The Class Utils.
 */
public final class Utils {

	private Utils(){

	}
	/**
	 * Gets the translate unicode.
	 *
	 * @param text the text
	 * @return the translate unicode
	 */
	public static String getTranslateUnicode(String text){
		try{		
			if (text.startsWith("\\u")){
				String puaCodepoint = text.replace("\\u", "");
				
				int pua = Integer.parseInt(puaCodepoint, 16);
				char[] t = Character.toChars(pua);
				return String.valueOf(t);
			}
			
			// The HTML hex entity form, as in "&#x41;".
			if (text.startsWith("&#x")){
				String puaCodepoint = text.replace("&#x", "").replace(";", "");
				int pua = Integer.parseInt(puaCodepoint, 16);
				char[] t = Character.toChars(pua);
				return String.valueOf(t);
				
			}
		}
		catch (Exception e){
			
		}
		// Text in neither form, or that fails to parse, is returned unchanged.
		return text;
	}
	
	/**
	 * Show debug messages.
	 *
	 * @return true, if successful
	 */
	public static boolean showDebugMessages() {
		// Always false, so logDebugMessage never logs.
		return false;
	}
	
	/**
	 * Log debug message.
	 *
	 * @param tagName the tag name
	 * @param message the message
	 */
	public static void logDebugMessage(String tagName, String message) {
		if (showDebugMessages()) {
			Services.Log.debug(tagName, message);
		}
	}
	
	/**
	 * Gets the static name.
	 *
	 * @param name the name
	 * @return the static name
	 */
	public static String getStaticName(String name) {
		int iStart = name.lastIndexOf("/");
		int iEnd = name.indexOf(".", iStart + 1);
		if ((iStart != -1) && (iEnd != -1)) {
			return name.substring(iStart + 1, iEnd);
		}
		else return name;
	}
	
	/** The translator. */
	private static Object translator = null;
	
	/** The translation method. */
	private static Method translationMethod = null;
	
	/**
	 * Inits the translator.
	 */
	private static void initTranslator() {
		try {
	      // The Language field is read by reflection, so builds where Services has no such field
	      // still work and use Services.Resources.
	      Field languageField = Services.class.getField("Language");
	      translator = languageField.get(null);
		}
	    catch (Exception ex) {
	    }
		if (translator == null) {
			translator = Services.Resources;
		}
		try {
			// If no getTranslation method is found, translationMethod stays null and every call of
			// translate runs this lookup again.
			translationMethod = translator.getClass().getMethod("getTranslation", String.class);
		}
	    catch (Exception ex) {
	    }	
	}
	
    /**
     * Translates a string using the platform's translation mechanism.
     *
     * @param original the original
     * @return the string
     */
    public static String translate(String original) {
        if (translationMethod == null) {
        	initTranslator();
        }
        try {
        	// When lookup failed, a null method throws here and the original text is returned.
        	return (String) translationMethod.invoke(translator, original);
		} catch (Exception e) {
			logDebugMessage("SmartDevicesPlus", "No se puede traducir");
			return original;
		}
    }
}
