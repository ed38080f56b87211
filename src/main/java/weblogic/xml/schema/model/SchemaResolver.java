package weblogic.xml.schema.model;

/**
 * Finds the schema for an include, import or redefine location.
 */
public interface SchemaResolver {
}
