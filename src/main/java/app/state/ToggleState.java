package app.state;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one toggle's display state. Only visible starts non-default (true); mode,
 * count and level start at zero, and title, label and icon stay null until set.
 */
public class ToggleState {
    private boolean visible = true;
    private int mode;

    private String title;
    CharSequence label;
    Drawable icon;
    double level;
    int count;

    public void setLevel(double level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCount() {
        return count;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public double getLevel() {
        return level;
    }


}
