/*
 * Scans MediaStore for images or videos and keeps files that pass size, duration and on-disk
 * checks. It groups them by folder name and can measure each one's height-to-width ratio before
 * handing the flat list and the grouped map to a MediaCallback. scanImages and scanVideos create
 * fresh containers and queue queryImages or queryVideos on CachedThreadPool, which fill those
 * containers in place. When ratios are measured, an AtomicInteger gates delivery until every bean
 * is accounted for. Image ratios are also stored with greenDAO and reused on the next image scan,
 * while video ratios are not stored.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.elvator.wallpapers.greendao.LocalMediaBeanDao;
import com.elvator.wallpapers.mvc.bean.LocalMediaBean;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.XXPermissions;
import app.util.StringUtils;
import app.db.DaoSessionHolder;
import app.image.glide.GlideUtils;
import app.cache.CachedThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that scans shared storage for images or videos on a background task and groups results
 * by parent folder name. Each scan keeps its own count of measured ratios.
 */
public class MediaLoader extends CallbackHolder {
    /**
     * Set back to zero by scanImages and scanVideos respectively before each scan is queued.
     */
    private int mPictureRatioCount;
    private int mVideoRatioCount;

    public interface MediaCallback {
        void onMediaLoaded(List<LocalMediaBean> list, HashMap<String, List<LocalMediaBean>> hashMap);
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MediaLoader sInstance;

    public static MediaLoader getInstance() {
        if (sInstance == null) {
            synchronized (MediaLoader.class) {
                if (sInstance == null) {
                    sInstance = new MediaLoader();
                }
            }
        }
        return sInstance;
    }

    public MediaLoader() {
        this.mVideoRatioCount = 0;
        this.mPictureRatioCount = 0;
    }

    /**
     * Fills the caller's arrayList and hashMap in place, then delivers both through mediaCallback,
     * right away or after ratio measurement.
     */
    private void queryImages(Context context, HashMap<String, List<LocalMediaBean>> hashMap, ArrayList<LocalMediaBean> arrayList, boolean calculateRatio, MediaCallback mediaCallback) {
        // All stored beans are read into loadAll before the table is wiped below, so their ratios
        // stay usable for lookups during this scan.
        LocalMediaBeanDao localMediaDao = new DaoSessionHolder(context, "local-picture-db").getSession().getLocalMediaBeanDao();
        List<LocalMediaBean> loadAll = localMediaDao.loadAll();
        boolean hasSaved = loadAll.size() > 0;
        if (hasSaved) {
            localMediaDao.deleteAll();
        }
        // media_type 1 is MediaStore's image type; rows of size 0 are excluded in SQL and the
        // newest modification comes first, so arrayList and every folder list end up newest first.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {"_id", "_data", "_display_name", "date_modified", "mime_type", "width", "height", "_size", MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        // Without MANAGE_EXTERNAL_STORAGE no query runs; the cursor stays null and the scan yields
        // empty results.
        if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            cursor = contentResolver.query(contentUri, projection, "(media_type=?) AND _size>0", new String[]{String.valueOf(1)}, "date_modified DESC");
        }
        // moveToFirst returning false means no rows; the cursor is closed on both branches, and
        // delivery below still happens.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("_data");
            int columnIndex2 = cursor.getColumnIndex("mime_type");
            int columnIndex3 = cursor.getColumnIndex("_size");
            int columnIndex4 = cursor.getColumnIndex("date_modified");
            cursor.getColumnIndex("width");
            cursor.getColumnIndex("height");
            int columnIndex7 = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            cursor.getColumnIndexOrThrow("_id");
            do {
                long fileSize = cursor.getLong(columnIndex3);
                // On top of the SQL size>0 rule, files under 1024 bytes are skipped: a 900-byte
                // image is dropped, a 2048-byte one kept.
                if (fileSize >= 1024) {
                    String mimeType = cursor.getString(columnIndex2);
                    String path = cursor.getString(columnIndex);
                    cursor.getString(columnIndex7);
                    long dateModified = cursor.getLong(columnIndex4);
                    if (!StringUtils.isEmpty(path) && !StringUtils.isEmpty(mimeType)) {
                        File file = new File(path);
                        // Rows whose file is gone from disk or is not a regular file are skipped,
                        // even though the index still lists them.
                        if (file.exists() && file.isFile()) {
                            File parentFile = file.getParentFile();
                            if (parentFile != null) {
                                // Groups by the parent folder's bare name, not its full path:
                                // /sdcard/DCIM/Camera/a.jpg and /sdcard/Backup/Camera/b.jpg both
                                // land in the "Camera" list.
                                String name = parentFile.getName();
                                List<LocalMediaBean> list2 = hashMap.get(name);
                                if (list2 == null) {
                                    list2 = new ArrayList<>();
                                    hashMap.put(name, list2);
                                }
                                LocalMediaBean localMediaBean = new LocalMediaBean(path, fileSize, dateModified);
                                // Reuse the ratio stored in the database for already known files
                                if (hasSaved) {
                                    // Collections.binarySearch expects loadAll in the order
                                    // LocalMediaBean compares by; an index of zero or more means
                                    // an equal stored bean was found.
                                    int binarySearch = Collections.binarySearch(loadAll, localMediaBean);
                                    if (binarySearch > -1) {
                                        localMediaBean.setRatio(loadAll.get(binarySearch).getRatio());
                                    }
                                }
                                list2.add(localMediaBean);
                                arrayList.add(localMediaBean);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // Without measurement, the callback runs at once on this task's thread.
        if (!calculateRatio) {
            mediaCallback.onMediaLoaded(arrayList, hashMap);
            return;
        }
        // The callback fires only when the counter reaches size, that is once every bean has been
        // counted, whether its ratio was already known, set in the j callback or failed to load.
        int size = arrayList.size();
        // With no beans, nothing would ever bump the counter, so delivery must happen here.
        if (size == 0) {
            mediaCallback.onMediaLoaded(arrayList, hashMap);
            return;
        }
        // Shared by the loop and every Glide target; AtomicInteger keeps the count exact when
        // increments come from different threads.
        AtomicInteger counted = new AtomicInteger();
        Iterator<LocalMediaBean> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            LocalMediaBean bean = iterator.next();
            // A ratio already known from the database is counted without loading the image.
            if (bean.getRatio() > 0.0f) {
                if (counted.incrementAndGet() == size) {
                    mediaCallback.onMediaLoaded(arrayList, hashMap);
                    // After delivery the table is rewritten with every bean of this scan, failed
                    // loads included, so the next image scan can find these ratios by
                    // binarySearch.
                    localMediaDao.deleteAll();
                    localMediaDao.insertOrReplaceInTx(arrayList);
                }
            } else {
                // Glide decodes the file into a Drawable only so its size can be read.
                GlideUtils.getContextRequestManager(context).load(bean.getPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // Height over width: an image 1080 wide and 1920 tall gives 1920/1080 ≈
                        // 1.78, and a landscape image gives a value below 1.
                        float intrinsicHeight = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                        bean.setRatio(intrinsicHeight);
                        if (counted.incrementAndGet() == size) {
                            mediaCallback.onMediaLoaded(arrayList, hashMap);
                            localMediaDao.deleteAll();
                            localMediaDao.insertOrReplaceInTx(arrayList);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still counts, so one unreadable file cannot hold back
                        // delivery; that bean's ratio is left as it was.
                        if (counted.incrementAndGet() == size) {
                            mediaCallback.onMediaLoaded(arrayList, hashMap);
                            localMediaDao.deleteAll();
                            localMediaDao.insertOrReplaceInTx(arrayList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Video counterpart of queryImages. No database is used, so no ratio is reused from earlier
     * scans and completion only calls back.
     */
    private void queryVideos(Context context, HashMap<String, List<LocalMediaBean>> hashMap, ArrayList<LocalMediaBean> arrayList, boolean calculateRatio, MediaCallback mediaCallback) {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {"_id", "_data", "_display_name", "date_modified", "mime_type", "width", "height", "_size", "duration", MediaStore.MediaColumns.DATA};
        // media_type 3 is MediaStore's video type; without MANAGE_EXTERNAL_STORAGE the cursor is
        // null and results stay empty.
        Cursor query = XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE") ? contentResolver.query(contentUri, projection, "(media_type=?) AND _size>0", new String[]{String.valueOf(3)}, "date_modified DESC") : null;
        if (query != null && query.moveToFirst()) {
            int columnIndex = query.getColumnIndex("_data");
            int columnIndex2 = query.getColumnIndex("mime_type");
            int columnIndex3 = query.getColumnIndex("_size");
            int columnIndex4 = query.getColumnIndex("date_modified");
            int columnIndex5 = query.getColumnIndex("duration");
            query.getColumnIndex("width");
            query.getColumnIndex("height");
            int columnIndex8 = query.getColumnIndex(MediaStore.MediaColumns.DATA);
            query.getColumnIndexOrThrow("_id");
            do {
                // MediaStore durations are in milliseconds, so clips under one second are skipped,
                // then files under 10240 bytes: a 0.8 s clip or a 5000-byte file is dropped.
                long duration = query.getLong(columnIndex5);
                if (duration >= 1000) {
                    long fileSize = query.getLong(columnIndex3);
                    if (fileSize >= 10240) {
                        String mimeType = query.getString(columnIndex2);
                        String path = query.getString(columnIndex);
                        query.getString(columnIndex8);
                        long dateModified = query.getLong(columnIndex4);
                        if (!StringUtils.isEmpty(path) && !StringUtils.isEmpty(mimeType)) {
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                File parentFile = file.getParentFile();
                                if (parentFile != null) {
                                    String name = parentFile.getName();
                                    List<LocalMediaBean> list = hashMap.get(name);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        hashMap.put(name, list);
                                    }
                                    // Unlike the image bean, this constructor also takes the
                                    // duration.
                                    LocalMediaBean localMediaBean = new LocalMediaBean(path, duration, fileSize, dateModified);
                                    list.add(localMediaBean);
                                    arrayList.add(localMediaBean);
                                }
                            }
                        }
                    }
                }
            } while (query.moveToNext());
            query.close();
        } else if (query != null) {
            query.close();
        }
        if (!calculateRatio) {
            mediaCallback.onMediaLoaded(arrayList, hashMap);
            return;
        }
        int size = arrayList.size();
        if (size == 0) {
            mediaCallback.onMediaLoaded(arrayList, hashMap);
            return;
        }
        AtomicInteger counted = new AtomicInteger();
        Iterator<LocalMediaBean> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            LocalMediaBean bean = iterator.next();
            // Here only a ratio of exactly 0 triggers a Glide load of the video path; any other
            // value is counted at once.
            if (bean.getRatio() == 0.0f) {
                GlideUtils.getContextRequestManager(context).load(bean.getPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        float intrinsicHeight = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                        bean.setRatio(intrinsicHeight);
                        if (counted.incrementAndGet() == size) {
                            mediaCallback.onMediaLoaded(arrayList, hashMap);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (counted.incrementAndGet() == size) {
                            mediaCallback.onMediaLoaded(arrayList, hashMap);
                        }
                    }
                });
            } else {
                if (counted.incrementAndGet() == size) {
                    mediaCallback.onMediaLoaded(arrayList, hashMap);
                }
            }
        }
    }

    /**
     * Builds the Bundle form of a query for ContentResolver.query on API 26+, with the SQL
     * selection, selection args and sort order. Only on API 30+ is a limit added, as "limit offset
     * page", with page used unchanged as the row offset: limit 20, page 40 gives "20 offset 40".
     * Below 30 the bundle has no limit.
     */
    @NonNull
    @RequiresApi(api = 26)
    public Bundle buildQueryArgs(@NonNull String selection, @NonNull String[] selectionArgs, @NonNull String sortOrder, int limit, int page) {
        Bundle bundle = new Bundle();
        bundle.putString("android:query-arg-sql-selection", selection);
        bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
        bundle.putString("android:query-arg-sql-sort-order", sortOrder);
        if (Build.VERSION.SDK_INT >= 30) {
            bundle.putString("android:query-arg-sql-limit", limit + " offset " + page);
        }
        return bundle;
    }

    /**
     * The list and map are made per call and captured by the task, so overlapping scans never
     * share containers; the call returns at once, and results arrive through mediaCallback.
     */
    public void scanImages(@NotNull Context context, MediaCallback mediaCallback, boolean calculateRatio) {
        // Reset before the task is queued; each image scan keeps its own count of measured
        // ratios.
        this.mPictureRatioCount = 0;
        ArrayList<LocalMediaBean> arrayList = new ArrayList<>();
        HashMap<String, List<LocalMediaBean>> hashMap = new HashMap<>();
        CachedThreadPool.getInstance().execute(() -> {
            queryImages(context, hashMap, arrayList, calculateRatio, mediaCallback);
        });
    }

    /**
     * Same flow as scanImages, for videos, resetting mVideoRatioCount instead.
     */
    public void scanVideos(@NotNull Context context, MediaCallback mediaCallback, boolean calculateRatio) {
        this.mVideoRatioCount = 0;
        ArrayList<LocalMediaBean> arrayList = new ArrayList<>();
        HashMap<String, List<LocalMediaBean>> hashMap = new HashMap<>();
        CachedThreadPool.getInstance().execute(() -> {
            queryVideos(context, hashMap, arrayList, calculateRatio, mediaCallback);
        });
    }
}
