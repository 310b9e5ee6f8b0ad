package com.elvator.wallpapers.ui.fragment;

import com.elvator.wallpapers.aop.SingleClickAspect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.aop.SingleClickAspect;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.testing.ReplacementServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.util2.PrefsUtils;
import h.x.j.prefs.SignStore;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** The "Me" tab on its own screen, as HomeActivity holds it. */
    public static class Host extends AppActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initView() {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        }

        @Override
        public void initData() {
        }
    }

    @Rule
    public final ReplacementServer server = new ReplacementServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The double-tap guard woven around onClick keeps the last click across tests: start afresh.
        SingleClickAspect.instance = new SingleClickAspect();
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    private static Host start() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Lets the request reach the server and its answer come back to the main thread. */
    private static void await(Host host, int id, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && host.findViewById(id).getVisibility() != visibility; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void confirm() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.tv_ui_confirm).performClick();
    }

    private Host signIn() throws InterruptedException {
        Host host = start();
        host.findViewById(R.id.tv_mine_login).performClick();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.tv_login_qq).performClick();
        await(host, R.id.tv_mine_nick, View.VISIBLE);
        return host;
    }

    @Test
    public void signInShowsProfileAndStaysSignedIn() throws Exception {
        Host host = signIn();
        assertTrue(SignStore.isLoggedIn(app));
        assertEquals(View.GONE, host.findViewById(R.id.tv_mine_login).getVisibility());
        String nick = ((TextView) host.findViewById(R.id.tv_mine_nick)).getText().toString();
        assertTrue(nick.startsWith("QQ "));
        assertTrue(((TextView) host.findViewById(R.id.tv_mine_id)).getText().toString().startsWith("ID:"));

        // A second start shows the kept profile without signing in again.
        Host again = start();
        assertEquals(nick, ((TextView) again.findViewById(R.id.tv_mine_nick)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_mine_sign_out).getVisibility());
    }

    @Test
    public void signOutReturnsToSignedOutPage() throws Exception {
        Host host = signIn();
        host.findViewById(R.id.btn_mine_sign_out).performClick();
        confirm();
        assertFalse(SignStore.isLoggedIn(app));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_mine_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_mine_nick).getVisibility());
    }

    @Test
    public void deleteAccountSignsOutAndADeletedOneIsRefused() throws Exception {
        Host host = signIn();
        String token = SignStore.getLoginSign(app);
        host.findViewById(R.id.tv_mine_logoff_account).performClick();
        confirm();
        await(host, R.id.tv_mine_login, View.VISIBLE);
        assertFalse(SignStore.isLoggedIn(app));
        assertEquals(app.getString(R.string.account_has_been_logoff), ShadowToast.getTextOfLatestToast());

        // The same account again, as another device still holding its sign would ask.
        SignStore.setLoginSign(app, token);
        Host stale = start();
        stale.findViewById(R.id.tv_mine_logoff_account).performClick();
        confirm();
        for (int i = 0; i < 100 && !ShadowToast.showedToast(app.getString(R.string.account_logout_failed)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.http_account_error)));
        assertTrue(SignStore.isLoggedIn(app));
    }
}
