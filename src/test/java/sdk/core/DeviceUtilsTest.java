/*
 * Puts an ANDROID_ID into Robolectric's secure settings and checks the shape of
 * DeviceUtils.getDeviceId: 32 uppercase hex digits, a dash, then 40 more. The first part must be
 * the MD5 of the given id. For the id the test names as known bad, that part must differ from the
 * id's MD5, so the code swaps the id for something else before hashing.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static String md5(String text) throws Exception {
    // %032X gives uppercase and keeps leading zeros, matching the [0-9A-F]{32} the device id must
    // have.
    return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
  }

  private String deviceIdFor(String androidId) {
    // The setting is written before each read, so every call sees only the id passed in.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    return DeviceUtils.getDeviceId(app);
  }

  @Test
  public void theDeviceIdIsTwoHashesAndTheKnownBadAndroidIdIsReplaced() throws Exception {
    String id = deviceIdFor("0123456789abcdef");
    // Only the shape of the part after the dash is checked; its value is not compared with
    // anything.
    assertTrue(id, id.matches("[0-9A-F]{32}-[0-9A-F]{40}"));
    assertEquals(md5("0123456789abcdef"), id.substring(0, 32));
    String replaced = deviceIdFor("9774d56d682e549c");
    assertTrue(replaced, replaced.matches("[0-9A-F]{32}-[0-9A-F]{40}"));
    assertNotEquals(md5("9774d56d682e549c"), replaced.substring(0, 32));
  }
}
