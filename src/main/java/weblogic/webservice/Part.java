package weblogic.webservice;

import weblogic.xml.stream.XMLName;

/**
 * A part of a message: its name, the XML name it refers to (a schema type, or a global element
 * when isElement() is true) and the Java class mapped to that name (null when the type mapping
 * has none).
 */
public class Part {
  private String name;
  private XMLName xmlType;
  private boolean element;
  private Class javaType;

  /**
   * xmlType is null for a part with neither an element nor a type attribute, and javaType is null
   * when the mapping has no class; StubImpl then picks its codecs by other means.
   */
  public Part(String name, XMLName xmlType, boolean element, Class javaType) {
    this.name = name;
    this.xmlType = xmlType;
    this.element = element;
    this.javaType = javaType;
  }

  public String getName() {
    return name;
  }

  /** The schema type, or the element when isElement() is true. */
  public XMLName getXMLType() {
    return xmlType;
  }

  /** True when the part names a global element rather than a type. */
  public boolean isElement() {
    return element;
  }

  public Class getJavaType() {
    return javaType;
  }
}
