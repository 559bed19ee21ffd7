// Stand-in for the Umeng social SDK's configuration, which no registry serves: the platforms the
// share board lists, the app's own entries, and the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(
            SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN));
    final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public void addCustomPlatform(CustomPlatform platform) {
        customPlatforms.add(platform);
    }

    public void removeCustomPlatform(CustomPlatform platform) {
        customPlatforms.remove(platform);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /** The handler registered for that request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.requestCode == requestCode) {
                return handler;
            }
        }
        return null;
    }

    /** Board entries: platform names, then the app's own entries. */
    public List<String> getBoardNames() {
        List<String> names = new ArrayList<String>();
        for (SHARE_MEDIA media : platforms) {
            names.add(media.name().toLowerCase());
        }
        for (CustomPlatform platform : customPlatforms) {
            names.add(platform.showWord);
        }
        return names;
    }

    public SHARE_MEDIA getPlatform(int index) {
        return index < platforms.size() ? platforms.get(index) : null;
    }

    public CustomPlatform getCustomPlatform(int index) {
        return customPlatforms.get(index - platforms.size());
    }
}
