/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks a subclass for the next
 * page once the last item comes on screen. The subclass supplies paging state through isLastPage,
 * isLoading and getVisibleThreshold.
 */
package com.selbevex.ma3ak.utilities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener2 extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public EndlessScrollListener2 (LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    // Called on every scroll; asks for the next page once the end of the list is reached.
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        onScrollChanged(dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Example: with 20 items, first visible 14 and 6 on screen, 20 >= 20, so loadMore runs.
        // firstVisibleItem is -1 when nothing is laid out.
        if (!isLastPage() && !isLoading() && ((visibleItemCount + firstVisibleItem) >= totalItemCount) && (firstVisibleItem >= 0) && totalItemCount >= getVisibleThreshold()) {
            loadMore();
        }
    }

    public void onScrollChanged(int dx, int dy) {}
    /**
     * Runs on every scroll callback while the end is visible, so isLoading should report true once
     * a load starts.
     */
    protected abstract void loadMore();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();
    public abstract int getVisibleThreshold();

}
