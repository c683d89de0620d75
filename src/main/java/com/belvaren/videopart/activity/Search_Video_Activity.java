/*
 * The search screen shows two panels in turn: the keyword history list and, after a search, tabs
 * over a ViewPager of result pages. Every search path (the keyboard search key, the button and a
 * history tap) goes through doSearch. doSearch stores the keyword, refreshes the history and
 * replaces the pager adapter with a fresh page for each qualifying channel. The channel list
 * arrives as a Serializable extra and is read once in onCreate.
 */
package com.belvaren.videopart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.ListVideoItemFragment;
import com.belvaren.videopart.VideoItemFragment;
import com.belvaren.videopart.adapter.VideoSearchRecordAdapter;
import com.belvaren.videopart.model.LittleVideoChannelBean;
import com.belvaren.videopart.utils.VideoSearchRecordDbTask;
import com.google.android.material.tabs.TabLayout;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Searches the videos of every video channel (extra channellist). Before a search it lists the
 * keywords searched before; a search keeps its keyword and shows one result page per channel,
 * as a list or a grid as the channel shows its videos.
 */
public class Search_Video_Activity extends AppCompatActivity {

    @ViewInject(R.id.search_video_edit)
    private EditText search_video_edit;
    @ViewInject(R.id.search_video_record_ll)
    private LinearLayout search_video_record_ll;
    @ViewInject(R.id.search_video_record_lv)
    private ListView search_video_record_lv;
    @ViewInject(R.id.search_video_result_ll)
    private LinearLayout search_video_result_ll;
    @ViewInject(R.id.search_video_tabs)
    private TabLayout search_video_tabs;
    @ViewInject(R.id.search_video_pager)
    private ViewPager search_video_pager;

    private List<LittleVideoChannelBean> channellist;
    private VideoSearchRecordDbTask searchTask;
    private VideoSearchRecordAdapter recordAdapter;
    private NewsFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_video_layout);
        x.view().inject(this);
        // Unchecked cast of the extra. A missing extra is replaced by an empty list below, and a
        // search then shows no pages.
        channellist = (List<LittleVideoChannelBean>) getIntent().getSerializableExtra("channellist");
        if (channellist == null) {
            channellist = new ArrayList<>();
        }
        searchTask = new VideoSearchRecordDbTask(this);
        recordAdapter = new VideoSearchRecordAdapter(this);
        search_video_record_lv.setAdapter(recordAdapter);
        // History is loaded from the database at start and again after each search, so a new
        // keyword shows up without reopening the screen.
        recordAdapter.appendData(searchTask.findALL(), true);
        search_video_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Putting the record into the box first lets doSearch read and trim it like typed
                // text.
                search_video_edit.setText(recordAdapter.getAdapterData().get(position));
                doSearch();
            }
        });
        search_video_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        search_video_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Pages are initialised when their tab is selected. adapter here is the one set by the
            // latest doSearch, the only place the pager gets an adapter.
            @Override
            public void onPageSelected(int position) {
                ((NewsBaseFragment) adapter.getItem(position)).init();
                adapter.setSelectedPosition(position);
            }
        });
        // setupWithViewPager links the tabs once; the tabs are rebuilt each time doSearch gives
        // the pager a new adapter.
        search_video_tabs.setupWithViewPager(search_video_pager);
    }

    @Event(value = R.id.search_video_back)
    private void onBackClick(View v) {
        finish();
    }

    @Event(value = R.id.search_video_btn)
    private void onSearchClick(View v) {
        doSearch();
    }

    @Event(value = R.id.search_video_clean)
    private void onCleanClick(View v) {
        // Clears the stored history and the list on screen together, so the two stay in step.
        searchTask.deleteAll();
        recordAdapter.clear();
    }

    private void doSearch() {
        // Trimming rejects a keyword made only of spaces and keeps leading or trailing spaces out
        // of the history.
        String keyword = search_video_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            TUtils.toast("请输入关键字");
            return;
        }
        // The keyword is saved before the results are built, so even a search that finds nothing
        // is kept in the history.
        searchTask.addKeyword(keyword);
        recordAdapter.appendData(searchTask.findALL(), true);
        List<NewsBaseFragment> pages = new ArrayList<>();
        for (LittleVideoChannelBean channel : channellist) {
            // Only channels of type "1" get a result page; all others are skipped.
            if (!"1".equals(channel.getType())) {
                continue;
            }
            NewsBaseFragment page;
            // Channels of style "1" show results in ListVideoItemFragment; all other styles use
            // VideoItemFragment.
            if ("1".equals(channel.getStyle())) {
                // pages.size() before the add is the page's index in the pager. For example, the
                // third included channel gets 2, even if skipped channels came before it.
                page = ListVideoItemFragment.newInstance(pages.size(), keyword);
            } else {
                page = VideoItemFragment.newInstance(pages.size(), keyword);
            }
            page.setCid(channel.getId());
            page.setTitle(channel.getTitle());
            pages.add(page);
        }
        // A new adapter for each search replaces the previous result pages.
        adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(pages);
        search_video_pager.setAdapter(adapter);
        // Keeping every page alive avoids reloading a channel's results when switching tabs. max
        // keeps the limit at least 1 when no channel qualifies.
        search_video_pager.setOffscreenPageLimit(Math.max(1, pages.size()));
        // The history panel is hidden once a search runs, and nothing in this class shows it
        // again.
        search_video_record_ll.setVisibility(View.GONE);
        search_video_result_ll.setVisibility(View.VISIBLE);
    }
}
