/*
 * JSON body for a numbered event and its text.
 */
package request;

public class EventRequest {
  final int code;
  final String text;

  public EventRequest(int code, String text) {
    this.code = code;
    this.text = text;
  }
}
