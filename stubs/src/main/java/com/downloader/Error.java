// Stand-in for PRDownloader's com.downloader.Error (not served here): why a download failed, either the
// server's answer (status code and message) or a connection/IO failure.
package com.downloader;

public class Error {

    private boolean isServerError;
    private boolean isConnectionError;
    private int responseCode;
    private String serverErrorMessage;
    private Exception connectionException;

    public Error() {
    }

    /** A copy of another error (the app's obfuscated d.b.a is built this way). */
    protected Error(Error other) {
        this.isServerError = other.isServerError;
        this.isConnectionError = other.isConnectionError;
        this.responseCode = other.responseCode;
        this.serverErrorMessage = other.serverErrorMessage;
        this.connectionException = other.connectionException;
    }

    public static Error server(int responseCode, String message) {
        Error error = new Error();
        error.isServerError = true;
        error.responseCode = responseCode;
        error.serverErrorMessage = message;
        return error;
    }

    public static Error connection(Exception e) {
        Error error = new Error();
        error.isConnectionError = true;
        error.connectionException = e;
        return error;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Exception getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        return isServerError ? "server error " + responseCode + " " + serverErrorMessage
                : "connection error " + connectionException;
    }
}
