package weblogic.webservice.dd;

import weblogic.webservice.tools.MethodIterator;

/**
 * A stateless session bean of an ejb jar, as its deployment descriptors declare it: its name,
 * its JNDI names and the names of its remote and local interfaces and bean class.
 */
public class EJBIntrospector {
  private String ejbName;
  private String remote;
  private String local;
  private String ejbClass;
  /**
   * Package-private and set by EJBJarIntrospector from weblogic-ejb-jar.xml after construction;
   * null when that file has no entry for the bean.
   */
  String jndiName;
  String localJNDIName;

  EJBIntrospector(String ejbName, String remote, String local, String ejbClass) {
    this.ejbName = ejbName;
    this.remote = remote;
    this.local = local;
    this.ejbClass = ejbClass;
  }

  public String getEJBName() {
    return ejbName;
  }

  /**
   * The business methods of the bean: those of its remote interface, else of its local one,
   * else of its bean class, loaded through the context class loader. The methods of the EJB
   * framework interfaces are left out.
   */
  public MethodIterator getMethods() throws ClassNotFoundException {
    // The remote interface comes first, so a bean declaring both interfaces is exposed through its
    // remote methods.
    String name = remote != null ? remote : local != null ? local : ejbClass;
    if (name == null) {
      throw new ClassNotFoundException("ejb " + ejbName + " names no interface or bean class");
    }
    // Falls back to this class's own loader when the thread has no context loader.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null) {
      cl = EJBIntrospector.class.getClassLoader();
    }
    MethodIterator methods = new MethodIterator(cl.loadClass(name));
    methods.setEJBExcludes();
    return methods;
  }
}
