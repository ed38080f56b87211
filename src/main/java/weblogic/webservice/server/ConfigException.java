package weblogic.webservice.server;

/**
 * A web-service descriptor entry that can not be turned into a service: a component the
 * descriptor names is missing, or a type its methods use has no XML mapping.
 */
public class ConfigException extends Exception {

  public ConfigException(String message) {
    super(message);
  }

  /**
   * Keeps the cause: an IOException, BindingException or ClassNotFoundException.
   */
  public ConfigException(String message, Throwable nested) {
    super(message, nested);
  }
}
