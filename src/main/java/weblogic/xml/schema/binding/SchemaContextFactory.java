package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.internal.TypedSchemaContext;

/**
 * Creates schema contexts from the name of the Java class wanted for an XML type.
 */
public abstract class SchemaContextFactory {

  /**
   * Stateless, so this one instance serves every caller; newInstance always returns it.
   */
  private static final SchemaContextFactory DEFAULT = new SchemaContextFactory() {
    public SchemaContext createSchemaContext(String javaClassName) {
      return new TypedSchemaContext(javaClassName);
    }
  };

  public static SchemaContextFactory newInstance() {
    return DEFAULT;
  }

  public abstract SchemaContext createSchemaContext(String javaClassName);
}
