package weblogic.webservice.tools.cmdline;

import weblogic.webservice.tools.build.BuildLogger;

/**
 * Logger of the command-line tools. Errors and warnings go to standard error, the other levels to
 * standard output; verbose and debug messages only when verbose is set.
 */
public class CmdLineLogger implements BuildLogger {
  /**
   * False until setVerbose(true), so a new logger prints only errors, warnings and info.
   */
  private boolean verbose;

  public CmdLineLogger() {
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public void logError(String data) {
    System.err.println("Error: " + data);
  }

  public void logWarning(String data) {
    System.err.println("Warning: " + data);
  }

  public void logInfo(String data) {
    System.out.println(data);
  }

  public void logVerbose(String data) {
    if (verbose) {
      System.out.println(data);
    }
  }

  public void logDebug(String data) {
    // Debug shares the verbose switch with logVerbose; there is no separate debug setting.
    if (verbose) {
      System.out.println(data);
    }
  }
}
