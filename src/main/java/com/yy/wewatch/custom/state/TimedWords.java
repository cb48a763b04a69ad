/*
 * Pairs a timestamp with a JSON array of words and writes them out as one object with "time" and
 * "words" keys.
 */
package com.yy.wewatch.custom.state;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimedWords {
	long time;
	JSONArray words;
	
	public TimedWords(long newTime, JSONArray value) {
		time = newTime;
		words = value;
	}
	
	public final String toJson() {
		String jsonStr = new String("");
		try {
			JSONObject object = new JSONObject();
			object.put("time", time);
			JSONArray wordsArray = new JSONArray();
			// Each element is copied through optString; if a JSONException occurs, the string's
			// initial value is returned.
			for (int i=0; i<words.length();i++) {
				wordsArray.put(words.optString(i));
			}
			object.put("words", wordsArray);
			jsonStr = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
}
