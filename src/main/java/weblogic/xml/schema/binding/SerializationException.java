package weblogic.xml.schema.binding;

/**
 * Checked exception thrown when a Java value cannot be written as XML.
 */
public class SerializationException extends Exception {

  public SerializationException(String msg) {
    super(msg);
  }

  /**
   * Keeps the underlying failure, such as a stream error, as the cause.
   */
  public SerializationException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
