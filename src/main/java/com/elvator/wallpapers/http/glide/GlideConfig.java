/*
 * Configures Glide once for the whole app. It puts the disk cache in a "glide" folder under the
 * app cache directory, capped at 500 MiB, and sizes the memory cache and bitmap pool 20% above
 * Glide's computed defaults. It also sets default placeholder and error drawables and sends
 * network loads of GlideUrl models through the OkHttp client held by EasyConfig. Manifest scanning
 * for other Glide modules is turned off.
 */
package com.elvator.wallpapers.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elvator.wallpapers.R;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.InputStream;

@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, well inside int range.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File diskFile = new File(context.getCacheDir(), "glide");
        // A plain file at the cache path would block creating the directory
        if (diskFile.exists() && diskFile.isFile()) {
            diskFile.delete();
        }
        if (!diskFile.exists()) {
            diskFile.mkdirs();
        }
        // The factory runs when Glide first builds its disk cache, using the directory prepared
        // above.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(diskFile, IMAGE_DISK_CACHE_MAX_SIZE));
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // For example, a computed size of 20,000,000 bytes becomes 24,000,000; the int cast drops
        // any fraction.
        builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize * 1.2)));
        builder.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.image_loading_bg).error(R.drawable.image_error_bg));
        builder.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_transparent).error(R.drawable.image_error_bg));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replacing the default loader routes every GlideUrl-to-InputStream fetch through
        // EasyConfig's client, so that client must already be set when Glide first initializes.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
