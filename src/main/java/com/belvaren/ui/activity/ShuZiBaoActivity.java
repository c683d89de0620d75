/*
 * Hosts the newspaper sections in a drawer layout: a left menu fragment plus one web fragment per
 * section, created on first use and then hidden or shown rather than replaced, so each keeps its
 * page. pages is indexed like SECTIONS, and current is the visible index, or -1 when none.
 * onCreate takes back fragments that the FragmentManager restored by tag, then shows section 0.
 * Back closes the drawer first, then lets the current page go back in its history, and otherwise
 * leaves the screen.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.fragments.LeftFragment_zqzx;
import com.belvaren.ui.fragments.QiaoBaoNewsPaperFragment;
import com.belvaren.ui.interfaces.I_ChangeFm;
import com.tellerel.R;

/**
 * 数字报主页面
 */
public class ShuZiBaoActivity extends BaseActivityForMain implements I_ChangeFm {

    /**
     * 侧边菜单 0-5（新闻、图集、视频、专题、H5、搜索）对应的数字报栏目。
     */
    static final String[] SECTIONS = {"index", "album", "video", "special", "h5", "search"};

    DrawerLayout drawerLayout;
    LeftFragment_zqzx leftFragment;
    /**
     * One slot per entry of SECTIONS; a slot stays null until that section is first shown.
     */
    private QiaoBaoNewsPaperFragment[] pages = new QiaoBaoNewsPaperFragment[SECTIONS.length];
    private int current = -1;

    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuzibao);
        drawerLayout = findViewById(R.id.szb_drawer);
        findViewById(R.id.szb_menu).setOnClickListener(new ShuZiBaoActivityMenuListener(this));
        // Reuses a restored menu fragment; otherwise adds one with commitNow, so it is attached
        // before onCreate goes on.
        leftFragment = fm.findFragmentById(R.id.szb_left_frame) instanceof LeftFragment_zqzx
                ? (LeftFragment_zqzx) fm.findFragmentById(R.id.szb_left_frame) : null;
        if (leftFragment == null) {
            leftFragment = new LeftFragment_zqzx();
            fm.beginTransaction().add(R.id.szb_left_frame, leftFragment).commitNow();
        }
        for (int i = 0; i < SECTIONS.length; i++) {
            // Restored fragments are found by their section tag; the one not hidden becomes
            // current.
            pages[i] = (QiaoBaoNewsPaperFragment) fm.findFragmentByTag(SECTIONS[i]);
            if (pages[i] != null && !pages[i].isHidden()) {
                current = i;
            }
        }
        changeFm(0);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (current < 0 || !pages[current].webBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void changeFm(int newFm) {
        // Indexes outside SECTIONS are ignored.
        if (newFm < 0 || newFm >= SECTIONS.length) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (current >= 0) {
            ft.hide(pages[current]);
        }
        if (pages[newFm] == null) {
            // Example: index 2 loads ".../szb/video.html"; the tag lets onCreate find the fragment
            // again after a restore.
            pages[newFm] = QiaoBaoNewsPaperFragment.newInstance("https://portal.example/szb/" + SECTIONS[newFm] + ".html");
            ft.add(R.id.szb_frame, pages[newFm], SECTIONS[newFm]);
        } else {
            ft.show(pages[newFm]);
        }
        // commitNow attaches the fragment before init is called on it.
        ft.commitNow();
        current = newFm;
        pages[newFm].init();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

}
