/*
 * Two-step phone change screen: it starts with CheckPhoneFragment, and toBindFm swaps in
 * BindNewPhoneFragment in the same container. Each step replaces the previous fragment without a
 * back-stack entry, so back closes the screen.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.BindNewPhoneFragment;
import com.belvaren.ui.fragments.CheckPhoneFragment;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        x.view().inject(this);
        sjgb_title.setText("更换手机号");
        fm = getSupportFragmentManager();
        toCheckFm();
    }

    @Event(R.id.back_ll)
    private void doback(View v) {
        finish();
    }


    /**
     * Each call shows a new fragment, so any input in the fragment it replaces is dropped.
     */
    public void toCheckFm() {
        show(new CheckPhoneFragment());
    }

    public void toBindFm() {
        show(new BindNewPhoneFragment());
    }

    private void show(Fragment fragment) {
        currentFm = fragment;
        // commitAllowingStateLoss lets the swap happen even after state is saved, at the cost of
        // losing it on restore.
        fm.beginTransaction().replace(R.id.change_phone_fl, fragment).commitAllowingStateLoss();
    }

}
