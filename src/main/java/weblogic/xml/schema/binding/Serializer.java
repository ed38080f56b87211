package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;

/**
 * Writes a Java value as XML events. A stream serializer is its own JAX-RPC
 * factory: <code>getSerializerAs("stream")</code> returns the serializer itself.
 */
public interface Serializer
  extends javax.xml.rpc.encoding.Serializer, javax.xml.rpc.encoding.SerializerFactory
{
  /**
   * Writes <code>obj</code> as the element (or, in attribute mode, the
   * attribute) called <code>name</code>.
   */
  void serialize(Object obj, XMLName name, XMLOutputStream out, SerializationContext context)
    throws SerializationException;
}
