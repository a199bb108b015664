/*
 * Hosts three tabs in a TabHost (battery, save modes and monitoring) and swaps a fragment into
 * each tab's content area when that tab is selected. onCreate builds the tabs and puts a
 * BatteryFragment in the first tab. On API 23 and above it asks for the write-settings permission
 * if it is missing, then loads a banner and an interstitial ad. While the activity is resumed, a
 * receiver copies the battery level into a static field. Back opens an exit dialog whose OK
 * finishes the activity.
 */
package com.solvano.battery.saver.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends FragmentActivity implements
		OnTabChangeListener {

	public int tabIndex = 0;

	InterstitialAd interstitialAd;

	private TabHost tabHost;

	private int currentTab;
	/**
	 * These are static and public. batteryLevel keeps the last value received, even after onPause
	 * unregisters the receiver.
	 */
	public static Display display;
	public static int batteryLevel;
	TextView tabLabel;
	private final Handler handler = new Handler();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	int retryCount = 5;
	private Drawable placeholderIcon = null;
	/**
	 * Stores the latest "level" extra in a static field, or 0 if the extra is absent. The receiver
	 * is registered in onResume and unregistered in onPause.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.batteryLevel = intent.getIntExtra("level", 0);

		}
	};

	/**
	 * Inflates a custom indicator view with a label and an icon, and binds the tab to an existing
	 * view id as its content. tabLabel is overwritten on each call, so after setupTabs it refers
	 * to the last tab's label.
	 */
	private TabSpec buildTab(String tabTag, int labelId, int tabContentId,
			int drawableId) {
		Log.d("FragmentTabs", "buildTab(): tag=" + tabTag);

		View indicator = LayoutInflater.from(this).inflate(R.layout.tab, null,
				false);
		this.tabLabel = (TextView) indicator.findViewById(R.id.tvtab);
		this.tabLabel.setText(labelId);

		ImageView icon = (ImageView) indicator.findViewById(R.id.ivtab);
		icon.setImageResource(drawableId);

		TabSpec tabSpec = this.tabHost.newTabSpec(tabTag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	/**
	 * replace removes any fragment already in contentId before adding the new one. With
	 * addToBackStack set, the transaction is also recorded on the back stack.
	 */
	private void showFragment(Fragment fragment,
			int contentId, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(contentId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/**
	 * setup must run before addTab when the TabHost comes from findViewById. The tag strings are
	 * the ids that onTabChanged compares against, so they must match exactly, including
	 * "montoiering".
	 */
	private void setupTabs() {
		this.tabHost.setup();

		this.tabHost.addTab(buildTab("battery", R.string.Battery, R.id.tab_1,
				R.drawable.tab_battery));

		this.tabHost.addTab(buildTab("mode", R.string.SaveMode, R.id.tab_2,
				R.drawable.tab_savemodes));
		this.tabHost.addTab(buildTab("montoiering", R.string.Moniter,
				R.id.tab_3, R.drawable.tab_monitoring));

	}

	public void showExitDialog() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		exitDialog.setIcon(R.drawable.ic_launcher);
		exitDialog.setTitle(getString(R.string.exitdialogtitl));
		exitDialog.setMessage(getString(R.string.exitdialogtxt));
		exitDialog.setPositiveButton(getString(R.string.OK),
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		exitDialog.setNegativeButton(getString(R.string.Cancel),
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel starts a new interstitial load before it closes the dialog.
						if (interstitialAd != null) {
							interstitialAd.loadAd(new AdRequest.Builder().build());
						}
						dialog.cancel();
					}
				});
		exitDialog.create().show();
	}

	@Override
	public void onBackPressed() {

		// The dialog is shown first, then the interstitial if it has loaded. super.onBackPressed
		// is never called, so back neither closes the activity directly nor pops fragment
		// back-stack entries.
		showExitDialog();
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fr_tabs);

		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		setupTabs();
		// The battery fragment is placed here directly, before the tab listener is attached,
		// rather than through onTabChanged.
		showFragment(new BatteryFragment(), R.id.tab_1, false);
		this.tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(this.currentTab);
		MainActivity.display = getWindowManager().getDefaultDisplay();
		// context is set here because onResume and onPause use it to register and unregister the
		// receiver.
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		// Settings.System.canWrite exists only from API 23; below that, the check is skipped. If
		// the permission is missing, the system write-settings screen for this package opens on
		// top.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(this)) {

				Intent intent = new Intent(
						Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		}
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		// On a fresh instance interstitialAd is null, so a new ad object is created. A load is
		// requested on every onCreate.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full_ad_id));

		}
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_contact:
			Intent settingsIntent = new Intent(getApplicationContext(),
					SettingActitivity.class);
			startActivity(settingsIntent);
			break;

		}

		// The superclass result is returned even when the item has been handled here.
		return super.onOptionsItemSelected(item);
	}
	

	@Override
	protected void onResume() {

		super.onResume();

		AnalyticsApplication.getInstance().trackScreen("Main Activity Screen");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
		// soon as it registers instead of waiting for the next change.
		context.registerReceiver(this.batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		context.unregisterReceiver(this.batteryReceiver);
	}
	Context context;

	@Override
	public void onTabChanged(String tabId) {
		Log.d("FragmentTabs", "onTabChanged(): tabId=" + tabId);

		// Each branch sets currentTab to the tab's index. For "mode" and "montoiering", a new
		// fragment is created on every selection and replaces the previous one in that tab's
		// container, adding a back-stack entry each time.
		if ("battery".equals(tabId)) {
			Fragment fr_battery = new BatteryFragment();
			Bundle bas = new Bundle();
			bas.putString("tag", tabId);
			fr_battery.setArguments(bas);

			this.currentTab = 0;
		} else if ("mode".equals(tabId)) {
			Fragment page_2 = new ModeFragment();
			Bundle bas = new Bundle();
			bas.putString("tag", tabId);
			page_2.setArguments(bas);

			showFragment(page_2, R.id.tab_2, true);
			this.currentTab = 1;
		} else if ("montoiering".equals(tabId)) {

			Fragment page_3 = new RunningAppsFragment();
			Bundle bas = new Bundle();
			bas.putString("tag", tabId);
			page_3.setArguments(bas);
			showFragment(page_3, R.id.tab_3, true);
			this.currentTab = 2;
		}
	}
}
