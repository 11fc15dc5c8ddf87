package com.selbevex.ma3ak.network;

/**
 * Callbacks every presenter may make on its view. Some screens handle only part of them, so each
 * one does nothing unless the screen overrides it.
 */
public interface BaseView {

    /** No client could be built for the request (see ApiClient.liveApi()). */
    default void onNoInternet() {
    }

    /** The request timed out or the host could not be reached. */
    default void onNetworkError() {
    }

    /** Any other failure; msg may be null. */
    default void showError(String msg) {
    }

    /** The request completed. */
    default void hideProgress() {
    }
}
