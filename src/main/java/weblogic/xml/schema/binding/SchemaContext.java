package weblogic.xml.schema.binding;

/**
 * Marker for the information that picks one of several Java classes mapped to
 * the same XML type (XML to Java lookups).
 */
public interface SchemaContext {
}
