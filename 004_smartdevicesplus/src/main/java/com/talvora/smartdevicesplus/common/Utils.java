/*
 * Static helpers shared by the controls. They turn hex escape strings into characters, forward to
 * the platform log, and translate text through a lazily resolved translator. They also read
 * control properties under an "@" + name + property key, normalize colors and parse integers
 * leniently. The translator object and its method are cached in static fields on first use.
 */
package com.talvora.smartdevicesplus.common;

import com.artech.base.services.Services;
import com.artech.utils.ThemeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Utils
{

	private Utils()
	{

	}

	public static String getTranslateUnicode(String sUnicodeValue)
	{
		try
		{
			String cadena = sUnicodeValue;
			if (cadena.startsWith("\\u"))
			{
				int unicodeInt = Integer.parseInt(sUnicodeValue.replace("\\u", ""), 16);
				cadena = String.valueOf(Character.toChars(unicodeInt));
			}
			else if (cadena.startsWith("&#x"))
			{
				int unicodeInt = Integer.parseInt(sUnicodeValue.replace("&#x", "").replace(";", ""), 16);
				cadena = String.valueOf(Character.toChars(unicodeInt));
			}

			return cadena;
		}
		catch (Exception ex)
		{
			return sUnicodeValue;
		}
	}

	/**
	 * Parses the whole string as a hex code point; input that is not valid hex is returned
	 * unchanged.
	 */
	public static String getUnicode(String sUnicodeValue)
	{
		try
		{
			int unicodeInt = Integer.parseInt(sUnicodeValue, 16);
			return String.valueOf(Character.toChars(unicodeInt));
		}
		catch (Exception ex)
		{
			return sUnicodeValue;
		}
	}

	public static void logDebugMessage(String entity, String message)
	{
	}

	public static void logInfo(String entity, String message)
	{
		Services.Log.info(entity, message);
	}

	public static void logError(String message)
	{
		Services.Log.error(message);
	}

	public static void logError(String entity, String message)
	{
		Services.Log.error(entity, message);
	}

	public static void logError(String entity, String message, Throwable ex)
	{
		Services.Log.error(entity, message, ex);
	}

	/**
	 * Returns the text between the last '/' and the first '.' after it, for example "img/logo.png" gives
	 * "logo"; if either mark is absent the name comes back whole.
	 */
	public static String getStaticName(String name)
	{
		int iIndexStart = name.lastIndexOf("/");
		int iIndexEnd = name.indexOf(".", iIndexStart + 1);

		if (iIndexStart == -1 || iIndexEnd == -1)
			return name;

		return name.substring(iIndexStart + 1, iIndexEnd);
	}

	private static Object translator;
	private static Method translateMethod;

	/**
	 * Prefers the static Services.Language field, read by reflection, and falls back to
	 * Services.Resources when that field is missing or null. translateMethod stays null if no
	 * getTranslation(String) method is found.
	 */
	private static void initTranslator()
	{
		try
		{
			Field languageField = Services.class.getField("Language");
			translator = languageField.get(null);
		}
		catch(Exception ex)
		{
		}

		if (translator == null)
		{
			translator = Services.Resources;
		}

		try
		{
			translateMethod = translator.getClass().getMethod("getTranslation", String.class);
		} catch (Exception ex)
		{
		}
	}

	/**
	 * If initialization found no method, each call retries it, and the failed invoke leaves the
	 * word untranslated.
	 */
	public static String translate(String word)
	{
		if (translateMethod == null)
			initTranslator();

		try {
			word = (String)translateMethod.invoke(translator, word);
		} catch (Exception ex) {
			logDebugMessage("SmartDevicesPlus", "No se puede traducir");
		}

		return word;
	}

	public static String getTranslatedControlProperty(ControlInfoProvider gridControl, String propertyName)
	{
		return gridControl.getControlInfo().getTranslatedProperty("@" + gridControl.getControlName() + propertyName);
	}

	public static String getControlProperty(ControlInfoProvider gridControl, String propertyName)
	{
		return gridControl.getControlInfo().optStringProperty("@" + gridControl.getControlName() + propertyName);
	}

	public static int getIntControlProperty(ControlInfoProvider gridControl, String propertyName)
	{
		return gridControl.getControlInfo().optIntProperty("@" + gridControl.getControlName() + propertyName);
	}

	public static boolean getBoolControlProperty(ControlInfoProvider gridControl, String propertyName)
	{
		return gridControl.getControlInfo().optBooleanProperty("@" + gridControl.getControlName() + propertyName);
	}


    /**
     * Blank or null input gives null. A missing "#" is added, and strings shorter than nine
     * characters get "FF" appended, so "FF0000" becomes "#FF0000FF" before the lookup.
     */
    public static Integer formatColor(String color) {
        if (color != null && color.trim().length() > 0) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            if (color.length() < 9) {
                color = color + "FF";
            }
            return ThemeUtils.getColorId(color);
        }

        return null;
    }

    /**
     * Returns 0 when the index is past the end or negative, or when the entry is not an integer.
     */
    public static int parseIntFromArray(String[] array, int index)
    {
        if (array.length > index)
        {
            try
            {
                return Integer.parseInt(array[index]);
            }
            catch (Exception ex)
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

}
