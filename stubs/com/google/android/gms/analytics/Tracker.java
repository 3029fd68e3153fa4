// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): the
// settings are written to the log, nothing is reported.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
	public void enableAutoActivityTracking(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, "enableAutoActivityTracking " + enabled);
	}

	public void enableExceptionReporting(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, "enableExceptionReporting " + enabled);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, "enableAdvertisingIdCollection " + enabled);
	}
}
