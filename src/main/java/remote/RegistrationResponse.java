/*
 * Registration answer; AdSession stores its caramelId for the Registration-Id header.
 */
package remote;

public class RegistrationResponse {
  public String caramelId;
}
