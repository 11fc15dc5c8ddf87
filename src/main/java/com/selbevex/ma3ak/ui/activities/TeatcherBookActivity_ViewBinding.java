/*
 * Connects TeatcherBookActivity to its layout. Each annotated field gets its view, and clicks on
 * the book name, grade, school type and add button are routed to the matching activity methods.
 * unbind reverses this: it clears the fields and detaches the four listeners, and it may run only
 * once per binding.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeatcherBookActivity_ViewBinding implements Unbinder {
    private TeatcherBookActivity target;

    /**
     * These views are kept so that unbind can remove the click listeners it set.
     */
    private View addBookBtnView;
    private View schoolTypeView;
    private View bookNameView;
    private View gradeView;

    public TeatcherBookActivity_ViewBinding(final TeatcherBookActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws, and the quoted description names the
        // field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rcTeacherBook = Utils.findRequiredViewAsType(source, R.id.rcTeacherBook, "field 'rcTeacherBook'", RecyclerView.class);
        // One lookup serves both the field and its click handler.
        view = Utils.findRequiredView(source, R.id.adddBookBookName, "field 'adddBookBookName' and method 'onBookNameClicked'");
        target.adddBookBookName = Utils.castView(view, R.id.adddBookBookName, "field 'adddBookBookName'", EditText.class);
        bookNameView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap opens only one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookNameClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adddBookGrade, "field 'adddBookGrade' and method 'onGradeDropClicked'");
        target.adddBookGrade = Utils.castView(view, R.id.adddBookGrade, "field 'adddBookGrade'", EditText.class);
        gradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGradeDropClicked(v);
            }
        });
        // The term field gets no click listener here; the activity attaches its own in
        // setupListeners.
        target.adddBookTerm = Utils.findRequiredViewAsType(source, R.id.adddBookTerm, "field 'adddBookTerm'", EditText.class);
        target.adddBookTermParent = Utils.findRequiredView(source, R.id.adddBookTermParent, "field 'adddBookTermParent'");
        view = Utils.findRequiredView(source, R.id.adddBookSchoolType, "field 'adddBookSchoolType' and method 'onSchoolTypeClicked'");
        target.adddBookSchoolType = Utils.castView(view, R.id.adddBookSchoolType, "field 'adddBookSchoolType'", EditText.class);
        schoolTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSchoolTypeClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adddBookBtn, "field 'adddBookBtn' and method 'onAddBookClicked'");
        target.adddBookBtn = Utils.castView(view, R.id.adddBookBtn, "field 'adddBookBtn'", TextView.class);
        addBookBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddBookClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TeatcherBookActivity target = this.target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rcTeacherBook = null;
        target.adddBookBookName = null;
        target.adddBookGrade = null;
        target.adddBookTerm = null;
        target.adddBookTermParent = null;
        target.adddBookSchoolType = null;
        target.adddBookBtn = null;

        bookNameView.setOnClickListener(null);
        bookNameView = null;
        gradeView.setOnClickListener(null);
        gradeView = null;
        schoolTypeView.setOnClickListener(null);
        schoolTypeView = null;
        addBookBtnView.setOnClickListener(null);
        addBookBtnView = null;
    }
}
