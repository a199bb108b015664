/*
 * Stand-in for the support library's Fragment (its short name is g): hands on to the platform's
 * android.app.Fragment, so the view, resume and pause callbacks the app writes really run.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** Makes the fragment's view (onCreateView). */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Resume (onResume). */
    public void o() {
    }

    /** Pause (onPause). */
    public void p() {
    }

    /** The activity (getActivity). */
    public Activity h() {
        return getActivity();
    }

    /** The resources (getResources). */
    public Resources i() {
        return getResources();
    }

    /** Starts an activity (startActivity). */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Sets the arguments (setArguments). */
    public void g(Bundle arguments) {
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        o();
    }

    @Override
    public void onPause() {
        super.onPause();
        p();
    }
}
