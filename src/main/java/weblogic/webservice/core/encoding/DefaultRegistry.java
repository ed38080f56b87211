package weblogic.webservice.core.encoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;

/**
 * The type mapping registry of the web-service tools and clients: type mappings registered per
 * encoding style URI, and a default one used for every encoding style without its own. New type
 * mappings are binding-layer mappings that start from the built-in XML Schema types.
 */
public class DefaultRegistry implements TypeMappingRegistry {
  /** encoding style URI to TypeMapping, in registration order */
  private Map mappings = new HashMap();
  /**
   * The registered URIs in registration order, each at most once; the HashMap keeps no order, so
   * getRegisteredEncodingStyleURIs reads this list.
   */
  private List uris = new ArrayList();
  private TypeMapping defaultMapping;

  public DefaultRegistry() {
  }

  /**
   * Registers the mapping for the encoding style URI and returns the one it replaces, or null.
   */
  public TypeMapping register(String encodingStyleURI, TypeMapping mapping) {
    // Re-registering a URI keeps its first position and only replaces its mapping.
    if (!uris.contains(encodingStyleURI)) {
      uris.add(encodingStyleURI);
    }
    return (TypeMapping) mappings.put(encodingStyleURI, mapping);
  }

  public void registerDefault(TypeMapping mapping) {
    defaultMapping = mapping;
  }

  /** The default mapping, or null when none was registered. */
  public TypeMapping getDefaultTypeMapping() {
    return defaultMapping;
  }

  public String[] getRegisteredEncodingStyleURIs() {
    return (String[]) uris.toArray(new String[uris.size()]);
  }

  /** The mapping registered for the encoding style URI, or null. */
  public TypeMapping getTypeMapping(String encodingStyleURI) {
    // There is no fallback to the default mapping here; an unregistered URI gives null.
    return (TypeMapping) mappings.get(encodingStyleURI);
  }

  /** A new binding-layer mapping holding the built-in XML Schema types. */
  public TypeMapping createTypeMapping() {
    try {
      return TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder().getTypeMapping();
    } catch (BindingException e) {
      // This registry method declares no checked exception, so BindingException leaves as the
      // cause of an unchecked JAXRPCException.
      throw new JAXRPCException("Failed to create a type mapping", e);
    }
  }

  /** Removes the mapping of the encoding style URI and returns it, or null. */
  public TypeMapping unregisterTypeMapping(String encodingStyleURI) {
    // The default mapping is left alone, even when it is the same object.
    uris.remove(encodingStyleURI);
    return (TypeMapping) mappings.remove(encodingStyleURI);
  }

  /** Removes every registration of the mapping; false when it had none. */
  public boolean removeTypeMapping(TypeMapping mapping) {
    boolean removed = false;
    for (Iterator it = uris.iterator(); it.hasNext();) {
      String uri = (String) it.next();
      // Matching is by identity, not equals, so only this very object is removed, under every URI
      // it was registered for; the default mapping stays.
      if (mappings.get(uri) == mapping) {
        mappings.remove(uri);
        // Removing through the iterator keeps the loop valid while the list shrinks. uris.remove
        // here would make the next call to it.next() throw ConcurrentModificationException.
        it.remove();
        removed = true;
      }
    }
    return removed;
  }

  /** Removes every mapping, the default one included. */
  public void clear() {
    mappings.clear();
    uris.clear();
    defaultMapping = null;
  }
}
