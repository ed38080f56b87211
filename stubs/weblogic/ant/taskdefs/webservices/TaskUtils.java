// Stand-in for the Ant host's web-services task support: the Ant tasks keep a global compiler
// setting there. Outside Ant nothing sets it, so the default compiler is used.
package weblogic.ant.taskdefs.webservices;

/**
 * The settings the web-services Ant tasks share.
 */
public class TaskUtils {
  /** The compiler the tasks were told to use, or null for the default. */
  public static String getCompiler() {
    return null;
  }
}
