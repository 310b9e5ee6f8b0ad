/*
 * Supplies the shared layout, views and search flow for the wallpaper search pages. A keyword
 * reaches submitSearch from the pull-to-refresh handler, from an EventBus SearchQuery, or from a
 * direct call. submitSearch clears the status overlay and then calls setSearchKeyword, which
 * stores the keyword and logs it. Subclasses override setSearchKeyword and onLoadMore to fetch and
 * page their own results. requestSearch is a helper that packs the keyword into the request
 * parameters before posting.
 */
package com.elvator.wallpapers.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.ApiRequest;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.widget.StatusLayout;
import com.elvator.widget.layout.WrapRecyclerView;

import app.analytics2.EventTracker;
import app.analytics2.SearchQuery;
import app.model.ApiRequestBuilder;
import app.common.status.StatusAction;
import app.util.StringUtils;
import app.display.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for search result pages. It keeps the current keyword, drives pull-to-refresh, and reruns a
 * search whenever a SearchQuery is posted.
 */
public abstract class SearchBaseFragment extends CreateIconUrlFragment<AppActivity>
    implements StatusAction, OnRefreshLoadMoreListener {
  /**
   * Found in initView and handed out through getStatusLayout, which the StatusAction default
   * methods use to show the empty, error and complete states.
   */
  private StatusLayout statusLayout;

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_search_res;
  }

  /**
   * Null until the first search, so a pull to refresh before any search passes null on to
   * submitSearch.
   */
  public String keyword;

  public SmartRefreshLayout refreshLayout;
  public WrapRecyclerView recyclerView;

  @CallSuper
  @Override
  public void initView() {
    /* 错误提示布局 */
    statusLayout = findViewById(R.id.hl_browser_hint);
    refreshLayout = findViewById(R.id.srl_search_refresh);
    // This fragment receives both refresh and load-more gestures; load-more does nothing here
    // unless a subclass overrides it.
    refreshLayout.setOnRefreshLoadMoreListener(this);
    recyclerView = findViewById(R.id.rv_search_result);
  }

  @Override
  public void initData() {}

  @Override
  public void showComplete() {
    StatusAction.super.showComplete();
  }

  @Override
  public void showEmpty() {
    StatusAction.super.showEmpty();
  }

  @Override
  public void showEmpty(int string, Integer textColor) {
    StatusAction.super.showEmpty(string, textColor);
  }

  @Override
  public void showError(View.OnClickListener listener) {
    StatusAction.super.showError(listener);
  }

  @Override
  public void showLayout(int iconRes, int string, Integer textColor, View.OnClickListener l) {
    StatusAction.super.showLayout(iconRes, string, textColor, l);
  }

  @Override
  public void showLayout(
      Drawable drawable, CharSequence string, Integer textColor, View.OnClickListener listener) {
    StatusAction.super.showLayout(drawable, string, textColor, listener);
  }

  @Override
  public void onRetry() {
    StatusAction.super.onRetry();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    submitSearch(keyword);
  }

  public void submitSearch(String key) {
    // The overlay is cleared before the keyword is applied, so an earlier empty or error view does
    // not cover the new results.
    showComplete();
    setSearchKeyword(key);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {}

  @Override
  public void onStatusCode(int code) {
    StatusAction.super.onStatusCode(code);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered in onCreate and unregistered in onDestroy, so SearchQuery events are delivered
    // for the fragment's whole lifetime.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EasyHttp.cancel(this);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread, so the search it starts can update views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SearchQuery event) {
    submitSearch(event.getKeyword());
  }

  /**
   * Subclasses must call this, or the stored keyword used by refresh and paging goes stale and the
   * search is not logged.
   */
  @CallSuper
  public void setSearchKeyword(String keyword) {
    this.keyword = keyword;
    EventTracker.trackEventWithLabel(getContext(), "event_id_search_key", keyword);
  }

  public void requestSearch(String searchKey, ApiRequest api, OnHttpListener<?> listener) {
    // An empty key shows a prompt and sends no request.
    if (StringUtils.isEmpty(searchKey)) {
      toast(R.string.please_input_key_to_search);
      return;
    }
    String logic =
        new ApiRequestBuilder()
            .addLogicParam("searchKey", searchKey)
            .toLogicJson();
    String basic = new ApiRequestBuilder().setLogicData(logic).buildBasicParams(getContext());
    // These are set as global parameters on the shared EasyConfig instance, so they go out with
    // this request and stay in place until the next search replaces them.
    EasyConfig.getInstance().addParam("basicData", basic).addParam("logicData", logic);

    EasyHttp.post(this).api(api).request(listener);
  }

  public void setListMargins(int left, int top, int right, int bottom) {
    // The cast assumes the recycler view is a direct child of the SmartRefreshLayout in the
    // layout.
    SmartRefreshLayout.LayoutParams params =
        (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
    // Takes values in dp; the params are changed in place without a layout request, so callers do
    // this in initView, before the first layout.
    params.setMargins(
        DisplayUtils.dipToPx(left),
        DisplayUtils.dipToPx(top),
        DisplayUtils.dipToPx(right),
        DisplayUtils.dipToPx(bottom));
  }
}
