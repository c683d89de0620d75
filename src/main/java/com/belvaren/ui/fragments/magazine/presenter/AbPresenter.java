/*
 * Base for presenters: each instance gets its own HttpUtils and must implement getInfo and
 * onDestry.
 */
package com.belvaren.ui.fragments.magazine.presenter;

import com.belvaren.httputils.HttpUtils;

public abstract class AbPresenter {

    protected HttpUtils httpUtils = new HttpUtils();

    public abstract void getInfo(boolean isclear);

    public abstract void onDestry();
}
