/*
 * Process-wide ids, each volatile so that a write on one thread is seen by the header interceptor
 * on another; a null id is simply not sent.
 */
package api.client;

/**
 * The ids that go to the ad server with every request.
 */
public final class AdIds {
  public static volatile String packageName;
  public static volatile String deviceId;
  public static volatile String userAgent;
  public static volatile String osVersion;
  public static volatile String sdkVersion;
  public static volatile String sessionId;
  public static volatile String caramelId;

  private AdIds() {}
}
