/*
 * Builds cache file names from URLs: the MD5 hex of the whole URL, query included, plus the
 * extension of the last path segment when there is one.
 */
package app.util;

import app.support.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final public class Md5FileNames {

   private static final String LOG_TAG = Md5FileNames.class.getSimpleName();

   public static String getFileNameFromUrl(String resUrl) {
      if (StringUtils.isEmpty(resUrl)) {
         Logger.debug(LOG_TAG, "getFilenameOfMd5: resUrl is " + resUrl);
         return resUrl;
      }
      String noParamUrl = resUrl.split("\\?")[0];
      String lastSegment = noParamUrl.substring(noParamUrl.lastIndexOf('/') + 1);
      String[] splitResult = lastSegment.split("\\.");
      String suffix = splitResult.length > 1 ? splitResult[splitResult.length - 1] : "";
      String filename = suffix.isEmpty() ? md5Hex(resUrl) : md5Hex(resUrl) + "." + suffix;
      Logger.debug(LOG_TAG, "getFilenameOfMd5: filename is " + filename);
      return filename;
   }

   /**
    * Each digest byte gives its high nibble (shift, then mask off sign bits) and low nibble as
    * lower-case hex, 32 characters in all; null input or any failure gives null.
    */
   public static String md5Hex(String strContent) {
      if (strContent == null) {
         return null;
      }
      final char[] hexDigits = {
          '0', '1', '2', '3', '4', '5', '6', '7',
          '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
      try {
         byte[] bytes = strContent.getBytes(StandardCharsets.UTF_8);
         MessageDigest messageDigest = MessageDigest.getInstance("md5");
         messageDigest.update(bytes);
         byte[] resultBytes = messageDigest.digest();
         char[] charArr = new char[16 * 2];
         int k = 0;
         for (byte resultByte : resultBytes) {
            charArr[k++] = hexDigits[resultByte >>> 4 & 0xf];
            charArr[k++] = hexDigits[resultByte & 0xf];
         }
         return new String(charArr);
      } catch (Throwable t) {
         Logger.error(LOG_TAG, t.getMessage());
      }

      return null;
   }

}
