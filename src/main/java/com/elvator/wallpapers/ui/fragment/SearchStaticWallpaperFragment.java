/*
 * Searches high-definition still wallpapers by keyword and shows the results in a two-column
 * staggered grid that pages in steps of pageSize. Setting a keyword clears the list and reloads
 * page 1, and each load-more requests the next page and appends it. Decrypted responses are parsed
 * as a PageResult, and an empty WallpaperBean is inserted at regular intervals as an ad slot; the
 * adapter recognises these by their empty wallpaper URL. A tap opens ScrollWallpaperActivity with
 * the loaded list and logs the chosen record.
 */
package com.elvator.wallpapers.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.ui.activity.ScrollWallpaperActivity;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import app.ad.event.AdFlags;
import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.request.WallpaperHdStaticResSearch;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchStaticWallpaperFragment extends SearchBaseFragment
    implements BaseAdapter.OnItemClickListener {
  private WallpaperShowAdapter<WallpaperBean> adapter;
  /**
   * One-based page counter, set back to 1 by onRefresh and advanced by onLoadMore.
   */
  public int pageNum = 1;
  public int pageSize = 10;

  private void loadWallpapers() {
    // The request carries keyword, page size and page number in the logic JSON. The basic
    // parameters are built from it, and both are written as global EasyConfig parameters.
    String logic =
        new ApiRequestBuilder()
            .addLogicParam("searchKey", keyword)
            .addLogicParam("pageSize", pageSize)
            .addLogicParam("pageNum", pageNum)
            .toLogicJson();
    String basic = new ApiRequestBuilder().setLogicData(logic).buildBasicParams(getContext());
    // Records which page this call asked for, since a refresh or another load-more may change
    // pageNum before the response arrives.
    final int requestedPage = pageNum;
    EasyConfig.getInstance().addParam("basicData", basic).addParam("logicData", logic);
    EasyHttp.post(this).api(new WallpaperHdStaticResSearch())
        .request(
            new HttpCallback<ApiResponse<String>>(this) {
              @Override
              public void onFail(Exception e) {
                super.onFail(e);
                // A failed later page undoes its increment, so scrolling again retries it; for
                // example, a failed page 2 puts pageNum back to 1. This is skipped if pageNum has
                // moved on in the meantime.
                if (pageNum == requestedPage && requestedPage > 1) pageNum--;
              }

              @Override
              public void onEnd(Call call) {
                super.onEnd(call);
                // Called whether the request succeeded or not; it ends the refresh indicator for
                // page 1 and the load-more indicator for later pages.
                if (requestedPage == 1) {
                  refreshLayout.finishRefresh();
                } else {
                  refreshLayout.finishLoadMore();
                }
              }

              @Override
              public void onSucceed(ApiResponse<String> response) {
                Activity activity = getAttachActivity();
                // The response is ignored when the activity has gone away or is finishing.
                if (activity == null || activity.isFinishing()) return;
                String res = CryptoUtils.decryptDesWithDefaultKey(response.getData());

                final List<WallpaperBean> records =
                    new Gson()
                        .<PageResult<WallpaperBean>>fromJson(
                            res, new TypeToken<PageResult<WallpaperBean>>() {}.getType())
                        .getResources();

                if (!CollectionUtils.isListEmpty(records)) {
                  List<WallpaperBean> newRecords = new ArrayList<>();
                  for (int index = 0; index < records.size(); index++) {
                    newRecords.add(records.get(index));
                    // Inserts a placeholder after each item whose one-based position divides
                    // evenly by AdFlags.maxRetries; with a value of 4, 8 records become 10
                    // entries, with slots after the 4th and the 8th.
                    if (index > 0 && (index + 1) % AdFlags.maxRetries == 0) {
                      newRecords.add(new WallpaperBean(Parcel.obtain()));
                    }
                  }
                  // The same list object is refilled, so the display code below sees the records
                  // with the ad slots in place.
                  records.clear();
                  records.addAll(newRecords);
                }
                // Page 1 replaces the adapter data, or shows the empty message when there are no
                // results; any other page appends non-empty results only.
                if (pageNum == 1) {
                  if (CollectionUtils.isListEmpty(records)) {
                    showEmpty(R.string.no_relevant_data_found, Color.BLACK);
                  } else {
                    showComplete();
                    adapter.setData(records);
                    // The layout animation runs only when the first page is shown, not when pages
                    // are appended.
                    recyclerView.setLayoutAnimation(
                        AnimationUtils.loadLayoutAnimation(
                            getActivity(), R.anim.fall_down_layout));
                    recyclerView.scheduleLayoutAnimation();
                  }
                } else {
                  if (!CollectionUtils.isListEmpty(records)) adapter.addData(records);
                }
              }
            });
  }

  public static SearchStaticWallpaperFragment newInstance() {
    return new SearchStaticWallpaperFragment();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    pageNum++;
    loadWallpapers();
  }

  @Override
  public void initView() {
    super.initView();
    setListMargins(12, 0, 12, 0);
    StaggeredGridLayoutManager gridLayoutManager =
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    recyclerView.setLayoutManager(gridLayoutManager);
    // Any item without a wallpaper URL is reported as an ad position, so the placeholder beans
    // added in loadWallpapers become ad slots.
    adapter =
        new WallpaperShowAdapter<WallpaperBean>(getAttachActivity(), 2) {
          @Override
          public String getNavTitle() {
            return getString(R.string.wallpaper_dynamic_search);
          }

          @Override
          public boolean isAdPosition(int index) {
            return StringUtils.isEmpty(getItem(index).getWpUrl());
          }
        };
    adapter.setOnItemClickListener(this);
    // No item animator is used, so appended pages appear without add or change animations.
    recyclerView.setItemAnimator(null);
    recyclerView.setAdapter(adapter);
    adapter.setData(new ArrayList<>());
    // Header and footer views are given full span so they stretch across both columns.
    recyclerView.setWrapViewListener(
        new WrapRecyclerView.OnWrapViewListener() {
          @Override
          public void onViewAttached(@NonNull RecyclerView.ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
              ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
          }

          @Override
          public void onViewDetached(@NonNull RecyclerView.ViewHolder holder) {}
        });
    // The spacer header is added only if none exists yet, so repeated initView calls do not stack
    // headers.
    if (recyclerView.getHeaderViewsCount() == 0)
      recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EasyHttp.cancel(this);
    if (adapter != null) adapter.releaseAds();
  }

  @Override
  public void setSearchKeyword(String keyword) {
    // The keyword is stored by the parent before the refresh, so the request uses the new value;
    // clearing the adapter removes the previous query's results.
    super.setSearchKeyword(keyword);
    if (adapter != null) adapter.clearData();
    onRefresh(refreshLayout);
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    if (adapter == null) return;
    List<WallpaperBean> records = adapter.getData();
    if (CollectionUtils.isListEmpty(records)) return;
    Activity activity = getAttachActivity();
    if (activity == null) return;
    if (!CollectionUtils.isValidIndex(position, records.size())) return;
    WallpaperBean wallpaperDetail = records.get(position);
    // The tapped position goes to toParcelableList, and the activity is told to start at position
    // 0 of the list it receives.
    final ArrayList<Parcelable> wallpapers = toParcelableList(records, position);
    startActivityForResult(
        new Intent(getAttachActivity(), ScrollWallpaperActivity.class)
            .putExtra("wallpaper_position", 0)
            .putParcelableArrayListExtra("wallpaper_list", wallpapers),
        (resultCode, data) -> {});

    // The label is the keyword followed by the selected record's string form.
    EventTracker.trackEventWithLabel(
        getContext(), "event_id_static_wp_selected", keyword + " : " + wallpaperDetail);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // Resets paging so the next response replaces the list instead of appending to it.
    pageNum = 1;
    loadWallpapers();
  }
}
