/*
 * Answers connectivity questions through ConnectivityManager: whether any network is usable,
 * whether the active one is cellular or Wi-Fi, and two connected checks based on NetworkInfo. The
 * first three methods read the active network's NetworkCapabilities from M on and fall back to
 * NetworkInfo below M. The last two use NetworkInfo on every level. Every method returns false
 * when the connectivity service is unavailable.
 */
package h.x.j.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

public class NetworkUtils {


    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {

            // From M, a network counts only if its capabilities report cellular, Wi-Fi or Ethernet
            // transport. For example, a network whose only transport is Bluetooth returns false.
            // Whether the connection is validated is not checked.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                // When nothing is connected, getActiveNetwork can be null; the capabilities are
                // then null and the method falls through to false.
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // 移动网络
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                        return true;

                        // 如果仅仅是用来判断网络连接
                        //则可以使用 cm.getActiveNetworkInfo().isAvailable();
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // wifi
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        // 有线网络
                        return true;
                    }
                }
            } else {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                //判断NetworkInfo对象是否为空 并且能够连接
                if (networkInfo != null && networkInfo.isConnected()) {
                    // Below M, any connected active network counts, whatever its type.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否是移动数据网络
     */
    public static boolean isMobileNetwork(@NonNull Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Transports are tested independently, so a network reporting both cellular
                    // and Wi-Fi is true here and in isWifiNetwork.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    }
                }
            } else {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                //判断NetworkInfo对象是否为空 并且能够连接
                //并且 网络类型是移动网络
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The type must equal TYPE_MOBILE exactly; other mobile type constants, such
                    // as TYPE_MOBILE_DUN, return false.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否是wifi 网络
     */
    public static boolean isWifiNetwork(@NonNull Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // wifi
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                }
            } else {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                //判断NetworkInfo对象是否为空 并且能够连接
                //并且 网络类型是wifi网络
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses NetworkInfo on every API level, so unlike isNetworkAvailable it accepts any connected
     * active network regardless of transport.
     */
    public static boolean isNetworkConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断Wifi是否打开接入热点
     */
    public static boolean isWifiNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Asks for the Wi-Fi network's info by type rather than the active network's, so it
            // can be true while another network is the default.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }


}
