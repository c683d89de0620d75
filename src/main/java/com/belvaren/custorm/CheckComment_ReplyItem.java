/*
 * Each getView call inflates a fresh row with no parent, fills it from the nickname, dateline and
 * content keys of the JSON, and adds a click listener that posts a Message whose what is the
 * caller's code and whose obj is that same JSONObject.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.R;

/**
 * Builds one reply row (name, time, text) from a comment's JSON. Tapping the row hands the JSON to
 * the handler.
 */
public class CheckComment_ReplyItem {

    private final Activity activity;
    private final Handler mhandler;
    private final String type;

    public CheckComment_ReplyItem(Activity activity, Handler mhandler, String type) {
        this.activity = activity;
        this.mhandler = mhandler;
        this.type = type;
    }

    /**
     * @param what the message code the handler receives when the row is tapped
     */
    public View getView(final JSONObject obj, final int what) {
        // Inflated without a parent, so the root element's layout params are dropped and the
        // container the caller adds it to supplies its own.
        View view = LayoutInflater.from(activity).inflate(R.layout.check_comment_reply_item, null);
        ((TextView) view.findViewById(R.id.check_comment_reply_name)).setText(obj.getString("nickname"));
        ((TextView) view.findViewById(R.id.check_comment_reply_time)).setText(obj.getString("dateline"));
        ((TextView) view.findViewById(R.id.check_comment_reply_content)).setText(obj.getString("content"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a handler the row still takes clicks, but a tap does nothing.
                if (mhandler != null) {
                    // obtainMessage takes a pooled Message already targeted at this handler, which
                    // receives it on its own thread.
                    Message msg = mhandler.obtainMessage(what, obj);
                    mhandler.sendMessage(msg);
                }
            }
        });
        return view;
    }
}
