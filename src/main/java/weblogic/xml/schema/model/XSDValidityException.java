package weblogic.xml.schema.model;

/**
 * Thrown when a schema is well formed but not valid, e.g. a reference that cannot be resolved.
 */
public class XSDValidityException extends XSDException {

  /**
   * Extends XSDException, so any catch of XSDException also catches validity errors.
   */
  public XSDValidityException() {
  }

  public XSDValidityException(String message) {
    super(message);
  }
}
