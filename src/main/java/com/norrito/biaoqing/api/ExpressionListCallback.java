/*
 * Sits between ApiClient and the caller's listener for expression lists. On success it turns
 * resp.data, a JSON array, into Expression objects stored in resp.items, then forwards the same
 * response. Errors pass through unchanged.
 */
package com.norrito.biaoqing.api;

import com.norrito.biaoqing.api.ApiClient.ApiResponse;
import com.norrito.biaoqing.api.ApiClient.ResponseListener;
import com.norrito.biaoqing.model.Expression;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExpressionListCallback implements ResponseListener {
    final ResponseListener listener;

    ExpressionListCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        // With no data (missing key or a body that was not JSON), the response is forwarded as
        // success with items null.
        if (resp.data != null) {
            try {
                List<Expression> items = new ArrayList<Expression>();

                // If data is an object or a string, this cast throws ClassCastException, which the
                // catch absorbs.
                JSONArray array = (JSONArray) resp.data;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = (JSONObject) array.get(i);

                    Expression item = new Expression();

                    // Every element needs eid, name, url and download_count. One missing key
                    // aborts the whole list, not just that element.
                    item.id = jo.getInt("eid");
                    item.name = jo.getString("name");
                    item.imageUrl = jo.getString("url");
                    item.downloadCount = jo.getInt("download_count");

                    items.add(item);
                }

                // Assigned only after the loop, so items is either the full list or null, never
                // partial.
                resp.items = items;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success is reported even when parsing failed. For [{"eid":1,...},{"eid":2}] where
            // the second element lacks name, onSuccess arrives with items null, so listeners must
            // check items.
            ApiClient.notifySuccess(listener, resp);
        } else {
            ApiClient.notifySuccess(listener, resp);
        }
    }

    @Override
    public void onError(int error, String info) {
        ApiClient.notifyError(listener, error, info);
    }
}
