// Stand-in for Google Analytics (play-services-analytics-impl is not served): no reports leave the
// device; what would be set up is written to the log.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Log.i(TAG, "newTracker " + trackingId);
		return new Tracker();
	}

	public void enableAutoActivityReports(Application application) {
		Log.i(TAG, "enableAutoActivityReports");
	}
}
