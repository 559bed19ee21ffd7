/*
 * A StringRequest that carries form fields. Volley calls getParams when it builds the body of a
 * POST or PUT and encodes the map as application/x-www-form-urlencoded, in UTF-8 by default.
 */
package com.norrito.biaoqing.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

final class ParamsStringRequest extends StringRequest {
    final List<NameValuePair> params;

    ParamsStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, List<NameValuePair> params) {
        super(method, url, listener, errorListener);

        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null list gives an empty map and so an empty body. Field order follows HashMap, not
        // the list.
        return ApiClient.toMap(params);
    }
}
