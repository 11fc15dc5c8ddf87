/*
 * Looks up each view the fragment binds by its id in the inflated layout, casts it to the field's
 * type and assigns it. It also attaches a debounced click listener on saveAll that calls
 * onViewClicked. unbind reverses this by nulling every bound field and detaching the listener, and
 * it may be called only once.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class StudentsChannelContentFragment_ViewBinding implements Unbinder {
    private StudentsChannelContentFragment target;

    private View sourceView;

    public StudentsChannelContentFragment_ViewBinding(final StudentsChannelContentFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view has another type.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
        target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", EditText.class);
        target.contentRc = Utils.findRequiredViewAsType(source, R.id.contentRc, "field 'contentRc'", RecyclerView.class);
        target.gradeEt = Utils.findRequiredViewAsType(source, R.id.gradeEt, "field 'gradeEt'", EditText.class);
        target.gradeSpace = Utils.findRequiredViewAsType(source, R.id.gradeSpace, "field 'gradeSpace'", Space.class);
        target.itemSelectAll = Utils.findRequiredViewAsType(source, R.id.itemSelectAll, "field 'itemSelectAll'", AppCompatCheckBox.class);
        // saveAll is found once and used both for the field and for the click listener. sourceView
        // keeps it so that unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.saveAll, "field 'saveAll' and method 'onViewClicked'");
        target.saveAll = Utils.castView(view, R.id.saveAll, "field 'saveAll'", TextView.class);
        sourceView = view;
        // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.addingParent = Utils.findRequiredViewAsType(source, R.id.addingParent, "field 'addingParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StudentsChannelContentFragment target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that the guard above catches repeated calls.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.noDataMessage = null;
        target.emptyView = null;
        target.networkErroreView = null;
        target.studentName = null;
        target.contentRc = null;
        target.gradeEt = null;
        target.gradeSpace = null;
        target.itemSelectAll = null;
        target.saveAll = null;
        target.addingParent = null;

        // Detaching the listener stops a later click from calling into the fragment after its
        // views are released.
        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
