package weblogic.management.descriptors.webservice;

/**
 * The &lt;components&gt; of a web service: the stateless EJBs, Java classes and stateful Java
 * classes that implement its operations.
 */
public class ComponentsMBean {
  private StatelessEJBMBean[] statelessEJBs;
  private JavaClassMBean[] javaClassComponents;
  private StatefulJavaClassMBean[] statefulJavaClassComponents;

  /**
   * The arrays are stored as given. The reader always passes arrays, possibly empty.
   */
  ComponentsMBean(StatelessEJBMBean[] statelessEJBs, JavaClassMBean[] javaClassComponents,
    StatefulJavaClassMBean[] statefulJavaClassComponents) {
    this.statelessEJBs = statelessEJBs;
    this.javaClassComponents = javaClassComponents;
    this.statefulJavaClassComponents = statefulJavaClassComponents;
  }

  /** The &lt;stateless-ejb&gt; elements, possibly none. */
  public StatelessEJBMBean[] getStatelessEJBs() {
    // Returns the stored array itself, so writes into it change the model. They never reach a
    // written file, because components are written from the events as read.
    return statelessEJBs;
  }

  /** The &lt;java-class&gt; elements; never null. */
  public JavaClassMBean[] getJavaClassComponents() {
    return javaClassComponents;
  }

  /** The &lt;stateful-java-class&gt; elements; never null. */
  public StatefulJavaClassMBean[] getStatefulJavaClassComponents() {
    return statefulJavaClassComponents;
  }
}
