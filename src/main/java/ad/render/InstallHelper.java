package ad.render;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.download.UpdaterManager;

import java.io.File;

import app.util.AppInstallUtils;

/**
 * Installs a downloaded APK and checks for WeChat, with the SDK's context.
 */
public final class InstallHelper {
    private InstallHelper() {
    }

    public static void install(File apk) {
        UpdaterManager.installApk(ObteniaAdSdk.getContext(), ProviderHelper.getFileUri(apk));
    }

    public static boolean isWeChatInstalled() {
        return AppInstallUtils.isAppInstalled(ObteniaAdSdk.getContext(), AppInstallUtils.WECHAT_PACKAGE);
    }
}
