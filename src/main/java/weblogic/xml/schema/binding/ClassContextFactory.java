package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.internal.TypedClassContext;
import weblogic.xml.stream.XMLName;

/**
 * Creates class contexts from the XML type wanted for a Java class.
 */
public abstract class ClassContextFactory {

  /**
   * A single shared factory with no state: newInstance always returns it, and each
   * createClassContext call makes a new TypedClassContext.
   */
  private static final ClassContextFactory DEFAULT = new ClassContextFactory() {
    public ClassContext createClassContext(XMLName xmlType) {
      return new TypedClassContext(xmlType);
    }
  };

  public static ClassContextFactory newInstance() {
    return DEFAULT;
  }

  public abstract ClassContext createClassContext(XMLName xmlType);
}
