package com.braromex;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: it holds the one analytics tracker that the screens send their hits to.
 */
public class PaddyApplication extends Application {

	/** No tracking id comes with the app; the analytics service is a stand-in here. */
	private static final String TRACKING_ID = "";

	private Tracker tracker;

	/** Gives the app's tracker, made on first use. */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return tracker;
	}
}
