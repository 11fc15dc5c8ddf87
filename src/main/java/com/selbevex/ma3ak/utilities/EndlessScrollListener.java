/*
 * Adds paging to a grid RecyclerView: on every scroll event it checks whether the last item is on
 * screen and, when the subclass reports no load in progress and more pages left, calls loadMore.
 * Subclasses supply the state queries and the load action, and may override onScrolledDelta to
 * observe raw scroll distances.
 */
package com.selbevex.ma3ak.utilities;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    GridLayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // The delta hook runs on every scroll event, before and regardless of the paging checks.
        onScrolledDelta(dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // E.g. first visible 15, 6 visible, 20 total gives 21 >= 20 and triggers a load; a
            // negative first position means nothing is laid out. Since every qualifying event
            // calls loadMore, isLoading must turn true before the next scroll.
            if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                    && firstVisibleItem >= 0
                    && totalItemCount >= getVisibleThreshold()) {
                loadMore();
            }
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract int getVisibleThreshold();

    protected abstract void loadMore();

    public void onScrolledDelta(int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
    }

}
