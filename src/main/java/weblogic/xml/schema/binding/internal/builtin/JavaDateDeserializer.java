/*
 * Reuses the xsd:dateTime parsing of XSDDateTimeDeserializer and returns only the instant.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Calendar;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;

/**
 * Reads xsd:dateTime as a java.util.Date.
 */
public class JavaDateDeserializer extends XSDDateTimeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    // getTime drops the Calendar's time zone, leaving only milliseconds since the epoch.
    return ((Calendar) super.getObjectFromContent(content, context)).getTime();
  }
}
