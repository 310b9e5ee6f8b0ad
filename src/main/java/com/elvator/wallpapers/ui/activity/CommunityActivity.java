package com.elvator.wallpapers.ui.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 社区网页（话题、在线反馈）：WebActivity 按传入的地址和标题显示。
 */
public final class CommunityActivity extends WebActivity {

    public static void start(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, CommunityActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title));
    }
}
