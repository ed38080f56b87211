package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.model.WhitespaceFacetType;

/**
 * Reads xsd:normalizedString as a String, each whitespace character replaced by a space.
 */
public class XSDNormalizedStringDeserializer extends XSDStringDeserializer {

  protected WhitespaceFacetType getWhitespaceBehavior() {
    // REPLACE turns each tab, newline and carriage return into a space and keeps the length.
    return WhitespaceFacetType.REPLACE;
  }
}
