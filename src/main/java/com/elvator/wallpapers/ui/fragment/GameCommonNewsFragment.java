/*
 * Shows a paged list of game news, guides or videos for one label, with pull-to-refresh and
 * load-more. initView reads the type and label from the arguments, wires the refresh listener and
 * picks the row layout, and initData starts loading. loadNews posts the type, label and paging,
 * decrypts the reply, and adds ad items. It then replaces the adapter's list for page 1 or extends
 * it for later pages. The refresh listener moves pageNum, and a failed load-more rolls it back.
 * Tapping a row opens GameNewsDetailsActivity.
 */
package com.elvator.wallpapers.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.ui.activity.GameNewsDetailsActivity;
import com.elvator.wallpapers.ui.adapter.GameNewsDetailsAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import app.ad.event.AdFlags;
import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.model.ApiRequestBuilder;
import app.model.FeedItem;
import app.model.PageResult;
import app.net.request.NewsResQuery;
import app.util.CollectionUtils;
import app.util.CryptoUtils;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class GameCommonNewsFragment extends AppFragment<AppActivity> {
    /**
     * 1-based page index; set to 1 by refresh, raised by load-more, and lowered again when that
     * load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    public static final String ARG_TYPE = "type";
    public static final String ARG_LABEL = "label";
    /**
     * Label from the arguments, sent as searchKey and used as the tracking label.
     */
    private String label;
    /**
     * Values for ARG_TYPE. The chosen one is sent as sortId, and TYPE_VIDEO also selects the video
     * row layout.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_GUIDE = 2;
    public static final int TYPE_VIDEO = 3;
    private int newsType;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private GameNewsDetailsAdapter adapter;

    @Override
    public void initData() {
        loadNews();

    }

    /**
     * One builder produces logicData and then basicData from it. Both are placed on the shared
     * EasyConfig before the post, so they stay there until the next call replaces them.
     */
    public void loadNews() {
        ApiRequestBuilder builder = new ApiRequestBuilder();
        String logParam = builder.addLogicParam("sortId", newsType)
                .addLogicParam("pageSize", pageSize)
                .addLogicParam("pageNum", pageNum)
                .addLogicParam("searchKey", label).toLogicJson();

        String basicParam = builder.setLogicData(logParam).buildBasicParams(getContext());

        EasyConfig.getInstance().addParam("basicData", basicParam).addParam("logicData", logParam);

        PostRequest jsonData = EasyHttp.post(this).api(new NewsResQuery());
        jsonData.request(new HttpCallback<ApiResponse<String>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Only a failed load-more rolls pageNum back, e.g. from 4 to 3, so the next
                // load-more asks for page 4 again; a failed refresh just stops the spinner.
                if (pageNum == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageNum--;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(ApiResponse<String> response) {
                final AppActivity avc = (AppActivity) getAttachActivity();
                // 判断 Activity 是否为空，如果为空则请勿执行回调
                if (avc == null || avc.isFinishing()) {
                    return;
                }
                final String jsonString = CryptoUtils.decryptDesWithDefaultKey(response.getData());
                final Type type = new com.google.gson.reflect.TypeToken<PageResult<FeedItem>>() {
                }.getType();
                final PageResult<FeedItem> rt = new Gson().fromJson(jsonString, type);
                final List<FeedItem> acBeanList = rt.getResources();
                //增加广告位
                final List<FeedItem> newDataList = new ArrayList<>();
                if (!CollectionUtils.isListEmpty(acBeanList)) {
                    // An ad row with item type 2 follows each entry whose 1-based position divides
                    // evenly by AdFlags.retryCount. The result is copied back into acBeanList so
                    // both kinds of row reach the adapter together.
                    for (int i = 0; i < acBeanList.size(); i++) {
                        newDataList.add(acBeanList.get(i));
                        if (i > 0 && (i + 1) % AdFlags.retryCount == 0) {
                            FeedItem xsBean = new FeedItem();
                            xsBean.setItemType(2);
                            newDataList.add(xsBean);
                        }
                    }
                    acBeanList.clear();
                    acBeanList.addAll(newDataList);
                }

                // Unlike later pages, an empty first page clears the previous items.
                if (pageNum == 1) {
                    if (CollectionUtils.isListEmpty(acBeanList)) {
                        adapter.setData(new ArrayList<>());
                        // Stops the refresh and marks the list as having no more data to load.
                        refreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        adapter.setData(acBeanList);
                        refreshLayout.finishRefresh();
                        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                        recyclerView.scheduleLayoutAnimation();
                    }

                } else {
                    if (!CollectionUtils.isListEmpty(acBeanList)) {
                        adapter.addData(acBeanList);
                    }
                    // Load-more is closed even when the page came back empty, so the footer stops
                    // either way.
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }

    @Override
    public void initView() {
        // Arguments are read here rather than in initData because the row layout chosen below
        // depends on newsType.
        final Context context = requireContext();
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        newsType = args.getInt(ARG_TYPE);
        label = args.getString(ARG_LABEL);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_icon_list);
        // Plays the refresh header animation without firing onRefresh; the first load comes from
        // initData.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadNews();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadNews();
            }
        });
        recyclerView = (WrapRecyclerView) findViewById(R.id.rv_icon_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (newsType == TYPE_VIDEO) {
            adapter = new GameNewsDetailsAdapter(getAttachActivity(), false, R.layout.item_game_video_news);
        } else {
            adapter = new GameNewsDetailsAdapter(getAttachActivity(), false, R.layout.item_game_news_details);
        }
        // Clicks go to openNewsDetail with the adapter position of the tapped row.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> openNewsDetail(recyclerView, itemView, position));
        recyclerView.setAdapter(adapter);
        // Adds the single spacer header only once per RecyclerView.
        if (recyclerView.getHeaderViewsCount() == 0) {
            recyclerView.addHeaderView(R.layout.fragment_list_space_layout);
        }
    }

    /**
     * Passes the item's id, URLs, title and picture, plus the list type, label and current page,
     * to the detail screen, then logs the label.
     */
    private void openNewsDetail(RecyclerView recyclerView, View itemView, int position) {
        FeedItem bean = adapter.getItem(position);
        GameNewsDetailsActivity.launch(getContext(), bean.getAid(), bean.getWebviewUrl(), bean.getArcUrl(), bean.getTitle(), bean.getLitePic(),
                newsType, label, pageNum);
        EventTracker.trackEventWithLabel(getContext(), "game_news_details_browse", label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_icon_pack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EasyHttp.cancel(this);
    }

    /**
     * Stores the type, one of the TYPE_ constants, and the label for initView to read.
     */
    public static GameCommonNewsFragment newInstance(int newsType, String title) {
        GameCommonNewsFragment fragment = new GameCommonNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, newsType);
        bundle.putString(ARG_LABEL, title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
