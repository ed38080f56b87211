/*
 * Builds BeanDescriptors, the input of java code generation, from XML Schema types and global
 * elements. An entry point sets the SchemaMap, and then each name goes through getDescriptor. XSD
 * builtins, and names that have a mapping entry but no declaration, are copied from TypeMapping
 * entries; declared types go to describeSimpleType or describeComplexType, which recurse through
 * bases, list items, attributes and particles. Two maps are shared by all calls: described caches
 * every descriptor under a "type:" or "element:" key so each name is built once, and descriptorMap
 * keeps, in insertion order, only the descriptors to generate. javaNames keeps generated class
 * names unique regardless of letter case.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.AttributeUses;
import weblogic.xml.schema.model.FormChoice;
import weblogic.xml.schema.model.SimpleTypeVariety;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexContentDerivation;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDList;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDParticle;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContent;
import weblogic.xml.schema.model.XSDSimpleContentDerivation;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDSimpleTypeRestriction;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Describes schema types as java beans for code generation. Complex
 * types become beans (with supertype, compositor and properties),
 * enumerations become enum classes, other simple types keep the java type
 * of their builtin base (with its facets), list types become arrays,
 * repeated elements become arrays, and global elements become element
 * aliases of their type.
 */
public class SchemaInspector {

  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final TypeMapping mapping;
  private final BindingConfiguration conf;
  /**
   * Set by each entry point before any lookup; findType and findElement search it.
   */
  private SchemaMap schemaMap;

  /** "type:"/"element:" + name to descriptor: the descriptors to generate */
  private final Map descriptorMap = new LinkedHashMap();
  /** all described names (including builtins) to descriptor */
  private final Map described = new HashMap();
  /** java names taken by generated classes */
  private final Set javaNames = new HashSet();

  public SchemaInspector(TypeMapping mapping, BindingConfiguration conf) {
    this.mapping = mapping;
    this.conf = conf;
  }

  /**
   * Returns the live map itself, which later createDescriptors calls keep filling.
   */
  public Map getDescriptorMap() {
    return descriptorMap;
  }

  /** describes every global type and element of the schemas */
  public Map createDescriptors(SchemaMap map) throws BindingException {
    schemaMap = map;
    try {
      for (Iterator s = map.getSchemas().iterator(); s.hasNext();) {
        XSDSchema schema = (XSDSchema) s.next();
        // Only types and elements are walked here, and other global components are skipped at this
        // level.
        for (Iterator i = schema.getComponenets().iterator(); i.hasNext();) {
          Object o = i.next();
          if (o instanceof XSDAnyType) {
            getTypeDescriptor((XSDAnyType) o);
          } else if (o instanceof XSDElement) {
            getElementDescriptor((XSDElement) o);
          }
        }
      }
    } catch (XSDException e) {
      // Schema model errors are rewrapped, so callers handle only BindingException.
      throw new BindingException("schema error: " + e.getMessage(), e);
    }
    return descriptorMap;
  }

  /** describes the named types and elements, and what they use */
  public Map createDescriptors(SchemaMap map, TypeDescriptor[] types)
    throws BindingException {
    schemaMap = map;
    try {
      for (int i = 0; i < types.length; i++) {
        TypeDescriptor td = types[i];
        BeanDescriptor bd;
        if (td.isElement()) {
          // An element descriptor that reports isXmlElement is swapped for its element type, so
          // the exception flag and java name below are set on the type.
          XSDElement el = findElement(td.getSchemaName());
          if (el == null) {
            throw new BindingException("element not found: " + td.getSchemaName());
          }
          bd = getElementDescriptor(el);
          if (bd.isXmlElement()) {
            bd = bd.getElementType();
          }
        } else {
          bd = getDescriptor(td.getSchemaName());
        }
        // A type the mapping already has (isInMap) is left alone; any other type is marked as an
        // exception and takes the requested java name as both its java name and its impl name.
        if (td.isException() && !bd.isInMap()) {
          bd.setException(true);
          if (td.getJavaName() != null && !bd.getJavaName().equals(td.getJavaName())) {
            javaNames.remove(bd.getJavaName());
            bd.setJavaName(td.getJavaName());
            bd.setImplName(td.getJavaName());
          }
        }
      }
    } catch (XSDException e) {
      throw new BindingException("schema error: " + e.getMessage(), e);
    }
    return descriptorMap;
  }

  /** describes the named type of the schema, and what it uses */
  public void getDescriptors(XMLName name, XSDSchema schema)
    throws XSDException {
    // A SchemaMap is built from this schema only when none is set, so a map from an earlier call
    // is still the one searched.
    if (schemaMap == null) {
      schemaMap = new SchemaMap();
      try {
        schemaMap.addSchema(schema);
      } catch (Exception e) {
        throw new XSDException("cannot use schema: " + e.getMessage(), e);
      }
    }
    try {
      XSDAnyType type = schema.lookupType(name);
      if (type == null) {
        throw new XSDException("type not found: " + name);
      }
      getTypeDescriptor(type);
    } catch (BindingException e) {
      throw new XSDException(e.getMessage(), e);
    }
  }

  //----- lookups

  private XSDAnyType findType(XMLName name) throws XSDException {
    // The schema of the name's own namespace is tried first with getType; after that each schema's
    // lookupType is tried in turn and the first hit wins; the result is null when no schema has
    // the type.
    XSDSchema schema = schemaMap.getSchema(name.getNamespaceUri());
    if (schema != null) {
      XSDAnyType t = schema.getType(name);
      if (t != null) {
        return t;
      }
    }
    for (Iterator s = schemaMap.getSchemas().iterator(); s.hasNext();) {
      XSDAnyType t = ((XSDSchema) s.next()).lookupType(name);
      if (t != null) {
        return t;
      }
    }
    return null;
  }

  private XSDElement findElement(XMLName name) throws XSDException {
    // The search order matches findType: first the schema of the name's namespace, then each
    // schema's lookupElement.
    XSDSchema schema = schemaMap.getSchema(name.getNamespaceUri());
    if (schema != null && schema.getElement(name) != null) {
      return schema.getElement(name);
    }
    for (Iterator s = schemaMap.getSchemas().iterator(); s.hasNext();) {
      XSDElement e = ((XSDSchema) s.next()).lookupElement(name);
      if (e != null) {
        return e;
      }
    }
    return null;
  }

  /** the descriptor of the named type (builtin or declared) */
  private BeanDescriptor getDescriptor(XMLName name)
    throws XSDException, BindingException {
    // The cache is checked first, and names in the XSD namespace never search the schemas.
    BeanDescriptor bd = (BeanDescriptor) described.get("type:" + key(name));
    if (bd != null) {
      return bd;
    }
    if (XSD_NS.equals(name.getNamespaceUri())) {
      return getBuiltinDescriptor(name);
    }
    TypeMappingEntry entry = getEntry(name, null);
    // a SOAP-encoding type's built-in mapping wins over the cached encoding schema
    XSDAnyType type = entry != null && SoapTypes.ENCODING_URI.equals(name.getNamespaceUri())
      ? null : findType(name);
    // With no declaration, a mapping entry describes the name as a builtin; with neither,
    // generation stops with a BindingException.
    if (type == null) {
      if (entry != null) {
        return rememberBuiltin(name, entry);
      }
      throw new BindingException("type not found: " + name);
    }
    return getTypeDescriptor(type);
  }

  private static String key(XMLName name) {
    // For example {urn:a}Order; a null namespace prints as {null}Order, which is a different key
    // from {}Order for the empty namespace.
    return "{" + name.getNamespaceUri() + "}" + name.getLocalName();
  }

  /** the mapping's entry for the XML type (with the given java class, if any) */
  private TypeMappingEntry getEntry(XMLName name, String javaName) {
    // Without a java name, the class the mapping binds to the XML name supplies one; when there is
    // no such class there is no entry.
    if (javaName == null) {
      Class c = mapping.getClassFromXMLName(name);
      if (c == null) {
        return null;
      }
      javaName = c.getName();
    }
    return mapping.get(name,
      SchemaContextFactory.newInstance().createSchemaContext(javaName));
  }

  /**
   * A builtin XSD type, described from the mapping. Types without an
   * entry (anySimpleType, union members) are taken as strings.
   */
  private BeanDescriptor getBuiltinDescriptor(XMLName name)
    throws BindingException {
    TypeMappingEntry entry = getEntry(name, null);
    // xsd:anyType must have an entry. Any other builtin without one shares the xsd:string
    // descriptor, which is also cached under this name so later lookups hit the cache.
    if (entry == null) {
      if ("anyType".equals(name.getLocalName())) {
        throw new BindingException("no mapping for " + name);
      }
      XMLName str = ElementFactory.createXMLName(XSD_NS, "string", "xsd");
      BeanDescriptor bd = (BeanDescriptor) described.get("type:" + key(str));
      if (bd == null) {
        bd = rememberBuiltin(str, getEntry(str, null));
      }
      described.put("type:" + key(name), bd);
      return bd;
    }
    return rememberBuiltin(name, entry);
  }

  private BeanDescriptor rememberBuiltin(XMLName name, TypeMappingEntry entry)
    throws BindingException {
    // A fresh descriptor is built from the entry and renamed to the requested name, with prefix
    // xsd in the schema namespace and the name's own prefix anywhere else.
    BeanDescriptor bd = Utils.buildDescriptor(entry);
    bd.setXmlName(ElementFactory.createXMLName(name.getNamespaceUri(), name.getLocalName(),
                                               XSD_NS.equals(name.getNamespaceUri()) ?
                                               "xsd" : name.getPrefix()));
    // Every builtin except anyType holds a simple value.
    if (!"anyType".equals(name.getLocalName())) {
      bd.setSimpleContent(true);
    }
    described.put("type:" + key(name), bd);
    return bd;
  }

  //----- naming

  /** the package generated classes of the namespace go to */
  private String packageFor(String ns) {
    // A null or empty namespace maps to the empty package before Utils.configurePackageName
    // applies the configuration.
    String pkg = (ns == null || ns.length() == 0) ? "" : NameUtil.getPackageFromNamespace(ns);
    return Utils.configurePackageName(pkg, conf);
  }

  /** a java class name made from an XML name, unique among generated classes */
  private String newJavaName(String ns, String local) {
    String base = NameUtil.concatPackage(packageFor(ns), javaIdentifier(local, true));
    String name = base;
    // Names are compared in lower case: with "p.foo" taken, a new "p.Foo" becomes "p.Foo2" and
    // then "p.Foo3", so no two generated classes differ only in letter case.
    for (int n = 2; javaNames.contains(name.toLowerCase()); n++) {
      name = base + n;
    }
    javaNames.add(name.toLowerCase());
    return name;
  }

  /** an identifier made from an XML name: letters and digits, words joined */
  private static String javaIdentifier(String xml, boolean upcase) {
    // Characters that are not identifier parts, and '$', are dropped and cause the next kept
    // character to be uppercased, so "purchase-order" with upcase true gives "PurchaseOrder".
    // Separators before the first kept character are dropped without uppercasing anything.
    StringBuffer buf = new StringBuffer();
    boolean up = upcase;
    for (int i = 0; i < xml.length(); i++) {
      char ch = xml.charAt(i);
      if (Character.isJavaIdentifierPart(ch) && ch != '$') {
        buf.append(up ? Character.toUpperCase(ch) : ch);
        up = false;
      } else if (buf.length() > 0) {
        up = true;
      }
    }
    // An empty result, or one that starts with a digit, gets a leading underscore, so "1st" gives
    // "_1st".
    if (buf.length() == 0 || !Character.isJavaIdentifierStart(buf.charAt(0))) {
      buf.insert(0, '_');
    }
    String s = buf.toString();
    // A result that NameUtil still rejects gets one more underscore in front.
    if (!NameUtil.isValidJavaIdentifer(s)) {
      s = "_" + s;
    }
    return s;
  }

  /**
   * The java name and impl name start out equal, and callers overwrite the impl name where the two
   * differ.
   */
  private BeanDescriptor newDescriptor(XMLName xmlName, String javaName) {
    BeanDescriptor bd = new BeanDescriptor();
    bd.setXmlName(xmlName);
    bd.setJavaName(javaName);
    bd.setImplName(javaName);
    return bd;
  }

  /** the impl name of a bean: FooImpl with separate interfaces */
  private String implName(BeanDescriptor bd) {
    return NameUtil.concatPackage(bd.getPackageName(), Utils.getBeanImplClassName(bd, conf));
  }

  //----- types

  /** the descriptor of a declared type (a named or an anonymous one) */
  private BeanDescriptor getTypeDescriptor(XSDAnyType type)
    throws XSDException, BindingException {
    // Builtins go through getDescriptor so the mapping describes them; any declared type that is
    // not complex is treated as simple.
    XMLName name = type.getXMLName();
    if (type.isBuiltin()) {
      return getDescriptor(name);
    }
    BeanDescriptor bd = (BeanDescriptor) described.get("type:" + key(name));
    if (bd != null) {
      return bd;
    }
    if (type instanceof XSDComplexType) {
      bd = describeComplexType((XSDComplexType) type, name, false);
    } else {
      bd = describeSimpleType((XSDSimpleType) type, name);
    }
    return bd;
  }

  /**
   * Registers the descriptor under its XML name's key, both as a descriptor to generate and in the
   * cache; complex types call this before walking their contents.
   */
  private void addGenerated(BeanDescriptor bd) {
    descriptorMap.put("type:" + key(bd.getXmlName()), bd);
    described.put("type:" + key(bd.getXmlName()), bd);
  }

  /**
   * A simple type: an enumeration, a list (an array of its items) or a
   * restriction (the java type of its builtin base, with facets).
   */
  private BeanDescriptor describeSimpleType(XSDSimpleType type, XMLName name)
    throws XSDException, BindingException {
    SimpleTypeVariety variety = type.getVariety();
    if (variety == SimpleTypeVariety.LIST) {
      XSDList list = type.getListResolved();
      BeanDescriptor item;
      // A named item type is looked up; an anonymous one is described under the list's name plus
      // ">item", for example {urn:a}Sizes>item.
      if (list.getItemType() != null) {
        item = getDescriptor(list.getItemType());
      } else {
        XSDAnyType anon = list.getSimpleType();
        XMLName anonName = ElementFactory.createXMLName(
          name.getNamespaceUri(), name.getLocalName() + ">item");
        item = describeSimpleType((XSDSimpleType) anon, anonName);
      }
      // The java name is the JVM array name of the item: an int item gives "[I", and a
      // java.lang.String item gives "[Ljava.lang.String;".
      BeanDescriptor bd = newDescriptor(name, "[" + jvmName(item));
      bd.setArray(true);
      bd.setSimpleContent(true);
      bd.setPrimitive(false);
      bd.setGeneratedFilenameBase(javaIdentifier(name.getLocalName(), true));
      bd.addProperty(simpleContentProperty(item, name, false));
      addGenerated(bd);
      return bd;
    }

    // The base is resolved even for an enumeration, because it types the _value property in both
    // cases.
    BeanDescriptor base = getSimpleBase(type);
    String[] enums = getEnumValues(type);
    BeanDescriptor bd;
    // An enumeration gets a new class with a unique name; any other restriction reuses the base's
    // java type along with its primitive and array flags.
    if (enums != null) {
      bd = newDescriptor(name, newJavaName(name.getNamespaceUri(), name.getLocalName()));
      bd.setEnumValues(enums);
      bd.setUserJavaType(false);
    } else {
      bd = newDescriptor(name, base.getJavaName());
      bd.setPrimitive(base.isPrimitive());
      bd.setArray(base.isArray());
      bd.setGeneratedFilenameBase(javaIdentifier(name.getLocalName(), true));
    }
    bd.setSimpleContent(true);
    ArrayList facets = type.getResolvedFacets();
    // Facets are kept only when containsFacets finds some in the resolved list.
    if (facets != null && XSDAnyType.containsFacets(facets)) {
      bd.setFacets(facets);
    }
    bd.addProperty(simpleContentProperty(base, name, false));
    addGenerated(bd);
    return bd;
  }

  /** the JVM descriptor of a descriptor's java type, for array names */
  private static String jvmName(BeanDescriptor bd) {
    // Array names pass through unchanged; "int" gives "I", and a class name x.Y gives "Lx.Y;".
    String n = bd.getJavaName();
    if (n.startsWith("[")) return n;
    if ("int".equals(n)) return "I";
    if ("long".equals(n)) return "J";
    if ("short".equals(n)) return "S";
    if ("byte".equals(n)) return "B";
    if ("boolean".equals(n)) return "Z";
    if ("char".equals(n)) return "C";
    if ("float".equals(n)) return "F";
    if ("double".equals(n)) return "D";
    return "L" + n + ";";
  }

  /** the descriptor of the builtin type a simple type restricts, at any depth */
  private BeanDescriptor getSimpleBase(XSDSimpleType type)
    throws XSDException, BindingException {
    XSDAnyType t = type;
    // Walks up the base types until it reaches a builtin; a list or union variety anywhere along
    // the way makes the base xsd:string.
    while (t != null && !t.isBuiltin()) {
      if (t instanceof XSDSimpleType &&
          ((XSDSimpleType) t).getVariety() != SimpleTypeVariety.ATOMIC) {
        return getBuiltinDescriptor(ElementFactory.createXMLName(XSD_NS, "string", "xsd"));
      }
      t = t.getBaseTypeObject();
    }
    return getDescriptor(t.getXMLName());
  }

  /** the enumeration values of the type's own restriction, in order, or null */
  private static String[] getEnumValues(XSDSimpleType type) {
    // Only the facets of the type's own restriction count, so a type that inherits enumeration
    // facets is not made an enum here; each value appears once, in the order it first appears.
    XSDSimpleTypeRestriction r = type.getRestriction();
    if (r == null || r.getFacets() == null) {
      return null;
    }
    List values = new ArrayList();
    for (Iterator i = r.getFacets().iterator(); i.hasNext();) {
      XSDFacet f = (XSDFacet) i.next();
      if (f.isEnumeration() && !values.contains(f.getValue())) {
        values.add(f.getValue());
      }
    }
    return values.isEmpty() ? null : (String[]) values.toArray(new String[values.size()]);
  }

  /**
   * The one unnamed property holding a simple value: the base of a simple
   * type, or the simple content of a complex type.
   */
  private BeanProperty simpleContentProperty(BeanDescriptor type, XMLName owner,
                                             boolean complex) {
    BeanProperty bp = new BeanProperty();
    // The names are fixed as _value, get_value and set_value, the XML name uses the owner's
    // namespace, and the simple content flag is set only when complex is true.
    bp.setName("_value");
    bp.setGetter("get_value");
    bp.setSetter("set_value");
    bp.setXmlName(ElementFactory.createXMLName(owner.getNamespaceUri(), "_value"));
    bp.setType(type);
    bp.setSimpleContent(complex);
    return bp;
  }

  /**
   * A complex type: a bean, or an array when its content is one repeated
   * element and nothing else.
   */
  private BeanDescriptor describeComplexType(XSDComplexType type, XMLName name,
                                             boolean anonymous)
    throws XSDException, BindingException {
    // SOAP array restrictions are described entirely by describeSoapArray.
    if (isSoapArray(type)) {
      return describeSoapArray(type, name);
    }
    XSDElement arrayItem = getArrayItem(type);
    // A named type made of exactly one repeated element becomes an array, while an anonymous type
    // of that shape stays a bean.
    if (arrayItem != null && !anonymous) {
      // The descriptor is registered with an empty java name before its item is described, so an
      // item type that reaches this type again finds it in the cache; the JVM array name is set
      // afterwards.
      BeanDescriptor bd = newDescriptor(name, "");
      addGenerated(bd);
      BeanDescriptor item = getElementType(arrayItem, name);
      bd.setJavaName("[" + jvmName(item));
      bd.setImplName(bd.getJavaName());
      bd.setArray(true);
      bd.setGeneratedFilenameBase(javaIdentifier(name.getLocalName(), true));
      BeanProperty bp = elementProperty(arrayItem, item, name);
      bp.setMinOccurs(0);
      bp.setMaxOccurs(-1);
      bd.addProperty(bp);
      return bd;
    }

    // An anonymous type is named after the text following the last '>': {urn:a}Order>line gives
    // class Line in the namespace's package, or Line2 if Line is taken.
    BeanDescriptor bd = newDescriptor(name, newJavaName(name.getNamespaceUri(),
      anonymous ? name.getLocalName().substring(name.getLocalName().lastIndexOf('>') + 1) :
      name.getLocalName()));
    bd.setImplName(implName(bd));
    bd.setComplexType(true);
    bd.setAnonymousType(anonymous);
    bd.setAbstract(Boolean.TRUE.equals(type.isAbstract()));
    // The descriptor is cached before the base, attributes and particles are walked, so a type
    // that reaches itself through them gets this descriptor back instead of recursing without end.
    addGenerated(bd);

    XSDParticle model = type.getContentModel();
    XSDComplexContent cc = type.getComplexContent();
    XSDSimpleContent sc = type.getSimpleContent();
    if (cc != null) {
      XSDComplexContentDerivation d = cc.getDerivation();
      model = d.getContentModel();
      // Only an extension of a complex base outside the XSD namespace becomes the supertype. A
      // restriction keeps only its own content model, and a base that is not complex adds nothing.
      if (cc.isExtension() && d.getBase() != null &&
          !XSD_NS.equals(d.getBase().getNamespaceUri())) {
        BeanDescriptor sup = getDescriptor(d.getBase());
        if (sup.isComplexType()) {
          bd.setSuperType(sup);
          sup.setParentType(true);
        }
      }
    } else if (sc != null) {
      XSDSimpleContentDerivation d = sc.getDerivation();
      BeanDescriptor base = getDescriptor(d.getBase());
      // Simple content over a complex base inherits through the supertype; over a simple base, the
      // value becomes one _value property marked as simple content.
      if (base.isComplexType()) {
        bd.setSuperType(base);
        base.setParentType(true);
      } else {
        BeanProperty bp = simpleContentProperty(base, name, true);
        bd.addProperty(bp);
      }
      bd.setSimpleContent(true);
    }

    XSDAttribute[] atts = type.getAttributesExpanded();
    // Attribute properties are added before any element property.
    for (int i = 0; i < atts.length; i++) {
      addAttributeProperty(bd, atts[i]);
    }
    // The compositor and the element properties come either from the group itself or from a
    // referenced group definition; with no model group, none are added.
    if (model instanceof XSDModelGroup) {
      bd.setCompositor(Utils.getCompositor((XSDModelGroup) model));
      addParticles(bd, (XSDModelGroup) model, false);
    } else if (model instanceof XSDModelGroupDefn) {
      XSDModelGroup group = resolveGroup((XSDModelGroupDefn) model);
      if (group != null) {
        bd.setCompositor(Utils.getCompositor(group));
        addParticles(bd, group, false);
      }
    }
    return bd;
  }

  private static XSDModelGroup resolveGroup(XSDModelGroupDefn defn) throws XSDException {
    // A reference is followed to the definition it names before that definition's group is taken,
    // and the result may be null.
    if (defn.getRef() != null) {
      defn = defn.getRefObject();
    }
    return defn.getContentModel();
  }

  /** the element of a type made of one repeated element only, or null */
  private static XSDElement getArrayItem(XSDComplexType type) throws XSDException {
    // The type must have no derived content, no attributes, and a plain model group.
    if (type.getComplexContent() != null || type.getSimpleContent() != null ||
        !type.getAttributes().isEmpty() || !(type.getContentModel() instanceof XSDModelGroup)) {
      return null;
    }
    XSDModelGroup group = (XSDModelGroup) type.getContentModel();
    // The group must have type code 5, exactly one particle, and no repetition of its own; that
    // particle must then be a repeated element.
    if (group.getTypeCode() != 5 || group.getContentModel().size() != 1 ||
        isRepeated(group)) {
      return null;
    }
    Object p = group.getContentModel().get(0);
    if (p instanceof XSDElement && isRepeated((XSDParticle) p)) {
      return (XSDElement) p;
    }
    return null;
  }

  private static boolean isRepeated(XSDParticle p) {
    // maxOccurs unbounded or greater than 1 counts as repeated, and an absent maxOccurs counts as
    // single.
    return p.isMaxUnbounded() || (p.getMaxOccurs() != null &&
                                  p.getMaxOccurs().compareTo(BigInteger.ONE) > 0);
  }

  private static long minOccurs(XSDParticle p) {
    BigInteger min = p.getMinOccurs();
    // An absent minOccurs means 1.
    return min == null ? 1 : min.longValue();
  }

  private static long maxOccurs(XSDParticle p) {
    // Unbounded gives -1 and an absent maxOccurs gives 1; for example, maxOccurs 5 gives 5.
    if (p.isMaxUnbounded()) return -1;
    BigInteger max = p.getMaxOccurs();
    return max == null ? 1 : max.longValue();
  }

  /** a restriction of soapenc:Array */
  private static boolean isSoapArray(XSDComplexType type) throws XSDException {
    XSDComplexContent cc = type.getComplexContent();
    // True only for complex content that restricts soapenc:Array itself.
    return cc != null && cc.isRestriction() && cc.getDerivation().getBase() != null &&
      SoapTypes.Array.equals(cc.getDerivation().getBase());
  }

  /**
   * A soap array, typed by the wsdl:arrayType attribute on its
   * soapenc:arrayType attribute (xsd:anyType[] when absent).
   */
  private BeanDescriptor describeSoapArray(XSDComplexType type, XMLName name)
    throws XSDException, BindingException {
    String arrayType = null;
    XSDAttribute[] atts = type.getAttributesExpanded();
    // The search ends after the first attribute that carries a wsdl:arrayType, and that value's
    // prefix is resolved against the carrying attribute's scope.
    for (int i = 0; i < atts.length && arrayType == null; i++) {
      weblogic.xml.stream.AttributeIterator a = atts[i].getAttributeIterator(true, false, true);
      while (a.hasNext()) {
        weblogic.xml.stream.Attribute att = a.next();
        if ("arrayType".equals(att.getName().getLocalName()) &&
            SoapTypes.WSDL_URI.equals(att.getName().getNamespaceUri())) {
          arrayType = resolveQName(atts[i], att.getValue());
        }
      }
    }
    XMLName component = ElementFactory.createXMLName(XSD_NS, "anyType", "xsd");
    int dims = 1;
    if (arrayType != null) {
      // Traced: "xsd:int[][]", once resolved to {XSD namespace}int[][], splits at the first '['
      // into the name {…}int and counts two brackets, so dims is 2 and the component is xsd:int.
      // Without an arrayType, the array stays one dimension of xsd:anyType.
      int bracket = arrayType.indexOf('[');
      String qn = bracket < 0 ? arrayType : arrayType.substring(0, bracket);
      dims = 0;
      for (int i = 0; i < arrayType.length(); i++) {
        if (arrayType.charAt(i) == '[') dims++;
      }
      component = ElementFactory.createXMLName(qn.substring(0, qn.indexOf('}')).substring(1),
                                               qn.substring(qn.indexOf('}') + 1));
    }
    BeanDescriptor item = getDescriptor(component);
    String prefix = "";
    // One '[' is added per dimension, so an int component with dims 2 gives "[[I".
    for (int i = 0; i < dims; i++) prefix += "[";
    BeanDescriptor bd = newDescriptor(name, prefix + jvmName(item));
    bd.setArray(true);
    bd.setSoapArrayDimension(dims);
    bd.setGeneratedFilenameBase(javaIdentifier(name.getLocalName(), true));
    BeanProperty bp = new BeanProperty();
    bp.setName("item");
    // Each member is an unqualified element named item, which may occur any number of times,
    // including zero.
    bp.setXmlName(ElementFactory.createXMLName(null, "item"));
    bp.setType(item);
    bp.setMinOccurs(0);
    bp.setMaxOccurs(-1);
    bd.addProperty(bp);
    addGenerated(bd);
    return bd;
  }

  /** "{ns}local" plus the brackets, the prefix resolved where the attribute is */
  private static String resolveQName(XSDAttribute att, String qname) {
    // Without a colon the prefix is null and the whole text is kept, and an unresolved namespace
    // becomes "{}"; "tns:Item[]" with tns bound to urn:t gives "{urn:t}Item[]".
    int colon = qname.indexOf(':');
    String prefix = colon < 0 ? null : qname.substring(0, colon);
    String ns = att.getURIUsingParents(prefix);
    return "{" + (ns == null ? "" : ns) + "}" + qname.substring(colon + 1);
  }

  //----- properties

  private void addParticles(BeanDescriptor bd, XSDModelGroup group, boolean optional)
    throws XSDException, BindingException {
    // When the group's type code is 16, choice is set, and every element below that group,
    // directly or through nested groups, gets minOccurs 0; the same holds for everything under an
    // optional group.
    boolean choice = group.getTypeCode() == 16;
    for (Iterator i = group.getContentModel().iterator(); i.hasNext();) {
      Object p = i.next();
      if (p instanceof XSDElement) {
        XSDElement el = (XSDElement) p;
        // A reference takes its type and name from the global declaration it points at.
        XSDElement decl = el.getRef() != null ? el.getRefObject() : el;
        BeanDescriptor type = getElementType(decl, bd.getXmlName());
        BeanProperty bp;
        // A repeated element becomes one property typed by the array from getRepeatedArray, which
        // carries the occurrence bounds; only single elements get minOccurs set here.
        if (isRepeated(el)) {
          BeanDescriptor array = getRepeatedArray(decl, type, minOccurs(el), maxOccurs(el));
          bp = elementProperty(decl, array, bd.getXmlName());
        } else {
          bp = elementProperty(decl, type, bd.getXmlName());
          bp.setMinOccurs(optional || choice ? 0 : minOccurs(el));
        }
        // A referenced element keeps the global element's full name and is always marked
        // qualified.
        if (el.getRef() != null) {
          bp.setXmlName(decl.getXMLName());
          bp.setFormQualified(true);
        }
        addProperty(bd, bp);
      } else if (p instanceof XSDModelGroup) {
        // A nested group passes optional down when the parent is optional or a choice, or when the
        // group's own minOccurs is 0.
        addParticles(bd, (XSDModelGroup) p, optional || choice || minOccurs((XSDParticle) p) == 0);
      } else if (p instanceof XSDModelGroupDefn) {
        XSDModelGroup g = resolveGroup((XSDModelGroupDefn) p);
        if (g != null) {
          addParticles(bd, g, optional || choice || minOccurs((XSDParticle) p) == 0);
        }
      }
    }
  }

  /** adds the property, renaming it when its java name is taken */
  private static void addProperty(BeanDescriptor bd, BeanProperty bp) {
    String name = bp.getName();
    // A taken name gets a number appended: with item taken, the name becomes item2 and then item3,
    // and the getter and setter follow the new name.
    for (int n = 2; bd.checkJavaNameConflicts(bp) != null; n++) {
      setPropertyName(bp, name + n);
    }
    bd.addProperty(bp);
  }

  private void setPropertyNameFromXml(BeanProperty bp, String xml) {
    setPropertyName(bp, javaIdentifier(xml, false));
  }

  private static void setPropertyName(BeanProperty bp, String name) {
    bp.setName(name);
    // The accessor names derive from the property name, so lineItem gives getLineItem and
    // setLineItem.
    String up = NameUtil.upcaseFirstLetter(name);
    bp.setGetter("get" + up);
    bp.setSetter("set" + up);
  }

  /** the descriptor of an element's type; an anonymous type is named after the element */
  private BeanDescriptor getElementType(XSDElement el, XMLName owner)
    throws XSDException, BindingException {
    // A named type is looked up, and an element with neither a named type nor an anonymous type is
    // treated as xsd:anyType.
    if (el.getType() != null) {
      return getDescriptor(el.getType());
    }
    XSDAnyType anon = el.getAnonymousType();
    if (anon == null) {
      return getDescriptor(ElementFactory.createXMLName(XSD_NS, "anyType", "xsd"));
    }
    String local = el.getXMLName().getLocalName();
    // An anonymous type takes a synthetic name joined by '>': {urn:a}Order>line under owner Order,
    // or {urn:a}>line for a global element; the cache is checked under that name first.
    XMLName anonName = ElementFactory.createXMLName(
      el.getXMLName().getNamespaceUri(),
      owner == null ? ">" + local : owner.getLocalName() + ">" + local);
    BeanDescriptor bd = (BeanDescriptor) described.get("type:" + key(anonName));
    if (bd != null) {
      return bd;
    }
    if (anon instanceof XSDComplexType) {
      return describeComplexType((XSDComplexType) anon, anonName, true);
    }
    // Simple anonymous types are flagged after they are described, while complex ones get the flag
    // through the anonymous argument.
    BeanDescriptor st = describeSimpleType((XSDSimpleType) anon, anonName);
    st.setAnonymousType(true);
    return st;
  }

  /**
   * The array standing for a repeated element: a sequence codec reading
   * and writing the element inline, minOccurs to maxOccurs times.
   */
  private BeanDescriptor getRepeatedArray(XSDElement el, BeanDescriptor type,
                                          long min, long max) {
    XMLName elName = el.getXMLName();
    // The local name is the item type's array name, then "_" and the element name, then min unless
    // it is 1 and max unless it is unbounded. So min 0 and max 5 for element line append
    // "_line_0_5", while min 1 and unbounded append only "_line".
    String local = Utils.getArrayName(type.getXmlName().getLocalName(), 1) + "_" +
      elName.getLocalName() + (min == 1 ? "" : "_" + min) + (max < 0 ? "" : "_" + max);
    // The namespace is the item type's, or the element's when the type is builtin or has no
    // namespace.
    XMLName name = ElementFactory.createXMLName(
      type.getXmlName().getNamespaceUri() == null || XSD_NS.equals(type.getXmlName().getNamespaceUri()) ?
      elName.getNamespaceUri() : type.getXmlName().getNamespaceUri(), local);
    // Elements that yield the same name share one cached descriptor.
    BeanDescriptor bd = (BeanDescriptor) described.get("type:" + key(name));
    if (bd != null) {
      return bd;
    }
    bd = newDescriptor(name, "[" + jvmName(type));
    bd.setArray(true);
    bd.setCompleteType(false);
    bd.setMinOccurs(min);
    bd.setMaxOccurs(max);
    bd.setGeneratedFilenameBase(javaIdentifier(local, true));
    BeanProperty bp = new BeanProperty();
    bp.setName("item");
    bp.setXmlName(qualifiedName(el));
    // The item is marked qualified only when the element has a namespace and isQualified holds.
    bp.setFormQualified(el.getXMLName().getNamespaceUri() != null &&
                        isQualified(el));
    bp.setType(type);
    bp.setMinOccurs(min);
    bp.setMaxOccurs(max);
    bd.addProperty(bp);
    addGenerated(bd);
    return bd;
  }

  private static boolean isQualified(XSDElement el) {
    // Global elements are always qualified, and local ones follow their resolved form.
    return el.getParent() instanceof XSDSchema || el.isFormQualifiedResolved();
  }

  /** the element's name, without namespace when it is unqualified */
  private static XMLName qualifiedName(XSDElement el) {
    XMLName n = el.getXMLName();
    if (isQualified(el)) {
      return ElementFactory.createXMLName(n.getNamespaceUri(), n.getLocalName());
    }
    return ElementFactory.createXMLName(null, n.getLocalName());
  }

  private BeanProperty elementProperty(XSDElement el, BeanDescriptor type, XMLName owner) {
    BeanProperty bp = new BeanProperty();
    // The property name is the element name in camel case, so line-item gives lineItem. The field
    // flag follows isGeneratePublicFields, and default or fixed values are copied.
    setPropertyNameFromXml(bp, el.getXMLName().getLocalName());
    bp.setXmlName(qualifiedName(el));
    bp.setFormQualified(isQualified(el) && el.getXMLName().getNamespaceUri() != null);
    bp.setType(type);
    bp.setField(conf.isGeneratePublicFields());
    if (el.getValueConstraint() != null) {
      bp.setValueConstraintValue(el.getValueConstraintValue());
      bp.setFixed(el.isFixed());
      bp.setDefault(el.hasDefault());
    }
    return bp;
  }

  private void addAttributeProperty(BeanDescriptor bd, XSDAttribute att)
    throws XSDException, BindingException {
    XSDAttribute decl = att.getRef() != null ? att.getRefObject() : att;
    // A prohibited use adds no property; the check reads the use on the local attribute, not on a
    // referenced declaration.
    if (att.getUse() == AttributeUses.PROHIBITED) {
      return;
    }
    BeanDescriptor type;
    if (decl.getType() != null) {
      type = getDescriptor(decl.getType());
    } else if (decl.getAnonymousType() != null) {
      // An anonymous attribute type is named Owner>@att in the owner's namespace and cached under
      // that name, and an attribute with no type at all is treated as xsd:string.
      XMLName anonName = ElementFactory.createXMLName(
        bd.getXmlName().getNamespaceUri(),
        bd.getXmlName().getLocalName() + ">@" + decl.getXMLName().getLocalName());
      type = (BeanDescriptor) described.get("type:" + key(anonName));
      if (type == null) {
        type = describeSimpleType((XSDSimpleType) decl.getAnonymousType(), anonName);
        type.setAnonymousType(true);
      }
    } else {
      type = getDescriptor(ElementFactory.createXMLName(XSD_NS, "string", "xsd"));
    }
    BeanProperty bp = new BeanProperty();
    setPropertyNameFromXml(bp, decl.getXMLName().getLocalName());
    // The attribute is qualified when it is a reference or global, when its form is qualified, or
    // when it has no form and its schema's attributeFormDefault is qualified.
    boolean qualified = att.getRef() != null || decl.getParent() instanceof XSDSchema ||
      decl.getForm() == FormChoice.QUALIFIED ||
      (decl.getForm() == null && XSDSchema.getSchema(decl) != null &&
       XSDSchema.getSchema(decl).isAttributeFormDefaultQualified());
    XMLName n = decl.getXMLName();
    bp.setXmlName(ElementFactory.createXMLName(qualified ? n.getNamespaceUri() : null,
                                               n.getLocalName()));
    bp.setFormQualified(qualified && n.getNamespaceUri() != null);
    bp.setXmlAttribute(true);
    bp.setType(type);
    bp.setField(conf.isGeneratePublicFields());
    // Only use="required" gives minOccurs 1.
    bp.setMinOccurs(att.getUse() == AttributeUses.REQUIRED ? 1 : 0);
    if (decl.getValueConstraint() != null) {
      bp.setValueConstraintValue(decl.getValueConstraintValue());
      bp.setFixed(decl.isFixed());
      bp.setDefault(decl.hasDefault());
    }
    addProperty(bd, bp);
  }

  //----- elements

  /**
   * A global element: an alias of its named type, or the type itself when
   * the type is anonymous.
   */
  private BeanDescriptor getElementDescriptor(XSDElement el)
    throws XSDException, BindingException {
    XMLName name = el.getXMLName();
    BeanDescriptor bd = (BeanDescriptor) described.get("element:" + key(name));
    if (bd != null) {
      return bd;
    }
    BeanDescriptor type = getElementType(el, null);
    // An element with an anonymous type, or one whose type has the element's own XML name, is
    // represented by the type itself. Any other element gets a new alias descriptor that shares
    // the type's java name and is generated under "element:".
    if (el.getType() == null || type.getXmlName().equals(name)) {
      described.put("element:" + key(name), type);
      return type;
    }
    bd = newDescriptor(ElementFactory.createXMLName(name.getNamespaceUri(), name.getLocalName()),
                       type.getJavaName());
    bd.setElementType(type);
    described.put("element:" + key(name), bd);
    descriptorMap.put("element:" + key(name), bd);
    return bd;
  }
}
