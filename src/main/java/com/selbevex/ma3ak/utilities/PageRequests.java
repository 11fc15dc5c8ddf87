package com.selbevex.ma3ak.utilities;

/**
 * Counts a paged list's requests that are still unanswered. A reload marks them all stale, so their
 * replies, taken to come back in the order sent, are dropped instead of landing in the cleared list.
 */
public class PageRequests {
    private int pending = 0;
    private int stale = 0;

    public void sent() {
        pending++;
    }

    public void reload() {
        stale = pending;
    }

    /** Takes one reply off the count; true when it answers a request sent before the last reload. */
    public boolean isStale() {
        if (pending > 0) {
            pending--;
        }
        if (stale > 0) {
            stale--;
            return true;
        }
        return false;
    }
}
