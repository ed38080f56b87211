package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.model.WhitespaceFacetType;

/**
 * Reads xsd:token, and the string types derived from it (Name, NMTOKEN,
 * anyURI...), as a String with whitespace collapsed.
 */
public class XSDTokenDeserializer extends XSDStringDeserializer {

  protected WhitespaceFacetType getWhitespaceBehavior() {
    // COLLAPSE also trims both ends and merges runs of spaces into one.
    return WhitespaceFacetType.COLLAPSE;
  }
}
