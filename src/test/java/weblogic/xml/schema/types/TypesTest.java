/*
 * Checks the lexical conversions of float, double, duration, QName and dateTime values against
 * fixed strings.
 */
package weblogic.xml.schema.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.xml.schema.types.util.XSDDateTimeSerializer;

/**
 * The lexical rules of the schema value types.
 */
public class TypesTest {

  @Test
  public void floatsTakeTheSchemaSpecialValuesOnly() {
    // Surrounding spaces are trimmed and INF, -INF and NaN are accepted, while Java's own Infinity
    // spelling throws NumberFormatException.
    assertTrue(Float.isInfinite(XSDFloat.convertXml(" INF ")));
    assertEquals(Double.NEGATIVE_INFINITY, XSDDouble.convertXml("-INF"), 0);
    assertTrue(Double.isNaN(XSDDouble.convertXml("NaN")));
    try {
      XSDFloat.convertXml("Infinity");
      fail();
    } catch (NumberFormatException expected) {
    }
  }

  @Test
  public void durationLeavesOutZeroFields() {
    // The arguments read as sign, years, months, days, hours, minutes, seconds and fraction. The
    // values -1,1,0,2,0,3,4,0.50 give -P1Y2DT3M4.5S, with zero months and hours left out and the
    // trailing zero of the fraction dropped. All zeros give PT0S.
    assertEquals("-P1Y2DT3M4.5S",
                 XSDDuration.getXml(new Duration(-1, 1, 0, 2, 0, 3, 4, new BigDecimal("0.50"))));
    assertEquals("PT0S", XSDDuration.getXml(new Duration(1, 0, 0, 0, 0, 0, 0, null)));
  }

  @Test
  public void qnamePrefixesResolveThroughTheMap() {
    // The empty key holds the default namespace. Input is trimmed, and an unbound prefix throws
    // IllegalArgumentException.
    Map m = new HashMap();
    m.put("p", "urn:p");
    m.put("", "urn:default");
    assertEquals(new QName("urn:p", "x"), XSDQName.convertXml(" p:x ", m));
    assertEquals(new QName("urn:default", "y"), XSDQName.convertXml("y", m));
    try {
      XSDQName.convertXml("q:z", m);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void dateTimeHasMillisAndZoneOffset() {
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT+05:30"));
    // clear resets every field so that only the values set next count. The 10 milliseconds print
    // as .010 and the zone prints as +05:30.
    c.clear();
    c.set(2004, Calendar.FEBRUARY, 29, 7, 8, 9);
    c.set(Calendar.MILLISECOND, 10);
    assertEquals("2004-02-29T07:08:09.010+05:30", XSDDateTimeSerializer.getString(c));
  }
}
