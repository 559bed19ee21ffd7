/*
 * Receives the raw body of any 2xx reply from Volley, parses it into an ApiResponse and passes it
 * down the listener chain. The status field inside the body is not checked here, so server-side
 * failures also arrive through onSuccess.
 */
package com.norrito.biaoqing.api;

import com.android.volley.Response;
import com.norrito.biaoqing.api.ApiClient.ResponseListener;

final class VolleySuccessListener implements Response.Listener<String> {
    final ResponseListener listener;

    VolleySuccessListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // The constructor parses at once, so a non-JSON body still yields a response, with status
        // -1 and data null.
        ApiClient.ApiResponse resp = new ApiClient.ApiResponse(response);

        ApiClient.notifySuccess(listener, resp);
    }
}
