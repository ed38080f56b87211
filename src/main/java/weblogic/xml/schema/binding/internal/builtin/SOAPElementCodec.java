package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Codec for a SAAJ SOAPElement as xsd:anyType, the value XSDAnyCodec reads
 * from an element that names no type.
 */
public class SOAPElementCodec extends ElementCodec {

  /**
   * An empty fragment stays null rather than becoming an empty SOAPElement.
   */
  protected Object fromContent(DocumentFragment content) {
    Element e = (Element) super.fromContent(content);
    if (e == null) {
      return null;
    }
    try {
      // A new SOAPFactory is obtained on every call.
      return SOAPFactory.newInstance().createElement(e);
    } catch (SOAPException ex) {
      // The SOAPException becomes unchecked, and only its message is carried over.
      throw new IllegalStateException("cannot make a SOAPElement: " + ex.getMessage());
    }
  }
}
