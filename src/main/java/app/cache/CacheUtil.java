/*
 * Measures and clears the app's cache directories. getTotalCacheSize adds up file sizes under the
 * internal cache directory, plus the external one when storage is mounted, and formats the byte
 * total. clearCache walks the same directories and deletes their files.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public final class CacheUtil {

  public static void clearCache(Context context) {
    deleteRecursively(context.getCacheDir());
    // Only the state MEDIA_MOUNTED lets the external cache in. getExternalCacheDir can still give
    // null here, and deleteRecursively turns that into a false return.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      deleteRecursively(context.getExternalCacheDir());
    }
  }

  /**
   * Only regular files are deleted. Directories are walked but left in place, and a directory or a
   * null argument returns false. Results of the recursive calls are discarded.
   */
  private static boolean deleteRecursively(File dir) {
    if (dir == null) return false;
    if (dir.isDirectory()) {
      String[] children = dir.list();
      if (children != null) {
        for (String child : children) {
          deleteRecursively(new File(dir, child));
        }
      }
    } else {
      return dir.delete();
    }
    return false;
  }

  /**
   * A null or unlistable directory yields 0. Any exception ends the walk and returns the sum
   * counted so far.
   */
  private static long getDirSize(File file) {
    long size = 0;
    try {
      File[] fileList = file.listFiles();
      if (fileList != null) {
        for (File childFile : fileList) {
          if (childFile.isDirectory()) {
            size = size + getDirSize(childFile);
          } else {
            size = size + childFile.length();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  // 格式化size大小
  public static String formatSize(double value) {
    String strSize;
    double kb = value / 1024.0;
    // Divides by 1024 at each step. For example, 1536 bytes gives kb 1.5, so the result is
    // "1.50K", and anything under 1024 bytes gives "0K". Going through Double.toString lets
    // BigDecimal round the printed decimal half up to two places.
    if (kb < 1) {
      strSize = "0K";
      return strSize;
    }
    double mb = kb / 1024.0;
    if (mb < 1) {
      BigDecimal bg = new BigDecimal(Double.toString(kb));
      strSize = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
      return strSize;
    }
    double gb = mb / 1024.0;
    if (gb < 1) {
      BigDecimal bg = new BigDecimal(Double.toString(mb));
      strSize = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
      return strSize;
    }
    double tb = gb / 1024.0;
    if (tb < 1) {
      BigDecimal bg = new BigDecimal(Double.toString(gb));
      strSize = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
      return strSize;
    }
    BigDecimal bg = new BigDecimal(tb);
    strSize = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    return strSize;
  }

  public static String getTotalCacheSize(Context context) {
    long cacheSize = getDirSize(context.getCacheDir());
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      cacheSize += getDirSize(context.getExternalCacheDir());
    }
    return formatSize(cacheSize);
  }
}
