/*
 * Reads the activity's items list directly, so the list is changed on the main thread and followed
 * by notifyDataSetChanged. Each row shows the pack's name, its download count and a thumbnail,
 * plus a button whose label depends on whether ExpManager already holds a pack of that name.
 */
package com.norrito.biaoqing.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.ImageLoaderHelper;
import com.norrito.biaoqing.model.Expression;

/**
 * Rows of ExpressionOnlineActivity's items. The download button carries the row position as its
 * tag and hands its clicks to the activity's onClick.
 */
class ExpressionOnlineAdapter extends BaseAdapter implements View.OnClickListener {
    final ExpressionOnlineActivity activity;

    ExpressionOnlineAdapter(ExpressionOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list on every call, so there is no copy to keep in sync.
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled rows are reused as they are, so every field below is set again on each bind
            // and no data from an older row stays.
            view = this.activity.getLayoutInflater().inflate(R.layout.list_item_exp, null);
        }
        Expression expression = (Expression) getItem(position);
        ((TextView) view.findViewById(R.id.tv_exp_name)).setText(expression.name);
        ((TextView) view.findViewById(R.id.tv_exp_download)).setText(this.activity.getString(R.string.download_count, expression.downloadCount));
        ImageLoaderHelper.displayImageSized(expression.imageUrl, (ImageView) view.findViewById(R.id.iv_exp_img), R.drawable.thumbnail_default);
        TextView button = (TextView) view.findViewById(R.id.btn_exp_download);
        // Worked out again on each bind, so once ExpManager adds a pack, notifyDataSetChanged
        // switches the label to installed.
        button.setText(ExpManager.getInstance().hasExp(expression.name) ? R.string.exp_installed : R.string.download);
        // The tag is how the activity's onClick finds the item; e.g. the button on row 3 carries
        // 3. It is rewritten on every bind because views are reused.
        button.setTag(position);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Forwarded so that all button handling lives in the activity.
        this.activity.onClick(view);
    }
}
