/*
 * Stand-in for the support library's Fragment: the platform's android.app.Fragment, whose view,
 * resume and pause callbacks the app's fragments override.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
