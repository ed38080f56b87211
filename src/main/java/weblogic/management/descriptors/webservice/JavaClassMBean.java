/*
 * Holds one Java-class component read from a components element: its name and class-name
 * attributes, each null when the attribute is absent.
 */
package weblogic.management.descriptors.webservice;

/**
 * A &lt;java-class name class-name&gt; component.
 */
public class JavaClassMBean {
  private String componentName;
  private String className;

  JavaClassMBean(String componentName, String className) {
    this.componentName = componentName;
    this.className = className;
  }

  public String getComponentName() {
    return componentName;
  }

  public String getClassName() {
    return className;
  }
}
