/*
 * Loads the static wallpaper categories and shows one StaticWallpaperShowFragment per category in
 * a ViewPager linked to a TabLayout. initView reads the resource type, then initData requests the
 * categories. On success, the decrypted JSON is parsed and cached in a shared MMKV store; on
 * failure, the cached copy is parsed instead. setupTabs builds the pager and reselects the tab
 * whose title was saved in preferences. Later selections are saved back, so the chosen category is
 * restored on the next load.
 */
package com.elvator.wallpapers.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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
import app.model.ChannelSort;
import app.net.request.WallpaperHdStaticSortQuery;
import app.net.request.WallpaperStaticSortQuery;
import app.net.core.ApiResponse;
import app.util.ChannelUtils;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.util2.PrefsUtils;
import app.display.TabStyleUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

public final class StaticWallpaperTabFragment extends AppFragment<AppActivity>
        implements TabLayout.OnTabSelectedListener {
    public FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
    /**
     * Opened with the same MMKV id as ThemeFragment; this class reads and writes only the
     * staticWallpaper key.
     */
    private final MMKV sortCache = MMKV.mmkvWithID("multiple_resource_sort");
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays false while tabs are first bound, so the automatic first selection is not saved;
     * selectSavedTab sets it to true.
     */
    private boolean userSelecting;
    private int type;

    /**
     * Selects the tab whose title equals the saved name; with no saved name or no match, the pager
     * stays on its first tab. userSelecting is set first, so this restored selection and every
     * later one is written back to preferences.
     */
    private void selectSavedTab(TabLayout tabLayout) {
        userSelecting = true;
        if (pagerAdapter == null) return;
        String name = PrefsUtils.getString(getContext(), "static_wallpaper_selected", "");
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

    public static StaticWallpaperTabFragment newInstance(int type) {
        StaticWallpaperTabFragment fragment = new StaticWallpaperTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void parseSorts(String json) {
        List<ChannelSort> list = new Gson().fromJson(json, new TypeToken<List<ChannelSort>>() {
        }.getType());
        setupTabs(list);
    }

    /**
     * Builds one page per category and binds the pager and tabs. An empty list returns before the
     * adapter is created, leaving pagerAdapter null. selectName defaults to the first category's
     * name and is passed to each page as the title it was opened from.
     */
    private void setupTabs(List<ChannelSort> data) {
        Context context = getContext();
        if (CollectionUtils.isListEmpty(data)) return;
        pagerAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());
        String selectName = PrefsUtils.getString(context,
                "static_wallpaper_selected", data.get(0).getName());
        for (int i = 0; i < data.size(); i++) {
            ChannelSort sort = data.get(i);
            String name = sort.getName();
            // When ChannelUtils.isForced returns true, categories whose name contains the given
            // literal are left out.
            if (ChannelUtils.isForced(context)) {
                if (name.contains("冰墩墩")) {
                    continue;
                }
            }
            pagerAdapter.addFragmentWithTitle(
                    StaticWallpaperShowFragment.newInstance(sort.getSortId(), name, selectName, type)
                    , name);
        }

        // Tab mode follows the filtered page count, not data.size(): zero or one page hides the
        // tabs, two to four use fixed tabs, and five or more scroll.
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
        // The listener is added before setupWithViewPager, so on first setup the initial tab is
        // styled and tracked while userSelecting is still false, and it is not saved.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        selectSavedTab(tabLayout);
    }

    /**
     * type is read in initView, so initView must have run before this picks the HD or standard
     * query. A failed request falls back to the cached JSON; with no cache, the default "[]"
     * parses to an empty list and no tabs are built.
     */
    @Override
    public void initData() {
        ((PostRequest) EasyHttp.post(this)
                .api(type == 1 ? new WallpaperHdStaticSortQuery() : new WallpaperStaticSortQuery()))
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        String data = sortCache.getString("staticWallpaper", "[]");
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
                        // The cache is written only after parsing, so it holds the last response
                        // that reached setupTabs.
                        sortCache.encode("staticWallpaper", json);
                    }
                });
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_home_tab);
        viewPager = findViewById(R.id.vp_home_pager);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        type = args.getInt("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and tab binding and cancels any pending request, so no callback
        // rebuilds tabs on a destroyed view.
        viewPager.setAdapter(null);
        EasyHttp.cancel(this);
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_icon_tp;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Styles the selected tab in pink at size 14 and always logs the selection; the title is
        // saved only once userSelecting is true.
        TabStyleUtils.applyTabStyle(getContext(), tab, getResources().getColor(R.color.colorPink), 14, false);
        if (userSelecting) {
            PrefsUtils.putString3(getContext(), "static_wallpaper_selected", String.valueOf(tab.getText()));
        }
        EventTracker.trackEventWithLabel(getContext(), "static_wallpaper_selected", String.valueOf(tab.getText()));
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
