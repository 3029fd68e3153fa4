package org.rennobex.panduan;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import yuku.alkitabfeedback.FeedbackSender;

/**
 * Application subclass whose gson is the single shared instance PanduData uses to parse its asset
 * tables.
 */
public class App extends yuku.afw.App {
	public static final Gson gson = new Gson();

	@Override
	public void onCreate() {
		super.onCreate();

		// Obtain the shared Tracker instance.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		// The tracking ID is read from a string resource, so the reporting target changes with
		// resources rather than code.
		Tracker t = analytics.newTracker(context.getString(R.string.ga_trackingId));
		// Enable automatic activity tracking
		t.enableAutoActivityTracking(true);
		// Enable uncaught exception reporting
		t.enableExceptionReporting(true);
		// Enable Display Advertising features.
		t.enableAdvertisingIdCollection(true);
		// Enable automatic screen reporting
		analytics.enableAutoActivityReports(this);

		// Called on every process start, after analytics setup.
		FeedbackSender.getInstance(context).trySend();
	}
}
