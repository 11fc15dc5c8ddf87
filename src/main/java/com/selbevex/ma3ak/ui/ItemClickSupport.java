/*
 * Gives a RecyclerView's rows click and long-click callbacks that report the clicked row's adapter
 * position. The instance wires itself to the RecyclerView in its constructor and listens for child
 * views attaching, so each row the adapter hands out, new or recycled, gets the shared listeners
 * when it appears. The setters cover rows that are already on screen. Each shared listener looks
 * up the view's holder and forwards to the current callback, so a new callback takes effect on the
 * next click without rewiring any rows.
 */
package com.selbevex.ma3ak.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;

/**
 * Item click and long-click listeners for a RecyclerView whose adapter sets none of its own. One
 * instance is kept per RecyclerView, in the view's tag R.id.item_click_support, so from() returns
 * the same instance each time and a later listener replaces the earlier one.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * A single listener is shared by all rows. It reads the callback at click time, so a row wired
     * earlier still reaches the newest callback.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // The adapter position is passed on, not the child index, so the callback can
                // index straight into the adapter's data.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // With no callback set, returning false tells Android the long click was not consumed.
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A row only gets a listener once a callback exists, so rows stay unclickable until
            // then.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag written here is what from() reads back, which keeps one instance per
        // RecyclerView.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport from(RecyclerView view) {
        // A RecyclerView seen before returns its tagged instance. Otherwise a new one is created,
        // and its constructor tags and wires it.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rows already on screen get the listener now; later rows get it when they attach.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        // Returns this so the long-click setter can be chained onto the same call.
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnLongClickListener(mOnLongClickListener);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
