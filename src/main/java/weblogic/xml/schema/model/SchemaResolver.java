package weblogic.xml.schema.model;

/**
 * Finds the schema for an include, import or redefine location.
 */
public interface SchemaResolver {

  XSDSchema resolveSchemaLocation(XSDSchema base, String location) throws XSDException;
}
