/*
 * Converts the source-list reply for one expression into ViewState objects (id, size, url) in
 * resp.items before calling the caller's listener. Unlike ExpressionListCallback, a malformed list
 * becomes an error, not a success with null items.
 */
package com.norrito.biaoqing.api;

import com.norrito.biaoqing.api.ApiClient.ApiResponse;
import com.norrito.biaoqing.api.ApiClient.ResponseListener;
import com.norrito.biaoqing.model.ViewState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExpressionSourceCallback implements ResponseListener {
    final ResponseListener listener;

    ExpressionSourceCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        // Missing data still counts as success, with items left null.
        if (resp.data != null) {
            try {
                List<ViewState> items = new ArrayList<ViewState>();

                JSONArray array = (JSONArray) resp.data;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = (JSONObject) array.get(i);

                    ViewState item = new ViewState();

                    // Each element must have eid, size and url; size must be readable as an int.
                    item.id = jo.getInt("eid");
                    item.size = jo.getInt("size");
                    item.url = jo.getString("url");

                    items.add(item);
                }

                resp.items = items;
            } catch (Exception e) {
                e.printStackTrace();
                // The return stops the onSuccess call below, so the listener sees exactly one
                // callback.
                ApiClient.notifyError(listener, -1, "bad source list");
                return;
            }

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
