/*
 * Returns the element text unchanged, with whitespace set to PRESERVE, and returns "" rather than
 * null for an element with no content; the normalizedString and token readers change only the
 * whitespace setting.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.model.WhitespaceFacetType;

/**
 * Reads xsd:string as a String, whitespace kept; an empty element gives "".
 */
public class XSDStringDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context) {
    return content;
  }

  protected Object getObjectFromNoContent() {
    return "";
  }

  protected WhitespaceFacetType getWhitespaceBehavior() {
    return WhitespaceFacetType.PRESERVE;
  }
}
