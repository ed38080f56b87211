/*
 * Adapts one stream Serializer to the JAX-RPC SerializerFactory interface. It offers only the
 * "stream" mechanism and returns the same wrapped serializer for it each time.
 */
package weblogic.xml.schema.binding.internal;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.SerializerFactory;

import weblogic.xml.schema.binding.Serializer;

/**
 * SerializerFactory wrapper for stream serializers
 */
public class StreamSerializerFactory implements SerializerFactory {
    private final Serializer serializer;
    StreamSerializerFactory (Serializer serializer) {
        this.serializer = serializer;
    }

    public javax.xml.rpc.encoding.Serializer
        getSerializerAs (java.lang.String mechanismType)
    {
        if ("stream".equals (mechanismType)) {
            return serializer;
        }
        else {
            // Names are matched exactly and case-sensitively, so "Stream" or null also ends here
            // with a JAXRPCException.
            throw new JAXRPCException ("unsupported mechanism: " +
                                       mechanismType);
        }
    }

    public Iterator getSupportedMechanismTypes ()
    {
        return Collections.singletonList ("stream").iterator ();
    }
}
