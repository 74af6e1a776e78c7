/*
 * Reads and writes one integer under the key consent in a private preferences file; a missing
 * value reads as 0, and every instance shares that one file.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent, kept in the app's SharedPreferences: 0 when consent rules do not apply,
 * 1 granted, 2 refused.
 */
public final class ConsentProvider {
  private final SharedPreferences preferences;

  private ConsentProvider(Context context) {
    preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
  }

  public static ConsentProvider getInstance(Context context) {
    return new ConsentProvider(context);
  }

  public int getConsent() {
    return preferences.getInt("consent", 0);
  }

  public void setConsent(int consent) {
    // apply changes the in-memory value at once and writes it to disk in the background, so a read
    // right after it sees the new state.
    preferences.edit().putInt("consent", consent).apply();
  }
}
