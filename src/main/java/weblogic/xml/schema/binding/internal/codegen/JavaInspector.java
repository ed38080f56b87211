package weblogic.xml.schema.binding.internal.codegen;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Describes java classes as beans for code and schema generation: one
 * BeanDescriptor per class, with the classes its properties use.
 * Classes the mapping already knows are described from their entry;
 * arrays become "ArrayOf" types; classes that are not beans fall back to
 * xsd:anyType.
 */
public class JavaInspector {

  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final TypeMapping mapping;
  private final BindingConfiguration conf;

  /** class to its descriptor */
  private final Map descriptors = new HashMap();
  /** every descriptor created, in creation order */
  private final List descriptorList = new ArrayList();
  private final Set classesInspected = new HashSet();

  /** namespace of the class passed to createDescriptorForClass, for arrays of builtins */
  private String topNamespace;

  public JavaInspector(TypeMapping mapping, BindingConfiguration conf) {
    this.mapping = mapping;
    this.conf = conf;
  }

  public Set getClassesInspected() {
    return classesInspected;
  }

  public List getDescriptors() {
    return descriptorList;
  }

  /**
   * Describes the class and, through its properties, every class it uses.
   */
  public BeanDescriptor createDescriptorForClass(Class c) throws BindingException {
    // This is set on each top call. Arrays of builtins made during the call take this namespace,
    // while descriptors cached by earlier calls keep theirs.
    topNamespace = NameUtil.getNamespaceFromPackage(c, conf);
    return getDescriptor(c);
  }

  private BeanDescriptor getDescriptor(Class c) throws BindingException {
    BeanDescriptor bd = (BeanDescriptor) descriptors.get(c);
    if (bd != null) {
      return bd;
    }
    // Records every class reached, including mapped classes and fallbacks.
    classesInspected.add(c);

    // The mapping is checked first, so a mapped collection, array or non-bean class keeps its
    // mapped entry.
    TypeMappingEntry entry = getEntry(c);
    if (entry != null) {
      bd = Utils.buildDescriptor(entry);
      bd.setCollection(Utils.isSupportedListType(c.getName()));
      register(c, bd);
    } else if (Utils.isSupportedListType(c.getName())) {
      bd = createCollectionDescriptor(c);
    } else if (c.isArray()) {
      bd = createArrayDescriptor(c);
    } else if (!isBean(c)) {
      bd = createFallbackDescriptor(c);
    } else {
      bd = createBeanDescriptor(c);
    }
    return bd;
  }

  private void register(Class c, BeanDescriptor bd) {
    descriptors.put(c, bd);
    descriptorList.add(bd);
  }

  /** the mapping's entry for exactly this class, or null */
  private TypeMappingEntry getEntry(Class c) {
    XMLName xmlName = mapping.getXMLNameFromClass(c);
    if (xmlName == null) {
      return null;
    }
    TypeMappingEntry entry = mapping.get(xmlName,
      SchemaContextFactory.newInstance().createSchemaContext(c.getName()));
    // Only an exact class match counts. An entry whose java type is another class with the same
    // XML name is ignored.
    if (entry == null || entry.getJavaType() != c) {
      return null;
    }
    return entry;
  }

  /**
   * A bean: a public, concrete or abstract class with a public no-arg
   * constructor (exceptions need none), not from the java platform.
   */
  private static boolean isBean(Class c) {
    if (c.isPrimitive() || c.isInterface() || !Modifier.isPublic(c.getModifiers())) {
      return false;
    }
    String name = c.getName();
    // Platform classes never become beans, so unless they are mapped they fall back to
    // xsd:anyType.
    if (name.startsWith("java.") || name.startsWith("javax.")) {
      return false;
    }
    // Exceptions and abstract classes count as beans without the no-arg constructor check.
    if (Throwable.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
      return true;
    }
    try {
      c.getConstructor(new Class[0]);
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  private BeanDescriptor newDescriptor(Class c, XMLName xmlName) {
    BeanDescriptor bd = new BeanDescriptor();
    bd.setJavaName(c.getName());
    bd.setImplName(c.getName().replace('$', '.'));
    bd.setXmlName(xmlName);
    bd.setUserJavaType(true);
    bd.setPrimitive(c.isPrimitive());
    return bd;
  }

  /** a class without binding: serialized through the xsd:anyType codec */
  private BeanDescriptor createFallbackDescriptor(Class c) {
    BeanDescriptor bd = newDescriptor(c, ElementFactory.createXMLName(XSD_NS, "anyType", "xsd"));
    bd.setUserJavaType(false);
    bd.setFallback(true);
    register(c, bd);
    return bd;
  }

  /** a java.util collection, with list semantics, of any type */
  private BeanDescriptor createCollectionDescriptor(Class c) {
    XMLName xmlName;
    if (conf.isUseSoapStyleArrays()) {
      xmlName = SoapTypes.Array;
    } else {
      // Elements of a collection are untyped, so the type is ArrayOfAnyType in the namespace of
      // the top class.
      xmlName = ElementFactory.createXMLName(topNamespace, "ArrayOfAnyType");
    }
    BeanDescriptor bd = newDescriptor(c, xmlName);
    bd.setUserJavaType(false);
    bd.setCollection(true);
    register(c, bd);
    return bd;
  }

  /**
   * An array: an "ArrayOf" type holding one repeated element of the
   * component type (a soap array when soap style arrays are configured, of
   * as many dimensions as the class has, holding the innermost component).
   */
  private BeanDescriptor createArrayDescriptor(Class c) throws BindingException {
    int dims = 1;
    Class componentClass = c.getComponentType();
    // Only soap style arrays are flattened: int[][] gives dims 2 with component int. Otherwise
    // int[][] is an array of int[] descriptors, with dims 1.
    while (conf.isUseSoapStyleArrays() && componentClass.isArray()) {
      componentClass = componentClass.getComponentType();
      dims++;
    }
    // The component is described first and may register before this array.
    BeanDescriptor component = getDescriptor(componentClass);
    XMLName componentName = component.getXmlName();

    String ns = componentName.getNamespaceUri();
    // Components from the XSD or SOAP encoding namespaces (or none) put their ArrayOf type in the
    // top class's namespace instead.
    if (ns == null || XSD_NS.equals(ns) || SoapTypes.ENCODING_URI.equals(ns)) {
      ns = topNamespace;
    }
    String local = Utils.getArrayName(componentName.getLocalName(), dims);
    BeanDescriptor bd = newDescriptor(c, ElementFactory.createXMLName(ns, local));
    bd.setArray(true);
    bd.setGeneratedFilenameBase(local);
    if (conf.isUseSoapStyleArrays()) {
      bd.setSoapArrayDimension(dims);
    }

    BeanProperty item = new BeanProperty();
    // The property falls back to "item" when the component's local name is not a valid identifier.
    item.setName(NameUtil.isValidJavaIdentifer(componentName.getLocalName()) ?
                 componentName.getLocalName() : "item");
    item.setXmlName(elementName(ns, componentName.getLocalName()));
    item.setFormQualified(conf.isSchemaElementFormQualified());
    item.setType(component);
    // Zero or more items; -1 stands for an unbounded maxOccurs.
    item.setMinOccurs(0);
    item.setMaxOccurs(-1);
    bd.addProperty(item);

    register(c, bd);
    return bd;
  }

  /** a local element name, qualified when the schema qualifies elements */
  private XMLName elementName(String ns, String local) {
    if (conf.isSchemaElementFormQualified()) {
      return ElementFactory.createXMLName(ns, local);
    }
    return ElementFactory.createXMLName(null, local);
  }

  private BeanDescriptor createBeanDescriptor(Class c) throws BindingException {
    String ns = NameUtil.getNamespaceFromPackage(c, conf);
    BeanDescriptor bd = newDescriptor(c, ElementFactory.createXMLName(
      ns, NameUtil.getRootClassNameFromClass(c.getName())));
    bd.setComplexType(true);
    bd.setAbstract(Modifier.isAbstract(c.getModifiers()));
    bd.setException(Throwable.class.isAssignableFrom(c));
    // registered before the properties, so that cycles end here
    register(c, bd);

    Class stop = Object.class;
    Class sup = c.getSuperclass();
    // Only an unmapped bean superclass becomes the supertype. Otherwise stop stays Object and the
    // inherited properties are read into this class.
    if (sup != null && isBean(sup) && getEntry(sup) == null) {
      BeanDescriptor superType = getDescriptor(sup);
      // A superclass already described as a fallback is not used as supertype, and its properties
      // are flattened into this class.
      if (!superType.isFallback()) {
        bd.setSuperType(superType);
        superType.setParentType(true);
        // Introspection stops at the supertype so its properties are not repeated here.
        stop = sup;
      }
    }

    addProperties(c, stop, bd, ns);

    if (bd.isException()) {
      // Exceptions also record which properties their constructor takes, since read-only
      // properties are kept for them.
      bd.setConstructorPropertyList(findConstructorProperties(c, bd));
    }
    return bd;
  }

  /**
   * Adds the bean properties declared below the stop class (read and
   * write methods; read methods only for exceptions, with the message of
   * Throwable) and the public fields declared by the class.
   */
  private void addProperties(Class c, Class stop, BeanDescriptor bd, String ns)
    throws BindingException {
    BeanInfo info;
    try {
      info = Introspector.getBeanInfo(c, stop);
    } catch (IntrospectionException e) {
      throw new BindingException("failed to introspect " + c.getName(), e);
    }
    PropertyDescriptor[] pds = info.getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      PropertyDescriptor pd = pds[i];
      Method getter = pd.getReadMethod();
      Method setter = pd.getWriteMethod();
      if (getter == null || pd.getPropertyType() == null) {
        continue;
      }
      // of the members an exception inherits from Throwable, only its message is data
      if (getter.getDeclaringClass() == Throwable.class && !"message".equals(pd.getName())) {
        continue;
      }
      // Read-only properties are dropped except on exceptions, which receive their values through
      // the constructor.
      if (setter == null && !bd.isException()) {
        continue;
      }
      BeanProperty bp = newProperty(pd.getName(), pd.getPropertyType(), ns);
      bp.setGetter(getter.getName());
      if (setter != null) {
        bp.setSetter(setter.getName());
      }
      bd.addProperty(bp);
    }

    // Only fields declared by this class are read, and only public instance fields that are
    // neither final nor transient.
    Field[] fields = c.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      int mod = fields[i].getModifiers();
      if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) ||
          Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
        continue;
      }
      BeanProperty bp = newProperty(fields[i].getName(), fields[i].getType(), ns);
      bp.setField(true);
      // A field whose java name clashes with a bean property is skipped, so the property wins.
      if (bd.checkJavaNameConflicts(bp) == null) {
        bd.addProperty(bp);
      }
    }
  }

  /** an element property, required and single (never minOccurs 0 for java classes) */
  private BeanProperty newProperty(String name, Class type, String ns)
    throws BindingException {
    BeanProperty bp = new BeanProperty();
    bp.setName(name);
    bp.setXmlName(elementName(ns, name));
    bp.setFormQualified(conf.isSchemaElementFormQualified());
    bp.setType(getDescriptor(type));
    return bp;
  }

  /**
   * For an exception: the indexes of the properties passed to its
   * constructor, taken from the public constructor whose parameters
   * match properties by type (the longest such constructor).
   */
  private static int[] findConstructorProperties(Class c, BeanDescriptor bd) {
    // Each parameter is matched to the first unused property whose java type name is the same, in
    // property order. So (String, String) takes the first two String properties.
    List props = new ArrayList();
    for (Iterator i = bd.getProperties(); i.hasNext();) {
      props.add(i.next());
    }
    int[] best = new int[0];
    Constructor[] ctors = c.getConstructors();
    for (int i = 0; i < ctors.length; i++) {
      Class[] params = ctors[i].getParameterTypes();
      // Constructors shorter than the best so far, or with more parameters than there are
      // properties, cannot win.
      if (params.length < best.length || params.length > props.size()) {
        continue;
      }
      int[] indexes = new int[params.length];
      boolean[] used = new boolean[props.size()];
      boolean ok = true;
      for (int p = 0; p < params.length && ok; p++) {
        ok = false;
        for (int q = 0; q < props.size(); q++) {
          BeanProperty bp = (BeanProperty) props.get(q);
          if (!used[q] && params[p].getName().equals(bp.getType().getJavaName())) {
            used[q] = true;
            indexes[p] = q;
            ok = true;
            break;
          }
        }
      }
      // The longest matching constructor wins. Among equal lengths the first found is kept. An
      // empty result means only a no-arg constructor matched, or none did.
      if (ok && (params.length > best.length || best.length == 0)) {
        best = indexes;
      }
    }
    return best;
  }
}
