/*
 * Runs the settings screen: a list backed by ToggleListAdapter whose rows either flip a stored
 * boolean preference, start or stop a background service, or open another screen or app. onCreate
 * must run first, since it sets up the list, the ads, the preferences editor and the static
 * notification manager that the other methods use. A click flips the tapped entry's active flag,
 * acts on it by row position, then redraws the list. onResume pulls row 5 back to off when its
 * preference is false, and onActivityResult reacts only to the share chooser.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import adapters.ToggleListAdapter;
import app.state.SettingEntry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class SettingActitivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Read in onResume for the heavy-drain flag. The editor below is taken from it once in
	 * onCreate, and every toggle case commits through it synchronously.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	Context context;
	private ListView settingList;
	private Typeface typeface;
	InterstitialAd interstitialAd;
	private String androidVersion;
	private String deviceModel;
	private ToggleListAdapter adapter;


	/**
	 * The ad is shown only after the default back handling has run, and only if it has finished
	 * loading; a null or unloaded ad is skipped without any message.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (interstitialAd != null) {

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);


		context = this;
		// Loading starts here, and onBackPressed shows the ad only once isLoaded reports true.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		settingList = (ListView) findViewById(R.id.settingList);

		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		AdView adView = (AdView) this.findViewById(R.id.Ads);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		settingList.setOnItemClickListener(this);

		// The adapter is built from the context alone. onResume reaches the entries it shows
		// through the static ToggleListAdapter.entries, where index 5 is the heavy-drain row.
		adapter = new ToggleListAdapter(context);

		settingList.setAdapter(adapter);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();

		// Static, so the manager stays reachable through the class after this activity is gone; it
		// is the application's, so it holds no activity.
		notificationManager = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The flag is flipped for every row, the action rows 7 to 11 included, before the switch
		// reads it; the toggle cases then store the new value. Example: tapping row 4 while active
		// is true sets it false and stores fullcharge as false.
		SettingEntry entry = (SettingEntry) parent.getItemAtPosition(position);
		if (entry.active) {
			entry.active = false;
		} else {
			entry.active = true;

		}

		switch (position) {
		// Rows 7 to 11 only launch another screen or app and store nothing. Request code 1000 ties
		// this chooser to the branch in onActivityResult that shows the success toast.
		case 11:

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							" https://play.google.com/store/apps/details?id=com.solvano.battery.saver.master");
			startActivityForResult(
					Intent.createChooser(sharingIntent, "Share via"), 1000);

			break;
		case 10:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ "com.solvano.battery.saver.master" + "&hl=en")));

			break;
		case 9:
			Intent intentabout = new Intent(getApplicationContext(),
					About.class);
			startActivity(intentabout);

			break;
		case 7:
			Intent intent1 = new Intent(getApplicationContext(),
					IgnorList.class);
			startActivity(intent1);

			break;

		case 8:
			// startActivity throws when no app handles the message/rfc822 intent. The catch turns
			// that, or any other exception here, into a long toast.
			try {

				androidVersion = android.os.Build.VERSION.RELEASE;
				deviceModel = android.os.Build.MODEL;
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				String[] recipients = new String[] { "support@mail.example" };
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
				emailIntent
						.putExtra(Intent.EXTRA_SUBJECT,
								"Feedback - Battery Saver Optimizer Doctor"
										+ " [" + deviceModel + "-"
										+ androidVersion + "]");

				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		// The service rows (0, 2 and 5) start or stop their service and store the matching
		// preference in the same step, so the stored flag follows the entry's new active value.
		case 0:
			if (entry.active) {
				startService(new Intent(this, BackService.class));

				editor.putBoolean("dialog_setting", true);
				editor.commit();

			} else {
				stopService(new Intent(this, BackService.class));
				editor.putBoolean("dialog_setting", false);
				editor.commit();

			}
			break;
		case 2:
			if (entry.active) {

				startService(new Intent(context, NotificationService.class));

				editor.putBoolean("fornotification", true);
				editor.commit();

			} else {

				stopService(new Intent(context, NotificationService.class));

				editor.putBoolean("fornotification", false);
				editor.commit();

			}
			break;

		case 4:
			if (entry.active) {
				editor.putBoolean("fullcharge", true);
				editor.commit();

			} else {
				editor.putBoolean("fullcharge", false);
				editor.commit();

			}
			break;

		case 1:

			if (entry.active) {
				editor.putBoolean("powercable", true);
				editor.commit();

			} else {
				editor.putBoolean("powercable", false);
				editor.commit();
			}
			break;

		case 3:
			if (entry.active) {

				editor.putBoolean("plugin", true);
				editor.commit();

			} else {
				editor.putBoolean("plugin", false);
				editor.commit();

			}
			break;
		case 5:
			if (entry.active) {

				startService(new Intent(context, Heavy_drainService.class));

				editor.putBoolean("heavydrainApp", true);
				editor.commit();

			} else {
				stopService(new Intent(context, Heavy_drainService.class));
				editor.putBoolean("heavydrainApp", false);
				editor.commit();

			}
			break;
		case 6:
			if (entry.active) {
				editor.putBoolean("killrunningTask", true);
				editor.commit();

			} else {
				editor.putBoolean("killrunningTask", false);
				editor.commit();

			}
			break;
		}
		// Redraws the list so the flipped flag shows at once.
		adapter.notifyDataSetChanged();

	}

	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the chooser launched with code 1000 is handled, and only when it reports RESULT_OK;
		// any other code falls through with no action.
		case 1000: {
			if (resultCode == RESULT_OK) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Send Successfully", Toast.LENGTH_LONG);
						toast.show();

					}
				});
			}
		}

			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Setting  Screen");
		// The heavy-drain row is forced off whenever its stored flag is false, so the row matches
		// the preference even if the static entry was left active. Any exception, such as entries
		// holding fewer than six items, is printed and ignored.
		if (!preferences.getBoolean("heavydrainApp", false)) {

			try {
				ToggleListAdapter.entries.get(5).active = false;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static NotificationManager notificationManager;

}
