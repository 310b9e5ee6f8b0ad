/*
 * Shows or hides the StatusLayout owned by a StatusAction. The show helpers pick an icon and a
 * message and hand them to the action's showLayout overloads. configureLayout makes the layout
 * visible and then applies the icon, the hint, the Integer size value and the click listener to
 * it.
 */
package ui.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obtenia.sdk.R;
import com.obtenia.widget.action.StatusAction;
import com.elvator.wallpapers.widget.StatusLayout;

/**
 * 状态布局显示与隐藏的辅助方法
 *
 * */
public final class StatusHelper {

    public static void hideLayout(StatusAction action) {
        StatusLayout statusLayout = action.getStatusLayout();
        // Does nothing when the action has no layout or the layout is already hidden.
        if (statusLayout != null && statusLayout.isShowing()) {
            statusLayout.hide();
        }
    }

    /**
     * Same icon as showText, with the fixed no-data message and no listener.
     */
    public static void showEmpty(StatusAction action) {
        action.showLayout(R.drawable.obtenia_hint_empty_ic, R.string.obtenia_status_layout_no_data, null, null);
    }

    public static void showText(StatusAction action, int strId, Integer imageViewSize) {
        action.showLayout(R.drawable.obtenia_hint_empty_ic, strId, imageViewSize,null);
    }

    /**
     * Needs a non-null layout, because its context is read. Example: no active network, or one
     * that is not connected, gives the network icon and message; a connected device whose request
     * failed gets the request-error pair.
     */
    public static void showNetworkError(StatusAction action, View.OnClickListener retryListener) {
        StatusLayout statusLayout = action.getStatusLayout();
        Context context = statusLayout.getContext();
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        int iconId;
        int strId;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                iconId = R.drawable.obtenia_hint_nerwork_ic;
                strId = R.string.obtenia_status_layout_error_network;
            } else {
                iconId = R.drawable.obtenia_hint_error_ic;
                strId = R.string.obtenia_status_layout_error_request;
            }
        } else {
            // Without a ConnectivityManager the network state is unknown, so the request-error
            // pair is used.
            iconId = R.drawable.obtenia_hint_error_ic;
            strId = R.string.obtenia_status_layout_error_request;
        }
        action.showLayout(iconId, strId, null, retryListener);
    }

    public static void showCustom(StatusAction action, int iconId, int strId, Integer imageViewSize, View.OnClickListener retryListener) {

        StatusLayout statusLayout = action.getStatusLayout();
        Context context = statusLayout.getContext();

        // Resolves both resource ids here with the layout's context and calls the showLayout
        // overload that takes a Drawable and text.
        action.showLayout(ContextCompat.getDrawable(context, iconId),
                context.getString(strId), imageViewSize, retryListener);
    }

    public static void configureLayout(StatusAction action, Drawable drawable, CharSequence hintData, Integer imageViewSize, View.OnClickListener retryListener) {
        StatusLayout statusLayout = action.getStatusLayout();
        // The action must already have a layout; it is shown first, then filled.
        statusLayout.show();
        // 设置图标
        statusLayout.setIcon(drawable);
        // 设置提示
        statusLayout.setHint(hintData);
        // 设置文字颜色
        statusLayout.setTextColor(imageViewSize);
        // 设置重新加载监听
        statusLayout.setOnClickListener(retryListener);
    }
}
