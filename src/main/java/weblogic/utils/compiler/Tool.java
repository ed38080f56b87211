package weblogic.utils.compiler;

import weblogic.utils.BadOptionException;
import weblogic.utils.Getopt2;

/**
 * Base of the command-line tools. {@link #run} lets the subclass register its
 * options in {@link #prepare}, parses the command line into {@link #opts}, then
 * calls {@link #runBody}. A bad option, a ToolFailureException or any other
 * failure ends the JVM with exit status 1.
 */
public abstract class Tool {

  /** The tool's options; registered by prepare(), filled from the command line by run(). */
  protected Getopt2 opts;

  private final String[] args;
  private boolean showStackTrace = false;

  protected Tool(String[] args) {
    this.args = args;
    this.opts = new Getopt2();
  }

  /** Registers the tool's options on opts. */
  public abstract void prepare();

  /** Does the tool's work once the options are parsed. */
  public abstract void runBody() throws Exception;

  /** Whether an unexpected failure prints its stack trace or only its message. */
  public void setShowStackTrace(boolean showStackTrace) {
    this.showStackTrace = showStackTrace;
  }

  /** Runs prepare(), parses the arguments, then runs runBody(). */
  public void run() throws Exception {
    // Options must be registered before parsing so that the parser knows them.
    prepare();
    try {
      opts.parse(args);
    } catch (BadOptionException e) {
      System.err.println(e.getMessage());
      opts.usageError(getClass().getName());
      System.exit(1);
      return;
    }
    try {
      runBody();
    } catch (ToolFailureException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    } catch (Throwable t) {
      if (showStackTrace) {
        t.printStackTrace();
      } else {
        System.err.println(t);
      }
      System.exit(1);
    }
  }
}
