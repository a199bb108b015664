package com.solvano.battery.saver.master;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.i;

public class AnalyticsApplication extends Application
{
	public static final String TAG = AnalyticsApplication.class.getSimpleName();

	private static AnalyticsApplication mInstance;
	
	public static synchronized AnalyticsApplication getInstance() 
	{
		return mInstance;
	}

	/**
	 * Needs onCreate to have run first, because getTracker reads the trackers set up there.
	 */
	public void trackScreen(String screenName)
	{
		i t = getTracker();
		t.a(screenName);
		t.a(new com.google.android.gms.analytics.f.c_2().a());
		com.google.android.gms.analytics.e.a((Context) this).i();
	}

	public synchronized i getTracker() 
	{
		return AnalyticsTrackers.getInstance2().get(AnalyticsTrackers.TrackerTarget.APP);
	}



	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Set before the trackers are initialised. Until this runs, getInstance() returns null.
		mInstance = this;
		AnalyticsTrackers.initialize2(this);
		AnalyticsTrackers.getInstance2().get(AnalyticsTrackers.TrackerTarget.APP);
		
	}
}
