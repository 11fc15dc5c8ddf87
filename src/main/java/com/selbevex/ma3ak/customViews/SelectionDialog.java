/*
 * Each showDialog builds a new Dialog whose list adapter works on a copy of the items, and text
 * typed in the search box filters that copy. A tap closes the dialog and maps the filtered
 * position back to an index in the items held by this object before calling the listener. The
 * listener field is read at tap time, so it may be set before or after the dialog is shown.
 */
package com.selbevex.ma3ak.customViews;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbevex.ma3ak.R;

import java.util.ArrayList;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

/**
 * A list picker: a title, a search box that filters the list, the list and a close button. A tap on
 * an item closes the dialog and reports the item's text and its position in the list given to the
 * constructor, so a filtered list still reports the original position.
 */
public class SelectionDialog {

    private final Context context;
    private final ArrayList<String> items;
    private final String title;
    private final String closeText;
    /**
     * All three setters write this one field, so whichever is called last wins.
     */
    private OnSpinerItemClick listener;
    /**
     * The most recently shown dialog; each showDialog replaces it, and onItemClicked dismisses
     * this one.
     */
    private Dialog dialog;

    public SelectionDialog(Context context, ArrayList<String> items, String title) {
        this(context, items, title, null);
    }

    public SelectionDialog(Context context, ArrayList<String> items, String title, String closeText) {
        this.context = context;
        // A null list becomes an empty one, so the dialog shows an empty list instead of failing.
        this.items = items != null ? items : new ArrayList<>();
        this.title = title;
        this.closeText = closeText != null ? closeText : context.getString(R.string.cancel);
    }

    public void setItemClickListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void setOnItemSelectedListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void setSelectionListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void show() {
        showDialog();
    }

    public void showDialog() {
        // A new Dialog on every call, so each call starts with an empty search box and the full
        // list.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_selection);

        ((TextView) dialog.findViewById(R.id.selection_title)).setText(title);
        TextView close = dialog.findViewById(R.id.selection_close);
        close.setText(closeText);
        close.setOnClickListener(v -> dialog.dismiss());

        // Copied so that filtering never changes the items list, which originalPosition searches.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        ListView list = dialog.findViewById(R.id.selection_list);
        list.setAdapter(adapter);
        // The position is within the filtered list, so both the text and the original index are
        // taken from the adapter.
        list.setOnItemClickListener((parent, view, position, id) -> onItemClicked(adapter.getItem(position), originalPosition(adapter, position)));

        EditText search = dialog.findViewById(R.id.selection_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously; the list refreshes when it finishes.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();
        if (dialog.getWindow() != null) {
            // Makes the dialog span the screen's width, with its height set by its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onItemClicked(String item, int originalPosition) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(item, originalPosition);
        }
    }

    /**
     * Counts the equal strings before the tap in the filtered list and picks the same occurrence
     * in items. This relies on filtering keeping the items' order. For example, items [A, B, A]
     * filtered to [A, A] with a tap at 1 gives occurrence 1, so index 2.
     */
    private int originalPosition(ArrayAdapter<String> adapter, int position) {
        String item = adapter.getItem(position);
        int occurrence = 0;
        for (int i = 0; i < position; i++) {
            if (TextUtils.equals(item, adapter.getItem(i))) occurrence++;
        }
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(item, items.get(i)) && occurrence-- == 0) return i;
        }
        // Reached only when the text is not found often enough in items; indexOf then gives its
        // first index, or -1.
        return items.indexOf(item);
    }
}
