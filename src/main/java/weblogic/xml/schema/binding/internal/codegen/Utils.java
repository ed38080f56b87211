/*
 * Static helpers for the binding code generator. They derive the names and packages of the
 * generated bean, holder, serializer, deserializer and codec classes from a BeanDescriptor and a
 * BindingConfiguration. They also choose built-in codecs for collection and char types, build
 * descriptors from type mapping entries, emit a Java fragment that creates an XMLName, and map
 * model groups to compositors. Serializer and deserializer resolution runs in a fixed order:
 * special collection codec first, then fallback, then simple content, then the generated codec.
 * The only shared state is two collection-codec maps filled once when the class initializes.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.rpc.encoding.DeserializerFactory;

import weblogic.utils.Debug;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.CustomSchema;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.ModelGroupCompositor;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.internal.XSDTypeMapping;
import weblogic.xml.schema.binding.internal.builtin.JavaCharDeserializer;
import weblogic.xml.schema.binding.internal.builtin.JavaCharSerializer;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilArrayListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilArrayListSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilCollectionCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilCollectionSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilHashSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilHashSetSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilLinkedListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilLinkedListSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilListSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilSetSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilStackCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilStackSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilTreeSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilTreeSetSequenceCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilVectorCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilVectorSequenceCodec;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDChoice;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDSequence;
import weblogic.xml.stream.XMLName;

/**
 * Every member is static; apart from the two codec maps the class holds no mutable state.
 */
final class Utils {
  private static final boolean DEBUG = false;
  
  static final Class CHAR_SERIALIZER = JavaCharSerializer.class;
  /**
   * Returned by getDeserialzerFullClassName for char and java.lang.Character bean types, after the
   * collection check and before the fallback and simple-content checks.
   */
  static final Class CHAR_DESERIALIZER = JavaCharDeserializer.class;
  /**
   * Both maps are keyed by Class.getName strings and hold codec class names; getSpecialCodec picks
   * one map according to conf.isUseSoapStyleArrays.
   */
  private static Map collectionCodecSoapEncMap = buildCollectionCodecSoapEncMap();
  private static Map collectionCodecLiteralMap = buildCollectionCodecLiteralMap();
  private static final String ARRAY_PREFIX = "ArrayOf";


  /**
   * Maps well-known namespace URIs to fixed prefixes; any other namespace gives null.
   */
  static String getPrefixForPresetDocumentNamespace(String ns) {
    if ("http://www.w3.org/2001/XMLSchema".equals(ns)) {
      return "xsd";
    } else if ("http://www.w3.org/2001/XMLSchema-instance".equals(ns)) {
      // The xsi prefix is taken from RuntimeUtils.XSI_NIL, so it matches the prefix the runtime
      // uses for xsi:nil.
      return RuntimeUtils.XSI_NIL.getPrefix();
    } else if (SoapTypes.WSDL_URI.equals(ns)) {
      return "enc";
    } else if (SoapTypes.ENCODING_URI.equals(ns)) {
      return "soapenc";
    } else {
      return null;
    }
  }  
  
  /**
   * Array properties get an array declaration string that ArrayUtils builds from the type's Java
   * name; all others use the type's full class name.
   */
  static String getNormalizedClassName(BeanDescriptor beanDesc, BeanProperty bprop) {
    if (bprop.isArray()) {
      return ArrayUtils.getArrayDeclString(bprop.getType().getJavaName());
    } 
    return bprop.getType().getFullClassName();
  }
  
  /**
   * Build a BeanDescriptor for the Java type and schema type of the
   * given type mapping entry.
   */
  static BeanDescriptor buildDescriptor(TypeMappingEntry tme)
    throws BindingException 
  {
    // The impl name is set equal to the Java name, the XML name comes from the entry's schema
    // type, and the array and primitive flags come from the Java Class.
    BeanDescriptor bm = new BeanDescriptor();
    bm.setInMap(true);    
    Class c = tme.getJavaType();
    bm.setJavaName(c.getName());
    bm.setImplName(bm.getJavaName());
    bm.setXmlName(tme.getSchemaType());    
    bm.setArray(c.isArray());    
    bm.setPrimitive(c.isPrimitive());

    // Throws BindingException when the entry has no deserializer factory or no stream
    // deserializer, so no descriptor is produced for such entries.
    CustomSchema cs = extractCustomSchema(tme);
    if (tme!=null) {
      bm.setCustomSchema(cs);
    }    
    return bm;
  }

  /**
   * Try to get the runtime custom schema for this mapping.
   */
  private static CustomSchema extractCustomSchema(TypeMappingEntry tme) 
    throws BindingException 
  {
    DeserializerFactory df = tme.getDeserializer();
    if (df==null) {
      throw new BindingException("deserialzer is null in entry: "+tme);
    }
    // The result is cast to the binding Deserializer type, so a factory that returns another kind
    // of object fails with ClassCastException.
    Deserializer deser = (Deserializer)df.getDeserializerAs(
      "stream");
    if (deser==null) {
      throw new BindingException("stream deserializer not found in factory "
        + df + " from entry: "+tme);
    }        
    // Only stream deserializers that also implement CustomSchema supply a schema; any other
    // deserializer yields null, not an error.
    if (deser instanceof CustomSchema) {
      return (CustomSchema)deser;
    } else {
      return null;
    }      
  }
    
  
  //versions which include package and filename base
  static String getGendPackageName(BeanDescriptor bm, 
    BindingConfiguration config) 
  {
    // Passing through configurePackageName lets a fixed package or a package base from the
    // configuration apply.
    return configurePackageName(bm.getPackageName(), config);
  }
  
  static String getGendFileNameBase(BeanDescriptor bm) {
    // An explicit generated filename base on the descriptor wins; otherwise the base is derived
    // from the Java name.
    String n = bm.getGeneratedFilenameBase();
    if (n!=null) return n;
    return getGendFileNameBase(bm.getJavaName());
  }
  
  /** 
   * Strip any packaging from the canonical java name.
   */
  static String getGendFileNameBase(String n) {
    return NameUtil.getRootClassNameFromClass(n);    
  }
  
  /**
   *  Translate an arrayName name into a wackier name given
   *  a number of prepended ArrayOfArrayOf.. stacked up.
   */
  static String getArrayName(String javaClassName, int preArrayCount) {
    // A count of zero or less returns the name unchanged.
    if (preArrayCount < 1) {
      return javaClassName;
    }
    // Presized to the name length plus the count times the seven characters of "ArrayOf".
    StringBuffer buf = new StringBuffer(
      javaClassName.length() + (preArrayCount * ARRAY_PREFIX.length()));
    for (int i = 0; i < preArrayCount; i++) 
    {
      buf.append(ARRAY_PREFIX);
    }
    // With a count of 2, the result is "ArrayOfArrayOf" followed by the name after
    // NameUtil.upcaseFirstLetter.
    buf.append(NameUtil.upcaseFirstLetter(javaClassName));
    return buf.toString();
  }

  /**
   * Class name for bean impl.
   */
  static String getBeanImplClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    //if no separate interfaces, no impl.
    if (conf.isSeparateBeanInterfaces()) {
      // With separate interfaces, the impl class is the base name plus the configured impl
      // extension; otherwise the bean class itself serves as the impl and keeps the base name.
      return getGendFileNameBase(bm)+conf.getBeanImplExtension();
    } else {
      return getGendFileNameBase(bm);
    }    
  }
  
  //class names
  static String getDeserialzerClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    return getGendFileNameBase(bm)+conf.getDeserializerExtension();    
  }
  
  static String getSerialzerClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    return getGendFileNameBase(bm)+conf.getSerializerExtension();    
  }
  
  static String getCodecClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    //soap arrays still use the full codec.
    if (bm.isArray() && !bm.isSoapArray()) {
      // Non-SOAP arrays resolve to the sequence codec name, while SOAP arrays fall through to base
      // plus codec extension.
      return getSequenceCodecClassName(bm, conf);
    }
    return getGendFileNameBase(bm)+conf.getCodecExtension();    
  }
  
  static String getHolderClassName(BeanDescriptor bm) 
  {
    // The holder name is derived by NameUtil from the same filename base used for the other
    // generated classes.
    return NameUtil.getHolderClass(getGendFileNameBase(bm));
  }
  
  static String getSequenceCodecClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    return getGendFileNameBase(bm)+conf.getSequenceCodecExtension();    
  }


  /**
   * Prepends package for full name.
   */
  static String getHolderFullClassName(BeanDescriptor bm) 
  {
    String pn = bm.getPackageName();
    // Array holders take their package from the XML name's namespace instead of the descriptor's
    // package.
    if (bm.isArray()) {
      String uri = bm.getXmlName().getNamespaceUri();
      // A null, empty or one-character namespace gives an empty package, so arrays of fixed schema
      // types get no namespace package.
      if (uri != null && uri.length() > 1) {
        pn = NameUtil.getPackageFromNamespace(uri);
      } else {
        // if this is an array style one that refers to a fixed schema type
        // then we'd better not get a namespace.
        pn = "";
      }
    }
    // Unlike getCodecPackageName, the holder package does not pass through configurePackageName.
    return concatPackage(NameUtil.getHolderPackage(pn), 
      getHolderClassName(bm));
  }
  
  
  static String getDeserialzerFullClassName(BeanDescriptor bm,
    BindingConfiguration config) 
  {
    // A collection codec from getSpecialCodec takes precedence over every other rule, including
    // the char check below.
    String fromCodec = getSpecialCodec(bm, config);
    if (fromCodec != null) return fromCodec;
    if (isCharClass(bm.getJavaName())) {
      return CHAR_DESERIALIZER.getName();
    }
    if (bm.isFallback()) {
      // Fallback descriptors use the configured XSD-any deserializer instead of a generated class.
      return config.getXSDAnyDeserializer();
    }
    // Plain simple-content types get a separate deserializer class; every other type uses its
    // codec, which handles both directions.
    if (bm.isSimpleContent() && !bm.isSimpleContentComplexType()) 
    {
      return concatPackage(getCodecPackageName(bm, config), 
        getDeserialzerClassName(bm, config));
    } else {
      return getCodecFullClassName(bm, config);
    }
  }
  
  static String getCodecFullClassName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    return concatPackage(getCodecPackageName(bm, conf), 
      getCodecClassName(bm, conf));
  }
  
  
  private static String getCodecPackageName(BeanDescriptor bm, 
    BindingConfiguration conf) 
  {
    // The descriptor's own package is the default; user Java types have it passed through the
    // configuration.
    String pn = bm.getPackageName();
    
    //user java types go into the configured package.
    if (bm.isUserJavaType()) {
      pn = configurePackageName(bm.getPackageName(), conf);
    }
    
    //but if its an array or simple content, we generate it automagically
    if (bm.isArray() || 
      (bm.isSimpleContent() && !bm.isSimpleContentComplexType())) 
    {
      //and in a namespace based package.
      String uri = bm.getXmlName().getNamespaceUri();
      // Arrays and plain simple-content types discard the earlier choice; a null namespace gives
      // an empty package, which configurePackageName then replaces with the fixed package or
      // prefixes with the package base.
      if (uri != null) {
        pn = NameUtil.getPackageFromNamespace(uri);
      } else {
        pn = "";      
      }
      pn = configurePackageName(pn, conf);
    }
    return pn;
  }
  
  /**
   * Maps a collection interface or class name to the codec used when SOAP-encoded arrays are
   * configured. SortedSet shares the TreeSet codec.
   */
  private static Map buildCollectionCodecSoapEncMap() {
    // Keys must be fully qualified names such as java.util.List, because lookups use the
    // descriptor's Java name.
    Map m = new HashMap();
    m.put(
      Collection.class.getName(), 
      JavaUtilCollectionCodec.class.getName());
    m.put(List.class.getName(),
      JavaUtilListCodec.class.getName());
    m.put(ArrayList.class.getName(),
      JavaUtilArrayListCodec.class.getName());
    m.put(LinkedList.class.getName(),
      JavaUtilLinkedListCodec.class.getName());
    m.put(Vector.class.getName(),
      JavaUtilVectorCodec.class.getName());
    m.put(Stack.class.getName(),
      JavaUtilStackCodec.class.getName());
    m.put(Set.class.getName(),
      JavaUtilSetCodec.class.getName());
    m.put(TreeSet.class.getName(),
      JavaUtilTreeSetCodec.class.getName());
    m.put(SortedSet.class.getName(),
      JavaUtilTreeSetCodec.class.getName());
    m.put(HashSet.class.getName(),
      JavaUtilHashSetCodec.class.getName());
    return m;
  }
  
  /**
   * Same ten keys as the SOAP-encoded map, but the values are the sequence codecs used for literal
   * arrays; SortedSet also shares the TreeSet codec here.
   */
  private static Map buildCollectionCodecLiteralMap() {
    Map m = new HashMap();
    m.put(
      Collection.class.getName(), 
       JavaUtilCollectionSequenceCodec.class.getName());
    m.put(List.class.getName(),
      JavaUtilListSequenceCodec.class.getName());
    m.put(ArrayList.class.getName(),
      JavaUtilArrayListSequenceCodec.class.getName());
    m.put(LinkedList.class.getName(),
      JavaUtilLinkedListSequenceCodec.class.getName());
    m.put(Vector.class.getName(),
      JavaUtilVectorSequenceCodec.class.getName());
    m.put(Stack.class.getName(),
      JavaUtilStackSequenceCodec.class.getName());
    m.put(Set.class.getName(),
      JavaUtilSetSequenceCodec.class.getName());
    m.put(TreeSet.class.getName(),
      JavaUtilTreeSetSequenceCodec.class.getName());
    m.put(SortedSet.class.getName(),
      JavaUtilTreeSetSequenceCodec.class.getName());
    m.put(HashSet.class.getName(),
      JavaUtilHashSetSequenceCodec.class.getName());
    return m;
  }
 
  private static String getSpecialCodec(BeanDescriptor bm, BindingConfiguration conf) {
    // Non-collection descriptors return null, so callers go on to their other rules; a collection
    // whose Java name is not a key also yields null.
    if (bm.isCollection()) {
      if (conf.isUseSoapStyleArrays()) {
        return (String)collectionCodecSoapEncMap.get(bm.getJavaName());
      } else {
        return (String)collectionCodecLiteralMap.get(bm.getJavaName());
      }
    }
    return null;
  }
  
  /**
   * These are the colleciton types we can marshall,
   * including List, Set and regular collection (with list semantics).
   */
  static boolean isSupportedListType(String jn) {
    // Accepts exactly the ten names used as keys in both codec maps, so any accepted type has a
    // codec in either style.
    return List.class.getName().equals(jn)
        || Collection.class.getName().equals(jn)
        || ArrayList.class.getName().equals(jn)
        || Vector.class.getName().equals(jn)
        || Stack.class.getName().equals(jn)
        || LinkedList.class.getName().equals(jn)
        || Set.class.getName().equals(jn)
        || SortedSet.class.getName().equals(jn)
        || HashSet.class.getName().equals(jn)
        || TreeSet.class.getName().equals(jn);
  }
    
  static String getSerialzerFullClassName(BeanDescriptor bm,
    BindingConfiguration config) 
  {
    // Mirrors the deserializer lookup: collection codec first, then the XSD-any serializer for
    // fallback, then a dedicated serializer for plain simple content, else the codec.
    String fromCodec = getSpecialCodec(bm, config);
    if (fromCodec != null) return fromCodec;
    if (bm.isFallback()) {
      return config.getXSDAnySerializer();
    }
    if (bm.isSimpleContent() && !bm.isSimpleContentComplexType()) 
    {
      return concatPackage(getCodecPackageName(bm, config), 
        getSerialzerClassName(bm, config));
    } else {
      return getCodecFullClassName(bm, config);
    }
  }
  
  
  
  
  /**
   * Get the right package name based on what's configured.
   * Fixed package and package base determine the package for
   * generated beans.
   */
  static String configurePackageName(String pkg, BindingConfiguration config){
    // A fixed package overrides both pkg and the package base.
    String fixed = config.getFixedPackage();
    if (fixed != null) return fixed;
    // Otherwise the base is prepended through NameUtil.concatPackage.
    return concatPackage(config.getPackageBase(), pkg);
  }
  

  
  /**
   * Centralized access point to package name concat function.
   */
  static String concatPackage(String pkg, String clas) {
    return NameUtil.concatPackage(pkg,clas);
  }
  
  
  
  /**
   * Turn a map into a list of values.
   */
  static List getListFromMapValues(Map m) {
    // Values keep the map's own iteration order; the list is presized to the map size.
    List ret = new ArrayList(m.size());
    for (Iterator i = m.values().iterator(); i.hasNext(); ) {
      ret.add(i.next());
    }
    return ret;
  }
  
  /**
   * Remove duplicate entries from a list, returning a new list with the
   * property.
   */
  static List removeDuplicates(List l) {
    // Built through a HashSet, so the result's order is not kept and equality follows equals and
    // hashCode; the input list is left unchanged.
    Set s = new HashSet();
    s.addAll(l);
    List ret = new ArrayList(s.size());
    ret.addAll(s);
    return ret;
  }
  
  /**
   * Remove duplicates from list in place, keeping the first occurrence.
   */ 
  static void removeDuplicatesOrdered(List l) {
    Set s = new HashSet();
    // Removal goes through the iterator, so the list must support Iterator.remove; for example [a,
    // b, a, c, b] becomes [a, b, c].
    for (Iterator itc = l.iterator(); itc.hasNext();) {
      Object o = itc.next();
      if (s.contains(o)) {
        itc.remove();
      } else {
        s.add(o);
      }
    }
  }
  
  
  /** 
   * Make a java code fragment to create the given XMLName object.
   */
  static String getXmlNameCreate(XMLName n) {    
    // A null name fails the assertion before any code is emitted.
    Debug.assertion(n!=null);
    StringBuffer ret = new StringBuffer(); 
    // For namespace "urn:x", local name "Foo" and a null prefix, this yields
    // weblogic.xml.stream.ElementFactory.createXMLName("urn:x","Foo",null).
    ret.append("weblogic.xml.stream.ElementFactory.createXMLName(")    
      .append(quote(n.getNamespaceUri())).append(",")
      .append(quote(n.getLocalName())).append(",")
      .append(quote(n.getPrefix())).append(")");
    return ret.toString();
  }
  
  static String quote(String s) {
    // Null becomes the bare literal null, so the generated call receives null rather than the
    // string "null".
    if (s==null) return "null";
    return "\""+s+"\"";
  }

  static boolean isCharClass(String jn){
    // Matches both the primitive name "char" and java.lang.Character.
    return char.class.getName().equals(jn)
      || Character.class.getName().equals(jn);
  }

  static ModelGroupCompositor getDefaultModelGroupType() {
    // With this default, getDefaultModelGroup always returns a new XSDSequence.
    return ModelGroupCompositor.SEQUENCE;
  }

  static XSDModelGroup getDefaultModelGroup() {
    ModelGroupCompositor c = getDefaultModelGroupType();
    if (c == ModelGroupCompositor.SEQUENCE) return new XSDSequence();
    if (c == ModelGroupCompositor.ALL) return new XSDAll();
    if (c == ModelGroupCompositor.CHOICE) return new XSDChoice();
    // Reached only if the default compositor matches none of the three groups.
    throw new weblogic.utils.AssertionError(
      "unknown compositor: "+c);
  }
  
  static ModelGroupCompositor getCompositor(XSDModelGroup xmg) {
    // type codes of sequence, all and choice model groups
    switch(xmg.getTypeCode()) {
      case 5: 
        return ModelGroupCompositor.SEQUENCE;
      case 15: 
        return ModelGroupCompositor.ALL;
      case 16: 
        return ModelGroupCompositor.CHOICE;
    }
    // Any other type code fails with an AssertionError that names the code and the group.
    throw new weblogic.utils.AssertionError(
      "impossible case: "+xmg.getTypeCode() + " for "+xmg);
  }
  
  
  static TypeMappingEntry getEntryForBase(BeanDescriptor bm) 
    throws CodeGenerationException 
  {
    try {
      // A fresh XSD type mapping is built on each call, and the schema context is created from the
      // descriptor's Java name.
      TypeMapping tm = XSDTypeMapping.createXSDMapping();
      String javaName = bm.getJavaName();
      SchemaContext sc = SchemaContextFactory.newInstance().
        createSchemaContext(javaName);
      // The lookup is keyed on the descriptor's XML name; a BindingException is rethrown wrapped
      // in a CodeGenerationException.
      return tm.get(bm.getXmlName(), sc);
    } catch (BindingException be) {
      throw new CodeGenerationException(be);
    }
  }
  
  static boolean involvesChoice(BeanDescriptor bm) {
    // Walks the supertype chain until it ends at null; the result is true if the descriptor or any
    // ancestor is a choice.
    for (BeanDescriptor b = bm; b!=null; b = b.getSuperType()) {
      if (b.isChoice()) return true;
    }
    return false;
  }
}
