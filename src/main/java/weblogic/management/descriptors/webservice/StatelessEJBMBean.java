package weblogic.management.descriptors.webservice;

/**
 * A &lt;stateless-ejb name&gt; component, found through its &lt;ejb-link path&gt; or its
 * &lt;jndi-name path&gt;.
 */
public class StatelessEJBMBean {
  private String componentName;
  private EJBLinkMBean ejbLink;
  private JNDINameMBean jndiName;

  /**
   * The link and the JNDI name stay null unless the matching child element is read. Both may be
   * set, and a repeated child replaces the earlier one.
   */
  StatelessEJBMBean(String componentName) {
    this.componentName = componentName;
  }

  public String getComponentName() {
    return componentName;
  }

  /** The &lt;ejb-link&gt; ("jar#ejbName"), or null. */
  public EJBLinkMBean getEJBLink() {
    return ejbLink;
  }

  void setEJBLink(EJBLinkMBean ejbLink) {
    this.ejbLink = ejbLink;
  }

  /** The &lt;jndi-name&gt;, or null. */
  public JNDINameMBean getJNDIName() {
    return jndiName;
  }

  void setJNDIName(JNDINameMBean jndiName) {
    this.jndiName = jndiName;
  }
}
