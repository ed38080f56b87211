package weblogic.xml.schema.binding.util.runtime;

import weblogic.xml.stream.XMLName;

/**
 * Describes one property of a generated codec: its element or attribute name,
 * its XML type, its Java type, whether it is an attribute and whether its
 * element is form-qualified.
 */
public class PropertyInfo {

  /**
   * All fields are final and set once, so the references an instance holds never change.
   */
  private final XMLName xmlName;
  private final XMLName xmlType;
  private final Class javaType;
  private final boolean attribute;
  private final boolean formQualified;

  /**
   * No argument is checked, so nulls are stored as given. The two flags are independent of each
   * other.
   */
  public PropertyInfo(XMLName xmlName, XMLName xmlType, Class javaType,
                      boolean attribute, boolean formQualified) {
    this.xmlName = xmlName;
    this.xmlType = xmlType;
    this.javaType = javaType;
    this.attribute = attribute;
    this.formQualified = formQualified;
  }

  public XMLName getXmlName() {
    return xmlName;
  }

  public XMLName getXmlType() {
    return xmlType;
  }

  public Class getJavaType() {
    return javaType;
  }

  public boolean isAttribute() {
    return attribute;
  }

  public boolean isFormQualified() {
    return formQualified;
  }
}
