/*
 * Parses lexical date and time text into a GregorianCalendar through one shared DatatypeFactory;
 * JavaDateDeserializer and XSDDurationDeserializer also use that factory.
 */
package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;

/**
 * Reads xsd:dateTime, and the other date and time types, as a Calendar.
 */
public class XSDDateTimeDeserializer extends XSDSimpleTypeDeserializer {

  /**
   * The factory is built once when the class loads. If no factory can be found, loading the class
   * fails with ExceptionInInitializerError.
   */
  static final DatatypeFactory FACTORY;
  static {
    try {
      FACTORY = DatatypeFactory.newInstance();
    } catch (DatatypeConfigurationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      // An IllegalArgumentException from parsing is wrapped below with the bad text.
      return FACTORY.newXMLGregorianCalendar(content).toGregorianCalendar();
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:dateTime value \"" + content + "\"", e);
    }
  }
}
