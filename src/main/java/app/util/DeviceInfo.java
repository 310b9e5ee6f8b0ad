/*
 * Reads device and app identifiers from system services, secure settings, network interfaces,
 * sysfs and package signatures, returning "" or null rather than throwing when a source is missing
 * or fails. getUniqueId joins the Android ID with Build.SERIAL and hashes the result with MD5,
 * reading the Android ID only once SignStore reports agreement; getAndroidId caches that ID in
 * preferences. saveMacToSp and loadSavedMac keep a MAC in the PREFS_NAME preferences, encrypted
 * through CryptoUtils, and the hex helpers format digests and interface addresses.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.support.log.Logger;
import h.x.j.prefs.SignStore;
import app.util2.FileUtils;
import app.util2.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class DeviceInfo {
   private static final String LOG_TAG = DeviceInfo.class.getSimpleName();
   /**
    * Preferences file holding the encrypted MAC under MAC_KEY.
    */
   private static final String PREFS_NAME = "isf";
   /**
    * Passed to both encryptAes and decryptAes; saved MAC values can be read back only with the
    * same string.
    */
   private static final String ENCRYPT_KEY = "19~2a3[]#1o2S@9=";
   private static final String ID_PREFIX = "ide";
   private static final String MAC_KEY = "cma";
   /**
    * Set by getUniqueId on each successful hash; static, so shared across the process.
    */
   private static String CACHED_DEVICE_ID;


   /**
    * The preference cache is read first; only when it is empty is Settings.Secure queried, and the
    * system value is stored only when non-empty, so an empty value is looked up again on the next
    * call and returned as is.
    */
   @SuppressLint("HardwareIds")
   public static String getAndroidId(@NonNull final Context context) {
      String id = "";
      String s = PrefsUtils.getString(context, "phone_android_id", id);

      if (TextUtils.isEmpty(s)) {
         s = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
         if (!TextUtils.isEmpty(s)) {
            PrefsUtils.putString3(context, "phone_android_id", s);
         }
         id = s;
      } else {
         id = s;
      }
      return id;
   }

   /**
    * Looks up the package, hashes its first signature's bytes with MD5 and logs the hex digest;
    * any failure, including an unknown package, is caught and logged.
    */
   public static String getAppMd5(Context context, String applicationId) {
      try {
         PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(applicationId, 64);
         byte[] arrayOfByte = localPackageInfo.signatures[0].toByteArray();
         String frdMd5 = md5Digest(arrayOfByte);
         Logger.error(LOG_TAG, "applicationId: " + frdMd5);
      } catch (Exception localThrowable) {
         Logger.error(LOG_TAG, "getAppMd5: " + localThrowable.getMessage());
      }
      return "";
   }

   /**
    * Matches this process's pid against ActivityManager's running processes; "" when the service
    * is missing or no entry matches.
    */
   public static String getProcessName(Context context) {
      int pid = Process.myPid();
      ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (null == mActivityManager) {
         return "";
      }
      for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
         if (appProcess.pid == pid) {
            return appProcess.processName;
         }
      }
      return "";
   }

   /**
    * From Android 10 (Q) on, returns "" without touching TelephonyManager. Earlier, getImei(int)
    * is invoked by reflection with the SIM slot index, so a missing method or a permission failure
    * ends in the swallowed exception and "".
    */
   public static String getImei(Context context, int slotId) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         return "";
      }
      try {

         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         if (telephonyManager == null) {
            return "";
         }
         Method method = telephonyManager.getClass().getMethod("getImei", int.class);
         return (String) method.invoke(telephonyManager, slotId);

      } catch (Exception ignored) {

      }
      return "";
   }

   /**
    * Stays "" when the subscriber ID is null or anything throws, including a missing
    * TelephonyManager.
    */
   @SuppressLint("HardwareIds")
   public static String getImsi(Context context) {
      String s = "";
      try {
         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         String subscriberId = telephonyManager.getSubscriberId();
         if (subscriberId != null) {
            s = subscriberId;
         }
      } catch (Exception localException) {
      }

      return s;
   }

   // "02:00:00:00:00:00" is the placeholder address returned when the real MAC is hidden
   private static String getWlanMacFromInterfaces() {

      try {
         // Only the interface whose display name is exactly wlan0 is examined; one without a
         // readable address is skipped, and null results when none is found or enumeration throws
         // SocketException.
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
         while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            if (!"wlan0".equals(ni.getDisplayName())) {
               continue;
            }
            byte[] macs = ni.getHardwareAddress();
            // toMacString produces upper-case colon-separated pairs, the same form as the
            // placeholder compared below.
            String macString = toMacString(macs);

            if (null == macString) {
               continue;
            }
            if ("02:00:00:00:00:00".equals(macString)) {
               return null;
            }
            return macString;
         }

         return null;
      } catch (SocketException localSocketException) {

      }

      return null;
   }

   /**
    * Reads the value saveMacToSp wrote under MAC_KEY; a missing entry is read as "" and still
    * passed to decryptAes, and any exception gives "".
    */
   private static String loadSavedMac(Context context) {

      try {
         SharedPreferences prfs = PrefsUtils.getPreferences(context, PREFS_NAME);
         String macData = prfs.getString(MAC_KEY, "");
         return CryptoUtils.decryptAes(macData, ENCRYPT_KEY);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Null when there is no WifiManager, no connection info, or the address is the placeholder;
    * otherwise the address exactly as WifiInfo reports it.
    */
   public static String getWifiMac(Context context) {
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager == null) {
         wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         if (wifiManager == null) {
            return null;
         }
      }
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if (wifiInfo == null) {
         return null;
      }
      String macAddress = wifiInfo.getMacAddress();
      if ("02:00:00:00:00:00".equals(macAddress)) {
         return null;
      }
      return macAddress;
   }

   /**
    * Null when the sysfs file is missing or reading fails; nothing here trims or normalises the
    * text that is read.
    */
   private static String getMacFromSysFile() {
      File addressFile = new File("/sys/class/net/wlan0/address");
      if (!addressFile.exists()) {
         return null;
      }
      try {
         return FileUtils.readText(addressFile);
      } catch (IOException localIOException) {
      }
      return null;
   }

   /**
    * getMeid is called only from Android O on; earlier versions and any exception give "".
    */
   public static String getMeid(Context context) {
      try {
         TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyService.getMeid();
         }
      } catch (Exception localException) {
      }
      return "";
   }

   /**
    * Produces 32 lower-case hex characters through toHexString.
    */
   private static String md5Digest(byte[] bytes) throws NoSuchAlgorithmException {

      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(bytes);
      byte[] digest = localMessageDigest.digest();

      return toHexString(digest);
   }

   /**
    * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
    * assignment, not here.
    */
   private static <T> T getSystemServiceSafe(Context context, String service) {
      Object obj = context.getSystemService(service);
      if (obj == null) {
         return (T) context.getSystemService(service);
      }
      return (T) obj;
   }

   /**
    * Until SignStore.isAgreed is true the Android ID part is "", so the result changes once
    * agreement is given. Example: Android ID "abc" and serial "XYZ" hash the string "abcXYZ". If
    * hashing throws, the unhashed concatenation is returned and CACHED_DEVICE_ID is left as it
    * was.
    */
   @SuppressLint("HardwareIds")
   public static String getUniqueId(@NonNull final Context context) {

      String id = Build.SERIAL;
      String androidId = "";
      if (SignStore.isAgreed(context)) {
         androidId = getAndroidId(context);

      }

      id = androidId + id;
      try {
         String md5Result = md5String(id);
         CACHED_DEVICE_ID = md5Result;
         return md5Result;
      } catch (Exception e) {
         return id;
      }
   }

   /**
    * Writes one key/value pair (MAC_KEY, encrypted text); any failure is only logged.
    */
   private static void saveMacToSp(Context context, String mac) {
      try {

         String encryptMac = CryptoUtils.encryptAes(mac, ENCRYPT_KEY);
         PrefsUtils.putAll(context, PREFS_NAME, new Object[]{MAC_KEY, encryptMac});

      } catch (Exception e) {
         Logger.error(LOG_TAG, "saveMacToSP: " + e.getMessage());
      }
   }

   /**
    * Masking with 0xff turns negative bytes into 0..255 before padding to two digits: byte -1
    * gives "ff", byte 10 gives "0a". Null input returns null, an empty array returns "".
    */
   public static String toHexString(byte[] bytes) {
      if (bytes == null) {
         return null;
      }
      StringBuilder sb = new StringBuilder(2 * bytes.length);

      for (int i = 0; i < bytes.length; i++) {
         String hex = Integer.toString(bytes[i] & 0xff, 16);
         if (hex.length() == 1) {
            hex = '0' + hex;
         }
         sb.append(hex);
      }
      return sb.toString();
   }

   /**
    * Same two-digit lower-case encoding as toHexString, done inline; getBytes uses the default
    * charset, so the hash of non-ASCII input depends on it.
    */
   private static String md5String(String md5) throws NoSuchAlgorithmException {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] array = md.digest(md5.getBytes());
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < array.length; ++i) {
         final String itemStr = Integer.toHexString(array[i] & 0xFF);
         if (itemStr.length() < 2) {
            sb.append(0);
         }
         sb.append(itemStr);
      }
      return sb.toString();
   }

   /**
    * Each byte becomes two upper-case hex digits and a colon, read as unsigned, so -1 gives "FF";
    * the last colon is then removed, so {0x02,0,0,0,0,0} gives "02:00:00:00:00:00". Null or empty
    * input returns null.
    */
   private static String toMacString(byte[] macs) {
      if (macs == null) {
         return null;
      }
      if (macs.length == 0) {
         return null;
      }
      StringBuilder macSb = new StringBuilder();

      int macLen = macs.length;
      for (int i = 0; i < macLen; i++) {
         byte item = macs[i];
         String hex = String.format("%02X:", item);
         macSb.append(hex);
      }

      if (macSb.length() > 0) {
         macSb.deleteCharAt(macSb.length() - 1);
      }
      return macSb.toString();
   }
}
