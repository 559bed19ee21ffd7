/*
 * Result callback for sharing that shows a short success toast on the host ShareManager's activity
 * only when the result code is 200. Other codes and the start event show nothing.
 */
package com.norrito.biaoqing.expression;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareResultListener implements SnsPostListener {
	final ShareManager host;

	ShareResultListener(ShareManager host) {
		this.host = host;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {

		if (eCode == 200) {
			Toast.makeText(host.activity, "分享成功.", Toast.LENGTH_SHORT).show();
		}
	}
}
