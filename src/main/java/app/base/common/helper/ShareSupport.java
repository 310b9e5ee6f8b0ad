package app.base.common.helper;

import java.util.Arrays;
import java.util.List;

import app.social.SharePlatform;

/**
 * 分享面板列出的平台。
 */
public final class ShareSupport {

    private ShareSupport() {
    }

    public static List<SharePlatform> getPlatforms() {
        return Arrays.asList(SharePlatform.WECHAT, SharePlatform.WECHAT_MOMENTS, SharePlatform.QQ, SharePlatform.QZONE);
    }
}
