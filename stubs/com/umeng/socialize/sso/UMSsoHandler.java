// Stand-in for the Umeng social SDK's single sign-on handler, which no registry serves. Sign-in
// services are not rebuilt here: a result handed back to it is dropped.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public class UMSsoHandler {
    public final int requestCode;

    public UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", "no sign-in service, result " + resultCode + " dropped");
    }
}
