/*
 * Shows the same app rows as AppListAdapter but never the entry at index 0, and records a details
 * click in its own static fields.
 */
package app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adapter.AppListAdapter;
import app.state.ToggleState;

/**
 * Rows of the running apps but the first, whose row position p is list index p + 1.
 */
public class TaskAdapter extends AppListAdapter {

    /** 1 once a row opened an app's details screen; the app and its index in the list. */
    public static int detailsOpened;
    /**
     * Hides AppListAdapter.selectedPackage: the override below writes only these fields, never the
     * parent's.
     */
    public static String selectedPackage;
    public static int selectedIndex;

    public TaskAdapter(Context context, ArrayList<ToggleState> apps) {
        super(context, apps);
    }

    @Override
    protected List<ToggleState> shown() {
        // A view over apps that ignores isVisible; min keeps an empty apps list from failing by
        // giving subList(0, 0).
        return apps.subList(Math.min(1, apps.size()), apps.size());
    }

    @Override
    protected void onDetailsOpened(ToggleState entry) {
        detailsOpened = 1;
        selectedPackage = entry.getPackageName();
        selectedIndex = apps.indexOf(entry);
    }
}
