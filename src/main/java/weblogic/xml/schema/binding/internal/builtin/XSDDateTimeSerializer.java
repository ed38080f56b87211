package weblogic.xml.schema.binding.internal.builtin;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a Calendar or Date as xsd:dateTime; the base of the other date and
 * time serializers, which change only the format.
 */
public class XSDDateTimeSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("dateTime");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    Calendar c;
    if (value instanceof Date) {
      // A Date carries no zone, so UTC is used. A Calendar keeps its own zone.
      c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
      c.setTime((Date) value);
    } else if (value instanceof Calendar) {
      c = (Calendar) value;
    } else {
      // Any type other than Date or Calendar is rejected before formatting.
      throw new IllegalArgumentException(createInvalidInputMsg("Calendar", value));
    }
    return format(c);
  }

  /**
   * Subclasses override this to write another date or time type from the same Calendar.
   */
  protected String format(Calendar c) {
    return weblogic.xml.schema.types.util.XSDDateTimeSerializer.getString(c);
  }
}
