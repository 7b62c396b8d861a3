package org.mitevio.api.common.http;

/**
 * A received HTTP response, reduced to its status code.
 */
public class DigestedResponse {
    private final int statusCode;

    public DigestedResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
