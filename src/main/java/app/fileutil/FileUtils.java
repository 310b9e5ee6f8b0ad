/*
 * Static helpers for Android file work: saving bitmaps as PNG files, a one-key XOR byte transform
 * over files and streams, Base64 conversion, copying, size formatting and summing, and directory
 * creation. Both save methods take one path: they compress to PNG in memory, write with a
 * FileOutputStream, recycle the bitmap and return a file Uri, making the parent directory through
 * ensureDirectoryPath, which chains newFileOrNull and ensureDirectory. accumulateSize keeps its
 * running result in the shared static totalBytes. The save, transform and Base64 methods log
 * failures through Logger and return null, false or nothing, while copyFile and writeBytesToFile
 * can throw IOException.
 */
package app.fileutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.elvator.tools.R;

import app.support.log.Logger;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {

    private static final String TAG = "g";

    /**
     * Running byte total for accumulateSize, which only adds to it, so a fresh total needs it set
     * to zero before the first call.
     */
    public static long totalBytes;


    /**
     * True only for an existing regular file with at least one byte; a null file, a directory or a
     * zero-length file all give false.
     */
    public static boolean isNonEmptyFile(File file) {
        return file != null && file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * Lists only the names directly under sampleDirectory in the APK assets and needs an exact,
     * case-sensitive match; a null context, a null listing or any exception gives false.
     */
    public static boolean assetExists(Context context, String sampleDirectory, String filename) {
        if (context == null) {
            return false;
        }

        try {
            String[] strings = context.getAssets().list(sampleDirectory);

            if (strings == null) {
                return false;
            }

            boolean exist = false;

            for (String string : strings) {
                if (string.equals(filename)) {
                    exist = true;
                    break;
                }
            }

            return exist;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 保存图片到相册
     */
    public static Uri savePictureToAlbum(Context context, Bitmap bitmap, String name) {
        // A null bitmap returns before any file or directory is touched.
        if (bitmap == null) {
            return null;
        }

        String saveDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        try {
            File saveFile = new File(saveDirectory, name);
            if (!saveFile.exists()) {
                File saveParent = saveFile.getParentFile();
                if (saveParent == null) {
                    return null;
                }
                // The missing parent directory chain is created through ensureDirectoryPath, which
                // calls mkdirs.
                if (!saveParent.exists() && ensureDirectoryPath(saveDirectory)) {
                    saveParent.mkdir();
                }
                saveFile.createNewFile();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try (FileOutputStream out = new FileOutputStream(saveFile)) {
                out.write(baos.toByteArray());
                out.flush();
            }
            // The bitmap is recycled once written, so the caller must not draw or compress it
            // again after a successful save.
            bitmap.recycle();

            Uri uri = Uri.fromFile(saveFile);

            // The media scanner broadcast with the file Uri is what lets the gallery list the new
            // picture.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(uri));

            Toast.makeText(context, context.getResources().getString(R.string.saved_to_album), Toast.LENGTH_SHORT).show();

            return uri;
        } catch (Exception e) {
            // On failure the bitmap is recycled too, unless already recycled, so it is unusable
            // after this call either way.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            Logger.error(TAG, "savePictureToAlbum: " + e.getMessage());
            return null;
        }
    }

    /**
     * 保存图片到存储
     */
    public static Uri savePictureToStorage(Bitmap bitmap, String name) {
        // An existing non-empty file under that name is returned as is and the bitmap is left
        // unrecycled, so a second save with the same name keeps the old image.
        File file = new File(StorageUtils.storagePath, name);
        if (isNonEmptyFile(file)) {
            return Uri.fromFile(file);
        }

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        File saveFile = file;
        File saveParent = saveFile.getParentFile();
        if (saveParent == null) {
            return null;
        }

        if (!saveParent.exists() && ensureDirectoryPath(StorageUtils.storagePath)) {
            saveParent.mkdir();
        }

        try {
            saveFile.createNewFile();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try (FileOutputStream out = new FileOutputStream(saveFile)) {
                out.write(baos.toByteArray());
                out.flush();
            }
            bitmap.recycle();

            return Uri.fromFile(saveFile);
        } catch (Exception e) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            Logger.error(TAG, "savePictureToStorage: " + e.getMessage());
            return null;
        }
    }

    /**
     * XOR transform with the key 0x88: with flag true only the first byte is changed and the rest
     * are copied, with flag false every byte is changed. XOR undoes itself, so running the output
     * through again with the same flag restores the input, for example 0x41 ^ 0x88 = 0xC9 and 0xC9
     * ^ 0x88 = 0x41. IOExceptions are logged, not thrown, and may leave destFile partly written.
     */
    public static void encryptFile(File srcFile, File destFile, boolean flag) {
        try (FileInputStream inputStream = new FileInputStream(srcFile);
             FileOutputStream outputStream = new FileOutputStream(destFile)) {
            int len;
            if (flag) {
                // read() gives -1 on an empty source, so an empty file yields an empty
                // destination.
                int b = inputStream.read();
                if (b > -1) {
                    outputStream.write(b ^ 0x88);
                }

                byte[] buf = new byte[1024 * 2];
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    Logger.debug(TAG, String.valueOf(len));
                }
            } else {
                // Here len holds a single byte value from 0 to 255, not a count, and each one is
                // written after the XOR.
                while ((len = inputStream.read()) > -1) {
                    outputStream.write(len ^ 0x88);
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            Logger.error(TAG, "encryptImg: " + e.getMessage());
        }
    }

    /**
     * Same byte transform as encryptFile, applied to a stream. The stream is closed here, and a
     * null stream writes nothing.
     */
    public static void encryptStream(InputStream inputStream, File destFile, boolean flag) {
        if (inputStream == null) {
            return;
        }

        try (InputStream source = inputStream;
             FileOutputStream outputStream = new FileOutputStream(destFile)) {
            int len;
            if (flag) {
                // As in encryptFile, the first byte is read alone so that only it gets the XOR in
                // this mode.
                len = inputStream.read();
                if (len > -1) {
                    outputStream.write(len ^ 0x88);
                }

                byte[] buf = new byte[1024 * 2];
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    Logger.debug(TAG, String.valueOf(len));
                }
            } else {
                while ((len = inputStream.read()) > -1) {
                    outputStream.write(len ^ 0x88);
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            Logger.error(TAG, "encryptImg: " + e.getMessage());
        }
    }

    /**
     * Picks the largest unit the size reaches and prints one decimal, e.g. 1536 gives 1536 / 1024
     * = 1.5, shown as "1.5 KB", and 1048576 gives "1.0 MB". Sizes from 1 to 1023 print as whole
     * bytes such as "512 B", and zero or negative sizes print "0B" with no space.
     */
    public static String formatSize(long fileSize) {
        StringBuilder sb = new StringBuilder();
        // 1024 cubed is 1073741824, which still fits in an int before widening to long.
        long GB = 1024 * 1024 * 1024;
        long MB = 1024 * 1024;
        long KB = 1024;

        DecimalFormat df = new DecimalFormat("###.0");
        if (fileSize >= GB) {
            sb.append(df.format((double) fileSize / GB));
            sb.append(" GB");
        } else if (fileSize >= MB) {
            sb.append(df.format((double) fileSize / MB));
            sb.append(" MB");
        } else if (fileSize >= KB) {
            sb.append(df.format((double) fileSize / KB));
            sb.append(" KB");
        } else if (fileSize <= 0) {
            sb.append("0B");
        } else {
            sb.append((int) fileSize);
            sb.append(" B");
        }

        return sb.toString();
    }

    /**
     * Walks the directory tree recursively, adding the length of each regular file to totalBytes;
     * a missing path, a plain file or an unreadable directory, whose listFiles returns null, adds
     * nothing.
     */
    public static void accumulateSize(String sPath) {
        File file = new File(sPath);

        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }

            if (files.length > 0) {
                for (File file2 : files) {
                    if (file2.isFile()) {
                        totalBytes += file2.length();
                    }

                    if (file2.isDirectory()) {
                        accumulateSize(file2.getPath());
                    }
                }
            }
        }
    }


    public static String imageToBase64(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }

        FileInputStream fis = null;
        String str = null;
        try {
            fis = new FileInputStream(picPath);
            // The buffer is sized from available() and filled by a single read, and the whole file
            // is encoded into one unwrapped Base64 line.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            str = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(TAG, "imageToBase64: " + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error(TAG, "imageToBase64 close: " + e.getMessage());
                }
            }
        }

        // Null comes back for an empty path or any read or encode error.
        return str;
    }


    /**
     * Decodes unwrapped Base64 and writes the bytes to path, replacing any existing content;
     * malformed input or a write error returns false after logging.
     */
    public static boolean base64ToFile(String base64, String path) {
        byte[] data;
        try {
            data = Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "base64ToFile: " + e.getMessage());
            return false;
        }
        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }

        try (OutputStream stream = new FileOutputStream(path)) {
            stream.write(data);
            stream.flush();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "base64ToFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies by channel transfer starting at position zero for the full source size, truncating
     * any existing target; errors propagate to the caller.
     */
    public static void copyFile( File from, File to ) throws IOException {
        try (FileChannel fch = new FileInputStream( from ).getChannel()) {
            try (FileChannel tch = new FileOutputStream( to ).getChannel()) {
                tch.transferFrom( fch, 0, fch.size() );
            }
        }
    }

    public static boolean ensureDirectoryPath( String directory ) {
        return ensureDirectory( newFileOrNull(directory) );
    }

    /**
     * True when the path already is a directory or mkdirs creates it with its parents; false for
     * null, for an existing non-directory file, or when mkdirs fails.
     */
    public static boolean ensureDirectory( File directory ) {
        if ( directory != null ) {
            if ( directory.exists() ) {
                if ( directory.isDirectory() ) {
                    return true;
                }
            } else {
                if ( directory.mkdirs() ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null when StringUtils.isEmpty reports the path empty, which ensureDirectory then
     * treats as failure.
     */
    public static File newFileOrNull( String filePath ) {
        if ( StringUtils.isEmpty(filePath) ) {
            return null;
        }

        return new File( filePath );
    }

    /**
     * Copies the stream into fileName under StorageUtils.storagePath, overwriting from the start;
     * it returns without writing when that path exists as a non-file or cannot be created. Read
     * and write errors are logged, only a failing close throws, and the input stream is left open
     * for the caller to close.
     */
    public static void writeBytesToFile(InputStream inputStream, String fileName) throws IOException {
        FileOutputStream fos = null;

        try {
            File file = new File(StorageUtils.storagePath, fileName);

            if (file.exists()) {
                if (!file.isFile()) {
                    return;
                }
            } else {
                if (!file.createNewFile()) {
                    return;
                }
            }

            byte[] buffer = new byte[2048];
            int len;

            fos = new FileOutputStream(file);
            while ((len = inputStream.read(buffer)) > -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Logger.error(TAG, "writeBytesToFile: " + e.getMessage());
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }
}
