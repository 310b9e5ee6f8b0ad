/*
 * Static pass-throughs to Glide's singleton and to Glide.with, returning request managers typed as
 * ImageRequestManager. The test-only members tear down, replace or configure the process-wide
 * Glide instance, which every later Glide.get or Glide.with call then uses.
 */
package app.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideUtils {
    private GlideUtils() {
    }

    @SuppressLint ("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    @NonNull
    public static Glide getRequestManager(@NonNull Context context) {
        // Returns the Glide singleton itself, building it on first use.
        return Glide.get(context);
    }

    @Nullable
    public static File getDefaultCacheDir(@NonNull Context context) {
        // Null when the app cache directory is unavailable.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedCacheDir(@NonNull Context context, @NonNull String name) {
        return Glide.getPhotoCacheDir(context, name);
    }

    @SuppressLint ("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds the singleton from the given builder instead of the default configuration.
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint ("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(Glide instance) {
        Glide.init(instance);
    }

    @SuppressLint ("VisibleForTests")
    @VisibleForTesting
    public static void reset() {
        // Only turns on hardware bitmap support in Glide.
        Glide.enableHardwareBitmaps();
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager getActivityRequestManager(@NonNull Activity activity) {
        // The cast requires Glide to return ImageRequestManager instances; any other
        // RequestManager type throws ClassCastException here and in the other getters.
        return (ImageRequestManager) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager getFragmentRequestManager(@NonNull android.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager getContextRequestManager(@NonNull Context context) {
        // With an application context the manager follows the application's lifetime, so its loads
        // are not paused or cancelled with any screen.
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return getContextRequestManager(context);
    }

    @NonNull
    public static ImageRequestManager getViewRequestManager(@NonNull View view) {
        // Glide looks for the fragment or activity holding the view and binds the manager to that
        // lifecycle.
        return (ImageRequestManager) Glide.with(view);
    }

    @NonNull
    public static ImageRequestManager getSupportFragmentRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager getSupportActivityRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
