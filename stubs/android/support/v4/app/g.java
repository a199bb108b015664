/*
 * Stand-in for the support library's Fragment under its short name: the same class as Fragment.
 */
package android.support.v4.app;

public class g extends Fragment {
}
