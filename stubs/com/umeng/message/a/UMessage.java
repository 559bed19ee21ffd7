// Stand-in for the Umeng push SDK's message (UMessage), which no registry serves. It reads the
// JSON that a push carries: display_type, and in "body" title, text, builder_id, after_open, url
// and custom.
package com.umeng.message.a;

import org.json.JSONObject;

public class UMessage {
    /** builder_id: which notification layout the app builds. */
    public int r;
    /** title */
    public String e;
    /** text */
    public String f;
    /** custom: the app's own payload. */
    public String l;
    /** url */
    public String m;
    /** "notification" or "custom". */
    public String display_type;
    /** go_app, go_url or go_custom. */
    public String after_open;

    public UMessage(JSONObject json) {
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        r = body.optInt("builder_id", 0);
        e = body.optString("title", "");
        f = body.optString("text", "");
        l = body.optString("custom", "");
        m = body.optString("url", "");
        after_open = body.optString("after_open", "go_app");
    }
}
