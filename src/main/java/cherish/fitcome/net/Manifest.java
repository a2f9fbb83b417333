/*
 * Holds permission name strings as constants inside a nested permission class.
 */
package cherish.fitcome.net;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    public static final String JPUSH_MESSAGE="cherish.fitcome.net.permission.JPUSH_MESSAGE";
  }
}
