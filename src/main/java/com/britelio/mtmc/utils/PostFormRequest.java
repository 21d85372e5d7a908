/*
 * Volley POST request whose body is the form map returned by getParams, with the reply decoded
 * into a string. The single ResponseListener handles both outcomes: super receives it as the error
 * listener, and deliverResponse calls it on success.
 */
package com.britelio.mtmc.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PostFormRequest extends Request<String>{
	
    private Map<String, String> mParams;
    private ResponseListener<String> mListener;

    public PostFormRequest(String url, Map<String, String> params, ResponseListener<String> listener) {
        super(Method.POST, url, listener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        Response response_;
        try {
            // The charset is taken from the response headers.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            response_=  Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset turns into an error, which Volley delivers to the listener's
            // onErrorResponse.
            response_= Response.error(new VolleyError());
        }
        return response_;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With a null map, Volley sends the POST without a body.
        return mParams;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
