/*
 * Builds a fixed list of twelve settings rows from the default SharedPreferences and shows each
 * one as a title, a summary and a checkbox. The list lives in the static entries field, so each
 * new adapter replaces the list that other code reads through that field. The first seven rows
 * read a stored boolean, default false, and show the checkbox; the last five never show it. Row
 * order is the index that callers rely on: 5 is the heavy-drain alert and 7 is the ignore list.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import app.state.SettingEntry;
import com.solvano.battery.saver.master.R;

/**
 * The settings rows, in the order of SettingActitivity's cases. Rows that switch a setting
 * (enabled) show its stored state (active); the others open a screen or another app.
 */
public class ToggleListAdapter extends BaseAdapter {

    /**
     * Reassigned, not cleared, by every constructor, so a reference taken earlier keeps the old
     * rows.
     */
    public static ArrayList<SettingEntry> entries = new ArrayList<SettingEntry>();

    private final Context context;

    public ToggleListAdapter(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        entries = new ArrayList<SettingEntry>();
        entries.add(new SettingEntry("Low battery alert", "Warns at 20% or less",
                prefs.getBoolean("dialog_setting", false), true, false));
        entries.add(new SettingEntry("Power cable", "Opens settings when plugged in",
                prefs.getBoolean("powercable", false), true, false));
        entries.add(new SettingEntry("Battery notification", "Level and time left",
                prefs.getBoolean("fornotification", false), true, false));
        entries.add(new SettingEntry("Plug-in sound", "Sounds when plugged in",
                prefs.getBoolean("plugin", false), true, false));
        entries.add(new SettingEntry("Full charge sound", "Sounds at 100%",
                prefs.getBoolean("fullcharge", false), true, false));
        // Reads the same "heavydrainApp" key that AppListUtils.setHeavyDrainIgnored writes, so the
        // box shows that stored value whenever an adapter is built.
        entries.add(new SettingEntry("Heavy drain alert", "Warns of an app using much memory",
                prefs.getBoolean("heavydrainApp", false), true, false));
        entries.add(new SettingEntry("Kill tasks on lock", "Stops background apps",
                prefs.getBoolean("killrunningTask", false), true, false));
        entries.add(new SettingEntry("Ignore list", "Apps the scan leaves alone", false, false, false));
        entries.add(new SettingEntry("Feedback", "Sends an e-mail", false, false, false));
        entries.add(new SettingEntry("About", "", false, false, false));
        entries.add(new SettingEntry("Rate", "Opens the store page", false, false, false));
        entries.add(new SettingEntry("Share", "Tells a friend", false, false, false));
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false);
        }
        SettingEntry entry = entries.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(entry.label);
        ((TextView) row.findViewById(R.id.summary)).setText(entry.summary);
        CheckBox toggle = (CheckBox) row.findViewById(R.id.toggle);
        // Every field is set on each bind, including the box while hidden, so a recycled row never
        // keeps the check or visibility of the row it showed before.
        toggle.setVisibility(entry.enabled ? View.VISIBLE : View.GONE);
        toggle.setChecked(entry.active);
        return row;
    }
}
