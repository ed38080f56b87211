/*
 * Hands out deserialization contexts, and newInstance builds a fresh
 * DeserializationContextFactoryBase on each call instead of sharing one factory.
 */
package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.internal.DeserializationContextFactoryBase;

/**
 * Creates deserialization contexts.
 */
public abstract class DeserializationContextFactory {

  public static DeserializationContextFactory newInstance() {
    return new DeserializationContextFactoryBase();
  }

  public abstract DeserializationContext createDeserializationContext();
}
