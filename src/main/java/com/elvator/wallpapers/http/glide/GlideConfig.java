package com.elvator.wallpapers.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elvator.wallpapers.R;

import app.net.UrlStreamLoader;

import app.glide.d_2;
import h.g.a.p.c_2;
import h.g.a.s.p.a0.k_2;
import h.g.a.s.p.b0.e_2;
import h.g.a.s.p.b0.i_2;
import h.g.a.s.p.b0.l_2;
import h.g.a.s.q.g_2;
import h.g.a.u.a_2;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.InputStream;

@c_2
public final class GlideConfig extends a_2 {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes. This still fits in an int, whose maximum is about 2.1
     * billion.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void a(@NonNull Context context, @NonNull d_2 builder) {
        File diskFile = new File(context.getCacheDir(), "glide");
        // A plain file at the cache path would block creating the directory
        if (diskFile.exists() && diskFile.isFile()) {
            diskFile.delete();
        }
        // Runs after the plain-file check, so mkdirs can create the directory at this path.
        if (!diskFile.exists()) {
            diskFile.mkdirs();
        }
        builder.j(() -> e_2.c(diskFile, IMAGE_DISK_CACHE_MAX_SIZE));
        l_2 calculator = new l_2.a_2(context).a();
        int memoryCacheSize = calculator.d();
        int bitmapPoolSize = calculator.b();
        // Both sizes are raised by a fifth and truncated by the cast. For example, 20,000,000
        // becomes 24,000,000.
        builder.q(new i_2((int) (memoryCacheSize * 1.2)));
        builder.e(new k_2((int) (bitmapPoolSize * 1.2)));
        builder.h(new h.g.a.w.i_2().w0(R.drawable.image_loading_bg).x(R.drawable.image_error_bg));
        builder.h(new h.g.a.w.i_2().w0(R.drawable.ic_transparent).x(R.drawable.image_error_bg));
    }

    @Override
    public void b(@NonNull Context context, @NonNull h.g.a.c_2 glide, @NonNull h.g.a.k_2 registry) {
        registry.y(g_2.class, InputStream.class, new UrlStreamLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    @Override
    public boolean c() {
        return false;
    }
}
