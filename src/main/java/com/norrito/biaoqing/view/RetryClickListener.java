/*
 * Restarts loading more items in the owning RefreshListView when the retry view is clicked.
 */
package com.norrito.biaoqing.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final RefreshListView listView;

	RetryClickListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
