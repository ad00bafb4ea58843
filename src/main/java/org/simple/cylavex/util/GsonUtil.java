/*
 * Parses JSON replies in two ways: one key's value read as a string through org.json, or a whole
 * object or array bound to entity classes by one shared Gson instance.
 */
package org.simple.cylavex.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the server's JSON replies.
 */
public class GsonUtil {
	private static Gson gson = new Gson();

	/**
	 * 按键名取值：嵌套的对象和数组以 JSON 文本返回，布尔值为 "true"/"false"。
	 */
	public static String getJsonValueByName(String json, String key) throws JSONException {
		return new JSONObject(json).getString(key);
	}

	/**
	 * JSON 对象转实体
	 */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * JSON 数组转实体列表（ArrayList，可放进 Bundle）
	 */
	public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
		// TypeToken builds the runtime type ArrayList<cls>, so Gson fills the list with cls
		// objects rather than maps.
		return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
	}
}
