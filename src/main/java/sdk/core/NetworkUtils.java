/*
 * Connectivity check that needs no Context argument, because it takes the running application from
 * ActivityThread.
 */
package sdk.core;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils {
  private NetworkUtils() {}

  /**
   * Whether the running application's device has a connected network.
   */
  static boolean isOnline() {
    ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    // No active network yields null, which counts as offline; AdManagerTest's offline show depends
    // on this.
    return network != null && network.isConnected();
  }
}
