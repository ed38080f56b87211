package weblogic.xml.schema.binding;

import java.io.IOException;

import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.XMLInputStream;

/**
 * Creates type mapping builders.
 */
public abstract class TypeMappingBuilderFactory {

  /**
   * A new factory on each call, and a new builder on each create call.
   */
  public static TypeMappingBuilderFactory newInstance() {
    return new TypeMappingBuilderFactory() {
      public TypeMappingBuilder createTypeMappingBuilder() {
        return new XSDTypeMappingBuilder();
      }

      public TypeMappingBuilder createTypeMappingBuilder(XMLInputStream initial)
        throws IOException {
        XSDTypeMappingBuilder builder = new XSDTypeMappingBuilder();
        // The stream is read before the builder is returned, so an unreadable initial file fails
        // here with IOException.
        builder.readInitial(initial);
        return builder;
      }
    };
  }

  /** a builder starting from the builtin XSD mapping */
  public abstract TypeMappingBuilder createTypeMappingBuilder();

  /**
   * a builder starting from the schemas and the type mapping found in the
   * stream (a types file, or a web service descriptor holding them).
   */
  public abstract TypeMappingBuilder createTypeMappingBuilder(XMLInputStream initial)
    throws IOException;
}
