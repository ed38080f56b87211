package weblogic.management.descriptors.webservice;

import java.util.List;

/**
 * The &lt;web-services&gt; root of WEB-INF/web-services.xml: the services it declares. A model
 * read by WebServicesXML also keeps the document as read, so that writing it back changes only
 * what was set on the model.
 */
public class WebServicesMBean {
  private WebServiceMBean[] webServices;

  /** The document as read: XMLEvents and, in place of each service, its WebServiceMBean. */
  List content;

  /** The encoding named by the XML declaration, or null. */
  String encoding;

  /**
   * content and encoding stay null here. WebServicesXML.read fills them, and write() iterates
   * content.
   */
  WebServicesMBean(WebServiceMBean[] webServices) {
    this.webServices = webServices;
  }

  public WebServiceMBean[] getWebServices() {
    return webServices;
  }
}
