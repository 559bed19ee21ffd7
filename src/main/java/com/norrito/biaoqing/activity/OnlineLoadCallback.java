/*
 * Receives one page of online packs for OnlineActivity's list. Every outcome clears the loading
 * flag, stops the load-more indicator and sends message 1 to refresh the views. New items are
 * appended and the page counter advanced, while an empty page turns off pull-to-load.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;

import java.util.List;

final class OnlineLoadCallback implements ApiClient.ResponseListener {
    final OnlineActivity activity;

    OnlineLoadCallback(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, String info) {
        this.activity.loading = false;
        this.activity.listView.stopLoadMore();
        this.activity.handler.sendEmptyMessage(1);
        Toast.makeText(Application.getInstance(), this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse response) {
        this.activity.loading = false;
        boolean loaded = false;
        if (response.items != null) {
            List items = (List) response.items;
            if (items != null && items.size() > 0) {
                loaded = true;
                this.activity.expressions.addAll(items);
                this.activity.adapter.notifyDataSetChanged();
                // The page advances only when items arrived, so an error or an empty reply leaves
                // the same page number for the next request.
                this.activity.page = this.activity.page + 1;
            }
        }
        if (!loaded) {
            // An empty or missing list is taken as the end of the data, so load-more is switched
            // off and a no-more toast is shown.
            this.activity.listView.setPullLoadEnable(false);
            Toast.makeText(Application.getInstance(), this.activity.getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }
        this.activity.listView.stopLoadMore();
        this.activity.handler.sendEmptyMessage(1);
    }
}
