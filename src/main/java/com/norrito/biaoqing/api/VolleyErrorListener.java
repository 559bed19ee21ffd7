/*
 * Reports every Volley failure (timeout, no connection, non-2xx status) as onError with code -1,
 * so the code alone cannot tell them apart.
 */
package com.norrito.biaoqing.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrito.biaoqing.api.ApiClient.ResponseListener;

final class VolleyErrorListener implements Response.ErrorListener {
    final ResponseListener listener;

    VolleyErrorListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // info can be null, since Volley errors such as a timeout carry no message.
        ApiClient.notifyError(listener, -1, error.getMessage());
    }
}
