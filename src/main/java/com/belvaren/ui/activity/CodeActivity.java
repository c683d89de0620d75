package com.belvaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.adapter.CodeFragmentadapter;
import com.tellerel.R;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CodeActivity extends MBaseActivity {


    /**
     * A non-static inner receiver, so each instance keeps this activity reachable while
     * registered.
     */
    public class LoginQuitBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onReceive(Context context, Intent intent);
    }


    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.code_viewpager)
    private ViewPager code_viewpager;

    /**
     * Package-private, so classes in this package can reach the adapter and its fragment list
     * directly.
     */
    CodeFragmentadapter adapter;
    List<Fragment> list;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }

    private native void init();



    /**
     * Public and non-final. Senders and checkers should read this field rather than copy the
     * literal, so they always match.
     */
    public static String SHOW = "CodeActivity.show";
    LoginQuitBR br;


}
