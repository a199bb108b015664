/*
 * Turns a list of ToggleState entries into list rows, leaving out entries whose isVisible is
 * false. getCount, getItem and getView all go through shown(), which subclasses override to choose
 * the rows, so a row position indexes the shown list, not apps. A click on a row's details button
 * first calls onDetailsOpened, a second override point that records the app in static fields. It
 * then opens the system details screen for that package.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.state.ToggleState;
import com.solvano.battery.saver.master.R;

/**
 * Rows of running apps: icon, label, memory and a button that opens the app's system details
 * screen. Hidden entries (isVisible false) get no row.
 */
public class AppListAdapter extends BaseAdapter {

    /** The app whose details screen was opened last, and its index in the adapter's list. */
    public static String selectedPackage;
    /**
     * Both fields are static, so they outlive the adapter and hold the last pick across all
     * instances; selectedPosition is the index in apps, not the row position.
     */
    public static int selectedPosition;

    protected final Context context;
    protected final ArrayList<ToggleState> apps;

    public AppListAdapter(Context context, ArrayList<ToggleState> apps) {
        this.context = context;
        this.apps = apps;
    }

    /** The entries that get rows. */
    protected List<ToggleState> shown() {
        // A fresh list is built on every call, so a change to an entry's visibility takes effect
        // at the next getCount or getView call.
        List<ToggleState> shown = new ArrayList<ToggleState>();
        for (ToggleState entry : apps) {
            if (entry.isVisible()) {
                shown.add(entry);
            }
        }
        return shown;
    }

    /** Records the app whose details screen opens. */
    protected void onDetailsOpened(ToggleState entry) {
        selectedPackage = entry.getPackageName();
        // With hidden entries the two indices differ: for apps [X hidden, Y], Y is row 0, but
        // selectedPosition becomes 1.
        selectedPosition = apps.indexOf(entry);
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        }
        final ToggleState entry = (ToggleState) getItem(position);
        ((ImageView) row.findViewById(R.id.appicn)).setImageDrawable(entry.getIcon());
        ((TextView) row.findViewById(R.id.label)).setText(entry.getLabel());
        ((TextView) row.findViewById(R.id.usage)).setText(entry.getMemoryKb() / 1024 + " MB");
        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // click of the entry it showed before. Memory uses integer division: 90000 kB shows as 87
        // MB, and anything below 1024 kB shows as 0 MB.
        row.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailsOpened(entry);
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + entry.getPackageName())));
            }
        });
        return row;
    }
}
