package com.solvano.battery.saver.master;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages all the Analytics trackers for this application.
 */
public final class AnalyticsTrackers {

  // The list of available tracker targets.
  public enum TrackerTarget {
    // Tracker for the app
    APP,
  }

  private final Context context;

  // A map between target and Tracker instances.
  private final Map<TrackerTarget, Tracker> trackers =
      new HashMap<TrackerTarget, Tracker>();

  /**
   * The application context is kept so that the singleton does not hold on to an Activity.
   */
  private AnalyticsTrackers(Context context) {
    // Use the application context.
    this.context = context.getApplicationContext();
  }

  /**
   * Gets tracker for the specified target, creating it if necessary.
   */
  public synchronized Tracker get(TrackerTarget target) {
    // Trackers are created lazily, one per target. The method is synchronized because the HashMap
    // is not thread-safe.
    if (!trackers.containsKey(target)) {
      switch (target) {
		case APP:
			GoogleAnalytics analytics =
			      GoogleAnalytics.getInstance(context);
			Tracker tracker = analytics.newTracker(R.xml.app_tracker);
			trackers.put(target, tracker);
			break;
		default:
			// This is reached only if a target is added to the enum without a case here.
			throw new IllegalArgumentException("Unhandled analytics target " + target);
		}
      
    }

    return trackers.get(target);
  }

  private static AnalyticsTrackers instance;

  /**
   * May be called once per process; a second call throws instead of replacing the instance.
   */
  public static synchronized void initialize(Context context) {
    if (instance != null) {
      throw new IllegalStateException("Extra call to initialize analytics trackers");
    }

    instance = new AnalyticsTrackers(context);
  }

  /**
   * Throws until initialize has run.
   */
  public static synchronized AnalyticsTrackers getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Call initialize() before getInstance()");
    }

    return instance;
  }
}
