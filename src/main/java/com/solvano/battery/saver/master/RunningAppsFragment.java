/*
 * Lists running apps from the shared AppListUtils.processList and hides an app once it is seen to
 * have stopped. onCreateView replaces that shared list with a sorted copy and binds it to the
 * adapter, so adapter rows and list indices agree. When the fragment resumes after a row was
 * chosen through AppListAdapter, it rebuilds AppListUtils.runningProcesses from the running
 * services. It then asks getRunningState about the selected package and updates the row's
 * visibility and the savings counters.
 */
package com.solvano.battery.saver.master;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.AppListAdapter;
import app.state.ToggleState;
import util.AppComparator;
import util.AppListUtils;

public class RunningAppsFragment extends android.support.v4.app.Fragment {

    View rootView;
    List<ActivityManager.RunningServiceInfo> runningServices;
    PackageManager packageManager;
    AppListAdapter appAdapter;
    ActivityManager activityManager;
    /**
     * This field is static, so the list view is held beyond this instance and can be reached from
     * other classes.
     */
    public static ListView appList;
    public static int count = 0;


    /**
     * Sorts a copy so the caller's list keeps its order. The copy is shallow, so the
     * ToggleState objects are shared with the input.
     */
    public static ArrayList<ToggleState> sortApps(ArrayList<ToggleState> list) {

        ArrayList<ToggleState> sorted = (ArrayList<ToggleState>) list.clone();
        Collections.sort(sorted, new AppComparator());
        return sorted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.monitoring_main, container, false);
        appList = (ListView) rootView.findViewById(R.id.lvApps);
        appList.setItemsCanFocus(true);
        // Reassigning the shared list before building the adapter means that later code indexing
        // processList sees the same order as the rows on screen.
        AppListUtils.processList = sortApps(AppListUtils.processList);
        appAdapter = new AppListAdapter(getActivity(),
                AppListUtils.processList);
        appList.setAdapter(appAdapter);
        // Records in shared state that this list screen has been shown.
        AppListUtils.monitoringShown = 1;
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Nothing is checked until a row has been selected, because getRunningState needs a
        // package name.
        if (AppListAdapter.selectedPackage != null) {
            activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = getActivity().getPackageManager();
            // Integer.MAX_VALUE asks for every running service. Each service's process name is
            // stored as the package name, so a process with several services adds several entries.
            runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            // The shared list is cleared first so that entries from an earlier resume do not
            // linger.
            AppListUtils.runningProcesses.clear();
            if (runningServices != null) {
                for (int i = 0; i < runningServices.size(); i++) {
                    ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(i);
                    ToggleState info = new ToggleState();
                    info.setPackageName(runningServiceInfo.process);
                    AppListUtils.runningProcesses.add(info);
                }
                // A result of 1 keeps the selected row visible. A result of 2 hides it, counts one
                // more stopped app and adds 5 to savingScore. Any other value changes nothing.
                // selectedPosition has to index processList in its sorted order.
                int runningState = AppListUtils.getRunningState(AppListUtils.runningProcesses, AppListAdapter.selectedPackage);
                if (runningState == 1) {
                    AppListUtils.processList.get(AppListAdapter.selectedPosition).setVisible(true);
                    appAdapter.notifyDataSetChanged();
                }
                if (runningState == 2) {
                    AppListUtils.processList.get(AppListAdapter.selectedPosition).setVisible(false);
                    appAdapter.notifyDataSetChanged();
                    AppListUtils.savingScore = AppListUtils.savingScore + 5;
                    AppListUtils.stoppedAppCount = AppListUtils.stoppedAppCount + 1;
                }
            }
        }

    }
}
