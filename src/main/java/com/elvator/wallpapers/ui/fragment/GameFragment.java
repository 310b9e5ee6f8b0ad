/*
 * Builds a titled screen of game news pages, one GameCommonNewsFragment per tab, held in a pager
 * adapter and linked to a TabLayout. initView fills the adapter in a fixed order and picks the tab
 * mode from the page count. It then wires the pager to the tabs and reselects the tab whose title
 * was saved in preferences. onTabSelected styles the chosen tab and logs it to analytics; once
 * userSelectingTab is set, it also stores the title under game_news_type_selected so the next
 * visit reopens that tab. onDestroy undoes the hookups made in initView.
 */
package com.elvator.wallpapers.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.app.TitleBarFragment;

import app.analytics2.EventTracker;
import app.display.TabStyleUtils;
import app.util.StringUtils;
import app.util2.PrefsUtils;

import java.util.ArrayList;

/**
 *    desc   : 游戏界面
 */
public final class GameFragment extends TitleBarFragment<AppActivity>
        implements TabLayout.OnTabSelectedListener {

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    private ImageView titleImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds the news pages in tab order; selectSavedTab matches the saved preference value against
     * this adapter's page titles.
     */
    private FragmentPagerAdapter<AppFragment<?>> newsAdapter;

    @Override
    public boolean isSwipeBackEnabled() {
        // Returns the opposite of whatever the base class reports.
        return !super.isSwipeBackEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initData() {
        setTitle(R.string.home_nav_game_news);
        // Reads titleImage, so it depends on initView having assigned it first.
        titleImage.setScaleX(1);
    }

    @Override
    public void initView() {
        titleImage = findViewById(R.id.iv_image);
        tabLayout = findViewById(R.id.tl_home_tab);
        viewPager = findViewById(R.id.vp_home_pager);
        tabLayout.addOnTabSelectedListener(this);
        // Pages are added in tab order: videos, then hot, then one page per tag, then recommend.
        newsAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());

        newsAdapter.addFragmentWithTitle(GameCommonNewsFragment.newInstance(3, ""),
                getString(R.string.news_videos));
        newsAdapter.addFragmentWithTitle(GameCommonNewsFragment.newInstance(2, ""),
                getString(R.string.news_hot));

        ArrayList<String> tags = new ArrayList<String>() {{
            // Each tag title is passed to its page as the second argument of newInstance, with
            // type 3 as for the videos page, and is also used as its tab title.
            add(getString(R.string.news_crazy_team));
            add(getString(R.string.news_genshin_impact));
            add(getString(R.string.news_game_for_peace));
            add(getString(R.string.news_lol));
        }};


        for (String str: tags) {
            newsAdapter.addFragmentWithTitle(GameCommonNewsFragment.newInstance(3, str), str);
        }

        newsAdapter.addFragmentWithTitle(GameCommonNewsFragment.newInstance(1, ""),
                getString(R.string.news_recommend));

        // The pages added above give a count of 7, which is over 4, so the tabs scroll instead of
        // sharing the width; a count of 0 or 1 hides the tab bar.
        final int fragmentSize = newsAdapter.getCount();
        if (fragmentSize <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (fragmentSize > 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        viewPager.setAdapter(newsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs last so the tabs it looks up by index already exist.
        selectSavedTab(tabLayout);
    }

    /**
     * Stays false until selectSavedTab runs; selections reported before that are tracked but not
     * written to preferences.
     */
    private boolean userSelectingTab;

    private void selectSavedTab(TabLayout tabLayout) {
        userSelectingTab = true;
        if (newsAdapter == null) {
            return;
        }
        // Defaults to the hot tab's title when nothing is saved; a saved title that matches no
        // page leaves the current tab selected.
        final String savedGameType = PrefsUtils.getString(getContext(),
                "game_news_type_selected", getString(R.string.news_hot));
        for (int index = 0; index < newsAdapter.getCount(); index++) {
            CharSequence pageTitle = newsAdapter.getPageTitle(index);
            if (StringUtils.isEmpty(pageTitle)) {
                continue;
            }
            final String type = (String) pageTitle;
            if (savedGameType.contentEquals(type)) {
                final TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab == null) {
                    return;
                }
                tab.select();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.setAdapter(null);
        // Assumes initView ran, since viewPager and tabLayout are used without null checks.
        tabLayout.setupWithViewPager(null);
        tabLayout.removeOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        TabStyleUtils.applyTabStyle(getContext(), tab, getResources().getColor(R.color
                .colorAccent), 16, true);
        // The programmatic select in selectSavedTab also lands here with the flag already true,
        // writing back the same saved title.
        if (userSelectingTab) {
            PrefsUtils.putString3(getContext(), "game_news_type_selected", String.valueOf(tab
                    .getText()));
        }
        // Analytics receives every selection, whether or not it was saved.
        EventTracker.trackEventWithLabel(getContext(), "game_news_type_selected", String
                .valueOf(tab.getText()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clears the custom view of the tab being left; the newly selected tab is styled again in
        // onTabSelected.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
