/*
 * Abstract base screen that turns a list of icon entries into home-screen shortcuts one at a time,
 * after checking notification, background-start and shortcut permissions. startBatchCreation runs
 * those checks, then shows a selection dialog; confirming copies the picks into iconList and
 * starts the first icon. Each icon is fetched with Glide on a worker thread into the shared
 * iconBitmap and passed to ShortcutHelper on the UI thread. Every ShortcutCreatedEvent on the
 * EventBus advances progressIndex, updates the dialog's percentage and starts the next icon, so
 * only one icon is in flight at a time. The count of finished batches is kept across launches in
 * PrefsUtils.
 */
package com.elvator.wallpapers.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.IconListBean;
import com.elvator.wallpapers.receiver.ShortcutReceiver;

import app.support.log.Logger;
import app.analytics2.EventTracker;
import app.common.module.event.ShortcutCreatedEvent;
import com.elvator.wallpapers.permission.PermissionCallback;
import app.image.glide.GlideUtils;
import app.select.DialogHelper;
import app.select.IconSelectDialogs;
import app.common.module.ui.listener.DrawerModeListener;
import app.common.module.ui.listener.PermissionConfirmListener;
import app.common.module.ui.listener.ShortcutPermissionListener;
import app.permission.ManufacturerPermissionIntents;
import app.permission.PermissionIntentHelper;
import app.permission2.NotificationPermission;
import app.feature.ShortcutHelper;
import app.util.CollectionUtils;
import app.util.DateParser;
import app.permission2.OverlayPermission;
import app.permission2.PopupPermissionChecker;
import app.util2.PrefsUtils;
import app.launcher.compat.settings.drawer.DrawerModeHelper;
import com.hjq.permissions.XXPermissions;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BatchToCreateIconsActivity extends AppActivity {

    private static final String TAG = BatchToCreateIconsActivity.class.getSimpleName();

    /**
     * Finished batches, read in onCreate and written back in onDestroy; the desktop-mode prompt
     * fires only when it reaches exactly 2.
     */
    private int batchCreationCount;
    /**
     * Set once a batch reaches 100 percent and not reset anywhere here; it stops the delayed vivo
     * reminder from showing after completion.
     */
    private boolean creationComplete;
    /**
     * Built by startBatchCreation; onMessageEvent counts events only while this dialog is showing.
     */
    private IconSelectDialogs.IconSelectDialog batchDialog;
    /**
     * Icons chosen in the dialog, in the order the HashMap yields its values; progressIndex points
     * at the one being created.
     */
    private final List<IconListBean> iconList = new ArrayList<>();
    /**
     * Index of the current icon in iconList; reset to 0 on each confirm and raised by one per
     * ShortcutCreatedEvent.
     */
    private int progressIndex = 0;
    /**
     * A new receiver is made on every onStart and unregistered in onStop, so registration follows
     * the visible lifetime.
     */
    private ShortcutReceiver shortcutReceiver;
    /**
     * Written by the worker thread in loadIconBitmap and read on the UI thread by
     * addShortcutWithIcon; holds one icon at a time.
     */
    private Bitmap iconBitmap;

    /**
     * 创建图标快捷方式
     *
     * @param bean 图标数据
     */
    private void createShortcutIcon(IconListBean bean) {
        // Application context is captured before the worker starts, so the Glide request is not
        // tied to this activity.
        Context context = getApplicationContext();
        if (bean == null) return;

        // A fresh pool per icon; shutdown() only refuses new tasks, so the submitted load still
        // runs to the end.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(() -> loadIconBitmap(bean, context));
        executor.shutdown();
    }

    /**
     * True only on Android 9 (API 28) devices whose brand is vivo or iqoo, ignoring case; every
     * other API level returns false.
     */
    private boolean isVivoOrIqooDevice() {
        if (Build.VERSION.SDK_INT == 28) {
            String brand = Build.BRAND;
            return brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("iqoo");
        }
        return false;
    }

    private void addShortcutWithIcon(Context context, String appName, String packageName) {
        // Uses whatever iconBitmap holds at the moment this runs, which loadIconBitmap has just
        // set.
        ShortcutHelper.createShortcut(context, appName, iconBitmap, packageName, appName);
    }

    /**
     * Runs on a worker thread. get() blocks until Glide finishes. Any failure, including
     * interruption, is printed and skips that icon: no shortcut is added for it, and the event
     * that starts the next one is posted all the same.
     */
    private void loadIconBitmap(IconListBean bean, Context context) {
        String iconUrl = bean.getIconUrl();
        String appName = bean.getAppName();
        String packageName = bean.getPackageName();

        try {
            iconBitmap = GlideUtils.getContextRequestManager(context)
                    .asBitmap().load(iconUrl).submit().get();
            // On success nothing is posted here; progress moves on only when a
            // ShortcutCreatedEvent arrives at onMessageEvent.
            runOnUiThread(() -> addShortcutWithIcon(context, appName, packageName));
        } catch (Throwable e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ShortcutCreatedEvent());
        }
    }

    /**
     * Opens the manufacturer's shortcut-permission screen; if starting it throws, the app details
     * screen is opened instead. The tracking event is sent only when the first start succeeds.
     */
    public void confirmShortcutPermission(Context context, BaseDialog dialog) {

        try {
            startActivity(ManufacturerPermissionIntents.getPermissionIntent(context));
            EventTracker.trackEventWithLabel(context, "event_id_go_shortcut_permission_ui",
                    getClass().getSimpleName() + " - " + EventTracker.DEVICE_INFO);

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            startActivity(ManufacturerPermissionIntents.appDetailsIntent(context));
        }
    }

    /**
     * Opens the given drawer-mode screen and tracks it; if that throws, the failure and device are
     * tracked and the system Settings main screen is tried.
     */
    public void confirmDrawerModeSettings(Intent intent, Context context, BaseDialog dialog) {

        String brandOfModel = Build.BRAND + " : " + Build.MODEL;

        try {
            startActivity(intent);
            EventTracker.trackEventWithLabel(context, "event_id_go_drawer_mode_ui", brandOfModel);

        } catch (Exception e) {

            EventTracker.trackEventWithLabel(context, "event_id_go_drawer_mode_ui_failed",
                    brandOfModel + " : " + e.getMessage());

            // Fallback Settings launch uses NO_HISTORY and NEW_TASK; if it also fails, the error
            // is only printed.
            Intent intent1 = Intent.makeMainSelectorActivity(Settings.ACTION_SETTINGS, Intent.CATEGORY_DEFAULT)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Starts the runtime request for the given permissions, then sends a tracking event labelled
     * with class name and device info.
     */
    public void confirmRequestPermissions(String[] permissions, BaseDialog dialog) {

        requestPermissions(permissions);

        Context applicationContext = getContext();
        String permissionsInfo = getClass().getSimpleName() + " - " + EventTracker.DEVICE_INFO;

        EventTracker.trackEventWithLabel(applicationContext, "event_id_request_permissions", permissionsInfo);
    }

    /**
     * Called after each created shortcut and in onDestroy.
     */
    private void recycleBitmap() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            Logger.debug(TAG, iconBitmap.toString());
            // The bitmap belongs to the image loader's cache, so only the reference is dropped.
            iconBitmap = null;
        }
    }

    private void registerShortcutReceiver() {

        shortcutReceiver = new ShortcutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_create_app_shortcut");
        registerReceiver(shortcutReceiver, filter);
    }

    /**
     * Returns true when it has shown a permission dialog, which makes startBatchCreation stop;
     * returns false when the check passes, no settings intent exists, or the API is below 23. On
     * OPPO or realme, by brand or manufacturer, the dialog asks for the floating-window permission
     * instead of background start.
     */
    public boolean checkBackgroundStartPermission() {

        final Context applicationContext = getApplicationContext();
        String permissionsInfo = getClass().getSimpleName() + " - " + EventTracker.DEVICE_INFO;

        final Intent intent = PermissionIntentHelper.getPermissionIntent(applicationContext);
        boolean checkResult = PopupPermissionChecker.checkPermission(applicationContext);

        if (!checkResult && (intent != null) && (Build.VERSION.SDK_INT >= 23)) {

            boolean isOppoOrRealme;
            String brand = Build.BRAND;
            String manufacturer = Build.MANUFACTURER;

            isOppoOrRealme = brand.equalsIgnoreCase("oppo") ||
                    brand.equalsIgnoreCase("realme") ||
                    manufacturer.equalsIgnoreCase("oppo") ||
                    manufacturer.equalsIgnoreCase("realme");

            new DialogHelper.DialogBuilder(getActivity())
                    .setTitle(R.string.permission_request)
                    .setMessage(isOppoOrRealme ? R.string.permission_request_of_window : R.string.permission_request_of_background)
                    .setViewGravity(R.id.tv_message_message, Gravity.START)
                    .setViewTextColor(R.id.tv_message_message, Color.parseColor("#888888"))
                    .setListener(new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {

                            if (isOppoOrRealme) {
                                OverlayPermission.requestOverlayPermission(getActivity());
                                EventTracker.trackEventWithLabel(applicationContext,
                                        "event_id_go_float_window_permission_ui",
                                        permissionsInfo);
                            } else {
                                try {
                                    startActivity(intent);
                                    EventTracker.trackEventWithLabel(applicationContext,
                                            "event_id_go_background_start_permission_ui",
                                            permissionsInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.error(TAG, e.getMessage());
                                    // If the settings intent cannot be started, the app details
                                    // screen is opened as a fallback.
                                    Intent intent1 = PermissionIntentHelper.appDetailsIntent(applicationContext);
                                    startActivity(intent1);
                                }
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setCancelable(false).show();

            return true;
        }

        // Without a settings intent the user is not prompted; only a tracking event records it.
        if (intent == null) {
            EventTracker.trackEventWithLabel(applicationContext,
                    "event_id_no_background_start_permission_ui",
                    permissionsInfo);
        }

        if (checkResult) {
            EventTracker.trackEventWithLabel(applicationContext,
                    "event_id_authorized_float_window_permission",
                    permissionsInfo);
        }

        return false;
    }

    /**
     * Below Android 10 (API Q) or when overlays are already allowed it returns false without a
     * dialog; otherwise it shows a non-cancelable request dialog and returns true.
     */
    public boolean checkFloatWindowPermission() {

        int apiVersion = Build.VERSION.SDK_INT;

        if (apiVersion < Build.VERSION_CODES.Q) return false;

        Context applicationContext = getContext();
        String permissionsInfo = getClass().getSimpleName() + " - " + EventTracker.DEVICE_INFO;

        if (OverlayPermission.canDrawOverlays(applicationContext)) {
            EventTracker.trackEventWithLabel(applicationContext,
                    "event_id_authorized_float_window_permission",
                    permissionsInfo);
            return false;
        }

        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(getActivity())
                .setTitle(R.string.permission_request)
                .setMessage(R.string.permission_request_of_window)
                .setViewGravity(R.id.tv_message_message, Gravity.START)
                .setViewTextColor(R.id.tv_message_message, Color.parseColor("#888888"))
                .setListener(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                        OverlayPermission.requestOverlayPermission(getActivity());
                        EventTracker.trackEventWithLabel(applicationContext,
                                "event_id_go_float_window_permission_ui",
                                permissionsInfo);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).setCancelable(false);

        builder.show();

        return true;
    }

    /**
     * Explains that shortcut permission is needed; the buttons are handled by
     * ShortcutPermissionListener.
     */
    public void showShortcutPermissionDialog(Context context) {

        DialogHelper.DialogBuilder dialog = new DialogHelper.DialogBuilder(this)
                .setTitle(R.string.diy_user_manual)
                .setMessage(R.string.permission_request_of_shortcut)
                .setViewGravity(R.id.tv_message_message, Gravity.CENTER)
                .setConfirmText(R.string.common_goto)
                .setCancelText(R.string.common_cancel);

        dialog.setListener(new ShortcutPermissionListener(this, context)).show();
    }

    public void showDesktopModePrompt() {

        Context applicationContext = getApplicationContext();
        // The prompt is shown only when DrawerModeHelper reports that this intent can be resolved;
        // otherwise nothing happens.
        Intent intent = DrawerModeHelper.drawerModeIntent();

        if (DrawerModeHelper.isIntentAvailable(applicationContext, intent)) {
            DialogHelper.DialogBuilder dialog = new DialogHelper.DialogBuilder(this)
                    .setTitle(R.string.tips)
                    .setMessage(getString(R.string.desktop_mode_prompt))
                    .setConfirmText(R.string.common_goto)
                    .setViewGravity(R.id.tv_message_message, Gravity.START)
                    .setCancelText(R.string.common_cancel);

            dialog.setListener(new DrawerModeListener(this, intent, applicationContext)).show();
        }
    }

    /**
     * Requests through XXPermissions; denial goes to PermissionCallback's default handling and a
     * grant needs no action here.
     */
    public void requestPermissions(String[] permissions) {

        XXPermissions.with(this)
                .permission(permissions)
                .request(new PermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        super.onDenied(permissions, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }
                });
    }

    /**
     * Shows at most one explanation dialog per day, only on API 23 to 28 and only when some listed
     * permission is missing. The pref key adds today's date, so a new day gets a fresh key that
     * defaults to true.
     */
    public void showPermissionDialog(String... permissions) {

        int apiVersion = Build.VERSION.SDK_INT;
        boolean needPermission = apiVersion >= 23 && apiVersion <= 28;
        boolean alreadyGranted = XXPermissions.isGranted(this, permissions);
        String today = DateParser.getToday();
        String permissionDialogTag = "show_permission_dialog" + today;
        boolean showPermissionDialog = PrefsUtils.getBoolean(getContext(), permissionDialogTag, true);

        if (!CollectionUtils.isArrayEmpty(permissions) &&
                !alreadyGranted && needPermission && showPermissionDialog) {

            StringBuilder permissionNames = new StringBuilder();
            for (String permission : permissions) {
                // The separator goes before every name except the first, so two permissions give
                // "A、B".
                if (!TextUtils.isEmpty(permissionNames))
                    permissionNames.append('、');

                // Both location permissions map to the same label, so asking for fine and coarse
                // location lists that label twice; any unlisted permission uses the collective
                // name.
                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        permissionNames.append(getString(R.string.common_permission_location));
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        permissionNames.append(getString(R.string.common_permission_read_phone_state));
                        break;
                    default:
                        permissionNames.append(getString(R.string.common_permission_collective_name));
                        break;
                }
            }

            DialogHelper.DialogBuilder dialog = new DialogHelper.DialogBuilder(this)
                    .setTitle(R.string.permission_request)
                    .setMessage(String.format(getString(R.string.permission_request_of_prompt), permissionNames))
                    .setViewGravity(R.id.tv_message_message, Gravity.START)
                    .setConfirmText(R.string.common_permission_goto)
                    .setCancelText(R.string.common_cancel);

            dialog.setListener(new PermissionConfirmListener(this, permissions)).show();

            // The day's flag is cleared right after showing, so later calls that day skip the
            // dialog whatever the user chose.
            PrefsUtils.putBoolean(getContext(), permissionDialogTag, false);
        }
    }

    /**
     * Stops early with a toast for an empty list, with the shortcut-permission dialog when
     * notifications are off (except on API 28 vivo/iqoo), or when a background-start dialog was
     * shown. Only then does it open the selection dialog.
     */
    public void startBatchCreation(@NonNull List<IconListBean> iconList) {

        if (CollectionUtils.isListEmpty(iconList)) {
            toast(R.string.create_icon_batch_creation_error);
            return;
        }

        Context applicationContext = getContext();
        boolean areNotificationsEnabled = NotificationPermission.isNotificationEnabled(applicationContext);
        if (!areNotificationsEnabled && !isVivoOrIqooDevice()) {
            showShortcutPermissionDialog(applicationContext);
            return;
        }

        if (checkBackgroundStartPermission())
            return;

        batchDialog = new IconSelectDialogs.IconSelectDialog(this)
                .setTitle(R.string.create_icon_batch_creation)
                .setData(iconList)
                .setMinCount(iconList.size())
                .setConfirmText(R.string.start_to_create_icon)
                .setCancelText(R.string.common_cancel);

        batchDialog.setListener(new IconSelectDialogs.IconSelectListener<IconListBean>() {

            private void remindShortcutPermission(Context context) {
                if (creationComplete) return;
                showShortcutPermissionDialog(context);
            }

            @Override
            public void onConfirm(BaseDialog dialog, HashMap<Integer, IconListBean> data) {

                // An empty selection leaves the dialog and the current list untouched.
                if (data.size() == 0) return;

                // The selection replaces iconList instead of adding to it, so a second batch
                // starts from the new picks only.
                List<IconListBean> valuesList = new ArrayList<>(data.values());
                BatchToCreateIconsActivity.this.iconList.clear();
                BatchToCreateIconsActivity.this.iconList.addAll(valuesList);

                batchDialog.getProgressContainer().setVisibility(View.VISIBLE);
                // The bar starts at 1 rather than 0 so progress is visible before the first event.
                batchDialog.setProgress(1);
                progressIndex = 0;

                createShortcutIcon(BatchToCreateIconsActivity.this.iconList.get(progressIndex));

                if (isVivoOrIqooDevice()) {
                    // On those devices, half a second later the shortcut-permission dialog is
                    // shown unless the batch has already completed.
                    postDelayed(() -> remindShortcutPermission(applicationContext), 500);
                }

                String permissionsInfo = BatchToCreateIconsActivity.this.getClass().getSimpleName()
                        + " - " + EventTracker.DEVICE_INFO;
                EventTracker.trackEventWithLabel(getApplicationContext(),
                        "batch_to_create_icons_start", permissionsInfo);
            }

            @Override
            public void onCancel(BaseDialog dialog, HashMap<Integer, IconListBean> data) {
            }
        });

        batchDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Defaults to 0 on first launch; saved back in onDestroy.
        batchCreationCount = PrefsUtils.getInt(getApplicationContext(), "count_of_batch_creations", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bitmap reference before the event bus and the counter are released.
        recycleBitmap();
        EventBus.getDefault().unregister(this);
        PrefsUtils.putInt(getApplicationContext(), "count_of_batch_creations", batchCreationCount);
    }

    /**
     * Events count only while the batch dialog is showing. Each one drops the reference to the
     * bitmap used for the shortcut just created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortcutCreatedEvent event) {
        recycleBitmap();
        // Events that arrive while the dialog is hidden or not yet built only release the bitmap.
        if ((batchDialog != null) && batchDialog.isShowing()) {
            progressIndex++;

            String permissionsInfo = getClass().getSimpleName() + " - " + EventTracker.DEVICE_INFO;
            // Integer division: with 3 icons the events give 1*100/3 = 33, then 66, then 3*100/3 =
            // 100. It equals 100 only when progressIndex reaches the list size.
            int percent = progressIndex * 100 / iconList.size();
            batchDialog.setProgress(percent);

            if (percent == 100) {
                // The finished dialog relabels its buttons so the user can run another batch or go
                // back.
                batchDialog.setConfirmText(R.string.continue_to_create_icon)
                        .setCancelText(R.string.common_step_return);
                batchCreationCount++;
                creationComplete = true;

                // Because the count is persisted, the prompt appears on the second finished batch
                // overall, even across launches, and not for later ones.
                if (batchCreationCount == 2) {
                    showDesktopModePrompt();
                }
                EventTracker.trackEventWithLabel(getContext(),
                        "batch_to_create_shortcut_success", permissionsInfo);
            }

            // The next icon starts only when CollectionUtils accepts the index for this size;
            // after the last icon nothing more is started.
            if (CollectionUtils.isValidIndex(progressIndex, iconList.size())) {
                createShortcutIcon(iconList.get(progressIndex));
            }
            // Sent for every counted event, including one posted after a failed icon load.
            EventTracker.trackEventWithLabel(getContext(),
                    "batch_to_create_single_shortcut_success", permissionsInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the receiver is active only between start and stop.
        registerShortcutReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(shortcutReceiver);
    }

}
