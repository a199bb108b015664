/*
 * Lists the shared BatteryFragment.runningProcesses and lets the user add a tapped entry to the
 * ignore list. A tapped row at position p maps to list index p + 1, because the first entry is
 * kept apart. onResume rebuilds the adapter from the re-sorted shared list every time. It also
 * removes the entry picked through TaskAdapter's static fields once that package reports state 2.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.adapter.TaskAdapter;
import app.state.ToggleState;
import util.AppListUtils;

import java.util.ArrayList;

public class RunningTasks extends Activity implements
		OnItemClickListener {

	private ListView taskList;
	private TextView emptyText;
	TaskAdapter adapter;
	ArrayList<ToggleState> runningApps;
	Context context;
	InterstitialAd interstitialAd;

	/**
	 * The interstitial is shown only if it has finished loading; otherwise the activity closes
	 * straight away.
	 */
	@Override
	public void onBackPressed() {

		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runningtasks);

		context = this;
		// Loading starts at creation, so the ad may be ready by the time back is pressed.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		AdView adView = (AdView) this.findViewById(R.id.Ads);
		adView.loadAd(new AdRequest.Builder().build());
		taskList = (ListView) findViewById(R.id.runningtasklist);
		emptyText = (TextView) findViewById(R.id.runningtasktxt1);

		taskList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// The list shows the running processes without their first entry
		alertDialogBuilder.setMessage(
				BatteryFragment.runningProcesses.get(position + 1)
						.getLabel());
		alertDialogBuilder.setTitle(getString(R.string.addtoignorlist));

		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// On confirmation, the package and its memory value are stored in the
						// ignore database. The entry is then removed from the shared list, and the
						// adapter is notified.
						String packageName = BatteryFragment.runningProcesses
								.get(position + 1).getPackageName();
						int memoryKb = BatteryFragment.runningProcesses.get(
								position + 1).getMemoryKb();
						IgnoreListDbHelper ignoreDb = new IgnoreListDbHelper(
								getApplicationContext());
						ignoreDb.addIgnoredPackage("" + packageName, memoryKb);
						BatteryFragment.runningProcesses.remove(position + 1);
						adapter.notifyDataSetChanged();
					}
				});

		alertDialogBuilder.setNegativeButton(getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * The detailsOpened, selectedPackage and selectedIndex values come from TaskAdapter's static
	 * fields. Any exception is swallowed before detailsOpened is reset, so it stays 1 and the
	 * check repeats on the next resume.
	 */
	@Override
	protected void onResume() {
		AnalyticsApplication.getInstance().trackScreen("Running Task Screen");

		if (TaskAdapter.detailsOpened == 1) {
			try {
				runningApps = AppListUtils.getRunningApps(context);
				if (AppListUtils.getPackageState(runningApps,
						TaskAdapter.selectedPackage) == 2) {
					if (BatteryFragment.runningProcesses.size() > 0) {
						BatteryFragment.runningProcesses
								.remove(TaskAdapter.selectedIndex);
						adapter.notifyDataSetChanged();
					}
				}
				TaskAdapter.detailsOpened = 0;
			} catch (Exception e) { 
			}
		}

		// A size of 1 (only the first entry) counts as empty and shows the empty text instead of
		// the list.
		if (BatteryFragment.runningProcesses.size() - 1 > 0) {
			taskList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.INVISIBLE);
		} else {
			taskList.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		}
		// Sorting and a new adapter on every resume keep the rows in step with changes made here
		// or on the Optimize screen.
		BatteryFragment.runningProcesses = RunningAppsFragment
				.sortApps(BatteryFragment.runningProcesses);
		adapter = new TaskAdapter(context, BatteryFragment.runningProcesses);
		taskList.setAdapter(adapter);
		super.onResume();
	}

}
