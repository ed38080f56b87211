package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.TypeMappingEntry;

/**
 * Schema context naming the Java class wanted; a null name matches any entry.
 */
public class TypedSchemaContext implements SchemaContext {

  private final String javaClassName;

  public TypedSchemaContext(String javaClassName) {
    this.javaClassName = javaClassName;
  }

  public boolean matches(TypeMappingEntry entry) {
    // Compared by name, so classes of the same name from different loaders match.
    return javaClassName == null || javaClassName.equals(entry.getJavaType().getName());
  }

  public String toString() {
    return "schema context " + javaClassName;
  }
}
