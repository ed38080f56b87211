/*
 * Static facet checks for values read from XML. The Number overloads compare through BigDecimal
 * values parsed from toString, and the long and double overloads compare directly. Every failure
 * goes through fail, which puts the value, the facet name and the limit into one message.
 */
package weblogic.xml.schema.binding;

import java.math.BigDecimal;

/**
 * Checks a value read from XML against the facets of its simple type; each
 * checker throws a DeserializationException naming the broken facet.
 */
public final class FacetUtils {

  private FacetUtils() {
  }

  public static void checkTotalDigitsFacet(Number number, long totalDigits)
    throws DeserializationException
  {
    // Trailing zeros are dropped, so 12.50 counts as 3 digits; 1200 becomes unscaled 12 with scale
    // -2, and subtracting the negative scale restores 4 digits (2 - (-2)).
    BigDecimal d = new BigDecimal(number.toString()).stripTrailingZeros();
    int digits = d.scale() < 0 ? d.precision() - d.scale() : d.precision();
    if (digits > totalDigits) {
      fail(number, "totalDigits", totalDigits);
    }
  }

  public static void checkFractionDigitsFacet(BigDecimal val, long fractionDigits)
    throws DeserializationException
  {
    // Trailing zeros don't count, so 1.2300 strips to scale 2 and passes fractionDigits=2; a whole
    // number strips to a scale of zero or below, which never exceeds a non-negative limit.
    if (val.stripTrailingZeros().scale() > fractionDigits) {
      fail(val, "fractionDigits", fractionDigits);
    }
  }

  public static void checkLengthFacet(String val, long length)
    throws DeserializationException
  {
    // String.length counts UTF-16 units, so a character outside the Basic Multilingual Plane
    // counts as two here and in the minLength and maxLength checks.
    if (val.length() != length) {
      fail(val, "length", length);
    }
  }

  public static void checkMinLengthFacet(String val, long minLength)
    throws DeserializationException
  {
    if (val.length() < minLength) {
      fail(val, "minLength", minLength);
    }
  }

  public static void checkMaxLengthFacet(String val, long maxLength)
    throws DeserializationException
  {
    if (val.length() > maxLength) {
      fail(val, "maxLength", maxLength);
    }
  }

  public static void checkMaxInclusiveFacet(Number val, Number max)
    throws DeserializationException
  {
    if (compare(val, max) > 0) {
      fail(val, "maxInclusive", max);
    }
  }

  public static void checkMaxInclusiveFacet(long val, long max)
    throws DeserializationException
  {
    if (val > max) {
      fail(new Long(val), "maxInclusive", new Long(max));
    }
  }

  public static void checkMaxInclusiveFacet(double val, double max)
    throws DeserializationException
  {
    // The comparison is negated so that NaN, which compares false to everything, fails the facet.
    if (!(val <= max)) {
      fail(new Double(val), "maxInclusive", new Double(max));
    }
  }

  public static void checkMaxExclusiveFacet(Number val, Number max)
    throws DeserializationException
  {
    if (compare(val, max) >= 0) {
      fail(val, "maxExclusive", max);
    }
  }

  public static void checkMaxExclusiveFacet(long val, long max)
    throws DeserializationException
  {
    if (val >= max) {
      fail(new Long(val), "maxExclusive", new Long(max));
    }
  }

  public static void checkMaxExclusiveFacet(double val, double max)
    throws DeserializationException
  {
    // The negated form, as above, rejects NaN.
    if (!(val < max)) {
      fail(new Double(val), "maxExclusive", new Double(max));
    }
  }

  public static void checkMinInclusiveFacet(Number val, Number min)
    throws DeserializationException
  {
    if (compare(val, min) < 0) {
      fail(val, "minInclusive", min);
    }
  }

  public static void checkMinInclusiveFacet(long val, long min)
    throws DeserializationException
  {
    if (val < min) {
      fail(new Long(val), "minInclusive", new Long(min));
    }
  }

  public static void checkMinInclusiveFacet(double val, double min)
    throws DeserializationException
  {
    if (!(val >= min)) {
      fail(new Double(val), "minInclusive", new Double(min));
    }
  }

  public static void checkMinExclusiveFacet(Number val, Number min)
    throws DeserializationException
  {
    if (compare(val, min) <= 0) {
      fail(val, "minExclusive", min);
    }
  }

  public static void checkMinExclusiveFacet(long val, long min)
    throws DeserializationException
  {
    if (val <= min) {
      fail(new Long(val), "minExclusive", new Long(min));
    }
  }

  public static void checkMinExclusiveFacet(double val, double min)
    throws DeserializationException
  {
    if (!(val > min)) {
      fail(new Double(val), "minExclusive", new Double(min));
    }
  }

  private static int compare(Number a, Number b) {
    // Exact decimal comparison across mixed types, so Integer 5 against Double 5.0 gives 0; a NaN
    // or infinite Double has a toString that BigDecimal cannot parse, and a NumberFormatException
    // escapes.
    return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
  }

  private static void fail(Object val, String facet, long limit)
    throws DeserializationException
  {
    fail(val, facet, new Long(limit));
  }

  private static void fail(Object val, String facet, Object limit)
    throws DeserializationException
  {
    // For example, checkMaxLengthFacet("abcdefg", 5) yields: value "abcdefg" violates facet
    // maxLength=5.
    throw new DeserializationException("value \"" + val + "\" violates facet "
      + facet + "=" + limit);
  }
}
