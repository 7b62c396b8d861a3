package org.mitevio.api.common.exception;

/**
 * An API call that failed, with the HTTP status code it ended with.
 */
public class ApiException extends Exception {
    private final int responseCode;

    public ApiException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
