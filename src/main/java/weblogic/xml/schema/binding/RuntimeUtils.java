package weblogic.xml.schema.binding;

import java.lang.reflect.Array;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * Static helpers for codecs and generated code: xsi attributes, codec lookup
 * through the context's type mapping, and array hash codes.
 */
public final class RuntimeUtils {

  /**
   * Package-private so that CodecBase builds its xsi names on the same URI.
   */
  static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";

  public static final XMLName XSI_NIL = ElementFactory.createXMLName(XSI_URI, "nil", "xsi");

  private static final XMLName XSI_TYPE = ElementFactory.createXMLName(XSI_URI, "type", "xsi");

  private RuntimeUtils() {
  }

  /** Whether the element carries xsi:nil="true" (or "1"). */
  public static boolean checkForXsiNil(StartElement el) {
    Attribute a = el.getAttributeByName(XSI_NIL);
    if (a == null) {
      return false;
    }
    String v = a.getValue().trim();
    // These are the xs:boolean true forms. "false", "0" or any other text means not nil.
    return "true".equals(v) || "1".equals(v);
  }

  /** The type named by the element's xsi:type attribute, or null. */
  public static XMLName getXsiType(StartElement el) {
    Attribute a = el.getAttributeByName(XSI_TYPE);
    if (a == null) {
      return null;
    }
    String qname = a.getValue().trim();
    int colon = qname.indexOf(':');
    // Without a colon the empty prefix is looked up, which resolves the default namespace.
    // "xsd:int" gives prefix xsd and local name int.
    String prefix = colon < 0 ? "" : qname.substring(0, colon);
    // With no colon, colon is -1, so the whole value is the local name.
    String local = qname.substring(colon + 1);
    String uri = el.getNamespaceUri(prefix);
    return ElementFactory.createXMLName(uri, local, colon < 0 ? null : prefix);
  }

  public static Deserializer lookup_deserializer(XMLName xmlType, DeserializationContext context)
    throws DeserializationException
  {
    return lookup_deserializer(xmlType, null, context);
  }

  /** The deserializer of the entry for the XML type and context; throws when there is none. */
  public static Deserializer lookup_deserializer(XMLName xmlType, SchemaContext schemaContext,
                                                 DeserializationContext context)
    throws DeserializationException
  {
    TypeMappingEntry entry = context.getMapping().get(xmlType, schemaContext);
    if (entry == null || entry.getDeserializer() == null) {
      throw new DeserializationException("no deserializer for type " + xmlType
        + (schemaContext == null ? "" : " in " + schemaContext));
    }
    return entry.getDeserializer();
  }

  public static Serializer lookup_serializer(Class javaType, SerializationContext context)
    throws SerializationException
  {
    return lookup_serializer(javaType, null, context);
  }

  /**
   * The serializer for the class: its own entry, else the entry of its
   * nearest superclass or interface (short of Object), else, for an array,
   * the entry of Object[].
   */
  public static Serializer lookup_serializer(Class javaType, ClassContext classContext,
                                             SerializationContext context)
    throws SerializationException
  {
    TypeMapping mapping = context.getMapping();
    TypeMappingEntry entry = mapping.get(javaType, classContext);
    // The entry without class context is tried before any supertype.
    if (entry == null && classContext != null) {
      entry = mapping.get(javaType, null);
    }
    if (entry == null) {
      entry = findInSupertypes(mapping, javaType);
    }
    if (entry == null && javaType.isArray()) {
      entry = mapping.get(Object[].class, null);
    }
    if (entry == null || entry.getSerializer() == null) {
      throw new SerializationException("no serializer for class " + javaType.getName());
    }
    return entry.getSerializer();
  }

  private static TypeMappingEntry findInSupertypes(TypeMapping mapping, Class c) {
    // Walks the superclasses but not Object, skipping the class itself, which was looked up
    // already. At each level the interfaces are tried after the superclass, depth-first through
    // their superinterfaces. For an ArrayList, List is therefore tried before AbstractList,
    // because the own class's interfaces come first.
    for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
      if (k != c) {
        TypeMappingEntry e = mapping.get(k, null);
        if (e != null) {
          return e;
        }
      }
      Class[] interfaces = k.getInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
        TypeMappingEntry e = mapping.get(interfaces[i], null);
        if (e == null) {
          e = findInSupertypes(mapping, interfaces[i]);
        }
        if (e != null) {
          return e;
        }
      }
    }
    return null;
  }

  /** A hash code over the elements of a primitive or object array, nested arrays included. */
  public static int arrayHashCode(Object array) {
    if (array == null) {
      return 0;
    }
    // null gives 0 and an empty array gives 17. Integers 1 and 2 give (37*17+1)*37+2 = 23312.
    // Primitive elements are boxed by Array.get, and the int arithmetic wraps on overflow.
    int result = 17;
    for (int i = 0, n = Array.getLength(array); i < n; i++) {
      Object item = Array.get(array, i);
      int h;
      if (item == null) {
        h = 0;
      } else if (item.getClass().isArray()) {
        h = arrayHashCode(item);
      } else {
        h = item.hashCode();
      }
      result = 37 * result + h;
    }
    return result;
  }
}
