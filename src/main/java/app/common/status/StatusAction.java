package app.common.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.widget.StatusLayout;

/**
 * 状态布局（加载完成、空数据、错误）的默认实现：实现类只需提供 StatusLayout。
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    /**
     * 显示完成：隐藏正在显示的状态布局。
     */
    default void showComplete() {
        StatusLayout statusLayout = getStatusLayout();
        if (statusLayout != null && statusLayout.isShowing()) {
            statusLayout.hide();
        }
    }

    /**
     * 显示空
     */
    default void showEmpty() {
        showEmpty(R.string.no_relevant_data_found, null);
    }

    /**
     * 显示空，带提示文字和文字颜色（null 为默认颜色）。
     */
    default void showEmpty(@StringRes int hint, Integer textColor) {
        showLayout(R.drawable.wallpaper_status_empty_ic, hint, textColor, null);
    }

    /**
     * 显示错误：无网络时提示网络错误，否则提示请求错误；点击重试。
     */
    default void showError(View.OnClickListener listener) {
        Context context = getStatusLayout().getContext();
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (manager != null && (info == null || !info.isConnected())) {
            showLayout(R.drawable.wallpaper_status_error_ic, R.string.wallpaper_status_error_network, null, listener);
        } else {
            showLayout(R.drawable.wallpaper_status_error_ic, R.string.wallpaper_status_error_request, null, listener);
        }
    }

    default void showLayout(@DrawableRes int icon, @StringRes int hint, Integer textColor, View.OnClickListener listener) {
        Context context = getStatusLayout().getContext();
        showLayout(ContextCompat.getDrawable(context, icon), context.getString(hint), textColor, listener);
    }

    default void showLayout(Drawable icon, CharSequence hint, Integer textColor, View.OnClickListener listener) {
        StatusLayout statusLayout = getStatusLayout();
        statusLayout.show();
        statusLayout.setIcon(icon);
        statusLayout.setHint(hint);
        statusLayout.setTextColor(textColor);
        statusLayout.setOnClickListener(listener);
    }

    /**
     * 点击重试；默认不做事。
     */
    default void onRetry() {
    }

    /**
     * 收到服务器状态码；默认不做事。
     */
    default void onStatusCode(int code) {
    }
}
