package com.norrito.biaoqing.activity;

import android.os.Handler;
import android.widget.Toast;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;

import java.util.List;

final class OnlineLoadCallback implements ApiClient.ResponseListener {
    final OnlineActivity activity;

    OnlineLoadCallback(OnlineActivity paramOnlineActivity) {
        this.activity = paramOnlineActivity;
    }

    @Override
    public void onError(int paramInt, String paramString) {
        this.activity.loading = false;
        this.activity.listView.stopLoadMore();
        this.activity.handler.sendEmptyMessage(1);
        Toast.makeText(Application.getInstance(), this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse paramApiResponse) {
        this.activity.loading = false;
        boolean loaded = false;
        if (paramApiResponse.items != null) {
            List localObject = (List) paramApiResponse.items;
            if ((localObject != null) && (localObject.size() > 0)) {
                loaded = true;
                this.activity.expressions.addAll(localObject);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.page = (1 + this.activity.page);
            }
        }
        if (!loaded) {
            this.activity.listView.setPullLoadEnable(false);
            Toast.makeText(Application.getInstance(), this.activity.getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }
        this.activity.listView.stopLoadMore();
        Handler localHandler = this.activity.handler;
        localHandler.sendEmptyMessage(1);
    }
}
