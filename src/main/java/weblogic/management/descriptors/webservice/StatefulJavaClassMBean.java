/*
 * Marks a Java-class component as stateful; name and class name are inherited unchanged.
 */
package weblogic.management.descriptors.webservice;

/**
 * A &lt;stateful-java-class name class-name&gt; component.
 */
public class StatefulJavaClassMBean extends JavaClassMBean {

  StatefulJavaClassMBean(String componentName, String className) {
    super(componentName, className);
  }
}
