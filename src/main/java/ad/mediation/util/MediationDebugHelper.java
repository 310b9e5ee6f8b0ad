/*
 * Collects debug helpers for the ad SDK's mediation manager. The static preload method builds two
 * preload requests, each an empty AdSlot plus a list of two slot ids, and hands both to the
 * mediation manager in one call along with an Activity. logEcpmInfo writes every eCPM field of a
 * MediationAdEcpmInfo to logcat under a tag the caller supplies. printShowInfo queries a
 * MediationBaseManager and sends its show eCPM through logEcpmInfo. A null input to either method
 * is logged and skipped rather than thrown.
 */
package ad.mediation.util;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import app.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MediationDebugHelper {

    /**
     * 聚合广告预加载接口
     */
    public static void preloadMediationAds(Activity activity) {
        // 预加载信息列表
        List<IMediationPreloadRequestInfo> preloadList = new ArrayList<>();

        // 加载实时激励视频广告的广告基础信息
        AdSlot rewardAdSlot = new AdSlot.Builder().build();
        // 激励视频广告位 id
        List<String> rewardSlotIds = new ArrayList<>();
        // These slot ids are literal text in this method and are not read from MediationConfig2,
        // so editing that config does not change what gets preloaded.
        rewardSlotIds.add("激励视频聚合广告位 ID-01");
        rewardSlotIds.add("激励视频聚合广告位 ID-02");
        // 加载实时激励视频广告
        MediationPreloadRequestInfo rewardInfo = new MediationPreloadRequestInfo(
                7, rewardAdSlot, rewardSlotIds);

        // 加载实时信息流广告的广告基础信息
        AdSlot feedAdSlot = new AdSlot.Builder().build();
        // 信息流广告位 id
        List<String> feedSlotIds = new ArrayList<>();
        feedSlotIds.add("信息流聚合广告位 ID-01");
        feedSlotIds.add("信息流聚合广告位 ID-02");
        // 加载实时信息流广告
        MediationPreloadRequestInfo feedInfo = new MediationPreloadRequestInfo(
                5, feedAdSlot, feedSlotIds);

        // 添加到预加载聚合广告位的列表中
        preloadList.add(rewardInfo);
        // Both requests go into one list with the reward request first, so a single preload call
        // covers them.
        preloadList.add(feedInfo);

        // The whole list goes over in one call with the given Activity; nothing is returned or
        // checked here, so any outcome is visible only inside the SDK.
        TTAdSdk.getMediationManager().preload(activity, preloadList, 2, 2);
    }

    /**
     * Writes one multi-line entry through android.util.Log at debug level, with each getter's
     * value on its own labelled line. A null item is instead reported through Logger, and none of
     * its fields are read.
     */
    public void logEcpmInfo(String tag, MediationAdEcpmInfo item) {
        if (item == null) {
            Logger.log(tag, "logEcpmInfo: item is null");
            return;
        }
        Log.d(tag, "EcpmInfo: "
                + "\nADN 名称 SdkName: " + item.getSdkName()
                + ",\n自定义 ADN 名称 CustomSdkName: " + item.getCustomSdkName()
                + ",\n代码位 SlotId: " + item.getSlotId()
                + ",\n广告价格 Ecpm: " + item.getEcpm()
                + ",\n广告竞价类型 ReqBiddingType: " + item.getReqBiddingType()
                + ",\n多阶底价标签 LevelTag: " + item.getLevelTag()
                + ",\n多阶底价标签解析失败原因 ErrorMsg: " + item.getErrorMsg()
                + ",\nADN 请求 RequestId: " + item.getRequestId()
                + ",\n广告类型 RitType: " + item.getRitType()
                + ",\nAB 实验 AbTestId: " + item.getAbTestId()
                + ",\n场景 ScenarioId: " + item.getScenarioId()
                + ",\n流量分组 SegmentId: " + item.getSegmentId()
                + ",\n流量分组渠道 Channel: " + item.getChannel()
                + ",\n流量分组子渠道 SubChannel: " + item.getSubChannel()
                + ",\n开发者传入的自定义数据 customData: " + item.getCustomData()
        );
    }

    public void printShowInfo(String tag, MediationBaseManager manager) {
        if (manager == null) {
            Logger.log(tag, "printShowInfo: manager is null");
            return;
        }
        Logger.log(tag, "printShowInfo: isReady = " + manager.isReady());
        manager.getCacheList();
        manager.getAdLoadInfo();
        manager.getBestEcpm();
        // A null returned here is handled by logEcpmInfo, which logs a note instead of reading
        // fields.
        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
        Logger.log(tag, "printShowInfo: showEcpm");
        logEcpmInfo(tag, showEcpm);
        manager.getMultiBiddingEcpm();
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
