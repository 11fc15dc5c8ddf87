/*
 * Binds InterfaceLanguageActivity's toolbar field and attaches debounced click listeners to the
 * Arabic and English image and label views. Each image and label pair calls the same handler,
 * onArabicChoosed or onEnglishChoosed, and passes the clicked view. All four views are kept in
 * fields so unbind can remove their listeners and drop the references. Because target is nulled on
 * the first unbind, a second call throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class InterfaceLanguageActivity_ViewBinding implements Unbinder {
  private InterfaceLanguageActivity target;

  private View arabicImageView;

  private View arabicLabelView;

  private View englishImageView;

  private View englishLabelView;

  /**
   * A missing view id makes the lookup throw, so the layout must contain the toolbar and all four
   * language views.
   */
  public InterfaceLanguageActivity_ViewBinding(final InterfaceLanguageActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is the only field bound; the four language views get listeners but are not
    // assigned to activity fields.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.inter_lang_arabic_image, "method 'onArabicChoosed'");
    arabicImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArabicChoosed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inter_lang_arabic_lable, "method 'onArabicChoosed'");
    arabicLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArabicChoosed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inter_lang_english_image, "method 'onEnglishChoosed'");
    englishImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnglishChoosed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inter_lang_english_lable, "method 'onEnglishChoosed'");
    englishLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnglishChoosed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InterfaceLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Listeners are cleared before the references are dropped, so the views stop calling back into
    // the activity.
    arabicImageView.setOnClickListener(null);
    arabicImageView = null;
    arabicLabelView.setOnClickListener(null);
    arabicLabelView = null;
    englishImageView.setOnClickListener(null);
    englishImageView = null;
    englishLabelView.setOnClickListener(null);
    englishLabelView = null;
  }
}
