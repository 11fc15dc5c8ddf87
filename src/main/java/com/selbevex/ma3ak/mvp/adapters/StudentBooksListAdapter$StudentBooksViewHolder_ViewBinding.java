/*
 * Binds the three views of a book-section row to the holder: the section title, its clickable
 * header container and the nested horizontal list. It clears them again on unbind.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class StudentBooksListAdapter$StudentBooksViewHolder_ViewBinding implements Unbinder {
  private StudentBooksListAdapter.StudentBooksViewHolder target;

  public StudentBooksListAdapter$StudentBooksViewHolder_ViewBinding(
      StudentBooksListAdapter.StudentBooksViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails at once, naming the field in the error.
    target.section_name = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'section_name'", TextView.class);
    target.section_name_parent = Utils.findRequiredViewAsType(source, R.id.section_name_parent, "field 'section_name_parent'", ConstraintLayout.class);
    target.books_recycle_view = Utils.findRequiredViewAsType(source, R.id.books_recycle_view, "field 'books_recycle_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudentBooksListAdapter.StudentBooksViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section_name = null;
    target.section_name_parent = null;
    target.books_recycle_view = null;
  }
}
