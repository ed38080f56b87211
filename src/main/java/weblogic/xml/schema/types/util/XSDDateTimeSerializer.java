package weblogic.xml.schema.types.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Serializes xsd:dateTime values, and gives the date, time and zone pieces the other date and
 * time serializers are made of.
 */
public class XSDDateTimeSerializer {

  /** "[-]YYYY-MM-DDThh:mm:ss[.fff](Z|+hh:mm|-hh:mm)" */
  public static String getString(Calendar c) {
    StringBuffer buf = new StringBuffer();
    setEra(c, buf);
    setDate(c, buf);
    buf.append('T');
    setTime(c, buf);
    setTimeZone(c, buf);
    return buf.toString();
  }

  /** appends "-" for a year before the common era */
  protected static void setEra(Calendar c, StringBuffer buf) {
    // Calendar YEAR counts up from 1 in both eras, so a year before the common era needs this
    // sign.
    if (c.isSet(Calendar.ERA) && c.get(Calendar.ERA) == GregorianCalendar.BC) {
      buf.append('-');
    }
  }

  /** appends "YYYY-MM-DD" */
  protected static void setDate(Calendar c, StringBuffer buf) {
    setYear(c, buf);
    buf.append('-');
    setMonth(c, buf);
    buf.append('-');
    setDay(c, buf);
  }

  /** appends the year with at least four digits */
  protected static void setYear(Calendar c, StringBuffer buf) {
    // Years under 1000 are zero-padded, so year 33 is written as "0033".
    pad(buf, c.get(Calendar.YEAR), 4);
  }

  /** appends the month as two digits */
  protected static void setMonth(Calendar c, StringBuffer buf) {
    // Calendar months count from 0, so January (0) is written as "01".
    pad(buf, c.get(Calendar.MONTH) + 1, 2);
  }

  /** appends the day of the month as two digits */
  protected static void setDay(Calendar c, StringBuffer buf) {
    pad(buf, c.get(Calendar.DAY_OF_MONTH), 2);
  }

  /** appends "hh:mm:ss", with ".fff" when there are milliseconds */
  protected static void setTime(Calendar c, StringBuffer buf) {
    pad(buf, c.get(Calendar.HOUR_OF_DAY), 2);
    buf.append(':');
    pad(buf, c.get(Calendar.MINUTE), 2);
    buf.append(':');
    pad(buf, c.get(Calendar.SECOND), 2);
    int millis = c.get(Calendar.MILLISECOND);
    // Zero milliseconds are left out rather than written as ".000"; 5 milliseconds are written as
    // ".005".
    if (millis != 0) {
      buf.append('.');
      pad(buf, millis, 3);
    }
  }

  /** appends "Z" for UTC, otherwise "+hh:mm" or "-hh:mm" */
  protected static void setTimeZone(Calendar c, StringBuffer buf) {
    // Both offsets are in milliseconds and daylight saving counts too; dividing by 60000 gives
    // minutes.
    int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
    if (offset == 0) {
      buf.append('Z');
      return;
    }
    buf.append(offset < 0 ? '-' : '+');
    offset = Math.abs(offset);
    // The sign is already written, so -330 minutes gives "-05:30".
    pad(buf, offset / 60, 2);
    buf.append(':');
    pad(buf, offset % 60, 2);
  }

  private static void pad(StringBuffer buf, int value, int digits) {
    String s = Integer.toString(value);
    // Pads on the left only and never cuts, so year 12345 stays five digits.
    for (int i = s.length(); i < digits; i++) {
      buf.append('0');
    }
    buf.append(s);
  }
}
