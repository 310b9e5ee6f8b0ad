/*
 * Shows one category of material-note wallpapers, chosen by sortId, as a paged two-column
 * staggered grid with ad slots mixed in. initData makes the first request. Pull to refresh resets
 * pageNum to 1, and load-more raises it, before loadWallpapers posts sortId, pageSize and pageNum.
 * Each reply is decrypted, parsed into a PageResult and padded with placeholder items for ads; a
 * page 1 reply replaces the grid's content (building the adapter on its first data), and a later
 * page is appended. Tapping an item opens ScrollWallpaperActivity, and the position it returns
 * scrolls the grid to the wallpaper last viewed.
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
import app.display.DisplayUtils;
import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.core.ApiResponse;
import app.net.request.MaterialNoteResQuery;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MaterialNoteShowFragment
    extends CreateIconUrlFragment<AppActivity>
    implements BaseAdapter.OnItemClickListener {
    private static final String ARG_SORT_ID = "sort_id";
    private static final String ARG_SORT_NAME = "sort_name";
    private int sortId;
    /**
     * Counts from 1; changed by refresh, by load-more and by the rollback in onFail, and read
     * whenever a request is built.
     */
    private int pageNum = 1;
    /**
     * Sent with every request, so a full page holds 10 wallpapers before ad placeholders are
     * added.
     */
    private int pageSize = 10;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Stays null until the first page 1 reply that has data, so every use checks it for null
     * first.
     */
    private WallpaperShowAdapter<WallpaperBean> wallpaperAdapter;

    /**
     * 初始化 Adapter
     */
    private void setupAdapter(List<WallpaperBean> data) {
        // Reached only through initAdapter, which runs when a page 1 reply has data and no adapter
        // exists yet.
        final StaggeredGridLayoutManager layoutManager =
            new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // 不自动移动 item 填补空隙
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        wallpaperAdapter = new WallpaperShowAdapter<WallpaperBean>(getHostActivity(), 2) {
            @Override
            public String getNavTitle() {
                return getString(R.string.material_note);
            }

            @Override
            public boolean isAdPosition(int position) {
                // Any item whose wallpaper URL is empty counts as an ad slot rather than a
                // wallpaper.
                String url = getItem(position).getWpUrl();
                return StringUtils.isEmpty(url);
            }
        };
        wallpaperAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(wallpaperAdapter);
        wallpaperAdapter.setData(data);
        // The header check keeps the two spacer headers and the ad load from being added a second
        // time.
        if (recyclerView.getHeaderViewsCount() == 0) {
            recyclerView.addHeaderLayout(R.layout.fragment_list_space_layout);
            recyclerView.addHeaderLayout(R.layout.fragment_list_space_layout);


            // 4dp and 8dp, converted to pixels, are passed to loadAdsForPage as the ad spacing.
            int adTopSpace = DisplayUtils.dipToPx(4f);
            int adBottomSpace = DisplayUtils.dipToPx(8f);
            loadAdsForPage(recyclerView, adTopSpace, 0, adTopSpace, adBottomSpace);
        }
    }

    private void loadWallpapers() {
        // The logic JSON built here is fed into the basic params below, so it has to be built
        // first.
        String logicParamsHexStr = new ApiRequestBuilder()
            .addLogicParam("sortId", sortId)
            .addLogicParam("pageSize", pageSize)
            .addLogicParam("pageNum", pageNum)
            .toLogicJson();

        String basicParamsHexStr = new ApiRequestBuilder()
            .setLogicData(logicParamsHexStr)
            .buildBasicParams(getContext());

        // Set on the shared EasyConfig instance and must be in place before the post below.
        com.hjq.http.EasyConfig.getInstance()
            .addParam("basicData", basicParamsHexStr)
            .addParam("logicData", logicParamsHexStr);

        // Captured because pageNum can change before the reply arrives, for example when a refresh
        // resets it to 1 during a load-more.
        final int requestPageNum = pageNum;
        com.hjq.http.EasyHttp.post(this)
            .api(new MaterialNoteResQuery())
            .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {
                @Override
                public void onEnd(Call call) {
                    // Page 1 and later pages end on different refresh-layout calls, chosen by the
                    // page number the request was sent with.
                    super.onEnd(call);
                    if (requestPageNum == 1) {
                        getRefreshLayout(MaterialNoteShowFragment.this).finishRefresh();
                    } else {
                       getRefreshLayout(MaterialNoteShowFragment.this).finishLoadMore();
                    }
                }

                @Override
                public void onSucceed(ApiResponse<String> result) {
                    final Activity activity = getHostActivity();
                    // Replies that arrive after the host activity is gone or finishing are dropped
                    // without touching the grid.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    String response = CryptoUtils.decryptDesWithDefaultKey(result.getData());
                    // The decrypted text is JSON for a PageResult of wallpapers.
                    PageResult<WallpaperBean> pageResult = new Gson()
                        .fromJson(response, new TypeToken<PageResult<WallpaperBean>>() {
                        }.getType());

                    List<WallpaperBean> data = pageResult.getResources();
                    // Rebuilds the page with an ad placeholder after every AdFlags.maxRetries-th
                    // item, then writes the result back into the same list. With a value of 5, a
                    // 10-item page becomes 12 entries, with placeholders after the 5th and the
                    // 10th item. The index > 0 test only matters for a value of 1, where it skips
                    // the placeholder after the first item.
                    if (!CollectionUtils.isListEmpty(data)) {
                        List<WallpaperBean> originData = new ArrayList<>();
                        for (int index = 0; index < data.size(); index++) {
                            originData.add(data.get(index));
                            if (index > 0 && ((index + 1) % AdFlags.maxRetries == 0)) {
                                // 添加一条广告数据
                                originData.add(new WallpaperBean(Parcel.obtain()));
                            }
                        }
                        data.clear();
                        data.addAll(originData);
                    }
                    // A page 1 reply replaces the grid's content; an empty one clears it and marks
                    // the refresh layout as having no more data.
                    if (getPageNum(MaterialNoteShowFragment.this) == 1) {
                        // An empty first page clears the adapter's current items.
                        if (CollectionUtils.isListEmpty(data)) {
                            if (getWallpaperAdapter(MaterialNoteShowFragment.this) != null) {
                                getWallpaperAdapter(MaterialNoteShowFragment.this).clearData();
                            }
                            getRefreshLayout(MaterialNoteShowFragment.this).finishRefreshWithNoMoreData();
                        } else {
                            if (getWallpaperAdapter(MaterialNoteShowFragment.this) == null) {
                                initAdapter(MaterialNoteShowFragment.this, data);
                            } else {
                                getWallpaperAdapter(MaterialNoteShowFragment.this).setData(data);
                            }
                            // The fall-down animation plays on each page 1 reply that has data,
                            // never on appended pages.
                            getRecyclerView(MaterialNoteShowFragment.this).setLayoutAnimation(AnimationUtils.loadLayoutAnimation
                                (getActivity(), R.anim.fall_down_layout));
                            getRecyclerView(MaterialNoteShowFragment.this).scheduleLayoutAnimation();
                        }
                    } else {
                        // A later page is dropped when it is empty or when no adapter has been
                        // built yet.
                        if (!CollectionUtils.isListEmpty(data) && getWallpaperAdapter(MaterialNoteShowFragment.this) != null) {
                            getWallpaperAdapter(MaterialNoteShowFragment.this).addData(data);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // For example, a failed page 3 request while pageNum is still 3 sets it back
                    // to 2, so the next load-more asks for page 3 again; a failed page 1 changes
                    // nothing.
                    super.onFail(e);
                    // A later page that did not load is requested again on the next load-more.
                    if (requestPageNum > 1 && getPageNum(MaterialNoteShowFragment.this) == requestPageNum) {
                        setPageNum(MaterialNoteShowFragment.this, requestPageNum - 1);
                    }

                }
            });
    }

    private void scrollToResultPosition(int position,
                                        List<WallpaperBean> data,
                                        int resultCode, Intent result) {
        // Only a RESULT_OK reply that carries an intent moves the grid.
        if (resultCode == Activity.RESULT_OK && result != null) {
            // 滚动到 ViewPage 对应的位置
            int targetIndex = position +
                result.getIntExtra("wallpaper_position", 0);
            // A target outside the current data is ignored.
            if (CollectionUtils.isValidIndex(targetIndex, data.size())) {
                // Header rows sit above the items, so with the two spacer headers, clicking item 6
                // and getting back an offset of 3 targets item 9, which scrolls to row 11.
                recyclerView.scrollToPosition(targetIndex + recyclerView.getHeaderViewsCount());
            }
        }
    }

    /**
     * propertyPageName is stored under lastPageTitle, and initData reads it back into
     * savedPageTitle.
     */
    public static MaterialNoteShowFragment newInstance(int id, String name, String propertyPageName) {
        Bundle args = new Bundle();
        args.putInt(ARG_SORT_ID, id);
        args.putString(ARG_SORT_NAME, name);
        args.putString("lastPageTitle", propertyPageName);
        MaterialNoteShowFragment fragment = new MaterialNoteShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments, sortId stays 0 and no request is sent.
        if (arguments == null) {
            return;
        }
        sortId = arguments.getInt(ARG_SORT_ID);
        currentPageTitle = arguments.getString(ARG_SORT_NAME);
        savedPageTitle = arguments.getString("lastPageTitle");
        // pageNum is still 1 here, so this is the first page load.
        loadWallpapers();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.srl_icon_list);
        // Shows the refresh animation for the first load; the page 1 onEnd calls finishRefresh to
        // stop it.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 设置页码为第一页
                setPageNum(MaterialNoteShowFragment.this, 1);
                // 重新获取数据
                requestWallpapers(MaterialNoteShowFragment.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 请求下一页数据
                incrementPageNum(MaterialNoteShowFragment.this);
                requestWallpapers(MaterialNoteShowFragment.this);
            }
        });
        recyclerView = findViewById(R.id.rv_icon_list);
        // With no item animator, changes made by setData and addData appear without item
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests posted with this fragment as owner, then releases the ads held by the
        // adapter if one was built.
        com.hjq.http.EasyHttp.cancel(this);
        if (wallpaperAdapter != null) {
            wallpaperAdapter.releaseAds();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView,
                            View itemView,
                            int position) {
        // Ignores clicks that come before any data exists, after the host activity is gone, or
        // with a position outside the data list.
        if (wallpaperAdapter == null
            || CollectionUtils.isListEmpty(wallpaperAdapter.getData())
            || getHostActivity() == null) {
            return;
        }
        List<WallpaperBean> data = wallpaperAdapter.getData();
        if (!CollectionUtils.isValidIndex(position, data.size())) {
            return;
        }
        WallpaperBean wallpaperBean = data.get(position);
        // The viewer gets a list built from the data and the clicked position and starts at index
        // 0; on return, scrollToResultPosition is called with the same position and data.
        ArrayList<Parcelable> dataList = toParcelableList(data, position);
        startActivityForResult(new Intent(getHostActivity(), ScrollWallpaperActivity.class)
            .putExtra("wallpaper_position", 0)
            .putParcelableArrayListExtra("wallpaper_list", dataList)
            .putExtra("material_note", true), (resultCode, intent) ->
            scrollToResultPosition(position, data, resultCode, intent));
        EventTracker.trackEventWithLabel(getContext(),
            "event_id_material_note_selected", currentPageTitle + " : " + wallpaperBean.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper_show;
    }

    /**
     * These static accessors take the fragment explicitly so that the anonymous listeners and
     * callbacks can reach its private fields.
     */
    public static SmartRefreshLayout getRefreshLayout(MaterialNoteShowFragment materialNoteShowFragment) {
        return materialNoteShowFragment.refreshLayout;
    }

    public static WallpaperShowAdapter getWallpaperAdapter(MaterialNoteShowFragment materialNoteShowFragment) {
        return materialNoteShowFragment.wallpaperAdapter;
    }

    public static WrapRecyclerView getRecyclerView(MaterialNoteShowFragment materialNoteShowFragment) {
        return materialNoteShowFragment.recyclerView;
    }

    public static int getPageNum(MaterialNoteShowFragment materialNoteShowFragment) {
        return materialNoteShowFragment.pageNum;
    }

    public static int setPageNum(MaterialNoteShowFragment materialNoteShowFragment, int num) {
        // Returns the value just set.
        return materialNoteShowFragment.pageNum = num;
    }

    public static int incrementPageNum(MaterialNoteShowFragment materialNoteShowFragment) {
        // Returns the value from before the increment; the callers here ignore it.
        return materialNoteShowFragment.pageNum++;
    }

    public static void initAdapter(MaterialNoteShowFragment materialNoteShowFragment, List<WallpaperBean> data) {
        materialNoteShowFragment.setupAdapter(data);
    }

    public static void requestWallpapers(MaterialNoteShowFragment materialNoteShowFragment) {
        // Each call posts a new request with the current pageNum; nothing stops calls from
        // overlapping.
        materialNoteShowFragment.loadWallpapers();
    }
}
