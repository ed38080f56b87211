package weblogic.management.descriptors.webservice;

import java.util.List;

import weblogic.xml.xmlnode.XMLNode;

/**
 * One &lt;web-service name uri&gt; of web-services.xml: its name and URI, its components, its
 * type mapping and its security element. The security and type-mapping elements are kept whole
 * as XMLNodes; the binding layer and SecurityDD read them. The operations and the other children
 * are kept as read and written back unchanged.
 */
public class WebServiceMBean {
  /** Marks in content the place where the security element is written. */
  static final Object SECURITY_PLACE = new Object();

  private String webServiceName;
  private String uri;
  private ComponentsMBean components;
  private XMLNode typeMapping;
  /**
   * security is the only part written from the model. Components and the type mapping are written
   * back from content, as read.
   */
  private XMLNode security;

  /** The element as read: XMLEvents and SECURITY_PLACE. */
  List content;

  /**
   * Components, type mapping, security and content stay null until the reader sets them.
   */
  WebServiceMBean(String webServiceName, String uri) {
    this.webServiceName = webServiceName;
    this.uri = uri;
  }

  /** The name attribute. */
  public String getWebServiceName() {
    return webServiceName;
  }

  /** The uri attribute; it may start with "/". */
  public String getURI() {
    return uri;
  }

  /** The &lt;components&gt; element, or null. */
  public ComponentsMBean getComponents() {
    return components;
  }

  void setComponents(ComponentsMBean components) {
    this.components = components;
  }

  /**
   * The &lt;type-mapping&gt; element as it was read, or null. It is the place of the service's
   * type mapping; the binding layer reads it.
   */
  public XMLNode getTypeMapping() {
    return typeMapping;
  }

  void setTypeMapping(XMLNode typeMapping) {
    this.typeMapping = typeMapping;
  }

  /** The &lt;security&gt; element, or null when the service defines no security. */
  public XMLNode getSecurity() {
    return security;
  }

  /** Replaces the &lt;security&gt; element; it is written where the old one was. */
  public void setSecurity(XMLNode security) {
    // With null, nothing is written at SECURITY_PLACE, so the element is left out of the file.
    this.security = security;
  }
}
