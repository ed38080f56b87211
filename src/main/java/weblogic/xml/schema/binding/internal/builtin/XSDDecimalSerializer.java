/*
 * Writes a numeric value as plain decimal text typed xsd:decimal.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.math.BigDecimal;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a BigDecimal as xsd:decimal, without exponent.
 */
public class XSDDecimalSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("decimal");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // Going through toString lets any Number convert, and toPlainString removes exponents, so a
    // BigDecimal 1E+3 is written as 1000.
    return new BigDecimal(value.toString()).toPlainString();
  }
}
