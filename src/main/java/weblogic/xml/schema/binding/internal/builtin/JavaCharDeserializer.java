/*
 * Turns the text of an xsd:string element into a single Character, and getWhitespaceBehavior keeps
 * the text unchanged so a lone space or newline survives as the value.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.model.WhitespaceFacetType;

/**
 * Reads a one-character xsd:string as a Character.
 */
public class JavaCharDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    // Empty text fails here, as does any longer text; a surrogate pair counts as two chars, so it
    // is rejected too.
    if (content.length() != 1) {
      throw new DeserializationException("expected one character but got \"" + content + "\"");
    }
    return new Character(content.charAt(0));
  }

  protected WhitespaceFacetType getWhitespaceBehavior() {
    return WhitespaceFacetType.PRESERVE;
  }
}
