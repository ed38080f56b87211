/*
 * Adapts one stream Deserializer to the JAX-RPC DeserializerFactory interface. Its only mechanism
 * is "stream", and for it the factory returns the same wrapped deserializer on every request.
 */
package weblogic.xml.schema.binding.internal;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;

import weblogic.xml.schema.binding.Deserializer;

/**
 * DeserializerFactory wrapper for stream deserializers
 */
public class StreamDeserializerFactory implements DeserializerFactory {
    private final Deserializer deserializer;

    StreamDeserializerFactory (Deserializer deserializer)
    {
        this.deserializer = deserializer;
    }

    public javax.xml.rpc.encoding.Deserializer
        getDeserializerAs (java.lang.String mechanismType)
    {
        if ("stream".equals (mechanismType)) {
            return deserializer;
        }
        else {
            // Any other mechanism name, null included, throws a JAXRPCException instead of
            // returning null.
            throw new JAXRPCException ("unsupported mechanism: "+mechanismType);
        }
    }

    public Iterator getSupportedMechanismTypes ()
    {
        return Collections.singletonList ("stream").iterator ();
    }
}
