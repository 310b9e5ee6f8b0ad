/*
 * Shows one category of static wallpapers as a two-column staggered grid with pull-to-refresh and
 * load-more paging. initView binds the refresh layout, and its refresh and load-more callbacks set
 * pageNum before calling fetchWallpapers. initData reads the category from the arguments and
 * starts the first fetch. Each response is decrypted, parsed and padded with ad placeholder beans.
 * It then builds the adapter or replaces its data on page 1, or is appended on later pages.
 * Tapping an item opens the full-screen viewer, and when the viewer returns, the grid scrolls to
 * the last wallpaper viewed.
 */
package com.elvator.wallpapers.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.ui.activity.ScrollWallpaperActivity;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import app.ad.event.AdFlags;
import app.analytics2.EventTracker;
import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.request.WallpaperHdStaticResQuery;
import app.net.request.WallpaperStaticResQuery;
import app.net.core.ApiResponse;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class StaticWallpaperShowFragment extends CreateIconUrlFragment<AppActivity> implements BaseAdapter.OnItemClickListener {

    private static final String sortNameKey = "sort_name";
    private static final String sortIdKey = "sort_id";
    private WallpaperShowAdapter<WallpaperBean> adapter;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Page size sent with every request. pageNum is 1-based: refresh resets it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    private int pageSize = 10;
    private int type;
    private int sortId;
    private int pageNum = 1;
    public int offset = 0;

    /**
     * Packs the category id, its title, the title of the page it was opened from and the resource
     * type into the arguments that initData reads. A type of 1 selects the HD query in
     * fetchWallpapers.
     */
    public static StaticWallpaperShowFragment newInstance(int sortId, String sortName, String from, int type) {
        StaticWallpaperShowFragment fragment = new StaticWallpaperShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(sortIdKey, sortId);
        bundle.putString(sortNameKey, sortName);
        bundle.putString("lastPageTitle", from);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the adapter only from a non-empty list. An empty list returns early and leaves
     * adapter null, so a later page-1 success comes back here. The anonymous adapter treats any
     * bean with an empty wallpaper URL as an ad slot and sends clicks to onItemClick.
     */
    private void setupAdapter(List<WallpaperBean> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        (adapter = new WallpaperShowAdapter<WallpaperBean>(getAppActivity(), 2) {
            @Override
            public String getNavTitle() {
                return getString(R.string.wallpaper_static);
            }

            @Override
            public boolean isAdPosition(int position) {
                WallpaperBean data = getItem(position);
                return StringUtils.isEmpty(data.getWpUrl());
            }
        }).setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(list);
        // The header count check means the two spacer headers and the page ads are added at most
        // once per RecyclerView.
        if (recyclerView.getHeaderViewsCount() == 0) {
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            // Spacing is given in dp and converted to pixels: 4 dp for the first and third values,
            // 0 for the second and 8 dp for the last.
            int space = DisplayUtils.dipToPx(4.0F);
            int bottomSpace = DisplayUtils.dipToPx(8.0F);
            loadAdsForPage(recyclerView, space, 0, space, bottomSpace);
        }
    }

    /**
     * Calls callback only when data is not empty and a callback is given; otherwise it does
     * nothing.
     */
    private void runIfNotEmpty(List<WallpaperBean> data, OnReadyListener callback) {
        if (CollectionUtils.isListEmpty(data)) return;
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Requests page pageNum of category sortId; first load, refresh and load-more all use this
     * method, and the caller sets pageNum first. The callbacks read pageNum when they run, so it
     * must not change while a request is in flight.
     */
    private void fetchWallpapers() {
        String logicData = new ApiRequestBuilder()
                .addLogicParam("sortId", sortId)
                .addLogicParam("pageSize", pageSize)
                .addLogicParam("pageNum", pageNum)
                .toLogicJson();
        String basicData = new ApiRequestBuilder()
                .setLogicData(logicData)
                .buildBasicParams(getContext());
        // Both payloads are added to the shared EasyConfig instance as common parameters, not to
        // this request object.
        com.hjq.http.EasyConfig.getInstance().addParam("basicData", basicData).addParam("logicData", logicData);
        ((com.hjq.http.request.PostRequest) com.hjq.http.EasyHttp.post(this).api(type == 1 ? new WallpaperHdStaticResQuery() : new WallpaperStaticResQuery()))
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {

                    // Fills the grid with a first page: builds the adapter if there is none,
                    // otherwise replaces its data, then replays the fall-down layout animation.
                    private void applyResources(List data) {
                        if (adapter == null) {
                            setupAdapter(data);
                        } else {
                            adapter.setData(data);
                        }

                        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getAppActivity(), R.anim.fall_down_layout));
                        recyclerView.scheduleLayoutAnimation();
                    }

                    // Only a failed load-more steps pageNum back, so the next load-more asks for
                    // the same page again. A failed first page keeps pageNum at 1.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (pageNum > 1) {
                            pageNum--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        if (pageNum == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> result) {
                        // Drops the result if the host activity is gone or finishing, because the
                        // handlers below touch views and the adapter.
                        Activity activity = getAppActivity();
                        if (activity == null || activity.isFinishing()) return;
                        // The payload is decrypted with CryptoUtils, and the resulting text is
                        // parsed as a JSON PageResult of WallpaperBean.
                        String json = CryptoUtils.decryptDesWithDefaultKey(result.getData());
                        PageResult<WallpaperBean> pageResult = new Gson()
                                .fromJson(json, new TypeToken<PageResult<WallpaperBean>>() {
                                }.getType());
                        List<WallpaperBean> resources = pageResult.getResources();
                        if (!CollectionUtils.isListEmpty(resources)) {
                            List<WallpaperBean> list = new ArrayList<>();
                            for (int i = 0; i < resources.size(); i++) {
                                list.add(resources.get(i));
                                // Inserts a placeholder bean after each item whose 1-based
                                // position is a multiple of AdFlags.maxRetries. With a value of 4
                                // and ten items, placeholders follow items 4 and 8, giving twelve
                                // entries.
                                if (i > 0 && ((i + 1) % AdFlags.maxRetries == 0)) {
                                    // Built from a fresh Parcel; the adapter's isAdPosition counts
                                    // any bean with an empty URL as an ad slot.
                                    list.add(new WallpaperBean(Parcel.obtain()));
                                }
                            }
                            // Copies the padded list back into the parsed list, so the code below
                            // works on a single list.
                            resources.clear();
                            resources.addAll(list);
                        }

                        if (pageNum == 1) {
                            // An empty first page clears any old items and marks the list as
                            // having no more data.
                            if (CollectionUtils.isListEmpty(resources)) {
                                if (adapter != null) adapter.clearData();
                                refreshLayout.finishRefreshWithNoMoreData();
                            } else {
                                // A non-empty page 1 replaces the whole grid. Later pages below
                                // are appended, and they are ignored while adapter is still null.
                                runIfNotEmpty(resources, () -> applyResources(resources));
                            }
                        } else {
                            if (!CollectionUtils.isListEmpty(resources) && adapter != null) {
                                adapter.addData(resources);
                            }
                        }
                    }
                });
    }

    /**
     * Scrolls the grid to the wallpaper the viewer ended on; the returned index is relative to
     * start, the tapped position. With start 6 and a returned 3, the target is 9; adding two
     * headers scrolls to 11. 0xFFFFFFFF is -1, the value of Activity.RESULT_OK.
     */
    private void onWallpaperResult(int start, List list, int resultCode, Intent data) {
        if (resultCode == 0xFFFFFFFF && data != null) {
            int currentIndex = data.getIntExtra("wallpaper_position", 0);
            int index = start + currentIndex;
            if (CollectionUtils.isValidIndex(index, list.size())) {
                recyclerView.scrollToPosition(index + recyclerView.getHeaderViewsCount());
            }
        }
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments, nothing is loaded and the grid stays empty.
        if (args == null) {
            return;
        }
        offset = 0;
        sortId = args.getInt(sortIdKey);
        // The category title also labels the selection event sent from onItemClick.
        currentPageTitle = args.getString(sortNameKey);
        savedPageTitle = args.getString("lastPageTitle");
        type = args.getInt("type");
        fetchWallpapers();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.srl_icon_list);
        // Shows the refresh header animation without firing onRefresh, since initData starts the
        // first fetch itself.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is advanced before the request, and onFail steps it back if this page
                // fails.
                pageNum++;
                fetchWallpapers();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes onSucceed replace the grid contents
                // instead of appending.
                pageNum = 1;
                fetchWallpapers();
            }
        });
        recyclerView = findViewById(R.id.rv_icon_list);
        // With no item animator, data changes are applied without per-item animations; the
        // fall-down layout animation is scheduled separately.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests started with this fragment as their tag, so no callback touches
        // views after destroy; then releases the adapter's ads.
        com.hjq.http.EasyHttp.cancel(this);
        if (adapter != null) adapter.releaseAds();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the full-screen viewer on the tapped position and records a selection event
        // labelled with the category title and the item's toString.
        if (adapter == null || CollectionUtils.isListEmpty(adapter.getData()) || getAppActivity() == null) {
            return;
        }
        List list = adapter.getData();
        if (CollectionUtils.isValidIndex(position, list.size())) {
            WallpaperBean icon = (WallpaperBean) list.get(position);
            // toParcelableList builds the viewer's list from the tapped position. The viewer opens
            // at index 0, and onWallpaperResult adds its returned index back to position.
            ArrayList<Parcelable> parcelableList = toParcelableList(list, position);
            startActivityForResult(
                    new Intent(getAppActivity(), ScrollWallpaperActivity.class)
                            .putExtra("wallpaper_position", 0)
                            .putParcelableArrayListExtra("wallpaper_list", parcelableList)
                    , (resultCode, data) -> onWallpaperResult(position, list, resultCode, data));
            EventTracker.trackEventWithLabel(getContext(), "event_id_static_wp_selected",
                    currentPageTitle + " : " + icon.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper_show;
    }

    /**
     * Callback used by runIfNotEmpty to run work once the list is known to have items.
     */
    public interface OnReadyListener {
        void onReady();
    }

}
