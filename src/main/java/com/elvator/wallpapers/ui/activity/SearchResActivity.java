/*
 * A wallpaper search screen with a search box, a pager that holds one result fragment chosen by
 * the intent's type extra, and a list of past keywords. Submitting a keyword, by the keyboard's
 * search action or by tapping a past keyword, posts a SearchQuery on the default EventBus, moves
 * the keyword to the front of the history and hides the history panel. Focusing the box shows the
 * panel again. History is a JSON string array kept in preferences under
 * "search_wallpaper_records". showRecords reads it, and saveAndRefreshRecords writes it off the
 * main thread.
 */
package com.elvator.wallpapers.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvator.base.BaseAdapter;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.ui.adapter.SearchRecordsAdapter;
import com.elvator.wallpapers.ui.fragment.SearchDynamicWallpaperFragment;
import com.elvator.wallpapers.ui.fragment.SearchStaticWallpaperFragment;

import app.analytics2.SearchQuery;
import app.util.CollectionUtils;
import app.util.StringUtils;
import app.common.util.ViewAnimUtils;
import app.util2.PrefsUtils;
import app.display.TabStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索页面
 **/
public final class SearchResActivity extends BatchToCreateIconsActivity implements
        TabLayout.OnTabSelectedListener, View.OnFocusChangeListener
        , BaseAdapter.OnItemChildClickListener, BaseAdapter.OnItemClickListener {

    /**
     * Default type used when the intent carries no EXTRA_TYPE.
     */
    public static final int TYPE_DYNAMIC = 0x01;

    public static final int TYPE_STATIC = 0x02;

    /**
     * 搜索页面类型
     **/
    public static final String EXTRA_TYPE = "type_search";

    /**
     * 当前Page适配器
     **/
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;

    /**
     * 分页控件
     **/
    private ViewPager viewPager;

    /**
     * 编辑控件
     **/
    private EditText searchEdit;

    /**
     * Tab控件
     **/
    private TabLayout tabLayout;

    /**
     * 搜索记录组件
     **/
    private RecyclerView recordsView;

    /**
     * 搜索记录适配器
     **/
    private SearchRecordsAdapter recordsAdapter;

    /**
     * 搜索记录父布局
     **/
    private ViewGroup recordsLayout;

    /**
     * 当前搜索数据类型
     **/
    private int searchType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_wallpaper;
    }

    /**
     * Loads the saved history into the panel; this relies on recordsLayout and recordsView already
     * being found by initView.
     */
    @Override
    public void initData() {
        //初始化默认数据
        showRecords();

    }

    @Override
    public void initView() {
        recordsView = findViewById(R.id.rv_search_records);
        recordsLayout = findViewById(R.id.rl_search_records);
        viewPager = findViewById(R.id.vp_search_icon);
        pagerAdapter = new FragmentPagerAdapter<>(getSupportFragmentManager());

        //分为动态和静态壁纸
        searchType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DYNAMIC);

        // Any type value other than TYPE_DYNAMIC, not only TYPE_STATIC, gets the static fragment.
        if (searchType == TYPE_DYNAMIC) {
            pagerAdapter.addFragmentWithTitle(SearchDynamicWallpaperFragment.newInstance(), getString(R.string.wallpaper_dynamic));
        } else {
            pagerAdapter.addFragmentWithTitle(SearchStaticWallpaperFragment.newInstance(), getString(R.string.wallpaper_static));
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tl_search_icon);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // Exactly one fragment is added above, so count is 1 and the tab bar is hidden; the other
        // branches apply only if more pages are added.
        int count = pagerAdapter.getCount();
        if (count <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else  if (count > 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        searchEdit = findViewById(R.id.et_search_voice);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.requestFocus();
        //拦截enter事件
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keywords = v.getText().toString().trim();
                if (StringUtils.isEmpty(keywords)) {
                    showToast(R.string.enter_keywords_to_search_for_wallpaper);
                    // The trimmed text is empty: show a hint, then give the box focus again after
                    // 500 ms.
                    postDelayed(this::requestSearchFocus, 500);
                } else {
                    hideKeyboard(getCurrentFocus());
                    //清除编辑框焦点
                    searchEdit.clearFocus();
                    EventBus.getDefault().post(new SearchQuery(keywords));
                    // Passes the adapter's own list, which is edited in place, so the adapter only
                    // needs a refresh afterwards.
                    saveSearchRecord(recordsAdapter.getData(), keywords);
                    hideRecords();
                }
            }
            // Returning false reports the action as not consumed, even after a search was handled.
            return false;
        });

        setOnClickListener(R.id.tv_search_cancel, R.id.iv_clear_records);

    }

    //保存记录并更新
    private void saveSearchRecord(List<String> records, String keywords) {
        // With no list there is nothing to reorder or save.
        if (records == null) {
            return;
        }
        // Entries stay unique and newest first. For example, [a, b, c] plus "b" becomes [b, a, c].
        // A new keyword on a full list of 10 drops index 9, the oldest, and is then inserted at 0,
        // so the size never goes above MAX_RECORDS.
        if (records.contains(keywords)) {
            records.remove(keywords);
        } else {
            if (records.size() >= MAX_RECORDS) {
                records.remove(MAX_RECORDS - 1);
            }
        }
        records.add(0, keywords);
        saveAndRefreshRecords(records);
    }

    /**
     * 搜索记录数量
     **/
    private static final int MAX_RECORDS = 10;



    @Override
    public void onItemChildClick(RecyclerView recyclerView, View itemView, int position) {
        if (itemView.getId() == R.id.iv_clear_keyword) {
            List<String> records = recordsAdapter.getData();
            if (CollectionUtils.isListEmpty(records)) {
                return;
            }
            if (CollectionUtils.isValidIndex(position, records.size())) {
                // Removes by value, the first match. Because entries are kept unique, this is the
                // same as removing the tapped row.
                records.remove(records.get(position));
                saveAndRefreshRecords(records);
            }
        }
    }

    public void hideRecords() {
        ViewAnimUtils.hide(recordsLayout, 0);
    }

    public void saveAndRefreshRecords(List<String> records) {
        // The copy lets the background write serialize a fixed list while the adapter's list keeps
        // changing on the main thread.
        List<String> snapshot = new ArrayList<>(records);
        // The preference write runs on a new pool thread for each call, so the UI does not wait
        // for it.
        Executors.newCachedThreadPool().execute(()-> persistRecords("search_wallpaper_records", snapshot));
        // Before showRecords has built an adapter, only the write happens.
        if (recordsAdapter == null) {
            return;
        }
        recordsAdapter.notifyDataSetChanged();
    }

    public void showRecords() {
        recordsLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.show(recordsLayout, 360, null);
        // On first run the stored value is missing, and "[]" yields an empty list.
        String json = PrefsUtils.getString(getContext(), "search_wallpaper_records", "[]");
        List<String> records = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // Each call replaces the adapter with a new one built from the stored history and rewires
        // both click listeners.
        recordsAdapter = new SearchRecordsAdapter(getContext());
        recordsAdapter.setup();
        recordsAdapter.setData(records);
        recordsAdapter.setOnItemClickListener(this);
        recordsAdapter.setChildClickListener(R.id.iv_clear_keyword, this);
        recordsView.setAdapter(recordsAdapter);
    }

    private void persistRecords(String key, List<String> records) {
        PrefsUtils.putString(getContext(), key, new Gson().toJson(records));
    }

    private void requestSearchFocus() {
        searchEdit.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen. Clear-all empties the shared list in place and stores an empty
        // array; it does nothing when the list is already empty.
        if (view.getId() == R.id.tv_search_cancel) {
            finish();
        } else if (view.getId() == R.id.iv_clear_records) {
            //清除所有
            List<String> records = recordsAdapter.getData();
            if (CollectionUtils.isListEmpty(records)) {
                return;
            }
            records.clear();
            saveAndRefreshRecords(records);
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除Adapter
        viewPager.setAdapter(null);
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Skips showRecords when the panel is already visible, so the adapter is not rebuilt
            // on every focus gain.
            if (recordsLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            showRecords();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听分发事件
        if (pagerAdapter.getCurrentFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The selected tab gets a custom view in the accent color with this padding;
        // onTabUnselected clears the custom view, so only the selected tab keeps the style.
        int padding = 16;
        TabStyleUtils.applyTabStyle(getApplicationContext(), tab, getResources().getColor(R.color.colorAccent)
                , padding, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        List<String> records = recordsAdapter.getData();
        if (CollectionUtils.isListEmpty(records)) {
            return;
        }
        if (CollectionUtils.isValidIndex(position, records.size())) {
            String keywords = records.get(position);
            searchEdit.setText(keywords);
            searchEdit.setSelection(keywords.length());
            hideKeyboard(getCurrentFocus());
            //清除编辑框焦点
            searchEdit.clearFocus();
            EventBus.getDefault().post(new SearchQuery(keywords));
            saveSearchRecord(records, keywords);
            hideRecords();
        }
    }
}
