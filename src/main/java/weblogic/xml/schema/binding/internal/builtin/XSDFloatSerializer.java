/*
 * Writes the float value of any Number in xsd:float lexical form. toXmlString is public and
 * static, so it can be called without an instance.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a float as xsd:float (INF, -INF and NaN for the special values).
 */
public class XSDFloatSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("float");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    return toXmlString(((Number) value).floatValue());
  }

  public static String toXmlString(float f) {
    // The special values are checked before Float.toString, which would write Infinity instead of
    // INF.
    if (Float.isNaN(f)) {
      return "NaN";
    }
    if (Float.isInfinite(f)) {
      return f > 0 ? "INF" : "-INF";
    }
    // Finite values keep Java's form, so 1e10f is written as 1.0E10.
    return Float.toString(f);
  }
}
