package weblogic.utils;

/**
 * Platform constants shared by the code generators.
 */
public interface PlatformConstants {

  /** The platform's line separator. */
  String EOL = System.getProperty("line.separator");
}
