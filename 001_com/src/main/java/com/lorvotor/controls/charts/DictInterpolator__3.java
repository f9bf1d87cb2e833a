/*
 * Runs one animation step for keyed collections. Both frame dictionaries are filtered to valid
 * values, their keys are merged, the target is trimmed to those keys, and each key's target value
 * is passed with its min and max counterparts to the interpolate action. getKey, isValid and
 * create decide identity, filtering and allocation; the TypeInfo fields only record the type
 * arguments.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Interpolates a keyed set of frame values between two frames: values are paired by key, a value
 * present in only one frame is interpolated against null (so it appears or fades out), and values
 * that are not valid are treated as absent.
 */
public class DictInterpolator__3<TKey, TValue, TFrame>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	protected TypeInfo __tFrame;

	private final Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> _interpolate;
	private final Func__2<TValue, TKey> _getKey;
	private final Func__2<TValue, Boolean> _isValid;
	private final Func__1<TValue> _create;

	public DictInterpolator__3(TypeInfo tKey, TypeInfo tValue, TypeInfo tFrame, Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> interpolate, Func__2<TValue, TKey> getKey, Func__2<TValue, Boolean> isValid, Func__1<TValue> create)
	{
		__tKey = tKey;
		__tValue = tValue;
		__tFrame = tFrame;
		_interpolate = interpolate;
		_getKey = getKey;
		_isValid = isValid;
		_create = create;
	}

	// The valid values of a dictionary by their key, in enumeration order.
	private Map<TKey, TValue> validValues(Dictionary__2<TKey, TValue> dict)
	{
		// A LinkedHashMap keeps enumeration order. A null dictionary gives an empty map, and if
		// two valid values share a key, only the later one is kept.
		Map<TKey, TValue> result = new LinkedHashMap<TKey, TValue>();
		if (dict != null)
		{
			IEnumerator__1<TValue> e = dict.getValues().getEnumerator();
			while (e.moveNext())
			{
				TValue v = e.getCurrent();
				if (v != null && _isValid.invoke(v))
				{
					result.put(_getKey.invoke(v), v);
				}
			}
		}
		return result;
	}

	public void interpolate(Dictionary__2<TKey, TValue> target, float p, Dictionary__2<TKey, TValue> min, Dictionary__2<TKey, TValue> max, TFrame minFrame, TFrame maxFrame)
	{
		Map<TKey, TValue> minValues = validValues(min);
		Map<TKey, TValue> maxValues = validValues(max);
		// Keys from min are inserted first, and inserting a key again keeps its first position;
		// with min {A,B} and max {B,C} the order is A, B, C.
		LinkedHashMap<TKey, Boolean> keys = new LinkedHashMap<TKey, Boolean>();
		for (TKey k : minValues.keySet())
		{
			keys.put(k, Boolean.TRUE);
		}
		for (TKey k : maxValues.keySet())
		{
			keys.put(k, Boolean.TRUE);
		}

		// drop target entries that neither frame has any more
		List<TKey> stale = new ArrayList<TKey>();
		// Stale keys are collected before any removal so the target is not changed while its keys
		// are enumerated; continuing the example, a target holding A and D loses D.
		IEnumerator__1<TKey> existing = target.getKeys().getEnumerator();
		while (existing.moveNext())
		{
			if (!keys.containsKey(existing.getCurrent()))
			{
				stale.add(existing.getCurrent());
			}
		}
		for (TKey k : stale)
		{
			target.removeKey(k);
		}

		for (TKey k : keys.keySet())
		{
			TValue result = target.getItem(k);
			// A missing or null target entry gets a new value from create; in the example, B and C
			// are created while A is reused.
			if (result == null)
			{
				result = _create.invoke();
				target.setItem(k, result);
			}
			// One side is null when a key is in only one frame: A is interpolated with a null max,
			// C with a null min, and B with both.
			_interpolate.invoke(result, p, minValues.get(k), maxValues.get(k), minFrame, maxFrame);
		}
	}
}
