/*
 * Wraps Gson and org.json to turn JSON strings into beans, lists or single values. The generic
 * parser methods catch failures and return null instead of throwing. The field readers expect a
 * JSON object at the root and return "" or null when a key is missing. getLibraryNames flattens
 * id-to-name objects into LibraryDetail entries.
 */
package com.caldenor.network.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.caldenor.network.beans.sub.LibraryDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWrapper {

	private Gson gson;
	private JsonParser jsonParser;

	public JsonParserWrapper() {
		gson = new Gson();
		jsonParser = new JsonParser();
	}

	/**
	 * The cast needs an object at the root, otherwise it throws ClassCastException; a missing key
	 * gives "" rather than null.
	 */
	public String getAbstract(String jsonString){
		JsonObject object = (JsonObject) jsonParser.parse(jsonString);
		if (object.get("abstract") != null) {
			String result = object.get("abstract").getAsString().toString();
			return result;
		} else {
			return "";
		}
	}

	public JsonArray getComboProducts(String jsonString){
		JsonObject object = (JsonObject) jsonParser.parse(jsonString);
		if (object.get("comboProducts") != null) {
			JsonArray children = object.get("comboProducts").getAsJsonArray();
			return children;
		} else {
			return null;
		}
	}

	/**
	 * Returns null when "data" is absent. Each key/value pair in each array element becomes one
	 * LibraryDetail, so an element such as {"a":"x","b":"y"} yields two entries. One fixed id is
	 * left out. A JSONException inside the loop is printed and the entries collected so far are
	 * still returned.
	 */
	public ArrayList<LibraryDetail> getLibraryNames(String jsonString) throws JSONException {

		JSONObject rootJO = new JSONObject(jsonString);

		// "data" holds objects that map library ids to names
		if (!rootJO.has("data")) {
			return null;
		}

		ArrayList<LibraryDetail> result = new ArrayList<>();

		try {
			final JSONArray dataArr = new JSONArray(rootJO.getJSONArray("data").toString());
			String key;
			String value;

			for (int i = 0; i < dataArr.length(); i++) {
				final JSONObject libJO = dataArr.getJSONObject(i);
				final Iterator<String> keys = libJO.keys();
				while(keys.hasNext()) {
					LibraryDetail library = new LibraryDetail();
					key = keys.next();
					value = libJO.getString(key);
					library.setId(key);
					library.setChineseName(value);

					if (!library.getId().equals("60281b81373mtfc90a363eb0c5p60199")) {
						result.add(library);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null for empty input, a non-object root or any Gson failure, so callers must check
	 * for null.
	 */
	public <T> T parser(String jsonString, Class<T> cls) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		T t = null;
		try {
			JsonObject object = (JsonObject) jsonParser.parse(jsonString);
			t = gson.fromJson(object, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Any exception gives null. On success the list comes from Arrays.asList, so it is fixed-size
	 * and backed by the parsed array: set works, but add and remove throw.
	 */
	public <T> List<T> parserArray(String jsonString, Class<T[]> cls) {

		List<T> listT;

		try {
			T[] t = gson.fromJson(jsonString, cls);
			listT = Arrays.asList(t);
		}catch (Exception e){
			listT = null;
		}

		return listT;
	}

	/**
	 * Accepts any JSON root, not only objects, so a Type such as a generic list type can be used;
	 * empty input or any failure gives null.
	 */
	public <T> T parser(String jsonString, Type type) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		T t = null;
		try {
			JsonElement element = jsonParser.parse(jsonString);
			t = gson.fromJson(element, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
