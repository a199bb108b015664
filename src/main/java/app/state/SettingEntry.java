/*
 * Plain data holder pairing a label and summary with three independent flags; the no-argument
 * constructor leaves the strings null and the flags false, and the other sets all five fields.
 */
package app.state;

public class SettingEntry {
    public String label;
    public String summary;
    public boolean active;
    public boolean enabled;
    public boolean autoStart;

    public SettingEntry() {}

    public SettingEntry(String label, String summary, boolean active, boolean enabled, boolean autoStart) {
        this.label = label;
        this.summary = summary;
        this.active = active;
        this.enabled = enabled;
        this.autoStart = autoStart;
    }
}
