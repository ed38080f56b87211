package weblogic.management.descriptors.webservice;

/**
 * The &lt;jndi-name path&gt; of a stateless EJB component.
 */
public class JNDINameMBean {
  private String path;

  /**
   * path is null when the element has no path attribute.
   */
  JNDINameMBean(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
