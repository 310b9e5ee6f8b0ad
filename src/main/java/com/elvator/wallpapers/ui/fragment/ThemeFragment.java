/*
 * Loads the theme categories and shows one ThemeResFragment per category in a ViewPager with a
 * TabLayout, under a title bar with back navigation. initData sets the title and requests the
 * categories. The decrypted JSON is parsed into tabs and cached in the shared MMKV store under its
 * own key, and the cached copy is used when the request fails. The selected tab's title is saved
 * to preferences and used to reselect that tab on the next load.
 */
package com.elvator.wallpapers.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.app.TitleBarFragment;
import com.tencent.mmkv.MMKV;

import app.analytics2.EventTracker;
import app.model.ChannelSort;
import app.net.request.ThemeSortQuery;
import app.net.core.ApiResponse;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.util2.PrefsUtils;
import app.display.TabStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;

import java.util.List;

import okhttp3.Call;

public final class ThemeFragment
        extends TitleBarFragment<AppActivity> implements TabLayout.OnTabSelectedListener {
    /**
     * Opened with the same MMKV id as StaticWallpaperTabFragment; entries here use the ThemeSort
     * key.
     */
    private final MMKV sortCache = MMKV.mmkvWithID("multiple_resource_sort");
    public FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays false until selectSavedTab runs, so the selection made while binding tabs is not
     * written to preferences.
     */
    private boolean userSelecting;

    /**
     * Selects the tab whose title equals the saved theme_selected value; with no match, the first
     * tab stays selected. onTabSelected saves this selection and every later one.
     */
    private void selectSavedTab(TabLayout tabLayout) {
        userSelecting = true;
        if (pagerAdapter == null) return;
        String name = PrefsUtils.getString(getContext(), "theme_selected", "");
        int totalCount = pagerAdapter.getCount();
        for (int i = 0; i < totalCount; i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            if (StringUtils.isEmpty(title) || !name.contentEquals((String) title)) {
                continue;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.select();
            break;
        }
    }

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    private void parseSorts(String json) {
        List<ChannelSort> list = new Gson().fromJson(json, new TypeToken<List<ChannelSort>>() {
        }.getType());
        setupTabs(list);
    }

    /**
     * Every category becomes a page, with no channel filtering. selectName defaults to the first
     * category's name and is handed to each page. An empty list returns before pagerAdapter is
     * created.
     */
    private void setupTabs(List<ChannelSort> data) {
        Context context = getContext();
        if (CollectionUtils.isListEmpty(data)) return;
        pagerAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());
        String selectName = PrefsUtils.getString(context,
                "theme_selected", data.get(0).getName());
        for (ChannelSort sort : data) {
            String name = sort.getName();
            int sortId = sort.getSortId();
            pagerAdapter.addFragmentWithTitle(ThemeResFragment.newInstance(sortId, name, selectName), name);
        }
        // Zero or one page hides the tab bar, two to four use fixed tabs, and five or more use
        // scrollable tabs.
        int size = pagerAdapter.getCount();
        if (size <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (size > 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The listener is added before binding, so the initial selection is styled and tracked
        // but, on first setup, not saved.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        selectSavedTab(tabLayout);
    }


    @Override
    public boolean isTitleBarHidden() {
        // Returns the opposite of the inherited setting.
        return !super.isTitleBarHidden();
    }

    @Override
    public void initData() {
        // On failure, the cached ThemeSort JSON is parsed instead; with nothing cached, the
        // default "[]" yields no tabs.
        setTitle(R.string.home_nav_theme);
        ((PostRequest) EasyHttp.post(this).api(new ThemeSortQuery()))
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        String data = sortCache.getString("ThemeSort", "[]");
                        parseSorts(data);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> result) {
                        String json = CryptoUtils.decryptDesWithDefaultKey(result.getData());
                        parseSorts(json);
                        // Cached only after parsing, so the stored copy is the last response that
                        // reached setupTabs.
                        sortCache.encode("ThemeSort", json);
                    }
                });
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_home_tab);
        viewPager = findViewById(R.id.vp_home_pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and tab binding and cancels pending requests, so late
        // callbacks do not rebuild tabs.
        viewPager.setAdapter(null);
        EasyHttp.cancel(this);
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Styles the tab in the accent color at size 16 with the final flag true. Every selection
        // is tracked, but the title is saved only after selectSavedTab has run.
        TabStyleUtils.applyTabStyle(getContext(), tab, getResources().getColor(R.color.colorAccent), 16, true);
        if (userSelecting) {
            PrefsUtils.putString3(getContext(), "theme_selected", String.valueOf(tab.getText()));
        }
        EventTracker.trackEventWithLabel(getContext(), "theme_selected", String.valueOf(tab.getText()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clearing the custom view lets an unselected tab fall back to TabLayout's default tab
        // view.
        tab.setCustomView((View) null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
