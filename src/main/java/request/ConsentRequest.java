/*
 * JSON body that posts the consent state: 0, 1 or 2.
 */
package request;

public class ConsentRequest {
  final int consent;

  public ConsentRequest(int consent) {
    this.consent = consent;
  }
}
