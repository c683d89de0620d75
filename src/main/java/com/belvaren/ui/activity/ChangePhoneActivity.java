package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * toCheckFm and toBindFm are public, so classes outside this activity can switch the fragment
 * shown in change_phone_fl.
 */
public class ChangePhoneActivity extends MBaseActivity {


    @ViewInject(R.id.change_phone_fl)
    private FrameLayout change_phone_fl;
    @ViewInject(R.id.sjgb_title)
    private TextView sjgb_title;
    private Fragment currentFm;
    private FragmentManager fm;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    /**
     * Bound to back_ll rather than login_back; it just finishes, and the fragments are dropped
     * along with the activity.
     */
    @Event(R.id.back_ll)
    private void doback(View v) {
        finish();
    }


    public native void toCheckFm();

    public native void toBindFm();

}
