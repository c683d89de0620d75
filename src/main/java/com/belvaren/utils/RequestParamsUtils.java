/*
 * Starts each request's RequestParams with shared body parameters taken from the app instance and
 * the clock. Callers add their own parameters afterwards.
 */
package com.belvaren.utils;

import com.belvaren.ui.App;

import org.xutils.http.RequestParams;

/**
 * 公共请求参数
 * The common body parameters go first, so MD5.ADDSIGN can leave them out of the signature by
 * their count.
 */
public class RequestParamsUtils {

    /**
     * platform and app version.
     */
    public static RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "android");
        String versionName = App.getInstance().getVersionName();
        // A missing version name is sent as an empty value, so the parameter, and with it the
        // common count, is always present.
        params.addBodyParameter("version", versionName == null ? "" : versionName);
        return params;
    }

    /**
     * getParams plus the request time in Unix seconds: three common parameters.
     */
    public static RequestParams getParamsNew() {
        RequestParams params = getParams();
        params.addBodyParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * How many body parameters getParams adds.
     */
    public static int getParamsSize() {
        // Counts by building a throwaway getParams result, so the figure follows any parameter
        // added there. It does not include the timestamp added by getParamsNew.
        return getParams().getBodyParams().size();
    }
}
