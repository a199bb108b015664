package app.res;

import com.solvano.battery.saver.master.R;

/**
 * The styleable attribute arrays of the app's custom views.
 */
public final class StyleableIds {
    public static final int[] ProgressWheel = R.styleable.ProgressWheel;
}
