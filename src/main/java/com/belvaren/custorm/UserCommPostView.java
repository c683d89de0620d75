/*
 * A vertical LinearLayout that stores the comment bean passed to setPost; each call replaces the
 * stored bean.
 */
package com.belvaren.custorm;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvaren.modle.XF_UserCommentsBean;

/**
 * Row of the user's comment list, built in code and rebound through setPost.
 */
public class UserCommPostView extends LinearLayout {

    private XF_UserCommentsBean post;

    public UserCommPostView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setPost(XF_UserCommentsBean post) {
        this.post = post;
    }
}
