/*
 * Captures the header content's height after the first layout pass, keeping any height already
 * set. It then unregisters itself so that it runs only once.
 */
package com.norrito.biaoqing.view;

import android.view.ViewTreeObserver;

class HeightMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RefreshListView listView;
	HeightMeasureListener(RefreshListView listView) {
		this.listView = listView;
	}
	@Override
	public void onGlobalLayout() {
		if (listView.headerHeight == 0) 
			listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
