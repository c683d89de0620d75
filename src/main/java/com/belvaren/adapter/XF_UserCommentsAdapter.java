/*
 * Shows user comments. Each row is a UserCommPostView built in code and filled from the bean at
 * its position.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.custorm.UserCommPostView;
import com.belvaren.modle.XF_UserCommentsBean;

public class XF_UserCommentsAdapter extends ListBaseAdapter<XF_UserCommentsBean> {

    public XF_UserCommentsAdapter(Activity context) {
        super(context);
    }
    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // A new row is created only when there is none to reuse. A reused row gets its content
            // replaced by setPost.
            convertView = new UserCommPostView(this.context);
        }
        ((UserCommPostView)convertView).setPost(list.get(position));
        return convertView;
    }
}
