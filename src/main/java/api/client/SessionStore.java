/*
 * The fields are package-private so that ApiFactory's interceptor can read them; update sets both
 * together.
 */
package api.client;

/**
 * Keeps the config's session and flag, which go back to the server with later requests.
 */
public final class SessionStore {
  static volatile String session;
  static volatile boolean flag;

  private SessionStore() {}

  public static void update(String session, boolean flag) {
    SessionStore.session = session;
    SessionStore.flag = flag;
  }
}
