package weblogic.xml.schema.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import weblogic.xml.stream.XMLName;

/**
 * Class for manipulating an XML Schema definition.
 */
public class XSDSchema extends XSDObject implements Cloneable {

  // targetNamespace or null if none
  private String targetNamespace = null;
  // version or null if none
  private String version;
  // null is no value is present
  private DerivationSet finalDefault;
  // null is no value is present
  private BlockSet blockDefault;
  private FormChoice attributeFormDefault;
  private FormChoice elementFormDefault;
  private String language;

  // list of XSDInclusion objects
  private List inclusionList = new ArrayList();
  // list of annotation objects
  private List annotationList = new ArrayList();
  // Map of XSDModelGroupDefn objects
  private Map groupMap = new HashMap();
  // Map of XSDElement objects
  private Map elementMap = new HashMap();
  // Map XSDAnyType objects
  private Map typeMap = new HashMap();
  // Map of XSDAttribute objects
  private Map attributeMap = new HashMap();
  // Map of XSDAttributeGroup objects
  private Map attributeGroupMap = new HashMap();
  // Map of XSDNotation objects
  private Map notationMap = new HashMap();
  private List componentList = new ArrayList();

  // map of namespaces to schemas
  private Map importedSchemas = new HashMap();
  // map of schemaLocation to schemas included in this one
  private Map includedSchemas = new HashMap();
  // false until inclusions have been resolved
  private boolean allResolved = false;
  /** schemaResolver */
  private SimpleSchemaResolver schemaResolver;
  /** origin URL of this schema, or null if none */
  private String originUrl;
  private boolean autoResolve = true;

  private static final boolean DEBUG = false;

  /** creates an xml schema object that includes the XML Schema Schema */
  public XSDSchema() throws XSDException {
    // Every public instance imports the schema for schemas under its target namespace; the
    // package-private constructor exists so that schema can be built without importing itself.
    this(true);
  }

  /**
   * creates a new schema object which uses the same schemaResolver as this
   * one. This is useful if you just want to add some inclusions.
   */
  public XSDSchema createChildSchema() throws XSDException {
    // The child shares this schema's resolver object and so sees the schemas it has already
    // defined; it does not copy the target namespace or originUrl.
    XSDSchema child = new XSDSchema();
    child.schemaResolver = this.getSchemaResolver();
    return child;
  }

  /**
   * Constructor used for the schema for schemas, which can't see itself.
   * @param genSchemaForSchemas if true, will include "the" schema for schemas
   */
  XSDSchema(boolean genSchemaForSchemas) throws XSDException {
    if (genSchemaForSchemas) {
      XSDSchema schemaForSchemas = SchemaForSchema.getSchemaForSchemas();
      if (schemaForSchemas == null)
        throw new weblogic.utils.AssertionError("internal error");
      importedSchemas.put(schemaForSchemas.getTargetNamespace(),
                          schemaForSchemas);
    }
  }

  public void addAll(XSDSchema source) throws XSDException {
    addAll(source, false);
  }

  public void addAll(XSDSchema source, boolean overwrite) throws XSDException {
    // check targetNamespaces
    if (!ExpName.compareStrings(source.getTargetNamespace(), targetNamespace)) {
      throw new IllegalArgumentException("targetNamespace " +
                                         source.getTargetNamespace() +
                                         " did not match expected " +
                                         targetNamespace);
    }
    // Components are copied into this schema, not cloned; each add* call re-parents the source's
    // object and sets its URI to this namespace.
    for (Iterator itr = source.getComponenets().iterator(); itr.hasNext();) {
      XSDObject component = (XSDObject) itr.next();
      switch (component.getTypeCode()) {
      case 2: // XSD_ELEMENT
        XSDElement elem = (XSDElement) component;
        XSDElement existing = getElement(elem.getXMLName());
        // With overwrite set, an existing same-named definition is removed and the source's is
        // appended at the end of the component list; without it, the first definition wins.
        if (overwrite) {
          if (existing != null) {
            removeElement(existing);
          }
          addElement(elem);
        } else {
          // add only if not already there.
          if (existing == null) {
            addElement(elem);
          }
        }
        break;

      case 4: // XSD_COMPLEX_TYPE
      case 7: // XSD_SIMPLE_TYPE
        XSDAnyType type = (XSDAnyType) component;
        XSDAnyType existingType = getType(type.getXMLName());
        if (overwrite) {
          if (existingType != null) {
            removeType(existingType);
          }
          addType(type);
        } else {
          // add only if not already there.
          if (existingType == null) {
            addType(type);
          }
        }
        break;

      // Annotations and redefines are always appended, so merging the same source twice duplicates
      // them.
      case 12: // XSD_ANNOTATION
        addAnnotation((XSDAnnotation) component);
        break;

      case 34: // XSD_REDEFINE
        addInclusion((XSDRedefine) component);
        break;

      case 3: // XSD_ATTRIBUTE
        XSDAttribute attr = (XSDAttribute) component;
        XSDAttribute existingAttr = getAttribute(attr.getXMLName());
        if (overwrite) {
          if (existingAttr != null) {
            removeAttribute(existingAttr);
          }
          addAttribute(attr);
        } else {
          // add only if not already there.
          if (existingAttr == null) {
            addAttribute(attr);
          }
        }
        break;

      case 17: // XSD_ATTRIBUTE_GROUP
        XSDAttributeGroup attrGroup = (XSDAttributeGroup) component;
        XSDAttributeGroup existingAttrGroup =
          getAttributeGroup(attrGroup.getXMLName());
        if (overwrite) {
          if (existingAttrGroup != null) {
            removeAttributeGroup(existingAttrGroup);
          }
          addAttributeGroup(attrGroup);
        } else {
          // add only if not already there.
          if (existingAttrGroup == null) {
            addAttributeGroup(attrGroup);
          }
        }
        break;

      case 6: // XSD_MODEL_GROUP_DEFN
        XSDModelGroupDefn modelGrp = (XSDModelGroupDefn) component;
        XSDModelGroupDefn existingGrp =
          getModelGroupDefn(modelGrp.getXMLName());
        if (overwrite) {
          if (existingGrp != null) {
            removeModelGroupDefn(existingGrp);
          }
          addModelGroupDefn(modelGrp);
        } else {
          // add only if not already there.
          if (existingGrp == null) {
            addModelGroupDefn(modelGrp);
          }
        }
        break;

      case 33: // XSD_IMPORT
        XSDImport imprt = (XSDImport) component;
        XSDImport existingImprt = findImport(imprt.getNamespace());
        if (overwrite) {
          if (existingImprt != null) {
            removeInclusion(existingImprt);
          }
          addInclusion(imprt);
        } else {
          // add only if not already there.
          if (existingImprt == null) {
            addInclusion(imprt);
          }
        }
        break;

      case 32: // XSD_INCLUDE
        XSDInclude incl = (XSDInclude) component;
        // findInclude calls equals on its argument, so an include without a schemaLocation makes
        // this throw NullPointerException.
        XSDInclude existingIncl = findInclude(incl.getSchemaLocation());
        if (overwrite) {
          if (existingIncl != null) {
            removeInclusion(existingIncl);
          }
          addInclusion(incl);
        } else {
          // add only if not already there.
          if (existingIncl == null) {
            addInclusion(incl);
          }
        }
        break;

      case 31: // XSD_NOTATION
        XSDNotation notation = (XSDNotation) component;
        XSDNotation existingNotation = getNotation(notation.getXMLName());
        if (overwrite) {
          if (existingNotation != null) {
            removeNotation(existingNotation);
          }
          addNotation(notation);
        } else {
          // add only if not already there.
          if (existingNotation == null) {
            addNotation(notation);
          }
        }
        break;

      default:
        throw new weblogic.utils.AssertionError("unknown component type "+
                                                component);
      }
    }
  }

  /**
   * getter for the autoResolve flag, which controls whether the parser will
   * attempt to resolve includes it doesn't know about on its own.
   */
  public boolean isAutoResolve() {
    return autoResolve;
  }

  /**
   * setter for the autoResolve flag, which controls whether the parser will
   * attempt to resolve includes it doesn't know about on its own.
   */
  public void setAutoResolve(boolean autoResolve) {
    this.autoResolve = autoResolve;
  }

  /**
   * getter for the object which locates included schemas. A default resolver
   * is created if none has been set.
   */
  public SimpleSchemaResolver getSchemaResolver() {
    // The resolver is created lazily, so a schema that never resolves anything never builds one.
    if (schemaResolver == null) {
      schemaResolver = new SimpleSchemaResolver();
    }
    return schemaResolver;
  }

  /**
   * setter for the object used to locate included schemas.
   */
  public void setSchemaResolver(SimpleSchemaResolver schRes) {
    this.schemaResolver = schRes;
  }

  /** getter for the origin (parent URL) that created this schema. */
  public String getOriginUrl() {
    return originUrl;
  }

  /**
   * setter for the origin (parent URL) that created this schema.
   * A non-null value also registers this schema with the schema resolver.
   */
  public void setOriginUrl(String originUrl) {
    this.originUrl = originUrl;
    if (originUrl != null) {
      // Registering this schema under its own URL lets the shared resolver return this object when
      // that location is requested again.
      getSchemaResolver().defineSchema(originUrl, this);
    }
  }

  /** A type code which can be used for run-time type inspection */
  public int getTypeCode() {
    return 1;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.SCHEMA_ENAME;
  }

  /**
   * add an annotation to the end of the component list
   */
  public void addAnnotation(XSDAnnotation node) {
    annotationList.add(node);
    componentList.add(node);
    node.setParent(this);
  }

  /**
   * remove an annotation
   */
  public void removeAnnotation(XSDAnnotation annotation) {
    annotationList.remove(annotation);
    componentList.remove(annotation);
  }

  public void addInclusion(XSDInclusion node) throws XSDException {
    addInclusion(node, true);
  }

  public void addInclusion(XSDInclusion node, boolean place)
    throws XSDException {
    // Every inclusion is recorded and parented even if resolving an include below throws, so it is
    // already in inclusionList when the exception leaves.
    inclusionList.add(node);
    node.setParent(this);
    // Type code 32 is an include and is resolved at once; imports and redefines are left
    // unresolved, so allResolved drops to false and resolveInclusions() will visit them again.
    if (node.getTypeCode() == 32) {
      resolveInclude((XSDInclude)node);
    } else {
      // we have included something we don't know how to handle, so flag 'all
      // resolved' as false
      allResolved = false;
    }

    // place the new component in the list before the first component
    // that is neither an inclusion nor an annotation
    boolean p = false;
    // With place set, the inclusion goes before the first real definition. For example,
    // [annotation, import, element A] becomes [annotation, import, new include, element A]; with
    // no definition present it is appended.
    if (place) {
      int size = componentList.size();
      for(int i=0;i<size;i++) {
        XSDObject obj = (XSDObject) componentList.get(i);
        if (!isInclusionOrAnnotation(obj)) {
          componentList.add(i, node);
          p=true;
          break;
        }
      }
      if (!p) { // put at the end of the list
        componentList.add(node);
      }
    } else {
      componentList.add(node);
    }
  }

  private static boolean isInclusionOrAnnotation(XSDObject obj) {
    switch(obj.getTypeCode()) {
    case 12:
    case 33:
    case 32:
    case 34:
      return true;
    default:
      return false;
    }
  }

  /**
   * attempt to find an import for the specified namespace, returns null if
   * none.
   */
  public XSDImport findImport(String namespace) {
    // iterate backwards
    for (ListIterator iter = inclusionList.listIterator(inclusionList.size());
         iter.hasPrevious(); ) {
      XSDInclusion inc = (XSDInclusion) iter.previous();
      if (inc.getTypeCode() == 33) {
        XSDImport imp = (XSDImport) inc;
        String nms = imp.getNamespace();
        if (namespace == null) {
          if (nms == null)
            return imp;
        } else if (namespace.equals(nms)) {
          return imp;
        }
      }
    }
    return null;
  }

  /**
   * attempt to find an include for the specified schema location, returns null
   * if none.
   */
  public XSDInclude findInclude(String schemaLocation) {
    // iterate backwards
    for (ListIterator iter = inclusionList.listIterator(inclusionList.size());
         iter.hasPrevious(); ) {
      XSDInclusion inc = (XSDInclusion)iter.previous();
      if (inc.getTypeCode() == 32) {
        XSDInclude incl = (XSDInclude) inc;
        if (schemaLocation.equals(incl.getSchemaLocation())) {
          return incl;
        }
      }
    }
    return null;
  }

  /**
   * asks this schema to attempt to resolve all its inclusions and imports
   */
  public void resolveInclusions() throws XSDException {
    // After a complete pass this becomes a no-op, until an import or redefine added later sets
    // allResolved back to false.
    if (allResolved)
      return;
    for (Iterator itr = inclusionList.iterator(); itr.hasNext();) {
      XSDInclusion inc = (XSDInclusion) itr.next();
      switch (inc.getTypeCode()) {
      case 33:
        resolveImport((XSDImport)inc);
        break;
      case 32:
        resolveInclude((XSDInclude)inc);
        break;
      case 34:
        // A redefine only prints a warning; it is not resolved, yet allResolved is still set to
        // true.
        System.err.println("WARNING: redefine unsupported");
        break;
      default:
        throw new weblogic.utils.AssertionError("unknown inclusion type: " +
                                                inc);
      }
    }
    allResolved = true;
  }

  private void resolveImport(XSDImport node) throws XSDException {
    String ns = node.getNamespace();
    // imports of the XML Schema namespaces need no resolution
    if (SchemaTypes.XSD_NS.equals(ns) ||
        "http://www.w3.org/2001/XMLSchema-instance".equals(ns)) {
      return;
    }
    XSDSchema sch = resolveInclusion(node);
    String sns = sch.getTargetNamespace();
    // The resolved schema must declare the namespace named by the import; a null on both sides
    // counts as a match.
    if (!ExpName.compareStrings(sns, ns)) {
      throw
        new XSDValidityException("targetNamespace in imported schema: "+
                                 '"'+ns+'"'+
                                 " does not match namespace from import tag: "+
                                 '"'+sns+'"');
    }

    importedSchemas.put(sns, sch);
  }

  private void resolveInclude(XSDInclude node) throws XSDException {
    String schemaLoc = node.getSchemaLocation();
    // An include is resolved at most once for each schemaLocation string, so repeated addInclusion
    // or resolveInclusions calls do not fetch it again.
    if (includedSchemas.containsKey(schemaLoc)) {
      return;
    }
    XSDSchema sch = resolveInclusion(node);
    String sns = sch.getTargetNamespace();
    String parentNs = getTargetNamespace();

    // default include with the same namespace of the base schema
    if (sns==null) {
      sch.setTargetNamespace(parentNs);
    } else if (!sns.equals(parentNs)) {
      throw new XSDValidityException("Error processing include "+schemaLoc+
        " -- included schemas must have the same targetNamespace "+
        " as their parent schema, or else have no targetNamespace");
    }
    // The included schema's parent becomes this schema, so lookups that start in it can climb back
    // here.
    sch.setParent(this);
    includedSchemas.put(schemaLoc, sch);
  }

  private XSDSchema resolveInclusion(XSDInclusion inc) throws XSDException {
    String schemaLoc = inc.getSchemaLocation();
    // imports may not have schemaLocation, but rather namespace info!
    if (schemaLoc == null) {
      if (!(inc instanceof XSDImport)) {
        throw new XSDException("Failed to resolve "+inc.getXSDTypeName()+
                               " due to lack of schemaLocation.");
      }
      // namespace can cheat for schemaLocation
      schemaLoc = ((XSDImport)inc).getNamespace();
    }
    return resolveInclusion(schemaLoc);
  }

  private XSDSchema resolveInclusion(String schemaLoc) throws XSDException {
    // attempt to resolve the schema
    try {
      // new URL(originUrl, ...) needs a parseable originUrl; if it is null or malformed, the
      // MalformedURLException is wrapped in the XSDException below like any other resolver
      // failure.
      String fullCp = getFullUrl(originUrl, schemaLoc);
      return getSchemaResolver().resolveSchemaLocation(this, fullCp);
    } catch (Exception e) {
      throw new XSDException("Failed to resolve "+schemaLoc, e);
    }
  }

  private static String getFullUrl(String parentUrl, String childUriPart)
    throws MalformedURLException {
    URL parentURL = new URL(parentUrl);
    URL childURL  = new URL(parentURL, childUriPart);
    return childURL.toString();
  }

  /**
   * Adds a schema to the set of imported schemas.
   * NOTE: the targetNamspace of the imported schema must not match the
   * targetNamespace of this schema, since then they'd need to be merged.
   */
  public void setImportedSchema(XSDSchema sch) {
    if (ExpName.compareStrings(sch.getTargetNamespace(), targetNamespace)) {
      throw new IllegalArgumentException("targetNamespace " +
                                         sch.getTargetNamespace()+
                                        " must not match current value "+
                                         targetNamespace);
    }
    importedSchemas.put(sch.getTargetNamespace(), sch);
  }

  public void removeInclusion(XSDInclusion inc) {
    inclusionList.remove(inc);
    componentList.remove(inc);
    // Only imports drop an entry from importedSchemas, keyed by the import's namespace; a removed
    // include stays in includedSchemas.
    switch (inc.getTypeCode()) {
    case 33:
      XSDImport imprt = (XSDImport) inc;
      importedSchemas.remove(imprt.getNamespace());
      break;
    }
  }

  /**
   * given the schema object, retrieve the types, sort them by name, and
   * replace them in the schema, sorted by name.
   */
  public void sortTypes() {
    Collection vals = typeMap.values();
    List tlist = new ArrayList(vals.size());
    tlist.addAll(vals);

    // first, remove them from the schema
    int len = tlist.size();
    for(int i=0; i<len;i++) {
      XSDAnyType t = (XSDAnyType)tlist.get(i);
      // remove each type
      removeType(t);
    }

    // sort them by name
    Collections.sort(tlist, new NamedObjComparator());

    // now, add them back
    len = tlist.size();
    for (int i=0; i<len;i++) {
      XSDAnyType t = (XSDAnyType)tlist.get(i);
      addType(t);
    }
  }

  /**
   * given the schema object, retrieve the elements, sort them by name, and
   * replace them in the schema, sorted by name.
   */
  public void sortElements() {
    Collection vals = elementMap.values();
    List elist = new ArrayList(vals.size());
    elist.addAll(vals);

    // first, remove them from the schema
    int len = elist.size();
    for(int i=0; i<len;i++) {
      XSDElement t = (XSDElement)elist.get(i);
      // remove each element
      removeElement(t);
    }

    // sort them by name
    Collections.sort(elist, new NamedObjComparator());

    // now, add them back
    len = elist.size();
    for (int i=0; i<len;i++) {
      XSDElement t = (XSDElement)elist.get(i);
      addElement(t);
    }
  }

  private static class NamedObjComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      XSDNamedObject t1 = (XSDNamedObject)o1;
      XSDNamedObject t2 = (XSDNamedObject)o2;
      String name1 = t1.getName();
      String name2 = t2.getName();
      // Ordering uses the local name only, so same-named types from different namespaces compare
      // as equal and keep their relative order.
      return name1.compareTo(name2);
    }
  }

  /**
   * Append an element to the schema. The target namespace will be set on the
   * element to this namepsace.
   */
  public void addElement(XSDElement elem) {
    // The element's URI is set to this schema's namespace before it is used as a map key, so the
    // key reflects the new namespace; an existing entry with the same name is replaced in the map,
    // while the component list keeps both.
    elem.setUri(this.targetNamespace);
    elementMap.put(elem.getXMLName(), elem);
    componentList.add(elem);
    elem.setParent(this);
  }

  /**
   * Remove an element from the schema.
   */
  public void removeElement(XSDElement elem) {
    elementMap.remove(elem.getXMLName());
    componentList.remove(elem);
  }

  /**
   * Append a type to the schema. The target namespace will be set on the
   * type to this namespace.
   */
  public void addType(XSDAnyType type) {
    type.setUri(this.targetNamespace);
    typeMap.put(type.getXMLName(), type);
    componentList.add(type);
    type.setParent(this);
  }

  /**
   * Remove a type from the schema.
   */
  public void removeType(XSDAnyType type) {
    typeMap.remove(type.getXMLName());
    componentList.remove(type);
  }

  /**
   * Append an attribute to the schema. The target namespace will be set on the
   * attribute to this namepsace.
   */
  public void addAttribute(XSDAttribute attr) {
    attr.setUri(this.targetNamespace);
    attributeMap.put(attr.getXMLName(), attr);
    componentList.add(attr);
    attr.setParent(this);
  }

  /**
   * Remove an attribute from the schema.
   */
  public void removeAttribute(XSDAttribute attr) {
    attributeMap.remove(attr.getXMLName());
    componentList.remove(attr);
  }

  public void addAttributeGroup(XSDAttributeGroup attrGroup) {
    attrGroup.setUri(this.targetNamespace);
    attributeGroupMap.put(attrGroup.getXMLName(), attrGroup);
    componentList.add(attrGroup);
    attrGroup.setParent(this);
  }

  /**
   * Remove an attribute group from the schema.
   */
  public void removeAttributeGroup(XSDAttributeGroup attrGroup) {
    attributeGroupMap.remove(attrGroup.getXMLName());
    componentList.remove(attrGroup);
  }

  public void addModelGroupDefn(XSDModelGroupDefn modelGrp) {
    modelGrp.setUri(this.targetNamespace);
    groupMap.put(modelGrp.getXMLName(), modelGrp);
    componentList.add(modelGrp);
    modelGrp.setParent(this);
  }

  /**
   * Remove a model group definition from the schema.
   */
  public void removeModelGroupDefn(XSDModelGroupDefn modelGrp) {
    groupMap.remove(modelGrp.getXMLName());
    componentList.remove(modelGrp);
  }

  public void addNotation(XSDNotation notation) {
    notation.setUri(this.targetNamespace);
    notationMap.put(notation.getXMLName(), notation);
    componentList.add(notation);
    notation.setParent(this);
  }

  /**
   * Remove a notation from the schema.
   */
  public void removeNotation(XSDNotation notation) {
    notationMap.remove(notation.getXMLName());
    componentList.remove(notation);
  }

  public boolean isAttributeFormDefaultQualified() {
    // An unset form default counts as unqualified.
    if (attributeFormDefault == null) return false;
    return attributeFormDefault == FormChoice.QUALIFIED;
  }

  public boolean isElementFormDefaultQualified() {
    if (elementFormDefault == null) return false;
    return elementFormDefault == FormChoice.QUALIFIED;
  }

  public void setAttributeFormDefaultQualified(boolean v) {
    if (v) {
      attributeFormDefault = FormChoice.QUALIFIED;
    } else {
      attributeFormDefault = FormChoice.UNQUALIFIED;
    }
  }

  public void setElementFormDefaultQualified(boolean v) {
    if (v) {
      elementFormDefault = FormChoice.QUALIFIED;
    } else {
      elementFormDefault = FormChoice.UNQUALIFIED;
    }
  }

  /** getter for enumerated value, or null if none */
  public FormChoice getAttributeFormDefault() {
    return attributeFormDefault;
  }
  public void setAttributeFormDefault(FormChoice v) {
    this.attributeFormDefault = v;
  }
  /** getter for enumerated value, or null if none */
  public FormChoice getElementFormDefault() {
    return elementFormDefault;
  }
  public void setElementFormDefault(FormChoice v) {
    this.elementFormDefault = v;
  }

  /** getter for version string, or null if none */
  public String getVersion() {
    return version;
  }
  /**
   * setter.
   * @param v the xs:token for version
   */
  public void setVersion(String v) {
    this.version = v;
  }
  /** getter for enumerated value, or null if none */
  public BlockSet getBlockDefault() {
    return blockDefault;
  }
  public void setBlockDefault(BlockSet v) {
    this.blockDefault = v;
  }

  /**
   * retrieve the nearest enclosing schema of this node
   */
  public static final XSDSchema getSchema(XSDObject node) {
    XSDObject n = node;
    while (n != null) {
      // The search begins at the node's parent, so a schema passed in returns its enclosing
      // schema, not itself.
      n = n.getParent();
      if (n instanceof XSDSchema)
        return (XSDSchema)n;
    }
    return null;
  }

  private static void checkForNullName(XMLName name) {
    if (name == null) {
      throw new NullPointerException("XMLName argument cannot be null");
    }
  }

  /**
   * Returns an unmodifiable Map over the XSDSchema objects that have been
   * included by this XSDSchema.
   * NOTE: the keys of the map are Strings -- the 'schemaLocation' that was
   * specified at the time the include was resolved -- _not_ namespace uri's.
   */
  public Map getIncludedSchemasMap() {
    return Collections.unmodifiableMap(includedSchemas);
  }

  // iterator over the directly included schemas only (used for type lookup)
  private Iterator getIncludedSchemas() {
    return includedSchemas.values().iterator();
  }

  /**
   * Attempts to locate a type definition in this schema, or any schema included
   * in this one. Will also return a type from the xsd namespace of the XSD
   * for schemas.
   * @param name XMLName (URI+localname) identifying the type
   * @return typeDef for the type, or null if not found.
   */
  public XSDAnyType lookupType(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupTypeImpl(name, new IdentityHashMap());
  }

  private XSDAnyType lookupTypeImpl(XMLName name, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDAnyType) lookupTopLevelObjectImpl(
      name, seenSchemas, 4);
  }

  private XSDObject lookupTopLevelObjectImpl(
    XMLName qname, IdentityHashMap seenSchemas, int typeCode)
  throws XSDException {
    // avoid loops (may have <include>s with circular connections)
    if (seenSchemas.containsKey(this)) {
      return null;
    }
    seenSchemas.put(this, null);

    // The name's namespace picks the schema that is searched first: this one when it matches the
    // target namespace, otherwise an imported one. This lookup can throw, or resolve an import on
    // demand, before any include is searched.
    XSDObject result =
      getTopLevelObject(qname, getSchemaForName(qname), typeCode);
    if (result != null)
      return result;

    // search all included schemas
    for (Iterator itr = getIncludedSchemas(); itr.hasNext(); ) {
      XSDSchema sch = (XSDSchema) itr.next();
      result = sch.lookupTopLevelObjectImpl(qname, seenSchemas, typeCode);
      if (result != null) {
        return result;
      }
    }

    // next, delegate to our parent, if any
    XSDSchema parent = (XSDSchema) getParent();
    if(parent != null)
      result = parent.lookupTopLevelObjectImpl(qname, seenSchemas, typeCode);

    return result;
  }

  private XSDObject getTopLevelObject(XMLName qname,
                                      XSDSchema schema, int type) {
    XSDObject result;
    switch (type) {
      case 4:
      case 7:
        result = schema.getType(qname);
        break;
      case 17:
        result = schema.getAttributeGroup(qname);
        break;
      case 3:
        result = schema.getAttribute(qname);
        break;
      case 2:
        result = schema.getElement(qname);
        break;
      case 6:
        result = schema.getModelGroupDefn(qname);
        break;
      case 31:
        result = schema.getNotation(qname);
        break;
      default:
        throw new weblogic.utils.AssertionError("unknown type: "+
                                                type);
    }
    return result;
  }

  /**
   * Attempts to locate an element definition in this schema, or any imported
   * schema.
   * @param name XMLName (URI+localname) identifying the element
   * @return elementDef for the element, or null if not found.
   */
  public XSDElement lookupElement(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupElementImpl(name, new IdentityHashMap());
  }

  private XSDElement lookupElementImpl(XMLName qname, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDElement) lookupTopLevelObjectImpl(
      qname, seenSchemas, 2);
  }

  /**
   * Attempts to locate an attribute definition in this schema, or any imported
   * schema.
   * @param name XMLName (URI+localname) identifying the attribute
   * @return attributeDef for the attribute, or null if not found.
   */
  public XSDAttribute lookupAttribute(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupAttributeImpl(name, new IdentityHashMap());
  }

  private XSDAttribute lookupAttributeImpl(XMLName qname, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDAttribute)lookupTopLevelObjectImpl(
      qname, seenSchemas, 3);
  }

  /**
   * Attempts to locate an attribute grouo definition in this schema, or any imported
   * schema.
   * @param name XMLName (URI+localname) identifying the attribute
   * @return attributegroupDef for the attribute, or null if not found.
   */
  public XSDAttributeGroup lookupAttributeGroup(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupAttributeGroupImpl(name, new IdentityHashMap());
  }

  private XSDAttributeGroup lookupAttributeGroupImpl(XMLName qname, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDAttributeGroup) lookupTopLevelObjectImpl(
      qname, seenSchemas, 17);
  }

  /**
   * Attempts to locate a model grouo definition in this schema, or any imported
   * schema.
   * @param name XMLName (URI+localname) identifying the attribute
   * @return modelGroupDef for the model group, or null if not found.
   */
  public XSDModelGroupDefn lookupModelGroupDefn(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupModelGroupDefnImpl(name, new IdentityHashMap());
  }

  private XSDModelGroupDefn lookupModelGroupDefnImpl(XMLName qname, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDModelGroupDefn) lookupTopLevelObjectImpl(
      qname, seenSchemas, 6);
  }

  /**
   * Attempts to locate a notation definition in this schema, or any imported
   * schema.
   * @param name XMLName (URI+localname) identifying the notation
   * @return notationDef for the notation, or null if not found.
   */
  public XSDNotation lookupNotation(XMLName name) throws XSDException {
    checkForNullName(name);
    return lookupNotationImpl(name, new IdentityHashMap());
  }

  private XSDNotation lookupNotationImpl(XMLName qname, IdentityHashMap seenSchemas)
    throws XSDException {
    return (XSDNotation) lookupTopLevelObjectImpl(
      qname, seenSchemas, 31);
  }

  /**
   * retrieves the schema to use for resolving elements with that namespace.
   * This is either this schema or a schema that was registered via xs:import
   */
  public XSDSchema getSchemaForName(XMLName qname) throws XSDException {
    String ns = qname.getNamespaceUri();
    if (ExpName.compareStrings(ns, targetNamespace)) {
      return this;
    }
    // we might have previously mapped this
    XSDSchema sch = (XSDSchema) importedSchemas.get(ns);
    if (sch != null) {
      return sch;
    }
    // Without autoResolve, a namespace that is neither this schema's target nor already imported
    // is only reachable after resolveInclusions() has run.
    if (!allResolved && !autoResolve) {
      throw new XSDException(
        "call resolveInclusions before attempting to use types in other schemas");
    }
    if (autoResolve) {
      XSDImport imprt = findImport(ns);
      if (imprt == null) {
        String err = "Unable to resolve definition for " + qname;
        // if the namespace is specified, this is more likely to
        // be a real error
        if (ns != null) {
          err += " perhaps due to the lack of an import statement for namespace " + ns;
        }
        throw new XSDException(err);
      }
      // On-demand resolution stores the result under the requested namespace, so later lookups for
      // that namespace take the importedSchemas shortcut above.
      sch = resolveInclusion(imprt);
      if (sch != null) {
        // we resolved it on demand, so record that for later
        importedSchemas.put(ns, sch);
        return sch;
      }
    }
    throw new XSDException("Failed to locate a schema for "+ qname);
  }

  // *************** GETTERS **********************

  /** getter for the "lang" attribute, or null if none */
  public String getLanguage() {
    return this.language;
  }
  /**
   * setter for the "lang" attribute, or null if none
   * @param v the language
   */
  public void setLanguage(String v) {
    this.language = v;
  }

  /** getter for the finalDefault derivation set, or null */
  public DerivationSet getFinalDefault() {
    return finalDefault;
  }
  public void setFinalDefault(DerivationSet f) {
    this.finalDefault = f;
  }

  /** getter for the target namespace */
  public String getTargetNamespace() {
    return targetNamespace;
  }
  /**
   * setter for the target namespace
   * @param v a uri to use as the targetNamespace
   */
  public void setTargetNamespace(String v) {
    this.targetNamespace = v;
  }

  /**
   * The component list allows you access to all the components in the order
   * they were added, except that inclusions are placed before other
   * components. The result is Unmodifiable. You must use the appropriate
   * add/remove methods in order to change the component list.
   * The objects may be XSDAnnotations, XSDInclusions (XSDInclude, XSDImport),
   * XSDAttribute objects, XSDAttributeGroup objects, XSDElement objects,
   * XSDAnyType objects (XSDSimpleType, XSDComplexType), XSDNotation objects,
   * XSDModelGroupDefn objects.
   */
  public List getComponenets() {
    return Collections.unmodifiableList(componentList);
  }

  /**
   * Returns the XSDElement definition for this qualified name, in the scope of
   * the schema _only_.
   */
  public XSDElement getElement(XMLName name) {
    return (XSDElement) elementMap.get(name);
  }

  /**
   * Returns an unmodifiable Map over of the XSDElement objects in this schema.
   * NOTE: keys in the returned Map are XMLName objects.
   */
  public Map getElements() {
    return Collections.unmodifiableMap(elementMap);
  }

  /**
   * Returns the XSDModelGroupDefn for the specified name, in the scope of
   * this schema only.
   */
  public XSDModelGroupDefn getModelGroupDefn(XMLName name) {
    return (XSDModelGroupDefn) groupMap.get(name);
  }

  /**
   * Returns an Unmodifiable Map over the set of XSDModelGroupDefns in the scope
   * of this schema.
   * NOTE: the keys of the map are XMLName objects.
   */
  public Map getModelGroupDefns() {
    return Collections.unmodifiableMap(groupMap);
  }

  /**
   * Retrieves a type definition for the specified name, in the scope of this
   * schema only. Use lookupType(name) to search other schemas as well.
   */
  public XSDAnyType getType(XMLName name) {
    return (XSDAnyType) typeMap.get(name);
  }

  /**
   * Returns an unmodifiable Map over the types in scope of this schema
   * only.
   */
  public Map getTypes() {
    return Collections.unmodifiableMap(typeMap);
  }

  /**
   * Returns a Map over the types of this schema and, recursively, of all its
   * included schemas.
   * The returned map may be edited without editing any of these schemas.
   */
  public Map getAllTypes() throws XSDException {
    HashMap result = new HashMap();
    getAllTypesImpl(result, new IdentityHashMap());
    return result;
  }

  private void getAllTypesImpl(Map to, IdentityHashMap seenSchemas)
    throws XSDException {
    // avoid loops (may have <include>s with circular connections)
    if (seenSchemas.containsKey(this)) {
      return;
    }
    seenSchemas.put(this, null);
    to.putAll(typeMap);

    for (Iterator itr = getIncludedSchemas(); itr.hasNext(); ) {
      XSDSchema sch = (XSDSchema) itr.next();
      sch.getAllTypesImpl(to, seenSchemas);
    }

    for (Iterator itr = importedSchemas.values().iterator();
         itr.hasNext();) {
      // skip over the XMLSchema schema
      XSDSchema sch = (XSDSchema) itr.next();
      // The schema for schemas is skipped here, so only other imported schemas are marked as seen.
      if (SchemaTypes.XSD_NS.equals(sch.getTargetNamespace()))
        continue;
      // mark the imported schema as seen
      seenSchemas.put(sch, null);
    }
  }

  /** XSDAttribute by qualified name, within this schema's scope only */
  public XSDAttribute getAttribute(XMLName name) {
    return (XSDAttribute) attributeMap.get(name);
  }

  /** XSDAttributeGroup by qualified name, within this schema's scope only */
  public XSDAttributeGroup getAttributeGroup(XMLName name) {
    return (XSDAttributeGroup) attributeGroupMap.get(name);
  }

  /** Unmodifiable map of attributes in this schema's scope only */
  public Map getAttributes() {
    return Collections.unmodifiableMap(attributeMap);
  }

  /** Unmodifiable map of XSDAttributeGroup objects in this schema's scope only */
  public Map getAttributeGroups() {
    return Collections.unmodifiableMap(attributeGroupMap);
  }

  /** XSDNotation by qualified name, within this schema's scope only */
  public XSDNotation getNotation(XMLName name) {
    return (XSDNotation) notationMap.get(name);
  }

  /** Unmodifiable map of XSDNotation in this schemas renge. */
  public Map getNotations() {
    return Collections.unmodifiableMap(notationMap);
  }

  /**
   * used for printing -- adds any sub-attributes specific to this class that
   * are not printable sub elements.
   */
  protected void getSubAttributes(List attrs, boolean trustPrefix) {
    super.getSubAttributes(attrs, trustPrefix);
    if (attributeFormDefault != null) {
      attrs.add(new XSDObjectAttribute("attributeFormDefault",
                                       attributeFormDefault.toString()));
    }
    if (blockDefault != null) {
      attrs.add(new XSDObjectAttribute("blockDefault",
                                       blockDefault.toXMLString()));
    }

    if (elementFormDefault != null) {
      attrs.add(new XSDObjectAttribute("elementFormDefault",
                                       elementFormDefault.toString()));
    }
    if (finalDefault != null) {
      attrs.add(new XSDObjectAttribute("finalDefault",
                                       finalDefault.toXMLString()));
    }
    if (targetNamespace != null) {
      attrs.add(new XSDObjectAttribute("targetNamespace", targetNamespace));
    }
    if (version != null) {
      attrs.add(new XSDObjectAttribute("version", version));
    }
    if (language != null) {
      // The lang value is written under its qualified xml:lang name, not under a plain local name.
      String lang = getXMLNameAsXML(SchemaTypes.XML_LANG, true);
      attrs.add(new XSDObjectAttribute (lang, language));
    }
  }

  /**
   * returns an iterator which lists all the child nodes of this component
   */
  public XSDObjectIterator getChildren() {
    // The iterator reads the live component list, so adding or removing components while iterating
    // makes it throw ConcurrentModificationException.
    return new ChildItrFromList(componentList);
  }

  protected static class ChildItrFromList implements XSDObjectIterator {
    private final Iterator itr;

    protected ChildItrFromList(List children) {
      itr = children.iterator();
    }

    public XSDObject next() {
      return (XSDObject) itr.next();
    }

    public boolean hasNext() {
      return itr.hasNext();
    }
  }
  /**
   * used to create an object identical to this one.
   */
  public Object clone() {
    XSDSchema c = (XSDSchema) super.clone();
    c.targetNamespace = targetNamespace;
    c.version = version;
    c.finalDefault    = finalDefault;
    c.blockDefault    = blockDefault;
    c.attributeFormDefault = attributeFormDefault;
    c.elementFormDefault = elementFormDefault;
    c.language = language;

    // easy way to get identical Maps
    c.groupMap = (Map) ((HashMap)groupMap).clone();
    c.groupMap.clear();
    c.elementMap = (Map) ((HashMap)elementMap).clone();
    c.elementMap.clear();
    c.typeMap = (Map) ((HashMap)typeMap).clone();
    c.typeMap.clear();
    c.attributeMap = (Map) ((HashMap)attributeMap).clone();
    c.attributeMap.clear();
    c.attributeGroupMap = (Map) ((HashMap)attributeGroupMap).clone();
    c.attributeGroupMap.clear();
    c.notationMap = (Map) ((HashMap)notationMap).clone();
    c.notationMap.clear();
    c.importedSchemas = (Map) ((HashMap)importedSchemas).clone();
    c.includedSchemas = (Map) ((HashMap)includedSchemas).clone();

    c.annotationList = new ArrayList(annotationList.size());
    c.inclusionList = new ArrayList(inclusionList.size());
    c.componentList = new ArrayList(componentList.size());
    // note these might include off-namespace references
    for (Iterator itr = componentList.iterator(); itr.hasNext(); ) {
      XSDObject co = (XSDObject) itr.next();
      if (co instanceof XSDAnnotation) {
        c.addAnnotation((XSDAnnotation) ((XSDAnnotation)co).clone());
      } else if (co instanceof XSDInclusion) {
        XSDInclusion incl = (XSDInclusion)((XSDInclusion)co).clone();
        try {
          // Re-adding an include resolves it again through the schema resolver, so cloning can
          // reach the resolver and fail if the schema location can no longer be resolved.
          c.addInclusion(incl);
        } catch (XSDException xe) { // shouldn't occur
          throw new weblogic.utils.AssertionError("internal error", xe);
        }
      } else if (co instanceof XSDElement) {
        c.addElement((XSDElement) ((XSDElement)co).clone());
      } else if (co instanceof XSDAnyType) {
        c.addType((XSDAnyType) ((XSDAnyType)co).clone());
      } else if (co instanceof XSDAttribute) {
        c.addAttribute((XSDAttribute) ((XSDAttribute)co).clone());
      } else if (co instanceof XSDAttributeGroup) {
        c.addAttributeGroup((XSDAttributeGroup) ((XSDAttributeGroup)co).clone());
      } else if (co instanceof XSDNotation) {
        c.addNotation((XSDNotation) ((XSDNotation)co).clone());
      } else if (co instanceof XSDModelGroupDefn) {
        c.addModelGroupDefn((XSDModelGroupDefn) ((XSDModelGroupDefn)co).clone());
      } else {
        throw new weblogic.utils.AssertionError("unknown type: "+co);
      }
    }
    return c;
  }
}
