/*
 * Plugs xsd:gMonthDay into the date-time serializer it extends: getXmlType returns the type name
 * built once, and format turns the Calendar into text through the util
 * XSDMonthDaySerializer.getString.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Calendar;

import weblogic.xml.stream.XMLName;

/**
 * Writes a Calendar (or Date) as xsd:gMonthDay.
 */
public class XSDGMonthDaySerializer extends XSDDateTimeSerializer {

  private static final XMLName TYPE = createXSDName("gMonthDay");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String format(Calendar c) {
    return weblogic.xml.schema.types.util.XSDMonthDaySerializer.getString(c);
  }
}
