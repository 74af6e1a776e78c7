/*
 * Checks that AppInfo.collectDiagnostics reports the package facts planted in Robolectric's
 * package manager, along with a hash of the APK file the context names. The ContextWrapper
 * overrides getPackageCodePath so the method reads a temporary file with known bytes. The expected
 * "apk" value is the SHA-256 of those bytes written as 64 lowercase hex digits.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
  @Test
  public void diagnosticsGiveThePackageFactsAndWhatCanBeComputed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    info.versionName = "1.2";
    info.versionCode = 12;
    info.firstInstallTime = 1000;
    info.lastUpdateTime = 2000;
    // installPackage replaces the package's default info, so getPackageInfo now returns the
    // planted version and install times.
    shadowOf(app.getPackageManager()).installPackage(info);
    app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store");
    // The hash is read from disk, so the bytes must exist in a real file whose path the wrapper
    // returns.
    final File apk = File.createTempFile("base", ".apk");
    byte[] content = "an apk".getBytes();
    Files.write(apk.toPath(), content);
    JSONObject diagnostics = AppInfo.collectDiagnostics(new ContextWrapper(app) {
      @Override
      public String getPackageCodePath() {
        return apk.getPath();
      }
    });
    assertEquals("store", diagnostics.getString("installer"));
    assertEquals(1000, diagnostics.getLong("firstInstallTime"));
    assertEquals(2000, diagnostics.getLong("lastUpdateTime"));
    assertEquals(12, diagnostics.getInt("versionCode"));
    assertEquals("1.2", diagnostics.getString("versionName"));
    assertEquals(app.getPackageName(), diagnostics.getString("packageName"));
    // BigInteger(1, …) reads the digest as a positive number and %064x pads with zeros, so a
    // digest starting with byte 0x0a still gives 64 digits starting with "0a".
    assertEquals(String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(content))),
        diagnostics.getString("apk"));
    // Robolectric's package has no signature, so the cert is the part left out.
    assertFalse(diagnostics.has("cert"));
  }
}
