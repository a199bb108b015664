/*
 * Shows the first entry of the shared AppListUtils.heavyApps list, which Heavy_drainService fills,
 * with its label and icon, and offers to open that app's system details page. The checkbox stores
 * a heavy-drain ignored flag both through AppListUtils and under the "heavydrainApp" preference.
 * Cancel only closes the screen.
 */
package com.solvano.battery.saver.master;

import util.AppListUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Heavy_drain_dialog extends Activity implements OnClickListener {
	private Button cancelButton, yesButton;
	private CheckBox checkBox;
	Context context;
	CharSequence appLabel;
	private String packageName;
	private Drawable appIcon;
	private TextView labelView;
	private ImageView iconView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.drain_check:
			// The stored flag is the inverse of the box: checked stores false and unchecked stores
			// true, in both AppListUtils.setHeavyDrainIgnored and the preference.
			if (checkBox.isChecked()) {
				AppListUtils.setHeavyDrainIgnored(context, false);
				prefsEditor.putBoolean("heavydrainApp", false);
				prefsEditor.commit();
			} else {
				AppListUtils.setHeavyDrainIgnored(context, true);
				prefsEditor.putBoolean("heavydrainApp", true);
				prefsEditor.commit();
			}
			break;
		case R.id.drain_cancel:
			finish();
			break;
		case R.id.drain_yes:
			Intent intent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// An entry holds the package name, which gives a "package:<name>" URI.
			intent.setData(Uri.parse("package:" + packageName));

			// finish runs right after the settings screen is launched, so this dialog does not
			// stay to receive a result.
			startActivityForResult(intent, 1);
			finish();

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestFeature has to come before setContentView; the platform throws if it is called
		// after content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heavy_drain_dialog);
		labelView = (TextView) findViewById(R.id.heavyText);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		iconView = (ImageView) findViewById(R.id.apIcon);
		cancelButton = (Button) findViewById(R.id.drain_cancel);
		yesButton = (Button) findViewById(R.id.drain_yes);
		checkBox = (CheckBox) findViewById(R.id.drain_check);
		checkBox.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		// With an empty list, the label, package name and icon fields stay null, so setText and
		// setImageDrawable receive null and show nothing.
		if (AppListUtils.heavyApps.size() > 0) {

			appLabel = AppListUtils.heavyApps.get(0).getLabel();
			packageName = AppListUtils.heavyApps.get(0).getPackageName();
			appIcon=AppListUtils.heavyApps.get(0).getIcon();
				
		}
		
		labelView.setText(appLabel);
		iconView.setImageDrawable(appIcon);
	}
	
	
}
