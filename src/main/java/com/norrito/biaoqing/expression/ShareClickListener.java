/*
 * Click handler for a share platform. It ignores the given context, entity and post listener and
 * instead has its ShareManager share with the default app.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareClickListener implements OnSnsPlatformClickListener {
	final ShareManager host;

	ShareClickListener(ShareManager host) {
		this.host = host;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity,
			SnsPostListener postListener) {

		host.shareWithDefaultApp();
	}
}
