package com.belvaren.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.modle.NewsBean;
import com.tellerel.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Creation is native, as are getMyIntent, init and initList. No Java code in this class assigns
 * nb, list, adapter or from.
 */
public class MyNewsDetilsActivity extends MBaseActivity {
    private NewsBean nb;

    private List<NewsBean> list;

    private NewsItemListViewAdapter adapter;
    private String from;

    @ViewInject(R.id.rv_news_id)
    ListView rv_news_id;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void getMyIntent();

    private native void init();

    private native void initList();

}
