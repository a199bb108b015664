/*
 * Lists the packages stored by IgnoreListDbHelper, with icon, label and package name, and lets
 * each row be removed from that store. Removing a row also builds a ToggleState for it and appends
 * it to BatteryFragment.runningProcesses. The adapter reads its rows once when it is constructed,
 * so onCreate must set ignoreStore before creating it. An interstitial ad is loaded at creation
 * and shown on back if it has finished loading.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.state.ToggleState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class IgnorList extends Activity implements OnItemClickListener {
	IgnoreListDbHelper ignoreStore;
	IgnorAdapter adapter;
	/**
	 * Used only to choose the initial visibility; the rows themselves come from the adapter's own
	 * entries list.
	 */
	ArrayList<String> ignoredPackages = new ArrayList<String>();

	InterstitialAd interstitialAd;

	private TextView emptyText;
	Context context;

	@Override
	public void onBackPressed() {
		// The ad is shown only if loading has finished; back navigation goes ahead either way.
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignor_list);

		context = this;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		AdView adView = (AdView) findViewById(R.id.Ads);
		adView.loadAd(new AdRequest.Builder().build());

		// This must happen before IgnorAdapter is created, because the adapter's field initializer
		// calls getIgnoredApps on ignoreStore.
		ignoreStore = new IgnoreListDbHelper(this);
		ListView lv = (ListView) findViewById(R.id.list_view);
		emptyText = (TextView) findViewById(R.id.ignortext);

		// A second helper instance is created here only to read the stored names.
		IgnoreListDbHelper dbHelper = new IgnoreListDbHelper(context);
		// Visibility is chosen from the stored names at creation. Deleting the last row shows the
		// empty text.
		ignoredPackages = dbHelper.getIgnoredPackageNames();

		if (ignoredPackages.size() > 0) {
			lv.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.INVISIBLE);

		} else {
			lv.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.VISIBLE);

		}

		lv.setOnItemClickListener(this);
		adapter = new IgnorAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * Extends the raw ArrayAdapter but overrides getCount, getItem and getView, so rows come from
	 * entries and the superclass's own storage stays empty.
	 */
	private class IgnorAdapter extends ArrayAdapter {

		/**
		 * Field initializers run when the adapter is constructed, so rows are loaded once. After
		 * that, changes reach this list only through the delete handler's removals.
		 */
		ArrayList<ToggleState> entries = ignoreStore.getIgnoredApps();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		public IgnorAdapter() {
			super(IgnorList.this, 0);
		}

		public ToggleState getEntry(int position) {
			return entries.get(position);
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick does not use it.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Recycled rows keep their inflated views, but the texts, icon and delete listener
			// below are all set again for the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ignorlistitem, null);
			}

			TextView label = (TextView) convertView.findViewById(R.id.label);
			TextView packageName = (TextView) convertView
					.findViewById(R.id.packg);
			ImageView deleteIcon = (ImageView) convertView
					.findViewById(R.id.deleteImg);

			ImageView icon = (ImageView) convertView.findViewById(R.id.appicn);
			// If the package is no longer installed, applicationInfo stays null. The label call
			// then throws and is caught, and the label stays empty.
			ApplicationInfo applicationInfo = null;
			packageName.setText(entries.get(position).getPackageName());
			Drawable appIcon = null;
			try {
				appIcon = getPackageManager().getApplicationIcon(
						entries.get(position).getPackageName());
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			icon.setImageDrawable(appIcon);
			try {
				applicationInfo = context.getPackageManager()
						.getApplicationInfo(entries.get(position).getPackageName(), 0);
			} catch (final NameNotFoundException e) {
				e.printStackTrace();
			} catch (final NullPointerException e) {
				e.printStackTrace();
			} catch (final Exception e) {
			}

			// The label is cleared first so that a recycled row does not keep a previous app's
			// label when the lookup fails.
			label.setText(null);
			try {

				label.setText(getPackageManager().getApplicationLabel(
						applicationInfo));
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (final Exception e) {

			}

			// The listener captures the position at the time the row was bound.
			// notifyDataSetChanged rebinds the rows, so later clicks use the updated indexes.
			deleteIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The package is removed from the database first. A ToggleState is then
					// rebuilt with label, icon, package and the stored memory, and handed back to
					// the running list. Only after that is the row dropped and the list refreshed.
					ignoreStore.removeIgnoredPackage(entries.get(position)
							.getPackageName());
					ToggleState entry = new ToggleState();
					CharSequence appLabel = null;
					try {
						appLabel = getPackageManager().getApplicationLabel(
								context.getPackageManager().getApplicationInfo(
										entries.get(position).getPackageName(), 0));
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					entry.setLabel(appLabel);
					try {
						entry.setIcon(getPackageManager().getApplicationIcon(
								entries.get(position).getPackageName()));
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					entry.setPackageName(entries.get(position).getPackageName());
					// Only the stored memory in kB is copied; no percent is set on the new entry.
					entry.setMemoryKb(entries.get(position).getMemoryKb());
					

					BatteryFragment.runningProcesses.add(entry);
					// remove(Object) drops the first element equal to the entry at this position.
					entries.remove(entries.get(position));
					notifyDataSetChanged();
					// Only the empty text is shown; the list view's own visibility is left as it
					// is.
					if (entries.isEmpty())
						emptyText.setVisibility(View.VISIBLE);
				

				}

			});

			return convertView;
		}

	}

	/**
	 * Row clicks do nothing; rows are removed only through each row's delete icon.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onResume() {

		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Ignore List Screen");

	}

}
