/*
 * Stand-in: the support library's Fragment under the short name the intro fragments use. Each short
 * member hands on to the real Fragment's, and the real lifecycle calls reach the short overrides.
 */
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class t extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        p();
    }

    public void p() {
        super.onDetach();
    }

    public Bundle b() {
        return getArguments();
    }

    public FragmentActivity c() {
        return getActivity();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
