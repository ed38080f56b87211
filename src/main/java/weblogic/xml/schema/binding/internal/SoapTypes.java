package weblogic.xml.schema.binding.internal;

import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Names from the SOAP 1.1 encoding and WSDL namespaces.
 */
public final class SoapTypes {

  /**
   * The trailing slash is part of the URI; comparisons elsewhere are exact string matches.
   */
  public static final String ENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/";

  public static final String WSDL_URI = "http://schemas.xmlsoap.org/wsdl/";

  /** The soapenc:Array type. */
  public static final XMLName Array = ElementFactory.createXMLName(ENCODING_URI, "Array", "soapenc");

  /** The soapenc:arrayType attribute. */
  public static final XMLName SoapArrayType =
    ElementFactory.createXMLName(ENCODING_URI, "arrayType", "soapenc");

  private SoapTypes() {
  }
}
