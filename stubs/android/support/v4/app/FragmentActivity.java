/*
 * Stand-in for the support library's FragmentActivity: hands on to the platform's fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Each call wraps the platform manager in a new object, whereas the support library hands
        // back the same manager every time.
        return new FragmentManager(getFragmentManager());
    }
}
