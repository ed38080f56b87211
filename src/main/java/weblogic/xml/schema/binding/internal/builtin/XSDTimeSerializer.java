/*
 * Plugs xsd:time into the date-time serializer it extends: getXmlType returns the type name built
 * once, and format turns the Calendar into text through the util XSDTimeSerializer.getString.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Calendar;

import weblogic.xml.stream.XMLName;

/**
 * Writes a Calendar (or Date) as xsd:time.
 */
public class XSDTimeSerializer extends XSDDateTimeSerializer {

  private static final XMLName TYPE = createXSDName("time");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String format(Calendar c) {
    return weblogic.xml.schema.types.util.XSDTimeSerializer.getString(c);
  }
}
