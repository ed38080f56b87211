/*
 * Factory that creates a new SerializationContextImpl on every call, so each caller gets its own
 * context.
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationContextFactory;

public class SerializationContextFactoryBase extends SerializationContextFactory {

	public SerializationContext createSerializationContext() {
		return new SerializationContextImpl();
	}

}
