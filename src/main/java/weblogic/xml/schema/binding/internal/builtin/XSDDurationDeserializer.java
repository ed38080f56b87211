/*
 * Parses xsd:duration text with the factory shared by XSDDateTimeDeserializer. The JAXP result is
 * then repacked into the binding's Duration, with seconds split into an int whole part and an
 * optional BigDecimal fraction.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.math.BigDecimal;

import javax.xml.datatype.DatatypeConstants;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.util.Duration;

/**
 * Reads xsd:duration as a Duration.
 */
public class XSDDurationDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return toDuration(XSDDateTimeDeserializer.FACTORY.newDuration(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:duration value \"" + content + "\"", e);
    }
  }

  private static Duration toDuration(javax.xml.datatype.Duration d) {
    // getField returns null when the text has no seconds field, and both later lines check for
    // that.
    BigDecimal secs = (BigDecimal) d.getField(DatatypeConstants.SECONDS);
    // toBigInteger truncates toward zero, so 12.345 seconds gives a whole part of 12 and a
    // fraction of 0.345.
    BigDecimal whole = secs == null ? BigDecimal.ZERO : new BigDecimal(secs.toBigInteger());
    BigDecimal fraction = secs == null ? null : secs.subtract(whole);
    // A zero fraction is stored as null, so PT12.0S and PT12S give the same fields.
    if (fraction != null && fraction.signum() == 0) {
      fraction = null;
    }
    // The int getters return 0 for an absent field. The sign travels separately as getSign, which
    // is -1, 0 or 1.
    return new Duration(d.getSign(), d.getYears(), d.getMonths(), d.getDays(), d.getHours(),
                        d.getMinutes(), whole.intValue(), fraction);
  }
}
