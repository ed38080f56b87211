/*
 * Writes a Duration as xsd:duration text; the sign is written once at the front, so each field is
 * appended as its absolute value.
 */
package weblogic.xml.schema.types;

import java.math.BigDecimal;

/**
 * The xsd:duration lexical form.
 */
public final class XSDDuration {

  private XSDDuration() {
  }

  /**
   * Returns "[-]PnYnMnDTnHnMn.nS", leaving out the zero fields ("PT0S" when all are zero).
   */
  public static String getXml(Duration d) {
    StringBuffer buf = new StringBuffer();
    if (d.getSignum() < 0) {
      buf.append('-');
    }
    buf.append('P');
    append(buf, d.getYears(), 'Y');
    append(buf, d.getMonths(), 'M');
    append(buf, d.getDays(), 'D');
    // Whole seconds plus the optional fraction make one decimal, so 5 and 0.250 give 5.250.
    BigDecimal secs = BigDecimal.valueOf(d.getSeconds());
    if (d.getSecondFraction() != null) {
      secs = secs.add(d.getSecondFraction());
    }
    boolean hasSecs = secs.signum() != 0;
    if (d.getHours() != 0 || d.getMinutes() != 0 || hasSecs) {
      buf.append('T');
      append(buf, d.getHours(), 'H');
      append(buf, d.getMinutes(), 'M');
      if (hasSecs) {
        // Stripping trailing zeros turns 5.250 into 5.25, and toPlainString keeps 10 from printing
        // as 1E+1.
        buf.append(secs.stripTrailingZeros().toPlainString()).append('S');
      }
    }
    // A P at the end means no field was appended.
    if (buf.charAt(buf.length() - 1) == 'P') {
      buf.append("T0S");
    }
    return buf.toString();
  }

  private static void append(StringBuffer buf, int value, char designator) {
    if (value != 0) {
      buf.append(Math.abs(value)).append(designator);
    }
  }
}
