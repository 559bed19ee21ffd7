/*
 * Base activity that closes itself when the action bar's home item is tapped and hands every other
 * menu item to the superclass. After the superclass lifecycle call it passes itself to f.b on each
 * resume and to f.a on each pause.
 */
package com.norrito.biaoqing.activity.base;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.a.f;

public class BaseSherlockActivity extends SherlockActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;

		// The id is compared with the platform's android.R.id.home, the id the action bar uses for
		// its home or up button, not with an id from the app's own R.
		if (android.R.id.home == item.getItemId()) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}

}
