/*
 * Invitation-code screen with three tabbed pages: entering a code, the user's own code and the
 * invite history. A receiver registered in onCreate and removed in onDestroy listens for the SHOW
 * action and switches the pager to the own-code page. It only takes broadcasts from within the
 * app.
 */
package com.belvaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.nagain.nllvm.CLoadernllvm;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.adapter.CodeFragmentadapter;
import com.belvaren.ui.fragments.InputCodeFragment;
import com.belvaren.ui.fragments.MyCodeFragment;
import com.belvaren.ui.fragments.MyinviteHistoryFragment;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CodeActivity extends MBaseActivity {


    public class LoginQuitBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 去邀请: to the 我的邀请码 page
            if (SHOW.equals(intent.getAction())) {
                // Index 1 is MyCodeFragment, the second page added in init.
                code_viewpager.setCurrentItem(1);
            }
        }
    }


    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.code_viewpager)
    private ViewPager code_viewpager;

    CodeFragmentadapter adapter;
    List<Fragment> list;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        x.view().inject(this);
        stitle_tv_content.setText("邀请码");
        init();
        br = new LoginQuitBR();
        // RECEIVER_NOT_EXPORTED keeps other apps from sending this action here.
        registerReceiver(br, new IntentFilter(SHOW), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so the receiver lives as long as the screen.
        unregisterReceiver(br);
        super.onDestroy();
    }

    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }

    private void init() {
        list = new ArrayList<Fragment>();
        list.add(InputCodeFragment.newInstance());
        list.add(MyCodeFragment.newInstance());
        list.add(MyinviteHistoryFragment.newInstance());
        adapter = new CodeFragmentadapter(getSupportFragmentManager(), list, this);
        code_viewpager.setAdapter(adapter);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        code_viewpager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(code_viewpager);
    }



    /**
     * Action string sent to turn an open CodeActivity to the own-code page.
     */
    public static String SHOW = "CodeActivity.show";
    LoginQuitBR br;


}
