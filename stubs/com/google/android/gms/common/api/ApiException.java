// Stand-in for Google Play services' ApiException (com.google.android.gms:play-services-base): a failed call with its status code; only the members the app calls.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
