package com.torvavo.justori.utility;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that hands the raw response body to the listener as bytes, for downloads that
 * are not text.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> mListener;
    private Map<String, String> mParams;

    /**
     * Filled in only once a response has been parsed, so it stays null until then and keeps the
     * headers of the latest response.
     */
    public Map<String, String> responseHeaders;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the byte at
     * @param listener      Listener to receive the byte response
     * @param errorListener Error listener, or null to ignore errors
     */
    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> params) {

        super(method, url, errorListener);
        // Caching is off so every call goes to the network instead of returning stored bytes.
        setShouldCache(false);
        mListener = listener;
        mParams = params;
    }

    @Override
    public final Map<String, String> getParams() {
        // Returns the map passed to the constructor as is; it is used as the form body for POST
        // and PUT.
        return mParams;
    }

    @Override
    public final Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        //Initialise local responseHeaders map with response headers received
        responseHeaders = response.headers;
        //Pass the response data here
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public final void deliverResponse(byte[] response) {
        // Runs on the main thread once Volley delivers; the listener must not be null.
        mListener.onResponse(response);
    }
}
