package com.lorvotor;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.reflection.PropertyInfo;
import com.lorvotor.util.StringHelper;

/**
 * <p>
 * The FastReflectionHelper class reads property values from objects by name,
 * caching the looked-up property for the last seen type.
 * </p>
 * <p>
 * The FastReflectionHelper class supports reading property value paths
 * composed of properties or indexers. The property path can be changed without
 * having to create a new FastReflectionHelper.
 * </p>
 * FastReflectionHelpers can be chained together by initializing the
 * PropertyName with a '.' delimited string (e.g. "X.Y.Z"); each further step
 * of the path is read by an inner FastReflectionHelper.
 */
public class FastReflectionHelper
{
	private FastReflectionHelper innerHelper = null;

	private GetValueOperation _getValueMode;

	private String propertyName = null;

	private boolean _invalid;

	private Class<?> type = null;

	private Func__2<Object, Object> getPropertyValue = null;

	private Dictionary__2<Class<?>, Func__2<Object, Object>> getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(
			new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0])
	);

	private Func__3<Object, String, Object> getStringIndexValue = null;

	private Dictionary__2<Class<?>, Func__3<Object, String, Object>> getStringIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, String, Object>>(
			new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0])
	);

	private Func__3<Object, Integer, Object> getIntIndexValue = null;

	private Dictionary__2<Class<?>, Func__3<Object, Integer, Object>> getIntIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, Integer, Object>>(
			new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0])
	);

	private PropertyInfo propertyInfo = null;

	/**
	 * Initializes a new instance of the FastReflectionHelper class.
	 * 
	 * @see GetPropertyMode
	 */
	public FastReflectionHelper()
	{
		setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);

		setInvalid(true);
	}

	/**
	 * Initializes a new instance of the FastReflectionHelper class.
	 * 
	 * @param useTraditionalReflection
	 *            Not used; traditional reflection is always used.
	 * @param propertyName
	 *            The property name to search for.
	 */
	public FastReflectionHelper(boolean useTraditionalReflection,
			String propertyName)
	{
		setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);

		updatePropertyName(propertyName);
	}

	private void updatePropertyName(String value)
	{
		PropertyNameState state = new PropertyNameState();
		state.propertyName = value;

		if (state.propertyName == null)
		{
			this.propertyName = null;
			return;
		}

		// A single leading '.' or '[' is dropped, so an inner path such as ".Y.Z" or "[3]" parses
		// the same as "Y.Z" or "3]".
		if (state.propertyName.startsWith(".")
				|| state.propertyName.startsWith("["))
		{
			state.propertyName = state.propertyName.substring(1);
		}

		// The first delimiter found is used. For "A.B[2]" the split index is 1, giving "A" here and
		// ".B[2]" for the inner helper.
		int dotIndex = state.propertyName.indexOf('.');
		int bracketIndex = state.propertyName.indexOf('[');
		int separationIndex = (dotIndex < 0 || (bracketIndex >= 0 && bracketIndex < dotIndex))
				? bracketIndex : dotIndex;

		// A delimiter at index 0 is not split on, so a name such as "[[x]" is handled as a single
		// step.
		if (separationIndex > 0)
		{
			// the rest of the path is read by a chained helper
			String innerPropertyName = StringHelper.substring(
					state.propertyName,
					separationIndex,
					state.propertyName.length() - separationIndex
			);
			innerHelper = new FastReflectionHelper(getUseTraditionalReflection(),
					innerPropertyName);

			state.propertyName = StringHelper.substring(state.propertyName, 0,
					separationIndex);

			// The head holds no delimiter and is parsed again to set its mode;
			// the inner helper for the tail is already set.
			updatePropertyName(state.propertyName);
			return;
		}

		// An indexer step: "3]" becomes "3", and "key]" becomes "key".
		if (state.propertyName.endsWith("]"))
		{
			state.propertyName = StringHelper.substring(state.propertyName, 0,
					state.propertyName.length() - 1);

			state.index = 0;

			// The mode is INTINDEXER only when the text parses as an integer; otherwise it falls
			// back to STRINGINDEXER with the raw text as the key.
			if (new Object() {
				public boolean invoke() {
					ByRefParam<Integer> tempRef_state_index = new ByRefParam<Integer>(
							state.index);
					boolean b = NumberUtil.tryParseInt(
							state.propertyName
							,
							tempRef_state_index
							);
					state.index = tempRef_state_index.value;
					return b;
				}
			}.invoke())
			{
				setGetValueMode(GetValueOperation.INTINDEXER);
			}
			else
			{
				setGetValueMode(GetValueOperation.STRINGINDEXER);
			}
		}
		else
		{
			setGetValueMode(GetValueOperation.GETPROPERTY);
		}

		// Only the first step of the path is kept here; the rest lives in innerHelper.
		this.propertyName = state.propertyName;
	}

	private GetValueOperation setGetValueMode(GetValueOperation value)
	{
		_getValueMode = value;
		return value;
	}

	private GetValueOperation getGetValueMode()
	{
		return _getValueMode;
	}

	public String setPropertyName(String value)
	{
		// This is a reference comparison, so an equal string held in a different object still
		// resets the helper.
		if (this.propertyName != value)
		{
			// drop the chained helper of the previous path
			innerHelper = null;

			updatePropertyName(value);

			// A null or empty name marks the helper invalid, and every read then returns null.
			setInvalid(StringHelper.isNullOrEmpty(getPropertyName()));

			// reset the type, forcing recalc
			this.type = null;

			// clear the dictionary to remove old stale properties
			getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(
					new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0])
			);
		}

		return value;
	}

	public String getPropertyName()
	{
		return this.propertyName;
	}

	private GetPropertyMode setGetValueMethod(GetPropertyMode value)
	{
		return value;
	}

	private GetPropertyMode getGetValueMethod()
	{
		return (GetPropertyMode.TRADITIONALREFLECTION);
	}

	public boolean setUseTraditionalReflection(boolean value)
	{
		if (value == true)
		{
			setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);
		}

		return value;
	}

	public boolean getUseTraditionalReflection()
	{
		if (getGetValueMethod().equals(GetPropertyMode.TRADITIONALREFLECTION))
		{
			return true;
		}

		return false;
	}

	private boolean setInvalid(boolean value)
	{
		_invalid = value;
		return value;
	}

	public boolean getInvalid()
	{
		return _invalid;
	}

	/**
	 * Returns null for null data or while the helper is invalid; otherwise the runtime class of
	 * data is used as the type.
	 */
	public Object getPropertyValue(Object data)
	{
		if (getInvalid() == true
				|| data == null)
		{
			return null;
		}

		return getPropertyValue(data.getClass(), data);
	}

	/**
	 * Reads a property value from a data item of a specific type.
	 * 
	 * @param type
	 *            The type of the data item.
	 * @param data
	 *            The data item to read from.
	 * @return The property value, or null if it cannot be read.
	 */
	public Object getPropertyValue(Class<?> type, Object data)
	{
		if (getInvalid() == true
				|| type == null
				|| data == null)
		{
			return null;
		}

		Object node = null;

		// Only TRADITIONALREFLECTION is handled, and every mode getter returns it. The indexer
		// modes set by updatePropertyName are not dispatched here.
		switch (getGetValueMethod())
		{			
		case TRADITIONALREFLECTION:
			node = getPropertyValueTraditional(type, data);
			break;
		}

		// A null step ends the path; the inner helper is not called with null.
		if (innerHelper != null
				&& node != null)
		{
			node = innerHelper.getPropertyValue(node);
		}

		return node;
	}

	private Object getIntIndexerValue(Class<?> type, Object data)
	{
		// The per-type cache is keyed by the type field that getPropertyValueTraditional also
		// sets, so the two caches share one "last type".
		if (type != this.type)
		{
			this.type = type;

			getIntIndexValue = null;

			if (!new Object() {
			public boolean invoke() {
			ByRefParam<Func__3<Object, Integer, Object>> tempRef_getIntIndexValue = new ByRefParam<Func__3<Object, Integer, Object>>(
					getIntIndexValue);
			boolean b = getIntIndexValueDictionary.tryGetValue(
					FastReflectionHelper.this.type
					,
					tempRef_getIntIndexValue
					);
			getIntIndexValue = tempRef_getIntIndexValue.value;
			return b;
			}
		}.invoke())
			{
				// Once more than 32 types are held, the map is emptied rather than trimmed, which
				// bounds its size.
				if (getIntIndexValueDictionary.getCount() > 32)
				{
					getIntIndexValueDictionary.clear();
				}

				getIntIndexValueDictionary.add(this.type, getIntIndexValue);
			}
		}

		if (null != getIntIndexValue)
		{
			// Integer.parseInt throws on a name that is not numeric; the name is parsed again on
			// every call.
			return (Object) getIntIndexValue.invoke(data, Integer.parseInt(getPropertyName()));
		}

		return null;
	}

	private Object getStringIndexerValue(Class<?> type, Object data)
	{
		if (type != this.type)
		{
			this.type = type;

			getStringIndexValue = null;

			if (!new Object() {
			public boolean invoke() {
			ByRefParam<Func__3<Object, String, Object>> tempRef_getStringIndexValue = new ByRefParam<Func__3<Object, String, Object>>(
					getStringIndexValue);
			boolean b = getStringIndexValueDictionary.tryGetValue(
					FastReflectionHelper.this.type
					,
					tempRef_getStringIndexValue
					);
			getStringIndexValue = tempRef_getStringIndexValue.value;
			return b;
			}
		}.invoke())
			{
				if (getStringIndexValueDictionary.getCount() > 32)
				{
					getStringIndexValueDictionary.clear();
				}

				getStringIndexValueDictionary.add(this.type,
						getStringIndexValue);
			}
		}

		if (null != getStringIndexValue)
		{
			return (Object) getStringIndexValue.invoke(data, getPropertyName());
		}

		return null;
	}

	private Object getPropertyValueTraditional(Class<?> type, Object data)
	{
		// An empty name returns the data itself, so a path step can be an identity.
		if (getPropertyName() == null
				|| getPropertyName().length() == 0)
		{
			return (data);
		}

		// The looked-up property is cached only for the last type; alternating types repeat the
		// lookup each time.
		if (this.type != type)
		{
			this.type = type;

			this.propertyInfo = ReflectionUtil.getProperty(this.type,
					getPropertyName());
		}

		Object node = null;

		if (this.propertyInfo != null)
		{
			// If the type has no property of this name, propertyInfo is null and the read yields
			// null.
			node = propertyInfo.getValue(data, null);
		}

		return (node);
	}

	class PropertyNameState
	{
		public String propertyName;
		public int index;
	}

}
