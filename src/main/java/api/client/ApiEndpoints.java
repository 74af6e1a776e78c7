/*
 * Ordered base URLs of the ad server; ApiFactory.builder uses the first, so the array must not be
 * empty.
 */
package api.client;

/**
 * The ad servers' base URLs, tried in order. The app points the library at its server here.
 */
public final class ApiEndpoints {
  public static String[] hosts = {"http://localhost:8080/"};

  private ApiEndpoints() {}
}
