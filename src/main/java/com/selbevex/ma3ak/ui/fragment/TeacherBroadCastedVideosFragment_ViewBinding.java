/*
 * Connects TeacherBroadCastedVideosFragment's view fields to the views of its inflated layout, and
 * clears them again in unbind(); ButterKnife.bind(this, rootView) in the fragment's onCreateView
 * creates it.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeacherBroadCastedVideosFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); null afterwards means the bindings are cleared.
     */
    private TeacherBroadCastedVideosFragment target;

    /**
     * Each lookup by id also checks the view's type, and the description string goes into the
     * error thrown when a view is missing or of another type, so the layout must hold all six ids.
     * Fields are written directly, which is why the fragment keeps them non-private.
     */
    public TeacherBroadCastedVideosFragment_ViewBinding(TeacherBroadCastedVideosFragment target, View source) {
        this.target = target;
        target.contentRc = Utils.findRequiredViewAsType(source, R.id.contentRc, "field 'contentRc'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
        target.appCompatImageView = Utils.findRequiredViewAsType(source, R.id.appCompatImageView, "field 'appCompatImageView'", AppCompatImageView.class);
        target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // A second call throws IllegalStateException; the first drops the target and nulls every
        // bound field, so the fragment must not touch them afterwards.
        TeacherBroadCastedVideosFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.contentRc = null;
            target.swipeRefreshLayout = null;
            target.noDataMessage = null;
            target.emptyView = null;
            target.appCompatImageView = null;
            target.networkErroreView = null;
        }
    }
}
