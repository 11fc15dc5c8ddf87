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
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.selbevex.ma3ak.R;

/**
 * Binds the fragment's views by id and forwards clicks on saveAll to onViewClicked.
 */
public class StudentsChannelContentFragment_ViewBinding implements Unbinder {
    private StudentsChannelContentFragment target;

    private View sourceView;

    public StudentsChannelContentFragment_ViewBinding(final StudentsChannelContentFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = c_2.c(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noDataMessage = c_2.c(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
        target.emptyView = c_2.c(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
        target.networkErroreView = c_2.c(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
        target.studentName = c_2.c(source, R.id.studentName, "field 'studentName'", EditText.class);
        target.contentRc = c_2.c(source, R.id.contentRc, "field 'contentRc'", RecyclerView.class);
        target.gradeEt = c_2.c(source, R.id.gradeEt, "field 'gradeEt'", EditText.class);
        target.gradeSpace = c_2.c(source, R.id.gradeSpace, "field 'gradeSpace'", Space.class);
        target.itemSelectAll = c_2.c(source, R.id.itemSelectAll, "field 'itemSelectAll'", AppCompatCheckBox.class);
        view = c_2.b(source, R.id.saveAll, "field 'saveAll' and method 'onViewClicked'");
        target.saveAll = c_2.a(view, R.id.saveAll, "field 'saveAll'", TextView.class);
        // Kept so that unbinding can detach the click listener.
        sourceView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
        target.addingParent = c_2.c(source, R.id.addingParent, "field 'addingParent'", LinearLayout.class);
    }

    @Override
    public void a() {
        StudentsChannelContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
