/*
 * Builds the wallpaper home screen: a collapsing header with search, share and a row of shortcuts
 * above a tab strip and pager of wallpaper categories. initView binds the views and hides the
 * shortcut row for some channels. It also fills the pager with three tabs, plus a material-note
 * tab when allowed, and restores the last chosen tab from preferences. initData relies on views
 * bound in initView and sizes the shortcut icons. onTabSelected saves the chosen tab title and
 * sets the static selectedWallpaperType that the search button passes on, and onScrimsChanged
 * shows or hides the shortcut row as the header collapses.
 */
package com.elvator.wallpapers.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.app.TitleBarFragment;
import com.elvator.wallpapers.ui.activity.CommunityActivity;
import com.elvator.wallpapers.ui.activity.SearchResActivity;
import com.elvator.wallpapers.widget.XCollapsingToolbarLayout;

import ad.api.IntentHelper;
import app.social.ShareHelper;
import app.social.SharePlatform;
import app.util.AppInstallUtils;
import app.util.ChannelUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;
import app.display.TabStyleUtils;
import app.util2.PrefsUtils;
import app.analytics2.EventTracker;
import app.annotation.Timeout;
import app.core.wallpaper.config.SocialConfig;
import app.core.wallpaper.ui.dialog.ShareDialog;
import com.gyf.immersionbar.ImmersionBar;

public final class WallpaperFragment extends TitleBarFragment<AppActivity>  implements XCollapsingToolbarLayout.OnScrimsListener, TabLayout.OnTabSelectedListener {

    public static WallpaperFragment newInstance() {
        return new WallpaperFragment();
    }

    private XCollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView searchView;
    private AppCompatImageView shareView;
    private View wallpaperLayout;
    private TextView themeSetView;
    private TextView topicView;
    private TextView effectsView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
    /**
     * Static, so it outlives this fragment and is shared by every instance; onTabSelected writes
     * it and the search click sends it as type_search.
     */
    public static int selectedWallpaperType = 1; // 1 动态，其他为 2

    /**
     * Both flags are set from the channel checks in initView; either one hides the shortcut row,
     * and hideMaterialNote also leaves out the material-note tab.
     */
    private boolean hideMaterialNote;
    private boolean isDisabled;
    @Override
    public boolean isTitleBarHidden() {
        return !super.isTitleBarHidden();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallpaper_fragment;
    }

    @Override
    public void initData() {
        setTopIcon(R.mipmap.ic_theme_set, themeSetView);
        setTopIcon(R.mipmap.ic_wallpaper_topic, topicView);
        setTopIcon(R.mipmap.ic_wallpaper_effects, effectsView);

        String manufacturer = Build.BRAND;
        // The effects shortcut is hidden when the brand is vivo or iqoo, compared without regard
        // to case.
        if (manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("iqoo")) {
            effectsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        collapsingToolbar = (XCollapsingToolbarLayout)findViewById(R.id.ctl_home_bar);
        toolbar = (Toolbar) findViewById(R.id.tb_create_icon_title);
        searchView = (TextView) findViewById(R.id.tv_search_wallpaper);
        shareView = (AppCompatImageView) findViewById(R.id.iv_home_share);
        // Share button visibility follows SocialConfig only at view creation.
        if (SocialConfig.isShareEnabled()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        wallpaperLayout = findViewById(R.id.ll_wallpaper);
        themeSetView = findViewById(R.id.tv_theme_set);
        topicView = findViewById(R.id.tv_wallpaper_topic);
        effectsView = findViewById(R.id.tv_wallpaper_effects);
        setOnClickListener(R.id.tv_search_wallpaper, R.id.iv_home_share,
                R.id.tv_theme_set, R.id.tv_wallpaper_topic, R.id.tv_wallpaper_effects);
        tabLayout = findViewById(R.id.tl_home_tab);
        viewPager = findViewById(R.id.vp_home_pager);
        Context context = getContext();
        isDisabled = ChannelUtils.isAnyChannel(context);
        hideMaterialNote = ChannelUtils.isDefaultChannel(context);
        // onScrimsChanged reapplies this same visibility rule when the header expands again.
        if (hideMaterialNote || isDisabled) {
            wallpaperLayout.setVisibility(View.GONE);
        } else {
            wallpaperLayout.setVisibility(View.VISIBLE);
        }
        // 准备 viewPager 中的 fragment
        pagerAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());
        pagerAdapter.addFragmentWithTitle(DynamicWallpaperTabFragment.newInstance(), getString(R.string.wallpaper_dynamic));
        pagerAdapter.addFragmentWithTitle(StaticWallpaperTabFragment.newInstance(0), getString(R.string.wallpaper_static));
        pagerAdapter.addFragmentWithTitle(StaticWallpaperTabFragment.newInstance(1), getString(R.string.wallpaper_static_hd));

        if (!hideMaterialNote) {
            pagerAdapter.addFragmentWithTitle(MaterialNoteTabFragment.newInstance(), getString(R.string.material_note));
        }

        int fragmentCount = pagerAdapter.getCount();
        // Three tabs are added unconditionally and a fourth is optional, so the count here is 3 or
        // 4: three tabs share the width in fixed mode and four scroll; the hidden branch covers a
        // pager with at most one page.
        if (fragmentCount <= 1) {
            // 只有一个 fragment, 不需要切换 tab
            tabLayout.setVisibility(View.GONE);
        } else if (fragmentCount >= 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The listener is added before setupWithViewPager, so the selection TabLayout makes while
        // filling its tabs already reaches onTabSelected; tabSelectionInitialized is still false
        // then, so nothing is saved.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        // 将 TabLayout 和 ViewPager 联动
        tabLayout.setupWithViewPager(viewPager);
        selectSavedTab(tabLayout);

        ImmersionBar.setTitleBar(getAttachActivity(), toolbar);

        collapsingToolbar.setOnScrimsListener(this);
    }

    @Override
    @SuppressLint({ "RestrictedApi", "UseCompatTextViewDrawableApis" })
    public void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown) {
        // Both branches set a transparent toolbar, the black60 share tint and dark status-bar
        // text; they differ only in the shortcut row, which is hidden while the scrim shows and
        // otherwise restored by the channel flags.
        if (shown) {
            toolbar.setBackgroundColor(getColor(R.color.transparent));
            wallpaperLayout.setVisibility(View.GONE);
            shareView.setSupportImageTintList(ColorStateList.valueOf(getColor(R.color.black60)));
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            toolbar.setBackgroundColor(getColor(R.color.transparent));
            if (hideMaterialNote || isDisabled) {
                wallpaperLayout.setVisibility(View.GONE);
            } else {
                wallpaperLayout.setVisibility(View.VISIBLE);
            }
            shareView.setSupportImageTintList(ColorStateList.valueOf(getColor(R.color.black60)));
            getStatusBarConfig().statusBarDarkFont(true).init();
        }
    }

    @Override
    @Timeout
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_share:
                // Opening the dialog logs event_id_share_app right away; the success toast and
                // success event follow only for the QQ platform, while errors and cancels just
                // show a toast.
                new ShareDialog.Builder(getActivity())
                        .setTitle(getString(R.string.app_name))
                        .setDescription(getString(R.string.share_app_desc))
                        .setIcon(R.mipmap.ic_launcher_wp)
                        .setUrl(SocialConfig.getShareUrl())
                        .setListener(new ShareHelper.OnShareListener() {
                            @Override
                            public void onError(SharePlatform platform, Throwable t) {
                                toast(R.string.shared_error);
                            }

                            @Override
                            public void onCancel(SharePlatform platform) {
                                toast(R.string.shared_cancel);
                            }

                            @Override
                            public void onSucceed(SharePlatform platform) {
                                if (platform == SharePlatform.QQ) {
                                    toast(R.string.shared_success);
                                    EventTracker.trackEvent(getContext(), "event_id_share_app_success");
                                }
                            }
                        })
                        .show();
                EventTracker.trackEvent(getContext(), "event_id_share_app");
                break;
            case R.id.tv_search_wallpaper:
                // Sends the current static type, 1 after the dynamic tab was chosen and 2 after
                // any other, as the type_search extra.
                startActivity(new Intent(getAttachActivity(), SearchResActivity.class).putExtra("type_search", selectedWallpaperType));
                break;
            case R.id.tv_theme_set:
                openIconElf();
                break;
            case R.id.tv_wallpaper_effects:
                toast(R.string.stay_tuned);
                EventTracker.trackEvent(getContext(), "event_id_go_wallpaper_effect_ui");
                break;
            case R.id.tv_wallpaper_topic:
                CommunityActivity.start(getAttachActivity(), SocialConfig.getTopicUrl(), getString(R.string.wallpaper_topic));
                EventTracker.trackEvent(requireContext(), "event_id_go_wallpaper_topic_ui");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and the tab link and removes the listener, so the TabLayout
        // keeps no reference to this fragment's pages or callbacks.
        viewPager.setAdapter(null);
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Styles the new tab's indicator, then stores its title only once selectSavedTab has run.
        // The type becomes 1 only when the title equals the dynamic-wallpaper string; any other
        // non-empty title gives 2, and an empty title leaves the old value. The selection event is
        // logged in every case.
        TabStyleUtils.applyIndicatorStyle(getContext(), tab, getResources().getColor(R.color.colorAccent), 16, true);
        String wallpaperType = String.valueOf(tab.getText());
        if (tabSelectionInitialized) {
            PrefsUtils.putString(getContext(), "wallpaper_type_selected", wallpaperType);
        }
        if (StringUtils.isNotEmpty(wallpaperType)) {
            if (wallpaperType.equals(getString(R.string.wallpaper_dynamic))) {
                WallpaperFragment.selectedWallpaperType = 1;
            } else {
                WallpaperFragment.selectedWallpaperType = 2;
            }
        }
        EventTracker.trackEventWithLabel(getContext(), "wallpaper_type_selected", wallpaperType);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Drops the tab's custom view so the unselected tab goes back to default rendering.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /*
     * 选中 tabLayout 上 saved 对应的 tab 项.
     */
    private boolean tabSelectionInitialized;
    /**
     * Turns saving on before selecting, so this selection and later ones are stored. The stored
     * value is a tab title, defaulting to the dynamic-wallpaper title, and the first tab with an
     * equal title is selected. With no match, or no tab at that index, the selection from
     * setupWithViewPager stays. Titles come from string resources, so a title saved under another
     * language matches nothing.
     */
    private void selectSavedTab(TabLayout tabLayout) {
        tabSelectionInitialized = true;
        if (pagerAdapter == null) {
            return;
        }
        String saved = PrefsUtils.getString(getContext(), "wallpaper_type_selected", getString(R.string.wallpaper_dynamic));
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            if (StringUtils.isEmpty(title) || !saved.contentEquals((String) title)) {
                continue;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.select();
            return;
        }
    }

    private void openIconElf() {
        Intent intent;
        // If the icon app is installed, its deep link opens in a new task; otherwise a store
        // intent for the same package is built.
        if (AppInstallUtils.isAppInstalled(requireContext(), "com.galaxy.iconelf")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("galaxy://iconelf/detail?app=wallpaper")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = IntentHelper.buildMarketIntent("com.galaxy.iconelf");
        }

        // Failures from startActivity, such as no app to handle the intent, are caught and
        // printed, and the event is logged only after a successful start.
        try {
            startActivity(intent);
            EventTracker.trackEvent(getContext(), "event_id_go_widget_ui");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the icon to 48dp tall, keeps its width in proportion and sets it above the text;
     * setCompoundDrawables uses the bounds already on the drawable, so setBounds must come first.
     * For example, a 96x64 icon on a 2x screen gets a 96px target height and a width of 96*96/64 =
     * 144, and multiplying before dividing truncates only once.
     */
    private void setTopIcon(int drawableResId, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(requireContext(), drawableResId);
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int targetHeight = DisplayUtils.dipToPx(48.0F);
        int targetWidth = width * targetHeight / height;
        drawable.setBounds(0, 0, targetWidth, targetHeight);
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
