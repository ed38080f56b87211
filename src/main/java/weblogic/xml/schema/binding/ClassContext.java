package weblogic.xml.schema.binding;

/**
 * Marker for the information that picks one of several XML types mapped to
 * the same Java class (Java to XML lookups).
 */
public interface ClassContext {
}
