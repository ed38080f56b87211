package weblogic.webservice.dd;

/**
 * An ejb jar whose deployment descriptors can not be read: no META-INF/ejb-jar.xml, or one
 * that does not parse.
 */
public class EJBProcessingException extends Exception {

  public EJBProcessingException(String message) {
    super(message);
  }

  /**
   * Keeps the IOException, SAXException or ParserConfigurationException that caused it.
   */
  public EJBProcessingException(String message, Throwable nested) {
    super(message, nested);
  }
}
