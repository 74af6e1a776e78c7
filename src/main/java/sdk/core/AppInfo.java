/*
 * Gathers install and integrity data about the host app into a JSONObject. It holds installer and
 * version fields from PackageManager, a SHA-1 fingerprint of the first signing certificate and a
 * SHA-256 hash of the APK file. collectDiagnostics runs the three collectors in turn. Each catches
 * its own failures, so a missing piece is left out without aborting the rest. Both hashes are
 * rendered as lowercase hex by toHex.
 */
package sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class AppInfo {

  /**
   * Reads the whole installed APK at getPackageCodePath and hashes it. The finally block closes
   * the stream even when hashing throws, and it swallows close errors so the original exception
   * propagates.
   */
  private static String computeApkHash(final Context context)
      throws Exception
  {
    final String packageCodePath = context.getPackageCodePath();
    InputStream fis = null;

    try
    {
      final File f = new File(packageCodePath);
      fis = new FileInputStream(f);
      return digestStream(fis);
    } finally
    {
      if (fis != null)
      {
        try { fis.close(); }
        catch (IOException ignored) {}
      }
    }
  }

  public static JSONObject collectDiagnostics(Context context) {
    JSONObject diagnostics = new JSONObject();
    addPackageInfo(context, diagnostics);
    try {
      String cert = getCertFingerprint(context);
      // getCertFingerprint returns null on failure, and org.json's put with a null value leaves no
      // cert key.
      diagnostics.put("cert", cert);
      Log.i("### ", "CERT: " + cert);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // Every byte of the APK is read on the calling thread, so time grows with APK size.
      String apk = computeApkHash(context);
      diagnostics.put("apk", apk);
      Log.i("### ", "APK: " + apk);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return diagnostics;
  }

  /**
   * @param ctx - needed for getting application package manager to retrieve
   *            applications public certificate signing
   * @return X.509 SHA-1 certificate fingerprint or null
   */
  private static String getCertFingerprint(Context ctx) {
    PackageManager pm = ctx.getPackageManager();
    String packageName = ctx.getPackageName();
    try {
      PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      Signature[] sigArr = info.signatures;
      if (sigArr != null && sigArr.length >= 1) {
        // We only take the first one.
        Signature sig = sigArr[0];
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate cert = cf.generateCertificate(new ByteArrayInputStream(sig.toByteArray()));
        X509Certificate x509Cert = (X509Certificate) cert;
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // SHA-1 runs over the DER encoding of the certificate; the cast holds because the factory
        // is X.509.
        byte[] fingerprint = digest.digest(x509Cert.getEncoded());
        return toHex(fingerprint);
      }
    } catch (Exception e) {
      Log.d("###", "Exception when signing certificate fingerprint", e);
    }
    return null; // For no result.
  }

  private static void addPackageInfo(Context context, JSONObject obj) {
    String packageName = context.getPackageName();
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      Log.i("### ", "PACKAGE INFO: " + packageManager.getInstallerPackageName(packageName) + " " + packageInfo.firstInstallTime + " " + packageInfo.lastUpdateTime + " " + packageInfo.versionCode + " " + packageInfo.versionName + " " + packageInfo.packageName);
      // The installer name can be null, e.g. for a sideloaded app, and org.json then omits the
      // installer key.
      obj.put("installer", packageManager.getInstallerPackageName(packageName));
      obj.put("firstInstallTime", packageInfo.firstInstallTime);
      obj.put("lastUpdateTime", packageInfo.lastUpdateTime);
      obj.put("versionCode", packageInfo.versionCode);
      obj.put("versionName", packageInfo.versionName);
      obj.put("packageName", packageInfo.packageName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static String digestStream(InputStream is)
      throws IOException
  {
    // A null stream yields a null hash rather than an exception.
    if (is == null)
    {
      return null;
    }

    final MessageDigest sha;
    try
    {
      sha = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException e)
    {
      Log.d("#", "SHA-256 algorithm not found", e);
      return null;
    }

    // Reads in 4 KB chunks and feeds only the read count, so a partial last buffer is not
    // over-hashed; -1 marks the end of the stream.
    byte[] buffer = new byte[4096];
    int read;
    while ((read = is.read(buffer)) != -1)
    {
      sha.update(buffer, 0, read);
    }
    return toHex(sha.digest());
  }

  private static String toHex(byte[] bytes)
  {
    String result = "";
    for (byte b : bytes)
    {
      // Masking turns negative bytes into 0–255, e.g. (byte)0xAB = -85 becomes 171, which gives
      // "ab". Values up to 0x0F get a leading 0 so every byte is two characters, e.g. 10 becomes
      // "0a".
      final int i = b & 0xff;
      if (i <= 0x0F)
      {
        result += '0';
      }
      result += Integer.toHexString(i);
    }
    return result;
  }
}
