// Stand-in for the Umeng social SDK's platform list, which no registry serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QZONE, RENREN, DOUBAN, QQ, WEIXIN, WEIXIN_CIRCLE, GENERIC;

    /** The platform of that name (any case); GENERIC for null or an unknown name. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return GENERIC;
    }
}
