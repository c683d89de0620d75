/*
 * Sends requests through the xUtils x.http() client, giving every call a 30-second connect timeout
 * and a JSON content-type header. For POST, both send overloads build the body twice from the same
 * query-string params: getBodyContent makes a JSON string set as body content, then
 * UrlEncodedParamsBody form-encodes them and is set as the request body. The xUtils callback is
 * then adapted to RequestCallBack: success hands over the raw string, any error becomes one fixed
 * message, and cancel or finish only log. send1 does the same without building a body.
 */
package com.belvaren.httputils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

/**
 * 网络请求工具类
 * 封装公共参数
 * 封装post类型公共body
 */
public class HttpUtils {
    /**
     * 网络请求
     *
     * @param httpMethod
     * @param url             请求url地址
     * @param params          参数
     * @param requestCallBack 回调
     */

    public void send(HttpMethod httpMethod, String url, RequestParams params, final RequestCallBack<String> requestCallBack) {
        // A null params is replaced by a fresh RequestParams, so the url argument alone can drive
        // the request.
        if (params == null) {
            params = new RequestParams();
        }
        params.setConnectTimeout(30000);
        params.addHeader("content-type", "application/json;charset=utf-8");
        // Set after the header, so any URI already on params is overwritten by url.
        params.setUri(url);
        // Only POST gets the built bodies; other methods change nothing beyond timeout, header and
        // URI.
        if (httpMethod == HttpMethod.POST) {
            String bodyContent = getBodyContent(params);
            params.setBodyContent(bodyContent);
            try {
                // getBytes with an unknown charset throws an IOException subtype; it is printed
                // and the request still goes out with only the JSON body content set.
                UrlEncodedParamsBody body = new UrlEncodedParamsBody(params, "utf-8");
                params.setRequestBody(body);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                requestCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable is dropped, so callers always get the same message and never see
                // the cause or an HttpException.
                requestCallBack.onFailure("网络出差了，请稍后再尝试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.i("");
            }

            @Override
            public void onFinished() {
                LogUtil.i("");
            }
        });
    }

    /**
     * 网络请求，不封装post类型body
     *
     * @param httpMethod
     * @param url             请求url地址
     * @param params          参数
     * @param requestCallBack 回调
     */

    public void send1(HttpMethod httpMethod, String url, RequestParams params, final RequestCallBack<String> requestCallBack) {
        // Same as send with a url, minus the POST body step, so params go to xUtils as the caller
        // left them.
        if (params == null) {
            params = new RequestParams();
        }
        params.setConnectTimeout(30000);
        params.addHeader("content-type", "application/json;charset=utf-8");
        params.setUri(url);
        x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                requestCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestCallBack.onFailure("网络出差了，请稍后再尝试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.i("");
            }

            @Override
            public void onFinished() {
                LogUtil.i("");
            }
        });
    }

    /**
     * 网络请求
     *
     * @param httpMethod
     * @param params          参数
     * @param requestCallBack 回调
     */

    public void send(HttpMethod httpMethod, RequestParams params, final RequestCallBack<String> requestCallBack) {
        // There is no url argument, so the URI must already be set on params; a null params gets
        // none.
        if (params == null) {
            params = new RequestParams();
        }
        params.setConnectTimeout(30000);
        params.addHeader("content-type", "application/json;charset=utf-8");
        if (httpMethod == HttpMethod.POST) {
            String bodyContent = getBodyContent(params);
            params.setBodyContent(bodyContent);
            try {
                UrlEncodedParamsBody body = new UrlEncodedParamsBody(params, "utf-8");
                params.setRequestBody(body);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                requestCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestCallBack.onFailure("网络出差了，请稍后再尝试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.i("");
            }

            @Override
            public void onFinished() {
                LogUtil.i("");
            }
        });
    }


    /**
     * Encodes the params once, at construction, into a form-urlencoded byte array that later calls
     * reuse.
     */
    class UrlEncodedParamsBody implements RequestBody {


        private byte[] content;
        private String charset = "UTF-8";

        public UrlEncodedParamsBody(RequestParams entity, String charset) throws IOException {
            super();
            if (!TextUtils.isEmpty(charset)) {
                this.charset = charset;
            }
            // A HashMap keeps only the last value of a duplicate key and emits pairs in hash
            // order, not insertion order. Each value must be a String or the cast fails.
            Map<String, String> bodyMap = new HashMap<String, String>();
            List<KeyValue> paramsLis = entity.getQueryStringParams();
            for (int i = 0; i < paramsLis.size(); i++) {
                KeyValue keyValue = paramsLis.get(i);
                bodyMap.put(keyValue.key, (String) keyValue.value);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Pairs with an empty name or null value are skipped; e.g. a="x y" and ""="z" give
                // "a=x%20y".
                if (!TextUtils.isEmpty(name) && value != null) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(Uri.encode(name, this.charset));
                    stringBuilder.append("=");
                    stringBuilder.append(Uri.encode(value, this.charset));
                }
            }

            // The bytes are fixed here, so getContentLength always matches what writeTo writes.
            this.content = stringBuilder.toString().getBytes(this.charset);
        }

        @Override
        public long getContentLength() {
            // Length counts encoded bytes, not characters.
            return this.content.length;
        }

        @Override
        public String getContentType() {
            // The charset suffix comes from the constructor, "utf-8" when called from send.
            return "application/x-www-form-urlencoded;charset=" + charset;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // Writes the cached bytes each time and flushes, so it can be called more than once.
            outstream.write(this.content);
            outstream.flush();
        }

        @Override
        public void setContentType(String s) {

        }
    }

    // 获得请求的参数
    public String getBodyContent(RequestParams params) {

        //{"id":"1","page":"1","page_size":"10"}

        StringBuffer sb = new StringBuffer("{");
        // 取出所有参数
        List<KeyValue> paramsLis = params.getQueryStringParams();
        // Builds a flat JSON object in list order, every value quoted as a string; id=1, page=1
        // gives {"id":"1","page":"1"}, an empty list gives "{}". Duplicate keys appear twice.
        for (int i = 0; i < paramsLis.size(); i++) {
            KeyValue keyValue = paramsLis.get(i);
            sb.append("\"").append(escapeJson(keyValue.key)).append("\"").append(":");
            sb.append("\"").append(escapeJson(keyValue.value)).append("\"");
            // A comma goes after every pair except the last, so no trailing comma.
            if (i != (paramsLis.size() - 1)) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * String.valueOf turns null into "null", which is then quoted like any other value.
     */
    private static String escapeJson(Object o) {
        String s = String.valueOf(o);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quote and backslash get a leading backslash so they can't end or break the JSON
            // string.
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
