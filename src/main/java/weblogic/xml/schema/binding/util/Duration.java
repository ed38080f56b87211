package weblogic.xml.schema.binding.util;

import java.math.BigDecimal;

/**
 * The Java type bound to xsd:duration.
 */
public class Duration extends weblogic.xml.schema.types.Duration {

  /**
   * @param signum negative for a negative duration
   * @param secondFraction the part of a second below one, or null for none
   */
  public Duration(int signum, int years, int months, int days, int hours, int minutes,
                  int seconds, BigDecimal secondFraction) {
    // Every field is handed to the superclass unchanged; this type adds no state of its own.
    super(signum, years, months, days, hours, minutes, seconds, secondFraction);
  }
}
