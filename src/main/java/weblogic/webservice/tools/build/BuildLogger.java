package weblogic.webservice.tools.build;

/**
 * Receives the messages of a build tool, one method per level.
 */
public interface BuildLogger {
  /**
   * The level is given by the method called, so data holds only the message text.
   */
  public void logError(String data);

  public void logWarning(String data);

  public void logInfo(String data);

  public void logVerbose(String data);

  public void logDebug(String data);
}
