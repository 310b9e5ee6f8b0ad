/*
 * Shows one dynamic wallpaper category as a two-column staggered grid with pull-to-refresh and
 * load-more paging. initData reads the category id from the arguments and calls loadWallpapers,
 * which posts sortId, pageSize and pageNum, decrypts and parses the reply, and inserts ad
 * placeholder beans. It then either replaces the list for page 1 or appends to it. The adapter is
 * built lazily by setupAdapter on the first non-empty first page and reused after that. pageNum is
 * shared: the refresh listener moves it and a failed request rolls it back. A click opens
 * ScrollWallpaperActivity, and the grid scrolls to wherever the user ended up there.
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
import com.elvator.wallpapers.http.response.DynamicWallpaperBean;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.ui.activity.ScrollWallpaperActivity;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import app.ad.event.AdFlags;
import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.request.WallpaperDynamicResQuery;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 动态壁纸第二层： {@link com.elvator.wallpapers.ui.fragment.DynamicWallpaperShowFragment}
 * 实现各种小分类
 */
public final class DynamicWallpaperShowFragment extends CreateIconUrlFragment<AppActivity> implements BaseAdapter.OnItemClickListener {
    /**
     * 1-based page index sent as pageNum; reset to 1 by refresh, raised by load-more, and rolled
     * back when a later-page request fails.
     */
    private int pageNum = 1;
    /**
     * Items requested per page, sent unchanged with every request.
     */
    private int pageSize = 10;
    /**
     * Category id taken from the arguments and sent as sortId.
     */
    private int sortId;
    private static final String ARG_SORT_ID = "sort_id";
    private static final String ARG_SORT_NAME = "sort_name";
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until the first non-empty first page arrives, so each use outside setupAdapter checks
     * for null first.
     */
    private WallpaperShowAdapter<DynamicWallpaperBean> adapter;
    private WrapRecyclerView recyclerView;

    /**
     * Builds the grid layout and the adapter and hands over the first page; GAP_HANDLING_NONE
     * keeps items where they were first laid out instead of letting the manager move them to fill
     * column gaps.
     */
    private void setupAdapter(List<DynamicWallpaperBean> data) {
        // 配置适配器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Passes 2, the same count as the grid's spans.
        adapter = new WallpaperShowAdapter<DynamicWallpaperBean>(getAttachActivity(), 2) {

            @Override
            public String getNavTitle() {
                return getString(R.string.wallpaper_dynamic);
            }

            @Override
            public boolean isAdPosition(int position) {
                // placeholder beans without a video url mark ad slots
                return StringUtils.isBlank(getItem(position).getMovUrl());
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
        // The header count check adds the two spacer headers and loads ads only once per
        // RecyclerView, even if the adapter is set up again.
        if (recyclerView.getHeaderViewsCount() == 0) {
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
            final int horizontal = DisplayUtils.dipToPx(4);
            final int bottom = DisplayUtils.dipToPx(8);
            // Spacing for the ads is 4 dp on the sides and 8 dp at the bottom, converted to pixels
            // for this screen.
            loadAdsForPage(recyclerView, horizontal, 0, horizontal, bottom);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper_show;
    }

    @Override
    public void initData() {
        // Without arguments there is no category id, so nothing is loaded and the grid stays
        // empty.
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // 获取一级导航页面传递得参数
        sortId = args.getInt(ARG_SORT_ID);
        currentPageTitle = args.getString(ARG_SORT_NAME);
        // Title of the tab that was saved as selected when this page was created.
        savedPageTitle = args.getString("lastPageTitle");
        // 请求网络数据
        loadWallpapers();
    }

    /**
     * 从服务器加载壁纸数据
     */
    private void loadWallpapers() {
        // logicData carries the paging query as JSON, and basicData is built from that JSON plus
        // the context.
        String logParam = new ApiRequestBuilder()
                .addLogicParam("sortId", sortId)
                .addLogicParam("pageSize", pageSize)
                .addLogicParam("pageNum", pageNum).toLogicJson();

        // Captured so the callbacks act on the page this request asked for, even if a refresh or
        // load-more changes pageNum before the reply arrives.
        final int requestedPage = pageNum;
        String basicParam = new ApiRequestBuilder().setLogicData(logParam).buildBasicParams(getContext());
        // Both values go onto the shared EasyConfig rather than the request, so they replace
        // whatever the previous call set.
        EasyConfig.getInstance().addParam("basicData", basicParam).addParam("logicData", logParam);
        PostRequest jsonData = EasyHttp.post(this).api(new WallpaperDynamicResQuery());
        jsonData.request(new HttpCallback<ApiResponse<String>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load-more hands the page number back so the next load-more asks for the
                // same page again; e.g. requestedPage 3 failing leaves pageNum at 2, and page 1
                // needs no rollback.
                if (requestedPage > 1) {
                    pageNum = requestedPage - 1;
                }
            }

            @Override
            public void onSucceed(ApiResponse<String> response) {
                final Activity avc = getAttachActivity();
                // 判断 Activity 是否为空，如果为空则请勿执行回调
                if (avc == null || avc.isFinishing()) {
                    return;
                }
                // The payload is DES-encrypted text that decrypts to JSON for a PageResult of
                // DynamicWallpaperBean.
                String jsonString = CryptoUtils.decryptDesWithDefaultKey(response.getData());
                Type type = new TypeToken<PageResult<DynamicWallpaperBean>>() {
                }.getType();
                PageResult<DynamicWallpaperBean> rt = new Gson().fromJson(jsonString, type);
                List<DynamicWallpaperBean> acBeanList = rt.getResources();
                if (!CollectionUtils.isListEmpty(acBeanList)) {
                    //增加广告位
                    List<DynamicWallpaperBean> newDataList = new ArrayList<>();
                    // A placeholder goes after each item whose 1-based position is a multiple of
                    // AdFlags.maxRetries, and i > 0 keeps one from following the very first item.
                    // The grown list is written back into acBeanList so the code below sees items
                    // and placeholders together.
                    for (int i = 0; i < acBeanList.size(); i++) {
                        newDataList.add(acBeanList.get(i));
                        if (i > 0 && (i + 1) % AdFlags.maxRetries == 0) {
                            DynamicWallpaperBean wpLocalBean = new DynamicWallpaperBean(Parcel.obtain());
                            newDataList.add(wpLocalBean);
                        }
                    }
                    acBeanList.clear();
                    acBeanList.addAll(newDataList);
                }

                // A first page replaces the list: an empty one clears it and tells the refresh
                // layout there is no more data, otherwise the adapter is created or refilled and
                // the fall-down layout animation replays.
                if (pageNum == 1) {
                    if (CollectionUtils.isListEmpty(acBeanList)) {
                        if (adapter != null) adapter.clearData();
                        refreshLayout.finishRefreshWithNoMoreData();
                        return;
                    }
                    if (adapter == null) {
                        setupAdapter(acBeanList);
                    } else {
                        adapter.setData(acBeanList);
                    }
                    recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                    recyclerView.scheduleLayoutAnimation();

                } else {
                    // Later pages only append, so an empty later page leaves the list unchanged.
                    if (!CollectionUtils.isListEmpty(acBeanList) && adapter != null) {
                        adapter.addData(acBeanList);
                    }
                }

            }

            @Override
            public void onEnd(Call call) {
                // Because this runs in onEnd, the spinner stops after success and failure alike.
                super.onEnd(call);
                // Which refresh call runs depends on the requested page: page 1 and later pages are
                // closed differently.
                if (requestedPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_icon_list);
        // Plays the refresh header animation without firing onRefresh; the first load comes from
        // initData.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadWallpapers();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadWallpapers();
            }
        });
        recyclerView = (WrapRecyclerView) findViewById(R.id.rv_icon_list);
        // 禁用默认的动画效果
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this fragment so no callback touches views after destroy, then
        // frees the ads held by the adapter.
        EasyHttp.cancel(this);
        if (adapter != null) {
            adapter.releaseAds();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (adapter == null || CollectionUtils.isListEmpty(adapter.getData()) || getAttachActivity() == null) {
            return;
        }
        final List<DynamicWallpaperBean> listIcon = adapter.getData();
        if (!CollectionUtils.isValidIndex(position, listIcon.size())) {
            return;
        }

        final DynamicWallpaperBean icxUrl = listIcon.get(position);
        // 构建 WallpaperBean 用于统计
        WallpaperBean wpBean = new WallpaperBean(Parcel.obtain());
        wpBean.setId(icxUrl.getId());
        wpBean.setName(icxUrl.getTitle());
        wpBean.setPreUrl(icxUrl.getSmallUrl());
        wpBean.setWpUrl(icxUrl.getMovUrl());
        // The list handed to the viewer is built from the current items and the clicked position.
        ArrayList<Parcelable> listData = toParcelableList(listIcon, position);
        // The viewer opens at index 0 and returns wallpaper_position as how far the user moved
        // from the clicked item. For example, a click on 3 with a result of 4 gives index 7, which
        // is checked against the list; the grid then scrolls to 7 plus the header count, which is
        // 9 with the two spacer headers.
        startActivityForResult(new Intent(getAttachActivity(), ScrollWallpaperActivity.class)
                .putExtra("wallpaper_position", 0)
                .putParcelableArrayListExtra("wallpaper_list", listData), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int scrollOffset = data.getIntExtra("wallpaper_position", 0);
                int repositionIndex = position + scrollOffset;
                if (CollectionUtils.isValidIndex(repositionIndex, listIcon.size())) {
                    this.recyclerView.scrollToPosition(repositionIndex + this.recyclerView.getHeaderViewsCount());
                }
            }
        });
        // 事件统计
        EventTracker.trackEventWithLabel(getContext(), "event_id_dynamic_wp_selected", currentPageTitle + " : " + wpBean);
    }

    /**
     * Packs the category id, the category name and the saved tab title into arguments that
     * initData reads back.
     */
    public static DynamicWallpaperShowFragment newInstance(int sortId, String dynamicSortname, String currentPageLabel) {
        final DynamicWallpaperShowFragment wwpSortFragment = new DynamicWallpaperShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SORT_ID, sortId);
        bundle.putString(ARG_SORT_NAME, dynamicSortname);
        bundle.putString("lastPageTitle", currentPageLabel);
        wwpSortFragment.setArguments(bundle);
        return wwpSortFragment;
    }
}
