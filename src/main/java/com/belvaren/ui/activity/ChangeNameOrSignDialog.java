package com.belvaren.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ChangeNameOrSignDialog extends Dialog {


    private Activity activity;
    private SPUtil spu;
    private HttpUtils httpUtils;
    private int type;
    @ViewInject(R.id.changename_title)
    private TextView changename_title;
    @ViewInject(R.id.changname_edit)
    private EditText changname_edit;
    private View view;

    static {
        CLoadernllvm.load();
    }

    public ChangeNameOrSignDialog(Context context) {
        super(context);
        // The context must be an Activity; an application or wrapped context throws
        // ClassCastException here.
        activity = (Activity) context;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();

    }

    /**
     * Only this constructor sets type; the one-argument constructor leaves it 0.
     */
    public ChangeNameOrSignDialog(Context context, int my_select_data_dialog_style, int type) {
        super(context, my_select_data_dialog_style);
        activity = (Activity) context;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        this.type = type;
    }


    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void init();



    /**
     * Cancel only dismisses, with no request. Confirm goes to changeName. Other ids fall through
     * and do nothing.
     */
    @Event(value = {R.id.changename_cancel, R.id.changename_confirm})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.changename_cancel:
                dismiss();
                break;
            case R.id.changename_confirm:
                changeName();
                break;
            default:
                break;
        }
    }

    private native void changeName();



    @Override
    public native void dismiss();
}
