/*
 * Connects HomeFragment's term toggle, its two term buttons, book list, empty-state container and
 * grade label to views in a given layout, and detaches them all again on unbind.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

/**
 * Binding for HomeFragment. The constructor fills the view fields and unbind() clears them again.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing from source or the view is not of
     * the requested class, so a layout that lacks any of these views fails here rather than later.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.toggleTerms = Utils.findRequiredViewAsType(source, R.id.toggleTerms, "field 'toggleTerms'", RadioGroup.class);
        target.btn_firstTerm = Utils.findRequiredViewAsType(source, R.id.btn_firstTerm, "field 'btn_firstTerm'", RadioButton.class);
        target.btn_secondTerm = Utils.findRequiredViewAsType(source, R.id.btn_secondTerm, "field 'btn_secondTerm'", RadioButton.class);
        // The field is named recyclerView but is bound to the books_container id, so renaming
        // either side means changing this line too.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.books_container, "field 'recyclerView'", RecyclerView.class);
        target.empty_container = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'empty_container'", ConstraintLayout.class);
        target.user_grade = Utils.findRequiredViewAsType(source, R.id.user_grade, "field 'user_grade'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is read and then cleared before the fields are nulled, so a second unbind() call
        // throws instead of running twice.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleTerms = null;
        target.btn_firstTerm = null;
        target.btn_secondTerm = null;
        target.recyclerView = null;
        target.empty_container = null;
        target.user_grade = null;
    }
}
