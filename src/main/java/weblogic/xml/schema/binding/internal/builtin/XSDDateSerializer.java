/*
 * Keeps the Calendar and Date handling of XSDDateTimeSerializer and swaps only the text format and
 * the type name, here xsd:date.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Calendar;

import weblogic.xml.stream.XMLName;

/**
 * Writes a Calendar (or Date) as xsd:date.
 */
public class XSDDateSerializer extends XSDDateTimeSerializer {

  private static final XMLName TYPE = createXSDName("date");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String format(Calendar c) {
    return weblogic.xml.schema.types.util.XSDDateSerializer.getString(c);
  }
}
