/*
 * Computes the request signature for xUtils RequestParams. It picks the non-common body
 * parameters, orders them by key and joins them behind the secret. The MD5 digest of that text is
 * then added as one more body parameter.
 */
package com.belvaren.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/**
 * 接口签名
 */
public class MD5 {

    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * Adds the body parameter "sign" = md5(secret followed by key=value of every body parameter
     * in key order, no separators), the same form the comment requests build by hand. The first
     * commonSize body parameters are the common ones from RequestParamsUtils and are not signed.
     * Must be called after the last body parameter has been added.
     */
    public static void ADDSIGN(RequestParams params, int commonSize) {
        List<KeyValue> bodyParams = params.getBodyParams();
        List<KeyValue> signed = new ArrayList<KeyValue>();
        // Starting at commonSize skips the common parameters. With commonSize 3 and five body
        // parameters, only indexes 3 and 4 are signed.
        for (int i = commonSize; i < bodyParams.size(); i++) {
            signed.add(bodyParams.get(i));
        }
        // Keys are compared with String.compareTo, so the order is by UTF-16 code unit: "Zip"
        // sorts before "age".
        Collections.sort(signed, new Comparator<KeyValue>() {
            @Override
            public int compare(KeyValue o1, KeyValue o2) {
                return o1.key.compareTo(o2.key);
            }
        });
        StringBuilder builder = new StringBuilder(SIGN_SECRET);
        for (KeyValue kv : signed) {
            // Pairs are written back to back with no separator. For a=1 and b=2 the text is the
            // secret followed by "a=1b=2".
            builder.append(kv.key).append("=").append(kv.getValueStrOrNull());
        }
        // Adding sign last keeps it out of the list signed here. A second ADDSIGN call on the same
        // params would include this first sign in its digest.
        params.addBodyParameter("sign", CipherUtils.md5(builder.toString()));
    }
}
