/*
 * Shows search results in five tabs backed by a ViewPager, each tab a fragment that receives the
 * query through its own setContent method. The query arrives as the "search_text" extra, is placed
 * in the edit field and is searched on the first tab after creation. Later searches come from the
 * right button, the Enter key or moving to another tab. cur_pos tracks the visible tab and decides
 * which fragment search() casts and calls, so TAB_TITLES, the fragments list and the index
 * branches in search() must stay in the same order.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.fragment.BusinessFragment;
import com.tx.gt.fragment.CommoditySearchFragment;
import com.tx.gt.fragment.MasterFragment;
import com.tx.gt.fragment.UserFragment;
import com.tx.gt.fragment.VideoSearchFragment;
import com.tx.gt.indicators.LineMoveIndicator;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.MyInputFilter;
import com.tx.gt.view.DachshundTabLayout;

import io.rong.imkit.picture.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels in pager order; their count also sets how many pages the adapter reports.
     */
    private static final String[] TAB_TITLES = new String[]{"视频", "用户", "师傅", "商家", "商品"};

    private ViewPager viewPager;
    private DachshundTabLayout tabLayout;
    private EditText search_title;
    private LinearLayout left, right;

    /**
     * One fragment per tab in TAB_TITLES order; the adapter writes back the instances actually
     * attached, so entries can change after creation.
     */
    private List<Fragment> fragments;
    /**
     * Index of the selected tab, starting at the first tab; both the tab listener and the page
     * listener update it.
     */
    private int cur_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);
        ActivityPageManager.getInstance().addActivity(this);
        // initData must run first, because the adapter set in initView reads the fragments list.
        initData();
        initView();
        initListener();
        search_title.setText(getIntent().getStringExtra("search_text"));
        // Posting defers the first search until after onCreate has returned and the pager has been
        // set up; with no extra the field stays empty and search() only shows its prompt.
        viewPager.post(this::search);
    }

    private void initView() {
        search_title = findViewById(R.id.tv_title);
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        //give the TabLayout the ViewPager
        tabLayout = (DachshundTabLayout) findViewById(R.id.tab_layout);
        // Links tabs to pager pages, taking the labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        //set custom indicator
        tabLayout.setAnimatedIndicator(new LineMoveIndicator(tabLayout));
        search_title.setFilters(new InputFilter[]{new MyInputFilter(this)});
        // One-shot timer: after 300 ms it cancels itself, then focuses the field and opens the
        // soft keyboard once the screen has had time to come up.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The timer task runs on the timer's own thread, so the view and keyboard calls
                // are moved to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        search_title.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) search_title.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(search_title, 0);
                    }
                });
            }
        }, (long) 300);
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(new VideoSearchFragment());
        fragments.add(new UserFragment());
        fragments.add(new MasterFragment());
        fragments.add(new BusinessFragment());
        fragments.add(new CommoditySearchFragment());
    }

    private void initListener() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps cur_pos in step when a tab is tapped.
                cur_pos = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages reruns the current query for the newly visible tab, so every tab
                // shows results for the same text; with an empty field nothing is searched and no
                // prompt appears.
                cur_pos = position;
                if (TextUtils.isEmpty(search_title.getText().toString())) {
                    return;
                }
                search();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        search_title.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half of Enter, so one press searches once. The event
                // is consumed even when the field is empty, and any other key returns false so the
                // field handles it normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) search_title.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // The keyboard is hidden before the empty check, so it closes even when
                        // the prompt appears.
                        imm.hideSoftInputFromWindow(search_title.getApplicationWindowToken(), 0);
                    }
                    if (TextUtils.isEmpty(search_title.getText().toString())){
                        ToastUtils.s(SearchListActivity.this,"请输入搜索内容");
                        return true;
                    }
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                if (TextUtils.isEmpty(search_title.getText().toString())){
                    ToastUtils.s(SearchListActivity.this,"请输入搜索内容");
                } else {
                    search();
                }
                break;
        }
    }

    /**
     * Shared by every trigger: it checks again for an empty field, closes the keyboard and passes
     * the text to the fragment at cur_pos, using the cast that matches that position.
     */
    private void search() {
        if (TextUtils.isEmpty(search_title.getText().toString())) {
            showToast("请填写搜索内容！");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_title.getWindowToken(), 0);
        // The first and last tabs take two extra fixed arguments, the others only the text; a
        // cur_pos outside 0 to 4 does nothing.
        if (cur_pos == 0) {
            ((VideoSearchFragment) fragments.get(cur_pos)).setContent(search_title.getText().toString(), "1", "");
        } else if (cur_pos == 1) {
            ((UserFragment) fragments.get(cur_pos)).setContent(search_title.getText().toString());
        } else if (cur_pos == 2) {
            ((MasterFragment) fragments.get(cur_pos)).setContent(search_title.getText().toString());
        } else if (cur_pos == 3) {
            ((BusinessFragment) fragments.get(cur_pos)).setContent(search_title.getText().toString());
        } else if (cur_pos == 4) {
            ((CommoditySearchFragment) fragments.get(cur_pos)).setContent(search_title.getText().toString(), "", "2");
        }
    }


    /**
     * Inner, non-static class, so it can read the activity's fragments list.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return an instance already held by the FragmentManager
            // instead of the one from getItem, for example after the activity is recreated.
            // Writing it back into fragments makes search() call setContent on the fragment that
            // is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so it must match the size of fragments,
            // which getItem indexes.
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}
