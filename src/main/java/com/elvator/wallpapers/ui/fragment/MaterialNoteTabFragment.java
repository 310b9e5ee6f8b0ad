/*
 * Loads the note categories from the server and builds one titled page and tab for each category
 * in a ViewPager. The encrypted response is decrypted, parsed by Gson and rendered, and then
 * stored in MMKV. If the request fails, the last stored JSON (or an empty array) is rendered in
 * its place. The chosen tab name is written to preferences under "material_note_selected" and
 * reselected after the tabs are built. The tabsReady flag keeps the automatic first-tab selection
 * made while wiring the tabs from overwriting that saved name.
 */
package com.elvator.wallpapers.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.tencent.mmkv.MMKV;

import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.model.ChannelSort;
import app.net.request.MaterialNoteSortQuery;
import app.support.log.Logger;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.TabStyleUtils;
import app.util2.PrefsUtils;

import java.util.List;

import okhttp3.Call;

public final class MaterialNoteTabFragment extends AppFragment<AppActivity>
    implements TabLayout.OnTabSelectedListener {

  public static final String TAG = MaterialNoteTabFragment.class.getSimpleName();
  /** 分页列表 */
  private ViewPager viewPager;

  public FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
  /**
   * Holds the last decrypted category JSON under the key "materialNote", so the fallback in onFail
   * can rebuild the same tabs without the network.
   */
  private final MMKV cacheStore = MMKV.mmkvWithID("multiple_resource_sort");
  /**
   * Stays false while the tabs are wired to the pager, so onTabSelected does not persist the tab
   * the TabLayout picks on its own; selectSavedTab sets it true.
   */
  private boolean tabsReady;
  private TabLayout tabLayout;

  /**
   * Gson returns null for null content, and renderTabs then logs and returns without building any
   * tabs.
   */
  private void loadCategories(String content) {
    List<ChannelSort> materialCategoryList =
        new Gson().fromJson(content, new TypeToken<List<ChannelSort>>() {}.getType());
    renderTabs(materialCategoryList);
  }

  private void renderTabs(List<ChannelSort> materialCategoryList) {
    // With no categories, the pager gets no adapter and the tab strip keeps its layout state.
    if (CollectionUtils.isListEmpty(materialCategoryList)) {
      Logger.log(TAG, "renderingData: 手帐分类为空");
      return;
    } else {
      Logger.log(TAG, "renderingData: 手帐分类可用");
    }

    pagerAdapter = new FragmentPagerAdapter<>(getChildFragmentManager());

    // Defaults to the first category's name when nothing was saved yet; every page receives this
    // same name along with its own id and name.
    String currentTabName = PrefsUtils.getString(getContext(), "material_note_selected",materialCategoryList.get(0).getName());

    for (int index = 0; index < materialCategoryList.size(); index++) {
      ChannelSort channel = materialCategoryList.get(index);
      pagerAdapter.addFragmentWithTitle(
          MaterialNoteShowFragment.newInstance(
              channel.getSortId(), channel.getName(), currentTabName),
          channel.getName());
    }
    int tabCount = pagerAdapter.getCount();
    Logger.log(TAG, "renderingData size: " + tabCount);
    // One page or none hides the strip, two to four use fixed equal-width tabs, and five or more
    // scroll; for example, 6 categories give MODE_SCROLLABLE.
    if (tabCount <= 1) {
      tabLayout.setVisibility(View.GONE);
      Logger.log(TAG, "renderingData tab: gone");
    } else if (tabCount > 4) {
      tabLayout.setVisibility(View.VISIBLE);
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      Logger.log(TAG, "renderingData tab: mode_scrollable");
    } else {
      tabLayout.setVisibility(View.VISIBLE);
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
      Logger.log(TAG, "renderingData tab: mode_fixed");
    }
    // The listener is added before setupWithViewPager, so the first tab that call selects reaches
    // onTabSelected while tabsReady is still false.
    tabLayout.addOnTabSelectedListener(this);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    selectSavedTab(tabLayout);
  }

  private void selectSavedTab(TabLayout tabLayout) {
    // From here on, selections are persisted, including the one made just below.
    tabsReady = true;
    if (pagerAdapter == null) return;
    // An empty saved name never matches, because empty titles are skipped, so the first tab stays
    // selected.
    String savedTab = PrefsUtils.getString(getContext(), "material_note_selected", "");
    for (int i = 0; i < pagerAdapter.getCount(); i += 1) {
      CharSequence tabName = pagerAdapter.getPageTitle(i);
      if (StringUtils.isEmpty(tabName)) continue;
      // Titles are compared as text; the first page whose title equals the saved name is selected,
      // and a duplicate title later on is ignored.
      if (savedTab.contentEquals(tabName)) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab == null) return;
        tab.select();
        return;
      }
    }
  }

  public static MaterialNoteTabFragment newInstance() {
    return new MaterialNoteTabFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_icon_tp;
  }

  @Override
  public void initView() {
    tabLayout = findViewById(R.id.tl_home_tab);
    viewPager = findViewById(R.id.vp_home_pager);
  }

  @Override
  public void initData() {
    EasyHttp.post(this)
        .api(new MaterialNoteSortQuery())
        .request(
            new HttpCallback<ApiResponse<String>>(this) {
              @Override
              public void onFail(Exception e) {
                super.onFail(e);
                // On failure the cached JSON is shown; "[]" parses to an empty list, so a first
                // launch offline shows no tabs.
                loadCategories(cacheStore.getString("materialNote", "[]"));
              }

              @Override
              public void onEnd(Call call) {
                super.onEnd(call);
              }

              @Override
              public void onSucceed(ApiResponse<String> response) {
                String materialNote = CryptoUtils.decryptDesWithDefaultKey(response.getData());
                // Rendering runs before caching, so if parsing throws, the cache keeps the
                // previous good JSON.
                loadCategories(materialNote);
                cacheStore.encode("materialNote", materialNote);
              }
            });

  }

  /**
   * {@link TabLayout.OnTabSelectedListener}
   */
  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    TabStyleUtils.applyTabStyle(
        getContext(),
        tab,
        getResources().getColor(R.color.colorPink),
        14,
        false
    );
    // Only user or restore selections after setup are saved; the analytics event below is sent for
    // every selection, including the automatic one.
    if (tabsReady) PrefsUtils.putString(getContext(),"material_note_selected", String.valueOf(tab.getText()));
    EventTracker.trackEventWithLabel(getContext(), "material_note_selected", String.valueOf(tab.getText()));
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    tab.setCustomView(null);
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {}

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaches the adapter and the tab link so the pager and strip drop their references to the
    // child pages, and cancels any pending category request.
    viewPager.setAdapter(null);
    EasyHttp.cancel(this);
    tabLayout.setupWithViewPager(null);
    tabLayout.removeOnTabSelectedListener(this);
  }
}
