/*
 * Stand-in for the analytics service's tracker: the same class as i.
 */
package com.google.android.gms.analytics;

public class Tracker extends i {
}
