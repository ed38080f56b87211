/*
 * Factory entry point: every newInstance call returns a new SerializationContextFactoryBase, whose
 * createSerializationContext supplies the contexts.
 */
package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.internal.SerializationContextFactoryBase;

/**
 * Creates serialization contexts.
 */
public abstract class SerializationContextFactory {

  public static SerializationContextFactory newInstance() {
    return new SerializationContextFactoryBase();
  }

  public abstract SerializationContext createSerializationContext();
}
