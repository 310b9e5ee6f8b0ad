package app.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.ApiRequest;
import com.hjq.http.exception.AccountException;
import com.hjq.http.exception.NetworkErrorException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.listener.HttpCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ApiRequestBuilder;
import app.model.PageResult;
import app.net.request.UserLogin;
import app.net.request.UserLogoffAccount;
import app.net.request.WallpaperStaticResQuery;
import app.util.CryptoUtils;

/** Requests as the screens make them, through the replacement library and ApiErrorConverter, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ReplacementServer server = new ReplacementServer();
    private Object outcome;

    /** Posts the request from a resumed owner and returns what reached the callback: the result or the exception. */
    private Object post(ApiRequest request) throws InterruptedException {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        outcome = null;
        EasyHttp.post(owner).api(request).request(new HttpCallback<ApiResponse<String>>(null) {
            @Override
            public void onSucceed(ApiResponse<String> result) {
                outcome = result;
            }

            @Override
            public void onFail(Exception e) {
                outcome = e;
            }
        });
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageOfWallpapersReachesTheCallback() throws Exception {
        // As StaticWallpaperShowFragment asks for page 2 of a category.
        String logicData = new ApiRequestBuilder()
                .addLogicParam("sortId", 1)
                .addLogicParam("pageSize", 10)
                .addLogicParam("pageNum", 2)
                .toLogicJson();
        String basicData = new ApiRequestBuilder().setLogicData(logicData).buildBasicParams(app);
        EasyConfig.getInstance().addParam("basicData", basicData).addParam("logicData", logicData);
        Object outcome = post(new WallpaperStaticResQuery());
        assertTrue(String.valueOf(outcome), outcome instanceof ApiResponse);
        PageResult<WallpaperBean> page = new Gson().fromJson(
                CryptoUtils.decryptDesWithDefaultKey(((ApiResponse<String>) outcome).getData()),
                new TypeToken<PageResult<WallpaperBean>>() {}.getType());
        // The category holds 35 wallpapers: the second page of 10 starts with the eleventh, named on this server.
        assertEquals(10, page.getResources().size());
        assertEquals("Sea of Clouds", page.getResources().get(0).getName());
        assertTrue(page.getResources().get(0).getWpUrl().startsWith(System.getProperty(ApiConfig.HOST_PROPERTY) + "media/"));
    }

    @Test
    public void nonZeroCodeFailsWithTheServersMessage() throws Exception {
        // user/login without an open id
        Object outcome = post(new UserLogin());
        assertTrue(String.valueOf(outcome), outcome instanceof ServerException);
        assertEquals("Missing openId", ((Exception) outcome).getMessage());
    }

    @Test
    public void code1001IsAnExpiredAccount() throws Exception {
        // user/logoffAccount with a token the server never issued
        Object outcome = post(new UserLogoffAccount());
        assertTrue(String.valueOf(outcome), outcome instanceof AccountException);
        assertEquals(app.getString(R.string.http_account_error), ((Exception) outcome).getMessage());
    }

    @Test
    public void noConnectionIsANetworkError() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://unreachable.invalid/");
        Object outcome = post(new UserLogin());
        assertTrue(String.valueOf(outcome), outcome instanceof NetworkErrorException);
        assertEquals(app.getString(R.string.http_network_error), ((Exception) outcome).getMessage());
    }
}
