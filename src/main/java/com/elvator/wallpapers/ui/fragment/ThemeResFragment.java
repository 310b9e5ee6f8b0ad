/*
 * Shows one category of theme wallpapers as a paged two-column grid with pull-to-refresh and
 * load-more. initData reads the category id from the arguments and starts the first fetch, and the
 * refresh layout's callbacks reset or advance pageNum and fetch again. Each response is decrypted
 * and parsed into a page of WallpaperBean. Placeholder entries, which the adapter shows as ad
 * slots, are mixed in before the page replaces the grid (first page) or is appended to it. The
 * adapter and the grid headers are built on the first non-empty page, and tapping an item opens
 * ThemeActivity.
 */
package com.elvator.wallpapers.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.ui.activity.ThemeActivity;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import app.ad.event.AdFlags;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;
import app.analytics2.EventTracker;
import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.request.ThemeResQuery;
import app.net.core.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 主题、壁纸想列表
 */
public final class ThemeResFragment extends CreateIconUrlFragment<AppActivity> implements BaseAdapter.OnItemClickListener {

    private static final String ARG_SORT_ID = "sort_id";
    private static final String ARG_SORT_NAME = "sort_name";

    /**
     * Packs the category id, its display name and the previous page's title into the arguments
     * bundle; initData reads them back, and a fragment without arguments never fetches.
     */
    public static ThemeResFragment newInstance(int sortId, String sortName, String lastPageTitle) {
        ThemeResFragment fragment = new ThemeResFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SORT_ID, sortId);
        bundle.putString(ARG_SORT_NAME, sortName);
        bundle.putString("lastPageTitle", lastPageTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /**
     * Stays null until a non-empty first page arrives, so each use of it checks for null first.
     */
    private WallpaperShowAdapter<WallpaperBean> adapter;

    private int sortId;
    /**
     * One-based page index: load-more increments it, refresh resets it to 1, and a failed
     * load-more steps it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private void fetchWallpapers() {
        // Captured so the callbacks know which page this request was for, since a refresh or
        // load-more can change pageNum before the response returns.
        final int requestPage = pageNum;
        String logicParams = new ApiRequestBuilder()
                .addLogicParam("sortId", sortId)
                .addLogicParam("pageSize", pageSize)
                .addLogicParam("pageNum", pageNum)
                .toLogicJson();

        String data = new ApiRequestBuilder()
                .setLogicData(logicParams)
                .buildBasicParams(getContext());

        // The parameters are set on the process-wide EasyConfig instance rather than on this
        // request alone, so each fetch sets them again before posting.
        com.hjq.http.EasyConfig.getInstance().addParam("basicData", data).addParam("logicData", logicParams);

        com.hjq.http.EasyHttp.post(this)
                .api(new ThemeResQuery())
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the onLoadMore increment only for a load-more page, and only if
                        // nothing has moved pageNum since; a failed page 3 leaves pageNum at 2, so
                        // the next pull asks for page 3 again.
                        if (requestPage > 1 && pageNum == requestPage) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stops whichever indicator started this request: the refresh header for
                        // page 1, the load-more footer otherwise; onEnd follows both success and
                        // failure.
                        if (requestPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> data) {
                        Activity activity = getAttachActivity();
                        // Drops the result once the host activity is gone or finishing, because
                        // the code below touches views and resources.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // 接口请求成功
                        String decryptData = CryptoUtils.decryptDesWithDefaultKey(data.getData());
                        PageResult<WallpaperBean> pageResult = new Gson().fromJson(decryptData, new com.google.gson.reflect.TypeToken<PageResult<WallpaperBean>>() {
                        }.getType());
                        List<WallpaperBean> wallpapers = pageResult.getResources();
                        if (!CollectionUtils.isListEmpty(wallpapers)) {
                            List<WallpaperBean> wallpaperList = new ArrayList<>();
                            int position = 0;
                            for (WallpaperBean wallpaper : wallpapers) {
                                wallpaperList.add(wallpaper);
                                // Inserts a placeholder bean after every AdFlags.maxRetries real
                                // items, never after the very first one; with a value of 4,
                                // placeholders follow the 4th and 8th items, so 10 wallpapers
                                // become 12 entries.
                                if (position > 0 && ((position + 1) % AdFlags.maxRetries == 0)) {
                                    WallpaperBean wallpaperAdBean = new WallpaperBean(Parcel.obtain());
                                    wallpaperList.add(wallpaperAdBean);
                                }
                                position++;
                            }
                            // Writes the padded list back into the parsed list so the code below
                            // works with one list.
                            wallpapers.clear();
                            wallpapers.addAll(wallpaperList);
                        }
                        // An empty first page clears the shown items and marks that there is no
                        // more data; a non-empty one creates the adapter on first use or replaces
                        // its data, then replays the fall-down layout animation.
                        if (pageNum == 1) {
                            if (CollectionUtils.isListEmpty(wallpapers)) {
                                if (adapter != null) adapter.clearData();
                                refreshLayout.finishRefreshWithNoMoreData();
                            } else {
                                if (adapter == null) {
                                    setupAdapter(wallpapers);
                                } else {
                                    adapter.setData(wallpapers);
                                }
                                recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getAttachActivity(), R.anim.fall_down_layout));
                                recyclerView.scheduleLayoutAnimation();
                            }
                        } else {
                            // Later pages are appended; an empty later page adds nothing and,
                            // unlike an empty first page, does not mark that there is no more
                            // data.
                            if (!CollectionUtils.isListEmpty(wallpapers) && adapter != null) {
                                adapter.addData(wallpapers);
                            }
                        }
                    }
                });

    }

    /**
     * Builds the two-column staggered grid and its adapter from the first non-empty page;
     * GAP_HANDLING_NONE keeps items from being moved between columns to fill gaps.
     */
    private void setupAdapter(List<WallpaperBean> data) {
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperShowAdapter<WallpaperBean>(getAttachActivity(), 2) {

            @Override
            public String getNavTitle() {
                return getString(R.string.home_nav_theme);
            }

            @Override
            public boolean isAdPosition(int position) {
                // Any item whose wallpaper URL is empty is treated as an ad slot instead of a
                // wallpaper.
                return StringUtils.isEmpty(getItem(position).getWpUrl());
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
        // The header-count check keeps the two spacer headers and the page ad request from being
        // added twice if an adapter is built again; the 4dp and 8dp margins are converted to
        // pixels before being passed on.
        if (recyclerView.getHeaderViewsCount() == 0) {
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            int cellLeftMargin = DisplayUtils.dipToPx(4.0F);
            int cellTopMargin = DisplayUtils.dipToPx(8.0F);
            loadAdsForPage(recyclerView, cellLeftMargin, 0, cellLeftMargin, cellTopMargin);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper_show;
    }

    @Override
    public void initData() {
        // With no arguments nothing loads; otherwise the first page is fetched here, not through
        // the refresh callback.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        sortId = bundle.getInt(ARG_SORT_ID);
        currentPageTitle = bundle.getString(ARG_SORT_NAME);
        savedPageTitle = bundle.getString("lastPageTitle");

        // 获取分类下面的壁纸信息
        fetchWallpapers();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_icon_list);
        // Plays the refresh animation without firing onRefresh, so the first request comes only
        // from initData and the header shows progress until onEnd finishes it.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                pageNum++;
                fetchWallpapers();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                pageNum = 1;
                fetchWallpapers();
            }
        });

        recyclerView = (WrapRecyclerView) findViewById(R.id.rv_icon_list);
        // With no item animator, setData and addData redraw without change animations.
        recyclerView.setItemAnimator(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment so their callbacks do not run after
        // destruction, then frees the adapter's ads.
        com.hjq.http.EasyHttp.cancel(this);
        if (adapter != null) {
            adapter.releaseAds();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Ignores clicks before the adapter exists, when it holds no data, after the fragment is
        // detached, or outside the data range.
        if (adapter == null || CollectionUtils.isListEmpty(adapter.getData()) || getAttachActivity() == null) {
            return;
        }

        if (!CollectionUtils.isValidIndex(position, adapter.getData().size())) {
            return;
        }
        WallpaperBean info = adapter.getItem(position);
        startActivity(new Intent(getAttachActivity(), ThemeActivity.class)
                .putExtra("wallpaper_info", info)
                .putExtra("wallpaper_type", 0));

        // Logs the preview event, labelled with the wallpaper name, after ThemeActivity is started
        // with the bean and type 0.
        EventTracker.trackEventWithLabel(getContext(), "event_id_theme_pre", info.getName());
    }

}
