/*
 * Fallback BuildLogger that the build steps install when no logger was set; every method has an
 * empty body, so all messages are discarded.
 */
package weblogic.webservice.tools.build.internal;

import weblogic.webservice.tools.build.BuildLogger;

final class DefaultBuildLogger implements BuildLogger {
  private final static boolean DEBUG = false;

  public final void logError(String data) {
  }
  
  public final void logWarning(String data) {
  }
  
  public final void logInfo(String data) {
  }
  
  public final void logVerbose(String data) {
  }
  
  public final void logDebug(String data) {
  }
  
}
