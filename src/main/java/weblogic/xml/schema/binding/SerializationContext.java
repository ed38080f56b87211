package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;

/**
 * State shared by the serializers while one value graph is written: the type
 * mapping, the namespace prefixes in scope, the writing mode flags and the
 * multi-reference table.
 * <p>
 * The prefixes xsd, xsi and soapenc start out bound; whoever writes the
 * enclosing element (a SOAP envelope, say) declares them there.
 * <p>
 * SOAP-encoded graphs are written in two passes: with the gather pass set,
 * serializers only count the references to each object in the
 * ObjectRefTable; in the second pass an object referred to more than once is
 * written once with an <code>id</code> and elsewhere as an <code>href</code>.
 */
public interface SerializationContext extends javax.xml.rpc.encoding.SerializationContext {

  /**
   * The mapping the serializers look up codecs in for the classes they meet.
   */
  TypeMapping getMapping();

  void setMapping(TypeMapping mapping);

  /** The prefix bound to the namespace, or null when it is not bound. */
  String getPrefixForUri(String uri);

  /** Binds a prefix to a namespace until {@link #removePrefix} is called. */
  void addPrefix(String prefix, String uri);

  /** Ends the most recent binding of the prefix. */
  void removePrefix(String prefix);

  /** A prefix that is not in scope. */
  String getNextRandomPrefix();

  /**
   * While true, a serializer writes its value as the attribute named in serialize, not as an
   * element.
   */
  boolean isInAttribute();

  void setInAttribute(boolean inAttribute);

  boolean isQualifyElements();

  void setQualifyElements(boolean qualify);

  boolean isIncludeXsiType();

  void setIncludeXsiType(boolean include);

  boolean isSoapEncoding();

  void setSoapEncoding(boolean soapEncoding);

  /**
   * While true, serializers only count references; it must be false again before the writing pass.
   */
  boolean isGatherPass();

  void setGatherPass(boolean gather);

  /**
   * Shared by both passes: the counts from the first decide which objects get an id in the second.
   */
  ObjectRefTable getObjectRefTable();
}
