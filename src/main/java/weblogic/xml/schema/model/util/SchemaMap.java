package weblogic.xml.schema.model.util;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import weblogic.xml.schema.model.XSDSchema;

/**
 * The schemas of a binding job, keyed by target namespace (null for no namespace), in the order
 * they were added.
 */
public class SchemaMap {

  /**
   * A LinkedHashMap keeps insertion order and allows the null key for schemas with no namespace.
   */
  private final Map schemas = new LinkedHashMap();

  /** the schema for the namespace, or null */
  public XSDSchema getSchema(String namespace) {
    return (XSDSchema) schemas.get(namespace);
  }

  /** adds the schema under its target namespace, replacing one already there */
  public void addSchema(XSDSchema schema) {
    // Replacing a schema keeps its namespace's original position in the order.
    schemas.put(schema.getTargetNamespace(), schema);
  }

  /** the schemas, in the order their namespaces were first added */
  public Collection getSchemas() {
    // A read-only view of the live values, so later addSchema calls show through it.
    return Collections.unmodifiableCollection(schemas.values());
  }
}
