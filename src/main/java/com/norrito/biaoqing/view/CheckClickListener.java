/*
 * Toggles the owning switch on a click, then reports the new state to its change listener if one
 * is set.
 */
package com.norrito.biaoqing.view;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
	final SimpleListCheck checkView;

	CheckClickListener(SimpleListCheck checkView) {
		this.checkView = checkView;
	}
	
	@Override
	public void onClick(View v) {
		checkView.setChecked(!checkView.checked);
		if (null != checkView.changeListener) 
			checkView.changeListener.onChanged(checkView.checked);
	}

}
