/*
 * Handles a page request's reply for ExpressionOnlineActivity. Both outcomes clear the loading
 * state first; an error shows a network toast, and a non-empty page is appended to the list.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;

import java.util.List;

/**
 * Appends a fetched page to ExpressionOnlineActivity's list; the next load asks for the page after
 * it.
 */
final class FetchCallback implements ApiClient.ResponseListener {
    final ExpressionOnlineActivity activity;

    FetchCallback(ExpressionOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, String info) {
        this.activity.setLoading(false);
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse resp) {
        this.activity.setLoading(false);
        List list = (List) resp.items;
        if (list != null && list.size() > 0) {
            this.activity.items.addAll(list);
            // The counter moves only when items arrive, so a page that fails or comes back empty
            // is asked for again; e.g. if page 2 returns nothing, the footer still loads page 2.
            this.activity.currentPage++;
            this.activity.adapter.notifyDataSetChanged();
        } else {
            // An empty page is taken as the end of the list.
            Toast.makeText(this.activity, this.activity.getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }
    }
}
