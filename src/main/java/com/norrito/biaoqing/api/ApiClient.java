/*
 * Sends every API call as a Volley POST on the app's single queue and hands the parsed outcome to
 * a ResponseListener. The URL is the given address plus "?" and the query params, followed by
 * device fields (vcode, manufacturer, model, os, channel). The form body comes from postParams
 * through ParamsStringRequest. VolleySuccessListener wraps the body in ApiResponse and
 * VolleyErrorListener reports failures. Both go through callbacks such as ExpressionListCallback
 * before the caller's listener.
 */
package com.norrito.biaoqing.api;

import android.os.Build;
import android.text.TextUtils;

import app.util.AppVersion;

import com.android.volley.Request;
import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Mutable, and ExpressionApi appends method names to it with no separator, so it must end with
     * "/": "get_exps" gives ".../expression/get_exps".
     */
    public static String baseUrl = "http://emoji-api.example/app/biaoqing/index.php/expression/";

    public interface ResponseListener {
        void onSuccess(ApiResponse resp);

        void onError(int error, String info);
    }

    /**
     * Fields missing from the body keep their defaults. A body that is not JSON gives status -1,
     * info "" and data null, yet still arrives through onSuccess. items is never set here; only
     * the callbacks fill it.
     */
    public static class ApiResponse {
        public String json = "";
        public int status = -1;
        public String info = "";
        public Object data = null;
        public Object items = null;

        public ApiResponse(String json) {
            this.json = json;
            parseJson();
        }

        /**
         * data holds whatever org.json returns (JSONArray, JSONObject, String, Number), and the
         * callbacks cast it to JSONArray themselves.
         */
        private void parseJson() {
            try {
                JSONObject jo = new JSONObject(json);

                if (jo.has("status")) {
                    status = jo.getInt("status");
                }

                if (jo.has("info")) {
                    info = jo.getString("info");
                }

                if (jo.has("data")) {
                    data = jo.get("data");
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Always POST, whatever the params; postParams becomes the form body, queryParams goes into
     * the URL.
     */
    public static void request(String url, List<NameValuePair> queryParams, List<NameValuePair> postParams, List<NameValuePair> fileParams, List<NameValuePair> extraParams, ResponseListener listener) {
        sendRequest(Request.Method.POST, url, queryParams, postParams, fileParams, extraParams, listener);
    }

    private static void sendRequest(int method, String url, List<NameValuePair> queryParams, List<NameValuePair> postParams, List<NameValuePair> fileParams, List<NameValuePair> extraParams, ResponseListener listener) {
        ParamsStringRequest request = new ParamsStringRequest(
                method
                , buildUrl(url, queryParams, "UTF-8")
                , new VolleySuccessListener(listener)
                , new VolleyErrorListener(listener)
                , postParams
        );

        // Volley's default queue delivers both listeners on the main thread, so ResponseListener
        // code may touch views.
        Application.getInstance().getRequestQueue().add(request);
    }

    /**
     * A null list gives an empty map. With duplicate names the last value wins, and order is lost
     * because this is a HashMap.
     */
    static Map<String, String> toMap(List<NameValuePair> pairs) {
        Map<String, String> map = new HashMap<String, String>();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                map.put(pair.getName(), pair.getValue());
            }
        }

        return map;
    }

    public static void notifyError(ResponseListener listener, int error, String info) {
        if (listener != null) {
            listener.onError(error, info);
        }
    }

    public static void notifySuccess(ResponseListener listener, ApiResponse resp) {
        if (listener != null) {
            if (resp == null) {
                listener.onError(-1, "resp is null");
            } else {
                listener.onSuccess(resp);
            }
        }
    }

    /**
     * An empty baseUrl returns null and an empty charset falls back to UTF-8. Values are
     * form-encoded, so a model "Pixel 3" is sent as "model=Pixel+3". Caller params come before the
     * device fields.
     */
    public static String buildUrl(String baseUrl, List<NameValuePair> params, String charset) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        return baseUrl + "?" + URLEncodedUtils.format(appendParams(params, new String[]{
                "vcode", String.valueOf(AppVersion.getVersionCode(Application.getInstance()))
                , "manufacturer", Build.MANUFACTURER
                , "model", Build.MODEL
                , "os", Build.VERSION.RELEASE
                , "channel", AppConfig.getChannel()
        }), charset);
    }

    /**
     * fields must hold name/value pairs, so its length must be even.
     */
    private static List<NameValuePair> appendParams(List<NameValuePair> params, String... fields) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        if (params != null) {
            pairs.addAll(params);
        }

        if (fields != null && fields.length != 0) {
            for (int i = 0; i < fields.length; i++) {
                // The loop's i names the field and ++i takes its value. For
                // {"vcode","12","os","9"} it adds (vcode,12), then i reaches 2 and it adds (os,9).
                // An odd count makes fields[++i] read past the end and throw.
                pairs.add(new BasicNameValuePair(fields[i], fields[++i]));
            }
        }

        return pairs;
    }
}
