package weblogic.utils;

/**
 * Static debugging helpers: assertions that throw {@link AssertionError},
 * debug lines and stack dumps. Debug lines are printed only when the system
 * property <code>weblogic.utils.debug</code> is "true".
 */
public final class Debug {

  /**
   * Read once, when the class loads. Setting the property later has no effect.
   */
  private static final boolean VERBOSE = Boolean.getBoolean("weblogic.utils.debug");

  private Debug() {
  }

  /** Throws an AssertionError when the condition is false. */
  public static void assertion(boolean condition) {
    if (!condition) {
      throw new AssertionError("Assertion failed");
    }
  }

  /** Throws an AssertionError carrying the message when the condition is false. */
  public static void assertion(boolean condition, String message) {
    if (!condition) {
      throw new AssertionError(message);
    }
  }

  /** Prints one debug line to stderr when debugging is switched on. */
  public static void say(String message) {
    if (VERBOSE) {
      // Printed only when VERBOSE is on.
      System.err.println("<Debug> " + message);
    }
  }

  /** Prints the message and the current stack trace to stderr; never throws. */
  public static void stackdump(String message) {
    // Printed, never thrown. It goes to stderr whatever VERBOSE is.
    new Throwable(message).printStackTrace();
  }
}
