package weblogic.xml.schema.binding;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;

/**
 * Reads a Java value from XML events. A stream deserializer is its own JAX-RPC
 * factory: <code>getDeserializerAs("stream")</code> returns the deserializer itself.
 */
public interface Deserializer
  extends javax.xml.rpc.encoding.Deserializer, javax.xml.rpc.encoding.DeserializerFactory
{
  /**
   * Reads the next element of the stream, through its end element.
   */
  Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws DeserializationException;

  /**
   * Reads the value of an attribute.
   */
  Object deserialize(XMLName name, Attribute attribute, DeserializationContext context)
    throws DeserializationException;
}
