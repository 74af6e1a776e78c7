/*
 * Envelope of every server answer: the typed payload and a session id.
 */
package remote;

public class ApiResponse<T> {
  public T data;
  public String sessionId;
}
