package app.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose methods return this type, so calls can be chained.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Factories that build a new instance on every call return a result that can be changed
     * freely. The cached ones below behave differently.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions placeholderResource(@DrawableRes int id) {
        return new ImageRequestOptions().x(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().y(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorResource(@DrawableRes int id) {
        return new ImageRequestOptions().w0(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().x0(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions fitCenter() {
        // Built once and handed to every caller, so change a clone() of it, not the shared
        // instance. Not synchronized: racing first calls may each build one.
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions().B().g();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerInside() {
        if (centerInsideOptions == null) {
            // Same shared-instance rule as fitCenter().
            centerInsideOptions = new ImageRequestOptions().i().g();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerCrop() {
        if (centerCropOptions == null) {
            // Same shared-instance rule as fitCenter().
            centerCropOptions = new ImageRequestOptions().h().g();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions circleCrop() {
        if (circleCropOptions == null) {
            // Same shared-instance rule as fitCenter().
            circleCropOptions = new ImageRequestOptions().j().g();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return new ImageRequestOptions().I0(timeout);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerOf(@NonNull Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().J0(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            // Same shared-instance rule as fitCenter().
            noAnimationOptions = new ImageRequestOptions().s().g();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions frameTime(@IntRange(from = 0) long frameTimeMicros) {
        // The value is in microseconds: 1_000_000 picks the frame at one second.
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions signatureOf(@NonNull Key signature) {
        // A new signature changes the cache key, so a changed Key forces a reload instead of a
        // cache hit.
        return new ImageRequestOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noTransformation() {
        if (noTransformationOptions == null) {
            // Same shared-instance rule as fitCenter().
            noTransformationOptions = new ImageRequestOptions().t().g();
        }
        return noTransformationOptions;
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        // T ties the value to the option's type; an Option<Boolean> accepts only a Boolean.
        return new ImageRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        return new ImageRequestOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions formatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageRequestOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int width, int height) {
        // The size is in pixels: overrideOf(200, 100) requests 200×100 instead of the view's
        // measured size.
        return new ImageRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int size) {
        return new ImageRequestOptions().u0(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new ImageRequestOptions().G0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
        return new ImageRequestOptions().downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        return new ImageRequestOptions().w(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // Scales the target size: 0.5 on a 400×300 view requests 200×150.
        return new ImageRequestOptions().sizeMultiplier(value);
    }

    /**
     * Filled lazily by the matching factories above and never reset, so they live for the whole
     * process.
     */
    private static ImageRequestOptions fitCenterOptions;
    private static ImageRequestOptions centerInsideOptions;
    private static ImageRequestOptions centerCropOptions;
    private static ImageRequestOptions circleCropOptions;
    private static ImageRequestOptions noTransformationOptions;
    private static ImageRequestOptions noAnimationOptions;

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // Object.clone keeps the runtime class, so this cast cannot fail.
        return (ImageRequestOptions) super.clone();
    }

    /**
     * The overrides below only cast the base result so that chains stay typed as this class. Each
     * cast relies on the base returning this object or a copy made by clone().
     */
    @NonNull
    @Override
    public ImageRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @Override
    public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public <T> ImageRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    @NonNull
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public ImageRequestOptions G0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.G0(skipMemoryCache);
    }

    @NonNull
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @NonNull
    @Override
    public ImageRequestOptions I0(@IntRange(from = 0) int timeout) {
        return (ImageRequestOptions) super.I0(timeout);
    }

    @NonNull
    @Override
    public ImageRequestOptions J0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.J0(transformation);
    }

    @NonNull
    @Override
    public <T> ImageRequestOptions M0(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        // The Class argument keeps the transformation's type matched to the decoded resource type.
        return (ImageRequestOptions) super.M0(decodeClass, transformation);
    }

    @NonNull
    @Override
    @SafeVarargs
    public final ImageRequestOptions O0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.O0(transformations);
    }

    @NonNull
    @Override
    @Deprecated
    @SafeVarargs
    public final ImageRequestOptions P0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.P0(transformations);
    }

    @NonNull
    @Override
    public ImageRequestOptions Q0(boolean isCacheable) {
        return (ImageRequestOptions) super.Q0(isCacheable);
    }

    @NonNull
    @Override
    public ImageRequestOptions R0(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.R0(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Copies the options set on o onto this one; where both set a value, o's wins.
        return (ImageRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions g() {
        return (ImageRequestOptions) super.g();
    }

    @NonNull
    @Override
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
    }

    @NonNull
    @Override
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @NonNull
    @Override
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @NonNull
    @Override
    public ImageRequestOptions x(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.x(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions y(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.y(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions z(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.z(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions A(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.A(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions B() {
        return (ImageRequestOptions) super.B();
    }

    @NonNull
    @Override
    public ImageRequestOptions k0() {
        return (ImageRequestOptions) super.k0();
    }

    @NonNull
    @Override
    public ImageRequestOptions l0(boolean isAppliedToAll) {
        return (ImageRequestOptions) super.l0(isAppliedToAll);
    }

    @NonNull
    @Override
    public ImageRequestOptions m0() {
        return (ImageRequestOptions) super.m0();
    }

    @NonNull
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public ImageRequestOptions n0() {
        return (ImageRequestOptions) super.n0();
    }

    @NonNull
    @Override
    public ImageRequestOptions o0() {
        return (ImageRequestOptions) super.o0();
    }

    @NonNull
    @Override
    public ImageRequestOptions p() {
        return (ImageRequestOptions) super.p();
    }

    @NonNull
    @Override
    public ImageRequestOptions p0() {
        return (ImageRequestOptions) super.p0();
    }

    @NonNull
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    public ImageRequestOptions r0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.r0(transformation);
    }

    @NonNull
    @Override
    public ImageRequestOptions s() {
        return (ImageRequestOptions) super.s();
    }

    @NonNull
    @Override
    public <T> ImageRequestOptions t0(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        // The Class argument keeps the transformation's type matched to the decoded resource type,
        // as in M0.
        return (ImageRequestOptions) super.t0(decodeClass, transformation);
    }

    @NonNull
    @Override
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @NonNull
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public ImageRequestOptions u0(int size) {
        return (ImageRequestOptions) super.u0(size);
    }

    @NonNull
    @Override
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageRequestOptions) super.encodeFormat(compressFormat);
    }

    @NonNull
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public ImageRequestOptions w(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.w(quality);
    }

    @NonNull
    @Override
    public ImageRequestOptions w0(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.w0(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions x0(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.x0(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }
}
