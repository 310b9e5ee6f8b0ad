/*
 * Extends Glide's RequestOptions so that every builder call returns ImageRequestOptions and chains
 * without casts. Each override delegates to the base method and casts its result, which is either
 * this object or, for auto-cloned instances, a clone made through clone() that keeps this runtime
 * class. Static factories create a new instance for each call, except the transformation and
 * no-animation shortcuts, which lazily build one shared, auto-cloned instance each and keep it in
 * a static field.
 */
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
    @CheckResult
    @NonNull
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Creates a new instance for each call, so the returned options can be changed without
        // affecting other callers.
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
        // The placeholder shows while the load is in progress.
        return new ImageRequestOptions().placeholder(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorResource(@DrawableRes int id) {
        // Shown when the load fails.
        return new ImageRequestOptions().error(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().error(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions fitCenterTransform() {
        // The cached instance is shared by every caller; autoClone makes any later builder call on
        // it work on a clone, so one caller's changes never reach the cached options.
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            // Same shared-instance rule as fitCenterTransform().
            centerInsideOptions = new ImageRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerCropTransform() {
        if (centerCropOptions == null) {
            // Same shared-instance rule as fitCenterTransform().
            centerCropOptions = new ImageRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            // Same shared-instance rule as fitCenterTransform().
            circleCropOptions = new ImageRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int timeout) {
        // Timeout in milliseconds for the remote fetch, e.g. 5000 for five seconds.
        return new ImageRequestOptions().timeout(timeout);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerOf(@NonNull Transformation<Bitmap> transformation) {
        // Applies the given bitmap transformation as required, so a resource type that cannot take
        // it makes the load fail instead of skipping the step.
        return new ImageRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        // PREFER_RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 1000 by 1000 image
        // takes about 2 MB instead of 4 MB.
        return new ImageRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            // Same shared-instance rule as fitCenterTransform().
            noAnimationOptions = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions frameTime(@IntRange(from = 0) long frameTimeMicros) {
        // Frame time is in microseconds: 1_500_000 selects the video frame at 1.5 seconds.
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions signatureOf(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it makes earlier cached results
        // miss.
        return new ImageRequestOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noTransformation() {
        if (noTransformationOptions == null) {
            // Same shared-instance rule as fitCenterTransform().
            noTransformationOptions = new ImageRequestOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        // Stores one typed option value; a later set with the same Option replaces it.
        return new ImageRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        // Restricts decoding to the given resource class, e.g. GifDrawable.class makes the load
        // produce a GifDrawable.
        return new ImageRequestOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions formatOf(@NonNull Bitmap.CompressFormat format) {
        // Unlike decodeFormat, this sets how results are compressed for storage, not how they are
        // decoded.
        return new ImageRequestOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int width, int height) {
        // Fixes the target size in pixels instead of using the view's measured size.
        return new ImageRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int size) {
        // Uses the same value for width and height, so 200 requests 200 by 200 pixels.
        return new ImageRequestOptions().override(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // true makes the load neither read from nor write to the memory cache; disk caching still
        // follows diskCacheStrategy.
        return new ImageRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
        return new ImageRequestOptions().downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        // Quality from 0 to 100, used when transformed bitmaps are encoded in the encode format.
        return new ImageRequestOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // Scales the target size: 0.5 with an 800 by 600 target loads at 400 by 300.
        return new ImageRequestOptions().sizeMultiplier(value);
    }

    /**
     * Lazily built shared instances returned by the no-argument shortcuts; each is auto-cloned, so
     * builder calls do not change it in place after creation.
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
        // Returns a copy with the same settings, unlocked and with auto-clone off, that can be
        // changed freely.
        return (ImageRequestOptions) super.clone();
    }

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
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when resolving placeholder, error and fallback drawable resources.
        return (ImageRequestOptions) super.theme(theme);
    }

    @NonNull
    @Override
    public ImageRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public <T> ImageRequestOptions transform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        return (ImageRequestOptions) super.transform(decodeClass, transformation);
    }

    @NonNull
    @Override
    @SafeVarargs
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are applied in the given order, each to the previous one's
        // output.
        return (ImageRequestOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @Deprecated
    @SafeVarargs
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated; combines the transformations in order, like transform(Transformation...).
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    public ImageRequestOptions useAnimationPool(boolean isCacheable) {
        return (ImageRequestOptions) super.useAnimationPool(isCacheable);
    }

    @NonNull
    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Copies the values set on o over this object's own, so o wins where both set the same
        // option.
        return (ImageRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        // Locks these options; any later builder call then works on a clone and returns it,
        // leaving this object unchanged.
        return (ImageRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    public ImageRequestOptions centerCrop() {
        // Scales so the image fills the target and crops what overflows; the optional form skips
        // the step for resources it cannot transform instead of failing.
        return (ImageRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public ImageRequestOptions centerInside() {
        // Scales down only when the image is larger than the target, keeping the whole image
        // visible.
        return (ImageRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    public ImageRequestOptions circleCrop() {
        // Center crops, then masks the result to a circle.
        return (ImageRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        // Shown when the model is null; without a fallback, a null model shows the error drawable.
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions fitCenter() {
        // Scales to fit inside the target while keeping the aspect ratio; unlike centerInside,
        // smaller images are scaled up.
        return (ImageRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public ImageRequestOptions lock() {
        // After lock, changing these options throws IllegalStateException; clone() gives a
        // changeable copy.
        return (ImageRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean isAppliedToAll) {
        // true makes the load use only cached results, failing rather than fetching from the
        // source.
        return (ImageRequestOptions) super.onlyRetrieveFromCache(isAppliedToAll);
    }

    @NonNull
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public ImageRequestOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, which is needed when the pixels are
        // read or drawn on a software canvas.
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses which data, the source and/or the transformed result, is kept in the disk cache.
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Applies the transformation only where the decoded resource can take it; other resources
        // load untransformed.
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    public ImageRequestOptions dontAnimate() {
        // Disables GIF animation, so animated GIFs load as still images.
        return (ImageRequestOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    public <T> ImageRequestOptions optionalTransform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        // The Class argument keeps the transformation's type matched to the decoded resource type,
        // as in transform(Class, Transformation).
        return (ImageRequestOptions) super.optionalTransform(decodeClass, transformation);
    }

    @NonNull
    @Override
    public ImageRequestOptions dontTransform() {
        // Removes every transformation, including defaults picked from an ImageView's scale type.
        return (ImageRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Sets how the decoder picks a sample size when the source is larger than the target.
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @NonNull
    @Override
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // Format used when transformed bitmaps are written to the disk cache.
        return (ImageRequestOptions) super.encodeFormat(compressFormat);
    }

    @NonNull
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        // Orders this load against others waiting to run; higher priority starts sooner.
        return (ImageRequestOptions) super.priority(priority);
    }
}
