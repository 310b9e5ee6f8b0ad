/*
 * Receives the result of a QQ wallet payment. On creation it reads the QQ_APPID meta-data from the
 * manifest, builds an IOpenApi for that id and hands it the intent that launched the activity. Any
 * later intent delivered to the running activity goes through the same handler. The result arrives
 * in onOpenResponse, which logs the return code, posts a ResultCode carrying 2009 and that code on
 * the default EventBus, and then closes the screen, which shows the pay_result layout behind a
 * transparent status bar.
 */
package com.elvator.wallpapers.qqapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvator.wallpapers.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import app.support.log.Logger;
import app.analytics2.ResultCode;
import app.display.SoftInputAdjuster;

import org.greenrobot.eventbus.EventBus;

public class CallbackActivity extends Activity implements IOpenApiListener {

    private static final String TAG = CallbackActivity.class.getSimpleName();

    /**
     * Set only in onCreate and reused by onNewIntent, so it stays null if the package lookup
     * fails.
     */
    public IOpenApi openApi;

    private void setTransparentStatusBar() {
        // 注意：系统版本必须 >= 21（5.0）
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The translucent flags must be cleared, and the system-bar background flag added, for
            // the status and navigation bar colours set below to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let the layout extend under the status and navigation bars while the
            // bars stay visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(this, R.layout.pay_result, null);
        setContentView(view);

        try {
            Context context = getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing QQ_APPID key yields null, which String.valueOf turns into the text "null"
            // rather than an absent id.
            Object appId = info.metaData.get("QQ_APPID");
            openApi = OpenApiFactory.getInstance(this, String.valueOf(appId));
            // 第2个参数为回调监听器，支付结果通过 onOpenResponse 返回
            openApi.handleIntent(getIntent(), this);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the launching intent is never handed to the payment API, so no result
            // callback follows.
            e.printStackTrace();
        }

        // The soft-input adjuster is attached only on devices that report a navigation bar.
        if (SoftInputAdjuster.hasNavigationBar(this)) {
            SoftInputAdjuster.attach(view);
        }

        setTransparentStatusBar();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    /**
     * 支付结果返回（支付成功、失败）
     *
     * @param response 当支付完成之后，回调的参数封装在response中
     */
    @Override
    public void onOpenResponse(BaseResponse response) {
        Logger.log(TAG, "onPayFinish, errCode = " + response.retCode);
        // The event is posted before finish so subscribers get the code even though this screen
        // closes straight away.
        EventBus.getDefault().post(new ResultCode(2009, response.retCode));
        finish();
    }
}
