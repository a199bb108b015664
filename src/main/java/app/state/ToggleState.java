package app.state;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one running app's display state. Only visible starts non-default (true);
 * memoryKb, pid and memoryPercent start at zero, and packageName, label and icon stay null until
 * set.
 */
public class ToggleState {
    private boolean visible = true;
    private int memoryKb;

    private String packageName;
    CharSequence label;
    Drawable icon;
    double memoryPercent;
    int pid;

    public void setMemoryPercent(double memoryPercent) {
        this.memoryPercent = memoryPercent;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setMemoryKb(int memoryKb) {
        this.memoryKb = memoryKb;
    }

    public int getPid() {
        return pid;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMemoryKb() {
        return memoryKb;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getMemoryPercent() {
        return memoryPercent;
    }


}
