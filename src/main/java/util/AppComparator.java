/*
 * Sorts ToggleState entries by getMemoryKb, descending: compare(A at 20000, B at 90000) is
 * positive, so B comes first.
 */
package util;

import java.util.Comparator;

import app.state.ToggleState;

/**
 * Orders apps by memory (total PSS in kB), heaviest first.
 */
public class AppComparator implements Comparator<ToggleState> {

    @Override
    public int compare(ToggleState first, ToggleState second) {
        return Integer.compare(second.getMemoryKb(), first.getMemoryKb());
    }
}
