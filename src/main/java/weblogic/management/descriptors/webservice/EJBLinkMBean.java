package weblogic.management.descriptors.webservice;

/**
 * The &lt;ejb-link path&gt; of a stateless EJB component: "jar#ejbName".
 */
public class EJBLinkMBean {
  private String path;

  /**
   * path is null when the element has no path attribute.
   */
  EJBLinkMBean(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
