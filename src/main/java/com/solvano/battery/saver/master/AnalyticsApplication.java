/*
 * Application subclass that keeps the process-wide instance and sends screen-view hits through the
 * APP tracker from AnalyticsTrackers. onCreate stores the instance and initializes
 * AnalyticsTrackers, and activities in this package then call getInstance().trackScreen from
 * onResume.
 */
package com.solvano.battery.saver.master;

import android.app.Application;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application
{
	public static final String TAG = AnalyticsApplication.class.getSimpleName();

	private static AnalyticsApplication mInstance;
	
	public static synchronized AnalyticsApplication getInstance() 
	{
		// Returns null until onCreate has run.
		return mInstance;
	}

	public void trackScreen(String screenName)
	{
		Tracker t = getTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// Sends queued hits right away instead of waiting for the periodic dispatch.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	public synchronized Tracker getTracker() 
	{
		return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.TrackerTarget.APP);
	}



	@Override
	public void onCreate() 
	{
		super.onCreate();
		mInstance = this;
		AnalyticsTrackers.initialize(this);
		AnalyticsTrackers.getInstance().get(AnalyticsTrackers.TrackerTarget.APP);
		
	}
}
