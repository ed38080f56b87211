/*
 * Factory that returns a new DeserializationContextImpl on each call, so callers never share one
 * context.
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationContextFactory;

public class DeserializationContextFactoryBase extends DeserializationContextFactory {

    public DeserializationContext createDeserializationContext() {
        return new DeserializationContextImpl();
    }
}
