/*
 * Keeps the application's analytics trackers. Each tracker is made on first request, using the
 * tracking id string, and cached in a map by name, so every caller asking for the same name shares
 * one tracker.
 */
package com.soltalor.muslimvideochannel.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.soltalor.muslimvideochannel.R;

import java.util.HashMap;

public class AppController extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Read and written only inside the synchronized getter, which keeps the check-then-create step
	 * atomic across threads.
	 */
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/** One analytics tracker per name, made on first use with the app's tracking id. */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTrackers.put(trackerId, analytics.newTracker(getString(R.string.ga_trackingId)));
		}
		return mTrackers.get(trackerId);
	}
}
