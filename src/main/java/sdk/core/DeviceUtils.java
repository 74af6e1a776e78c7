/*
 * Device helpers used at SDK start: a shared two-thread pool, a user-agent string, and a device id
 * derived from ANDROID_ID. getDeviceId turns the id into uppercase MD5 hex, then appends a dash
 * and the uppercase SHA-1 hex of a second buffer. When ANDROID_ID cannot be read or equals one
 * listed constant, a build-derived fallback prefixed with 'z' is hashed instead.
 */
package sdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceUtils {

  private static final ExecutorService executor = Executors.newFixedThreadPool(2);
  private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

  public static void execute(Runnable runnable) {
    // submit wraps the runnable in a Future that is discarded here, so an exception thrown by run
    // stays inside that Future.
    executor.submit(runnable);
  }

  private static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  private static String buildFallbackId() {
    // Yields "35" followed by 13 digits, each the length of a Build field mod 10. For example, a
    // MODEL of "Pixel 5" (7 chars) contributes 7, and devices with similar build strings produce
    // the same value.
    return ("35" +
            Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
            Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
            Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
            Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
            Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
            Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
            Build.USER.length() % 10);
  }

  public static String getUserAgent(Context context){
    String ua;
    try {
      ua = WebSettings.getDefaultUserAgent(context);
    } catch (Exception e) {
      try {
        final StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/");
        sb.append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");
        final String version = Build.VERSION.RELEASE;
        sb.append(version.length() > 0 ? version : "1.0");
        // The model is added only for release builds, those whose codename is REL.
        if ("REL".equals(Build.VERSION.CODENAME)) {
          final String model = Build.MODEL;
          if (model.length() > 0) {
            sb.append("; ");
            sb.append(model);
          }
        }
        final String id = Build.ID;
        if (id.length() > 0) {
          sb.append(" Build/");
          sb.append(id);
        }
        sb.append(")");
        ua = sb.toString();
      } catch (Exception g) {
        // Last resort if building the string throws; this system property may itself be null.
        ua = System.getProperty("http.agent");
      }
    }
    return ua;
  }

  private static String bytesToHex(byte[] bytes) {
    char[] result = new char[2 * bytes.length];

    for (int arrPosition = 0; arrPosition < bytes.length; arrPosition++) {
      int cursor = bytes[arrPosition] & 0xFF;
      // The high nibble, then the low nibble, index hexDigits, e.g. 0xAB gives 'A','B'. The output
      // is uppercase, unlike AppInfo.toHex.
      result[2 * arrPosition] = hexDigits[cursor >>> 4];
      result[2 * arrPosition + 1] = hexDigits[cursor & 0x0F];
    }

    return new String(result);
  }

  public static String getDeviceId(Context context) {
    // data starts as one zero byte and stays so unless the lookup below throws something other
    // than NoSuchMethodException.
    byte[] data = new byte[]{0};
    String androidId;
    try {
      androidId = getAndroidId(context);
      if ("9774d56d682e549c".equals(androidId)) {
        androidId = 'z' + buildFallbackId();
      }
    } catch (Exception e) {
      androidId = 'z' + buildFallbackId();
    }

    MessageDigest sha1 = null;
    try {
      sha1 = MessageDigest.getInstance("SHA-1");
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(androidId.getBytes());
      byte[] md5Data = md5.digest();
      StringBuilder strBuilder = new StringBuilder();
      for (byte md5Datum : md5Data) {
        // %02X keeps two uppercase digits per byte, so 16 MD5 bytes give 32 characters.
        strBuilder.append(String.format("%02X", md5Datum));
      }

      androidId = strBuilder.toString();

      try {
        // What this reflective lookup throws decides the SHA-1 input. Any exception other than
        // NoSuchMethodException makes it the MD5 string plus that exception's class name;
        // otherwise the single zero byte is hashed.
        Class.forName("android.os.Debug.MemoryInfo")
            .getMethod("getTotalSharedClean").toGenericString();
      } catch (NoSuchMethodException nsme) {
        nsme.printStackTrace();
      } catch (Exception e) {
        data = (androidId + e.getClass().getName()).getBytes("UTF-8");
      }

      sha1.update(data, 0, data.length);

      data = sha1.digest();

      // Normal result: 32 MD5 hex characters, a dash, then 40 SHA-1 hex characters.
      return androidId + "-" + bytesToHex(data);
    } catch (Exception e) {
    }
    // Fallback after a failure while hashing
    try {
      // Reached only when something above threw. If sha1 was obtained, the id gets a dash and the
      // SHA-1 of data. If not, the resulting NullPointerException is caught and androidId is
      // returned as it stood.
      sha1.update(data, 0, data.length);
      androidId = androidId + "-" + bytesToHex(sha1.digest());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return androidId;
  }
}
