package com.elvator.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.core.ApiConfig;
import appserver.AppServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as a device would: the Application from the manifest, then the launcher activity,
 * against the replacement server on this machine. It prints what the screen holds and reads commands from stdin:
 * "tap <text>" (a button, a tab, a link, a tick box), "type <text>" (into the first text field), "back", "wait",
 * "show", "quit". Run it as README.md says (a plain java command: Maven's exec:java does not hand on standard input).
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
    public static class Session {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int toastsSeen;

        @Test
        public void run() throws Exception {
            AppServer server = new AppServer(new File(System.getProperty("appserver.data", "stubs/appserver/data.json")));
            System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
            Application app = RuntimeEnvironment.getApplication();
            // The device allows the app's notifications.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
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
                    if (!tap(arg)) {
                        System.out.println("(nothing on screen reads \"" + arg + "\")");
                        continue;
                    }
                } else if (line.startsWith("type ")) {
                    EditText field = first(root(), EditText.class);
                    if (field == null) {
                        System.out.println("(no text field)");
                        continue;
                    }
                    field.setText(arg);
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
                    System.out.println("commands: tap <text> | type <text> | back | wait | show | quit");
                    continue;
                }
                settle();
                show();
            }
            System.out.println("(app closed)");
            server.stop();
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
            }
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
                } else {
                    System.out.println("(opens outside the app: " + next + ")");
                }
            }
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        private static Dialog topDialog() {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing()) {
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
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // A pager shows only its current page.
                    if (group instanceof ViewPager && group.getWidth() > 0 && child.getLeft() != group.getScrollX()) {
                        continue;
                    }
                    print(child, indent + (group.getChildCount() > 1 ? "  " : ""));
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

        private static String idName(View view) {
            try {
                return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static View clickable(View view) {
            while (view != null) {
                if (view.isClickable() || view.hasOnClickListeners()) {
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
                if (target != null) {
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
                    View child = group.getChildAt(i);
                    if (group instanceof ViewPager && group.getWidth() > 0 && child.getLeft() != group.getScrollX()) {
                        continue;
                    }
                    collect(child, query, found);
                }
            }
        }

        private static <T extends View> T first(View view, Class<T> type) {
            if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = first(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
