/*
 * Wraps the org.json lookups so that a null object, a null key, a missing member or a JSON null
 * all come back as Java null instead of throwing, and callers only test for null. getString turns
 * any other value into its text, so a number such as 12800 comes back as "12800". The array and
 * object getters give null when the member holds another type. getJsonList builds on getJSONArray
 * and getItem to copy an array into a List.
 */
package com.unionpay.mpay.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe getters for server replies: a missing key, a JSON null or a value of another type
 * gives null.
 */
public final class JsonUtils {

	public static String getString(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		Object value = json.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Not only strings: a number, boolean, object or array comes back through toString.
		return value.toString();
	}

	public static String getString(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		// opt gives null for an index out of range, so a bad index also returns null.
		Object value = array.opt(index);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return value.toString();
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	public static Object getItem(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		Object value = array.opt(index);
		// JSON null becomes Java null, and any other value, of any type, comes back as it is.
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * The array under key as a List of its elements (each card record a JSONArray), or null when
	 * there is no array.
	 */
	public static List getJsonList(JSONObject json, String key) {
		JSONArray array = getJSONArray(json, key);
		if (array == null) {
			return null;
		}
		// The list has as many entries as the array, with a JSON null element kept in place as a
		// null entry; an empty array gives an empty list, not null.
		List list = new ArrayList(array.length());
		for (int i = 0; i < array.length(); ++i) {
			list.add(getItem(array, i));
		}
		return list;
	}
}
