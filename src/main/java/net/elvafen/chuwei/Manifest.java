/*
 * Holds the name of the app's own permission required of its broadcast senders.
 */
package net.elvafen.chuwei;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "net.elvafen.chuwei.permission.JPUSH_MESSAGE";
  }
}
