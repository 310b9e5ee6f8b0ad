/*
 * Singleton that plays voice clips cached in local storage and installs such a file as the default
 * ringtone, notification or alarm sound. A URL maps to a file in StorageUtils.storagePath named by
 * its last path segment. playVoiceUrl plays a non-empty cached file through one shared MediaPlayer
 * on a pool thread. Otherwise it checks the network, signals onDownloadStart and makes sure the
 * storage directory exists. setVoiceAsRingtone does the same lookup once WRITE_SETTINGS is
 * granted, then copies the cached file and registers the copy in MediaStore. One VoiceListener,
 * set through setListener, receives the callbacks.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import app.fileutil.FileUtils;
import app.fileutil.StorageUtils;
import app.support.log.Logger;
import h.x.j.network.NetworkUtils;

import java.io.File;
import java.util.concurrent.Executors;

public class VoicePlayer {
    private final String TAG = VoicePlayer.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static VoicePlayer instance;
    /**
     * Reused across plays: created by the first playFromUri, set to null by stopPlayback. Both
     * methods hold the instance lock while touching it.
     */
    private MediaPlayer mediaPlayer;
    private VoiceListener listener;

    /**
     * Returns null until setListener has been called on that instance.
     */
    public static VoiceListener getListener(VoicePlayer voicePlayer) {
        return voicePlayer.listener;
    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) instance = new VoicePlayer();
            }
        }
        return instance;
    }

    /**
     * The first call builds an already prepared player with MediaPlayer.create, which returns null
     * on failure; the check below then ends the call. Later calls reset and reuse the player. A
     * failed setDataSource or prepare logs, reports onError and returns without starting.
     */
    private synchronized void playFromUri(Context context, Uri uriNeedToPlay) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, uriNeedToPlay);
        } else {
            try {
                // reset puts the player back in the idle state, which setDataSource needs. prepare
                // is synchronous, which is why playFile calls this off the caller's thread.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, uriNeedToPlay);
                mediaPlayer.prepare();
            } catch (Exception e) {
                Logger.e(TAG, "play: " + e.getMessage());
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
        }
        if (mediaPlayer == null) return;

        // The listener field is read when playback finishes, so a listener set during playback
        // receives the completion.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer1) {
                if (listener != null) {
                    listener.onCompletion2();
                }
            }
        });


        mediaPlayer.start();
    }

    /**
     * play is signalled on the caller's thread before playback begins. Preparing and starting then
     * run on a new cached thread pool each call, so onError arrives on that pool thread.
     */
    private void playFile(Context context, File file) {
        if (listener != null) {
            listener.play();
        }
        final Uri parse = Uri.parse(file.getAbsolutePath());
        Executors.newCachedThreadPool().execute(()
                -> playFromUri(context, parse)
        );
    }

    private void downloadVoiceFile(Context context, String name, String voiceUrl, int type) {
        if (StringUtils.isEmpty(voiceUrl)) {
            return;
        }
        String[] arr = voiceUrl.split("/");
        File file = new File(StorageUtils.storagePath, arr[arr.length - 1]);
        if (FileUtils.isNonEmptyFile(file)) {
            saveAsRingtone(context, name, file, type);
        } else {
            File parentFile = new File(StorageUtils.storagePath);
            if (parentFile.exists()) {
                if (!parentFile.isDirectory()) {
                }
            } else {
                parentFile.mkdirs();
            }
        }
    }

    /**
     * Deletes the MediaStore rows under uri whose _data column equals the file's absolute path.
     */
    public void removeFromMediaStore(Context context, Uri uri, File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
        context.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * loadInBackground runs the query synchronously on the calling thread. A null cursor or an
     * empty result makes a later call throw; the catch turns that into "". Otherwise the DATA
     * column of the first row is returned.
     */
    public String getPathFromUri(Context context, Uri uri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        try (Cursor cursor = loader.loadInBackground()) {
            int i = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Ringer mode 0 is RINGER_MODE_SILENT and 1 is RINGER_MODE_VIBRATE, so vibrate counts as
     * silent and only normal mode (2) gives false. A missing AudioManager also gives false.
     */
    public boolean isSilentMode(Context context) {
        AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (systemService == null) {
            return false;
        }
        int ringerMode = systemService.getRingerMode();
        return ringerMode == 0 || ringerMode == 1;
    }

    /**
     * Uses the same last-segment file name as downloadVoiceFile. When offline it shows a short
     * toast and returns before onDownloadStart is sent.
     */
    public void playVoiceUrl(Context context, String voiceUrl) {
        if (StringUtils.isEmpty(voiceUrl)) {
            return;
        }
        String[] arr = voiceUrl.split("/");
        File file = new File(StorageUtils.storagePath, arr[arr.length - 1]);
        if (FileUtils.isNonEmptyFile(file)) {
            playFile(context, file);
        } else {
            if (!NetworkUtils.isNetworkConnected(context)) {
                Toast.makeText(context, "网络断开了", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onDownloadStart();
            }
            File parentFile = new File(StorageUtils.storagePath);
            if (parentFile.exists()) {
                if (!parentFile.isDirectory()) {
                }
            } else {
                parentFile.mkdirs();
            }
        }
    }

    /**
     * From API 23, changing the default sound needs the WRITE_SETTINGS grant checked by
     * Settings.System.canWrite. Without it this opens the system page for this package and
     * returns, so the caller must call again after the user grants it. FLAG_ACTIVITY_NEW_TASK lets
     * a non-activity context start that page.
     */
    public void setVoiceAsRingtone(Context context, String name, String voiceUrl, int type) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                downloadVoiceFile(context, name, voiceUrl, type);
                return;
            }

            Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName()))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return;
        }
        downloadVoiceFile(context, name, voiceUrl, type);
    }


    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the file to a name prefixed with the current time in milliseconds, so "b.mp3" becomes
     * "<millis>b.mp3" in the same directory. A failed copy stops before any MediaStore change. A
     * type other than the three RingtoneManager constants sets none of the three role flags.
     */
    public void saveAsRingtone(Context context, String name, File file, int type) {
        ContentValues contentValues = new ContentValues();

        final File newFile = new File(file.getParent(), System.currentTimeMillis() + file.getName());
        try {
            FileUtils.copyFile(file, newFile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String absolutePath = newFile.getAbsolutePath();
        contentValues.put(MediaStore.MediaColumns.DATA, absolutePath);
        contentValues.put(MediaStore.MediaColumns.TITLE, name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        if (type == RingtoneManager.TYPE_RINGTONE) {
            contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
            contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        } else if (type == RingtoneManager.TYPE_ALARM) {
            contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        }
        contentValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        // Any existing row for the same path is deleted before the insert, and the new row's Uri
        // becomes the default sound for type.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(absolutePath);
        context.getContentResolver().delete(contentUriForPath, "_data=?", new String[]{absolutePath});
        RingtoneManager.setActualDefaultRingtoneUri(context, type, context.getContentResolver().insert(contentUriForPath, contentValues));
    }

    /**
     * Acts only while playing. A paused or finished player is kept for reuse, while a stopped one
     * is released and set to null so the next play recreates it.
     */
    public synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * play and onDownloadStart are called on the caller's thread, onError on the playback pool
     * thread.
     */
    public interface VoiceListener {
        void play();

        void onDownloadStart();

        void onError();

        void onCompletion2();
    }
}
