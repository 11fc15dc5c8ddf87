/*
 * Binds InviteStudentFragment's student list, grade, phone and name fields and refresh layout from
 * the inflated view, and wires the barcode button to onViewClicked; unbind() undoes both.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class InviteStudentFragment_ViewBinding implements Unbinder {
    private InviteStudentFragment target;

    private View addUsingBarCodeView;

    public InviteStudentFragment_ViewBinding(final InviteStudentFragment target, View source) {
        this.target = target;

        target.myStudent = Utils.findRequiredViewAsType(source, R.id.myStudent, "field 'myStudent'", RecyclerView.class);
        target.gradeEt = Utils.findRequiredViewAsType(source, R.id.gradeEt, "field 'gradeEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The button view is kept in a field only so that unbind() can remove its listener.
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not open the barcode dialog twice.
        addUsingBarCodeView = Utils.findRequiredView(source, R.id.addUsingBarCode, "method 'onViewClicked'");
        addUsingBarCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InviteStudentFragment target = this.target;
        // As in the other bindings, a second unbind() throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myStudent = null;
        target.gradeEt = null;
        target.phoneEt = null;
        target.nameEt = null;
        target.swipeRefreshLayout = null;

        // Removing the listener drops its captured reference to target, so the button no longer
        // holds the fragment.
        addUsingBarCodeView.setOnClickListener(null);
        addUsingBarCodeView = null;
    }
}
