/*
 * Bottom-anchored, full-width dialog that edits either the user's nickname or signature, chosen by
 * type. init fills the title and the field from the stored user. The confirm button posts the
 * trimmed text to cmsChangeUser, and ChangeNameOrSignCallBack saves the reply, tells other screens
 * and dismisses. Every dismissal, whether by cancel or after success, posts a ChangeNameEvent.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.ChangeNameEvent;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangeNameOrSignDialog extends Dialog {


    /**
     * The context must be an Activity, or the cast in either constructor fails.
     */
    private Activity activity;
    private SPUtil spu;
    private HttpUtils httpUtils;
    /**
     * Stays 0 with the one-argument constructor, so that form always edits the nickname.
     */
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
        activity = (Activity) context;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();

    }

    /**
     * The second argument is a dialog style resource, passed on to Dialog.
     */
    public ChangeNameOrSignDialog(Context context, int my_select_data_dialog_style, int type) {
        super(context, my_select_data_dialog_style);
        activity = (Activity) context;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_changtsbl, null);
        x.view().inject(this, view);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sits at the bottom and spans the screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // type 0: 昵称, 1: 个性签名
        UserBean user = spu.getUser();
        // Any type other than 1 edits the nickname.
        if (type == 1) {
            changename_title.setText("个性签名");
            changname_edit.setText(user == null ? "" : user.getDesc());
        } else {
            changename_title.setText("昵称");
            changname_edit.setText(user == null ? "" : user.getNickname());
        }
        // Puts the cursor at the end of the prefilled text; with no stored user the field is empty
        // and the cursor sits at 0.
        changname_edit.setSelection(changname_edit.getText().length());
    }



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

    private void changeName() {
        // Trimmed first, so a value of only spaces counts as empty and is refused.
        String text = changname_edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            TUtils.toast("内容不能为空");
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        // Needs a stored user here; the field name sent depends on type.
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter(type == 1 ? "desc" : "nickname", text);
        // The dialog stays open until the callback sees code 200.
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/cmsChangeUser", params, new ChangeNameOrSignCallBack(this));
    }

    /**
     * The labels that show the name or signature reload on ChangeNameEvent.
     */
    @Override
    public void dismiss() {
        // The event is posted on every dismiss, including cancel, so listeners reload even when
        // nothing changed.
        super.dismiss();
        ChangeNameEvent event = new ChangeNameEvent();
        event.setNameChange(true);
        EventBus.getDefault().post(event);
    }
}
