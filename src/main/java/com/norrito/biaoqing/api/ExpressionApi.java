/*
 * Turns expression calls into ApiClient requests. The method name is appended to ApiClient.baseUrl
 * and the arguments are sent as POST form fields. A callback wrapper converts the response data
 * into typed items in resp.items before the caller's listener sees it.
 */
package com.norrito.biaoqing.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.api.ApiClient.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExpressionApi {
    /**
     * No "/" is inserted, so baseUrl's trailing slash is required.
     */
    private static String buildUrl(String method) {
        return ApiClient.baseUrl + method;
    }

    /**
     * where and order go to the server unchanged as body fields, not URL query.
     * ExpressionListCallback puts a List<Expression> in resp.items on success.
     */
    public static void getExpressions(int pageIndex, int pageSize, String where, String order, ResponseListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("where", where));

        ApiClient.request(buildUrl("get_exps"), null, params, null, null, new ExpressionListCallback(listener));
    }

    /**
     * The id travels as the body field eid; ExpressionSourceCallback turns the reply into a
     * List<ViewState>.
     */
    public static void getExpressionSource(int expressionId, ResponseListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("eid", String.valueOf(expressionId)));

        ApiClient.request(buildUrl("get_exp_src"), null, params, null, null, new ExpressionSourceCallback(listener));
    }

    /**
     * Drops the requests still waiting, so no answer reaches the screen that pauses or asks anew; only the
     * screen in front makes requests, so they are all its own.
     */
    public static void cancelRequests(Object screen) {
        // Volley calls neither the success nor the error listener of a request cancelled here, so
        // callers get no callback at all for those requests.
        Application.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
