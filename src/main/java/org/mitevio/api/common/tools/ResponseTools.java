package org.mitevio.api.common.tools;

import org.mitevio.api.common.exception.ApiException;
import org.mitevio.api.common.http.DigestedResponse;

public final class ResponseTools {

    /**
     * Throwing here makes even reflective instantiation fail; the class only holds static checks.
     */
    private ResponseTools() {
        throw new UnsupportedOperationException("Utility class");
    }
    
    /**
     * Check if the response code is anything else than 200
     */
    public static boolean isNotOK(final int responseCode) {
        // Any code other than exactly 200 counts as not OK, including other 2xx codes such as 201
        // or 204.
        return !isOK(responseCode);
    }

    /**
     * Check if the response code is 200
     */
    public static boolean isOK(final int responseCode) {
        return responseCode == 200;
    }

    /**
     * Check is the response or the API error seems to be temporary
     */
    public static boolean isTemporaryError(final int responseCode) {
        // Only the listed codes count as temporary. Every other code returns false, including 200
        // and client errors such as 404.
        switch (responseCode) {
            case 408: // Request Timeout
            case 419:
            case 423: // Locked
            case 429: // Too Many Requests
            case 500: // Internal Server Error
            case 502: // Bad Gateway, Web server received an invalid response while acting as a gateway or proxy server.
            case 503: // Service Temporarily Unavailable
            case 504: // Gateway Timeout
            case 507: // Insufficient Storage
            case 509: // Bandwidth Limit Exceeded
            case 598: // (Informal convention) Network read timeout behind the proxy to a client in front of the proxy
            case 599: // (Informal convention) Network connect timeout behind the proxy to a client in front of the proxy
                return true;
            default:
                return false;
        }
    }

    /**
     * Check if the response code is anything else than 200
     */
    public static boolean isNotOK(final ApiException exception) {
        // Uses the code carried by the exception; a null exception throws NullPointerException.
        return isNotOK(exception.getResponseCode());
    }

    /**
     * Check if the response code is 200
     */
    public static boolean isOK(final ApiException exception) {
        return isOK(exception.getResponseCode());
    }

    /**
     * Check is the response or the API error seems to be temporary
     */
    public static boolean isTemporaryError(final ApiException exception) {
        return isTemporaryError(exception.getResponseCode());
    }

    /**
     * Check if the response code is anything else than 200
     */
    public static boolean isNotOK(final DigestedResponse httpResponse) {
        // Uses the status code of the response; a null response throws NullPointerException.
        return isNotOK(httpResponse.getStatusCode());
    }

    /**
     * Check if the response code is 200
     */
    public static boolean isOK(final DigestedResponse httpResponse) {
        return isOK(httpResponse.getStatusCode());
    }

    /**
     * Check if the response is a temporary error
     */
    public static boolean isTemporaryError(final DigestedResponse httpResponse) {
        return isTemporaryError(httpResponse.getStatusCode());
    }

}
