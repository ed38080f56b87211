package weblogic.xml.schema.model.writer;

/**
 * Creates schema writers.
 */
public abstract class XSDWriterFactory {

  /** the default factory */
  public static XSDWriterFactory newInstance() {
    // Returns a new factory on every call.
    return new weblogic.xml.schema.model.writer.internal.XSDWriterFactoryBase();
  }

  public abstract XSDWriter createXSDWriter();
}
