package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.App;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于我们: the app's name and version under a title bar.
 */
public class AboutUsActivity extends MBaseActivity {


    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;

    static {
        // Runs once when the class is first used, before onCreate can run.
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        x.view().inject(this);
        stitle_tv_content.setText("关于我们");
        ((TextView) findViewById(R.id.aboutus_version_tv)).setText("版本号：" + App.getInstance().getVersionName());
    }

    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }


}
