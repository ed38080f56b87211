/*
 * Writes the double value of any Number in xsd:double lexical form. toXmlString is public and
 * static, so it can be called without an instance.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a double as xsd:double (INF, -INF and NaN for the special values).
 */
public class XSDDoubleSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("double");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    return toXmlString(((Number) value).doubleValue());
  }

  public static String toXmlString(double d) {
    // The special values are checked before Double.toString, which would write Infinity instead of
    // INF.
    if (Double.isNaN(d)) {
      return "NaN";
    }
    if (Double.isInfinite(d)) {
      return d > 0 ? "INF" : "-INF";
    }
    // Finite values keep Java's form, so ten billion is written as 1.0E10.
    return Double.toString(d);
  }
}
