package com.elvator.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.net.core.ApiConfig;
import appserver.AppServer;
import com.elvator.wallpapers.testing.ShadowWallpaperSetter;
import com.obtenia.sdk.http.entity.JsAdBridge;
import com.obtenia.standin.ObteniaAdServer;
import sponsornet.standin.SponsorNetAdServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app under Robolectric as a device would: the Application from the manifest, then the launcher activity,
 * against the replacement app server and the two ad servers' stand-ins on this machine. It prints what the screen
 * holds and reads commands from stdin: "tap <text>" (a button, a tab, a link, a tick box, a row of a dialog's list),
 * "type <text>" (into the focused text field, else the first), "enter" (the keyboard's action key), "scroll" (drags the
 * shown list to its end), "back", "wait", "show", "quit". Run it as README.md says (a plain java command: Maven's
 * exec:java does not hand on standard input).
 */
public final class AppConsole {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ShadowWallpaperSetter.class)
    public static class Session {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int toastsSeen;
        private final Set<JsAdBridge> adPages = new HashSet<>();
        private JsAdBridge shownAd;

        @Test
        public void run() throws Exception {
            AppServer server = new AppServer(new File(System.getProperty("appserver.data", "stubs/appserver/data.json")));
            System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
            // The two ad servers' stand-ins, on free ports, as the maker's SDK and the sponsor-net client's hosts.
            ObteniaAdServer obtenia = new ObteniaAdServer(0, new File("stubs/data"));
            SponsorNetAdServer sponsorNet = new SponsorNetAdServer(0, new File("stubs/data"));
            obtenia.start();
            sponsorNet.start();
            System.setProperty("obtenia.dsp.host", obtenia.host());
            System.setProperty("sponsornet.host", sponsorNet.host());
            Application app = RuntimeEnvironment.getApplication();
            // The device allows the app's notifications.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            // The device has external storage, as every device has (the album is on it).
            ShadowEnvironment.addExternalDir("emulated/0");
            // The device has QQ and WeChat, so their sign-in can be tried.
            for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            show();
            String line;
            while (!stack.isEmpty() && (line = prompt(in)) != null) {
                line = line.trim();
                String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1).trim() : "";
                if (line.startsWith("tap ")) {
                    if (shownAd != null && arg.equalsIgnoreCase("Skip")) {
                        closeAd(shownAd);
                    } else if (!tap(arg)) {
                        System.out.println("(nothing on screen reads \"" + arg + "\")");
                        continue;
                    }
                } else if (line.startsWith("type ") || line.equals("enter")) {
                    View focus = root().findFocus();
                    EditText field = focus instanceof EditText ? (EditText) focus : first(root(), EditText.class);
                    if (field == null) {
                        System.out.println("(no text field)");
                        continue;
                    } else if (line.equals("enter")) {
                        // The keyboard's action key: the field's IME action.
                        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    } else {
                        field.setText(arg);
                    }
                } else if (line.equals("scroll")) {
                    RecyclerView list = first(root(), RecyclerView.class);
                    if (list == null) {
                        System.out.println("(no list)");
                        continue;
                    }
                    drag(list);
                } else if (line.equals("back")) {
                    Dialog dialog = topDialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                } else if (line.equals("quit") || line.equals("exit")) {
                    break;
                } else if (!line.equals("wait") && !line.equals("show")) {
                    System.out.println("commands: tap <text> | type <text> | enter | scroll | back | wait | show | quit");
                    continue;
                }
                settle();
                show();
            }
            System.out.println("(app closed)");
            server.stop();
            obtenia.stop();
            sponsorNet.stop();
        }

        private static String prompt(BufferedReader in) throws Exception {
            System.out.print("> ");
            System.out.flush();
            return in.readLine();
        }

        private void launch(Intent intent) throws Exception {
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            settle();
        }

        /**
         * Lets the main thread, the network threads and the clock run on, then follows what the app started.
         */
        private void settle() throws Exception {
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(150);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                // A frame, as the device draws one: pagers and scrollers move on in it.
                View decor = top().getWindow().getDecorView();
                decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            playAdPages(top().getWindow().getDecorView());
            Application app = RuntimeEnvironment.getApplication();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("(service started: " + service.getComponent().getShortClassName() + ")");
            }
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                System.out.println("(service stopped: " + service.getComponent().getShortClassName() + ")");
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    stack.remove(i);
                    controller.pause().stop().destroy();
                    if (i == stack.size() && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(next);
                } else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                    // The system's "display over other apps" screen: the user allows it there and comes back.
                    System.out.println("(display over other apps: allowed)");
                    ShadowSettings.setCanDrawOverlays(true);
                    ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
                    controller.pause().stop().restart();
                    shadowOf(controller.get()).receiveResult(next, Activity.RESULT_OK, null);
                    controller.resume();
                    settle();
                } else {
                    System.out.println("(opens outside the app: " + next + ")");
                }
            }
        }

        /**
         * Plays the script of a loaded ad page of the maker's SDK (Robolectric runs none): it takes the first ad,
         * reports it shown, and reports it closed when its five-second countdown ends or on "tap Skip".
         */
        private void playAdPages(View view) throws Exception {
            JsAdBridge bridge = view instanceof WebView ? (JsAdBridge) shadowOf((WebView) view).getJavascriptInterface("obteniaSdkJsObj") : null;
            if (bridge != null && shadowOf((WebView) view).getLastLoadedUrl() != null && adPages.add(bridge)) {
                org.json.JSONObject ad = new org.json.JSONObject(bridge.getAdsJson()).getJSONArray("items").getJSONObject(0);
                bridge.onJsAdAssignAction(ad.toString());
                bridge.onJsAdShowAction();
                shownAd = bridge;
                System.out.println("(ad shown: " + ad.getJSONObject("action").optString("title") + "; tap Skip, or it closes in 5 s)");
                view.postDelayed(() -> closeAd(bridge), 5000);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                playAdPages(((ViewGroup) view).getChildAt(i));
            }
        }

        private void closeAd(JsAdBridge bridge) {
            if (shownAd == bridge) {
                shownAd = null;
                System.out.println("(ad closed)");
                bridge.onJsAdClosedAction();
            }
        }

        /** Shows the list's last row, then drags it up by a screen, as a finger pulls a list past its end. */
        private void drag(RecyclerView list) throws Exception {
            int count = list.getLayoutManager().getItemCount();
            // The first drag may only fold the bar above the list away.
            for (int tries = 0; tries < 3 && count == list.getLayoutManager().getItemCount(); tries++) {
                list.scrollToPosition(count - 1);
                settle();
                Rect shown = new Rect();
                list.getGlobalVisibleRect(shown);
                long time = SystemClock.uptimeMillis();
                top().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.bottom - 1, 0));
                for (int i = 1; i <= 10; i++) {
                    top().dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, shown.exactCenterX(), shown.bottom - 1 - i * shown.height() / 10f, 0));
                }
                top().dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.top, 0));
                settle();
            }
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /** The last shown dialog of the top activity (a dialog of an activity below it is hidden under it). */
        private Dialog topDialog() {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Context context = dialogs.get(i).getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (dialogs.get(i).isShowing() && context == top()) {
                    return dialogs.get(i);
                }
            }
            return null;
        }

        private View root() {
            Dialog dialog = topDialog();
            return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private void show() {
            if (stack.isEmpty()) {
                return;
            }
            List<?> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            if (toasts.size() > toastsSeen) {
                toastsSeen = toasts.size();
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            Dialog dialog = topDialog();
            System.out.println("== " + top().getClass().getSimpleName() + (dialog != null ? " / dialog" : "") + " ==");
            print(root(), "");
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ")
                        : view instanceof EditText ? "[field] " : clickable(view) != null ? "[tap] " : "";
                if (text.length() > 0 || mark.length() > 0) {
                    System.out.println(indent + mark + text.toString().replace('\n', ' '));
                }
                return;
            }
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                System.out.println(indent + "[page] " + page(shadowOf((WebView) view).getLastLoadedUrl()));
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // An ad holder (ad_vp, ad_cv, cv_ad) with an ad in it; the ads themselves are pictures.
                if (group.getChildCount() > 0 && String.valueOf(idName(view)).matches("(.*_)?ad(_.*)?")) {
                    System.out.println(indent + "(ad) #" + idName(view));
                }
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (shown(group, group.getChildAt(i))) {
                        print(group.getChildAt(i), indent + (group.getChildCount() > 1 ? "  " : ""));
                    }
                }
            } else if (view.isClickable() && idName(view) != null) {
                Boolean checked = null;
                try {
                    checked = (Boolean) view.getClass().getMethod("isChecked").invoke(view);
                } catch (ReflectiveOperationException e) {
                    // not a switch
                }
                System.out.println(indent + (checked == null ? "[tap] #" : checked ? "[x] #" : "[ ] #") + idName(view));
            }
        }

        /** The page as the device's browser shows it: its title, fetched from a server on this machine. */
        private static String page(String url) {
            if (!url.startsWith("http://127.0.0.1")) {
                return url;
            }
            try (InputStream in = new URL(url).openStream()) {
                Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return url + (title.find() ? " \"" + title.group(1) + "\"" : "");
            } catch (IOException e) {
                return url + " (" + e + ")";
            }
        }

        private static String idName(View view) {
            try {
                return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static View clickable(View view) {
            while (view != null) {
                if (view.isClickable() || view.hasOnClickListeners() || view.getParent() instanceof AdapterView) {
                    return view;
                }
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return null;
        }

        private boolean tap(String query) {
            List<View> found = new ArrayList<>();
            collect(root(), query, found);
            for (View view : found) {
                if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
                    Spanned text = (Spanned) ((TextView) view).getText();
                    int start = text.toString().toLowerCase().indexOf(query.toLowerCase());
                    ClickableSpan[] spans = text.getSpans(start, start + query.length(), ClickableSpan.class);
                    if (start >= 0 && spans.length > 0 && !text.toString().equalsIgnoreCase(query)) {
                        spans[0].onClick(view);
                        return true;
                    }
                }
                View target = clickable(view);
                if (target != null && target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
                    // A row of a list, such as a dialog's items: the list's item click.
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    return true;
                } else if (target != null) {
                    target.performClick();
                    return true;
                }
            }
            return false;
        }

        private static void collect(View view, String query, List<View> found) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().contains(query.toLowerCase())) {
                // Exact matches first.
                if (((TextView) view).getText().toString().equalsIgnoreCase(query)) {
                    found.add(0, view);
                } else {
                    found.add(view);
                }
            } else if (query.startsWith("#") && query.substring(1).equals(idName(view))) {
                found.add(0, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (shown(group, group.getChildAt(i))) {
                        collect(group.getChildAt(i), query, found);
                    }
                }
            }
        }

        /** A pager shows only its current page. */
        private static boolean shown(ViewGroup group, View child) {
            return !(group instanceof ViewPager && group.getWidth() > 0 && child.getLeft() != group.getScrollX());
        }

        private static <T extends View> T first(View view, Class<T> type) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            } else if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = shown((ViewGroup) view, ((ViewGroup) view).getChildAt(i)) ? first(((ViewGroup) view).getChildAt(i), type) : null;
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
