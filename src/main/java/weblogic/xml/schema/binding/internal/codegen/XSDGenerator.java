/*
 * Builds XML Schema type definitions for bean descriptors into a SchemaMap that holds one schema
 * per namespace. createTypes walks the descriptor list, skips descriptors that need no new type,
 * and picks a builder for each of the rest: collection, soap-encoded array, literal array or bean.
 * Every reference to another type goes through typeRef, which may bind a new prefix and add an
 * import in the referring schema, so building a type also changes that schema's namespace
 * declarations. getSchema creates schemas on first use, so the map grows as namespaces appear.
 * Descriptors with a custom schema have their declared type parsed and cloned in rather than
 * built.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.ModelGroupCompositor;
import weblogic.xml.schema.binding.internal.SchemaUtil;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDChoice;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexContentExtension;
import weblogic.xml.schema.model.XSDComplexContentRestriction;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDImport;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSequence;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Writes schema types for bean descriptors made from java classes: a
 * complex type per bean (extending its supertype's), an "ArrayOf" type per
 * array, and global elements on request. Each type goes to the schema of
 * its namespace, with prefixes and imports for the namespaces it uses.
 */
public class XSDGenerator {

  /**
   * createTypes skips descriptors named in this namespace, and typeRef gives these types the fixed
   * prefix "xsd" without adding an import.
   */
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  /**
   * typeRef uses this prefix for types in the schema's own target namespace and never declares it
   * itself.
   */
  private static final String STNS_PREFIX = "stns";
  /** namespace of the annotation attributes naming java classes */
  private static final String JAVA_NS = "java:language_builtins";
  /**
   * Bound to JAVA_NS in a schema only when the configuration turns annotation attributes on.
   */
  private static final String JAVA_PREFIX = "java";

  /**
   * Supplies the annotation-attribute switch and is passed to SchemaUtil whenever a namespace
   * needs a new schema.
   */
  private final BindingConfiguration conf;

  public XSDGenerator(BindingConfiguration conf) {
    this.conf = conf;
  }

  /**
   * Adds a type to the map for every descriptor that needs one; builtin,
   * mapped, primitive and fallback types are left out.
   */
  public void createTypes(SchemaMap map, List descriptors) throws BindingException {
    // Descriptors are handled in list order; the type-exists checks below make a repeated name a
    // no-op instead of a duplicate type.
    for (Iterator i = descriptors.iterator(); i.hasNext();) {
      BeanDescriptor bd = (BeanDescriptor) i.next();
      XMLName name = bd.getXmlName();
      // These namespaces already define their own types, and a descriptor with no xml name has
      // nothing to declare.
      if (name == null || XSD_NS.equals(name.getNamespaceUri()) ||
          SoapTypes.ENCODING_URI.equals(name.getNamespaceUri())) {
        continue;
      }
      // map.getSchema is used instead of getSchema so the lookup itself creates no schema; the
      // copy happens only when the namespace has no schema yet or its schema lacks this type.
      if (bd.hasCustomSchema()) {
        XSDSchema schema = map.getSchema(name.getNamespaceUri());
        if (schema == null || schema.getType(name) == null) {
          addCustomSchema(map, bd);
        }
        continue;
      }
      if (bd.isInMap() || bd.isPrimitive() || bd.isFallback() || bd.isXmlElement()) {
        continue;
      }
      // May create and register the namespace's schema as a side effect.
      XSDSchema schema = getSchema(map, name.getNamespaceUri());
      // A type added earlier under the same name is kept and not replaced.
      if (schema.getType(name) != null) {
        continue;
      }
      XSDAnyType type;
      // Collection is tested before array, so a descriptor that reports both gets the collection
      // type.
      if (bd.isCollection()) {
        type = createCollectionType(schema, bd);
      } else if (bd.isArray()) {
        type = bd.isSoapArray() ? createSoapArrayType(schema, bd) :
          createArrayType(schema, bd);
      } else {
        type = createBeanType(schema, bd);
      }
      // The java prefix is bound before the className attribute that uses it is attached.
      if (conf.isIncludeAnnotationAttributes()) {
        schema.addNamespace(JAVA_PREFIX, JAVA_NS);
        type.addAnnotationAttribute(ElementFactory.createAttribute(
          ElementFactory.createXMLName(JAVA_NS, "className", JAVA_PREFIX),
          ArrayUtils.getArrayDeclString(bd.getJavaName())));
      }
      schema.addType(type);
    }
  }

  /**
   * Declares a global element of the descriptor's type in the element's
   * namespace.
   */
  public void addGlobalElement(SchemaMap map, XMLName element, BeanDescriptor bd)
    throws BindingException {
    // The element goes into the schema of the element's namespace, so any prefix and import for
    // the type's namespace are added to that schema.
    XSDSchema schema = getSchema(map, element.getNamespaceUri());
    XSDElement el = new XSDElement(element.getNamespaceUri(), element.getLocalName(), null);
    el.setType(typeRef(schema, bd.getXmlName()));
    schema.addElement(el);
  }

  /** the map's schema for the namespace, created when missing */
  private XSDSchema getSchema(SchemaMap map, String ns) throws BindingException {
    XSDSchema schema = map.getSchema(ns);
    if (schema == null) {
      schema = SchemaUtil.createNewSchema(conf, ns);
      map.addSchema(schema);
    }
    return schema;
  }

  /**
   * The type name with the prefix the schema binds its namespace to; a
   * namespace not yet known to the schema gets a new prefix and an import.
   */
  private static XMLName typeRef(XSDSchema schema, XMLName type) {
    String ns = type.getNamespaceUri();
    String prefix;
    // A null or empty namespace yields an unprefixed name.
    if (ns == null || ns.length() == 0) {
      prefix = null;
    } else if (XSD_NS.equals(ns)) {
      prefix = "xsd";
    } else if (ns.equals(schema.getTargetNamespace())) {
      prefix = STNS_PREFIX;
    } else {
      // A prefix the schema already binds to the namespace is reused, and nothing new is declared.
      prefix = findPrefix(schema, ns);
      if (prefix == null) {
        // Without a preset prefix, the first unused name in ns1, ns2, and so on is taken; with ns1
        // and ns2 bound, the loop stops at n = 3 and gives "ns3".
        prefix = Utils.getPrefixForPresetDocumentNamespace(ns);
        if (prefix == null) {
          int n = 1;
          while (schema.getNamespaceMap() != null &&
                 schema.getNamespaceMap().containsKey("ns" + n)) {
            n++;
          }
          prefix = "ns" + n;
        }
        schema.addNamespace(prefix, ns);
        // Checked separately because an import for the namespace may already exist even when no
        // prefix was bound.
        if (schema.findImport(ns) == null) {
          XSDImport imp = new XSDImport();
          imp.setNamespace(ns);
          try {
            schema.addInclusion(imp, true);
          } catch (XSDException e) {
            // typeRef declares no checked exceptions, so the XSDException is wrapped in an
            // unchecked error.
            throw new weblogic.utils.AssertionError("import failed: " + e);
          }
        }
      }
    }
    return new ExpName(ns, type.getLocalName(), prefix);
  }

  private static String findPrefix(XSDSchema schema, String ns) {
    Map m = schema.getNamespaceMap();
    if (m == null) {
      return null;
    }
    for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      // Null keys are skipped so the result can always serve as a prefix; with several prefixes
      // for one namespace, the map's iteration order decides which is returned.
      if (ns.equals(e.getValue()) && e.getKey() != null) {
        return (String) e.getKey();
      }
    }
    return null;
  }

  /**
   * Any compositor other than ALL and CHOICE, including null, gives a sequence.
   */
  private static XSDModelGroup createModelGroup(ModelGroupCompositor c) {
    if (c == ModelGroupCompositor.ALL) {
      return new XSDAll();
    } else if (c == ModelGroupCompositor.CHOICE) {
      return new XSDChoice();
    }
    return new XSDSequence();
  }

  /**
   * A complex type with the bean's properties: elements in its model
   * group, attributes after; a complex content extension when the bean
   * has a supertype.
   */
  private XSDComplexType createBeanType(XSDSchema schema, BeanDescriptor bd) {
    XMLName name = bd.getXmlName();
    XSDComplexType type = new XSDComplexType(name.getNamespaceUri(), name.getLocalName(), null);
    if (bd.isAbstract()) {
      type.setAbstract(true);
    }
    XSDModelGroup group = createModelGroup(bd.getCompositor());
    // Element properties become particles in the descriptor's iterator order.
    for (Iterator i = bd.getElementProperties(); i.hasNext();) {
      group.addParticle(createElement(schema, (BeanProperty) i.next()));
    }

    // With a supertype, both the model group and the attributes go inside the extension, and the
    // base reference goes through typeRef so the supertype's namespace gets a prefix and import.
    if (bd.getSuperType() != null) {
      XSDComplexContentExtension ext = new XSDComplexContentExtension();
      ext.setBase(typeRef(schema, bd.getSuperType().getXmlName()));
      ext.setContentModel(group);
      for (Iterator i = bd.getAttributeProperties(); i.hasNext();) {
        ext.addAttribute(createAttribute(schema, (BeanProperty) i.next()));
      }
      XSDComplexContent content = new XSDComplexContent();
      content.setExtension(ext);
      type.setComplexContent(content);
    } else {
      type.setContentModel(group);
      for (Iterator i = bd.getAttributeProperties(); i.hasNext();) {
        type.addAttribute(createAttribute(schema, (BeanProperty) i.next()));
      }
    }
    return type;
  }

  private XSDElement createElement(XSDSchema schema, BeanProperty bp) {
    XMLName name = bp.getXmlName();
    XSDElement el = new XSDElement(name.getNamespaceUri(), name.getLocalName(), null);
    el.setType(typeRef(schema, bp.getXmlType()));
    // minOccurs is written only when it differs from the schema default of 1; a property with 0
    // gets minOccurs="0".
    if (bp.getMinOccurs() != 1) {
      el.setMinOccurs(BigInteger.valueOf(bp.getMinOccurs()));
    }
    // A negative maximum means unbounded: -1 gives unbounded, 5 gives maxOccurs="5", and 1 is left
    // at the default.
    if (bp.getMaxOccurs() < 0) {
      el.setMaxUnbounded(true);
    } else if (bp.getMaxOccurs() != 1) {
      el.setMaxOccurs(BigInteger.valueOf(bp.getMaxOccurs()));
    }
    // Non-primitive values can be null, so only their elements are nillable.
    if (!bp.isPrimitive()) {
      el.setNillable(true);
    }
    return el;
  }

  private XSDAttribute createAttribute(XSDSchema schema, BeanProperty bp) {
    // The attribute name is built without a prefix; only its type reference gets one, through
    // typeRef.
    XSDAttribute att = new XSDAttribute(
      ElementFactory.createXMLName(bp.getXmlName().getNamespaceUri(),
                                   bp.getXmlName().getLocalName()));
    att.setType(typeRef(schema, bp.getXmlType()));
    return att;
  }

  /** "ArrayOfX": a sequence of any number of X elements */
  private XSDComplexType createArrayType(XSDSchema schema, BeanDescriptor bd) {
    XMLName name = bd.getXmlName();
    XSDComplexType type = new XSDComplexType(name.getNamespaceUri(), name.getLocalName(), null);
    XSDSequence seq = new XSDSequence();
    // Only the first element property becomes the item, so the descriptor needs at least one;
    // next() on an empty iterator throws.
    BeanProperty item = (BeanProperty) bd.getElementProperties().next();
    XSDElement el = createElement(schema, item);
    // These override whatever limits createElement took from the property, so the array always
    // allows zero to unbounded items.
    el.setMinOccurs(BigInteger.ZERO);
    el.setMaxUnbounded(true);
    seq.addParticle(el);
    type.setContentModel(seq);
    return type;
  }

  /** a collection: a sequence of any number of xsd:anyType items */
  private XSDComplexType createCollectionType(XSDSchema schema, BeanDescriptor bd) {
    XMLName name = bd.getXmlName();
    XSDComplexType type = new XSDComplexType(name.getNamespaceUri(), name.getLocalName(), null);
    XSDSequence seq = new XSDSequence();
    // The item element takes the collection's namespace; its type is set directly rather than
    // through typeRef, so no prefix or import is added.
    XSDElement el = new XSDElement(name.getNamespaceUri(), "item", null);
    el.setType(SchemaTypes.xsd("anyType"));
    el.setMinOccurs(BigInteger.ZERO);
    el.setMaxUnbounded(true);
    el.setNillable(true);
    seq.addParticle(el);
    type.setContentModel(seq);
    return type;
  }

  /**
   * A soap array: a restriction of soapenc:Array whose arrayType attribute
   * names the component type and rank, e.g. xsd:int[].
   */
  private XSDComplexType createSoapArrayType(XSDSchema schema, BeanDescriptor bd) {
    XMLName name = bd.getXmlName();
    XSDComplexType type = new XSDComplexType(name.getNamespaceUri(), name.getLocalName(), null);
    BeanProperty item = (BeanProperty) bd.getElementProperties().next();
    BeanDescriptor component = item.getType();
    // Each dimension appends one "[]"; a component that resolves to xsd:int with dimension 2 gives
    // "xsd:int[][]".
    int dims = bd.getSoapArrayDimension();
    XMLName componentRef = typeRef(schema, component.getXmlName());
    StringBuffer arrayType = new StringBuffer(componentRef.getQualifiedName());
    for (int i = 0; i < dims; i++) {
      arrayType.append("[]");
    }

    XSDComplexContentRestriction restriction = new XSDComplexContentRestriction();
    // Base and attribute ref both go through typeRef, so the SOAP encoding namespace gets a prefix
    // and import in this schema.
    restriction.setBase(typeRef(schema, SoapTypes.Array));
    XSDAttribute att = new XSDAttribute();
    att.setRef(typeRef(schema, SoapTypes.SoapArrayType));
    // The WSDL namespace is only bound, with no import, because it appears only in an annotation
    // attribute.
    String wsdlPrefix = findPrefix(schema, SoapTypes.WSDL_URI);
    if (wsdlPrefix == null) {
      wsdlPrefix = "wsdl";
      schema.addNamespace(wsdlPrefix, SoapTypes.WSDL_URI);
    }
    att.addAnnotationAttribute(ElementFactory.createAttribute(
      ElementFactory.createXMLName(SoapTypes.WSDL_URI, "arrayType", wsdlPrefix),
      arrayType.toString()));
    restriction.addAttribute(att);
    XSDComplexContent content = new XSDComplexContent();
    content.setRestriction(restriction);
    type.setComplexContent(content);
    return type;
  }

  /**
   * Copies the type declared by a custom serializer's schema into the map.
   */
  private void addCustomSchema(SchemaMap map, BeanDescriptor bd) throws BindingException {
    try {
      // Parsing into a fresh schema keeps the custom schema's other declarations out of the map;
      // only the named type is copied.
      XSDSchema custom = new XSDSchema();
      XSDParserFactory.newInstance().createXSDParser().parseSchema(
        bd.getCustomSchema().getSchema(), custom);
      XMLName name = bd.getXmlName();
      XSDAnyType type = custom.getType(name);
      if (type == null) {
        throw new BindingException("custom schema does not declare " + name);
      }
      // A clone is added, not the parsed object, and getSchema may create the target namespace's
      // schema here.
      getSchema(map, name.getNamespaceUri()).addType((XSDAnyType) type.clone());
    } catch (XSDException e) {
      throw new BindingException("failed to read custom schema of " + bd.getXmlName(), e);
    } catch (java.io.IOException e) {
      throw new BindingException("failed to read custom schema of " + bd.getXmlName(), e);
    }
  }
}
