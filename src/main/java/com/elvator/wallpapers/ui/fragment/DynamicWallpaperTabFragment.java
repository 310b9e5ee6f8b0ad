/*
 * Builds the row of dynamic wallpaper category tabs, each backed by a DynamicWallpaperShowFragment
 * page in a ViewPager. initData fetches the category list; a decrypted reply is shown and cached
 * in MMKV, and a failed request falls back to that cache. buildTabs turns the list into pages,
 * sizes the TabLayout to the tab count, and then reselects the tab the user last chose. The
 * selected tab name is saved only after tabsReady is set, which happens once the tabs exist.
 */
package com.elvator.wallpapers.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.tencent.mmkv.MMKV;

import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.model.ChannelSort;
import app.net.request.WallpaperDynamicSortQuery;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.TabStyleUtils;
import app.util2.PrefsUtils;

import com.hjq.http.EasyHttp;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

/**
 * 动态壁纸一级分类页
 */
public final class DynamicWallpaperTabFragment extends AppFragment<AppActivity> implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    public FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
    /**
     * Holds the last category JSON received, under dynamicWallpaper, for use when the request
     * fails.
     */
    private final MMKV sortCache = MMKV.mmkvWithID("multiple_resource_sort");
    /**
     * False while tabs are being attached, so the automatic first-tab selection from
     * setupWithViewPager does not overwrite the saved choice.
     */
    private boolean tabsReady;

    /**
     * Compares the saved tab name with each page title and selects the first match. A blank title
     * never matches, and when nothing matches the ViewPager stays on its current page.
     */
    private void selectSavedTab(TabLayout tabLayout) {
        tabsReady = true;
        if (pagerAdapter == null) {
            return;
        }
        String dw_selected = PrefsUtils.getString(getContext(), "dynamic_wallpaper_selected", "");
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence t = pagerAdapter.getPageTitle(i);
            if (!StringUtils.isBlank(t) && dw_selected.contentEquals((String) t)) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    return;
                }
                tab.select();
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_icon_tp;
    }

    @Override
    public void initData() {
        EasyHttp.post(this).api(new WallpaperDynamicSortQuery())
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // With nothing cached, the default is an empty JSON array; it parses to an
                        // empty list and leaves the tabs unbuilt.
                        final String msData = sortCache.getString("dynamicWallpaper", "[]");
                        applyCachedJson(msData);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> response) {
                        String decrypt = CryptoUtils.decryptDesWithDefaultKey(response.getData());
                        applyCachedJson(decrypt);
                        // The reply is cached only after it has been applied.
                        sortCache.encode("dynamicWallpaper", decrypt);
                    }

                });
    }

    private void applyCachedJson(String jsonString) {
        Type type = new TypeToken<List<ChannelSort>>() {
        }.getType();
        List<ChannelSort> listSort = new Gson().fromJson(jsonString, type);
        buildTabs(listSort);
    }

    /**
     * A null or empty list returns early. The saved tab name, which defaults to the first
     * category's name, is passed to every page as its lastPageTitle.
     */
    private void buildTabs(List<ChannelSort> listSort) {
        if (CollectionUtils.isListEmpty(listSort)) {
            return;
        }
        pagerAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());
        String dw_selected = PrefsUtils.getString(getContext(), "dynamic_wallpaper_selected", listSort.get(0).getName());
        for (int i = 0; i < listSort.size(); i++) {
            ChannelSort sort = listSort.get(i);
            pagerAdapter.addFragmentWithTitle(DynamicWallpaperShowFragment.newInstance(sort.getSort(), sort.getName(), dw_selected), sort.getName());
        }
        int itemCount = pagerAdapter.getCount();
        // One tab hides the strip, two to four tabs share the width in fixed mode, and five or
        // more scroll; e.g. six categories give a visible, scrollable strip.
        if (itemCount > 1) {
            if (itemCount > 4) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // The listener is added before setupWithViewPager so the tab selected there also gets the
        // selected style.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        selectSavedTab(tabLayout);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_home_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_home_pager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the pager adapter and the tab link before the fragment goes away, and stops any
        // pending request.
        viewPager.setAdapter(null);
        EasyHttp.cancel(this);
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabStyleUtils.applyTabStyle(getContext(), tab, getResources().getColor(R.color.colorPink), 14, false);
        if (tabsReady) {
            PrefsUtils.putString3(getContext(), "dynamic_wallpaper_selected", String.valueOf(tab.getText()));
        }
        EventTracker.trackEventWithLabel(getContext(), "dynamic_wallpaper_selected", String.valueOf(tab.getText()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clearing the custom view returns the tab to its default look when another tab is
        // selected.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public static DynamicWallpaperTabFragment newInstance() {
        return new DynamicWallpaperTabFragment();
    }

}
