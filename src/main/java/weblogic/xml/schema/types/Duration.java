package weblogic.xml.schema.types;

import java.math.BigDecimal;

/**
 * An xsd:duration value: a sign, the years to seconds fields, and the fraction of a second.
 */
public class Duration {

  private final int signum;
  private final int years;
  private final int months;
  private final int days;
  private final int hours;
  private final int minutes;
  private final int seconds;
  private final BigDecimal secondFraction;

  /**
   * @param signum negative for a negative duration
   * @param secondFraction the part of a second below one (e.g. 0.25), or null for none
   */
  public Duration(int signum, int years, int months, int days, int hours, int minutes,
                  int seconds, BigDecimal secondFraction) {
    // Values are stored as given, without checks or normalising; 90 minutes stays 90 minutes. For
    // example, -P1DT2.5S has a negative signum, days 1, seconds 2 and secondFraction 0.5.
    this.signum = signum;
    this.years = years;
    this.months = months;
    this.days = days;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
    this.secondFraction = secondFraction;
  }

  public int getSignum() {
    return signum;
  }

  public int getYears() {
    return years;
  }

  public int getMonths() {
    return months;
  }

  public int getDays() {
    return days;
  }

  public int getHours() {
    return hours;
  }

  public int getMinutes() {
    return minutes;
  }

  public int getSeconds() {
    return seconds;
  }

  public BigDecimal getSecondFraction() {
    // May be null when the duration has no fraction of a second.
    return secondFraction;
  }

  public String toString() {
    return XSDDuration.getXml(this);
  }
}
