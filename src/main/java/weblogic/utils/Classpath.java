package weblogic.utils;

/**
 * Access to the class path of the running JVM.
 */
public final class Classpath {

  private Classpath() {
  }

  /** The JVM class path (the java.class.path system property). */
  public static String get() {
    // null when the property is unset. Entries are separated by the platform's path separator.
    return System.getProperty("java.class.path");
  }
}
