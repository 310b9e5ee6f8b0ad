/*
 * Handles a tap on a home-screen shortcut. onCreate reads the target from the intent extras, sets
 * up tracking, classifies the target with AppInstallUtils.getInstallType, passes it to one of the
 * launch helpers and then finishes without showing any UI. Depending on the type returned, the
 * package_name extra holds either a package name or a URL. Each launch helper starts an activity
 * inside a try block; on failure it logs the error and sends a failure event through
 * reportLaunchFailure. onResume and onPause wrap the short visit in page-begin and page-end
 * tracking calls.
 */
package com.elvator.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.analytics.TalkingDataHelper;
import app.support.log.Logger;
import app.permission.ManufacturerPermissionIntents;
import app.feature.NotificationServiceManager;
import app.analytics2.EventTracker;
import app.social.AppTracker;
import app.util.AppInstallUtils;
import app.util.StringUtils;
import app.permission2.NotificationPermission;
import h.x.j.rom.RomUtils;

/**
 * 桌面快捷方式点击后的跳转分发
 */
public class NavigationActivity extends Activity {

    public static final String TAG = NavigationActivity.class.getSimpleName();

    public static final String EXTRA_ACTIVITY_NAME = "activity_name";

    public static final String EXTRA_PACKAGE_NAME = "package_name";

    public static final String EXTRA_APP_NAME = "app_name";

    /**
     * Builds the label "packageName : appName" and appends " : " plus the exception message when
     * there is an exception. For example, (com.example.mail, Mail, message "denied") gives
     * "com.example.mail : Mail : denied".
     */
    private void reportLaunchFailure(Context context, String packageName, String appName, Exception ex) {
        String content = packageName + " : " + appName;
        if (ex == null) {
            EventTracker.trackEventWithLabel(context, "launch_app_failed_from_icon_click", content);
        } else {
            EventTracker.trackEventWithLabel(context, "launch_app_failed_from_icon_click", content + " : " + ex.getMessage());
        }
    }

    private void launchAlipayApplet(Context context, String url, String appName) {
        try {
            // The URL is opened as a plain VIEW intent in a new task, so whichever installed app
            // handles its scheme receives it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            Logger.error(TAG, "launch alipay applet: " + url + " + error: ", ex);
            reportLaunchFailure(context, url, appName, ex);
        }
    }

    private void launchCommonApp(Context context, String pkgName, String activityName, String appName) {
        // With no activity name, the package's own launch intent is used. With one, an explicit
        // component is built and started only if ManufacturerPermissionIntents.hasActivity accepts
        // it; otherwise nothing is started or reported.
        if (StringUtils.isEmpty(activityName)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                // A SecurityException, unlike other failures, also opens the auto-start settings
                // page before the failure is logged and reported.
                if (ex instanceof SecurityException) {
                    // 跳转去权限设置页面
                    openAutoStartSettings();
                }
                Logger.error(TAG, "launch common app: " + pkgName + " + error: ", ex);
                reportLaunchFailure(context, pkgName, appName, ex);
            }
        } else {
            Intent intent = new Intent()
                    .setComponent(new ComponentName(pkgName, activityName))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ManufacturerPermissionIntents.hasActivity(context, intent)) {
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    Logger.error(TAG, "launch common app with activityName: " + pkgName + " + error: ", ex);
                    reportLaunchFailure(context, pkgName, appName, ex);
                }
            }
        }
    }

    private void launchSchemeApp(Context context, String url, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception ex) {
            Logger.error(TAG, "launch scheme app with url: " + url + " + error: ", ex);
            reportLaunchFailure(context, url, appName, ex);
        }
    }

    private void launchWechatApplet(Context context, String url, String appName) {
        Uri uri = Uri.parse(url);
        String host = uri.getAuthority();
        if ("scanqrcode".equals(host)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm")
                    .putExtra("LauncherUI.From.Scaner.Shortcut", true)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                Logger.error(TAG, "launch wechat applet: " + url + " + error: ", ex);
                reportLaunchFailure(context, url, appName, ex);
            }
        } else if ("payqrcode".equals(host)) {
            // This branch and the next one use the same action and differ only in the LaunchType
            // extra.
            Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT")
                    .putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_offline_wallet")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                Logger.error(TAG, "launch wechat applet: " + url + " + error: ", ex);
                reportLaunchFailure(context, url, appName, ex);
            }
        } else if ("myqrcode".equals(host)) {
            Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT")
                    .putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_my_qrcode")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                Logger.error(TAG, "launch wechat applet: " + url + " + error: ", ex);
                reportLaunchFailure(context, url, appName, ex);
            }
        } else {
            String originalId = host;
            // No intent is started on this path. The launch request, with the release mini-program
            // type, is passed through IWXAPI.sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }

    /**
     * 前往自动启动管理授权
     */
    public void openAutoStartSettings() {
        // The RomUtils checks choose a device-specific settings component, and the first match
        // wins. On any other ROM both names stay empty and only a failure toast is shown.
        String packageName = "", activityName = "";
        if (RomUtils.isVivo()) {
            packageName = "com.vivo.appfilter";
            activityName = "com.vivo.appfilter.activity.StartupManagerActivityRom30";
        } else if (RomUtils.isOppoBrand()) {
            packageName = "com.coloros.safecenter";
            activityName = "com.coloros.privacypermissionsentry.PermissionTopActivity";
        } else if (RomUtils.isNubia()) {
            packageName = "cn.nubia.security2";
            activityName = "cn.nubia.security.appmanage.selfstart.ui.SelfStartActivity";
        }
        // 未知机型无法跳转, 提示启动失败
        if (StringUtils.isEmpty(packageName) || StringUtils.isEmpty(activityName)) {
            showToast(R.string.launch_application_failed);
            return;
        }
        final ComponentName componentName = new ComponentName(packageName, activityName);
        final Intent intent = new Intent().setComponent(componentName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try { // 跳转去应用自启动管理界面
            // The settings page is opened, followed by a toast, only when hasActivity finds it. A
            // failure is reported with an empty app name because no name is known here.
            if (ManufacturerPermissionIntents.hasActivity(getApplicationContext(), intent)) {
                startActivity(intent);
                showToast(R.string.request_association_to_launch);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "associationStart: ", ex);
            reportLaunchFailure(getApplicationContext(), packageName, "", ex);
        }
    }

    public void showToast(int resId) {
        // Both toast helpers show a short toast centered on screen, using the application context
        // rather than the activity.
        Toast toast = Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToastText(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getApplicationContext();
        // app 统计初始化
        AppTracker.init(context);
        if (NotificationPermission.isNotificationEnabled(context)) {
            NotificationServiceManager.toggleNotificationService(context);
        }

        Intent intent = getIntent();

        String url = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        String activityName = intent.getStringExtra(EXTRA_ACTIVITY_NAME);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        // A missing or empty package_name extra ends here with a toast, before any launch event is
        // tracked.
        if (StringUtils.isEmpty(url)) { // 客户端传递参数异常, 提示用户
            showToast(R.string.abnormal_start);
            finish();
            return;
        }

        Logger.info(TAG, "launch: " + url);
        // Tracked before dispatch with the label "url : appName". A failed launch adds a second
        // event through reportLaunchFailure.
        EventTracker.trackEventWithLabel(context, "launch_app_from_icon_click", url + " : " + appName);

        // Each type value maps to one launch path below. A value outside 0 to 5 matches no case,
        // and the activity simply finishes.
        int installType = AppInstallUtils.getInstallType(context, url);
        switch (installType) {
            case 0:
                launchAlipayApplet(context, url, appName);
                break;
            case 1:
                launchWechatApplet(context, url, appName);
                break;
            case 2:
                launchCommonApp(context, url, activityName, appName);
                break;
            case 3:
                // Here url is itself a system category or action string. A category prefix makes
                // it the category of a MAIN selector. Action and settings prefixes make it the
                // action, with CATEGORY_DEFAULT. Any other string starts nothing.
                if (url.startsWith("android.intent.category")) {
                    // NO_HISTORY keeps the opened system screen out of the back stack once the
                    // user leaves it.
                    Intent categoryIntent = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN, url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(categoryIntent);
                    } catch (Exception ex) {
                        Logger.error(TAG, "launch system app with category: " + url + " + error: ", ex);
                        reportLaunchFailure(context, url, appName, ex);
                    }
                } else if (url.startsWith("android.media.action")
                        || url.startsWith("android.intent.action")
                        || url.startsWith("android.settings")
                        || url.startsWith("com.android.settings.")) {
                    Intent actionIntent = Intent.makeMainSelectorActivity(
                            url, Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(actionIntent);
                    } catch (Exception ex) {
                        Logger.error(TAG, "launch system app with action: " + url + " + error: ", ex);
                        reportLaunchFailure(context, url, appName, ex);
                    }
                }
                break;
            case 4:
                // 应用未安装
                showToast(R.string.apps_not_installed);
                break;
            case 5:
                launchSchemeApp(context, url, appName );
                break;
        }

        // Reached after every dispatch, whether or not the launch worked, so this activity does
        // not stay on screen.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the tracking calls in onResume, with the class's simple name used as the
        // page name.
        AppTracker.onPause(this);
        TalkingDataHelper.onPageEnd(getApplicationContext(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();

        AppTracker.onResume(this);
        TalkingDataHelper.onPageBegin(getApplicationContext(), getClass().getSimpleName());
    }
}
