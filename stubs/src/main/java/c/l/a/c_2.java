// Shim for androidx.fragment.app.DialogFragment (fragment 1.2.5) under the obfuscated name the app's code
// uses. Like c.l.a.d_2 (it does not extend it: DialogFragment is its own subclass of Fragment), the real
// lifecycle methods hand on to the short names the dialogs override, each short name's own body calls
// the real super method, and the other short names are the real members the dialogs call.
package c.l.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class c_2 extends DialogFragment {

    // ---- lifecycle: real method -> short name -> super's real method ----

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        k2(requestCode, permissions, grantResults);
    }

    public void k2(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dismiss() {
        k3();
    }

    public void k3() {
        super.dismiss();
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

    /** getResources() */
    public final Resources B0() {
        return getResources();
    }

    /** getString(int) */
    public final String S0(int resId) {
        return getString(resId);
    }

    /** getTargetFragment() */
    public final Fragment U0() {
        return getTargetFragment();
    }

    /** requestPermissions(String[], int) */
    public final void N2(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** setArguments(Bundle) */
    public void T2(Bundle args) {
        setArguments(args);
    }

    /** setTargetFragment(Fragment, int) */
    public void c3(Fragment fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }

    /** shouldShowRequestPermissionRationale(String) */
    public boolean e3(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    /** startActivityForResult(Intent, int) */
    public void h3(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** getDialog() */
    public Dialog m3() {
        return getDialog();
    }

    /** setCancelable(boolean) */
    public void p3(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** setStyle(int, int) */
    public void r3(int style, int theme) {
        setStyle(style, theme);
    }

    /** show(FragmentManager, String) */
    public void t3(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
