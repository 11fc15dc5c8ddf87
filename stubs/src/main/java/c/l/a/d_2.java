// Shim for androidx.fragment.app.Fragment (fragment 1.2.5) under the obfuscated name the app's code uses.
// The real lifecycle methods hand on to the short names the screens override (onCreate -> R1 ...), and each
// short name's own body calls the real super method, so an override that calls super.R1(..) still reaches
// Fragment.onCreate(..). The other short names are the real members the screens call.
package c.l.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class d_2 extends Fragment {

    // ---- lifecycle: real method -> short name -> super's real method ----

    @Override
    public void onAttach(Context context) {
        O1(context);
    }

    public void O1(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        R1(savedInstanceState);
    }

    public void R1(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return V1(inflater, container, savedInstanceState);
    }

    public View V1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        p2(view, savedInstanceState);
    }

    public void p2(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        n2();
    }

    public void n2() {
        super.onStart();
    }

    @Override
    public void onResume() {
        l2();
    }

    public void l2() {
        super.onResume();
    }

    @Override
    public void onPause() {
        h2();
    }

    public void h2() {
        super.onPause();
    }

    @Override
    public void onStop() {
        o2();
    }

    public void o2() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Y1();
    }

    public void Y1() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Z1();
    }

    public void Z1() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        M1(requestCode, resultCode, data);
    }

    public void M1(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---- called members ----

    /** getActivity() */
    public final FragmentActivity E() {
        return getActivity();
    }

    /** getArguments() */
    public final Bundle Y() {
        return getArguments();
    }

    /** getContext() */
    public Context a0() {
        return getContext();
    }

    /** getFragmentManager() */
    public final FragmentManager l0() {
        return getFragmentManager();
    }

    /** getString(int) */
    public final String S0(int resId) {
        return getString(resId);
    }

    /** isVisible() */
    public final boolean J1() {
        return isVisible();
    }

    /** setArguments(Bundle) */
    public void T2(Bundle args) {
        setArguments(args);
    }

    /** startActivity(Intent) */
    public void f3(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult(Intent, int) */
    public void h3(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
