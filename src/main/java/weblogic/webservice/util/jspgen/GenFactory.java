package weblogic.webservice.util.jspgen;

/**
 * Makes instances of the generator classes made from templates, by class name.
 */
public class GenFactory {
  /**
   * A new instance of the named generator class. A class that is missing or cannot be made
   * is a fault of the build, reported as an AssertionError.
   */
  public static Object create(String className) {
    try {
      // The class needs a public no-argument constructor and is loaded by the class loader of
      // GenFactory.
      return Class.forName(className).newInstance();
    } catch (ClassNotFoundException e) {
      throw new weblogic.utils.AssertionError("No generator class " + className, e);
    } catch (InstantiationException e) {
      throw new weblogic.utils.AssertionError("Can not make generator " + className, e);
    } catch (IllegalAccessException e) {
      throw new weblogic.utils.AssertionError("Can not make generator " + className, e);
    }
  }
}
