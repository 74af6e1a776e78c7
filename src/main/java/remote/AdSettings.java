/*
 * Settings answer; AdManagerTest shows that a negative adStatus fails a load.
 */
package remote;

public class AdSettings {
  public int adStatus;
}
