/*
 * Stand-in for the Google Analytics tracker: a hit is only written to the log (tag "Analytics"),
 * with the tracking id and the current screen name; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public void setScreenName(String screenName) {
		fields.put("&cd", screenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(fields);
		sent.putAll(hit);
		Log.i("Analytics", sent.toString());
	}
}
