// Stand-in for the JCore SDK's data-collection consent switch (cn.jiguang.api.utils.JCollectionAuth).
// No SDK collects anything here, so the consent the app gives needs no further action.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean isAuth) {
    }
}
